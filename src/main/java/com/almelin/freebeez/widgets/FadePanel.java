/*
 * Stacks an icon from GameAssets.smokeFrames.a(1) with a fixed "Earn 10 coins!" label, and D()
 * passes the panel's k() and l() to the icon and places the label.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class FadePanel extends o {

    private Image icon;
    private Label label;

    public FadePanel() {

        icon = new Image(GameAssets.smokeFrames.a(1));
        icon.setScaling(Scaling.fit);
        label = new Label("Earn  10\n coins!", GameAssets.skin, "fontVerySmall", "black");

        b(icon); //the actual size is set in the layout
        b(label);

    }


    @Override
    public void D() {

        super.D();

        icon.c(k(), l());
        // With k() 200, the label's K() 60 and l() 100, the rounded values are 70 and 30.
        label.a(Math.round(k()/2 - label.K()/2), Math.round(l()*0.3f));

    }

}
