// Stand-in for libGDX's Stage under its short name.
package com.badlogic.gdx.scenes.scene2d;

public class g extends Stage {
    public g(com.badlogic.gdx.utils.b.c viewport) { super(viewport); }
    public g(com.badlogic.gdx.utils.b.c viewport, com.badlogic.gdx.graphics.g2d.Batch batch) { super(viewport, batch); }
}
