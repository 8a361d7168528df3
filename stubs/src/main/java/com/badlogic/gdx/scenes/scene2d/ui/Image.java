// Stand-in for libGDX's Image (scene2d.ui): shows a drawable, sized to its drawable, scaled by a Scaling.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class Image extends Widget {
    private Drawable drawable;
    private Scaling scaling = Scaling.stretch;
    private int align = Cell.CENTER;
    float imageX, imageY, imageWidth, imageHeight;

    public Image() {}

    public Image(Drawable drawable) {
        a(drawable);
        c(K(), L());
    }

    public Image(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        this(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(region));
    }

    public Image(Drawable drawable, Scaling scaling) { this(drawable, scaling, Cell.CENTER); }

    public Image(Drawable drawable, Scaling scaling, int align) {
        a(drawable);
        this.scaling = scaling;
        this.align = align;
        c(K(), L());
    }

    public Image(Skin skin, String drawableName) {
        this(skin.g(drawableName));
    }

    public void a(Drawable drawable) { // setDrawable
        if (this.drawable == drawable) return;
        if (drawable == null || this.drawable == null || drawable.e() != K() || drawable.f() != L()) G();
        this.drawable = drawable;
    }

    public Drawable y() { return drawable; } // getDrawable

    public void a(Scaling scaling) { this.scaling = scaling; x(); } // setScaling
    public void setScaling(Scaling scaling) { a(scaling); }

    @Override
    public void D() {
        if (drawable == null) return;
        Vector2 size = scaling.apply(drawable.e(), drawable.f(), k(), l());
        imageWidth = size.d;
        imageHeight = size.e;
        // libGDX casts the right-aligned or centred position to int, and likewise the vertical
        // one; this stub keeps fractions, so a 5-wide image centred in a width of 10 sits at 2.5
        // here, not 2.
        if ((align & Cell.LEFT) != 0) imageX = 0;
        else if ((align & Cell.RIGHT) != 0) imageX = k() - imageWidth;
        else imageX = k() / 2 - imageWidth / 2;
        if ((align & Cell.TOP) != 0) imageY = l() - imageHeight;
        else if ((align & Cell.BOTTOM) != 0) imageY = 0;
        else imageY = l() / 2 - imageHeight / 2;
    }

    @Override
    public float K() { return drawable == null ? 0 : drawable.e(); }
    @Override
    public float L() { return drawable == null ? 0 : drawable.f(); }
}
