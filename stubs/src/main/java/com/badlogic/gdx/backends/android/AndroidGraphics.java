// Stand-in for libGDX's Android graphics: the view's size and the last frame's delta; cursors do nothing.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;

class AndroidGraphics implements Graphics {
    int width, height;
    float deltaTime;

    @Override public int b() { return width; }
    @Override public int c() { return height; }
    @Override public float f() { return deltaTime; }
    @Override public Cursor a(Pixmap pixmap, int xHotspot, int yHotspot) { return new Cursor(pixmap, xHotspot, yHotspot); }
    @Override public void a(Cursor cursor) {}
}
