/*
 * Widget that pairs an exit-slot image with a bee piece and keeps the piece moving through the
 * shared TweenManager. The constructor starts one type 1 and one type 2 tween on beePieceImage,
 * each ending in its own callback. Each callback queues a two-step Timeline and names itself as
 * that Timeline's callback again, so each loop keeps going for as long as h() returns true. D
 * passes both images values scaled from k() and l().
 */
package com.almelin.freebeez.widgets;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

import java.util.Random;

public class BeeExplosion extends o {
    private com.badlogic.gdx.scenes.scene2d.ui.Image exitSlotImage;
    private com.badlogic.gdx.scenes.scene2d.ui.Image beePieceImage;
    private TweenManager tweenManager;
    private float size;
    private Random random;

    public BeeExplosion(TweenManager tm, float size) {
        this.tweenManager = tm;
        this.size = size;
        random = new Random();

        this.exitSlotImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("slotExit"), Scaling.fill);
        this.beePieceImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("beePiece"), Scaling.fill );

        b(exitSlotImage);
        b(beePieceImage);

        // The listener fields are already assigned here, though declared lower down, because Java
        // runs field initializers before the constructor body.
        aurelienribon.tweenengine.Tween.a(beePieceImage, 1, 0.5f)
                .a(aurelienribon.tweenengine.a.k.c)
                .e(0.015f * size)
                .a(shakeXListener)
                .a(tweenManager);
        // The extra random.nextFloat() * 0.2f lies in [0, 0.2), so instances built together do not
        // share the same value for their type 2 start.
        aurelienribon.tweenengine.Tween.a(beePieceImage, 2, 0.25f)
                .a(aurelienribon.tweenengine.a.k.c)
                .e(0.005f * size)
                .a(random.nextFloat() * 0.2f)
                .a(shakeYListener)
                .a(tweenManager);
    }


    @Override
    public void D() {
        super.D();

        // With k() and l() both 100 the exit image gets -25, -25, 150, 150: the extra 50 is split
        // 25 on each side.
        exitSlotImage.a(-k() * 0.25f, -l() * 0.25f, k() * 1.5f, l() * 1.50f );
        beePieceImage.c( k() , l() );

    }

    // keeps the bee piece shaking horizontally while the widget is visible
    private final TweenCallback shakeXListener = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            // Once h() is false no new Timeline is queued, and nothing in this class starts the
            // loop again.
            if (h()) {
                // Durations are drawn fresh each cycle between 1 and 1.1, and the targets swing
                // from -0.03 to +0.03 of size, so -3 then 3 for size 100.
                Timeline.p()
                    .a(aurelienribon.tweenengine.Tween.a(
                        beePieceImage,
                        1,
                        1 + random.nextFloat() * 0.1f )
                        .a(aurelienribon.tweenengine.a.k.c)
                        .e(-size * 0.03f)
                    )
                    .a(aurelienribon.tweenengine.Tween.a(
                        beePieceImage,
                        1,
                        1 + random.nextFloat() * 0.1f )
                        .a(aurelienribon.tweenengine.a.k.c)
                        .e(size * 0.03f)
                    )

                    .a(shakeXListener)
                    .a(tweenManager);
            }
        }
    };

    // keeps the bee piece shaking vertically while the widget is visible
    private final TweenCallback shakeYListener = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            if (h()) {
                // Same pattern on type 2 with 0.5 to 0.6 durations and ±0.01 of size, -1 then 1
                // for size 100; the separate random durations keep the two loops from staying in
                // step.
                Timeline.p()
                    .a(aurelienribon.tweenengine.Tween.a(
                        beePieceImage,
                        2,
                        0.5f + random.nextFloat() * 0.1f)
                        .a(aurelienribon.tweenengine.a.k.c)
                        .e(-size * 0.01f)
                    )
                    .a(aurelienribon.tweenengine.Tween.a(
                        beePieceImage,
                        2,
                        0.5f + random.nextFloat() * 0.1f)
                        .a(aurelienribon.tweenengine.a.k.c)
                        .e(size * 0.01f)
                    )

                    .a(shakeYListener)
                    .a(tweenManager);
            }
        }
    };


}
