// Stand-in for libGDX's ArrayMap under its short name (utils.b_2): values read by index (the game only reads it).
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class b_2<K, V> {
    private final ArrayList<V> values = new ArrayList<>();
    // size
    public int c;

    // getValueAt
    public V a (int index) {
        return values.get(index);
    }
}
