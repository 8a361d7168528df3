/*
 * A reusable animated sprite that moves by its velocity each frame and leaves a particle trail.
 * init must run before update: it builds the looping frame animation, resets elapsed time and
 * velocity, and configures the trail. update advances the frame, picks the tilt sign from the
 * horizontal direction, and feeds the trail a point from positionFor. The rotation overrides keep
 * the angle in tilt, and drawing renders the trail before the bubble itself.
 */
package com.almelin.freebeez.animation;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.GameAssets;

public class Bubble extends Sprite {

    /**
     * Static scratch vectors are shared by every Bubble, so their contents only hold meaning
     * during a single call.
     */
    private static Vector2 scratch = new Vector2();
    static Vector2 position = new Vector2();
    public Vector2 velocity;
    public ParticleTrail trail = new ParticleTrail();
    float elapsed;
    public Animation animation;
    float widthScale;
    float heightScale;
    private float tilt;

    public Bubble() {
        velocity = new Vector2();
    }

    public void init(Array<TextureAtlas.AtlasRegion> frames, float x, float y, float width, float height, float widthScale, float heightScale, TweenManager tween, float tilt) {
        // The animation is built only when absent, so a reused bubble keeps the frames from its
        // first init.
        if (animation == null) animation = new Animation(0.2f, frames, Animation.PlayMode.LOOP_PINGPONG);
        elapsed = 0;
        a((TextureAtlas.AtlasRegion) animation.a(elapsed));
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        a(x, y, width, height);
        velocity.a(0, 0);
        this.tilt = tilt;

        trail.configure(GameAssets.dottedTrailRegion, positionFor(position), 0.1f, 0.2f, 0.3f, tween);
    }

    // Restarts the frame animation from its first frame.
    public void start() {
        elapsed = 0;
    }

    public void update(float delta) {
        scratch.a(velocity.d, 0).f(velocity.e);

        c(scratch.d * delta, scratch.e * delta);
        elapsed += delta;
        a((TextureAtlas.AtlasRegion) animation.a(elapsed));
        if (scratch.d < 0) a(true, false);
        // The tilt sign follows horizontal movement: with tilt 10, moving left gives -10, while
        // moving right or not at all gives 10.
        float rotationAngle = scratch.d < 0 ? -tilt : tilt;
        if (super.c() != rotationAngle) super.f(rotationAngle);

        positionFor(position);
        trail.emit(position, delta);
    }

    /**
     * Writes into outVec and returns it, so callers can pass the shared position vector without
     * allocating; c() here is the override returning tilt, not the sign-adjusted angle.
     */
    private Vector2 positionFor(Vector2 outVec) {
        return outVec.a( widthScale * g() - i(), heightScale * h() - j())
                .d(k(), l())
                .h(c())
                .c(e() + i(), f() + j());
    }

    @Override
    public void a(Batch batch) {
        trail.draw(batch);
        super.a(batch);
    }

    @Override
    public void g(float scaleXY) {
        // The new scale is forwarded to the trail, so particles emitted afterwards match it while
        // existing ones keep theirs.
        super.g(scaleXY);
        trail.setScale(scaleXY, scaleXY);
    }

    @Override
    public void e(float sx, float sy) {
        super.e(sx, sy);
        trail.setScale(sx, sy);
    }

    @Override
    public void f(float degrees) {
        tilt = degrees;
    }

    @Override
    public float c() {
        return tilt;
    }

    public void setTweenManager(TweenManager tween) {
        trail.tween = tween;
    }
}
