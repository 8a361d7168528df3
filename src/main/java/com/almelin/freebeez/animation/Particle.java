/*
 * A smoke sprite taken from the shared smoke frames and set up from the scale, alpha and position
 * arguments. update applies its velocity times delta through a static scratch vector shared by all
 * particles.
 */
package com.almelin.freebeez.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.almelin.freebeez.GameAssets;

public class Particle extends Sprite {

    private static Vector2 scratch = new Vector2();
    public Vector2 velocity;

    public Particle(int index, float scaleXY, float alpha, float x, float y) {
        // The index wraps modulo smokeFrames.b; with b = 4, index 6 picks entry 2.
        super(GameAssets.smokeFrames.a(index % GameAssets.smokeFrames.b));
        TextureAtlas.AtlasRegion frame = GameAssets.smokeFrames.a(index % GameAssets.smokeFrames.b);
        a(frame.r() * scaleXY, frame.s() * scaleXY);
        e(alpha);
        b();
        b(x - i(), y - j());
        velocity = new Vector2(0, 0);
    }

    public void update(float delta) {
        scratch.a(velocity.d, 0).f(velocity.e);

        c(scratch.d * delta, scratch.e * delta);
    }
}
