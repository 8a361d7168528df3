/*
 * Hops a pair of sprites from slot to slot in one direction until no neighbour remains. Callers
 * set currentSlot, nextSlot, side and timeline before calling startBuzz. Each hop queues two
 * timelines on that manager, one that plays the clip sound and one that ends in onStep. onStep
 * advances to the neighbour, updates its smoke, then starts the next hop or sets finished. The
 * static vectors are scratch space shared by every instance.
 */
package com.almelin.freebeez.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.almelin.freebeez.Rotation;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.World;

public class BuzzFlight {

    private static Vector2 fromPos = new Vector2();
    private static Vector2 toPos = new Vector2();
    private static Vector2 delta = new Vector2();
    Slot currentSlot;
    Slot nextSlot;
    Sprite leftSprite;
    Sprite rightSprite;
    int side;
    boolean finished;
    TweenManager timeline;

    BuzzFlight() {
        leftSprite = new Sprite();
        rightSprite = new Sprite();
    }

    void startBuzz() {

        fromPos.a(currentSlot.position);
        toPos.a(nextSlot.position);
        // Outside tilt mode, both points are turned by 4 - World.orientation turns; for example,
        // orientation 1 gives 3 turns.
        if( !Settings.tiltMode ) {
            Rotation.rotateByTurns(fromPos, 4 - World.orientation);
            Rotation.rotateByTurns(toPos, 4 - World.orientation);
        }

        leftSprite.f(delta.a(toPos).b(fromPos).d());
        // The right sprite copies the left sprite's values, so the pair starts each hop together.
        rightSprite.f(leftSprite.c());
        leftSprite.b(fromPos.d - leftSprite.i(), fromPos.e - leftSprite.j());
        rightSprite.b(leftSprite.e(), leftSprite.f());
        Timeline.p()
                .a(new TweenCallback() {
                    @Override
                    public void a(int type, BaseTween<?> source) {
                        Sounds.SoundEnum.CLIP.play();
                    }
                })
        .s()
                .a(Tween.a(leftSprite, 11, 0.05f).e(-45))
                .a(Tween.a(rightSprite, 11, 0.05f).e(45))
                .t()
                .s()
                .a(Tween.a(leftSprite, 11, 0.05f).e(45))
                .a(Tween.a(rightSprite, 11, 0.05f).e(-45))
                .t()
                .a(timeline);
        // This second timeline runs on the same manager alongside the first, and only its
        // completion triggers onStep.
        Timeline.p()
                .s()
                .a(Tween.a(leftSprite, 7, 0.1f).a(2, 2))
                .a(Tween.a(rightSprite, 7, 0.1f).a(2, 2))
                .t()
                .s()
                .a(Tween.a(leftSprite, 3, 0.1f).a(toPos.d - leftSprite.i(), toPos.e - leftSprite.j()))
                .a(Tween.a(rightSprite, 3, 0.1f).a(toPos.d - rightSprite.i(), toPos.e - rightSprite.j()))
                .t()
                .a(onStep)
                .a(timeline);
    }

    /**
     * For smoke, (side + 6 - orientation) % 4 stays non-negative for side 1 and orientation 2: (1
     * + 6 - 2) % 4 = 1.
     */
    private final TweenCallback onStep = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            currentSlot = nextSlot;
            currentSlot.updateSmoke(3,
                    (side + 6 - World.orientation) % 4);
            nextSlot = currentSlot.neighbour(side);
            // Calling startBuzz from inside the callback chains the hops; the chain stops at the
            // first null neighbour.
            if (nextSlot != null) startBuzz();
            else finished = true;
        }
    };


}
