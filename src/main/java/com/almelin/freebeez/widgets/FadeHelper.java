/*
 * Each fadeIn overload fills in defaults and forwards to the eight-argument version: timing 1f, no
 * callback, and red, green and blue of 1f. fadeOut defaults its timing to 0.15f. Both pass the
 * touchable value to the actor first, then build a Tween of the same type, 12, on the actor and
 * hand it to the given TweenManager.
 */
package com.almelin.freebeez.widgets;

import aurelienribon.tweenengine.BaseTween;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * simple fade animation helpers
 */
public class FadeHelper {
    public static void fadeIn(com.badlogic.gdx.scenes.scene2d.Actor item, aurelienribon.tweenengine.TweenManager manager, Touchable touchable) {
        fadeIn(item, manager, touchable, 1f);
    }


    public static void fadeIn(com.badlogic.gdx.scenes.scene2d.Actor item, aurelienribon.tweenengine.TweenManager manager, Touchable touchable, float timing) {
        fadeIn(item, manager, touchable, timing, null);
    }


    public static void fadeIn(final com.badlogic.gdx.scenes.scene2d.Actor item, final aurelienribon.tweenengine.TweenManager manager, Touchable touchable, float timing, aurelienribon.tweenengine.TweenCallback callback) {
        fadeIn(item, manager, touchable, timing, callback, 1f, 1f, 1f);
    }


    public static void fadeIn(final com.badlogic.gdx.scenes.scene2d.Actor item, final aurelienribon.tweenengine.TweenManager manager, Touchable touchable, float timing, aurelienribon.tweenengine.TweenCallback callback, float red, float green, float blue) {
        // The touchable value and the tint are passed before the tween is built, and the fourth
        // value passed with the tint is always 0, so every fade-in starts from that value whatever
        // the actor held before.
        item.a(touchable);
        item.b(red, green, blue, 0);
        item.a(true);

        // manager.a(item) runs on the item before the new tween is handed to the same manager.
        manager.a(item);
        // Here the fixed 0.25f is the third argument of Tween.a and the caller's timing goes to
        // d(). fadeOut does the reverse, putting timing third and passing 0 to d(). The callback
        // is passed on as given, null included.
        aurelienribon.tweenengine.Tween.a(item, 12, 0.25f).d(timing).a(callback).a(manager);
    }


    public static void fadeOut(final com.badlogic.gdx.scenes.scene2d.Actor item, final aurelienribon.tweenengine.TweenManager manager, Touchable touchable, aurelienribon.tweenengine.TweenCallback callback) {
        fadeOut(item, manager, touchable, 0.15f, callback);
    }


    public static void fadeOut(final com.badlogic.gdx.scenes.scene2d.Actor item, final aurelienribon.tweenengine.TweenManager manager, Touchable touchable, float timing, final aurelienribon.tweenengine.TweenCallback callback) {
        item.a(touchable);

        // The completion callback shown here calls a(false) on the tween's target actor. Only
        // then, and only if a caller callback exists, does it wrap that callback with Tween.b and
        // start it on the same manager, rather than calling it directly.
        aurelienribon.tweenengine.Tween.a(item, 12, timing).d(0).a(item).a(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                ((com.badlogic.gdx.scenes.scene2d.Actor) source.h()).a(false);
                if (callback != null) {
                    aurelienribon.tweenengine.Tween.b(callback).a(manager);
                }
            }
        }).a(manager);
    }
}
