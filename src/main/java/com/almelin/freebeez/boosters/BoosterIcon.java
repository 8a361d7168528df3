package com.almelin.freebeez.boosters;

import com.badlogic.gdx.scenes.scene2d.ui.e;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class BoosterIcon extends o {
    private e icon;
    private e background;

    public BoosterIcon(Boosters.Booster booster) {
        background = new e(GameAssets.skin, "skin/boosterBackground");
        background.a(Scaling.fit);
        icon = new e(Boosters.getBoosterRegion(booster));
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
