// Stand-in for libGDX's SpriteBatch: keeps its matrices, drawing and blending state; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch implements Batch {
    private final Matrix4 projection = new Matrix4();
    private final Matrix4 transform = new Matrix4();
    private boolean drawing;
    private boolean blending = true;
    private int renderCalls;

    public void a(Matrix4 projection) { this.projection.set(projection); }

    public void a() {
        if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        drawing = true;
    }

    public void b() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        drawing = false;
    }

    public void c() { drawing = false; }

    /**
     * Counts every flush, whereas libGDX counts a render call only when vertices are waiting, so
     * this total can be higher.
     */
    public void f() { renderCalls++; }

    public void g() { blending = true; }

    public Matrix4 h() { return transform; }

    public void a(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation) {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
    }
}
