/*
 * Writes the game's command words to the Android log.
 */
package com.prirevel.game;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
