/*
 * Pools Sprite objects: b() builds a new one through createSprite, and c() hands out pooled ones
 * through obtainScaled, which calls g(1f) on each before returning it.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.utils.Pool;

public class SpritePool extends Pool {

    @Override
    protected Object b() {
        return createSprite();
    }

    @Override
    public Object c() {
        return obtainScaled();
    }

    protected com.badlogic.gdx.graphics.g2d.Sprite createSprite() {
        return new com.badlogic.gdx.graphics.g2d.Sprite();
    }

    public com.badlogic.gdx.graphics.g2d.Sprite obtainScaled() {
        com.badlogic.gdx.graphics.g2d.Sprite piece = (com.badlogic.gdx.graphics.g2d.Sprite) super.c();
        piece.g(1f);
        return piece;
    }
}
