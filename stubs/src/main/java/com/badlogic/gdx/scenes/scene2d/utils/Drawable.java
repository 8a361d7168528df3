// Stand-in for libGDX's Drawable: something with a minimum size that draws (nothing here).
package com.badlogic.gdx.scenes.scene2d.utils;

public interface Drawable {
    void a(com.badlogic.gdx.graphics.g2d.Batch batch, float x, float y, float width, float height); // draw
    float a(); // leftWidth
    float b(); // rightWidth
    float c(); // topHeight
    float d(); // bottomHeight
    float e(); // minWidth
    float f(); // minHeight
}
