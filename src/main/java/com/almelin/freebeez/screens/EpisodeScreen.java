/*
 * Shows the horizontal, snapping strip of episode buttons and, depending on which public
 * constructor built it, plays an entry animation before normal use. The private constructor builds
 * the shared UI: episode buttons, scroll pane, back button, bars and coin dialog. It then scrolls
 * the pane to the highest unlocked episode; each public constructor then supplies the camera,
 * tween manager and bubble pool and picks the starting State. render switches on that state:
 * RUNNING draws the stage plus bees spawned over unlocked visible episodes, FROM_MAIN_MENU_SCREEN
 * zooms the menu camera onto an episode button, and FROM_GAME_SCREEN scrolls to and unlocks the
 * next episode. Tween callbacks end the menu and game-screen animations by handing input to the
 * stage.
 */
package com.almelin.freebeez.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.LevelMap;
import com.almelin.freebeez.animation.Bubble;
import com.almelin.freebeez.animation.BubblePool;
import com.almelin.freebeez.boosters.BoosterRewardMessage;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.widgets.BackButton;
import com.almelin.freebeez.widgets.CoinBuyDialog;
import com.almelin.freebeez.widgets.CoinsPanel;
import com.almelin.freebeez.widgets.EpisodeButton;
import com.almelin.freebeez.widgets.LivesTimeBar;
import com.almelin.freebeez.widgets.PlayButton;
import com.almelin.freebeez.widgets.SnappingDragBox;
import com.almelin.freebeez.widgets.SwitchImageButton;

import java.util.Arrays;
import java.util.Random;

public class EpisodeScreen extends BaseScreen {
    private final float tileSpacing = 10;
    private final float spacingRatio = 0.3f;
    /**
     * Fraction of viewWidth one episode tile takes outside demo mode, where resize makes the pane
     * three tiles wide; with viewWidth 1000 a tile is 320 and the pane 960.
     */
    private final float columnWidthRatio = 0.32f;
    /**
     * Demo-mode tile fraction, paired with a two-tile pane in resize: with viewWidth 1000 a tile
     * is 480 and the pane 960.
     */
    private final float rowWidthRatio = 0.48f;
    /**
     * Added to the tile width ratio and used as cell padding in resize, so at 0 tiles sit edge to
     * edge.
     */
    private final float topInset = 0.00f;
    /**
     * Per-episode vertical offsets as fractions of viewHeight, indexed by button position in
     * resize, so the table may hold at most six buttons.
     */
    private final float[] episodeOffsets = new float[]{0.03f, .0f, 0.06f, 0.02f, 0.03f, 0.04f};
    /**
     * Extra pane height below the buttons as a fraction of viewHeight; resize also places the pane
     * this far below the bottom edge.
     */
    private final float bottomMargin = 0.25f;
    private final float fullScale = 1f;

    /**
     * Starts as RUNNING so the resize call inside the private constructor builds the layout before
     * a public constructor switches to a transition state.
     */
    State state = State.RUNNING;


    /**
     * Seconds until the next bee spawns in RUNNING; starting at 0 makes the first RUNNING frame
     * spawn one.
     */
    private float spawnTimer = 0;
    /**
     * Bees drawn on the stage camera; updateBubbles culls and recycles them every frame in every
     * state.
     */
    private Array<Bubble> particles = new Array<Bubble>(5);
    private Random random = new Random();
    /**
     * Scratch vector reused by every coordinate conversion, so each result must be read right
     * after the localToStageCoordinates call that filled it.
     */
    private Vector2 offset = new Vector2();
    /**
     * True only while the game-screen unlock scroll tween runs; render then drives the pane from
     * unlockPosition instead of letting it act alone.
     */
    private boolean unlocking = false;

    private Table headerTable;
    private Table episodeTable;
    /**
     * Count of unlocked episodes: button i (1-based) is built locked when i exceeds it, and
     * spawnParticle only uses zero-based indices below it.
     */
    private int unlockedEpisodes;
    /**
     * Holds getAspectRatio of the last button built and divides tile widths in resize to get tile
     * heights.
     */
    private float buttonWidth;
    private SnappingDragBox scrollPane;
    private BackButton backButton;
    private LivesTimeBar titleBar;
    private CoinBuyDialog menuPanel;
    private CoinsPanel bottomBar;
    /**
     * Laid-out width of the first button, used as the scroll distance per episode.
     */
    private float buttonStep;
    private BubblePool particlePool;
    private TweenManager tweenManager;
    private BoosterRewardMessage rewardMessage;
    /**
     * Scroll position that the unlock tween moves from sourceX to targetX and render copies into
     * the pane.
     */
    private Vector2 unlockPosition;

    private SpriteBatch batch;
    private Sprite titleSprite;
    private PlayButton leftPanel;
    private SwitchImageButton rightPanel;
    private SwitchImageButton bonusPanel;
    /**
     * Slot 0 is the menu's episode sprite; later slots are sprites made from the other visible
     * buttons, mapped into the menu camera.
     */
    private Sprite[] episodeBackgrounds;
    /**
     * Labels of the visible buttons in the same order as episodeBackgrounds, faded in at the end
     * of the menu transition.
     */
    private Label[] episodeBadges;
    private Bubble mascotSprite;
    private Sprite[] cloudSprites, leafSprites;
    private Array<Bubble> foregroundParticles;
    private OrthographicCamera camera;
    private com.badlogic.gdx.scenes.scene2d.ui.Image overlay;

    /**
     * Builds the UI shared by all public constructors. An episode above 1 means episode - 1 are
     * unlocked; otherwise the count comes from slot 0 of LevelMap.locateLevel for the highest
     * reached level. Public constructors pass -1 except the game-screen one.
     */
    private EpisodeScreen(int episode) {
        headerTable = new Table(GameAssets.skin);
        headerTable.setFillParent(true);
        stage.addActor(headerTable);

        episodeTable = new Table(GameAssets.skin);
        if (episode > 1) unlockedEpisodes = episode - 1;
        else unlockedEpisodes = LevelMap.locateLevel(Progress.current.getHighLevel())[0];
        // One button per episode; episodeNumber is copied into a final local so each listener
        // opens its own episode.
        for (int i = 1; i <= LevelMap.stageSize(); i++) {
            EpisodeButton button = new EpisodeButton("Episode " + i, i > unlockedEpisodes);
            final int episodeNumber = i;
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    ((Game) Gdx.app.getApplicationListener()).setScreen(new LevelSelectScreen(episodeNumber));
                    dispose();
                }
            });
            // Overwritten on each pass, so the last button's aspect ratio is the one resize uses.
            buttonWidth = button.getAspectRatio();
            episodeTable.add(button);
        }

        scrollPane = new SnappingDragBox(episodeTable, true, false, true);
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.a(com.badlogic.gdx.scenes.scene2d.actions.Actions.a(0.0f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.c(0.3f)));
        scrollPane.setFlingTime(0.5f);


        backButton = new BackButton();
        backButton.setBoundsScaled(viewHeight);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                // Switching screen and disposing happen inside the Runnable passed to
                // startTransition, not directly in the click handler.
                Globals.ads.startTransition(true, new Runnable() {
                    public void run() {
                        ((Game) Gdx.app.getApplicationListener()).setScreen(new MainMenuScreen());
                        dispose();
                    }
                });
            }
        });

        // Receives key events because keyboard focus is set to backButton below. The back key
        // first closes an open coin dialog and only otherwise leaves for the main menu; it returns
        // false in both cases.
        backButton.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // 4 is the Android back key
                if(keycode == 4) {
                    if (menuPanel.isVisible()) menuPanel.setVisible(false);
                    else {
                        Globals.ads.startTransition(true, new Runnable() {
                            public void run() {
                                ((Game) Gdx.app.getApplicationListener()).setScreen(new MainMenuScreen());
                                dispose();
                            }
                        });
                    }
                }
                return false;
            }
        });

        titleBar = new LivesTimeBar(stage.j().a());
        titleBar.setHeight(viewHeight * 0.12f);

        // The coin dialog is shared: bottomBar is built on it, the back key hides it, and
        // spawnParticle changes where bees appear while it is visible.
        menuPanel = new CoinBuyDialog(isDemo);
        bottomBar = new CoinsPanel(menuPanel);
        bottomBar.setHeight(viewHeight * 0.13f);

        // Actors are added in draw order, so menuPanel, added last, draws above the pane and bars.
        stage.addActor(scrollPane);
        stage.addActor(backButton);
        stage.addActor (titleBar);
        stage.addActor (bottomBar);
        stage.addActor (menuPanel);

        // Without this focus the back-key listener on backButton would never receive keyDown.
        stage.setKeyboardFocus(backButton);
        // Runs while state is still RUNNING, so resize sizes the pane, cells and snap points
        // before buttonStep is read.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        headerTable.l_();
        // Drawing before reading the first button's width makes buttonStep the width after layout
        // rather than before it.
        stage.draw();
        buttonStep = episodeTable.getChildren().get(0).getWidth();
        // Scrolls so the highest unlocked button is in view: with unlockedEpisodes 3 and
        // buttonStep 320 this is 640 in demo mode and 480 otherwise.
        scrollPane.setPosition(isDemo ? buttonStep * (unlockedEpisodes - 1) : buttonStep * (unlockedEpisodes - 1.5f), 0, 1, 1);
        stage.act(0.1f);
        stage.draw();
    }

    /**
     * Continues the main menu's scene: it reuses the menu's camera, tween manager, sprites, active
     * bubbles and bubble pool, and draws them itself until the timeline completes.
     */
    public EpisodeScreen(final MainMenuScreen mainMenuScreen) {
        this(-1);
        state = State.FROM_MAIN_MENU_SCREEN;
        camera = mainMenuScreen.viewport;
        camera.position.set(camera.position.a + mainMenuScreen.cameraShift, camera.position.b, camera.position.c);
        mainMenuScreen.stage.getCamera();
        tweenManager = mainMenuScreen.tweenManager;

        batch = new SpriteBatch();
        titleSprite = mainMenuScreen.backdropSprite;
        leftPanel = mainMenuScreen.playButton;
        rightPanel = mainMenuScreen.settingsButton;
        bonusPanel = mainMenuScreen.loginButton;
        // Two slots in demo mode, three otherwise; the loop below fills one slot per other visible
        // episode, so it assumes the visible set holds the current episode plus one or two more.
        episodeBackgrounds = new Sprite[isDemo? 2 : 3];
        episodeBadges = new Label[isDemo? 2 : 3];
        episodeBackgrounds[0] = mainMenuScreen.episodeSprite;
        Sprite background1 = episodeBackgrounds[0];
        mascotSprite = mainMenuScreen.mascot;
        cloudSprites = mainMenuScreen.sideSprites;
        leafSprites = Arrays.copyOfRange(mainMenuScreen.foregroundSprites, 0, 3);
        foregroundParticles = mainMenuScreen.activeBubbles;
        particlePool = mainMenuScreen.bubblePool;
        overlay = mainMenuScreen.stage4;

        // Drops any tweens the menu still had on the mascot before the timeline below moves it.
        tweenManager.killTarget(mascotSprite);

        // e is the zero-based index of the highest unlocked episode's button, whose place the
        // menu's episode sprite takes on screen.
        int e = unlockedEpisodes - 1;
        EpisodeButton button1 = (EpisodeButton) episodeTable.getChildren().get(e);
        episodeBadges[0] = button1.label;
        episodeBadges[0].setColor(1, 1, 1, 0);
        // Ratio between the menu sprite's height and the button's height, times stage height; with
        // sprite height 0.2, stage height 720 and button height 180 it is 0.8. It becomes camera.k
        // when framing and the zoom target of the timeline.
        float scale = background1.getHeight() * stage.getHeight() / button1.getHeight();
        episodeTable.getChildren().get(e).localToStageCoordinates(offset.set(0, 0));
        // The camera.position terms cancel, so newX is the sprite's getX minus the button's
        // offset.d, less the stage camera's position.a, times scale over stage height: sprite at
        // 1.0, button 200 right, scale 0.8, height 720 gives about 0.78.
        float newX = camera.position.a + background1.getX() - camera.position.a - (offset.d - stage.getCamera().position.a) * scale / stage.getHeight();
        float newY = camera.position.b + background1.getY() - camera.position.b - (offset.e - stage.getCamera().position.b) * scale / stage.getHeight();

        // Saved so the camera can be restored after the temporary framing, letting the timeline
        // start from the menu's own view.
        float cameraX = camera.position.a;
        float cameraY = camera.position.b;
        float viewH = camera.k;
        float viewW = camera.j;


        // temporarily frame the current episode to map the other buttons into the menu camera's space
        camera.position.set(newX, newY, camera.position.c);
        camera.k = scale;
        camera.j = stage.getWidth() * scale / stage.getHeight();

        // removeValue drops the entry equal to e, not the element at index e, leaving only the
        // other visible buttons.
        final IntArray active = getVisibleEpisodes();
        active.removeValue(e);
        for (int i = 0; i < active.size; i++) {
            // Each other visible button gets a new sprite from the skin's up drawable, placed and
            // sized like the button in stage space. It is then moved into the menu camera's space.
            Sprite orig = new Sprite(GameAssets.skin.c("skin/episodeButton.up"));
            EpisodeButton button = (EpisodeButton)episodeTable.getChildren().get(active.get(i));
            button.localToStageCoordinates(offset.set(0, 0));
            orig.setPosition(offset.d, offset.e);
            orig.setSize(button.getWidth(), button.getHeight());
            orig = ScreenUtils.transformDrawable(orig, stage.getCamera(), camera);
            // Lowered by 10 here; the timeline later moves episodeBackgrounds[1] and [2] by a
            // relative 10 with Back.OUT, so they settle back into place.
            orig.setY(orig.getY() - 10);
            episodeBackgrounds[i + 1] = orig;
            episodeBadges[i + 1] = button.label;
            episodeBadges[i + 1].setColor(1, 1, 1, 0);
        }
        // Each label gets its own stage coordinates as its position, because the
        // FROM_MAIN_MENU_SCREEN branch draws the labels directly with the stage batch.
        for (int i = 0; i < episodeBadges.length; i++) {
            episodeBadges[i].localToStageCoordinates(offset.set(0, 0));
            episodeBadges[i].setPosition(offset.d, offset.e);
        }
        camera.position.set(cameraX, cameraY, camera.position.c);
        camera.k = viewH;
        camera.j = viewW;

        // The bars are moved 0.3 viewHeight up and the back button 0.3 viewHeight left; the
        // timeline moves each back by the same relative amount, so they slide in.
        titleBar.setY(titleBar.getY() + viewHeight * 0.3f);
        bottomBar.setY(bottomBar.getY() + viewHeight * 0.3f);
        backButton.setX(backButton.getX() - viewHeight * 0.3f);

        Back.IN.s(1);
        Back.OUT.s(1);

        // A sequence, so each parallel group and pushed tween starts only after the previous one
        // ends, with its delay added. The menu buttons leave one after another, then backdrop,
        // leaves, clouds and mascot change. Only then does the camera move to newX and newY, zoom
        // toward scale, and bring in the bars and badges.
        Timeline.createSequence()
                .beginParallel()
                .push(((Tween) Tween.to(leftPanel, 2, 0.7f).targetRelative(viewHeight * 0.8f).delay(0.2f)).ease(Back.IN))
                .push(Tween.set(leftPanel, 12).target(0))
                .end()
                .beginParallel()
                .push(((Tween) Tween.to(rightPanel, 2, 0.7f).targetRelative(viewHeight * 0.8f).delay(0.1f)).ease(Back.IN))
                .push(Tween.set(rightPanel, 12).target(0))
                .end()
                .beginParallel()
                .push(Tween.to(bonusPanel, 2, 0.7f).targetRelative(viewHeight * 0.8f).ease(Back.IN))
                .push(Tween.set(bonusPanel, 12).target(0))
                .end()

                .push(Tween.to(titleSprite, 12, 0.7f).target(0.0f))

                .push(Tween.to(leafSprites[0], 12, 0.4f).target(0))
                .push(Tween.to(leafSprites[1], 12, 0.4f).target(0).delay(0.15f))
                .push(Tween.to(leafSprites[2], 12, 0.4f).target(0).delay(0.30f))
                .push(Tween.to(cloudSprites[0], 12, 0.4f).target(0).delay(0.45f))
                .push(Tween.to(cloudSprites[1], 12, 0.4f).target(0).delay(0.60f))
                .push(Tween.to(mascotSprite, 3, 1.5f).target(20, 15))
                .push(((Tween) Tween.to(episodeBackgrounds[1], 2, 1.0f).targetRelative(10).delay(0.8f)).ease(Back.OUT))
                .push(Tween.to(camera, 3, 1.5f).target(newX, newY).delay(0.5f))
                .push(Tween.to(camera, 17, 1.5f).target(scale).delay(0.5f))
                .push(((Tween) Tween.to(titleBar, 2, 0.6f).targetRelative(-viewHeight * 0.3f).delay(1.4f)).ease(Back.OUT))
                .push(((Tween) Tween.to(bottomBar, 2, 0.6f).targetRelative(-viewHeight * 0.3f).delay(1.6f)).ease(Back.OUT))
                .push(((Tween) Tween.to(backButton, 1, 0.6f).targetRelative(viewHeight * 0.3f).delay(1.4f)).ease(Back.OUT))
                .push(Tween.to(episodeBadges[0] , 12, 0.5f).targetRelative(1).delay(1.8f))
                .push(Tween.to(episodeBadges[1] , 12, 0.5f).targetRelative(1).delay(1.8f))

                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(final int type, final BaseTween<?> source) {
                        // From here render uses the RUNNING branch, so the borrowed menu sprites
                        // are no longer drawn.
                        state = State.RUNNING;
                        // The menu background image is moved from the menu camera's space into
                        // stage space and inserted at index 0, behind every other actor.
                        overlay = (com.badlogic.gdx.scenes.scene2d.ui.Image) ScreenUtils.transformActor(overlay, camera, stage.getCamera());
                        stage.getRoot().addActorAt(0, overlay);

                        for (int j = 0; j < episodeBadges.length; j++) {
                            ((EpisodeButton) episodeBadges[j].f()).pause();
                        }
                        // The other visible buttons' overlays start transparent and fade in over
                        // 0.5 seconds.
                        for (int j = 0; j < active.size; j++) {
                            EpisodeButton epButton = (EpisodeButton) episodeTable.getChildren().get(active.get(j));
                            epButton.overlayImage.setColor(1, 1, 1, 0);
                            Tween.to(epButton.overlayImage, 12, 0.5f).target(1).start(tweenManager);
                        }
                        // Input is given to the stage only now, so nothing on this screen reacts
                        // while the transition plays.
                        Gdx.input.setInputProcessor(stage);
                        Gdx.input.setCatchBackKey(true);
                    }
                })
                .start(tweenManager);
        // The third slot exists only outside demo mode, so its sprite and badge get a separate
        // sequence started alongside the main timeline.
        if (!isDemo) {
            Timeline.createSequence()
                    .push(((Tween) Tween.to(episodeBackgrounds[2], 2, 1.0f).targetRelative(10).delay(0.8f)).ease(Back.OUT))
                    .push(Tween.to(episodeBadges[2] , 12, 0.5f).targetRelative(1).delay(1.8f))
                    .start(tweenManager);
        }
    }

    /**
     * Opens straight into RUNNING with a new pool, a new tween manager and the stage camera, and
     * accepts input at once.
     */
    public EpisodeScreen(final LevelSelectScreen levelSelectScreen) {
        this(-1);
        particlePool = new BubblePool();
        camera = (OrthographicCamera) stage.getCamera();
        state = State.RUNNING;
        headerTable.setBackground(GameAssets.backgroundImage);
        tweenManager = new TweenManager();
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
    }

    public EpisodeScreen(final GameScreen gameScreen) {
        // This passes c, the episode just opened, so the private constructor sets
        // unlockedEpisodes to c - 1 and button c starts locked, provided c > 1.
        this (gameScreen.episode + 1);
        // Matches the value passed to the private constructor, so unlockedEpisodes is c - 1 here.
        final int c = gameScreen.episode + 1;
        particlePool = new BubblePool();
        camera = (OrthographicCamera) stage.getCamera();
        state = State.FROM_GAME_SCREEN;
        headerTable.setBackground(GameAssets.backgroundImage);

        tweenManager = new TweenManager();

        // Booster counts granted by the reward message shown once the unlock finishes.
        ObjectIntMap<Boosters.Booster> rewards = new ObjectIntMap<Boosters.Booster>();
        rewards.put(Boosters.Booster.HONEYMUSH, 2);
        rewards.put(Boosters.Booster.HIVE, 2);
        rewards.put(Boosters.Booster.MOVES_3, 2);
        rewards.put(Boosters.Booster.FREE_SWAP, 1);
        rewards.put(Boosters.Booster.REPLACE_PIECES, 1);
        rewards.put(Boosters.Booster.SLOT_HIT, 1);
        rewardMessage = new BoosterRewardMessage(rewards, BoosterRewardMessage.MessageType.REWARD1, new Runnable() {
            @Override
            public void run() {
                // In demo mode, closing the reward returns to the main menu after 0.3 seconds;
                // otherwise it switches render to RUNNING.
                if (gameScreen.isDemo) {
                    ((Tween) Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            ((Game) Gdx.app.getApplicationListener()).setScreen(new MainMenuScreen());
                            dispose();
                        }
                    }).delay(0.3f)).start(tweenManager);
                } else {
                    state = State.RUNNING;
                }
            }
        });
        stage.addActor(rewardMessage);

        // Button c - 1 is episode c. sourceX matches the scroll the private constructor applied
        // with unlockedEpisodes c - 1, and targetX is one step further: non-demo, c 3, step 320
        // gives 160 to 480.
        int e = c - 1;
        final EpisodeButton button = (EpisodeButton) episodeTable.getChildren().get(c - 1);
        final float targetX;
        float sourceX;
        if (isDemo) {
            sourceX = (e - 1) * buttonStep;
            targetX = (c - 1) * buttonStep;
        } else {
            sourceX = (e - 1.5f) * buttonStep;
            targetX = (c - 1.5f) * buttonStep;
        }
        unlockPosition = new Vector2(sourceX, 0);
        ((Tween) Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Runs after 0.5 seconds; from here render copies unlockPosition into the pane
                // each frame until the 3-second tween completes.
                unlocking = true;
                ((Tween) Tween.to(unlockPosition, 1, 3).target(targetX).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        unlocking = false;
                        // The unlock sound plays only once the scroll has arrived, then the lock
                        // overlay fades out over one second.
                        Sounds.SoundEnum.EPISODE_UNLOCK.playFull();
                        ((Tween) Tween.to(button.overlayImage, 12, 1.0f).target(0)
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        button.overlayImage.setVisible(false);
                                        // Updating the count only after the overlay is hidden lets
                                        // spawnParticle start sending bees over the new episode.
                                        unlockedEpisodes = c;
                                        ((Tween) Tween.call(new TweenCallback() {
                                            @Override
                                            public void onEvent(int type, BaseTween<?> source) {
                                                // Input reaches the stage only at this last step,
                                                // half a second after the unlock, together with the
                                                // reward message.
                                                rewardMessage.show();
                                                Gdx.input.setInputProcessor(stage);
                                                Gdx.input.setCatchBackKey(true);
                                            }
                                        }).delay(0.5f)).start(tweenManager);
                                    }
                                })).start(tweenManager);
                    }
                })).start(tweenManager);
            }
        }).delay(0.5f)).start(tweenManager);
    }

    @Override
    public void render (float delt) {
        // the time step comes from Globals, not from the passed delta
        float delta = Globals.frameTime;
        super.render(delta);
        // Runs once per frame before the state switch, so tweens advance in every state.
        tweenManager.update(delta);
        // Stage-camera bees are updated and culled even outside RUNNING, where they are not drawn.
        updateBubbles(delta, stage.getCamera(), particles);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
        switch (state) {
            case RUNNING:
                stage.act(delta);
                stage.draw();

                // After each spawn the next comes 0.1 to 1.1 seconds later.
                spawnTimer -= delta;
                if (spawnTimer < 0) {
                    spawnParticle();
                    spawnTimer = 0.1f + random.nextFloat() * 1;
                }

                // Bees are drawn after the stage, so they appear above the buttons and dialog.
                stage.getBatch().begin();
                for (int i = 0; i < particles.b; i++) {
                    particles.get(i).draw(stage.getBatch());
                }
                stage.getBatch().end();

                // foregroundParticles and batch are set only by the main-menu constructor, so this
                // check also keeps the other paths from using a null batch.
                if (foregroundParticles != null && foregroundParticles.b > 0) {
                    updateBubbles(delta, camera, foregroundParticles);
                    batch.begin();
                    for (int i = 0; i < foregroundParticles.b; i++) {
                        foregroundParticles.get(i).draw(batch);
                    }
                    batch.end();
                }
                break;
            case FROM_MAIN_MENU_SCREEN:
                mascotSprite.update(delta);

                updateBubbles(delta, camera, foregroundParticles);
                // camera.j is recomputed from the stage's width over height times camera.k each
                // frame, so it follows the timeline's tween on the camera.
                camera.j = stage.getWidth() / stage.getHeight() * camera.k;
                camera.update();
                batch.setProjectionMatrix(camera.combined);
                float scaledH = camera.k;
                // Keeps the background image's aspect at camera.k height: a 1024 by 768 region
                // with scaledH 3 gives a width of 4, centred on the camera position.
                float region = GameAssets.backgroundImage.getRegion().getRegionWidth() * scaledH / (float)GameAssets.backgroundImage.getRegion().getRegionHeight();
                overlay.setBounds(camera.position.a * 0.99f - 0.5f * region, camera.position.b - 0.5f * scaledH, region, scaledH);
                // Menu-camera sprites are drawn back to front: background, backdrop, episode
                // sprites, leaves, clouds, bubbles, mascot; stage-space widgets and badges are
                // drawn on top afterwards.
                batch.begin();

                overlay.draw(batch, 1);
                titleSprite.draw(batch, 1);

                for (int i = 0; i < episodeBackgrounds.length; i++) {
                    episodeBackgrounds[i].draw(batch);
                }
                for (int i = 0; i < leafSprites.length; i++) {
                    leafSprites[i].draw(batch);
                }
                for (int i = 0; i < cloudSprites.length; i++) {
                    cloudSprites[i].draw(batch);
                }
                for (int i = 0; i < foregroundParticles.b; i++) {
                    foregroundParticles.get(i).draw(batch);
                }
                mascotSprite.draw(batch, 1);

                batch.end();

                stage.getBatch().begin();
                leftPanel.draw(stage.getBatch(), 1);
                rightPanel.draw(stage.getBatch(), 1);
                if (bonusPanel.isVisible()) bonusPanel.draw(stage.getBatch(), 1);
                titleBar.draw(stage.getBatch(), 1);
                bottomBar.draw(stage.getBatch(), 1);
                backButton.draw(stage.getBatch(), 1);
                for (int i = 0; i < episodeBadges.length; i++) {
                    episodeBadges[i].draw(stage.getBatch(), 1);
                }
                stage.getBatch().end();
                break;
            case FROM_LEVEL_SCREEN:
                break;
            case FROM_GAME_SCREEN:
                // The first pass applies unlockPosition without an extra tween update. Each later
                // pass advances every tween here by another delta until the pane's scroll changes
                // or the unlock completes, so a frame where it would not move consumes more tween
                // time instead.
                if (unlocking) {
                    float lastX;
                    float lastY;
                    // keep applying the tweened scroll position until the pane actually moves
                    update : {
                        for (boolean firstTime = true; ; firstTime = false) {
                            lastX = scrollPane.getScrollX();
                            lastY = scrollPane.getScrollY();
                            if (!firstTime) tweenManager.update(delta);
                            scrollPane.setPosition(unlockPosition.d, unlockPosition.e, 1, 1);
                            stage.act(delta);
                            if (scrollPane.getScrollX() != lastX || scrollPane.getScrollY() != lastY || !unlocking) break update;
                        }
                    }
                } else {
                    stage.act(delta);
                }
                stage.draw();
                break;
        }
    }
    private enum State { FROM_MAIN_MENU_SCREEN, FROM_LEVEL_SCREEN, FROM_GAME_SCREEN, RUNNING }


    /**
     * Picks a random visible, unlocked episode and launches one bee from its background image, or
     * from a screen edge while the coin dialog is open.
     */
    private void spawnParticle() {
        IntArray visibleEpisodes = getVisibleEpisodes();
        // Walks backward so removeIndex does not shift entries still to be checked; indices from
        // unlockedEpisodes up are dropped.
        for (int i = visibleEpisodes.size - 1; i >=  0; i--) {
            if (visibleEpisodes.get(i) > unlockedEpisodes - 1) visibleEpisodes.removeIndex(i);
        }
        // With no unlocked button in view no bee spawns and the timer simply restarts.
        if (visibleEpisodes.size == 0) return;

        EpisodeButton episodeButton = (EpisodeButton) episodeTable.getChildren().get(visibleEpisodes.get(random.nextInt(visibleEpisodes.size)));
        com.badlogic.gdx.scenes.scene2d.ui.Image badge = episodeButton.backgroundImage;

        if (menuPanel.isVisible()) {
            // enter from a screen edge while the dialog is open
            if (random.nextBoolean()) offset.set(viewWidth * random.nextFloat(), random.nextBoolean() ? viewHeight : viewHeight * -0.05f);
            else {
                offset.set(random.nextBoolean() ? viewWidth : viewHeight * -0.05f, random.nextFloat() * viewHeight);
            }
        } else {
            float y = 0;
            switch (random.nextInt(4)) {
                case 0: y = 0.675f; break;
                case 1: y = 0.54f; break;
                case 2: y = 0.405f; break;
                case 3: y = 0.270f; break;
            }

            // A point at 27% of the image's width and one of four heights, 27% to 67.5% of its
            // height, converted to stage coordinates.
            badge.localToStageCoordinates(offset.set(badge.getWidth() * 0.27f, y * badge.getHeight()));

        }

        Bubble spawned = particlePool.d();
        spawned.init(GameAssets.beeAnimFrames, offset.d, offset.e, badge.getHeight() * 0.08f, badge.getHeight() * 0.08f, 0.5f, 0.5f, tweenManager, -18f);
        spawned.trail.setScale(viewHeight * 0.01f, viewHeight * 0.02f);
        spawned.velocity.a(viewHeight * 0.6f, 210);

        // alpha2 falls in -30 to 30 or 150 to 210: a draw of 20 gives 0 and 80 gives 180.
        float alpha2 = random.nextFloat() * 120;
        alpha2 = alpha2 < 40 ? (-30 + alpha2 * 1.5f) : (120 + alpha2 * 0.75f);
        float alpha3 = random.nextFloat() * 240;
        // alpha3 is 30 for draws under 60, else 150 to 210, 330 to 390, or -390 to -330 depending
        // on which 60-wide band the draw falls in.
        alpha3 = alpha3 < 60 ? 30 : (alpha3 < 120 ? (90 + alpha3) : (alpha3 < 180 ? 210 + alpha3 : (-570 + alpha3)));
        float alpha4 = random.nextFloat() * 120;
        // alpha4 is -30 to 30 for draws under 60, otherwise 150 to 210.
        alpha4 = alpha4 < 60 ? (-30 + alpha4) : (90 + alpha4);

        // Parallel timeline, so the first tween, the two-step sequence and the 1.8 and 5 second
        // tweens on spawned.velocity all start at once.
        Timeline.createParallel()
                .push(Tween.to(spawned.velocity, 2, 0.15f).target(180))
                .beginSequence()
                .push(Tween.to(spawned.velocity, 1, 0.4f).target(viewHeight * 0.75f))
                .push(Tween.to(spawned.velocity, 2, 0.4f).target(alpha2))
                .end()
                .push(Tween.to(spawned.velocity, 2, 1.8f).target(alpha3))
                .push(Tween.to(spawned.velocity, 2, 5.0f).target(alpha4))
                .start(tweenManager);


        particles.add(spawned);

        Sounds.SoundEnum se = null;
        // Three of ten draws pick a buzz, so about 30% of spawns make a sound.
        switch(random.nextInt(10)) {
                    case 0: se = Sounds.SoundEnum.BUZZ1; break;
                    case 1: se = Sounds.SoundEnum.BUZZ2; break;
                    case 2: se = Sounds.SoundEnum.BUZZ3; break;
        }
        if (se != null) se.playAt(0.2f);
    }


    // updates the bubbles and recycles those that left the camera's view
    private void updateBubbles(float delta, Camera cam , Array<Bubble> bubbles) {
        // Bounds are camera position.a plus or minus cam.j and position.b plus or minus cam.k,
        // read once before the loop.
        float left = cam.position.a - cam.j;
        float right = cam.position.a + cam.j;
        float top = cam.position.b + cam.k;
        float bot =   cam.position.b - cam.k;


        // Backward iteration so removing a bubble does not skip the next one.
        for (int i = bubbles.b - 1; i >=  0; i--) {
            Bubble part = bubbles.get(i);
            part.update(delta);
            if (part.getX() < left || part.getX() > right || part.getY() > top || part.getY() < bot) {
                bubbles.removeValue(part, true);
                // Tweens on the bubble and its velocity are killed before it returns to the pool,
                // so a reused bubble is not moved by stale tweens.
                tweenManager.killTarget(part);
                tweenManager.killTarget(part.velocity);
                particlePool.free(part);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The reward message is sized in every state; everything below runs only in RUNNING, so
        // layout is left alone during transitions.
        if (rewardMessage != null) rewardMessage.setSize(viewWidth, viewHeight);
        if (state != State.RUNNING) return;

        headerTable.m_();
        titleBar.updateLayout(viewWidth, viewHeight, isDemo);
        bottomBar.updateLayout(viewWidth, viewHeight, isDemo);
        menuPanel.setSize(viewWidth, viewHeight);

        float widthRatio;
        float rowRatio;
        if (isDemo) {
            widthRatio = rowWidthRatio;
            rowRatio = 2;
        } else {
            widthRatio = columnWidthRatio;
            rowRatio = 3;
        }

        // Non-demo with viewWidth 1000 and buttonWidth 1.6 gives tiles of 320 by 200 and a pane
        // 960 wide.
        float tileWidth = (widthRatio + topInset) * viewWidth;
        float tileHeight = widthRatio / buttonWidth * viewWidth;
        float bottomSpace = bottomMargin * viewHeight;
        scrollPane.setWidth(rowRatio * tileWidth);
        scrollPane.setHeight(tileHeight + bottomSpace);
        // Centred horizontally; with viewHeight 600 the pane is 350 tall, min(510 - 350, -150)
        // puts its bottom 150 below the screen.
        scrollPane.setPosition((viewWidth - scrollPane.getWidth()) / 2, Math.min(viewHeight * 0.85f - scrollPane.getHeight(), -bottomSpace));

        for (int i = 0; i < episodeTable.getChildren().b; i++) {
            Cell episodeCell = episodeTable.getCells().get(i);
            episodeCell.b(viewWidth * widthRatio).c(viewWidth * widthRatio / buttonWidth)
                    .i(viewWidth * topInset).i(viewWidth * topInset).k(viewWidth * topInset)
                    .h(episodeOffsets[i] * viewHeight)
                    .d();
        }
        // One snap point per scroll start that still fills the pane: six episodes outside demo
        // mode give four points, 0, 320, 640 and 960.
        float[] snapPoints = new float[episodeTable.getChildren().b - (isDemo? 1:2)];
        for (int i = 0; i < snapPoints.length; i++) {
            snapPoints[i] = i * tileWidth;
        }
        scrollPane.setSnapXs(snapPoints);
        episodeTable.setSize(tileWidth * episodeTable.getChildren().b, scrollPane.getHeight());
    }

    /**
     * Returns a new array, so callers may remove entries, listing the buttons whose point at 32%
     * of their width lies strictly inside the pane's horizontal span in stage coordinates.
     */
    private IntArray getVisibleEpisodes() {
        float buttonWidth = episodeTable.getChildren().get(0).getWidth();
        scrollPane.localToStageCoordinates(offset.set(0, 0));
        float min = offset.d;
        float max = min + scrollPane.getWidth();
        IntArray result = new IntArray(2);
        for (int i = 0; i < episodeTable.getChildren().b; i++) {
            episodeTable.getChildren().get(i).localToStageCoordinates(offset.set(0.32f * buttonWidth, 0));
            if (offset.d > min && offset.d < max) result.add(i);
        }
        return result;
    }
}
