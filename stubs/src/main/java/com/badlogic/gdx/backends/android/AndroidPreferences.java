// Stand-in for libGDX's Android preferences: SharedPreferences; puts are written out on flush.
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.l;

class AndroidPreferences implements l {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    AndroidPreferences(SharedPreferences prefs) { this.prefs = prefs; }

    private SharedPreferences.Editor edit() {
        if (editor == null) editor = prefs.edit();
        return editor;
    }

    @Override public Preferences putBoolean(String key, boolean val) { edit().putBoolean(key, val); return this; }
    @Override public Preferences putInteger(String key, int val) { edit().putInt(key, val); return this; }
    @Override public Preferences putLong(String key, long val) { edit().putLong(key, val); return this; }
    @Override public Preferences putString(String key, String val) { edit().putString(key, val); return this; }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    @Override public int getInteger(String key, int defValue) { return prefs.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    @Override public String getString(String key, String defValue) { return prefs.getString(key, defValue); }

    @Override public void flush() {
        if (editor != null) {
            // commit writes to disk before returning; libGDX's Android preferences use apply,
            // which writes in the background.
            editor.commit();
            editor = null;
        }
    }
}
