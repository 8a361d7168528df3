// Stand-in for libGDX's Image under its real name.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Image extends e {
    public Image() {}
    public Image(com.badlogic.gdx.scenes.scene2d.utils.Drawable drawable) { super(drawable); }
    public Image(com.badlogic.gdx.graphics.g2d.TextureRegion region) { super(region); }
    public Image(h skin, String drawableName) { super(skin, drawableName); }
    public Image(com.badlogic.gdx.scenes.scene2d.utils.Drawable drawable, com.badlogic.gdx.utils.Scaling scaling) { super(drawable, scaling); }
    public Image(com.badlogic.gdx.scenes.scene2d.utils.Drawable drawable, com.badlogic.gdx.utils.Scaling scaling, int align) { super(drawable, scaling, align); }
}
