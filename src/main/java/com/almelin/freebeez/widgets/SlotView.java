/*
 * Slot widget stacking a background image, a smoke image and an f object built from
 * GameAssets.smokeEffect; D sizes the images and hands the f object a point and l(), a(delta)
 * forwards delta to it, and the batch override calls it after the children.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class SlotView extends o {
    private com.badlogic.gdx.scenes.scene2d.ui.Image backgroundImage = new com.badlogic.gdx.scenes.scene2d.ui.Image( GameAssets.skin.g("slotBackground"), Scaling.fill);
    private com.badlogic.gdx.scenes.scene2d.ui.Image smokeImage = new com.badlogic.gdx.scenes.scene2d.ui.Image( GameAssets.skin.g("slotSmoke"), Scaling.fill);
    private com.badlogic.gdx.graphics.g2d.f smokeEffect = new com.badlogic.gdx.graphics.g2d.f(GameAssets.smokeEffect);

    public SlotView() {
        b(backgroundImage);
        b(smokeImage);
    }


    @Override
    public void D() {
        super.D();

        float w = k();
        float h = l();

        backgroundImage.c(w,h);
        smokeImage.c(w,h);


        Vector2 smokeCenter = new Vector2(w/2,h/2);
        // smokeCenter starts at half of w and h and goes through b before its d and e fields are
        // passed to smokeEffect.a.
        b(smokeCenter);

        smokeEffect.a(smokeCenter.d, smokeCenter.e);
        smokeEffect.b(h);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        smokeEffect.a(delta);

    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // smokeEffect.a(batch) follows super.a, so its output reaches the batch after the
        // children's.
        super.a(batch, parentAlpha);
        smokeEffect.a(batch);
    }


}
