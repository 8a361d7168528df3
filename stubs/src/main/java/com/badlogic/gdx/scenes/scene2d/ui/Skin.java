// Stand-in for libGDX's Skin under its real name; the skins the game makes are these.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Skin extends h {
    public Skin() {}
    public Skin(com.badlogic.gdx.graphics.g2d.TextureAtlas atlas) { super(atlas); }
}
