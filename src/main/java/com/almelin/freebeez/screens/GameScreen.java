/*
 * Runs one level of a board puzzle: a start panel first, then the board, HUD and end-of-level
 * overlays, with the screen moving through START_OPTIONS, RUNNING, CONTINUE, LEVEL_FAILED and
 * LEVEL_CLEARED. The constructor builds the start panel and every overlay on stage2, and
 * setupLevel later builds the World (directly or through TutorialController), the board container,
 * rotation buttons, HUD tables and settings panel once Start is pressed. Each frame a(float) calls
 * update and then draw; update steps the World only while RUNNING, copies score, moves and goal
 * counts into labels through the last* caches, and reads world.state to choose the next screen
 * state. Every exit path hands a new screen to the Game before calling e() on this one, and most
 * run through Globals.ads.runTransition first.
 */
package com.almelin.freebeez.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.BoardRenderer;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.LevelMap;
import com.almelin.freebeez.LivesTimer;
import com.almelin.freebeez.Musics;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.World;
import com.almelin.freebeez.boosters.BoosterRewardMessage;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.debug.DebugDumper;
import com.almelin.freebeez.debug.ScreenCapture;
import com.almelin.freebeez.firebase.Firebase;
import com.almelin.freebeez.tutorial.Demo;
import com.almelin.freebeez.tutorial.TutorialController;
import com.almelin.freebeez.tween.TweenConfig;
import com.almelin.freebeez.widgets.BoosterHintPanel;
import com.almelin.freebeez.widgets.BoosterPanel;
import com.almelin.freebeez.widgets.CoinBuyDialog;
import com.almelin.freebeez.widgets.CoinCounter;
import com.almelin.freebeez.widgets.CounterBadge;
import com.almelin.freebeez.widgets.EscapeCounter;
import com.almelin.freebeez.widgets.FadeHelper;
import com.almelin.freebeez.widgets.InstructionsPanel;
import com.almelin.freebeez.widgets.InviteFriendsPanel;
import com.almelin.freebeez.widgets.LevelEndPanel;
import com.almelin.freebeez.widgets.LevelStartPanel;
import com.almelin.freebeez.widgets.OffsetGroup;
import com.almelin.freebeez.widgets.ProgressTrack;
import com.almelin.freebeez.widgets.ScaledImageLabel;
import com.almelin.freebeez.widgets.SwitchImageButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GameScreen extends BaseScreen {
    private Table rootTable;
    public Table rotateButtons;
    private Table boardTable;
    private Table hudTable;
    public Container boardStack;
    /**
     * Table cell that holds boardStack; once layoutReady is set, a(int,int) passes it viewHeight *
     * boardScale on every pass.
     */
    private Cell boardCell;
    private TextButton screenshotButton, testButton;
    private Table levelFailedTable, outOfMovesTable, commentsTable, demoFailedTable, levelClearedTable;
    private TextArea commentSelect;
    private Table middlePanel, leftPanel, rightPanel;

    private CounterBadge smokeBadge;
    private ProgressTrack progressTrack;

    private Label targetLabel, scoreLabel, movesLabel, levelFailedLabel;
    public World world;
    public BoardRenderer worldRenderer;
    /**
     * Quarter turns passed to world.update. The rotate buttons add 3, 1 or 2, so CCW is minus one
     * modulo 4 (rotation 1, press CCW: 4, wrapped to 0). updateRunning wraps it only when tilt
     * mode is off, and readTilt writes 0 to 3 directly.
     */
    public int rotation;
    private BoosterPanel boosterPanel;
    private CoinBuyDialog coinDialog;
    private InstructionsPanel instructionsPanel;
    private InviteFriendsPanel invitePanel;
    private BoosterRewardMessage starterReward;
    private Table boosterHolder, settingsPanel;
    public Table boosterArea, infoPanel;
    private com.badlogic.gdx.scenes.scene2d.ui.Button
            soundButton, musicButton, instructionsButton, exitButton;
    private SwitchImageButton settingsButton;
    private Actor goalWidget;
    private final OffsetGroup cloudGroup;
    private BoosterHintPanel boosterHint;
    private World.WorldListener worldListener;
    /**
     * Copy of the World's input flag from onInputChanged. Every booster action in setupLevel's
     * listener is ignored while it is false, and updateBoosterTouchable reads it too.
     */
    private boolean inputEnabled;
    /**
     * Last World.rotationOffset applied to the rotated panels in update, so the panels are rotated
     * again only when the offset changes. setupLevel resets it to 0.
     */
    private float lastRotationOffset;
    /**
     * The screen's own phase. It is separate from world.state, which updateRunning reads to decide
     * when to leave RUNNING.
     */
    private State state;
    private Level level;
    private Map<Firebase.EventParam, Object> eventParams;
    private Runnable freeSwapCallback, slotHitCallback;
    /**
     * Caches of the values last written to the HUD, so updateRunning rewrites a label or counter
     * only when the value it shows has changed.
     */
    private int lastScore, lastMoves, lastVaultCount, lastEscapeCount, lastSmokeCount;
    private World.State lastWorldState;
    /**
     * Set to levelNumber or levelNumber + 1 by the level-cleared buttons before startTransition.
     * It is package-private, and this screen object is passed to the EpisodeScreen and
     * LevelSelectScreen constructors.
     */
    int targetLevel;
    int levelNumber;
    public TweenManager tweenManager;
    private LevelStartPanel hud;
    /**
     * Fraction of viewHeight given to the board cell. setupLevel picks portraitBoardScale for the
     * isDemo layout and landscapeBoardScale otherwise; with viewHeight 720 the cell gets 576 or
     * 684.
     */
    private float boardScale;
    private boolean tutorialActive;
    private TutorialController tutorialController;
    private Stage tutorialStage;
    private final float landscapeBoardScale = 0.95f;
    private final float portraitBoardScale = 0.80f;

    private final float minimalGap = 0.05f;
    /**
     * Reused for every drag event so no vector is allocated per move. It holds board-relative
     * coordinates in the 0..1 range.
     */
    private Vector3 touchPoint = new Vector3();

    /**
     * readTilt needs one reading above tiltStrong in magnitude while the other stays below
     * tiltWeak. Readings between the two thresholds leave rotation unchanged.
     */
    private final float tiltStrong = 4f;
    private final float tiltWeak = 3f;
    /**
     * Epoch milliseconds taken when Start is pressed. LivesTimer.loseLife receives it when the
     * level fails or is quit after a move.
     */
    private long levelStartTime;
    /**
     * Scratch vector shared by draw, a(int,int) and the wand animation for coordinate conversions.
     * Its value is only meaningful right after the call that fills it.
     */
    private Vector2 touchPosition = new Vector2();
    /**
     * Adds booster moves one at a time. applyMoves schedules it with the move count, and each run
     * adds one move, pulses movesLabel up and back, and reschedules itself with one less. Example:
     * 3 runs the body for 3, 2 and 1 and stops at 0, for +3 moves in all.
     */
    private TweenCallback movesTweenCallback = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            // The Integer handed in alongside this callback, either by applyMoves or by the
            // previous round of this callback.
            Integer movesDestination = (Integer) source.h();
            Integer movesNow = movesDestination - 1;
            if (movesDestination > 0) {
                world.movesLeft++;
                Sounds.SoundEnum.ADD_MOVES.playQuiet();
                Timeline.p().
                        a(Tween.a(movesLabel, 8, 0.08f).a(2f, 2f)).
                        a(Tween.a(movesLabel, 8, 0.15f).a(1f, 1f)).
                        a(movesNow).
                        a(movesTweenCallback).a(tweenManager);
            }
        }
    };
    /**
     * Touchability of rotateButtons and hudTable captured by the outermost disableInput and put
     * back by the matching enableInput.
     */
    private Touchable savedRotateTouchable, savedHudTouchable;
    /**
     * Nesting depth for disableInput and enableInput. Only the outermost pair saves and restores
     * touchability.
     */
    private int inputLockDepth = 0;
    /**
     * Set just before a screen change. draw then skips all rendering, so nothing is drawn while
     * the exit transition runs.
     */
    private boolean leaving;
    private boolean captureMode;
    /**
     * Passed to Globals.ads.runTransition by startTransition. The level-cleared menu button sets
     * it to true, and the Retry and Next buttons set it to false.
     */
    boolean transitionFlag;
    /**
     * False until setupLevel has built the board and side panels. The tilt rotation in update and
     * the board part of a(int,int) depend on it because those actors don't exist before then.
     */
    private boolean layoutReady;
    private Cursor testCursor, invisibleCursor;
    /**
     * Tracks whether the test cursor is showing in video capture mode, so the half-second swap
     * back to the invisible cursor is scheduled only once at a time.
     */
    private boolean cursorHidden;
    public Stage backgroundStage;
    /**
     * Overlay stage holding the start panel, dialogs, failure and cleared tables and the level-end
     * panels. It comes first in every InputMultiplexer here, so it sees input before the board.
     */
    private Stage stage2;
    private Array<Actor> introActors;
    /**
     * Frames drawn so far in capture mode. a(float) takes the screenshot when it reaches 60.
     */
    private int captureFrames;
    /**
     * Episode index from LevelMap.locateLevel, used for the level-select return, analytics
     * parameters and the capture label.
     */
    int episode;
    private Image backgroundImage;
    private ShapeRenderer shapeRenderer;

    private enum State {START_OPTIONS, RUNNING, LEVEL_FAILED, LEVEL_CLEARED, CONTINUE}

    /**
     * Builds the pre-level state: start panel, starter reward, cloud, the failure, cleared,
     * out-of-moves and comment tables, coin dialog and booster hint, all on stage2 in that order.
     * The World is not created here unless captureMode is set; otherwise it waits for
     * StartLevelListener.
     */
    GameScreen(int levelNumber, boolean showBoosters, boolean showHelp, boolean captureMode) {
        Globals.ads.prepareLevel();

        leaving = false;
        transitionFlag = false;
        this.captureMode = captureMode;
        layoutReady = false;

        // Video capture mode loads two cursor images from paths relative to the working directory.
        // Each Pixmap is only needed to build its Cursor and is released right after.
        if (Settings.videoCaptureMode) {
            cursorHidden = false;
            Pixmap pix = new Pixmap(new FileHandle("../../textures/skin/testCursor.png"));
            testCursor = Gdx.b.a(pix, 3, 3);
            pix.c();
            Pixmap pixInvis = new Pixmap(new FileHandle("../../textures/skin/cursorInvis.png"));
            invisibleCursor = Gdx.b.a(pixInvis, 3, 3);
            pixInvis.c();
        }

        // The base class's stage serves as the background stage that holds the backdrop, the board
        // root table and the settings controls.
        backgroundStage = stage;
        stage2 = ScreenUtils.createViewport(isDemo);
        captureFrames = 0;
        // Two-element result: element 0 is the episode, and element 1 is shown only in the
        // capture-mode id label.
        int[] location = LevelMap.locateLevel(levelNumber);
        episode = location[0];

        backgroundImage = new Image(GameAssets.skin.g("backgrounds/yellowHoneycomb"), Scaling.fill);
        backgroundStage.b(backgroundImage);

        tweenManager = new TweenManager();
        rootTable = new Table(GameAssets.skin);
        rootTable.f(true);
        rootTable.a(false);

        level = LevelMap.getLevel(levelNumber);
        coinDialog = new CoinBuyDialog(isDemo);

        // The start panel gets the same tweenManager as the rest of the screen, so its fades
        // advance with update.
        hud = new LevelStartPanel(isDemo, level, levelNumber, viewWidth, viewHeight,
                0.11f * viewHeight,
                tweenManager, showBoosters, coinDialog, showHelp, level.bonusesEnabled);
        hud.startButton.a(new StartLevelListener());

        // watchDemoButton is optional on the start panel, so its listener is attached only when
        // the panel created one.
        if (hud.watchDemoButton != null)
            hud.watchDemoButton.a(new ClickListener() {
                @Override
                public void b(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    ((Game) Gdx.a.a()).a(new DemoScreen(levelNumber));
                    GameScreen.this.e();
                }
            });
        hud.backButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                backToLevelSelect();
            }
        });
        invitePanel = hud.invitePanel;

        // The starter pack is offered once, and only when a level above 1 is opened: 3 each of
        // HONEYMUSH, HIVE and MOVES_3 and 2 each of the other three boosters. Its Runnable sets
        // and saves starterBoostersAwarded so the offer does not repeat, and it refreshes the tray
        // counts when the start panel has a tray.
        if (!Settings.starterBoostersAwarded && levelNumber > 1) {
            ObjectIntMap<Boosters.Booster> awardedBoosters = new ObjectIntMap<>();
            awardedBoosters.a(Boosters.Booster.HONEYMUSH, 3);
            awardedBoosters.a(Boosters.Booster.HIVE, 3);
            awardedBoosters.a(Boosters.Booster.MOVES_3, 3);
            awardedBoosters.a(Boosters.Booster.FREE_SWAP, 2);
            awardedBoosters.a(Boosters.Booster.REPLACE_PIECES, 2);
            awardedBoosters.a(Boosters.Booster.SLOT_HIT, 2);
            starterReward = new BoosterRewardMessage(awardedBoosters, BoosterRewardMessage.MessageType.STARTER, new Runnable() {
                @Override
                public void run() {
                    Settings.starterBoostersAwarded = true;
                    Settings.save();
                    if (hud.boosterTray != null)
                        hud.boosterTray.refreshCounts();
                }
            });
        }

        levelFailedTable = new Table(GameAssets.skin);
        // The dialog box is 0.809 by 0.5 of viewHeight; at viewHeight 720 that is about 582 by
        // 360. The demo-failed and out-of-moves tables use the same size.
        levelFailedTable.c(viewHeight * 0.809f, viewHeight * 0.5f);
        levelFailedTable.d(levelFailedTable.k() / 2, levelFailedTable.l() / 2);
        levelFailedTable.c(true);
        levelFailedTable.a(false);

        levelFailedLabel = new Label("Level Failed", GameAssets.skin, "blackMedium");

        // Only ESCAPE and SMOKE levels replace the default text. failLevel can still overwrite it
        // with the no-moves message.
        switch (level.type) {
            case ESCAPE:
                levelFailedLabel.a(" You didn't free\nall of the beez!");
                break;
            case SMOKE:
                levelFailedLabel.a(" You didn't clear\nall of the smoke!");
                break;
            default:
                break;
        }

        ScaledImageLabel levelFailedRetryButton = new ScaledImageLabel("Retry", 1, "commonButtonBlackMediumSmall");
        levelFailedRetryButton.a(new RetryLevelListener());

        levelFailedTable.d(levelFailedLabel).j(viewHeight * 0.05f).j();
        levelFailedTable.d(levelFailedRetryButton).h(viewHeight * 0.1f);

        // demoFailedTable exists only for demo levels. a(int,int) and failLevel use the same
        // Demo.isDemoLevel check before touching it, because it stays null otherwise.
        if (Demo.isDemoLevel(levelNumber)) {
            demoFailedTable = new Table(GameAssets.skin);
            demoFailedTable.c(viewHeight * 0.809f, viewHeight * 0.5f);
            demoFailedTable.d(demoFailedTable.k() / 2, demoFailedTable.l() / 2);
            demoFailedTable.c(true);
            demoFailedTable.a(false);

            Label demoFailedLabel = new Label("   You're out\n    of moves!\nTry watching\n    the demo",
                    GameAssets.skin, isDemo ? "blackMediumSmall" : "blackMedium");

            ScaledImageLabel demoButton = new ScaledImageLabel("Watch Demo", 5, "commonButtonBlackMediumSmall");
            demoButton.a(new ClickListener() {
                @Override
                public void b(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    ((Game) Gdx.a.a()).a(new DemoScreen(levelNumber));
                    GameScreen.this.e();
                }
            });
            ScaledImageLabel demoRetryButton = new ScaledImageLabel("Retry", 1, "commonButtonBlackMediumSmall");
            demoRetryButton.a(new RetryLevelListener());

            demoFailedTable.d(demoFailedLabel).j(Gdx.b.c() * 0.05f).j();
            demoFailedTable.d(demoButton).j(Gdx.b.c() * 0.05f).j();
            demoFailedTable.d(demoRetryButton).j(Gdx.b.c() * 0.05f);
        }

        levelClearedTable = new Table();
        levelClearedTable.a(false);

        // Offered when moves run out on a level that isn't a demo level: the coin counter buys 5
        // moves for 8 coins through ExtraMovesListener, and End Game goes straight to failLevel.
        outOfMovesTable = new Table(GameAssets.skin);
        outOfMovesTable.c(viewHeight * 0.809f, viewHeight * 0.5f);
        outOfMovesTable.d(outOfMovesTable.k() / 2, outOfMovesTable.l() / 2);
        outOfMovesTable.c(true);
        outOfMovesTable.a(false);

        Label outOfMovesLabel = new Label("You're out of moves!", GameAssets.skin, "blackMedium");
        Label extraMovesLabel = new Label("Get 5 extra moves?", GameAssets.skin, "blackMediumSmall");
        CoinCounter extraMovesCounter = new CoinCounter(8, true);
        extraMovesCounter.a(new ExtraMovesListener());

        ScaledImageLabel outOfMovesRetryButton = new ScaledImageLabel("End Game", 3, "commonButtonBlackMediumSmall");
        outOfMovesRetryButton.a(new RetryFailedListener());

        outOfMovesTable.d(outOfMovesLabel).j(viewHeight * 0.1f).j();
        outOfMovesTable.d(extraMovesLabel).j();
        outOfMovesTable.d(extraMovesCounter).c(viewHeight * 0.13f).b(viewHeight * 0.13f * extraMovesCounter.getAspectRatio()).c().j();
        outOfMovesTable.d(outOfMovesRetryButton).h(viewHeight * 0.1f);

        // Dev-only free-text box. Its contents are sent with reportLevelCompleted whenever the
        // level is left through startTransition, exitToMenu or the Retry and Next listeners.
        if (Settings.isDevMode()) {
            commentsTable = new Table();
            commentsTable.a(GameAssets.skin.g("skin/commentBackground"));
            commentsTable.c(viewHeight * 0.45f, viewHeight * 0.47f);
            commentsTable.c(true);
            commentsTable.a(false);

            Label commentsLabel = new Label("Comments?", GameAssets.skin, "blackMedium");
            commentSelect = new TextArea("",
                    new TextField.TextFieldStyle(GameAssets.smallFont, GameAssets.skin.a("black"),
                            GameAssets.skin.g("skin/cursor"), GameAssets.skin.g("skin/selection"),
                            GameAssets.skin.g("skin/grayed")));
            commentsTable.d(commentsLabel).j();
            commentsTable.d(commentSelect).g().b();
        }

        // Cloud backdrop behind the out-of-moves dialog. It starts hidden, and showCloud and
        // hideCloud fade it in and out.
        cloudGroup = new OffsetGroup(GameAssets.skin.g("instructions/cloud2"));
        cloudGroup.a(false);

        boosterHint = new BoosterHintPanel(this);

        stage2.b(hud);

        if (starterReward != null) {
            stage2.b(starterReward);
        }

        stage2.b(cloudGroup);
        stage2.b(levelFailedTable);

        if (Demo.isDemoLevel(levelNumber)) {
            stage2.b(demoFailedTable);
        }

        stage2.b(levelClearedTable);
        stage2.b(outOfMovesTable);

        if (commentsTable != null) {
            stage2.b(commentsTable);
        }

        stage2.b(coinDialog);
        stage2.b(boosterHint);

        this.levelNumber = levelNumber;

        settingsButton = new SwitchImageButton(GameAssets.skin, "offsetStyle", "skin/settingsButton.up", "skin/settingsButton.down");
        settingsButton.setOffsets(0.025f, 0.24f, 0.675f, 0.89f, 0.12777779f, 0.54444444f, 0.9611111f);
        // Toggles the settings panel and then re-evaluates booster touchability, because
        // updateBoosterTouchable reads the same settingsPanel flag.
        settingsButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                settingsPanel.a(!settingsPanel.h());
                updateBoosterTouchable();
            }
        });
        // Back key precedence: the coin dialog closes first, then the invite panel; only then does
        // the screen state decide. While RUNNING the first press opens the settings panel and a
        // second press quits, which costs a life once a move has been made. In CONTINUE it ends
        // the level as failed.
        settingsButton.a(new InputListener() {
            @Override
            public boolean b(InputEvent event, int keycode) {
                // 4 is the back key
                if (keycode == 4) {
                    if (coinDialog.h()) {
                        coinDialog.a(false);
                    } else if (invitePanel.h()) {
                        invitePanel.a(false);
                    } else if (state == State.START_OPTIONS) {
                        backToLevelSelect();
                    } else if (state == State.RUNNING) {
                        if (settingsPanel.h()) {
                            quitLevel();
                        } else {
                            settingsPanel.a(true);
                            updateBoosterTouchable();
                        }
                    } else if (state == State.LEVEL_FAILED || state == State.LEVEL_CLEARED) {
                        exitToMenu();
                    } else if (state == State.CONTINUE) {
                        failLevel();
                    }
                }
                // The handler returns false in every branch, including after it has acted on the
                // back key.
                return false;
            }
        });
        backgroundStage.d(settingsButton);

        // The a(int,int) pass uses the current backbuffer size and is bracketed by the same
        // rootTable toggles that setupLevel uses around its own pass.
        rootTable.a(true);
        a(Gdx.b.b(), Gdx.b.c());
        rootTable.a(false);

        // Before a level starts, input goes to stage2 and then to backgroundStage. setupLevel
        // replaces this multiplexer to put the tutorial stage between them when a tutorial runs.
        Gdx.d.a(new InputMultiplexer(stage2, backgroundStage));
        Gdx.d.b(true);

        state = State.START_OPTIONS;
        FadeHelper.fadeIn(hud, tweenManager, Touchable.childrenOnly);

        //Setup for capture
        if (captureMode) {
            hud.a(false);
            setupLevel(levelNumber);
            rootTable.a(true);

            if (world.tutorial != null) world.tutorial.startStep(world.pieces, world.spawner);
            // Column geometry: at 1280x720, introX is 1024 and each icon is 144 units square. The
            // icons are stacked at 0.8, 0.55 and 0.3 of the height.
            float introX = viewWidth * 0.8f;
            float introZoneSize = viewHeight * 0.2f;
            Image bg = new Image(GameAssets.skin.g("skin/whiteDot"));
            bg.a(Color.LIGHT_GRAY);
            bg.a(viewWidth * 0.7f, 0f, viewWidth * 0.3f, viewHeight);
            Image cellType;
            switch (world.level.type) {
                case ESCAPE:
                    cellType = new Image(GameAssets.slotExitRegion);
                    break;
                case SMOKE:
                    cellType = new Image(GameAssets.slotSmokeRegion);
                    break;
                default:
                    cellType = new Image(GameAssets.vaultRegion);
                    break;
            }
            cellType.a(introX, viewHeight * 0.8f, introZoneSize, introZoneSize);

            Image piece1, piece2;
            // Levels with only mushrooms or only honeypots show one piece; any other bonus type
            // shows one of each, the second offset by 0.1 * viewHeight.
            switch (world.level.bonusType) {
                case MUSHROOMS:
                    piece1 = new Image(GameAssets.mushroomRegions.a(3));
                    piece2 = null;
                    break;
                case HONEYPOTS:
                    piece1 = new Image(GameAssets.honeyPotRegions.a(2));
                    piece2 = null;
                    break;
                default:
                    piece1 = new Image(GameAssets.mushroomRegions.a(5));
                    piece2 = new Image(GameAssets.honeyPotRegions.a(0));
                    break;
            }
            piece1.a(introX, viewHeight * 0.55f, introZoneSize, introZoneSize);

            if (piece2 != null) {
                piece2.a(viewHeight * 0.1f + introX, viewHeight * 0.5f, introZoneSize, introZoneSize);
            }

            // This icon is chosen from the level's music track rather than its type; any track
            // other than ESCAPE_1 and SMOKE_1 falls back to the vault image.
            Image goal;
            switch (world.level.music) {
                case ESCAPE_1:
                    goal = new Image(GameAssets.slotExitRegion);
                    break;
                case SMOKE_1:
                    goal = new Image(GameAssets.slotSmokeRegion);
                    break;
                default:
                    goal = new Image(GameAssets.vaultRegion);
                    break;
            }
            goal.a(introX, viewHeight * 0.3f, introZoneSize, introZoneSize);

            // The three score thresholds are listed top to bottom at 0.25, 0.2 and 0.15 of the
            // height, beside the goal icon.
            Label count1 = new Label(Integer.toString(world.level.scoreThresholds[0]), GameAssets.skin, "fontSmall", "black");
            count1.a(viewHeight * 0.1f + introX, viewHeight * 0.25f);
            Label count2 = new Label(Integer.toString(world.level.scoreThresholds[1]), GameAssets.skin, "fontSmall", "black");
            count2.a(viewHeight * 0.1f + introX, viewHeight * 0.2f);
            Label count3 = new Label(Integer.toString(world.level.scoreThresholds[2]), GameAssets.skin, "fontSmall", "black");
            count3.a(viewHeight * 0.1f + introX, viewHeight * 0.15f);

            // Reads as episode-index(level); episode 2, index 5, level 17 gives "2-5(17)".
            Label idLabel = new Label(episode + "-" + location[1] + "(" + levelNumber + ")", GameAssets.skin, "fontMediumLarge", "black");
            idLabel.a(introX, viewHeight * 0.05f);

            introActors = new Array<>();
            introActors.a(bg);
            introActors.a(cellType);
            introActors.a(piece1);
            if (piece2 != null) introActors.a(piece2);
            introActors.a(goal);
            introActors.a(count1);
            introActors.a(count2);
            introActors.a(count3);
            introActors.a(idLabel);

            state = State.RUNNING;
        }
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.a(true);

        // The starter reward is shown only after the whole screen is built, so it appears above
        // the start panel that is already fading in.
        if (starterReward != null) {
            starterReward.show();
        }
    }

    GameScreen(int levelNumber) {
        this(levelNumber, false, false, false);
    }

    /**
     * The stages and tweenManager advance in every state, so the start panel, dialogs and fades
     * keep animating. The World itself is stepped only while RUNNING. After the level ends only
     * its animator runs, so end effects keep playing while the game logic stays frozen.
     */
    public void update(float delta) {
        if (tutorialActive) tutorialStage.a(delta);

        // In tilt mode the panels follow World.rotationOffset, scaled to degrees: an offset of 0.5
        // turns them 45 degrees. The work runs only when the offset has changed and the board
        // layout exists.
        if (Settings.tiltMode && World.rotationOffset != lastRotationOffset) {
            lastRotationOffset = World.rotationOffset;
            float rot = World.rotationOffset * 90f;
            if (layoutReady) {
                // The three side panels exist only in the wide layout (see setupLevel()).
                if (!isDemo) {
                    leftPanel.g(rot);
                    middlePanel.g(rot);
                    rightPanel.g(rot);
                }
                outOfMovesTable.g(rot);
                levelFailedTable.g(rot);

                soundButton.g(rot);
                musicButton.g(rot);
                instructionsButton.g(rot);
                exitButton.g(rot);
                world.animator.stage.n().g(rot);
            }
        }

        stage2.a(delta); //Part of HUD, which updates in all states
        backgroundStage.a(delta);
        tweenManager.a(delta);

        switch (state) {
            case RUNNING:
                updateRunning(delta);
                break;
            case LEVEL_FAILED:
            case LEVEL_CLEARED:
            case CONTINUE:
                world.animator.update(delta);
                if (Settings.tiltMode) {
                    readTilt();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One RUNNING frame: resolve the rotation, step the World, mirror its values into the HUD,
     * then check world.state for an end of level. The end-state branches run once, because each of
     * them leaves RUNNING or calls failLevel, which sets LEVEL_FAILED.
     */
    private void updateRunning(float delta) {

        // With tilt off the button presses pile up and are wrapped here; for example 3 plus a CCW
        // press of 3 gives 6, which wraps to 2.
        if (Settings.tiltMode) {
            readTilt();
        } else {
            rotation %= 4;
        }

        // A World failure saves the captured frames and logs two crash entries, one of them a dump
        // of the world, before rethrowing wrapped, so the frame still fails after the diagnostics
        // are stored.
        try {
            world.update(delta, rotation);
        } catch (RuntimeException e1) {
            ScreenCapture.saveFrames();
            Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR, "world.update error in GameScreen");
            Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR, DebugDumper.describeWorld(world));
            throw new RuntimeException(e1);
        }

        if (world.state != lastWorldState) {
            lastWorldState = world.state;
        }

        if (World.score.getValue() != lastScore) {
            lastScore = World.score.getValue();
            scoreLabel.a(Integer.toString(lastScore));
            progressTrack.setProgress(lastScore);
        }

        if (world.movesLeft != lastMoves) {
            lastMoves = world.movesLeft;
            movesLabel.a(Integer.toString(world.movesLeft));
        }

        // Only the goal counter for the level's type is kept current: ESCAPE shows
        // countTriggeredCells on the EscapeCounter that setupLevel created for that type, SMOKE
        // shows remainingSmoke on the badge, and VAULT shows empty decks over the total, for
        // example "3/5".
        if (world.level.type == Level.Type.ESCAPE) {
            int remainingEscapes = world.level.countTriggeredCells();
            if (lastEscapeCount != remainingEscapes) {
                lastEscapeCount = remainingEscapes;
                ((EscapeCounter) goalWidget).setCount(remainingEscapes);
            }
        } else if (world.level.type == Level.Type.SMOKE) {
            if (world.remainingSmoke != lastSmokeCount) {
                lastSmokeCount = world.remainingSmoke;
                smokeBadge.setCount(world.remainingSmoke);
            }
        } else if (world.level.type == Level.Type.VAULT) {
            int vaultCount = world.level.countEmptyDecks();
            if (lastVaultCount != vaultCount) {
                lastVaultCount = vaultCount;
                targetLabel.a(world.level.countEmptyDecks() + "/" + world.level.decks.b);
            }
        }

        // Demo levels, and boards with no possible move, fail at once. Otherwise running out of
        // moves opens the paid-continue dialog over the cloud, enters CONTINUE and disables
        // touches on the board root until the player buys moves or ends the game.
        if (world.state == World.State.LEVEL_FAILED_OUT_OF_MOVES || world.state == World.State.LEVEL_FAILED_NO_POSSIBLE_MOVES) {
            if (Demo.isDemoLevel(levelNumber) || world.state == World.State.LEVEL_FAILED_NO_POSSIBLE_MOVES) {
                failLevel();
            } else {
                state = State.CONTINUE;
                FadeHelper.fadeIn(outOfMovesTable, tweenManager, Touchable.childrenOnly);
                showCloud();
                rootTable.a(Touchable.disabled);
            }
        } else if (world.state == World.State.LEVEL_CLEARED) {
            //Upon level cleared
            state = State.LEVEL_CLEARED;
            // hi is read before the new records are stored so progress can be measured. Clearing
            // level 10 with hi 10 stores 11, and the value read back (11) is above 10, so
            // levelProgressed is true. On a replay the code compares whatever getHighLevel returns
            // after setHighLevel with the old value.
            int hi = Progress.current.getHighLevel();
            int oldEpisode = LevelMap.locateLevel(hi)[0];
            int nextLevel = levelNumber + 1;
            Progress.current.setLevelHi(levelNumber, lastScore);
            Progress.current.setLevelSt(levelNumber, world.starsEarned);

            Progress.current.setHighLevel(nextLevel);
            int current = Progress.current.getHighLevel();
            // Clearing the last mapped level counts as no progress at all: the buttons use the
            // plain listeners, Next is disabled and greyed out, and "Coming Soon..." is added
            // below them.
            boolean isChallengeProgress = nextLevel > LevelMap.totalLevels();
            boolean levelProgressed = !isChallengeProgress && current > hi;
            boolean episodeProgressed = !isChallengeProgress && LevelMap.locateLevel(current)[0] > oldEpisode;

            // A new LevelEndPanel is built for each level end and added to stage2 on top of the
            // overlays already there.
            LevelEndPanel levelEndPanel = new LevelEndPanel(isDemo, levelNumber, viewWidth, viewHeight, hud.inviteFriendsButton, hud.invitePanel);
            stage2.b(levelEndPanel);

            levelClearedTable.a(viewWidth * 0.5f - viewHeight * 0.4f, viewHeight * 0.5f);
            levelClearedTable.d(new Label("Level " + levelNumber + " Cleared!", GameAssets.skin, "fontMediumSmall", "black")).b(2).j();
            levelClearedTable.d(new Label(Integer.toString(lastScore), GameAssets.skin, "fontMediumLarger", "redScore")).b(2).j();
            levelEndPanel.addToLayer(levelClearedTable, true);

            // Three greyed wand placeholders are laid out first. The show callback later stacks a
            // coloured wand over each one the player earned.
            Table starHolder = new Table();
            for (int wand = 1; wand <= 3; wand++) {
                starHolder.d(new Image(GameAssets.skin.g("levelEnd/wandGrayed"), Scaling.fit))
                        .b(viewHeight * 0.10f).c(viewHeight * 0.24f)
                        .i(viewHeight * 0.03f).k(viewHeight * 0.03f);
            }

            levelClearedTable.d(starHolder).g(viewHeight * 0.05f).b(2).j();

            ScaledImageLabel retrySmallButton = new ScaledImageLabel("Retry", 1, "commonButtonBlackMediumSmall");
            ScaledImageLabel nextSmallButton = new ScaledImageLabel("Next", 1, "commonButtonBlackMediumSmall");
            levelClearedTable.d(retrySmallButton).a(0.03f * viewHeight, 0f, 0.03f * viewHeight, (isDemo ? 0.02f : 0.07f) * viewHeight);
            levelClearedTable.d(nextSmallButton).a(0.03f * viewHeight, (isDemo ? 0.02f : 0.07f) * viewHeight, viewHeight * 0.03f, 0f).j();

            // After real progress every button goes through startTransition, which opens
            // EpisodeScreen when the episode number rose and LevelSelectScreen otherwise. The menu
            // button also sets transitionFlag and forces a full sync. Without progress the plain
            // listeners restart, advance or exit directly.
            if (levelProgressed) {
                retrySmallButton.a(new ClickListener() {
                    @Override
                    public void b(InputEvent event, float x, float y) {
                        transitionFlag = false;
                        targetLevel = levelNumber;
                        startTransition(episodeProgressed, false);
                    }
                });
                nextSmallButton.a(new ClickListener() {
                    @Override
                    public void b(InputEvent event, float x, float y) {
                        transitionFlag = false;
                        targetLevel = levelNumber + 1;
                        startTransition(episodeProgressed, false);
                    }
                });
                levelEndPanel.menuButton.a(new ClickListener() {
                    @Override
                    public void b(InputEvent event, float x, float y) {
                        transitionFlag = true;
                        startTransition(episodeProgressed, true);
                    }
                });
            } else {
                retrySmallButton.a(new RetryLevelListener());
                nextSmallButton.a(new NextLevelListener());
                levelEndPanel.menuButton.a(new MainMenuListener());
            }

            if (isChallengeProgress) {
                nextSmallButton.a(Touchable.disabled);
                nextSmallButton.image.b(0.5f, 0.5f, 0.5f, 1f);
                levelClearedTable.O();
                levelClearedTable.d(new Label("Coming Soon...", GameAssets.skin, "fontSmaller", "black"));
            }

            levelClearedTable.m_();
            Sounds.SoundEnum.LEVEL_CLEARED.playFull();
            Musics.MusicEnum.LEVEL_CLEARED.crossFadeTo();
            FadeHelper.fadeIn(levelClearedTable, tweenManager, Touchable.childrenOnly);
            // Runs once the end panel has been shown. Each earned wand from 1 to starsEarned gets
            // an overlay at its placeholder's position, found through the touchPosition scratch
            // vector, starting at double size and transparent. Both tweens on each overlay wait
            // 0.3 s per earlier wand (0, 0.3, 0.6 s). The award sound plays once, after 0.4 s, and
            // only if at least one wand was earned.
            levelEndPanel.show(world.animator, tweenManager, new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    for (int wand = 1; wand <= 3; wand++) {
                        if (world.starsEarned >= wand) {
                            if (wand == 1) {
                                Tween.b(new TweenCallback() {
                                    @Override
                                    public void a(int type, BaseTween<?> source) {
                                        Sounds.SoundEnum.WAND_AWARD.playFull();
                                    }
                                }).a(0.4f).a(tweenManager);
                            }
                            Image wandImage = new Image(GameAssets.skin.g("levelEnd/wand"));
                            Image star = (Image) starHolder.A().a(wand - 1);
                            star.b(touchPosition.a(0f, 0f));
                            levelEndPanel.addToLayer(wandImage, true);
                            wandImage.a(touchPosition.d, touchPosition.e, star.k(), star.l());
                            wandImage.d(wandImage.k() / 2f, wandImage.l() / 2f);
                            wandImage.f(2f);
                            wandImage.b(1f, 1f, 1f, 0f);
                            float delay = 0.3f * (wand - 1);
                            Timeline.q().
                                    a(Tween.a(wandImage, 12, 2f).d(1f).a(delay)).
                                    a(Tween.a(wandImage, 7, 2f).a(1f, 1f).a(delay)).
                                    a(tweenManager);
                        }
                    }
                }
            });
            // Board touches stay disabled for the rest of this screen's life. Only the end panel
            // and its buttons on stage2 remain active.
            rootTable.a(Touchable.disabled);

            Globals.firebase.logEvent(Firebase.EventEnum.LEVEL_CLEARED, eventParams);
            Globals.firebase.logLevelResult(levelNumber, true);
        }
    }

    /**
     * Clears the colour buffer and then draws nothing more while leaving is set. The backdrop,
     * root table and dev buttons are drawn in one batch pass. The board and animator stage are
     * drawn only after START_OPTIONS, because setupLevel creates worldRenderer and settingsPanel.
     * The settings panel follows so it sits over the board, then the tutorial stage, and stage2
     * comes last so overlays cover everything.
     */
    public void draw() {
        // 16384 is GL_COLOR_BUFFER_BIT
        Gdx.g.glClear(16384);
        Camera camera = backgroundStage.j().a();
        camera.a();
        if (!leaving) {
            com.badlogic.gdx.graphics.g2d.Batch batch = backgroundStage.i();
            if (batch != null) {
                batch.a(camera.f);
                batch.a();
                backgroundImage.a(batch, 1f);
                if (rootTable.h()) {
                    rootTable.a(batch, 1f);
                    if (Settings.isDevMode()) {
                        screenshotButton.a(batch, 1f);
                        testButton.a(batch, 1f);
                        if (captureMode) {
                            for (Actor actor : introActors) actor.a(batch, 1f);
                        }
                    }
                }
                batch.b();

                if (state != State.START_OPTIONS) {
                    worldRenderer.render();
                    world.animator.stage.a();
                    if (settingsPanel.h()) {
                        batch.a(camera.f);
                        batch.a();
                        settingsPanel.a(batch, 1f);
                        if (!Settings.tiltMode) {
                            // With tilt off the settings button is drawn a second time above the
                            // open panel, at stage coordinates obtained through touchPosition. Its
                            // old position is then restored so layout and hit testing keep the
                            // original values.
                            float old_x = settingsButton.i();
                            float old_y = settingsButton.j();
                            settingsButton.b(touchPosition.a(0f, 0f));
                            settingsButton.a(touchPosition.d, touchPosition.e);
                            settingsButton.a(batch, 1f);
                            settingsButton.a(old_x, old_y);
                        }
                        batch.b();
                    }
                }
            }

            if (tutorialActive) {
                tutorialStage.a();
            }

            stage2.a();
        }
    }

    /**
     * Runs after the replacement screen has been handed to the Game on each exit. The cursors are
     * nulled after use, so a second call skips them, and the delayed capture-cursor callback
     * checks invisibleCursor for null before using it.
     */
    @Override
    public void e() {
        super.e();
        stage2.c();
        if (tutorialStage != null) tutorialStage.c();
        shapeRenderer.c();
        if (testCursor != null) {
            testCursor.c();
            testCursor = null;
        }
        if (invisibleCursor != null) {
            invisibleCursor.c();
            invisibleCursor = null;
        }
    }

    @Override
    public void a(float delta) {
        // Advances by the fixed global step instead of the frame delta
        super.a(Globals.frameTime);
        update(Globals.frameTime);
        draw();

        // The post-increment fires the capture on the 61st call, when the counter reads 60. The
        // number is zero-padded to three digits (level 7 gives lev007.png). The chain then opens
        // the next level in capture mode, or the main menu after the last level.
        if (captureMode && captureFrames++ == 60) {
            String i = Integer.toString(levelNumber);
            while (i.length() < 3) i = "0" + i;
            ScreenCapture.saveScreenshot(true, "../../Level Capture/lev" + i + ".png");
            if (levelNumber >= LevelMap.totalLevels()) {
                ((Game) Gdx.a.a()).a(new MainMenuScreen());
            } else {
                ((Game) Gdx.a.a()).a(new GameScreen(levelNumber + 1, false, false, true));
            }
            e();
        }
    }

    /**
     * Called by the constructor and by setupLevel, as well as from outside. Before layoutReady
     * only the overlays are laid out; afterwards the board cell, the renderer camera and
     * everything anchored to the board or the settings button are placed again.
     */
    @Override
    public void a(int width, int height) {
        super.a(width, height);
        rootTable.m_();
        backgroundImage.c(viewWidth, viewHeight);
        stage2.j().a(width, height, true);
        if (Demo.isDemoLevel(levelNumber)) {
            demoFailedTable.m_();
        }
        outOfMovesTable.m_();

        if (commentsTable != null) commentsTable.m_();

        if (layoutReady) {
            float bs = viewHeight * boardScale;
            boardCell.a(bs);

            backgroundStage.a();

            boardStack.b(touchPosition.a(0f, 0f));
            // Board camera: r is the view height in board units and tileSize the view width in the
            // same units. Example at 1280x720 with boardScale 0.8: r = 11.25 and tileSize = 20. A
            // board origin of (320, 72) gives x = 9.5 and y = 5.625, so moveCamera receives (20,
            // 11.25, -0.5, 0).
            float r = 9f / boardScale; //Inverse size of board
            float tileSize = viewWidth / viewHeight * r;
            float x = touchPosition.d / viewWidth * tileSize + 4.5f;
            float y = touchPosition.e / viewHeight * r + 4.5f;
            worldRenderer.moveCamera(tileSize, r, x - tileSize / 2f, y - r / 2f);

            // The cloud is 5% larger than the view on each axis and centred, so its drift never
            // uncovers an edge.
            cloudGroup.c(viewWidth * 1.05f, viewHeight * 1.05f);
            cloudGroup.a(viewWidth / 2f - cloudGroup.k() / 2f, viewHeight / 2f - cloudGroup.l() / 2f);

            boosterHint.c(viewWidth, viewHeight);

            outOfMovesTable.a(viewWidth / 2f - outOfMovesTable.k() / 2f, viewHeight / 2f - outOfMovesTable.l() / 2f);

            if (commentsTable != null)
                commentsTable.a(Math.round(viewWidth - commentsTable.k()), Math.round(viewHeight * 0.4f));

            // The tutorial and the animator receive the same board origin and board height, so
            // their overlays line up with the board drawn by worldRenderer.
            if (tutorialActive)
                world.tutorial.layout(width, height, touchPosition, boardStack.l());

            world.animator.layout(width, height, touchPosition, boardStack.l());

            // The settings panel is anchored to the settings button's stage position. The isDemo
            // layout hangs it below and to the left of the button, and the wide layout places it
            // just below and to the right.
            settingsButton.b(touchPosition.a(settingsButton.k() / 2f, settingsButton.l() / 2f));
            if (isDemo) {
                settingsPanel.a(touchPosition.d - settingsPanel.k() + viewHeight * 0.12f,
                        touchPosition.e - settingsPanel.l() + viewHeight * 0.02f);
            } else {
                settingsPanel.a(touchPosition.d - viewHeight * 0.06f,
                        touchPosition.e - viewHeight * 0.12f);
            }

            settingsPanel.m_();

            if (Settings.isDevMode()) {
                screenshotButton.a(viewWidth - viewHeight * 0.09f, 0f);
                testButton.a(viewWidth - viewHeight * 0.18f, 0f);
            }

            if (instructionsPanel != null) {
                instructionsPanel.c(viewWidth, viewHeight);
            }
        }

        // The starter reward and coin dialog exist from the constructor onward, so they are
        // resized on every pass, whether or not the level has started.
        if (starterReward != null) {
            starterReward.c(viewWidth, viewHeight);
        }

        coinDialog.c(viewWidth, viewHeight);
    }

    /**
     * Maps the two Gdx.d readings to a quarter turn: v above 4 gives 1, h below -4 gives 2, v
     * below -4 gives 3, and h above 4 gives 0, each only while the other reading stays under 3 in
     * magnitude. Example: h = -4.5 and v = 1 give 2, while h = 5 and v = 3.5 change nothing.
     */
    private void readTilt() {
        float h = Gdx.d.a();
        float v = Gdx.d.b();
        float ah = Math.abs(h);
        float av = Math.abs(v);
        if (v > tiltStrong && ah < tiltWeak) {
            rotation = 1;
        } else if (h < -tiltStrong && av < tiltWeak) {
            rotation = 2;
        } else if (v < -tiltStrong && ah < tiltWeak) {
            rotation = 3;
        } else if (h > tiltStrong && av < tiltWeak) {
            rotation = 0;
        }
    }

    /**
     * Used only by the level-cleared buttons after real progress. startSync forces a full sync;
     * otherwise a full sync starts only if an earlier one has completed, and a local save is used
     * instead. The new screen receives this screen object.
     */
    private void startTransition(final boolean nextEpisode, boolean startSync) {
        Sounds.SoundEnum.BUTTON_CLICK.playFull();
        leaving = true; // Stops rendering of the game
        if (startSync || Progress.syncDone) {
            Progress.startSync();
        } else {
            Progress.syncLocal();
        }
        world.debugger.reportLevelCompleted(commentSelect != null ? commentSelect.Q() : "");
        Globals.ads.runTransition(transitionFlag, new Runnable() {
            @Override
            public void run() {
                Musics.MusicEnum.BACKGROUND.crossFadeTo();
                if (nextEpisode) {
                    ((Game) Gdx.a.a()).a(new EpisodeScreen(GameScreen.this));
                } else {
                    ((Game) Gdx.a.a()).a(new LevelSelectScreen(GameScreen.this));
                }
                GameScreen.this.e();
            }
        });
    }

    /**
     * Three paths: demo levels show the demo-failed box; a board with no possible move shows the
     * failure box at once with its label replaced; running out of moves first fades the
     * out-of-moves dialog and cloud, and shows the panel in the fade callback. Every path costs a
     * life, enters LEVEL_FAILED and logs the result.
     */
    private void failLevel() {
        LevelEndPanel levelEndPanel = new LevelEndPanel(isDemo, levelNumber, viewWidth, viewHeight, hud.inviteFriendsButton, hud.invitePanel);
        stage2.b(levelEndPanel);
        levelEndPanel.menuButton.a(new MainMenuListener());
        if (Demo.isDemoLevel(levelNumber)) {
            demoFailedTable.a(viewWidth * 0.5f - viewHeight * 0.8f, viewHeight * 0.25f);
            levelEndPanel.addToLayer(demoFailedTable, true);
            demoFailedTable.a(true);
            levelEndPanel.show(world.animator, tweenManager, null);
            Musics.MusicEnum.LEVEL_FAILED.crossFadeTo();
        } else {
            levelFailedTable.a(viewWidth * 0.5f - viewHeight * 0.8f, viewHeight * 0.3f);
            // Only a non-demo level can reach this branch with LEVEL_FAILED_NO_POSSIBLE_MOVES,
            // because updateRunning routes demo levels here as well.
            if (world.state == World.State.LEVEL_FAILED_NO_POSSIBLE_MOVES) {
                levelFailedLabel.a("No possible moves!");
                levelEndPanel.addToLayer(levelFailedTable, true);
                levelFailedTable.a(true);
                levelEndPanel.show(world.animator, tweenManager, null);
                Musics.MusicEnum.LEVEL_FAILED.crossFadeTo();
            } else {
                hideCloud();
                levelEndPanel.addToLayer(levelFailedTable, true);
                FadeHelper.fadeOut(outOfMovesTable, tweenManager, Touchable.disabled, new TweenCallback() {
                    @Override
                    public void a(int type, BaseTween<?> source) {
                        levelFailedTable.a(true);
                        levelEndPanel.show(world.animator, tweenManager, null);
                        Musics.MusicEnum.LEVEL_FAILED.crossFadeTo();
                    }
                });
            }
        }
        // The life is taken at once, before any of the fades above finish, whether the failure
        // came from the World, the End Game button or the back key in CONTINUE.
        LivesTimer.loseLife(levelStartTime);
        state = State.LEVEL_FAILED;
        Globals.firebase.logEvent(Firebase.EventEnum.LEVEL_FAILED, eventParams);
        Globals.firebase.logLevelResult(levelNumber, false);
    }

    /**
     * Always requests a full sync and a runTransition with flag true before the main menu replaces
     * this screen.
     */
    private void exitToMenu() {
        leaving = true;
        Progress.startSync();
        world.debugger.reportLevelCompleted(commentSelect != null ? commentSelect.Q() : "");
        Globals.ads.runTransition(true, new Runnable() {
            @Override
            public void run() {
                ((Game) Gdx.a.a()).a(new MainMenuScreen());
                GameScreen.this.e();
            }
        });
    }

    /**
     * Used from the start panel, before setupLevel has created a World: no ad transition, no
     * leaving flag and no debugger report, just a sync and a return to this episode's level
     * select.
     */
    private void backToLevelSelect() {
        Progress.startSync();
        ((Game) Gdx.a.a()).a(new LevelSelectScreen(episode));
        e();
    }

    /**
     * A life is lost only if moves have been spent: with moveLimit 20, leaving at 19 costs a life
     * while 20 does not. Moves added by boosters raise movesLeft too, so 23 after a +3 booster
     * costs nothing.
     */
    private void quitLevel() {
        // Leaving after a move has been made costs a life
        if (world.movesLeft < world.level.moveLimit) {
            LivesTimer.loseLife(levelStartTime);
        }
        leaving = true;
        Progress.startSync();
        Globals.ads.runTransition(true, new Runnable() {
            @Override
            public void run() {
                ((Game) Gdx.a.a()).a(new MainMenuScreen());
                GameScreen.this.e();
            }
        });
    }

    /**
     * setupLevel must run before the state becomes RUNNING, because update and draw use world,
     * worldRenderer and settingsPanel in that state. The start time and the LEVEL_STARTED event
     * are recorded only after the level is built, and eventParams is filled at the end of
     * setupLevel.
     */
    private class StartLevelListener extends ClickListener {
        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            // Level 1 (or lower) uses the separate first-level ad hook.
            if (levelNumber <= 1) {
                Globals.ads.startFirstLevel();
            } else {
                Globals.ads.startLevel();
            }
            setupLevel(levelNumber);
            hud.a(false);
            hud.a();
            rootTable.a(true);
            world.level.music.crossFadeTo();
            state = State.RUNNING;
            Globals.firebase.logEvent(Firebase.EventEnum.LEVEL_STARTED, eventParams);
            levelStartTime = new Date().getTime();
            if (world.level.hintsEnabled)
                world.animator.showLevelIntro(null, world.level, null, isDemo);
        }
    }

    /**
     * After the ad transition, the level restarts only when lives remain; otherwise
     * OutOfLivesScreen opens. A level marked disabled that the player has not passed opens
     * DemoScreen instead. The restart shows boosters only when ads are enabled.
     */
    private class RetryLevelListener extends ClickListener {
        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            leaving = true;
            if (Progress.syncDone) {
                Progress.startSync();
            } else {
                Progress.syncLocal();
            }
            world.debugger.reportLevelCompleted(commentSelect != null ? commentSelect.Q() : "");
            Globals.ads.runTransition(false, new Runnable() {
                @Override
                public void run() {
                    Musics.MusicEnum.BACKGROUND.crossFadeTo();
                    if (LivesTimer.getLives() > 0) {
                        if (Demo.isDisabledLevel(levelNumber) && Progress.current.getHighLevel() <= levelNumber) {
                            ((Game) Gdx.a.a()).a(new DemoScreen(levelNumber));
                        } else {
                            ((Game) Gdx.a.a()).a(new GameScreen(levelNumber, Globals.ads.isEnabled(), false, false));
                        }
                    } else {
                        ((Game) Gdx.a.a()).a(new OutOfLivesScreen(levelNumber));
                    }
                    GameScreen.this.e();
                }
            });
        }
    }

    /**
     * Stays on the current level when it is already the last one (with 100 levels, clearing 100
     * replays 100). The next screen opens with showHelp set, unlike a retry.
     */
    private class NextLevelListener extends ClickListener {
        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            // levelIndex is final so the transition Runnable can read it after the click has
            // returned.
            final int levelIndex = (levelNumber < LevelMap.totalLevels()) ? levelNumber + 1 : levelNumber;
            leaving = true;
            if (Progress.syncDone) {
                Progress.startSync();
            } else {
                Progress.syncLocal();
            }
            world.debugger.reportLevelCompleted(commentSelect != null ? commentSelect.Q() : "");
            Globals.ads.runTransition(false, new Runnable() {
                @Override
                public void run() {
                    Musics.MusicEnum.BACKGROUND.crossFadeTo();
                    if (Demo.isDisabledLevel(levelIndex) && Progress.current.getHighLevel() <= levelIndex) {
                        ((Game) Gdx.a.a()).a(new DemoScreen(levelIndex));
                    } else {
                        ((Game) Gdx.a.a()).a(new GameScreen(levelIndex, Globals.ads.isEnabled(), true, false));
                    }
                    GameScreen.this.e();
                }
            });
        }
    }

    private class MainMenuListener extends ClickListener {
        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            exitToMenu();
        }
    }

    private class RetryFailedListener extends ClickListener {
        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            failLevel();
        }
    }

    /**
     * Attached to the exit button in the settings panel, so quitting from the panel follows the
     * same life rule as the back key.
     */
    private class ExitLevelListener extends ClickListener {
        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            quitLevel();
        }
    }

    /**
     * Buys 5 moves for 8 coins. The callback runs after the spend attempt. When spendSucceeded() is
     * false the coin dialog opens and the game stays in CONTINUE. On success the World resumes,
     * replacing pieces first when the board has no possible move.
     */
    private class ExtraMovesListener extends ClickListener {
        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();

            Globals.coins.spendCoins(8, new Runnable() {
                @Override
                public void run() {
                    if (Globals.coins.spendSucceeded()) {
                        world.movesLeft += 5;
                        if (!world.spawner.hasAnyMove()) {
                            world.setState(World.State.REPLACING_PIECES);
                        } else {
                            world.setState(World.State.WAITING);
                        }
                        state = State.RUNNING;
                        FadeHelper.fadeOut(outOfMovesTable, tweenManager, Touchable.disabled, null);
                        hideCloud();
                        // Touchability goes back to childrenOnly, undoing the disable applied when
                        // CONTINUE began.
                        rootTable.a(Touchable.childrenOnly);
                    } else {
                        coinDialog.a(true);
                    }
                }
            });
        }
    }

    /**
     * Guarded by cloudGroup.h(), so a repeated call does not restart the fade or the drift. The
     * drift amplitude scales with the cloud's width: 0.0015 of 1344 is about 2 units.
     */
    private void showCloud() {
        //Tween in a cloud group
        if (!cloudGroup.h()) {
            FadeHelper.fadeIn(cloudGroup, tweenManager, Touchable.disabled);
            cloudGroup.offset.amplitude = 0.0015f * cloudGroup.k();
            cloudGroup.offset.speed = 0.2f;
            cloudGroup.offsetDriver.amplitude = 0.015f;
            cloudGroup.offsetDriver.speed = 0.2f;
            world.animator.startCloudDrift(cloudGroup.offset, cloudGroup.offsetDriver);
        }
    }

    /**
     * Once the fade ends, both offset objects are handed to world.animator.tweenManager, the
     * manager that belongs to the animator startCloudDrift was called on.
     */
    private void hideCloud() {
        //Fade out a cloud group
        FadeHelper.fadeOut(cloudGroup, tweenManager, Touchable.disabled, new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                world.animator.tweenManager.a(cloudGroup.offset);
                world.animator.tweenManager.a(cloudGroup.offsetDriver);
            }
        });
    }

    /**
     * Builds everything the running level needs, in dependency order: boosters and their listener,
     * the World listener and the World, board input, rotate buttons, goal widget, HUD tables for
     * one of two layouts, the settings panel, dev tools and the renderer. It then marks
     * layoutReady, runs a layout pass and fills the analytics parameters.
     */
    private void setupLevel(int levelNumber) {
        ArrayList<Boosters.Booster> boosterList = new ArrayList<>(3);
        boosterList.add(Boosters.Booster.FREE_SWAP);
        boosterList.add(Boosters.Booster.REPLACE_PIECES);
        boosterList.add(Boosters.Booster.SLOT_HIT);

        // Every booster action is ignored while the World refuses input. Instant boosters run
        // onSlam straight away; freeSwap and slotHit keep it until the World reports the swap or
        // hit through the listener below.
        BoosterPanel.BoosterListener l = new BoosterPanel.BoosterListener() {
            @Override
            public void spawnPiece(Piece.Type pieceType, Runnable onSlam) {
                if (inputEnabled) {
                    world.applyPieceBooster(pieceType);
                    onSlam.run();
                }
            }

            @Override
            public void freeSwap(Runnable onSlam) {
                if (inputEnabled) {
                    freeSwapCallback = onSlam;
                    world.specialSwap = true;
                    // Spawning stays off until onSwapFinished sets autoSpawn back to true.
                    world.autoSpawn = false; //Spawning after FreeSwap will be handled by game logic
                    boosterHint.show(Boosters.Booster.FREE_SWAP);
                    world.animator.wobblePieces(world.pieces); //Show special icons on pieces for moving
                }
            }

            @Override
            public void replacePieces(Runnable onSlam) {
                if (inputEnabled) {
                    world.setState(World.State.REPLACING_PIECES);
                    onSlam.run();
                }
            }

            @Override
            public void applyMoves(int quantity, Runnable onSlam) {
                if (inputEnabled) {
                    // Moves are not added here. movesTweenCallback adds them one per round, so
                    // movesLeft grows over several frames.
                    Integer moves = quantity;
                    Tween.b(movesTweenCallback).a(moves).a(tweenManager);
                    onSlam.run();
                }
            }

            @Override
            public void slotHit(Runnable onSlam) {
                if (inputEnabled) {
                    slotHitCallback = onSlam;
                    boosterHint.show(Boosters.Booster.SLOT_HIT);
                    world.setState(World.State.SLOT_HIT);
                }
            }
        };

        boosterPanel = new BoosterPanel(boosterList, l, true, viewHeight * 0.14f);
        boosterPanel.setBoosters(level.bonusesEnabled);
        // The level's booster selection comes from the choices made on the start panel.
        level.boosters = hud.getBoosters();

        worldListener = new World.WorldListener() {
            @Override
            public void onMatch() {
                Sounds.playMatchSound(World.score.getMultiplier());
            }

            @Override
            public void onNoMatch() {
                Sounds.SoundEnum.NO_MATCH.playQuiet();
            }

            @Override
            public void onBeeEmerged() {
                Sounds.SoundEnum.BEE_EMERGENCE.playQuiet();
            }

            @Override
            public void onInputChanged(boolean mode) {
                inputEnabled = mode;
                updateBoosterTouchable();
            }

            // The stored free-swap callback runs only when mode is true. In both cases it is
            // cleared, the wobble stops, spawning resumes and the hint is hidden.
            @Override
            public void onSwapFinished(boolean mode) {
                //AfterSwap event
                world.animator.stopWobble();
                world.autoSpawn = true;
                if (mode && freeSwapCallback != null) {
                    freeSwapCallback.run();
                }
                freeSwapCallback = null;
                boosterHint.hide();
            }

            // Runs the callback stored by slotHit, if one is pending, then clears it and hides the
            // hint.
            @Override
            public void onSlotHit() {
                if (slotHitCallback != null) {
                    slotHitCallback.run();
                }
                slotHitCallback = null;
                boosterHint.hide();
            }
        };

        // A tutorial level puts the tutorial stage between stage2 and backgroundStage in the input
        // order, and update and draw advance and draw that stage.
        if (level.tutorialStep > 0) {
            // The tutorial controller creates the world
            tutorialController = new TutorialController(this, worldListener, levelNumber, level);
            tutorialActive = true;
            tutorialStage = tutorialController.stage;
            Gdx.d.a(new InputMultiplexer(stage2, tutorialStage, backgroundStage));
        } else {
            tutorialController = null;
            tutorialActive = false;
            world = new World(worldListener, levelNumber, level, null, false, false);
        }

        boardStack = new Container<>();
        boardStack.b(true);
        boardStack.a(Touchable.enabled);
        // Board input is normalised to the container's size: x 150 on a 600-wide board arrives as
        // 0.25. Only pointer 0 or below starts a touch, so a second finger cannot start another
        // move.
        boardStack.a(new InputListener() {
            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = false;
                if (Settings.videoCaptureMode) {
                    Gdx.b.a(invisibleCursor);
                    cursorHidden = false;
                }
                if (pointer <= 0) {
                    world.onTouchDown(x / boardStack.k(), y / boardStack.l(), pointer);
                    result = true;
                }
                return result;
            }

            @Override
            public void a(InputEvent event, float x, float y, int pointer) {
                super.a(event, x, y, pointer);
                touchPoint.a = x / boardStack.k();
                touchPoint.b = y / boardStack.l();
                touchPoint.c = 0f;
                world.onDrag(touchPoint, pointer);
            }

            // This override returns true only in video capture mode, where it shows the test
            // cursor for half a second before swapping back to the invisible one.
            @Override
            public boolean a(InputEvent event, float x, float y) {
                boolean result;
                if (Settings.videoCaptureMode) {
                    if (!cursorHidden) {
                        Gdx.b.a(testCursor);
                        cursorHidden = true;
                        Tween.b(new TweenCallback() {
                            @Override
                            public void a(int type, BaseTween<?> source) {
                                if (invisibleCursor != null) Gdx.b.a(invisibleCursor);
                                cursorHidden = false;
                            }
                        }).a(0.5f).a(TweenConfig.manager);
                    }
                    result = true;
                } else {
                    result = false;
                }
                return result;
            }
        });

        // Each rotate button ignores clicks while its I() check is true (set from !rotationEnabled
        // just above) or while the settings panel is open. Their visibility is set from
        // !Settings.tiltMode, since tilt drives rotation instead.
        final com.badlogic.gdx.scenes.scene2d.ui.Button rotateCCW = new com.badlogic.gdx.scenes.scene2d.ui.Button(
                GameAssets.skin.g("skin/rotateccw.up"), GameAssets.skin.g("skin/rotateccw.down"));
        rotateCCW.J().f = GameAssets.skin.g("skin/transparentDot");
        rotateCCW.e(!world.level.rotationEnabled);
        rotateCCW.a(!Settings.tiltMode);
        rotateCCW.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                if (!rotateCCW.I() && !settingsPanel.h()) {
                    super.b(event, x, y);
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    rotation += 3;
                }
            }
        });

        final com.badlogic.gdx.scenes.scene2d.ui.Button rotateCW = new com.badlogic.gdx.scenes.scene2d.ui.Button(
                GameAssets.skin.g("skin/rotatecw.up"), GameAssets.skin.g("skin/rotatecw.down"));
        rotateCW.J().f = GameAssets.skin.g("skin/transparentDot");
        rotateCW.e(!world.level.rotationEnabled);
        rotateCW.a(!Settings.tiltMode);
        rotateCW.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                if (!rotateCW.I() && !settingsPanel.h()) {
                    super.b(event, x, y);
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    rotation++;
                }
            }
        });

        final com.badlogic.gdx.scenes.scene2d.ui.Button rotate180 = new com.badlogic.gdx.scenes.scene2d.ui.Button(
                GameAssets.skin.g("skin/rotate180.up"), GameAssets.skin.g("skin/rotate180.down"));
        rotate180.J().f = GameAssets.skin.g("skin/transparentDot");
        rotate180.e(!world.level.rotationEnabled);
        rotate180.a(!Settings.tiltMode);
        rotate180.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                if (!rotate180.I() && !settingsPanel.h()) {
                    super.b(event, x, y);
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    rotation += 2;
                }
            }
        });

        rotateButtons = new Table();
        rotateButtons.b(true);
        float buttonSize = viewHeight * 0.225f;
        // The three cells keep the ratios 127, 148 and 125 to 128 against buttonSize; at
        // viewHeight 720 the size is 162, giving about 160.7, 187.3 and 158.2.
        rotateButtons.d(rotateCCW).g().b(buttonSize).c(127f * buttonSize / 128f).j();
        rotateButtons.d(rotate180).g().b(buttonSize).c(148f * buttonSize / 128f).j();
        rotateButtons.d(rotateCW).g().b(buttonSize).c(buttonSize * 125f / 128f);

        // icon1 and targetLabel are created only in the default branch. The later switch on level
        // type writes to them for VAULT, POINTS, PIECE_DROP and Z_MATCH, which all fall into this
        // branch here.
        Image icon1;
        switch (world.level.type) {
            case ESCAPE: {
                float counterSize = isDemo ? 0.07f : 0.08f;
                goalWidget = new EscapeCounter(world.level.cells.b, counterSize * viewHeight, isDemo);
                icon1 = null;
                break;
            }
            case SMOKE: {
                smokeBadge = new CounterBadge(Slot.countSmoking());
                //Empty table to stretch out smoke badge
                Table smokeHolder = new Table();
                smokeHolder.d(smokeBadge).a(viewHeight * 0.17f);
                goalWidget = smokeHolder;
                icon1 = null;
                break;
            }
            default: {
                icon1 = new Image();
                targetLabel = new Label("target", GameAssets.skin, "blackSmaller");
                Table tt = new Table(GameAssets.skin);
                tt.d(icon1).a(viewHeight * 0.05f, viewHeight * 0.05f);
                tt.d(targetLabel);
                goalWidget = tt;
                break;
            }
        }

        Table movesTable = new Table();
        if (isDemo) {
            movesTable.d(new Label("Moves", GameAssets.skin, "fontVerySmall", "black")).j();
        } else {
            movesTable.d(new Label("Moves ", GameAssets.skin, "blackSmaller"));
        }
        movesTable.d(movesLabel = new Label("0", GameAssets.skin, "movesStyle"));

        Table levelTable = new Table();
        if (isDemo) {
            levelTable.d(new Label("Level", GameAssets.skin, "fontVerySmall", "black")).j();
        } else {
            levelTable.d(new Label("Level ", GameAssets.skin, "blackSmaller"));
        }
        levelTable.d(new Label(Integer.toString(levelNumber), GameAssets.skin, "movesStyle"));

        Table scoreTable = new Table();
        String scoreFont = isDemo ? "fontVerySmall" : "fontSmaller";
        Label scoreLabel1 = new Label("Score", GameAssets.skin, scoreFont, "black");
        scoreLabel = new Label("0", GameAssets.skin, "scoreStyle");
        scoreTable.d(scoreLabel1).j();
        scoreTable.d(scoreLabel);

        progressTrack = new ProgressTrack(world.level.scoreThresholds, backgroundStage.j().a());

        boosterArea = boosterHolder = new Table();
        boosterHolder.d(boosterPanel);

        settingsPanel = new Table(GameAssets.skin);
        settingsPanel.a(GameAssets.skin.g("skin/cloudSettings"));
        settingsPanel.a(false);
        // Panel size is 0.42 of viewHeight by 1.39 times that; at 720 about 302 by 420.
        settingsPanel.c(viewHeight * 0.42f, viewHeight * 0.42f * 1.39f);

        float settingsButtonSize = viewHeight * 0.11f;
        float exitButtonSize = viewHeight * 0.1f;

        soundButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "soundButton");
        soundButton.c(true);
        soundButton.d(settingsButtonSize / 2f, settingsButtonSize / 2f);
        soundButton.d(Settings.soundEnabled);
        soundButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Settings.soundEnabled = !Settings.soundEnabled;
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                Settings.save();
            }
        });

        musicButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "musicButton");
        musicButton.c(true);
        musicButton.d(settingsButtonSize / 2f, settingsButtonSize / 2f);
        musicButton.d(Settings.musicEnabled);
        musicButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Settings.musicEnabled = !Settings.musicEnabled;
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                Settings.save();
                if (Settings.musicEnabled) {
                    Musics.fadeIn();
                } else {
                    Musics.fadeOut();
                }
            }
        });

        instructionsPanel = new InstructionsPanel(isDemo);
        instructionsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "instructionsButton");
        instructionsButton.c(true);
        instructionsButton.d(settingsButtonSize / 2f, settingsButtonSize / 2f);
        instructionsButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                settingsPanel.a(false);
                updateBoosterTouchable();
                instructionsPanel.showFirstPage();
            }
        });
        stage2.b(instructionsPanel);

        exitButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "exitButton");
        exitButton.c(true);
        exitButton.d(exitButtonSize / 2f, exitButtonSize / 2f);
        exitButton.a(new ExitLevelListener());

        settingsPanel.d(soundButton).a(settingsButtonSize).g(viewHeight * 0.02f).i(viewHeight * 0.04f).h(0f).j();
        settingsPanel.d(musicButton).a(settingsButtonSize).g(viewHeight * 0.02f).h(0f).j();
        settingsPanel.d(instructionsButton).a(settingsButtonSize).g(viewHeight * 0.02f).h(0f).j();
        settingsPanel.d(exitButton).a(exitButtonSize).g(viewHeight * 0.02f).h(0f);

        // The settings button stays on backgroundStage from the constructor and is also placed
        // into a HUD table here. The local alias refers to the same object.
        final SwitchImageButton settingsToggle = settingsButton;
        infoPanel = hudTable = new Table();
        hudTable.b(true);

        // The isDemo layout stacks a single HUD row above the board with the rotate buttons beside
        // it. The wide layout puts three HUD panels, split by dotted dividers, in a column to the
        // left of the board and the rotate buttons on the right. update rotates leftPanel,
        // middlePanel and rightPanel only in the wide layout, because only that layout creates
        // them.
        if (isDemo) {
            hudTable.d(goalWidget).b(viewHeight * 0.2f).c(viewHeight * 0.13f);
            hudTable.d(movesTable).b(viewHeight * 0.15f);
            hudTable.d(progressTrack).b(viewHeight * 0.17f).c(viewHeight * 0.17f / progressTrack.getFillAspect()).b();
            hudTable.d(scoreTable).b(viewHeight * 0.22f);
            hudTable.d(boosterHolder).b(viewHeight * 0.29f);
            hudTable.d(settingsToggle).c(viewHeight * 0.13f).b(viewHeight * 0.13f * settingsButton.getScale()).a(0f, viewHeight * 0.01f, 0f, viewHeight * 0.01f);
            hudTable.b(true);

            boardTable = new Table();
            boardTable.b(true);
            boardCell = boardTable.d(boardStack).g(viewHeight * 0.01f).h().b();
            boardTable.d(rotateButtons).h().b();

            rootTable.d(hudTable).g().b().g(viewHeight * 0.02f).j();
            rootTable.d(boardTable).g().b(viewWidth);
            boardScale = portraitBoardScale;

        } else {
            leftPanel = new Table();
            leftPanel.c(true);
            leftPanel.d(goalWidget).j();
            leftPanel.d(movesTable).g();
            leftPanel.b(true);

            middlePanel = new Table();
            middlePanel.c(true);
            middlePanel.d(scoreTable).g().j();
            middlePanel.d(progressTrack).b(viewHeight * 0.2f).c(viewHeight * 0.2f / progressTrack.getFillAspect()).g().b();
            middlePanel.b(true);

            rightPanel = new Table();
            rightPanel.c(true);
            rightPanel.d(boosterHolder).c(viewHeight * 0.1f).g().j();
            rightPanel.d(settingsToggle).c(viewHeight * 0.13f).b(viewHeight * 0.13f * settingsButton.getScale()).g().g(viewHeight * 0.02f);
            rightPanel.b(true);

            Image divider1 = new Image(GameAssets.dottedRuleRegion);
            divider1.a(Scaling.fillX);
            Image divider2 = new Image(GameAssets.dottedRuleRegion);
            divider2.a(Scaling.fillX);

            float category_size = viewHeight * 0.25f;

            hudTable.d(leftPanel).g().a(category_size).j();
            hudTable.d(divider1).b(viewHeight * 0.25f).g(viewHeight * 0.03f).j();
            hudTable.d(middlePanel).g().a(category_size).j();
            hudTable.d(divider2).b(viewHeight * 0.25f).g(viewHeight * 0.03f).j();
            hudTable.d(rightPanel).g().a(category_size).j();
            // Each side panel gets category_size / 2 as the value passed to d(), which update's
            // tilt rotation then uses.
            leftPanel.d(category_size / 2f, category_size / 2f);
            middlePanel.d(category_size / 2f, category_size / 2f);
            rightPanel.d(category_size / 2f, category_size / 2f);

            rootTable.d(hudTable).i().h().e().b();
            boardCell = rootTable.d(boardStack);
            rootTable.d(rotateButtons).i().h().b();
            boardScale = landscapeBoardScale;
        }

        backgroundStage.b(rootTable);
        backgroundStage.b(settingsPanel);

        // Dev builds add a screenshot button, which saves frames and passes a dump of the world to
        // Gdx.a.c, and a tst button that toggles Settings.ratingShown and flags the debugger to
        // update.
        if (Settings.isDevMode()) {
            screenshotButton = new TextButton("scr", GameAssets.skin, "menuButton");
            screenshotButton.a(new ClickListener() {
                @Override
                public void b(InputEvent event, float x, float y) {
                    super.b(event, x, y);
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    ScreenCapture.saveFrames();
                    Gdx.a.c("Free Beez", DebugDumper.describeWorld(world));
                }
            });
            // Dev mode turns the game test on from the start (the level select then opens
            // GameTestScreen), and the tst button toggles it.
            Settings.ratingShown = true;
            world.debugger.needsUpdate = true;

            testButton = new TextButton("tst", GameAssets.skin, "menuButton");
            testButton.a(new ClickListener() {
                @Override
                public void b(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    Settings.ratingShown = !Settings.ratingShown;
                    world.debugger.needsUpdate = true;
                }
            });
            screenshotButton.a(viewWidth - viewHeight * 0.09f, 0f, viewHeight * 0.08f, viewHeight * 0.06f);
            testButton.a(viewWidth - viewHeight * 0.18f, 0f, viewHeight * 0.08f, viewHeight * 0.06f);

            backgroundStage.b(screenshotButton);
            backgroundStage.b(testButton);
        }

        lastRotationOffset = 0f;

        if (world.tutorial != null) world.tutorial.buttonTable = rotateButtons;

        // The renderer shares backgroundStage's batch and viewport, so it draws in the same
        // coordinates as the root table around it.
        worldRenderer = new BoardRenderer(world, backgroundStage.i(), backgroundStage.j());

        // The caches start at the values already on screen, so the first RUNNING frame does not
        // rewrite the labels. Score starts at 0 to match the "0" label.
        lastScore = 0;
        lastMoves = world.movesLeft;
        movesLabel.a(Integer.toString(world.movesLeft));
        rotation = 0;

        // POINTS shows the first score threshold, and PIECE_DROP shows the four pending drop
        // counts as "a,b,c,d". VAULT uses the same empty-over-total text that updateRunning keeps
        // current.
        switch (world.level.type) {
            case VAULT:
                icon1.a(new TextureRegionDrawable(GameAssets.vaultRegion));
                targetLabel.a(world.level.countEmptyDecks() + "/" + world.level.decks.b);
                break;
            case POINTS:
                targetLabel.a("Target:\n  " + world.level.scoreThresholds[0]);
                break;
            case PIECE_DROP: {
                int[] drops = world.level.countPendingDrops();
                targetLabel.a(drops[0] + "," + drops[1] + "," + drops[2] + "," + drops[3]);
                break;
            }
            case Z_MATCH:
                targetLabel.a("Match Zs");
                break;
            default:
                break;
        }

        // layoutReady is set before the pass so the board part of a(int,int) runs, bracketed by
        // the same rootTable toggles as in the constructor.
        layoutReady = true;
        rootTable.a(true);
        a(Gdx.b.b(), Gdx.b.c());
        rootTable.a(false);

        eventParams = new HashMap<>();
        // Values are stored as long. The same map is sent with the started, cleared and failed
        // events.
        eventParams.put(Firebase.EventParam.LEVEL, (long) levelNumber);
        eventParams.put(Firebase.EventParam.EPISODE, (long) episode);
    }

    /**
     * Boosters can be touched only while the World accepts input and the settingsPanel flag is
     * false. It is re-evaluated whenever either changes.
     */
    private void updateBoosterTouchable() {
        boosterPanel.a(inputEnabled && !settingsPanel.h() ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Calls nest. Only the first lock saves the current touchability of rotateButtons and
     * hudTable, and only the matching last unlock restores it, so each disableInput() needs exactly
     * one enableInput().
     */
    public void disableInput() {
        if (inputLockDepth++ == 0) {
            savedRotateTouchable = rotateButtons.g();
            savedHudTouchable = hudTable.g();
            rotateButtons.a(Touchable.disabled);
            hudTable.a(Touchable.disabled);
        }
    }

    public void enableInput() {
        // The saved values are restored only when the depth returns to exactly zero.
        if (--inputLockDepth == 0) {
            rotateButtons.a(savedRotateTouchable);
            hudTable.a(savedHudTouchable);
        }
    }

}
