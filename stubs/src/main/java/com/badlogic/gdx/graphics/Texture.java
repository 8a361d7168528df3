// Stand-in for libGDX's Texture: knows its size from the PNG header of its file; it loads and draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

public class Texture {
    public enum TextureFilter {
        Nearest, Linear
    }

    private final int width, height;

    public Texture (FileHandle file) {
        int[] size = Pixmap.pngSize(file);
        width = size[0];
        height = size[1];
    }

    public int getWidth () {
        return width;
    }

    public int getHeight () {
        return height;
    }
}
