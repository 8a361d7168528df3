// Stand-in for libGDX's ObjectMap under its real name; the members live in utils.r.
package com.badlogic.gdx.utils;

public class ObjectMap<K, V> extends r<K, V> {
}
