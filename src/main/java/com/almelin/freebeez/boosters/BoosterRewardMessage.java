/*
 * Builds a reward panel that starts hidden through a(false). It lists the rewarded boosters three
 * to a row in a scroll pane, with a message chosen by messageType and reward count. The Collect
 * listener adds each reward to its booster's stored count, passes onCollected to Gdx.a.a and calls
 * a(false) on the panel. show() calls a(true), fades the panel in and starts the cloud wobble. D()
 * places every child in proportion to the panel's current size.
 */
package com.almelin.freebeez.boosters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.scenes.scene2d.ui.g;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.tween.TweenConfig;
import com.almelin.freebeez.widgets.FadeHelper;
import com.almelin.freebeez.widgets.LabelledImageButton;
import com.almelin.freebeez.widgets.WobblingCloud;

public class BoosterRewardMessage extends o {
    /**
     * Sets the number of items per row and also caps the width used in D.
     */
    private final int columns = 3;
    private WobblingCloud background;
    private Label messageLabel;
    private g scrollPane;
    private float width, height;
    private LabelledImageButton collectButton;
    private Table boosterTable;

    public BoosterRewardMessage(final ObjectIntMap<Boosters.Booster> rewards, MessageType messageType, final Runnable onCollected) {
        background = new WobblingCloud(GameAssets.skin.g("tutorial/lev4CloudA"));
        background.a(Scaling.fillY);
        background.a(false);
        boosterTable = new Table();

        // column counts the items in the current row. After every third item boosterTable.P() is
        // called and column resets, so five rewarded boosters call P() once, after the third item.
        int column = 0;
        // Walking the enum rather than the map gives a fixed declaration order. Only boosters that
        // pass rewards.a(booster) are shown, with rewards.b(booster, 0) as the amount.
        for (Boosters.Booster booster : Boosters.Booster.values()) {
            if (rewards.a(booster)) {
                boosterTable.d(new BoosterRewardItem(booster, rewards.b(booster, 0)));
                column++;
                if (column >= columns) {
                    boosterTable.P();
                    column = 0;
                }
            }
        }

        // This three-line text is replaced in every branch of the switch below.
        messageLabel = new Label(" \n" +
                " \n" +
                " ",
                GameAssets.skin, "fontMediumSmall", "black");
        switch (messageType) {
            case STARTER:
                messageLabel.a("Here are some\n" +
                        "  boosters to\n" +
                        " get you started!");
                break;
            case REWARD1:
            default:
                // STARTER ignores the counts. REWARD1 and any other type pick the singular or
                // plural text from this check.
                if (rewards.a <= 1 && (!rewards.d().a() || rewards.d().b() <= 1)) {
                    messageLabel.a("Congratulations!\n" +
                            "  You've earned\n" +
                            " a new booster!");
                    break;
                }
                else {
                    messageLabel.a("Congratulations!\n" +
                            "  You've earned\n" +
                            " new boosters!");
                    break;
                }
        }

        scrollPane = new g(boosterTable);
        scrollPane.b(true, false);
        scrollPane.r(0.5f);

        collectButton = new LabelledImageButton("Collect", "fontMedium", "black");
        collectButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                // Adds every map entry's amount to its booster and ignores addCount's boolean
                // result. addCount throws if the counts were not loaded or if a negative amount
                // would take a count below zero.
                for (ObjectIntMap.a<Boosters.Booster> rewardIter = rewards.c(); rewardIter.hasNext(); ) {
                    Boosters.Booster booster = rewardIter.a().a;
                    booster.addCount(rewards.b(booster, 0));
                }
                Gdx.a.a(onCollected);
                BoosterRewardMessage.this.a(false);
            }
        });

        b(background);
        b(messageLabel);
        b(scrollPane);
        b(collectButton);

        a(false);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // The cloud is drawn ahead of super.a, so whatever super.a draws lands on top of it.
        if (h()) {
            background.a(batch, parentAlpha);
        }
        super.a(batch, parentAlpha);
    }

    @Override
    public void D() {
        super.D();

        width = k();
        height = l();

        // Cell sizes follow the panel height: with a height of 500 each cell gets 100 and 75. Two
        // rewarded boosters then give a table of 200 by 75, and more than three are capped at a
        // width of 300.
        com.badlogic.gdx.utils.Array<Cell> boosterCells = boosterTable.Q();
        for (int i = 0; i < boosterCells.b; i++) {
            boosterCells.a(i)
                    .b(height * 0.2f)
                    .c(height * 0.15f);
        }
        int effectiveCols = Math.min(boosterTable.A().b, columns); // get proper spacing if < 3 icons
        boosterTable.c(effectiveCols * height * 0.2f, height * 0.15f);

        // The scroll pane is 37% of the panel height, centred horizontally, at 26% up. Example
        // with width 800, height 500 and a pane width of 300: the pane is 185 tall at 250, 130.
        scrollPane.c(scrollPane.P().k(), height * 0.37f);
        scrollPane.a(Math.round((width - scrollPane.k()) * 0.5f),
                Math.round(height * 0.26f));

        // The cloud is 110% of the panel height and centred, so it overhangs by 5% at the top and
        // bottom. At a height of 500 it is 550 tall at y -25.
        background.c(width, height * 1.1f);
        background.a((width - background.k()) / 2f, (height - background.l()) / 2f);

        messageLabel.a((float) Math.round((width - messageLabel.K()) * 0.5f),
                (float) Math.round(height * 0.63f));

        // The y value uses background.j() and background.l(), so the background must be sized and
        // placed before this line.
        collectButton.a(Math.round(width * 0.4f),
                Math.round(background.j() + background.l() * 0.08f));
    }

    public void show() {
        // a(true) comes before the fade so the panel is shown while it fades in. The wobble
        // restarts on every show().
        a(true);
        FadeHelper.fadeIn(this, TweenConfig.manager, g());
        background.startWobble();
    }

    /**
     * One reward cell holding a square icon as tall as the cell. The "+count" label starts at 90%
     * of that size and is centred vertically on the icon.
     */
    private class BoosterRewardItem extends o {
        BoosterIcon icon;
        Label countLabel;

        BoosterRewardItem(Boosters.Booster booster, int count) {
            Boosters.getBoosterRegion(booster);
            b(icon = new BoosterIcon(booster));
            b(countLabel = new Label("+" + count, GameAssets.skin, "fontSmaller", "black"));
        }

        @Override
        public void D() {
            super.D();

            float size = l();
            icon.a(0f, 0f, size, size);
            countLabel.a(size * 0.9f, size * 0.5f - countLabel.l() / 2f);
        }
    }

    public enum MessageType {
        STARTER, REWARD1
    }
}
