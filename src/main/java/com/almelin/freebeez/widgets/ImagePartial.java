/*
 * Draws a TextureRegion image clipped to a rectangle chosen by setPortion. setPortion stores the
 * portion and builds clipArea relative to the image. Each draw shifts clipArea by i() and j() and
 * passes it through ScissorStack with the camera and stage values. It then draws inside the
 * resulting area and shifts clipArea back. A portion of 1 or more skips all clipping and draws
 * normally.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;

/**
 * supports partial rendering
 */
public class ImagePartial
        extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    Camera camera;
    Rectangle drawArea;
    Rectangle clipArea;
    /**
     * The constructor sets this to -1, but setPortion(0, LEFT_TO_RIGHT) replaces it at once, so a
     * new image starts with portion 0.
     */
    float portion;


    public ImagePartial(com.badlogic.gdx.graphics.g2d.TextureRegion region, Camera camera) {
        super(region);

        this.camera = camera;
        this.drawArea = new Rectangle();
        this.clipArea = new Rectangle();
        this.portion = -1;

        setPortion(0, PortionType.LEFT_TO_RIGHT);
    }


    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Any portion below 1.0f takes the clipped path, including 0.
        if (portion < 1.0f) {
            // move clipping region to the actor's position
            clipArea.a(clipArea.a() + i());
            clipArea.b(clipArea.b() + j());

            com.badlogic.gdx.utils.b.c stageBounds = e().j();

            com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(camera, stageBounds.d(), stageBounds.e(), stageBounds.f(), stageBounds.g(), batch
                    .h(), clipArea, drawArea);

            // enable scissor, render image and disable scissor
            batch.f();

            // If ScissorStack.a(drawArea) returns false, the image is not drawn this frame and the
            // second batch.f() and the pop are skipped.
            if (com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(drawArea)) {
                super.a(batch, parentAlpha);
                batch.f();
                com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a();
            }


            // restore clipping region
            clipArea.a(clipArea.a() - i());
            // Together with the line above, this subtracts the same i() and j() whether or not the
            // image was drawn, so clipArea keeps the values setPortion built between frames.
            clipArea.b(clipArea.b() - j());
        } else {
            super.a(batch, parentAlpha);
        }
    }


    /**
     * clipArea is recomputed from k() and l() at call time only, so it does not follow later
     * changes to those values until setPortion runs again. Example: portion 0.25 with
     * RIGHT_TO_LEFT gives a first value of 0.75·k() and a third of 0.25·k(), which add up to k().
     */
    public void setPortion(float newPortion, PortionType type) {
        this.portion = newPortion;

        // A null type makes this switch throw NullPointerException. All four PortionType constants
        // have a case.
        switch (type) {
            case LEFT_TO_RIGHT:
                clipArea.a(0, 0, k() * newPortion, l());
                break;

            case RIGHT_TO_LEFT:
                clipArea.a(k() * (1 - newPortion), 0, k() * newPortion, l());
                break;

            case BOTTOM_TO_TOP:
                clipArea.a(0, 0, k(), l() * newPortion);
                break;

            case TOP_TO_BOTTOM:
                // This mirrors RIGHT_TO_LEFT on l(): portion 0.5 gives an offset of 0.5·l() and an
                // extent of 0.5·l().
                clipArea.a(0, l() * (1 - newPortion), k(), l() * newPortion);
                break;
        }
    }


    enum PortionType {LEFT_TO_RIGHT, RIGHT_TO_LEFT, BOTTOM_TO_TOP, TOP_TO_BOTTOM}
}
