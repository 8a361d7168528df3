// Stand-in for libGDX's Preferences: named key/value settings, written out on flush.
package com.badlogic.gdx;

public interface Preferences {
    Preferences putBoolean(String key, boolean val);
    Preferences putInteger(String key, int val);
    Preferences putLong(String key, long val);
    Preferences putString(String key, String val);
    boolean getBoolean(String key, boolean defValue);
    int getInteger(String key, int defValue);
    long getLong(String key, long defValue);
    String getString(String key, String defValue);
    void flush();
}
