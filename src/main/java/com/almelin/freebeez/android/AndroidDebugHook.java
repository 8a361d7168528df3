/*
 * DebugHook for Android that only keeps the activity it was built with.
 */
package com.almelin.freebeez.android;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.almelin.freebeez.debug.DebugHook;

public class AndroidDebugHook implements DebugHook {
	AndroidApplication activity;

	public AndroidDebugHook(AndroidApplication activity) {
		this.activity = activity;
	}
}
