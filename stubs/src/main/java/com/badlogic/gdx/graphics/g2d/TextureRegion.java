// Stand-in for libGDX's TextureRegion: a rectangle of a texture with flip state.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    public Texture texture;
    public int regionX, regionY, regionWidth, regionHeight;
    public boolean flipX, flipY;

    public TextureRegion() {
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        // A negative width or height is kept as given, whereas libGDX stores its absolute value
        // and flips the region instead.
        regionWidth = width;
        regionHeight = height;
    }

    // setRegion
    public void a(TextureRegion region) {
        texture = region.texture;
        regionX = region.regionX;
        regionY = region.regionY;
        regionWidth = region.regionWidth;
        regionHeight = region.regionHeight;
        flipX = region.flipX;
        flipY = region.flipY;
    }

    // flip
    public void a(boolean x, boolean y) {
        if (x) flipX = !flipX;
        if (y) flipY = !flipY;
    }

    // getRegionWidth / getRegionHeight
    public int r() { return regionWidth; }

    public int s() { return regionHeight; }

    public int getRegionWidth() { return r(); }

    public int getRegionHeight() { return s(); }
}
