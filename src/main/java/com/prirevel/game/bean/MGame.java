/*
 * Holds a name and an index together as a simple value pair.
 */
package com.prirevel.game.bean;

public class MGame {
    public String name;
    public int index;
    public MGame(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
