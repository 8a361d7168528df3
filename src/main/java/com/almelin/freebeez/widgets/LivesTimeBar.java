/*
 * Row of a Lives: label, a LivesButton and a countdown label fed by LivesTimer; each a(delta) call
 * shows the countdown only while lives are below LivesTimer.MAX_LIVES, and updateLayout places the
 * row from a table's size.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.LivesTimer;

public class LivesTimeBar extends o {
    LivesButton livesIcons;
    Label livesLabel;
    Label timeLabel;

    public LivesTimeBar(Camera camera) {
        livesIcons = new LivesButton(camera);
        livesLabel = new Label("Lives: ", GameAssets.skin,"whiteSmall");
        timeLabel = new Label("time", GameAssets.skin, "whiteVerySmall");

        b(livesLabel);
        b(livesIcons);
        b(timeLabel);
    }

    @Override
    public void D() {
        super.D();

        // livesIcons gets l() for both arguments; its y value is half of livesLabel.l() less half
        // of livesIcons.l().
        livesIcons.c(l(),l());
        livesIcons.a(livesLabel.k(), livesLabel.l() / 2 - livesIcons.l()/2 );
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // Text and position are refreshed on every a(delta) call, so the label keeps up with
        // LivesTimer.formatRemaining() and follows livesIcons if it moves.
        if (LivesTimer.getLives() < LivesTimer.MAX_LIVES) {
            timeLabel.a(true);
            timeLabel.a(LivesTimer.formatRemaining());
            timeLabel.a(

                livesIcons.i() + (livesIcons.k()/2) - (timeLabel.K()/2),
                livesIcons.j() - (1.5f * timeLabel.L())
            );
        }
        else {
            timeLabel.a(false);
        }
    }

    public void updateLayout(float tableWidth, float tableHeight, boolean centerFieldVisible) {
        // tableWidth 1000, centerFieldVisible true and k() 200 give round(500 - 70 - 100) = 330;
        // tableHeight 600 gives 492.
        a(
            Math.round(tableWidth * 0.5f + (centerFieldVisible ? tableWidth * -0.07f : 0) - k()/2),
            Math.round(tableHeight * 0.82f)
        );
    }

}
