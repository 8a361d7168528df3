/*
 * Play button using the playButton up image for both of its image names, with SwitchImageButton
 * offsets and a white Play label placed in D.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.almelin.freebeez.GameAssets;

public class PlayButton extends SwitchImageButton {
    private final float designWidth = 250;
    private final float designHeight = 226;
    public Label playLabel;

    public PlayButton() {
        super(
            GameAssets.skin,
            "offsetStyle",
            "skin/playButton.up",
            "skin/playButton.up"
        );

        setOffsets(
            0.024f,
            0.240f,
            0.676f,
            0.892f,
            0.12831858F,
            0.5442478F,
            0.960177F
        );

        playLabel = new Label("Play", GameAssets.skin, "fontMedium", "white");
        b(playLabel);

    }



    @Override
    public void D() {
        super.D();
        // Both values are rounded to whole units; k() 250 with a label K() of 60 gives an x of 95.
        playLabel.a(
            (float) Math.round(k()/2 - playLabel.K()/2),
            (float) Math.round(l() * 0.5f - playLabel.l()/2)
        );


    }
}
