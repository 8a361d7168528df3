/*
 * Records screen frames into a ring of 100 pixmaps held in static fields shared by every caller.
 * startRecording allocates the ring, captureFrame fills the next slot every captureInterval-th
 * call and wraps around over the oldest, saveFrames writes the ring out oldest first, and
 * stopRecording drops it; saveScreenshot takes one frame on its own.
 */
package com.almelin.freebeez.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenCapture {
    public static boolean recording = false;
    private static int frameIndex = 0;
    private static int captureInterval = 1; // capture every nth frame
    private static int frameCounter = 1;
    private static int frameDivider = 1;

    public static Pixmap[] frames;
    public static void startRecording() {
        // clear out old ones
        releaseFrames();

        // now new ones
        frames = new Pixmap[100];
        frameIndex = 0;
        recording = true;

    }

    private static void releaseFrames() {
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                if (frames[i] != null) {
                    frames[i].c();
                }
            }
            frames = null;
        }
        recording = false;
    }

    public static void stopRecording() {
        releaseFrames();
    }

    public static void captureFrame(boolean flipY) {
        // The counter only advances while recording; with captureInterval 3 it returns at counter
        // 1 and 2 and captures at 3, then resets to 1, so one call in three captures.
        if (!recording ||(frameCounter++ < captureInterval)) {
            return;
        }

        frameCounter = 1;
        if (frames[frameIndex] != null) {
            // clear out old frame
            frames[frameIndex].c();
        }
        frames[frameIndex++] = readPixels(0,0,Gdx.b.b(), Gdx.b.c(), flipY);
        // Wraps after the 100th frame, so once the ring is full the index points at the oldest
        // stored frame.
        frameIndex = frameIndex % frames.length;
    }

    public static void saveFrames() {
        if (recording) {
            for (int i = 0; i <frames.length; i++) {
                // Starts at frameIndex, the oldest frame once the ring has wrapped, and advances
                // 100 times, leaving frameIndex where it began; empty slots are skipped but still
                // use up a file number.
                if (frames[frameIndex] != null) {
                    PixmapIO.a(new FileHandle("../../Screen Capture/frame" + i + ".png"), frames[frameIndex]);
                }
                frameIndex = ++frameIndex % frames.length;
            }
        }
    }

    public static void saveScreenshot(boolean flipY, String relPath) {
        try {
            FileHandle f = new FileHandle(relPath);
            Pixmap pixels = readPixels(0,0,Gdx.b.b(), Gdx.b.c(), flipY);
            try {
                PixmapIO.a(f, pixels);
            } finally {
                // Runs c() on the pixmap even if PixmapIO.a throws; any exception is then dropped
                // by the outer catch.
                pixels.c();
            }
        } catch (Exception ex) {
        }
    }

    private static Pixmap readPixels(int x, int y, int width, int height, boolean flipY) {
        Pixmap pixmap = ScreenUtils.a(x, y, width, height);
        if (flipY) {
            // flip the rows vertically
            ByteBuffer pixels = pixmap.h();
            int numBytes = width * height * 4;
            byte[] lines = new byte[numBytes];
            int numBytesPerLine = width * 4;

            // Copies source row height-1-i into row i of the temporary array, so with height 3
            // output row 0 comes from row 2; clear then resets the position to 0 so put rewrites
            // the buffer from its start.
            for (int i = 0; i < height; i++) {
                ((Buffer) pixels).position((height - i - 1) * numBytesPerLine);
                pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
            }
            ((Buffer) pixels).clear();
            pixels.put(lines);
        }
        return pixmap;
    }
}
