// Stand-in for libGDX's ObjectIntMap under its real name; the members live in utils.q.
package com.badlogic.gdx.utils;

public class ObjectIntMap<K> extends q<K> {
    public void put (K key, int value) {
        a(key, value);
    }
}
