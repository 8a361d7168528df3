/*
 * Maps a global level number to a stage and a level within that stage, then sends the request to
 * that stage's factory class to build the level or to read its two table values. Stages 1, 2, 3
 * and 5 hold 20 levels each, and stage 4 holds as many as LevelFactory4 reports. Stage 6, with 22
 * levels, is reachable only in dev mode. getLevel and getLevelData both start from locateLevel,
 * while getStageInfo works the other way, from a stage to its first level and its count.
 */
package com.almelin.freebeez;

import com.almelin.freebeez.levels.LevelFactory;
import com.almelin.freebeez.levels.LevelFactory2;
import com.almelin.freebeez.levels.LevelFactory3;
import com.almelin.freebeez.levels.LevelFactory4;
import com.almelin.freebeez.levels.LevelFactory5;
import com.almelin.freebeez.levels.LevelFactory6;

public class LevelMap {
	public static int stageSize() {
		return Settings.isDevMode() ? 6 : 5;
	}

	public static int totalLevels() {
		return Settings.isDevMode() ? 122 : 100;
	}

	public static boolean isExtended() {
		return Settings.isDevMode();
	}

	/**
	 * Returns {stage, 1-based index within stage}, peeling off each stage's size in turn; for
	 * example, 45 becomes 25 after stage 1 and then 5 within stage 3, giving {3, 5}. Zero or
	 * negative input lands in stage 1 with its value unchanged.
	 */
	public static int[] locateLevel(int level) {
		if (level <= 20) return new int[] { 1, level };
		level -= 20;
		if (level <= 20) return new int[] { 2, level };
		level -= 20;
		if (level <= 20) return new int[] { 3, level };
		level -= 20;
		if (level <= LevelFactory4.getLevelCount()) return new int[] { 4, level };
		level -= LevelFactory4.getLevelCount();
		if (level <= 20) return new int[] { 5, level };
		if (Settings.isDevMode()) {
			level -= 20;
			if (level <= 22) return new int[] { 6, level };
		}
		// Any number past the last stage is clamped to that stage's final level instead of
		// failing.
		return Settings.isDevMode() ? new int[] { 6, 22 } : new int[] { 5, 20 };
	}

	public static Level getLevel(int level) {
		int[] info = locateLevel(level);
		int stage = info[0];
		int num = info[1];

		switch (stage) {
		case 1: return LevelFactory.createLevel(num);
		case 2: return LevelFactory2.createLevel(num);
		case 3: return LevelFactory3.createLevel(num);
		case 4: return LevelFactory4.createLevel(num);
		case 5: return LevelFactory5.createLevel(num);
		// Only stage 6 reaches this branch, because locateLevel returns stages 1 to 6.
		default: return LevelFactory6.createLevel(num);
		}
	}

	// Returns the two table values stored for the level
	public static int[] getLevelData(int level) {
		int[] info = locateLevel(level);
		int stage = info[0];
		int num = info[1];
		int[] result = new int[2];
		int[] source;

		switch (stage) {
		case 1: source = LevelFactory.coordinatePairs; break;
		case 2: source = LevelFactory2.offsets; break;
		case 3: source = LevelFactory3.levelTable; break;
		case 4: source = LevelFactory4.positions; break;
		case 5: source = LevelFactory5.offsets; break;
		default: source = LevelFactory6.indexPairs; break;
		}

		// Each level owns two consecutive ints in its stage's table, so level 3 reads indices 4
		// and 5.
		System.arraycopy(source, num * 2 - 2, result, 0, 2);
		return result;
	}

	// Returns [startLevel, count] for the given stage
	public static int[] getStageInfo(int stage) {
		// Adds up the sizes of all earlier stages; stage 3 gives start 1 + 20 + 20 = 41 with count
		// 20.
		int start = 1;
		for (int s = 1; s < stage; s++) {
			switch (s) {
			case 1: start += 20; break;
			case 2: start += 20; break;
			case 3: start += 20; break;
			case 4: start += LevelFactory4.getLevelCount(); break;
			case 5: start += 20; break;
			case 6: start += 22; break;
			}
		}
		int count;
		switch (stage) {
		case 1: count = 20; break;
		case 2: count = 20; break;
		case 3: count = 20; break;
		case 4: count = LevelFactory4.getLevelCount(); break;
		case 5: count = 20; break;
		// Any stage number other than 1 to 5 reports 22 levels.
		default: count = 22; break;
		}
		return new int[] { start, count };
	}
}
