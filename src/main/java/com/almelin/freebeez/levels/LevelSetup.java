/*
 * Finishes a built Level by calling its init method once.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.Level;

public class LevelSetup {

	public static void prepare(Level level) {
		level.init();
	}
	
	
}
