// Stand-in for libGDX's Graphics: display size, frame delta and the mouse cursor.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;

public interface Graphics {
    int b(); // getWidth
    int c(); // getHeight
    float f(); // getDeltaTime
    Cursor a(Pixmap pixmap, int xHotspot, int yHotspot); // newCursor
    void a(Cursor cursor); // setCursor

    default int getWidth() { return b(); }
    default int getHeight() { return c(); }
}
