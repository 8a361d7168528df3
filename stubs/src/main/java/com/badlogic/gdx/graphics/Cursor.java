// Stand-in for libGDX's Cursor: the image and hotspot a mouse cursor was made from (shows nothing).
package com.badlogic.gdx.graphics;

public class Cursor {
    public final Pixmap pixmap;
    public final int xHotspot, yHotspot;

    public Cursor (Pixmap pixmap, int xHotspot, int yHotspot) {
        this.pixmap = pixmap;
        this.xHotspot = xHotspot;
        this.yHotspot = yHotspot;
    }

    // dispose
    public void c () {
    }
}
