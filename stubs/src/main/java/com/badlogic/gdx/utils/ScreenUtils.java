// Stand-in for libGDX's ScreenUtils: reads the frame buffer into a Pixmap (blank, as nothing is drawn).
package com.badlogic.gdx.utils;

import com.badlogic.gdx.graphics.Pixmap;

public class ScreenUtils {
    // getFrameBufferPixmap
    public static Pixmap a (int x, int y, int width, int height) {
        return new Pixmap(width, height);
    }
}
