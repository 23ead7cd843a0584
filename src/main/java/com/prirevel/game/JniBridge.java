/*
 * The way in for the engine's commands: the game side calls onJniCall with one command word.
 */
package com.prirevel.game;

public interface JniBridge {
    void onJniCall(String param);
}
