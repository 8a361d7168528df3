/*
 * Button with separate up and down skipTutorialButton images under SwitchImageButton and a
 * two-line black label reading Skip and Demo, placed in D.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.almelin.freebeez.GameAssets;

public class SkipTutorialButton extends SwitchImageButton {
    private final float designWidth = 200;
    private final float designHeight = 180;
    public Label skipLabel;

    public SkipTutorialButton() {
        super(
            GameAssets.skin,
            "offsetStyle",
            "skin/skipTutorialButton.up",
            "skin/skipTutorialButton.down"
        );

        setOffsets(
            0.025f,
            0.240f,
            0.675f,
            0.890f,
            0.12777779F,
            0.54444444F,
            0.9611111F
        );

        skipLabel = new Label(" Skip\nDemo", GameAssets.skin, "blackTiny");
        b(skipLabel);
    }


    @Override
    public void D() {
        super.D();
        // Rounded as in PlayButton: k() 200 and a label K() of 50 give x 75; y is half of l() less
        // half the label's l().
        skipLabel.a(
            (float) Math.round(k()/2 - skipLabel.K()/2),
            (float) Math.round(l() * 0.5f - skipLabel.l()/2)
        );

    }
}
