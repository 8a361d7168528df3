// Stand-in for libGDX's TextureRegionDrawable: a drawable sized by its region.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionDrawable implements Drawable {
    private TextureRegion region;
    private float minWidth, minHeight;

    public TextureRegionDrawable(TextureRegion region) {
        a(region);
    }

    public void a(TextureRegion region) {
        this.region = region;
        minWidth = region.r();
        minHeight = region.s();
    }

    public TextureRegion h() { return region; } // getRegion
    public TextureRegion getRegion() { return region; }

    /**
     * Draws nothing, unlike libGDX, which draws the region stretched over the given rectangle.
     */
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float x, float y, float width, float height) {}
    public float a() { return 0; }
    public float b() { return 0; }
    public float c() { return 0; }
    public float d() { return 0; }
    public float e() { return minWidth; }
    public float f() { return minHeight; }
}
