/*
 * Draws an Image displaced by offset. The draw adds offset.getX() and offset.getY() to i() and
 * j(), draws, then subtracts them again, so the displacement exists only while drawing.
 * offsetDriver exposes r() and s() to AxisValue code, which reads them and writes them back
 * through e().
 */
package com.almelin.freebeez.widgets;

import com.almelin.freebeez.animation.AxisValue;

/**
 * image with an offset applied while drawing
 */
public class OffsetGroup
        extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    /**
     * offset to apply during draw
     */
    public AxisValue offset;
    /**
     * Reads come from r() and s(). Writes go through e() with the other axis's current value, so
     * setting one axis leaves the other unchanged.
     */
    public AxisValue offsetDriver;


    public OffsetGroup(com.badlogic.gdx.scenes.scene2d.utils.Drawable config) {
        super(config);

        // offset is built with a null accessor, unlike offsetDriver.
        offset = new AxisValue(null);
        offsetDriver = new AxisValue(new AxisValue.Accessor() {
            @Override
            public float getX() {
                return OffsetGroup.this.r();
            }

            @Override
            public void setX(float value) {
                OffsetGroup.this.e(value, OffsetGroup.this.s());
            }

            @Override
            public float getY() {
                return OffsetGroup.this.s();
            }

            @Override
            public void setY(float value) {
                OffsetGroup.this.e(OffsetGroup.this.r(), value);
            }
        });
    }


    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
        a(i() + offset.getX(), j() + offset.getY());

        super.a(batch, delta);

        // The same offset values are subtracted, so i() and j() return to their pre-draw values as
        // long as offset does not change during super.a.
        a(i() - offset.getX(), j() - offset.getY());
    }
}
