/*
 * Animates the inherited offset and offsetDriver AxisValue objects with endless Tween Engine
 * timelines on TweenConfig.manager. startWobble fades the group in, sets amplitudes and speeds,
 * starts two timelines of tween types 18 and 19 on offset via wobbleLeft, and two on offsetDriver
 * via wobbleRight. Each timeline ends in a callback that queues a new randomised timeline with
 * that same callback, so the motion repeats on its own. stopWobble and updateWobble fade out and
 * hand onRestartDone to FadeHelper, which passes both values to tweenManager.a.
 */
package com.almelin.freebeez.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.almelin.freebeez.animation.AxisValue;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.tween.TweenConfig;

import java.util.Random;

public class WobblingCloud extends OffsetGroup {

    private Random random = Globals.random;
    private TweenManager tweenManager = TweenConfig.manager;

    private float scale;

    public WobblingCloud(Drawable drawable){
        this(drawable,1.0f);
    }
    /**
     * scaleRef is the target passed to FadeHelper.fadeIn by startWobble; the one-argument
     * constructor uses 1.0.
     */
    public WobblingCloud(Drawable drawable, float scaleRef){
        super(drawable);
        scale = scaleRef;
        a(1);

    }


    public void startWobble(){
        // Skipped when h() returns true, so a call in that state does not start another set of
        // timelines.
        if(!h()){
            FadeHelper.fadeIn(this, tweenManager, Touchable.disabled, scale);
            // The amplitude of offset scales with k(), e.g. a k() of 500 gives 0.5, while
            // offsetDriver uses a fixed 0.025. Speeds divide every duration, so each step of
            // offset at 0.05 lasts 4 times as long as a step of offsetDriver at 0.2.
            offset.amplitude = k() * 0.001f;
            offset.speed = 0.05f;

            offsetDriver.amplitude = 0.025f;
            offsetDriver.speed = 0.2f;
            animatePair(offset,offsetDriver);
        }
    }
    public void stopWobble(){
        FadeHelper.fadeOut(this, tweenManager, Touchable.disabled, onRestartDone);


    }
    public void updateWobble(float dt){
        FadeHelper.fadeOut(this, tweenManager, Touchable.disabled, dt, onRestartDone);
    }

    /**
     * A single field instance, so every stop reuses the same callback.
     */
    private TweenCallback onRestartDone = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            tweenManager.a(offset);
            tweenManager.a(offsetDriver);
        }
    };
    private void animatePair(AxisValue v1, AxisValue v2){
        wobbleLeft(v1);
        wobbleRight(v2);
    }

    private void wobbleLeft(AxisValue v){
        // The sign of amplitude is flipped at random and stored back, so both timelines below and
        // every later callback use the chosen direction.
        v.amplitude = Globals.random.nextBoolean()? -v.amplitude : v.amplitude;
        // Type 18 is set to 0 and eased to -amplitude over 0.55/speed, while type 19 goes from 0
        // to +amplitude over 0.85/speed; at speed 0.05 these durations are 11 and 17.
        Timeline.p()
                .a(Tween.a(v,18).d(0.0f))
                .a(Tween.a(v,18,0.55f/v.speed).d(-v.amplitude).a(aurelienribon.tweenengine.a.k.c))
                .a(v).a(onWobbleLeftDone)
                .a(tweenManager);

        Timeline.p()
                .a(Tween.a(v,19).d(0.0f))
                .a(Tween.a(v,19,0.85f/v.speed).d(v.amplitude).a(aurelienribon.tweenengine.a.k.c))
                .a(v).a(onWobbleRightDone)
                .a(tweenManager);
    }
    private void wobbleRight(AxisValue v){
        v.amplitude = random.nextBoolean()? -v.amplitude : v.amplitude;
        // Follows the same pattern around 1 instead of 0: with amplitude 0.025, type 18 ends at
        // 0.975 after 0.45/speed and type 19 at 1.025 after 0.3/speed.
        Timeline.p()
                .a(Tween.a(v,18).d(1.0f))
                .a(Tween.a(v,18,0.45f/v.speed).d(1-v.amplitude).a(aurelienribon.tweenengine.a.k.c))
                .a(v).a(onShrinkLeftDone)
                .a(tweenManager);

        Timeline.p()
                .a(Tween.a(v,19).d(1.0f))
                .a(Tween.a(v,19,0.3f/v.speed).d(1+v.amplitude).a(aurelienribon.tweenengine.a.k.c))
                .a(v).a(onShrinkRightDone)
                .a(tweenManager);

    }

    private final TweenCallback onWobbleLeftDone = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            // The AxisValue is read back from the finished timeline through source.h(), so one
            // callback instance serves any value it is attached to.
            AxisValue value = (AxisValue) source.h();
            // Each step swings to between 1 and 2 times amplitude, first with one sign and then
            // the other, over 1.1 to 1.3 divided by speed; e.g. a nextFloat of 0.5 gives
            // 1.5*amplitude over 1.2/speed.
            Timeline.p()
                    .a(Tween.a(value,18,(random.nextFloat() * 0.2f + 1.1f) / value.speed).d( (random.nextFloat()+1)*value.amplitude).a(aurelienribon.tweenengine.a.k.c))
                    .a(Tween.a(value,18,(random.nextFloat() * 0.2f + 1.1f) / value.speed).d( -(random.nextFloat()+1)*value.amplitude).a(aurelienribon.tweenengine.a.k.c))
                    .a(value).a(onWobbleLeftDone).a(tweenManager);
        }

        ;
    };
    private final TweenCallback onWobbleRightDone = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            AxisValue value = (AxisValue) source.h();
            // Mirrors the left loop with longer steps of 1.7 to 1.9 divided by speed, starting on
            // the opposite sign.
            Timeline.p()
                    .a(Tween.a(value,19,(random.nextFloat() * 0.2f + 1.7f) / value.speed).d( -(random.nextFloat()+1)*value.amplitude).a(aurelienribon.tweenengine.a.k.c))
                    .a(Tween.a(value,19,(random.nextFloat() * 0.2f + 1.7f) / value.speed).d( (random.nextFloat()+1)*value.amplitude).a(aurelienribon.tweenengine.a.k.c))
                    .a(value).a(onWobbleRightDone).a(tweenManager);
        }

        ;
    };
    private final TweenCallback onShrinkLeftDone = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            AxisValue value = (AxisValue) source.h();
            // Oscillates around 1 by 0.67 to 1.0 times amplitude, each step taking 0.6 to 0.9
            // divided by speed; with amplitude 0.025 and every nextFloat at 0, the targets are
            // 1.01675 and then 0.98325.
            Timeline.p()
                    .a(Tween.a(value,18,(random.nextFloat() * 0.3f + 0.6f) / value.speed).d( (random.nextFloat()*0.33f +0.67f)*value.amplitude+1).a(aurelienribon.tweenengine.a.k.c))
                    .a(Tween.a(value,18,(random.nextFloat() * 0.3f + 0.6f) / value.speed).d( 1-(random.nextFloat()*0.33f +0.67f)*value.amplitude).a(aurelienribon.tweenengine.a.k.c))
                    .a(value).a(onShrinkLeftDone).a(tweenManager);
        }

        ;
    };
    private final TweenCallback onShrinkRightDone = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            AxisValue value = (AxisValue) source.h();
            // Same as onShrinkLeftDone in reverse order, going below 1 first.
            Timeline.p()
                    .a(Tween.a(value,19,(random.nextFloat() * 0.3f + 0.6f) / value.speed).d( 1-(random.nextFloat()*0.33f +0.67f)*value.amplitude).a(aurelienribon.tweenengine.a.k.c))
                    .a(Tween.a(value,19,(random.nextFloat() * 0.3f + 0.6f) / value.speed).d( (random.nextFloat()*0.33f +0.67f)*value.amplitude+1).a(aurelienribon.tweenengine.a.k.c))
                    .a(value).a(onShrinkRightDone).a(tweenManager);
        }

        ;
    };
}
