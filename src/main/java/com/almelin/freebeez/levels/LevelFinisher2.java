/*
 * Hands a fully built level to Level.finish as the final step.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.Level;

public class LevelFinisher2 {
	public static void finishLevel(Level level) {
		level.finish();
	}
}
