package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class EpisodeButton extends Button {


    //widgets
    public Label label;
    public Image backgroundImage;
    public Image overlayImage;

    public EpisodeButton(String labelStr, boolean overlayVisible) {

        super(GameAssets.skin, "offsetStyle");

        //set the widgets
        label = new Label(labelStr, GameAssets.skin.a("blackMedium", Label.LabelStyle.class));
        backgroundImage = new Image(GameAssets.skin.g("skin/episodeButton.up"));
        overlayImage = new Image(GameAssets.skin.g("skin/episodeButton.overlay"));
        backgroundImage.setScaling(Scaling.fill);
        overlayImage.setScaling(Scaling.fill);
        b(backgroundImage);
        b(overlayImage);
        b(label);

        //show or hide the overlay
        overlayImage.a(overlayVisible);

    }

    /**
     * Ratio of the background image's e() to f(). A zero f() gives Infinity or NaN from the float
     * division rather than an exception.
     */
    public float getAspectRatio(){
        return backgroundImage.y().e() / backgroundImage.y().f();
    }

    /** Ends the hand-drawn transition: the label, moved to stage coordinates, is laid out again. */
    public void pause() { x(); }

    @Override
    public void D() {
        super.D();

        //center the label
        label.a((k() / 2) - (label.K() / 2), (l() / 2) - (label.l() / 2));

        //set the size so the images fill the button
        backgroundImage.c(k(), l());
        // Both images take the button's full size on every D() call, so they follow later size
        // changes.
        overlayImage.c(k(), l());

    }

}
