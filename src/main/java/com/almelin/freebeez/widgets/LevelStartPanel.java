/*
 * Builds the pre-level screen as one Table of stacked widgets, plus free children that D places.
 * The constructor picks content from the level and its flags: a mode widget for ESCAPE or SMOKE
 * levels, an optional booster tray, a demo button for demo levels, either the score board or the
 * saved high score, an invite button when Globals.firebase is available, and optional coins and
 * feedback panels. The invite button runs a login-then-invite chain through Globals.platform and
 * updates Episode.loaded from areInvitesSent. getBoosters returns the tray's selection.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.firebase.Firebase;
import com.almelin.freebeez.platform.Episode;
import com.almelin.freebeez.tutorial.Demo;

import java.util.ArrayList;
import java.util.List;

public class LevelStartPanel extends com.badlogic.gdx.scenes.scene2d.ui.o {
    public final ScaledImageLabel startButton;
	public ScaledImageLabel watchDemoButton;
	public ScaledImageLabel inviteFriendsButton;
    public InviteFriendsPanel invitePanel;
    public BackButton backButton;
    public BoosterTray boosterTray;
    private Menu menu;
    private boolean compact;
    /**
     * Null for every level type except ESCAPE and SMOKE. The overriding a(boolean) forwards to it.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.o modeWidget; // special item per mode
    private AdsPromoWidget adsPromo;
    private CoinsPanel coinsPanel;
    private FeedbackPanel feedbackPanel;

    public LevelStartPanel(boolean isCompact, Level level, final int levelNum, float w, final float h,
						   float tiltRange, aurelienribon.tweenengine.TweenManager tweenManager, boolean showCoins,
                           CoinBuyDialog coinDialog, boolean showFeedback, boolean showBoosters)
	{
        compact = isCompact;

        Table table = new Table(GameAssets.skin);
		table.f(true);

        com.badlogic.gdx.scenes.scene2d.ui.Label levelLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("Level " + levelNum, GameAssets.skin, "blackMedium");

        switch (level.type) {
            case ESCAPE:
                modeWidget = new BeeExplosion(tweenManager, h);
                break;
            case SMOKE:
                modeWidget = new SlotView();
                break;
            default:
                modeWidget = null;
                break;
        }

        // boosters
        if (showBoosters) {
            // The same three boosters in this order. The tray's second argument, 0.2 × h, matches
            // the height given to its table cell.
            ArrayList<Boosters.Booster> availableBoosters = new ArrayList<Boosters.Booster>(3);
            availableBoosters.add(Boosters.Booster.HONEYMUSH);
            availableBoosters.add(Boosters.Booster.HIVE);
            availableBoosters.add(Boosters.Booster.MOVES_3);
            boosterTray = new BoosterTray(availableBoosters, h * 0.2f);
        }

        startButton = new ScaledImageLabel("Start!", 2, "commonButtonBlackMedium");

		watchDemoButton = null;
		if (Demo.isDemoLevel(levelNum)) {
			watchDemoButton = new ScaledImageLabel("Watch Demo", 5, "commonButtonBlackMediumSmall");
		}

		// Read once here, so the labels show the value as it was when the panel was built.
		final int highScore = Progress.ProgressTracker.getHighScore(levelNum);
        com.badlogic.gdx.scenes.scene2d.ui.Label highScoreLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("High Score", GameAssets.skin, "blackSmall");
        com.badlogic.gdx.scenes.scene2d.ui.Label highScoreValue = new com.badlogic.gdx.scenes.scene2d.ui.Label(Integer.toString(highScore), GameAssets.skin, "redMedium");

		inviteFriendsButton = new ScaledImageLabel("Invite Friends", 5, "commonButtonBlackSmaller");
        inviteFriendsButton.setFitToWidth(true);

        // The third argument is !Episode.loaded as read now. The listener below reads
        // Episode.loaded again at click time.
        invitePanel = new InviteFriendsPanel(w, h, !Episode.loaded, compact);

        inviteFriendsButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {

				Sounds.SoundEnum.BUTTON_CLICK.playFull();

                // Not yet loaded: if logged in, invite at once; otherwise log in first, and the
                // callback either invites or calls invitePanel.a(false) when still logged out.
                // Every branch ends this click with invitePanel.a(true).
                if (!Episode.loaded) {
                    final Runnable postLoad = new Runnable() {
                        @Override
                        public void run() {
                            // Once areInvitesSent reports true, later clicks skip the invite flow
                            // and only reset the select-all box.
                            Episode.loaded = Globals.platform.areInvitesSent();
                            invitePanel.setSelectAllChecked(false);
                        }
                    };

                    if (Globals.platform.isLoggedIn()) {
                        Globals.platform.inviteFriends(1000, 0, postLoad);
                    } else {
                        Runnable fbLoggedIn = new Runnable() {
                            @Override
                            public void run() {
                                if (Globals.platform.isLoggedIn()) {
                                    Globals.platform.inviteFriends(1000, 0, postLoad);
                                } else {
                                    // hide the panel again
                                    invitePanel.a(false);
                                }
                            }
                        };

                        // log in first
                        Globals.platform.login(fbLoggedIn, null, null);
                    }
                }
                else {
                    invitePanel.setSelectAllChecked(false);
                }

                invitePanel.a(true);
            }
        });

        // Built before the login check below. The fourth argument is 3 on compact screens and 4
        // otherwise.
        ScoreBoard scoreBoard = new ScoreBoard(levelNum, 0, h * 0.25f, compact ? 3 : 4, false);

        // use same height for level + helpmenu
        table.d(levelLabel)
                .c(h * 0.1f).j();

        if (modeWidget != null)
            table.d(modeWidget)
                    .a(h * 0.15f).j();

		// boosters
        if (boosterTray != null)
            table.d(boosterTray).c(h * 0.2f).b(boosterTray.k()).j();

        // start button
        table.d(startButton)
			.c(h * 0.13f).j();

		// demo button
		if (watchDemoButton != null)
			table.d(watchDemoButton).c(h * 0.13f).j();

        // The score board replaces the high-score labels only when logged in and holding at least
        // one entry. Otherwise the labels are used, and a high score of 0 or less blanks both to a
        // single space while their cells stay in the table.
        if (Globals.firebase.isLoggedIn() && scoreBoard.entries.b > 0) {
            table.d(scoreBoard).h(h * 0.1f).c(h * 0.25f).b(scoreBoard.k());
        } else {
            table.d(highScoreLabel).h(h * 0.1f).j();
            table.d(highScoreValue);

            if (highScore <= 0) {
                 highScoreLabel.a(" ");
                 highScoreValue.a(" ");
            }
        }

        if (Globals.firebase.isAvailable()) {
			table.P();
            table.d(inviteFriendsButton)
                    .h(h * 0.05f);
        }

        backButton = new BackButton();

        menu = new Menu(w, h, h * 0.08f, h * 0.20f, tiltRange, compact);
        menu.createButton(Menu.ButtonType.SOUND_ENABLE);
        menu.createButton(Menu.ButtonType.MUSIC_ENABLE);
        menu.createButton(Menu.ButtonType.TILT_MODE);
        menu.createButton(Menu.ButtonType.INSTRUCTIONS);

        adsPromo = null;
        coinsPanel = null;

        if (showCoins) {
            adsPromo = new AdsPromoWidget();
            coinsPanel = new CoinsPanel(coinDialog);
            coinsPanel.e(h * 0.13f);
        }

        // Each panel built with showFeedback and a passing eligibility check marks feedback as
        // requested and logs an event straight away.
        if (showFeedback && FeedbackEligibility.isEligible()) {
            feedbackPanel = new FeedbackPanel();
			Settings.markFeedbackRequested();
            Globals.firebase.logEvent(Firebase.EventEnum.FEEDBACK_REQUESTED, null);
        }

        // Child order is the table, then the coins widgets, back button, menu, invite panel, and
        // the feedback panel last.
        b(table);

        if (showCoins) {
            b(adsPromo);
            b(coinsPanel);
        }

        b(backButton);
        b(menu);
        b(invitePanel);

        if (feedbackPanel != null)
            b(feedbackPanel);

        c(w, h);
    }

    /**
     * Null when the panel was built with showBoosters false.
     */
    public List<Boosters.Booster> getBoosters () {
        return boosterTray != null ? boosterTray.getSelectedBoosters() : null;
    }

    @Override
    public void D() {
        super.D();

        float w = k();
        float h = l();

		backButton.setBoundsScaled(h);

        menu.a(w * 0, h * 0);

        if (invitePanel != null)
            invitePanel.c(w, h);

        if (coinsPanel != null)
            coinsPanel.placeAt(w, h, compact);

        // Compact screens shift the promo and feedback widgets left by 0.07 × w. With w = 1000,
        // the promo x is round(−70 + 780) = 710.
        if (adsPromo != null) {
            float horizontalOffset = compact ? (w * -0.07f) : 0;
            adsPromo.c(h * 0.3f, h * 0.3f);
			adsPromo.a(Math.round(horizontalOffset + w * 0.78f), Math.round(h * 0.55f));
        }

        if (feedbackPanel != null) {
            float horizontalOffset = compact ? (w * -0.07f) : 0;
            feedbackPanel.c(h * 0.40f, h * 0.4f);
            feedbackPanel.a(Math.round(horizontalOffset + w * 0.10f), Math.round(h * 0.50f));
        }
    }

    /**
     * modeWidget sits inside the table but gets the same flag directly.
     */
    @Override
    public void a(boolean visible) {
        super.a(visible);
        if (modeWidget != null)
            modeWidget.a(visible);
    }
}
