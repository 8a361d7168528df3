// Stand-in for libGDX's Pixmap: an RGBA8888 pixel buffer of a given size. One made from a file takes the size
// from the PNG header and starts blank (images are not decoded).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Pixmap {
    private final int width, height;
    private final ByteBuffer pixels;
    public boolean disposed;

    public Pixmap (int width, int height) {
        this.width = width;
        this.height = height;
        pixels = ByteBuffer.allocate(width * height * 4);
    }

    public Pixmap (FileHandle file) {
        this(pngSize(file)[0], pngSize(file)[1]);
    }

    public int getWidth () {
        return width;
    }

    public int getHeight () {
        return height;
    }

    // getPixels: RGBA8888, rows from the top
    public ByteBuffer h () {
        return pixels;
    }

    // dispose
    public void c () {
        disposed = true;
    }

    // Width and height from a PNG's IHDR chunk.
    static int[] pngSize (FileHandle file) {
        try (InputStream in = file.read()) {
            DataInputStream data = new DataInputStream(in);
            data.skipBytes(16); // signature, IHDR length and type
            return new int[] {data.readInt(), data.readInt()};
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read PNG size: " + file, e);
        }
    }
}
