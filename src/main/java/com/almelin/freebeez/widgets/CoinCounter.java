/*
 * Button styled offsetStyle that shows a coin backdrop, the count as text and a small coin
 * picture; the count text is built once from the constructor argument, and D places the three
 * children from k() and l().
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class CoinCounter extends com.badlogic.gdx.scenes.scene2d.ui.Button {
    public com.badlogic.gdx.scenes.scene2d.ui.Image coinIcon;
    Label countLabel;
    com.badlogic.gdx.scenes.scene2d.ui.Image coinImage;
    private final float labelRatio = 0.54f;

    public CoinCounter(int coinCount, boolean darkStyle) {

        super(GameAssets.skin, "offsetStyle");

        coinIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.commonButtonRegions.a(0));
        coinIcon.a(Scaling.fill);


        b(coinIcon);

        // A trailing space follows the number; darkStyle picks the black font style, otherwise the
        // white one.
        countLabel = new Label(
        Integer.toString(coinCount) + " ",
            GameAssets.skin,
            (darkStyle ? "blackMediumSmall" : "whiteMediumSmall")
        );

        coinImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("outOfLives/coin"), Scaling.fill);

        b(countLabel);
        b(coinImage);

    }

    public float getAspectRatio() {
        return coinIcon.y().e()/coinIcon.y().f();

    }

    @Override
    public void D() {
        super.D();

        coinIcon.c(k(), l());

        // labelRatio sets the vertical value: with l() 100 and a label l() of 20 the second value
        // is 54 - 10 = 44.
        countLabel.a(
            k()/2 - l() * 0.5f,
            l() * labelRatio - (countLabel.l()/2)
        );

        coinImage.a(
            k()/2,
            l() * 0.23f,
            l() * 0.5f,
            l() * 0.6f
        );

    }



}
