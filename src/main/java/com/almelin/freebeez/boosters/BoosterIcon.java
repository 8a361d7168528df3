/*
 * Shows a booster's picture over a shared skin background. On each D() call it fits the background
 * to the whole widget and insets the icon at 60% of its size. Example for a 100 by 100 widget: the
 * icon gets 16, 22, 60, 60.
 */
package com.almelin.freebeez.boosters;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class BoosterIcon extends o {
    private Image icon;
    private Image background;

    public BoosterIcon(Boosters.Booster booster) {
        background = new Image(GameAssets.skin, "skin/boosterBackground");
        background.a(Scaling.fit);
        icon = new Image(Boosters.getBoosterRegion(booster));
        icon.a(Scaling.fit);

        b(background);
        b(icon);
    }

    @Override
    public void D() {
        super.D();

        float width = k();
        float height = l();
        background.a(0f, 0f, width, height);
        icon.a(0.16f * width, 0.22f * height, width * 0.6f, height * 0.6f);
    }
}
