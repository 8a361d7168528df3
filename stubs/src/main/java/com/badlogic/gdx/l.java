// Stand-in for libGDX's Preferences under its short form l (putInteger, getInteger, flush).
package com.badlogic.gdx;

public interface l extends Preferences {
    default l a(String key, int val) { putInteger(key, val); return this; }
    default int a(String key) { return getInteger(key, 0); }
    default int b(String key, int defValue) { return getInteger(key, defValue); }
    default void a() { flush(); }
}
