/*
 * Runs Level.finishSetup on a configured level; LevelFactory2 calls it last.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.Level;

public class LevelFinisher {
    public static void finish(Level level) {
        level.finishSetup();
    }
}
