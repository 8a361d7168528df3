// Stand-in for libGDX's GL20: the GL constant and calls the game makes; every call draws nothing (default no-ops).
package com.badlogic.gdx.graphics;

public interface GL20 {
    int GL_COLOR_BUFFER_BIT = 0x4000;

    default void glClear (int mask) {
    }

    default void glClearColor (float red, float green, float blue, float alpha) {
    }

    default void glViewport (int x, int y, int width, int height) {
    }
}
