// Stand-in for libGDX's Array under its short name (utils.a_2); all members live in Array.
package com.badlogic.gdx.utils;

public class a_2<T> extends Array<T> {
    public a_2 () {
    }

    public a_2 (int capacity) {
        super(capacity);
    }

    public a_2 (boolean ordered, int capacity) {
        super(ordered, capacity);
    }
}
