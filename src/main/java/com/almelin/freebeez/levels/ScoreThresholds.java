/*
 * Replaces the thresholds from Level.calculateScores for levels 1 to 6; other levels keep the
 * computed values.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.Level;

public class ScoreThresholds {

	
	public static void applyThresholds(Level level) {
		level.calculateScores();
		
		
		switch (level.number) {
		
		case 1:
			level.scoreThresholds[2] = 1200;
			level.scoreThresholds[1] = 1050;
			level.scoreThresholds[0] = 900;
			break;
			
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			// The computed lowest threshold becomes the top one, so 1000 turns into 800, 900 and
			// 1000; index 0 is overwritten last because the other two read it.
			level.scoreThresholds[2] = level.scoreThresholds[0];
			level.scoreThresholds[1] = Math.round(level.scoreThresholds[0] * 0.9f);
			level.scoreThresholds[0] = Math.round(level.scoreThresholds[0] * 0.8f);
			break;

		
		default:
			//nothing
			break;
		}
	}
	

}
