/*
 * Banner over a smoke frame showing a Welcome label and the first name followed by an exclamation
 * mark, placed in D; a null firstName shows as null! through string concatenation.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class WelcomeBanner extends o {
    private com.badlogic.gdx.scenes.scene2d.ui.Image image = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.smokeFrames.a(1));
    private Label welcomeLabel;
    private Label nameLabel;

    public WelcomeBanner(String firstName) {
        this.image.a(Scaling.fit);

        welcomeLabel = new Label("Welcome", GameAssets.skin, "fontVerySmall", "black");
        nameLabel = new Label( firstName + "!", GameAssets.skin, "fontVerySmall", "black");

        b(this.image);
        b(welcomeLabel);
        b(nameLabel);
    }

    @Override
    public void D() {
        super.D();

        image.c(k(), l());

        welcomeLabel.a(
            (float) Math.round(k()/2 - welcomeLabel.K()/2),
            (float) Math.round(l() * 0.5f)
        );

        // Both labels share the x of k()/2 less half of K(); the name's y is its own l() below
        // Welcome's, so l() 100 and a name l() of 20 give 50 and 30.
        nameLabel.a(
            (float) Math.round(k()/2 - nameLabel.K()/2),
            (float) Math.round(l() * 0.5f - nameLabel.l())
        );
    }
}
