// Stand-in for libGDX's TextureRegionDrawable under its real name.
package com.badlogic.gdx.scenes.scene2d.utils;

public class TextureRegionDrawable extends k {
    public TextureRegionDrawable(com.badlogic.gdx.graphics.g2d.n region) { super(region); }
}
