/*
 * Shows the notice dialog on the main thread: the title, then the subtitle and content as the
 * message, and one button with the confirm text that closes it.
 */
package com.hn.union.ecdialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {
    static final int MSG_SHOW_DIALOG = 1;

    MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_DIALOG) {
            new AlertDialog.Builder(Entry.ac)
                    .setTitle(Entry.title)
                    .setMessage(Entry.subTitle + "\n" + Entry.content)
                    .setPositiveButton(Entry.confirmText, null)
                    .show();
        }
    }
}
