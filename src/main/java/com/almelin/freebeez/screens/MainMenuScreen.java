/*
 * Runs the animated main menu: it draws a world scene through its own camera and SpriteBatch, and
 * puts scene2d widgets for play, login and settings on top. The plain constructor starts in
 * RUNNING. The SplashScreen constructor starts in INTRO, reuses the splash camera, logo,
 * background and title image, and plays a scripted timeline whose final callback calls
 * startRunning. buildLayout must run first in both, because it creates the camera, batch,
 * tweenManager, sprites, particles and widgets that everything else uses. Each frame advances
 * tweenManager scaled by speedScale, spawns and culls pooled Bubble objects while RUNNING, and
 * draws world sprites, then the stage, then foreground particles. Resizing recomputes cameraMinX
 * and layoutOffsetX from the aspect ratio.
 */
package com.almelin.freebeez.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Musics;
import com.almelin.freebeez.PendingReward;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.ProgressListener;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.animation.Bubble;
import com.almelin.freebeez.animation.BubblePool;
import com.almelin.freebeez.animation.Particle;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.firebase.Firebase;
import com.almelin.freebeez.platform.Episode;
import com.almelin.freebeez.tween.TweenConfig;
import com.almelin.freebeez.widgets.InstructionsPanel;
import com.almelin.freebeez.widgets.TutorialDialog;
import com.almelin.freebeez.widgets.PlayButton;
import com.almelin.freebeez.widgets.WelcomeBanner;
import com.almelin.freebeez.widgets.DailyRewardWidget;
import com.almelin.freebeez.widgets.NewsPanel;
import com.almelin.freebeez.widgets.FacebookLoginPanel;
import com.almelin.freebeez.widgets.FadePanel;
import com.almelin.freebeez.widgets.SwitchImageButton;

import java.util.Random;

public class MainMenuScreen extends BaseScreen {
    private enum State {
        INTRO,
        RUNNING
    }
    /**
     * Created in buildLayout and released in e() through batch.c(); the per-frame method draws
     * world sprites and foreground particles with it in two separate passes.
     */
    private SpriteBatch batch;
    /**
     * Seconds until the next spawnBird call; it counts down only in RUNNING, starts at 2.0 in
     * startRunning and is then reset to a value between 0.1 and 1.6.
     */
    private float spawnTimer;
    private Random random;
    /**
     * Eight particles built in buildLayout. Index 0 is drawn with the world sprites under the
     * stage; indices 1 to 7 are drawn after the stage, over the widgets.
     */
    private Particle [] particles;
    SwitchImageButton loginButton;

    OrthographicCamera viewport;
    BubblePool bubblePool;
    /**
     * Bubbles taken from bubblePool that are updated and drawn each RUNNING frame; the per-frame
     * method hands each one back to the pool once it leaves the camera bounds.
     */
    Array<Bubble> activeBubbles;
    Sprite backdropSprite;

    private Particle[] flyingBirds;
    Sprite[] foregroundSprites;

    private com.badlogic.gdx.scenes.scene2d.ui.Button logoutButton;
    /**
     * Counts openings of the settings menu; the seventh opening resets it to zero and, outside
     * release builds, toggles dev mode.
     */
    private int settingsTapCount;
    private int secretTapCount;
    /**
     * Horizontal offset in stage units added to the play, settings and login button positions when
     * the screen is narrower than aspectThreshold, or in demo mode; zero otherwise.
     */
    private float layoutOffsetX;

    private TutorialDialog errorLabel;
    private DailyRewardWidget introBanner;
    private FadePanel fadePanel;
    /**
     * Set in buildLayout when the Facebook hint panel is created; the first RUNNING frame clears
     * it and starts the panel's fade actions, so they run once.
     */
    private boolean fadeInPending;
    /**
     * The one manager for every tween this screen builds. The per-frame method advances it by
     * speedScale times the frame time, so the intro runs 1.5 times faster than the running menu.
     */
    TweenManager tweenManager;

    WelcomeBanner profileImage;

    /**
     * World-unit factor used with the aspect gap in the resize method: a ratio 0.1 below
     * aspectThreshold moves cameraMinX by 0.5.
     */
    private final float baseZoom = 10f;
    private final float baseOffset = 0f;
    /**
     * Shift of -2 world units applied in demo mode to the episode and side sprites in buildLayout
     * and to the mascot path in birdCallback, so they stay aligned.
     */
    private final float hideOffset = -2f;
    private final float designWidth = 250f;
    private final float designHeight = 226f;
    private final float introScale = 1.5f;
    private final float flyInSpeed = 0.3f;
    private final float stepDelay = 0.12f;
    /**
     * Width-to-height ratio below which the resize method offsets the camera and the widgets; at
     * 1.53 or above both offsets are zero unless in demo mode.
     */
    private final float aspectThreshold = 1.53f;

    /**
     * Builds one random cycle of type-11 tweens for whichever sprite set matches the current
     * state: the nine intro sprites in INTRO, the three foreground sprites in RUNNING. The
     * callback passes itself into one tween of the chain it builds, so the animation keeps coming
     * back here; in any other state it builds nothing.
     */
    private final TweenCallback introCallback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            // Both values are recomputed each time the callback fires, so every cycle gets fresh
            // values from MathUtils.e. The delays inside the chain are fractions of animDuration,
            // for example 0.2, 0.3 and 0.4 of it.
            float animDuration = 1.5f + MathUtils.e(1.0f);
            float angle = 1.0f + MathUtils.e(5.0f);
            // introSprites exists only after the splash constructor fills it, so this branch needs
            // state to be INTRO only on that path; the plain constructor sets RUNNING before
            // buildLayout registers this callback.
            if (state == State.INTRO) {
                Timeline.q()
                        .a(Tween.a(introSprites[0], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(0.4f * animDuration).b(1, 0.0f))
                        .a(Tween.a(introSprites[1], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).b(1, 0.0f).a(introCallback))
                        .a(Tween.a(introSprites[2], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(animDuration * 0.2f).b(1, 0.0f))
                        .a(Tween.a(introSprites[3], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(animDuration * 0.3f).b(1, 0.0f))
                        .a(Tween.a(introSprites[4], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).b(1, 0.0f))
                        .a(Tween.a(introSprites[5], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(animDuration * 0.2f).b(1, 0.0f))
                        .a(Tween.a(introSprites[6], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(0.4f * animDuration).b(1, 0.0f))
                        .a(Tween.a(introSprites[7], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).b(1, 0.0f))
                        .a(Tween.a(introSprites[8], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(animDuration * 0.2f).b(1, 0.0f))
                        .a(tweenManager);
            } else if (state == State.RUNNING) {
                // The RUNNING branch hands introCallback on through foregroundSprites[0], so once
                // startRunning switches the state the same callback keeps animating the three
                // foreground sprites instead of the intro ones.
                Timeline.q()
                        .a(Tween.a(foregroundSprites[0], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).b(1, 0.0f).a(introCallback))
                        .a(Tween.a(foregroundSprites[1], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(animDuration * 0.2f).b(1, 0.0f))
                        .a(Tween.a(foregroundSprites[2], 11, animDuration).d(angle).a(aurelienribon.tweenengine.a.k.c).a(animDuration * 0.3f).b(1, 0.0f))
                        .a(tweenManager);
            }
        }
    };

    Sprite[] sideSprites;
    /**
     * Builds a type-7 tween on the two side sprites with a fresh delay around 2.5, duration around
     * 0.1 and second value just below 0.93. The first tween carries the callback back into the
     * chain.
     */
    private final TweenCallback cloudCallback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            float delay = 2.5f + MathUtils.e(0.3f);
            float duration = 0.1f + MathUtils.e(0.02f);
            float scaleY = 0.93f - MathUtils.e(0.02f);
            // The second side sprite's delay is the first's plus half the duration, so with a
            // duration of 0.1 it starts 0.05 later than the first.
            Timeline.q()
                    .a(Tween.a(sideSprites[0], 7, duration).a(1f, scaleY).a(aurelienribon.tweenengine.a.k.c).a(delay).b(3, 0.0f).a(cloudCallback))
                    .a(Tween.a(sideSprites[1], 7, duration).a(1f, scaleY).a(aurelienribon.tweenengine.a.k.c).a(delay + duration * 0.5f).b(3, 0.0f))
                    .a(tweenManager);
        }
    };

    /**
     * Builds one type-3 tween on the mascot through the waypoints below, with a duration around
     * 0.8 and a fresh offset each time. It passes itself back in, so once startRunning has
     * registered it the mascot keeps looping.
     */
    private final TweenCallback birdCallback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            float duration = 0.8f + MathUtils.e(0.1f);
            float offset = MathUtils.e(0.2f);
            // In demo mode every x coordinate of the path moves by hideOffset, so the first point
            // -3 becomes -5, matching the demo shift of the episode and side sprites in
            // buildLayout.
            float shift = isDemo ? hideOffset : 0.0f;
            Tween.a(mascot, 3, duration)
                    .a(-3.0f + shift, -3.0f)
                    .c(-2.0f + offset + shift, -4.0f - offset)
                    .c(-3.0f - offset + shift, -4.0f - offset * 0.5f)
                    .c(shift + -2.0f, -3.0f)
                    .a(aurelienribon.tweenengine.a.g.a)
                    .a(birdCallback)
                    .a(tweenManager);
        }
    };

    /**
     * INTRO or RUNNING. It picks the sprite set for introCallback and the draw branch in the
     * per-frame method. While RUNNING, bubbles spawn, widgets are laid out in the resize method
     * and the stage is drawn.
     */
    State state;
    /**
     * Read in buildLayout to grey out and disable the play button; both constructors set it before
     * calling buildLayout for that reason.
     */
    private boolean showIntro;
    /**
     * Camera height in world units. buildLayout reads it to size the camera, so each constructor
     * sets it first: 10 for the plain path, the splash camera's k for the splash path.
     */
    private float viewHeight2;

    Sprite episodeSprite;

    private InstructionsPanel helpPanel;

    /**
     * Upper bound on the camera's a.a value while drawing; the resize method sets it to 0 or to a
     * negative value for narrow screens.
     */
    private float cameraMinX;
    /**
     * True only after the splash constructor finishes. The first RUNNING frame where the user is
     * signed in, logged in and an Episode instance exists shows the welcome banner and clears it;
     * a tap on the login button clears it too.
     */
    private boolean avatarPending;
    private com.badlogic.gdx.scenes.scene2d.ui.Button musicButton;
    private NewsPanel newsPanel;

    /**
     * Direct entry without a splash: starts in RUNNING, creates a fresh mascot and background
     * image, and calls startRunning at once.
     */
    public MainMenuScreen() {
        state = State.RUNNING;
        showIntro = false;
        // With a height of 10, buildLayout sizes the camera as 10 by 10 times stage.k()/stage.l().
        viewHeight2 = 10.0f;
        // Must come before the mascot and background setup below, because those use tweenManager
        // and viewport, which buildLayout creates.
        buildLayout();
        if (!Musics.MusicEnum.BACKGROUND.isPlaying())
            Musics.MusicEnum.BACKGROUND.play();
        mascot = new Bubble();
        // The mascot's second size is 4 scaled by the first frame's s()/r() ratio, so a frame with
        // s 50 and r 100 gives 2. The tweenManager passed here is the one buildLayout just
        // created.
        mascot.init(GameAssets.beeAnimFrames, -3.0f, -3.0f, 4f, 4f * GameAssets.beeAnimFrames.a(0).s() / (float)GameAssets.beeAnimFrames.a(0).r(),0.102f,0.056155507f,tweenManager,0.0f);
        mascot.start();
        stage4 = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.backgroundImage);
        // Puts viewport.a at the origin; the splash constructor copies the splash camera's value
        // instead, so the intro continues from where the splash stopped.
        viewport.a.a(0.0f,0.0f,0.0f);
        // Runs the RUNNING setup: mascot loop, bubbles, input and layout. It needs the mascot
        // created above, because birdCallback tweens it.
        startRunning();
        // Set after startRunning so the welcome banner check in the per-frame method never fires
        // on this path.
        avatarPending = false;
    }

    /**
     * Entry after the splash: it takes over the splash's camera height, camera value, logo,
     * background and title image, then scripts the intro. That script ends in startRunning, which
     * switches to RUNNING.
     */
    public MainMenuScreen(SplashScreen splash) {
        state = State.INTRO;
        showIntro = true;
        // Reused so that the camera built in buildLayout has the same height as the splash camera.
        viewHeight2 = splash.camera.k;
        buildLayout();
        if (!Musics.MusicEnum.BACKGROUND.isPlaying())
            Musics.MusicEnum.BACKGROUND.play();
        viewport.a.a(splash.camera.a);

        mascot = splash.logo;
        // The splash logo keeps animating, but from here on it must be driven by this screen's
        // tweenManager, the one the per-frame method advances.
        mascot.setTweenManager(tweenManager);
        logoSprite = splash.background;
        stage4 = splash.titleImage;
        // Nine background sprites drawn only in INTRO and animated by introCallback; they are
        // filled after buildLayout, which is why introCallback checks the state before using them.
        introSprites = new Sprite[9];
        introSprites[0] = new Sprite(GameAssets.altForegroundRegion);
        introSprites[1] = new Sprite(GameAssets.altForegroundRegion);
        introSprites[2] = new Sprite(GameAssets.foregroundRegion);
        introSprites[3] = new Sprite(GameAssets.altForegroundRegion);
        introSprites[4] = new Sprite(GameAssets.altForegroundRegion);
        introSprites[5] = new Sprite(GameAssets.foregroundRegion);
        introSprites[6] = new Sprite(GameAssets.foregroundRegion);
        introSprites[7] = new Sprite(GameAssets.foregroundRegion);
        introSprites[8] = new Sprite(GameAssets.altForegroundRegion);
        // They form three groups of three at x near -18, -11 and -3, along the path the intro
        // timeline moves the mascot and camera through.
        introSprites[0].a(-17.9f, -2.7f, 1.8f, 1.8f);
        introSprites[1].a(-19.2f, -2.8f, 1.4f, 1.4f);
        introSprites[2].a(-18.7f, -3.5f, 1.5f, 1.5f);
        introSprites[3].a(-10.3f,3.1f,1.3f,1.3f);
        introSprites[4].a(-11.3f,3.4f,0.8f,0.8f);
        introSprites[5].a(-10.9f,2.9f,1f,1f);
        introSprites[6].a(-2.3f,-1f,2f,2f);
        introSprites[7].a(-3.5f,-1.2f,1.1f,1.1f);
        introSprites[8].a(-2.6f,-1.6f,1.4f,1.4f);
        // Every intro sprite gets the same d arguments, half its g() and minus twice its h(), as
        // foregroundSprites do in buildLayout, so both sets respond alike to the type-11 tweens.
        for(int i=0; i<introSprites.length;i++)
            introSprites[i].d(introSprites[i].g()/2,-2f*introSprites[i].h());

        // The first three intro sprites have their type-12 value set to 0 and then taken to 1 over
        // 1.5 seconds, while the other six keep their initial value.
        Timeline.p().
            a(Tween.a(introSprites[0], 12).d(0.0f)).
            a(Tween.a(introSprites[1], 12).d(0.0f)).
            a(Tween.a(introSprites[2], 12).d(0.0f)).s().
            a(Tween.a(introSprites[0], 12, 1.5f).d(1.0f)).
            a(Tween.a(introSprites[1], 12, 1.5f).d(1.0f)).
            a(Tween.a(introSprites[2], 12, 1.5f).d(1.0f)).t().a(tweenManager);

        // Makes the intro run 1.5 times faster: with a 1/60 s frame, tweenManager and the mascot
        // advance by 0.025 s. startRunning sets it back to 1.0. The sequence below takes the
        // logo's type-12 value to 0, tweens the viewport with types 17 and 3, flies the mascot
        // through four type-3 legs, scales it with type 7 and swings it with type 11. It plays the
        // two buzz sounds at 0.2 and 2.5, and its final callback calls startRunning.
        speedScale = 1.5f;
        // Sequence
        Timeline.p().
                a(Tween.a(logoSprite, 12, 0.3f).d(0.0f)).s().
                a(Tween.a(viewport, 17, 1.5f).d(10).a(1.4f)).
                a(Timeline.p().
                        a(Tween.a(viewport, 3, 1.5f).a(-13.0f, 0.0f).a(1.4f)).
                        a(Tween.a(viewport, 3, 3f).a(0.0f, 0.0f))).
                a(Timeline.p().
                        a(Tween.a(mascot, 3, 0.9f).a(-22.2f, -2.6f)).
                        a(Tween.a(mascot, 3, 1.5f).a(-21.7f, -3.4f).c(-21.5f, -3.2f).c(-21.0f, -2.3f)).
                        a(Tween.a(mascot, 3, 1.2f).a(-13.0f, 1.7f).c(-13.1f, 1.8f)).
                        a(Tween.a(mascot, 3, 1.3f).a(10.0f, -4.0f).c(-12.5f, 1.0f)))
                .a(Timeline.p().
                        a(Tween.a(mascot, 7, 1.5f).a(0.5f, 0.5f).a(2.4f)).
                        a(Tween.a(mascot, 7, 1.0f).a(1.0f, 1.0f))).
                a(Timeline.p().
                        a(Tween.a(mascot, 11, 0.9f).d(5.0f)).
                        a(Tween.a(mascot, 11, 1.5f).d(10.0f).f(0.0f)).
                        a(Tween.a(mascot, 11, 1.5f).d(10.0f).f(-10.0f).f(0.0f)).
                        a(Tween.a(mascot, 11, 1.0f).d(-10.0f))).
                a(Tween.b(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        Sounds.SoundEnum.BUZZ1.play(0.15f);
                    }
                }).a(0.2f)).
                a(Tween.b(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        Sounds.SoundEnum.BUZZ2.play(0.3f);
                    }
                }).a(2.5f)).t().
                a(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        startRunning();
                    }
                })
                .a(tweenManager);
        // Twenty particles that exist only on the splash path; they start far to the left, between
        // x -75 and -60, and the timeline below drives their velocity. The per-frame method checks
        // flyingBirds for null because the plain constructor never fills it.
        flyingBirds = new Particle[20];
        flyingBirds [0] = new Particle(0,0.04f,0.6f,-75.0f,-5.0f);
        flyingBirds [1] = new Particle(1,0.04f,0.6f,-72.0f,-4.0f);
        flyingBirds [2] = new Particle(2,0.04f,0.6f,-71.0f,-7.0f);
        flyingBirds [3] = new Particle(3,0.04f,0.6f,-67.0f,-2.0f);
        flyingBirds [4] = new Particle(4,0.04f,0.6f,-70.0f,-3.0f);
        flyingBirds [5] = new Particle(5,0.04f,0.6f,-72.0f,0.0f);
        flyingBirds [6] = new Particle(6,0.04f,0.6f,-60.0f,2.0f);
        flyingBirds [7] = new Particle(7,0.04f,0.6f,-63.0f,2.0f);
        flyingBirds [8] = new Particle(8,0.04f,0.6f,-63.0f,-2.0f);
        flyingBirds [9] = new Particle(9,0.04f,0.6f,-63.0f,12.0f);
        flyingBirds [10] = new Particle(10,0.04f,0.6f,-64.0f,8.0f);
        flyingBirds [11] = new Particle(11,0.04f,0.6f,-62.0f,4.0f);
        flyingBirds [12] = new Particle(12,0.04f,0.6f,-60.0f,3.0f);
        flyingBirds [13] = new Particle(13,0.04f,0.6f,-66.0f,3.0f);
        flyingBirds [14] = new Particle(14,0.04f,0.6f,-64.0f,9.0f);
        flyingBirds [15] = new Particle(15,0.04f,0.6f,-64.0f,4.0f);
        flyingBirds [16] = new Particle(16,0.04f,0.6f,-61.0f,2.0f);
        flyingBirds [17] = new Particle(17,0.04f,0.6f,-60.0f,-3.0f);
        flyingBirds [18] = new Particle(18,0.04f,0.6f,-61.0f,12.0f);
        flyingBirds [19] = new Particle(19,0.04f,0.6f,-61.0f,-2.0f);

        // Each bird gets its own group of velocity tweens, delayed by 0.4 to 2.8 seconds so that
        // they leave in a staggered order. Birds 0 to 8 get three steps, the last with a large
        // second value between 225 and 335; birds 9 to 19 get two steps.
        Timeline.q().
                r().
                a(Tween.a(flyingBirds[0].velocity,3).a(40.0f,-10.0f).a(0.4f)).
                a(Tween.a(flyingBirds[0].velocity,3,1.5f).a(17.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[0].velocity,3,2f).a(2.0f,330.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[1].velocity,3).a(41.0f,-15.0f).a(0.4f)).
                a(Tween.a(flyingBirds[1].velocity,3,1.7f).a(16.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[1].velocity,3,2f).a(2.0f,335.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[2].velocity,3).a(42.0f,-15.0f).a(0.5f)).
                a(Tween.a(flyingBirds[2].velocity,3,1.7f).a(16.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[2].velocity,3,2.3f).a(2.0f,335.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[3].velocity,3).a(43.0f,-12.0f).a(0.45f)).
                a(Tween.a(flyingBirds[3].velocity,3,1.7f).a(6.3f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[3].velocity,3,2.3f).a(1.3f,225.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[4].velocity,3).a(47.0f,-8.0f).a(0.55f)).
                a(Tween.a(flyingBirds[4].velocity,3,1.8f).a(7.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[4].velocity,3,2.2f).a(1.3f,285.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[5].velocity,3).a(52.0f,-11.0f).a(0.75f)).
                a(Tween.a(flyingBirds[5].velocity,3,1.85f).a(8.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[5].velocity,3,2.1f).a(1.3f,305.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[6].velocity,3).a(38.0f,-11.0f).a(1.8f)).
                a(Tween.a(flyingBirds[6].velocity,3,1.8f).a(11.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[6].velocity,3,2.0f).a(1.0f,325.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[7].velocity,3).a(38.0f,-11.0f).a(1.7f)).
                a(Tween.a(flyingBirds[7].velocity,3,1.8f).a(11.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[7].velocity,3,2.0f).a(1.0f,325.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[8].velocity,3).a(39.0f,-11.0f).a(1.6f)).
                a(Tween.a(flyingBirds[8].velocity,3,1.8f).a(11.0f,0.0f).a(aurelienribon.tweenengine.a.g.a)).
                a(Tween.a(flyingBirds[8].velocity,3,2.0f).a(1.0f,325.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[9].velocity,3).a(39.0f,-11.0f).a(1.9f)).
                a(Tween.a(flyingBirds[9].velocity,3,1.8f).a(11.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[10].velocity,3).a(41.0f,-9.0f).a(2.0f)).
                a(Tween.a(flyingBirds[10].velocity,3,1.8f).a(9.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[11].velocity,3).a(43.0f,-7.0f).a(2.12f)).
                a(Tween.a(flyingBirds[11].velocity,3,1.8f).a(10.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[12].velocity,3).a(38.0f,-8.0f).a(2.3f)).
                a(Tween.a(flyingBirds[12].velocity,3,1.8f).a(12.0f,-3.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[13].velocity,3).a(40.0f,-9.0f).a(2.4f)).
                a(Tween.a(flyingBirds[13].velocity,3,1.8f).a(10.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[14].velocity,3).a(43.0f,-7.0f).a(2.5f)).
                a(Tween.a(flyingBirds[14].velocity,3,1.8f).a(9.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[15].velocity,3).a(38.0f,-8.0f).a(2.6f)).
                a(Tween.a(flyingBirds[15].velocity,3,1.8f).a(12.0f,-3.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[16].velocity,3).a(40.0f,-9.0f).a(2.7f)).
                a(Tween.a(flyingBirds[16].velocity,3,1.8f).a(10.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[17].velocity,3).a(40.0f,-9.0f).a(2.6f)).
                a(Tween.a(flyingBirds[17].velocity,3,1.8f).a(10.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[18].velocity,3).a(43.0f,-7.0f).a(2.4f)).
                a(Tween.a(flyingBirds[18].velocity,3,1.8f).a(10.0f,-5.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().r().
                a(Tween.a(flyingBirds[19].velocity,3).a(38.0f,-8.0f).a(2.8f)).
                a(Tween.a(flyingBirds[19].velocity,3,1.8f).a(12.0f,-3.0f).a(aurelienribon.tweenengine.a.g.a)).
                t().a(tweenManager);
        // Each bird's type-12 value goes to 0 over 0.6 seconds after a 5.7 second delay, ending
        // the flock near the end of the intro.
        for(int i=0;i<flyingBirds.length;i++) {
            Tween.a(flyingBirds[i],12,0.6f).d(0.0f).a(5.7f)
                    .a(aurelienribon.tweenengine.a.g.a).a(tweenManager);
        }
        // The eight particles are first reset with e(0.0f), then their type-12 value is taken to
        // 0.98 over 0.6 seconds after 5.3 seconds, the value the particles were built with.
        for(int i=0;i<particles.length;i++) {
            particles[i].e(0.0f);
            Tween.a(particles[i],12,0.6f).d(0.98f).a(5.3f)
                    .a(aurelienribon.tweenengine.a.g.a).a(tweenManager);
        }
        // Arms the one-time welcome banner check in the per-frame method; the plain constructor
        // leaves it false.
        avatarPending = true;
    }

    /**
     * Creates everything both constructors share: camera, batch, tween manager, world sprites,
     * particles and every widget with its listeners, then adds the widgets to the inherited stage.
     * It reads showIntro and viewHeight2, so the constructors must set those first.
     */
    private void buildLayout() {
        // Camera height is viewHeight2 and its width follows the stage ratio, so for a 10-unit
        // height and a ratio of 1.6 the width is 16.
        viewport = new com.badlogic.gdx.graphics.OrthographicCamera(viewHeight2 * stage.k() / stage.l(), viewHeight2);
        batch = new SpriteBatch();
        batch.a(viewport.f);
        Gdx.input.b(false);
        // Created before any tween below is registered; the Tween.b calls at 395 and 404 need it.
        tweenManager = new TweenManager();
        random = new Random();

        // Bubbles are reused through this pool; activeBubbles starts with room for 3 and grows as
        // bubbles spawn.
        bubblePool = new BubblePool();
        activeBubbles = new Array<Bubble>(3);

        // Bubbles and birds are spawned from points on this sprite; spawnBubble and spawnBird read
        // its e(), f(), g() and h().
        episodeSprite = GameAssets.skin.f("skin/episodeButton.up");
        // Second size is 10.25 scaled by the region's s()/r() ratio; the same pattern sizes the
        // backdrop and side sprites below.
        episodeSprite.a(1.9f,-13.5f,10.25f,10.25f * episodeSprite.s() / (float)episodeSprite.r());
        backdropSprite = new Sprite(GameAssets.backdrop);
        float scale = 8.8f;
        backdropSprite.a(-7.6f,-2.6f,scale,scale * backdropSprite.s() / (float)backdropSprite.r());
        // Three sprites drawn in RUNNING and animated by introCallback's RUNNING branch.
        foregroundSprites = new Sprite[3];
        foregroundSprites[0] = new Sprite(GameAssets.foregroundRegion);
        foregroundSprites[1] = new Sprite(GameAssets.foregroundRegion);
        foregroundSprites[2] = new Sprite(GameAssets.altForegroundRegion);
        foregroundSprites[0].a(-6.3f, -4.0f, 2.0f, 2.0f);
        foregroundSprites[1].a(-7.5f, -4.2f, 1.1f, 1.1f);
        foregroundSprites[2].a(-6.6f, -4.6f, 1.4f, 1.4f);
        for(int i=0; i<foregroundSprites.length;i++)
            foregroundSprites[i].d(foregroundSprites[i].g()/2,-2f*foregroundSprites[i].h());

        // Starts the introCallback loop once here; after that the callback keeps scheduling
        // itself.
        Tween.b(introCallback).a(tweenManager);
        sideSprites = new Sprite[2];
        sideSprites[0] = new Sprite(GameAssets.sideRegion);
        sideSprites[1] = new Sprite(GameAssets.altSideRegion);
        sideSprites[0].a(0.1f,-5.2f,1.44f,1.44f * sideSprites[0].s() / (float)sideSprites[0].r());
        sideSprites[1].a(-0.75f,-5.2f,1.17f,1.17f * sideSprites[1].s() / (float)sideSprites[1].r());
        // Both side sprites get d arguments of half their g() and 0 before cloudCallback starts
        // their type-7 loop.
        sideSprites[0].d(sideSprites[0].g()/2,0.0f);
        sideSprites[1].d(sideSprites[1].g()/2,0.0f);

        // Starts the side-sprite loop once; cloudCallback then schedules every later cycle itself.
        Tween.b(cloudCallback).a(tweenManager);
        // All eight particles share 0.04 and 0.98 and spread across x from -8 to 8.5. startRunning
        // later derives each one's velocity tweens from its position.
        particles = new Particle[8];
        particles[0] = new Particle(0,0.04f,0.98f,-8.0f,3.0f);
        particles[1] = new Particle(1,0.04f,0.98f,-7.0f,-4.0f);
        particles[2] = new Particle(2,0.04f,0.98f,-3.0f,-4.0f);
        particles[3] = new Particle(3,0.04f,0.98f,1.0f,4.0f);
        particles[4] = new Particle(4,0.04f,0.98f,1.0f,-3.0f);
        particles[5] = new Particle(5,0.04f,0.98f,3.0f,0.0f);
        particles[6] = new Particle(6,0.04f,0.98f,7.0f,3.5f);
        particles[7] = new Particle(7,0.04f,0.98f,8.5f,-2.0f);

        // Play button
        settingsTapCount = 0;
        playButton = new PlayButton();
        // Square of 0.225 times viewHeight, for example 162 when viewHeight is 720.
        playButton.c(viewHeight * 0.225f,viewHeight * 0.225f);
        playButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignores taps until Progress.current is loaded. When login is required and the
                // user is not logged in, it only plays the click sound. Otherwise it opens
                // EpisodeScreen with this screen and calls e(), which runs batch.c().
                if (Progress.current != null) {
                    Sounds.SoundEnum.BUTTON_CLICK.play();
                    if (!Settings.requireLogin || Globals.firebase.isLoggedIn()) {
                        ((Game) Gdx.app.a()).setScreen(new EpisodeScreen(MainMenuScreen.this));
                        MainMenuScreen.this.e();
                    }
                }
            }
        });

        // During the intro the play button is greyed and untouchable until Progress reports a
        // change through the listener; without the intro it stays enabled.
        if (showIntro && !Progress.notifying) {
            playButton.a(Touchable.disabled);
            playButton.H.b(0.5f,0.5f,0.5f,1.0f);
            Progress.addListener(new ProgressListener() {
                @Override
                public void onProgressChanged() {
                    playButton.a(Touchable.enabled);
                    playButton.H.b(1.0f,1.0f,1.0f,1.0f);
                }
            });
            if (Progress.notifying) {
                playButton.a(Touchable.enabled);
                playButton.H.b(1.0f,1.0f,1.0f,1.0f);
            }
        }

        // Holds the facebook logout failure message; it is added to the stage and sized in the
        // resize method.
        errorLabel = new TutorialDialog("Facebook logout failed. Please try again later.","blackMediumSmall");
        FacebookLoginPanel fbPanel = new FacebookLoginPanel(viewWidth,viewHeight,isDemo);
        // Facebook login reuses the panel's own button. Every other type gets a play-games style
        // button that only GOOGLE_PLAY_GAMES wires to sign-in; for the remaining types it gets
        // a(false).
        switch (Globals.firebase.getLoginType()) {
            case FACEBOOK:
                loginButton = fbPanel.loginButton;
                break;
            default:
                loginButton = new SwitchImageButton(GameAssets.skin,"offsetStyle","skin/playGamesButton.up","skin/playGamesButton.down");
                if(Globals.firebase.getLoginType() == Firebase.LoginType.GOOGLE_PLAY_GAMES) {
                    loginButton.setOffsets(0.024f, 0.24f, 0.676f, 0.892f, 0.12831858f, 0.5442478f, 0.960177f);
                    loginButton.a(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            Sounds.SoundEnum.BUTTON_CLICK.play();
                            // Clears the earlier decline and saves it before signing in, so the
                            // saved setting already reflects the attempt when the async sign-in
                            // ends in refreshLoginState.
                            Settings.hasDeclinedLogin = false;
                            Settings.save();
                            Globals.firebase.signInAsync(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLoginState();
                                }
                            }, true);
                        }
                    });
                } else {
                    loginButton.a(false);
                }
                break;
        }
        loginButton.c(viewHeight * 0.11f, viewHeight * 0.11f);
        // Applies to every login type: any tap on the login button clears avatarPending, so the
        // welcome banner is not shown after a manual login.
        loginButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                avatarPending = false;
            }
        });
        fbPanel.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                refreshLoginState();
            }
        });
        // The flag passed is true only when a login type is configured and the user is not yet
        // logged in; it is read back with h() on the next line.
        loginButton.a(Globals.firebase.getLoginType() != Firebase.LoginType.NO_LOGIN && !Globals.firebase.isLoggedIn());
        // The hint panel is created only for Facebook when the login button has been flagged and
        // the hint has not been shown; its fade is started later, in the first RUNNING frame.
        if (loginButton.h() && Globals.firebase.getLoginType() == Firebase.LoginType.FACEBOOK && !Settings.facebookHintShown) {
            fadePanel = new FadePanel();
            stage.b(fadePanel);
            fadeInPending = true;
        }
        introBanner = new DailyRewardWidget(isDemo);

        // The news panel is built only for a non-null user id with at least one pending reward;
        // every later use checks newsPanel for null.
        String episodeName = Globals.platform.getUserId();
        // Show the news panel only when there are pending entries
        if (episodeName != null) {
            Array rewards = PendingReward.pendingFor(episodeName);
            if (rewards.b > 0) {
                newsPanel = new NewsPanel(rewards);
            }
        }
        // Settings
        menuTable = new Table(GameAssets.skin);
        // Each toggle button starts from the saved setting, flips it on click and saves right
        // away; the music toggle also fades the music in or out to match.
        final com.badlogic.gdx.scenes.scene2d.ui.Button soundButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin,"soundButton");
        soundButton.d(Settings.soundEnabled);
        soundButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Settings.soundEnabled = !Settings.soundEnabled;
                Sounds.SoundEnum.BUTTON_CLICK.play();
                Settings.save();
            }
        });
        musicButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin,"musicButton");
        musicButton.d(Settings.musicEnabled);
        musicButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Settings.musicEnabled = !Settings.musicEnabled;
                Sounds.SoundEnum.BUTTON_CLICK.play();
                Settings.save();
                if (Settings.musicEnabled)
                    Musics.fadeIn();
                else
                    Musics.fadeOut();
            }
        });

        // The tilt button gets Settings.tiltSupported passed to a(), and it is only added to the
        // menu when tilt is supported.
        final com.badlogic.gdx.scenes.scene2d.ui.Button tiltButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin,"tiltModeButton");
        tiltButton.a(Settings.tiltSupported);
        tiltButton.d(Settings.tiltMode);
        tiltButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.play();
                Settings.tiltMode = !Settings.tiltMode;
                Settings.save();
            }
        });
        helpPanel = new InstructionsPanel(isDemo);

        // Closes the settings menu before showing the first help page.
        com.badlogic.gdx.scenes.scene2d.ui.Button instructionsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin,"instructionsButton");
        instructionsButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.play();
                hideMenu();
                helpPanel.showFirstPage();
            }
        });
        // The logout button exists only when Settings.showLogoutButton is set; refreshLoginState
        // and onLogoutComplete use it, and the menu row below is added under the same flag.
        if(Settings.showLogoutButton) {
            logoutButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "playGamesLogoutButton");
            logoutButton.a(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Sign-out runs on a new thread: Progress.startSync is called first, then
                    // signOut, whose callback runs onLogoutComplete.
                    Sounds.SoundEnum.BUTTON_CLICK.play();
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Progress.startSync();
                            Globals.firebase.signOut(new Runnable() {
                                @Override
                                public void run() {
                                    onLogoutComplete();
                                }
                            });
                        }
                    })).start();
                }
            });
            logoutButton.a(Globals.firebase.isLoggedIn());
        }
        com.badlogic.gdx.scenes.scene2d.ui.Button closeButton = null;
        com.badlogic.gdx.scenes.scene2d.ui.Button fbLogoutButton = null;
        // Dev-mode-only buttons: one jumps straight into GameScreen(1, false, false, true), the
        // other sets facebookLogoutRequested and closes the menu.
        if (Settings.isDevMode()) {
            closeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "closeButton2");
            closeButton.a(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.play();
                    ((Game) Gdx.app.a()).setScreen(new GameScreen(1, false, false, true));
                    MainMenuScreen.this.e();
                }
            });
            fbLogoutButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "fbLogoutButton");
            fbLogoutButton.a(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.play();
                    Settings.facebookLogoutRequested = true;
                    hideMenu();
                }
            });
        }

        Label versionLabel = new Label("v1.3.0",GameAssets.skin,"blackTiny");
        // Space of 0.03 times viewHeight given to the version label row at the bottom of the menu.
        float spacer = viewHeight * 0.03f;
        // Each button row is 0.12 times viewHeight, for example 86.4 when viewHeight is 720;
        // layoutMenu sizes the table from this same step.
        if (Settings.tiltSupported)
            menuTable.d(tiltButton).a(viewHeight * 0.12f).j();
        menuTable.d(soundButton).a(viewHeight * 0.12f).j();
        menuTable.d(musicButton).a(viewHeight * 0.12f).j();
        menuTable.d(instructionsButton).a(viewHeight * 0.12f).j();
        // The logout row is added at 0 for its second size when the user is not logged in;
        // refreshLoginState and onLogoutComplete change that value later and lay the menu out
        // again.
        if (Settings.showLogoutButton)
            menuTable.d(logoutButton).b(viewHeight * 0.12f).c(Globals.firebase.isLoggedIn() ? viewHeight * 0.12f : 0.0f).j();
        if (Settings.isDevMode()) {
            menuTable.d(closeButton).a(viewHeight * 0.12f).j();
            menuTable.d(fbLogoutButton).a(viewHeight * 0.12f).j();
        }
        menuTable.d(versionLabel).c(spacer);
        // Must come after all rows are added, because layoutMenu sizes the table from its row
        // count.
        layoutMenu();
        menuTable.a(GameAssets.skin.g("skin/cloudSettingsMainMenu"));
        // The menu starts hidden; the settings button's listener shows it and hideMenu hides it
        // again.
        menuTable.a(false);

        // Settings
        settingsButton = new SwitchImageButton(GameAssets.skin,"offsetStyle","skin/settingsMainMenuButton.up","skin/settingsMainMenuButton.down");
        // Same offset pattern as the play-games login button, with slightly different values for
        // this image.
        settingsButton.setOffsets(0.025f, 0.24f, 0.67f, 0.89f, 0.12777779f, 0.54444444f, 0.9611111f);
        GameAssets.skin.c("skin/playButton.up");
        // Square of 0.146 times viewHeight, for example 105.12 when viewHeight is 720.
        settingsButton.c(viewHeight * 0.146f,viewHeight * 0.146f);
        settingsButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.play();
                // Toggles the menu. Showing it starts from a(0.0f) and runs c(0.3f), and hiding
                // goes through hideMenu. Only openings count toward the seventh-tap dev mode
                // switch.
                if (menuTable.h()) {
                    hideMenu();
                } else {
                    menuTable.a(true);
                    menuTable.a(Actions.a(Actions.a(0.0f),Actions.c(0.3f)));
                    // seven openings of the menu toggle debug mode
                    if (++settingsTapCount >= 7) {
                        // The counter resets even in release builds, where the dev mode toggle is
                        // then skipped.
                        settingsTapCount = 0;
                        if (!Settings.releaseBuild) {
                            Settings.setDevMode(!Settings.isDevMode());
                            Sounds.SoundEnum.GLUG.play();
                        }
                    }
                }
            }
        });
        if(Settings.isDevMode()) {
            // Exists only in dev mode; it is a square of 0.2 times viewHeight, placed at x 0 and
            // at viewHeight minus its own l().
            secretButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "offsetStyle");
            secretButton.c(viewHeight * 0.2f, viewHeight * 0.2f);
            secretButton.a(0.0f, viewHeight - secretButton.l());
            secretButton.a(Settings.isDevMode());
            secretButton.a(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.play();
                    // more than ten taps reset the progress
                    if (++secretTapCount > 10) {
                        // The eleventh tap resets the progress and starts the count again, so ten
                        // taps never trigger it.
                        secretTapCount = 0;
                        Progress.resetProgress();
                        Sounds.SoundEnum.GLUG.play();
                    }
                }
            });
        }
        // secretButton and newsPanel are added only when they were created; every other widget is
        // always created above.
        stage.b(playButton);
        stage.b(loginButton);
        stage.b(menuTable);
        stage.b(settingsButton);
        if(secretButton != null)
            stage.b(secretButton);
        stage.b(helpPanel);
        stage.b(fbPanel);
        stage.b(errorLabel);
        stage.b(introBanner);
        if (newsPanel != null)
            stage.b(newsPanel);
        // Demo mode moves the episode and side sprites by hideOffset and resizes the backdrop to 7
        // wide, one unit higher, matching the shifted mascot path in birdCallback.
        if (isDemo) {
            episodeSprite.a(episodeSprite.e() + hideOffset);
            sideSprites[0].a(sideSprites[0].e() + hideOffset);
            sideSprites[1].a(sideSprites[1].e() + hideOffset);
            backdropSprite.a(backdropSprite.e(), backdropSprite.f() + 1.0f, 7.0f, 7.0f * backdropSprite.s() / (float)backdropSprite.r());
        }
    }

    /**
     * Does nothing unless the user is now logged in. Then it hides the login button and, when the
     * logout button exists, shows it, restores its row to 0.12 times viewHeight and lays the menu
     * out again.
     */
    private void refreshLoginState() {
        if (Globals.firebase.isLoggedIn()) {
            loginButton.a(false);
            if (Settings.showLogoutButton) {
                logoutButton.a(true);
                menuTable.e(logoutButton).c(viewHeight * 0.12f);
                menuTable.m_();
                layoutMenu();
            }
        }
    }

    /**
     * Runs only if sign-out really ended logged out. It saves the decline so that no sign-in is
     * pushed again, restores the login button, sets the logout row to zero and closes the menu.
     */
    private void onLogoutComplete() {
        if (!Globals.firebase.isLoggedIn()) {
            Settings.hasDeclinedLogin = true;
            Settings.save();
            loginButton.a(true);
            logoutButton.a(false);
            menuTable.e(logoutButton).c(0.0f).g(0.0f);
            menuTable.m_();
            hideMenu();
            layoutMenu();
        }
    }

    /**
     * Switches to the running menu. It is called once, directly by the plain constructor or by the
     * intro timeline's final callback on the splash path.
     */
    private void startRunning() {
        state = State.RUNNING;
        speedScale = 1.0f;
        // The mascot is first taken to (-7, -8); two seconds later birdCallback starts the endless
        // hover loop.
        Timeline.p().
                a(Tween.a(mascot, 3).a(-7f,-8f)).d(2f).
                a(Tween.b(birdCallback).a(tweenManager)).
                a(tweenManager);
        Tween.b(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Sounds.SoundEnum.BUZZ_QUICK.play();
            }
        }).a(0.6f).a(tweenManager);
        // The first spawnBird comes two seconds after the switch, while ten bubbles are spawned
        // right away, each with its own random start delay.
        spawnTimer = 2.0f;
        for(int i=0;i<10;i++)
            spawnBubble();

        // One Vector2 is reused for every particle. Each velocity gets the d() value of the
        // particle's position plus offset, then a type-1 tween to 25 delayed by 0.07 times
        // position.a(), for example 0.7 s when that value is 10.
        Vector2 position = new Vector2();
        for(int i=0; i<particles.length; i++) {
            position.a(particles[i].e() + particles[i].i(), particles[i].f() + particles[i].j());
            Timeline.q().a(Tween.a(particles[i].velocity, 2).d(position.d())).
                    a(Tween.a(particles[i].velocity,1,0.3f).d(25.0f).a(position.a() * 0.07f)).
                    a(tweenManager);
        }
        Gdx.input.a(stage);
        // Calls the resize method with the current graphics size now that the state is RUNNING,
        // because that method positions the widgets only in RUNNING.
        a(Gdx.graphics.b(),Gdx.graphics.c());
        // Only on the first game launch does the menu start a silent sign-in on its own.
        if (Settings.gameLaunches == 1)
            Globals.firebase.signInAsync(null, false);
        if (newsPanel != null)
            newsPanel.showPanel();
    }

    @Override
    public void c() {
        super.c();
    }

    /**
     * Runs the base e() and then batch.c() on the batch this screen created; the play and close
     * listeners call it right after switching screens.
     */
    @Override
    public void e() {
        super.e();
        batch.c();
    }

    /**
     * Background image drawn first every frame, scaled to the camera height and following the
     * camera at 0.99 of its a.a value.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Image stage4;
    /**
     * Created in the plain constructor or taken from the splash. The per-frame method updates it
     * at the speedScale rate and draws it in both states.
     */
    Bubble mascot;
    private Table menuTable;
    /**
     * Multiplier on the frame time for tweenManager, the mascot and the particles: 1.5 during the
     * intro, 1.0 once running.
     */
    private float speedScale;
    private com.badlogic.gdx.graphics.g2d.Sprite logoSprite;
    private Sprite[] introSprites;
    PlayButton playButton;
    SwitchImageButton settingsButton;
    /**
     * Recomputed each frame; the per-frame method adds it to the camera before drawing and
     * subtracts it afterwards, so the tweened camera value is not changed.
     */
    float cameraShift;
    private com.badlogic.gdx.scenes.scene2d.ui.Button secretButton;

    /**
     * Ignores the delta argument and uses Globals.frameTime for every update, scaling it by
     * speedScale for tweens, the mascot and the particles.
     */
    @Override
    public void a(float delta) {
        float trDelta = Globals.frameTime;
        super.a(trDelta);
        stage.a(trDelta);
        tweenManager.a(speedScale * trDelta);
        mascot.update(speedScale * trDelta);
        if (state == State.RUNNING) {
            spawnTimer -= trDelta;
            // After each bird spawn the next wait is 0.1 plus up to 1.5 seconds, so birds come
            // between 0.1 and 1.6 seconds apart.
            if (spawnTimer < 0.0f) {
                spawnBird();
                spawnTimer = 0.1f + random.nextFloat() * 1.5f;
            }

            // check for bubbles going outside of the bounds
            float minX = viewport.a.a - viewport.j;
            // Bounds are the camera's a values plus or minus j and k; a bubble outside any of them
            // is recycled.
            float maxX = viewport.a.a + viewport.j;
            float maxY = viewport.a.b + viewport.k;
            float minY = viewport.a.b - viewport.k;
            for (int i = 0; i < activeBubbles.b; i++) {
                Bubble bubble = activeBubbles.a(i);
                bubble.update(trDelta);
                if (bubble.e() < minX || bubble.e() > maxX ||
                        bubble.f() > maxY ||
                        bubble.f() < minY) {
                    // The bubble and its velocity are both taken off tweenManager before going
                    // back to the pool, so no leftover tween moves a bubble after it is reused.
                    activeBubbles.c(bubble, true);
                    tweenManager.a(bubble);
                    tweenManager.a(bubble.velocity);
                    bubblePool.a(bubble);
                    // Removing an element shifts the next one into slot i, so the index steps back
                    // to check it on the next pass.
                    i--;
                }
            }
            // One-time welcome banner: it needs the splash path, a completed sign-in and login,
            // and a loaded Episode instance. It starts at 1.1 times viewHeight and then gets two
            // type-2 tweens of -0.35 and +0.35 times viewHeight, after 1.8 and 2.0 seconds.
            if (avatarPending && Globals.firebase.isSignedIn() && Globals.firebase.isLoggedIn() && Episode.getInstance() != null) {
                avatarPending = false;
                profileImage = new WelcomeBanner(Episode.getInstance().name);
                stage.b(profileImage);
                profileImage.a(viewWidth / 2.0f - viewHeight * 0.5f, viewHeight * 1.1f, viewHeight * 0.25f, viewHeight * 0.25f);
                aurelienribon.tweenengine.a.a.a.b(1.0f);
                aurelienribon.tweenengine.a.a.b.b(1.0f);
                Timeline.p().
                        a(Tween.a(profileImage, 2, 0.6f).e(-viewHeight * 0.35f).a(1.8f).a(aurelienribon.tweenengine.a.a.b)).
                        a(Tween.a(profileImage, 2, 0.6f).e(viewHeight * 0.35f).a(2.0f).a(aurelienribon.tweenengine.a.a.b)).
                        a(tweenManager);
            }
            // The hint panel's fade starts here rather than in buildLayout, in the first RUNNING
            // frame after it was created.
            if (fadeInPending) {
                fadeInPending = false;
                fadePanel.a(true);
                fadePanel.a(Actions.a(Actions.a(0.0f), Actions.d(3.0f), Actions.c(1.0f), Actions.d(3.0f), Actions.b(1.0f)));
            }
            // The flag is consumed once; when auto-show is on, the banner opens 1.5 seconds later
            // on TweenConfig.manager, which speedScale does not scale.
            if (introBanner.isOpen) {
                introBanner.isOpen = false;
                if (Settings.autoShowDailyReward) {
                    Tween.b(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            introBanner.open();
                        }
                    }).a(1.5f).a(TweenConfig.manager);
                }
            }
        }
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Draw objects
        viewport.j = (stage.k() / stage.l()) * viewport.k;
        // Keeps the drawn camera value at most cameraMinX. With cameraMinX -0.98 and a.a at 0, the
        // shift is -0.98; with a.a at -3, the shift is 0 and nothing moves.
        cameraShift =  viewport.a.a < cameraMinX ? 0.0f : (cameraMinX - viewport.a.a);
        viewport.a.a(viewport.a.a + cameraShift, viewport.a.b, viewport.a.c);
        viewport.a();
        batch.a(viewport.f);
        batch.a();
        float scale = viewport.k;
        // Width is the image's r() times the camera height over its s(): r 2000, s 1000 and a
        // height of 10 give 20, centred on the camera.
        float w = GameAssets.backgroundImage.h().r() * scale / (float) GameAssets.backgroundImage.h().s();
        stage4.a(viewport.a.a * 0.99f - w / 2, viewport.a.b - scale / 2, w, scale);
        stage4.a(batch, 1.0f);

        // INTRO draws the intro sprites, mascot, logo and particle 0. RUNNING draws the backdrop,
        // foreground, side and episode sprites, particle 0, the bubbles and then the mascot.
        if (state == State.INTRO) {
            for(int i=0;i<introSprites.length;i++)
                introSprites[i].a(batch);
            mascot.a(batch);
            logoSprite.a(batch);
            particles[0].update(speedScale * trDelta);
            particles[0].a(batch);
        } else if (state == State.RUNNING) {
            backdropSprite.a(batch);
            for(int i=0;i<foregroundSprites.length;i++)
                foregroundSprites[i].a(batch);
            for(int i=0;i<sideSprites.length;i++)
                sideSprites[i].a(batch);
            episodeSprite.a(batch);
            particles[0].update(speedScale * trDelta);
            particles[0].a(batch);
            for (int i = 0; i < activeBubbles.b; i++) {
                Bubble bubble = activeBubbles.a(i);
                bubble.a(batch);
            }
            mascot.a(batch);
        }
        // The first batch pass is ended before the stage is drawn, and a second pass is begun
        // afterwards, so the particles and birds below appear over the widgets.
        batch.b();
        if (state == State.RUNNING)
            stage.a();
        batch.a();
        // Draw particles in the foreground
        for(int i=1;i<particles.length;i++) {
            particles[i].update(speedScale * trDelta);
            particles[i].a(batch);
        }
        // Draw flying birds
        if(flyingBirds != null)
            for(int i=0;i<flyingBirds.length;i++) {
                // flyingBirds exists only on the splash path; these birds keep updating and
                // drawing in RUNNING too.
                flyingBirds[i].update(speedScale * trDelta);
                flyingBirds[i].a(batch);
            }

        batch.b();
        // Removes the shift added before drawing, so the next frame and the tweens see the
        // unshifted camera value.
        viewport.a.a(viewport.a.a - cameraShift, viewport.a.b, viewport.a.c);
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        // Aspect ratio of the inherited view size; for example, 1280 by 800 gives 1.6.
        float ratio = viewWidth / viewHeight;

        // Menu elements
        if (ratio < aspectThreshold || isDemo) {
            // At a 4:3 ratio of 1.333, the gap to 1.53 is 0.197, so cameraMinX is -0.98 and
            // layoutOffsetX is 0.098 times viewHeight, about 75.5 at 768. In demo mode with a
            // ratio above 1.53 the same formula gives positive values, for example +1.25 at 1.78.
            cameraMinX = -(aspectThreshold - ratio) / 2 * baseZoom;
            layoutOffsetX = (aspectThreshold - ratio) / 2 * viewHeight;
        } else {
            cameraMinX = 0;
            layoutOffsetX = 0;
        }
        // Widgets are placed only in RUNNING; startRunning calls this method again after
        // switching, so the intro never needs these positions.
        if (state == State.RUNNING) {
            playButton.a(viewWidth / 2.0f + viewHeight * 0.14f + layoutOffsetX,viewHeight * 0.570f);
            settingsButton.a(viewWidth / 2.0f + viewHeight * 0.375f + layoutOffsetX,viewHeight * 0.7f);
            // The menu hangs from the settings button, using that button's i(), j(), k() and l()
            // values, with 0.4 of the table's own k() to one side.
            menuTable.a(settingsButton.i() + settingsButton.k() / 2.0f - menuTable.k() * 0.4f,
                    settingsButton.j() + settingsButton.l() / 2.0f - menuTable.l());
            loginButton.a(viewWidth / 2.0f + viewHeight * 0.27f + layoutOffsetX,viewHeight * 0.815f);
            if (fadePanel != null)
                fadePanel.a(loginButton.i()-viewHeight * 0.18f,loginButton.j() - viewHeight * 0.02f, viewHeight * 0.23f, viewHeight * 0.23f);
        }
        // Demo mode moves the buttons further by -0.2 times viewHeight, and the menu by another
        // -0.1 on top of that.
        if (isDemo && state == State.RUNNING) {
            float offset = -0.2f * viewHeight;
            playButton.b(offset, 0.0f);
            settingsButton.b(offset, 0.0f);
            menuTable.b(offset - 0.1f * viewHeight, 0.0f);
            loginButton.b(offset, 0.0f);
        }
        if (helpPanel != null)
            helpPanel.c(viewWidth ,viewHeight);
        if (errorLabel != null)
            errorLabel.c(viewWidth,viewHeight);
        // introBanner is always created in buildLayout, so it is sized without a null check;
        // newsPanel may not exist.
        introBanner.c(viewWidth,viewHeight);
        if(newsPanel != null)
            newsPanel.c(viewWidth,viewHeight);
    }

    @Override
    public void a() {
        super.a();
    }

    private void hideMenu() {
        // Runs a(1.0f) and then b(0.3f), and only after that sets the table to a(false), so
        // menuTable.h() stays true until the actions finish.
        menuTable.a(Actions.a(Actions.a(1.0f),Actions.b(0.3f),Actions.a(new Runnable() {
            @Override
            public void run() {
                menuTable.a(false);
            }
        })));
    }

    private void layoutMenu() {
        // Table height is 0.2 times viewHeight plus 0.12 for each row beyond the first: with 5
        // rows from menuTable.A().b and viewHeight 720, that gives 144 + 4 × 86.4 = 489.6.
        menuTable.e(viewHeight * 0.2f + viewHeight * 0.12f * (menuTable.A().b - 1));
        TextureRegion cloudRegion = GameAssets.skin.c("skin/cloudSettingsMainMenu");
        // The other size comes from the cloud region's r()/s() ratio applied to the new l(), so
        // the cloud background keeps its shape.
        menuTable.d(menuTable.l() * cloudRegion.r() / (float)cloudRegion.s());
    }

    /**
     * Spawns one short-lived bubble from the episode sprite. startRunning calls it ten times; the
     * timeline ends with the growth to 5 on type 7.
     */
    private void spawnBubble() {
        Bubble bubble = bubblePool.d();

        // Two spawn heights are chosen at random: 0.54 or 0.675 of the episode sprite's h().
        float yOffset = random.nextBoolean() ? 0.54f : 0.675f;
        Array<com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion> bubbleFrames = GameAssets.beeAnimFrames;
        // x is e() plus 0.3 of g(): with the 1.9 and 10.25 set in buildLayout, that is 1.9 + 3.075
        // = 4.975, before any demo shift.
        bubble.init(bubbleFrames, episodeSprite.e() + 0.3f * episodeSprite.g(),
                episodeSprite.f() + yOffset * episodeSprite.h(),
                1f,1f,0.5f,0.5f,tweenManager,-20.0f);
        // Set on every spawn because a pooled bubble keeps the frame duration and velocity from
        // its last use.
        bubble.animation.frameDuration = 0.03f;
        bubble.velocity.a(0.0f,0.0f);
        bubble.e(0.0f);
        // Each bubble waits a random 0 to 0.8 seconds, then takes velocity 10 with a second value
        // of 190 to 195, grows to 3 and then to 5 on type 7, while its type-2 velocity value
        // swings from 180 to 140–150 and on by -10.
        Timeline.p().
                    d(0.8f*random.nextFloat()).
                    a(Tween.a(bubble.velocity, 3).a(10,190.0f + random.nextFloat() * 5.0f)).
                    a(Tween.a(bubble, 12).d(1.0f)).
                    a(Tween.a(bubble.velocity, 2, 0.075f).d(180)).s().
                    a(Tween.a(bubble.velocity, 1, 0.4f).d(30)).
                    a(Tween.a(bubble.velocity, 2, 0.4f).d(140 + 10 * random.nextFloat())).
                    a(Tween.a(bubble, 7, 0.4f).a(3f, 3f)).t().s().
                    a(Tween.a(bubble.velocity, 1).d(3.0f).a(0.4f)).
                    a(Tween.a(bubble.velocity, 2, 1f).e(-10.0f)).
                    a(Tween.a(bubble, 7, 1f).a(5f, 5f)).t().
                    a(tweenManager);
        // Added to activeBubbles after its tweens are registered; the per-frame loop updates it
        // and recycles it once it leaves the camera bounds.
        activeBubbles.a(bubble);
    }

    private void spawnBird() {
        // Used for the repeated spawns in the per-frame method: its start point is 0.28 of g()
        // across and 0.55 or 0.685 of h() up the episode sprite, and its velocity starts at (10,
        // 210).
        Bubble bubble = bubblePool.d();

        float yOffset = random.nextBoolean() ? 0.55f : 0.685f;
        Array<com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion> bubbleFrames = GameAssets.beeAnimFrames;
        bubble.init(bubbleFrames, episodeSprite.e() + 0.28f * episodeSprite.g(),
                episodeSprite.f() + yOffset * episodeSprite.h(),
                1f,1f,0.5f,0.5f,tweenManager,-18.0f);
        bubble.velocity.a(10, 210.0f);

        // side1_w falls between -30 and 30 when the roll is under 40, otherwise between 150 and
        // 210: a roll of 20 gives 0, and a roll of 80 gives 180.
        float side1_v = random.nextFloat() * 120.0f;
        float side1_w = side1_v < 40.0f ? side1_v * 1.5f + (-30.0f) : side1_v * 0.75f + 120.0f;
        float side1_x = 240.0f * random.nextFloat();
        // Four bands: under 60 gives 30, 60 to 120 gives 150 to 210, 120 to 180 gives 330 to 390,
        // and above that gives -390 to -330. A roll of 100 gives 190.
        float side1_y = side1_x < 60.0f ? 30 : side1_x < 120.0f ? side1_x + 90 : side1_x < 180.0f ? side1_x + 210 : side1_x + (-570);
        float side1_z = random.nextFloat() * 120.0f;
        // side1 is between -30 and 30 for a roll under 60, otherwise between 150 and 210: a roll
        // of 70 gives 160.
        float side1 = side1_z < 60.0f ? side1_z + (-30) : side1_z + 90;
        // The velocity's type-2 value goes to 180 first, then to side1_w together with a type-1
        // tween to 12, then to side1_y over 1.8 seconds and to side1 over 5 seconds.
        Timeline.p().
                a(Tween.a(bubble.velocity, 2, 0.15f).d(180)).
                s().
                a(Tween.a(bubble.velocity, 1, 0.4f).d(12)).
                a(Tween.a(bubble.velocity, 2, 0.4f).d(side1_w)).
                t().
                a(Tween.a(bubble.velocity, 2, 1.8f).d(side1_y)).
                a(Tween.a(bubble.velocity, 2, 5f).d(side1)).
                a(tweenManager);
        activeBubbles.a(bubble);

        // Play random sound
        Sounds.SoundEnum buzzingSound = null;
        // Only rolls 0, 1 and 2 pick a sound, so about three bird spawns in ten play a buzz, at
        // volume 0.2.
        switch (random.nextInt(10)) {
            case 0:
                buzzingSound = Sounds.SoundEnum.BUZZ1;
                break;
            case 1:
                buzzingSound = Sounds.SoundEnum.BUZZ2;
                break;
            case 2:
                buzzingSound = Sounds.SoundEnum.BUZZ3;
                break;
        }
        if (buzzingSound != null)
            buzzingSound.play(0.2f);
    }
}
