/*
 * Finishes a configured level by calling its setUp method.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.Level;

public class LevelInitializer {
    public static void initialize(Level level) {
        level.setUp();
    }
}
