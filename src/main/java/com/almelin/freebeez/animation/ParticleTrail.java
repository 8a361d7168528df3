/*
 * Leaves a line of pooled sprites behind a moving point. configure sets the region, start point,
 * size, spacing and tween manager. Each emit walks from the last emitted point toward the new
 * position, placing one sprite per spacing step and giving it a timeline whose completion removes
 * it from particles and returns it to the pool. draw renders the live sprites in list order.
 */
package com.almelin.freebeez.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.SpritePool;

public class ParticleTrail {
    static float lifetime = 0.3f;
    /**
     * Static fields are shared by every trail; configure overwrites lifetime, so the latest call
     * sets it for all trails.
     */
    static Vector2 scratch = new Vector2();
    static Vector2 offset = new Vector2();

    TextureRegion region;
    public float spacing;
    public float particleSize;
    float distance;
    TweenManager tween;
    /**
     * Unordered with an initial capacity of 20, so removing a sprite may change the draw order of
     * the rest.
     */
    Array<com.badlogic.gdx.graphics.g2d.Sprite> particles = new Array<com.badlogic.gdx.graphics.g2d.Sprite>(false, 20);
    SpritePool pool = new SpritePool();
    Vector2 lastPosition = new Vector2();
    float scaleX;
    float scaleY;

    public ParticleTrail() {
        scratch = new Vector2();
        scaleX = 1;
        scaleY = 1;
    }

    public void configure(TextureRegion region, Vector2 position, float particleSize, float spacing, float lifetime, TweenManager tween) {
        this.region =  region;
        this.lastPosition.a(position);
        this.particleSize = particleSize;
        this.spacing = spacing;
        ParticleTrail.lifetime = lifetime;
        this.tween = tween;
    }

    public void emit(Vector2 toPosition, float speed) {
        scratch.a(lastPosition).b(toPosition);
        distance = scratch.a();
        // Each pass subtracts spacing: a 0.5 gap with spacing 0.2 places two sprites and leaves
        // 0.1, which is carried forward because lastPosition stays at the last sprite.
        while( distance >= spacing ){
            com.badlogic.gdx.graphics.g2d.Sprite particle = pool.obtainScaled();
            particle.a(region);
            particle.a(particleSize, particleSize * 0.35f);
            particle.d(0, particle.h() / 2f);
            particle.e(scaleX, scaleY);
            particle.f(scratch.d());
            particle.e(1f);
            offset.a(lastPosition).b(toPosition).a(( distance - spacing) / distance).c(toPosition);
            distance -= spacing;
            particle.b(offset.d, offset.e);
            lastPosition.a(particle.e(), particle.f());
            particles.a(particle);
            // The first timing value staggers the batch: with lifetime 0.3, speed 0.5 and a 0.5
            // gap, the two sprites get 0.3 − 0.3 = 0 and 0.3 − 0.1 = 0.2.
            Timeline.p()
                    .d(lifetime - ((distance * speed) / scratch.a()))
                    .a(Tween.a(particle, 12, 0.6f).d(0f))
                    .a(particle)
                    .a(new TweenCallback() {
                        @Override
                        public void a(int type, BaseTween<?> source) {
                            com.badlogic.gdx.graphics.g2d.Sprite deadParticle = (com.badlogic.gdx.graphics.g2d.Sprite) source.h();
                            particles.c(deadParticle, true);
                            pool.a(deadParticle);
                        }
                    })
                    .a(tween);
        }
    }

    public void draw(Batch batch) {
        for (int i = 0; i < particles.b; i++) {
            particles.a(i).a(batch);
        }
    }

    /**
     * Only sprites emitted after this call use the new scale.
     */
    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }
}
