// Stand-in for libGDX's Batch: keeps begin/end, blending and matrix state; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public interface Batch {
    void a(Matrix4 projection); // setProjectionMatrix
    void a(); // begin
    void b(); // end
    void c(); // dispose
    void f(); // flush
    void g(); // enableBlending
    Matrix4 h(); // getTransformMatrix
    void a(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation);

    default void setProjectionMatrix(Matrix4 projection) { a(projection); }
    default void begin() { a(); }
    default void end() { b(); }
}
