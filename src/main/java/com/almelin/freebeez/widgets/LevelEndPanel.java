/*
 * Builds the end-of-level card from two cloud images and the widgets placed on them, sorted into a
 * left layer and a right layer. Every actor added through addToLayer is recorded in one of two
 * lists. The overriding a applies each layer's offset to its actors, draws the children, then
 * applies the negated offset, so the tweens started in show move whole layers while the stored
 * positions are left as they were. The right side shows one of three things: the saved high score
 * when the platform is unavailable, the score board at once when already logged in, or a login
 * panel that switches to the score board on click.
 */
package com.almelin.freebeez.widgets;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.animation.AnimationManager;
import com.almelin.freebeez.config.Globals;

public class LevelEndPanel extends com.badlogic.gdx.scenes.scene2d.ui.o {
    /**
     * Both names refer to one TriStateButton instance.
     */
    public TriStateButton closeButton, menuButton;
    private ScoreBoard levelView;
    private InviteFriendsPanel friendsPanel;
    /**
     * When true, each actor added to the left layer gets an extra b(cardWidth × 0.12, 0) call in
     * addToLayer.
     */
    private boolean isFinal;
    private Array<com.badlogic.gdx.scenes.scene2d.Actor> leftActors;
    private Array<com.badlogic.gdx.scenes.scene2d.Actor> rightActors;
    /**
     * Tween targets for the two layers. Both start at (0, 0), and show sets them to their starting
     * values before the tweens begin.
     */
    private Vector2 leftOffset;
    private Vector2 rightOffset;
    private OffsetGroup leftCloud, rightCloud;
    /**
     * Holds the h passed to the constructor, not a width.
     */
    private float cardWidth;
    private com.badlogic.gdx.scenes.scene2d.ui.Label playFriendsLabel;
    private com.badlogic.gdx.scenes.scene2d.ui.Label highScoreLabel, highScoreValue;
	private ScaledImageLabel bonusImage;
    private FacebookLoginPanel facebookPanel;

    /**
     * friendsPanel and facebookPanel are re-added after each new actor so they stay last in child
     * order. The actor is then recorded in one layer list, and from then on it receives that
     * layer's offset on every draw.
     */
    public void addToLayer (com.badlogic.gdx.scenes.scene2d.Actor actor, boolean left) {
        if (isFinal && left)
            actor.b(cardWidth * 0.12f, 0);

        b(actor);

        if (friendsPanel != null)
            b(friendsPanel); // keep invite panel frontmost

        if (facebookPanel != null)
            b(facebookPanel);

        if (left)
            leftActors.a(actor);
        else
            rightActors.a(actor);
    }


    @Override
    public void D() {
        super.D();

        float w = k();
        float h = l();

        // Both clouds get h for each size argument. The left cloud starts 0.89 × h left of w/2, so
        // it overlaps the right cloud, which starts at w/2, by 0.11 × h.
        leftCloud.a(w * 0.5f + -0.89f * h, 0, h, h);
        rightCloud.a(w * 0.5f, 0, h, h);

        // levelView stays null until showLevelScore runs, possibly only after a click, so each
        // optional widget is null-checked.
        if (levelView != null)
            levelView.a(w * 0.5f + h * 0.25f, h * 0.824f - levelView.l());

        if (facebookPanel != null) {
            facebookPanel.c(w, h);
            facebookPanel.loginButton.a(w * 0.5f + h * 0.38f, h * 0.52f - facebookPanel.loginButton.l() / 2f);
        }

        if (playFriendsLabel != null)
            playFriendsLabel.a(w * 0.5f + 0.25f * h, h * 0.35f);

		// bonus
		if (bonusImage != null && levelView != null) {
			bonusImage.a(
				levelView.i() + levelView.k() / 2f - bonusImage.k() / 2f,
				levelView.j() - bonusImage.l() * 2f
			);
		}

        if (friendsPanel != null)
            friendsPanel.c(w, h); // always full-sized

        if (highScoreLabel != null)
            highScoreLabel.a(w * 0.5f + h * 0.4f - highScoreLabel.k() / 2f, h * 0.55f);

        if (highScoreValue != null)
            highScoreValue.a(w * 0.5f + h * 0.4f - highScoreValue.k() / 2f, h * 0.46f);
    }

    /**
     * level and h are final because the login listener captures them. The panel ends with
     * a(false), and show starts with a(true).
     */
    public LevelEndPanel(boolean isFinalLevel, final int level, float w, final float h,
						 ScaledImageLabel imgBonus, InviteFriendsPanel invitePanel) {
        isFinal = isFinalLevel;
        cardWidth = h;
		bonusImage = imgBonus;
        friendsPanel = invitePanel;
        leftActors = new Array<com.badlogic.gdx.scenes.scene2d.Actor>();
        rightActors = new Array<com.badlogic.gdx.scenes.scene2d.Actor>();
        leftOffset = new Vector2(0, 0);
        rightOffset = new Vector2(0, 0);

        leftCloud = new OffsetGroup(GameAssets.skin.g("levelEnd/cloud1"));
        leftCloud.a(Scaling.fill);

        rightCloud = new OffsetGroup(GameAssets.skin.g("levelEnd/cloud2"));
        rightCloud.a(Scaling.fill);

        b(rightCloud); // always place cloud 2 behind
        b(leftCloud);

        leftActors.a(leftCloud);
        rightActors.a(rightCloud);

        if (!Globals.platform.isAvailable()) {
            // show top score rather than facebook option
            final int highScore = Progress.ProgressTracker.getHighScore(level);
            highScoreLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("High Score", GameAssets.skin, "fontMediumSmaller", "black");
            highScoreValue = new com.badlogic.gdx.scenes.scene2d.ui.Label(Integer.toString(highScore), GameAssets.skin, "fontMedium", "redScore");
            addToLayer(highScoreLabel, false);
            addToLayer(highScoreValue, false);
        }
        else {
            if (Globals.firebase.isLoggedIn()) {
                // skip fb panel and show level score right away
                showLevelScore(level, h);
            }
            else {
                facebookPanel = new FacebookLoginPanel(w, h, isFinalLevel);
                // The listener sits on facebookPanel itself. playFriendsLabel is assigned just
                // below, before any click can reach this code.
                facebookPanel.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void b(InputEvent event, float x, float y) {
                        // hide login panel
                        facebookPanel.loginButton.a(false);
                        playFriendsLabel.a(false);

                        showLevelScore(level, h);
                    }
                });

                playFriendsLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("Play\n  with\n    friends!", GameAssets.skin, "fontSmall", "black");
                addToLayer(playFriendsLabel, false);
                addToLayer(facebookPanel.loginButton, false);
            }
        }

        // The close button joins the left layer, so it moves with the left cloud. When isFinal is
        // true, it also gets the 0.12 × cardWidth adjustment.
        menuButton = closeButton = new TriStateButton("skin/closeButton.up", "skin/closeButton.down");
        addToLayer(closeButton, true);

        closeButton.a(w * 0.5f - 0.13f * h, 0.8f * h, h * 0.15f, h * 0.15f);

        if (friendsPanel != null) {
            // always full sized
            b(friendsPanel);
        }

        c(w, h);

        a(false);
    }

    /**
     * Builds the score board with 0.42 × forHeight and 3 as arguments. It joins the right layer
     * only if it has entries, and the bonus image joins only when there are at most two entries.
     * With 0 entries, the bonus is added but the board is not.
     */
    private void showLevelScore(int forLevel, float forHeight) {
        levelView = new ScoreBoard(forLevel, forHeight * 0.42f, 0, 3, true);
		if (levelView.entries.b > 0)
        	addToLayer(levelView, false);

		if (bonusImage != null && levelView.entries.b <= 2)
			addToLayer(bonusImage, false);
    }

    /**
     * The left layer starts at −1.4 × the left cloud's k() and the right layer at the panel's k().
     * Both tweens use 1.7 and share one Timeline with onComplete attached. Drift amplitude scales
     * with each cloud's k(): a k() of 600 gives 0.9.
     */
    public void show (AnimationManager anim, aurelienribon.tweenengine.TweenManager tweenManager, aurelienribon.tweenengine.TweenCallback onComplete) {
		a(true);

        leftOffset.a(-leftCloud.k() * 1.4f, 0);
        rightOffset.a(k(), 0);

        ((Timeline) Timeline.q()
            .a(aurelienribon.tweenengine.Tween.a(leftOffset, 1, 1.7f).d(0))
            .a(aurelienribon.tweenengine.Tween.a(rightOffset, 1, 1.7f).d(0))
        .a(onComplete)).a(tweenManager);

        leftCloud.offset.amplitude = leftCloud.k() * 0.0015f;
        leftCloud.offset.speed = 0.2f;
        leftCloud.offsetDriver.amplitude = 0.015f;
        leftCloud.offsetDriver.speed = 0.2f;

        rightCloud.offset.amplitude = rightCloud.k() * 0.0015f;
        rightCloud.offset.speed = 0.2f;
        rightCloud.offsetDriver.amplitude = 0.015f;
        rightCloud.offsetDriver.speed = 0.2f;

        anim.startCloudDrift(leftCloud.offset, leftCloud.offsetDriver);
        anim.startCloudDrift(rightCloud.offset, rightCloud.offsetDriver);
    }

    /**
     * The offsets are added only around the draw call and removed afterwards, so between draws the
     * actors keep their unshifted positions and D's layout is undisturbed.
     */
    @Override
    public void a (com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
    {
		l_();

		// push actors forward
		for (int i = 0; i < leftActors.b; i++) {
			leftActors.a(i).b(leftOffset.d, leftOffset.e);
		}

		for (int i = 0; i < rightActors.b; i++) {
			rightActors.a(i).b(rightOffset.d, rightOffset.e);
		}

		// draw and reset
		b(batch, parentAlpha);

		for (int i = 0; i < leftActors.b; i++) {
			leftActors.a(i).b(-leftOffset.d, -leftOffset.e);
		}

		for (int i = 0; i < rightActors.b; i++) {
			rightActors.a(i).b(-rightOffset.d, -rightOffset.e);
		}
	}
}
