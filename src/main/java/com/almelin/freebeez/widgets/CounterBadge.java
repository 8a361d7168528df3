/*
 * Badge whose text reads count/maxCount, such as 3/5, over a smoke frame; it starts at maxVal and
 * setCount rewrites the text.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class CounterBadge extends o {
    private com.badlogic.gdx.scenes.scene2d.ui.Image background;
    private Label countLabel;
    private int count;
    private int maxCount;

    public CounterBadge(int maxVal) {
        this.count = maxVal;
        this.maxCount = maxVal;

        countLabel = new Label(this.count + "/" + maxVal, GameAssets.skin, "fontSmaller", "black");
        background = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.smokeFrames.a(1));
        background.a(Scaling.fill);

        b(background);
        b(countLabel);


    }

    @Override
    public void D() {
        super.D();

        background.c(k(), l());

        // The x is k()/2 less half of K(): k() 80 and K() 30 give 25; y does the same with 0.45 of
        // l() and half of L().
        countLabel.a( k()/2  - countLabel.K()/2, l() * 0.45f - countLabel.L()/2);

    }

    /**
     * Any int is accepted and shown as is, so setCount(7) with maxCount 5 reads 7/5.
     */
    public void setCount(int count) {
        this.count = count;
        countLabel.a(count + "/" + this.maxCount);

    }

}
