/*
 * Runs scripted tutorial prompts over the game board. The constructor builds, from the level's
 * tutorialStep id, an ordered list of TutorialStep prompts and the fixed opening pieces, then
 * creates the World. An outside loop calls startStep to show the next prompt, or a
 * rotate-the-board prompt when the board faces the wrong way, and calls endStep when the player
 * acts; the buttons reach endStep through skipStep. stepIndex, stepFinished and stepOrientation
 * carry progress between those two calls. Hint animations are tween callbacks that reschedule
 * themselves while the animating or shaking flags stay set, and loaders swap in demo or escape
 * boards by building a new Level.
 */
package com.almelin.freebeez.tutorial;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.a.k;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.CellState;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.MoveFinder;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.PieceSpawn;
import com.almelin.freebeez.Rotation;
import com.almelin.freebeez.ScoreKeeper;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.World;
import com.almelin.freebeez.screens.GameScreen;
import com.almelin.freebeez.screens.ScreenUtils;
import com.almelin.freebeez.tween.TweenConfig;
import com.almelin.freebeez.widgets.WobblingCloud;

import java.util.ArrayList;
import java.util.List;

public class TutorialController {

    /**
     * Board edge length in stage units, set by layout. Most placement multiplies a fraction by it:
     * on a 400-unit board, 0.25 gives 100 units.
     */
    private float boardSize;
    /**
     * Counts wrong-orientation hint requests in checkHintAdvance. startStep sets it to 0, so two
     * advanceHint calls reach the threshold of 2. resetHintCounter sets -1, so three calls are
     * needed (-1, 0, 1, 2).
     */
    private int hintCounter;

    /**
     * The DemoStep whose update result drives updateDemo. While it is null, updateDemo loads
     * nothing.
     */
    private DemoStep currentDemoStep;
    private DemoStep[] demoSteps;
    /**
     * Chooses which loader updateDemo calls when a DemoStep reports done. firstDemoActive is
     * tested first if both flags are set.
     */
    private boolean firstDemoActive;
    private boolean secondDemoActive;
    /**
     * Cycles 0, 1, 2 through the three demoSteps. It starts at -1 together with demoVariant, so
     * the first load gives index 0 and variant 0.
     */
    private int demoStepIndex;
    private int demoVariant;
    /**
     * startStep sets this true when it runs past the last step and otherwise recomputes it from
     * the step's flags. checkHintAdvance overwrites it for steps with requiredMoves of 0 or more.
     */
    public boolean finished;
    /**
     * Its first three children are cast to Button and used as the rotate buttons. startStep and
     * the hint methods dereference it, so it must be assigned from outside before any of them
     * runs.
     */
    public Table buttonTable;

    private World.WorldListener worldCallback;
    /**
     * Passed, together with level and worldCallback, to every World built here. The demo and
     * escape loaders replace level, so later Worlds use the replacement.
     */
    private int levelIndex;
    /**
     * Copied from level.tutorialStep. It selects the step script built in the constructor's
     * switch.
     */
    private int levelId;
    private Level level;
    /**
     * Index into stepList of the prompt in progress. -1 means none has started, and reaching
     * stepList's size ends the tutorial.
     */
    private int stepIndex;
    /**
     * Cleared only when startStep runs past the last step. refreshTargets reads it to choose its
     * result.
     */
    public boolean showingSteps;
    /**
     * True makes the next startStep advance to the next list entry. False makes it re-show the
     * same step, or the rotate prompt when the board is turned wrong.
     */
    public boolean stepFinished;
    /**
     * Orientation the current step needs. It is the stepType itself for types 0 to 3 and the
     * step's worldRotation for other types, and startStep compares it with World.orientation.
     */
    private int stepOrientation;
    /**
     * Keeps the spin and blink hint loops going. hideTileHints clears it, and spinCallback clears
     * it after one cycle for a one-off spin.
     */
    private boolean animating;
    /**
     * While true, shakeCallback keeps swinging focusPiece. clearStepUi clears it, which lets the
     * loop end on a tween back to 0.
     */
    private boolean shaking;
    private boolean instructionsOnly;
    /**
     * Set false only for tutorial id 49.
     */
    public boolean canMove;
    /**
     * Opening piece spawns filled by PieceSpawn. Every loader calls d() on it, and on
     * tileGridLayers, before refilling.
     */
    public Array<PieceSpawn> tileGrid;
    public Array<com.badlogic.gdx.utils.Array<PieceSpawn>> tileGridLayers;
    /**
     * Buttons currently wobbled by blinkCallback. showTileHint appends one, and hideTileHints
     * empties the list with clear().
     */
    private List<com.badlogic.gdx.scenes.scene2d.ui.Button> arrowButtons;
    /**
     * Holds three icons in the order counter-clockwise, 180 and clockwise, so index i matches loop
     * index i where the icons are hidden.
     */
    private List<com.badlogic.gdx.scenes.scene2d.ui.Image> rotateIcons;
    public Stage stage;
    private float stageWidth;
    private float stageHeight;
    public TweenManager tweenManager;
    /**
     * Decides whether the device spin plays once (true) or repeats (false); see spinCallback.
     * showTileHint sets it false.
     */
    private boolean rotatingClockwise;
    private com.badlogic.gdx.scenes.scene2d.ui.Image arrowImage;
    private com.badlogic.gdx.scenes.scene2d.ui.Image longArrow;
    private com.badlogic.gdx.scenes.scene2d.ui.Image shortArrow;
    private com.badlogic.gdx.scenes.scene2d.ui.Image whiteDot;
    /**
     * Angles for each spin cycle, computed in showRotationHint before spinCallback first runs.
     */
    private float startRotation;
    private float endRotation;
    private com.badlogic.gdx.graphics.b overlayColor;
    private com.badlogic.gdx.scenes.scene2d.ui.Image deviceImage;
    private com.badlogic.gdx.scenes.scene2d.ui.Image rotateIcon;
    private com.badlogic.gdx.scenes.scene2d.ui.Image tapCircle;
    private Label tapLabel;

    private List<Piece> pieces;
    com.badlogic.gdx.scenes.scene2d.ui.Image leftHint;
    com.badlogic.gdx.scenes.scene2d.ui.Image rightHint;
    private Piece focusPiece;
    /**
     * Endpoints of the sliding arrow and of the whiteDot span, in stage units after
     * Rotation.positionFromActor.
     */
    private Vector2 arrowStart = new Vector2();
    private Vector2 arrowEnd = new Vector2();
    private String labelFont;
    private String labelColor;
    /**
     * Rotate-the-board prompt shown in place of a list step when the board faces the wrong way. It
     * is never in stepList, so endStep swaps the real step back before checking it.
     */
    private TutorialStep defaultStep;
    public TutorialStep currentStep;
    private com.badlogic.gdx.scenes.scene2d.ui.Image circleArrow;
    private com.badlogic.gdx.scenes.scene2d.ui.Image orientationArrow;
    /**
     * Scratch vector that showTileHint, createRotationArrow and showLineArrow overwrite. Do not
     * keep a value in it across those calls.
     */
    private Vector2 screenPosition = new Vector2();
    /**
     * Board corner stored by layout. Every step position is an offset from it in fractions of
     * boardSize.
     */
    private Vector2 boardOrigin = new Vector2();
    private GameScreen gameScreen;
    /**
     * Read once at construction. It picks the label font and the instruction image layout.
     */
    private boolean portrait;
    public boolean showRotateButtons;
    private Array<TutorialStep> stepList;
    private int hintLevel;
    private World world;

    /**
     * One cycle turns deviceImage to startRotation, tweens type 12 to 1 over 0.4 s, turns to
     * endRotation over 1.1 s and tweens type 12 back to 0 over 0.4 s. The timeline then calls this
     * callback again.
     */
    private final TweenCallback spinCallback = new TweenCallback() {
        @Override
        public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            if (animating) {
                Timeline.p().a(Tween.a(deviceImage, 11).d(startRotation))
                        .a(Tween.a(deviceImage, 12, 0.4F).d(1.0F))
                        .a(Tween.a(deviceImage, 11, 1.1F).d(endRotation)
                                .a(aurelienribon.tweenengine.a.a.b))
                        .a(Tween.a(deviceImage, 12, 0.4F).d(0.0F)).a(spinCallback)
                        .a(tweenManager);

            }

            // For a one-off hint (rotatingClockwise true) this makes animating false, so the next
            // invocation schedules nothing and the spin plays once. Otherwise animating stays true
            // and the spin repeats until hideTileHints clears it.
            animating = !rotatingClockwise;
        }

    };
    /**
     * Each pass tweens every button in arrowButtons through type-11 targets 10 and then -10, 0.25
     * s each. An empty list schedules nothing and ends the loop. When animating is false it calls
     * hideTileHints instead, which resets all three buttons.
     */
    private final TweenCallback blinkCallback = new TweenCallback() {
        @Override
        public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            if (animating) {
                for (int i = 0; i < arrowButtons.size(); i++) {
                    com.badlogic.gdx.scenes.scene2d.ui.Button arrowButton = arrowButtons.get(i);

                    Timeline timeline = Timeline.p().a(Tween.a(arrowButton, 11, 0.25F).d(10.0F))
                            .a(Tween.a(arrowButton, 11, 0.25F).d(-10.0F))
                            .a(tweenManager);
                    // Only the first button's timeline carries the callback, so the loop restarts
                    // once per pass rather than once per button.
                    if (i == 0) {
                        timeline.a(blinkCallback);
                    }
                }
            } else {
                hideTileHints();
            }
        }
    };
    /**
     * While shaking is set, swings focusPiece on type 15 to -3 and then 3, 0.3 s each, and re-adds
     * itself.
     */
    private final TweenCallback shakeCallback = new TweenCallback() {

        @Override
        public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            if (shaking) {
                Timeline.p()
                        .a(Tween.a(focusPiece, 15, 0.3F).a(k.c).d(-3.0F))
                        .a(Tween.a(focusPiece, 15, 0.3F).a(k.c).d(3.0F))
                        .a(shakeCallback)
                        .a(tweenManager);
            } else {
                // Once shaking is false, a single tween returns the piece to 0 and nothing is
                // rescheduled, which ends the loop.
                Timeline.q()
                        .a(Tween.a(focusPiece, 15, 0.3F).a(k.c).d(0.0F))
                        .a(tweenManager);
            }
        }
    };

    /**
     * Pulses whiteDot on type 12 up to 0.5 in 0.25 s and down to 0 in 0.9 s, then re-adds itself.
     * The callback has no exit test of its own.
     */
    private final TweenCallback fadeCallback = new TweenCallback() {

        @Override
        public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            Timeline.p()
                    .a(Tween.a(whiteDot, 12, 0.25F).a(k.c).d(0.5F))
                    .a(Tween.a(whiteDot, 12, 0.9F).a(k.c).d(0.0F))
                    .a(fadeCallback)
                    .a(tweenManager);
        }
    };

    /**
     * Slides arrowImage to the arrowEnd point in 0.2 s and back to arrowStart in 0.5 s with type
     * 3, repeating. showLineArrow fills both points before it starts this loop.
     */
    private final TweenCallback slideCallback = new TweenCallback() {

        @Override
        public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            Timeline.p()
                    .a(Tween.a(arrowImage, 3, 0.2F).a(arrowEnd.d, arrowEnd.e))
                    .a(Tween.a(arrowImage, 3, 0.5F).a(arrowStart.d, arrowStart.e))
                    .a(slideCallback)
                    .a(tweenManager);
        }
    };


    /**
     * Builds every tutorial actor once, so startStep and endStep only show and hide them. The
     * stage comes from ScreenUtils and the tween manager from TweenConfig. Shared hint actors
     * exist before any step is created, and the World is created last, after tileGrid and
     * tileGridLayers hold the opening board.
     */
    public TutorialController(GameScreen gameScreen, World.WorldListener worldCallback, int levelIndex, Level level) {
        this.gameScreen = gameScreen;
        portrait = ScreenUtils.isNarrowScreen();
        this.worldCallback = worldCallback;
        this.levelIndex = levelIndex;
        this.levelId = level.tutorialStep;
        this.level = level;
        // Together with stepFinished true, this makes the first startStep advance to index 0.
        stepIndex = -1;
        showingSteps = true;
        stepFinished = true;
        stepOrientation = 0;
        animating = false;
        shaking = false;
        instructionsOnly = false;
        canMove = true;
        tileGrid = new Array<>();
        tileGridLayers = new Array<>(3);
        arrowButtons = new ArrayList<>(3);
        rotateIcons = new ArrayList<>(3);

        stage = ScreenUtils.createViewport(portrait);
        stageWidth = stage.k();
        stageHeight = stage.l();
        tweenManager = TweenConfig.manager;

        arrowImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.atlas.a("tutorial/tutorialArrow"));
        arrowImage.a(false);
        longArrow = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/arrowLong"));
        longArrow.a(Scaling.fillY);
        longArrow.a(false);
        shortArrow = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/arrowShort"));
        shortArrow.a(Scaling.fillY);
        shortArrow.a(false);
        whiteDot = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/whiteDot"));
        whiteDot.a(false);

        stage.b(whiteDot);
        overlayColor = new com.badlogic.gdx.graphics.b(-2621440);

        deviceImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/device"));
        deviceImage.a(Scaling.fillX);
        deviceImage.a(false);
        rotateIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("skin/rotateccw.down"));
        rotateIcon.a(Scaling.fillX);
        rotateIcon.d(rotateIcon.k() / 2f, rotateIcon.l() / 2f);
        rotateIcon.g(90f);
        // Each icon is set up the same way with a fixed start angle (90, 180, 90) before being
        // appended.
        rotateIcons.add(rotateIcon);
        rotateIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("skin/rotate180.down"));
        rotateIcon.a(Scaling.fillX);
        rotateIcon.d(rotateIcon.k() / 2f, rotateIcon.l() / 2f);
        rotateIcon.g(180f);
        rotateIcons.add(rotateIcon);
        rotateIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("skin/rotatecw.down"));
        rotateIcon.a(Scaling.fillX);
        rotateIcon.d(rotateIcon.k() / 2f, rotateIcon.l() / 2f);
        rotateIcon.g(90f);
        rotateIcons.add(rotateIcon);
        tapCircle = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/lev1CloudB"));
        tapCircle.a(Scaling.fillX);
        tapCircle.a(false);
        tapLabel = new Label("Tap\n Me!", GameAssets.skin, "fontVerySmall", "black");
        tapLabel.a(false);

        labelFont = portrait ? "fontSmall" : "fontMediumSmall";
        labelColor = "black";

        // prompt shown whenever the board is turned the wrong way for the current step
        defaultStep = new TutorialStep(1, true, 0);
        // Points currentStep at defaultStep so the next lines configure it. Each case below
        // reassigns currentStep as it appends steps, so after construction it holds the last step
        // built, or defaultStep for ids without a script.
        currentStep = defaultStep;
        currentStep.inputEnabled = true;
        currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/cloudRotate"));
        // The default prompt's cloud has explicit bounds: x at 4% of the board, y at 54%, width
        // 94% and height 50%.
        currentStep.setHighlightBounds(0.04f, 0.54f, 0.94f, 0.5f);
        currentStep.cloud.a(false);
        stage.b(currentStep.cloud);
        // Tilt mode changes only the wording. Both texts use the same offsets, 0.17 and 0.67.
        if (Settings.tiltMode) {
            currentStep.setText(" Rotate your device\n   until the arrow\nbelow points down.", GameAssets.skin, labelFont,
                    labelColor, 0.17f, 0.67f);
        } else {
            currentStep.setText(" Rotate the board\n   until the arrow\nbelow points down.", GameAssets.skin, labelFont,
                    labelColor, 0.17f, 0.67f);
        }
        currentStep.textBox.a(false);
        stage.b(currentStep.textBox);
        circleArrow = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/arrowCircle"));
        circleArrow.a(false);
        stage.b(circleArrow);
        orientationArrow = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/orientationArrow"));
        orientationArrow.a(false);
        stage.b(orientationArrow);
        showRotateButtons = true;

        // Each case builds the script for one tutorial id. Ids without a case build no step list.
        switch (levelId) {
            case 1: {
                // Tutorial 1 starts with showRotateButtons false.
                showRotateButtons = false;
                stepList = new Array<>(5);

                // Opening board for tutorial 1. The demo and escape loaders rebuild almost the
                // same rows, so a change to the board may need repeating there.
                PieceSpawn.spawnLine(tileGrid, 3, 0, new int[] { 1, 3, 5 } );
                PieceSpawn.spawnLine(tileGrid, 1, 1, new int[] { 4, 5, 3, 1, 5, 2, 1 } );
                PieceSpawn.spawnLine(tileGrid, 1, 2, new int[] { 3, 1, 1, 4, 4, 1, 1 } );
                PieceSpawn.spawnLine(tileGrid, 0, 3, new int[] { 3, 3, 1, 4, 3, 0, 1, 3, 5 } );
                PieceSpawn.spawnLine(tileGrid, 0, 4, new int[] { 5, 0, 5, 3, 4, 1, 3 } );
                PieceSpawn.spawnLine(tileGrid, 8, 4, new int[] { 0 } );
                PieceSpawn.spawnLine(tileGrid, 0, 5, new int[] { 3, 2, 1, 5, 2, 0, 2, 4, 1 } );
                PieceSpawn.spawnLine(tileGrid, 1, 6, new int[] { 0, 5, 0, 5, 4, 0, 5 } );
                PieceSpawn.spawnLine(tileGrid, 1, 7, new int[] { 1, 1, 3, 3, 2, 1, 2 } );
                PieceSpawn.spawnLine(tileGrid, 3, 8, new int[] { 4, 4, 2 } );

                // Layered spawns go into tileGridLayers. In this class only this board and the
                // escape board in activate use them.
                PieceSpawn.spawnGroup(tileGridLayers, 0, 7, 2, new int[] { 5 });
                PieceSpawn.spawnGroup(tileGridLayers, 0, 8, 3, new int[] { 1, 1, 5 });
                PieceSpawn.spawnGroup(tileGridLayers, 0, 8, 5, new int[] { 0 });

                // INTRODUCTION SCENE
                stepList.a(currentStep = new TutorialStep(5, false, 0));
                // Every step follows the same recipe: attach a WobblingCloud before any bounds
                // call (setTargetBounds reads the cloud's size), set the text, and for tap-through
                // steps create nextButton before setCloudPosition, which sizes that button.
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(0.47f, 0.14f, 0.92f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("  Welcome to\n        Free Beez!\nHelp the bees escape\n  the bee farm\n        so they\n  can keep their\n      honey!", 
                        GameAssets.skin, labelFont, labelColor, 0.56f, 0.23f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                // NextListener ends the step as not completed, so the next startStep moves on.
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.65f, 0.13f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // GOAL SCENE
                stepList.a(currentStep = new TutorialStep1(this, 5, false, 0));
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudC"));
                currentStep.setTargetBounds(0.55f, 0.24f, 0.75f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText(" The bees\n     need\n   to get to\nthe meadow\n    to be\n       free.", 
                        GameAssets.skin, labelFont, labelColor, 0.7f, 0.36f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.75f, 0.23f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // MATCH SCENE
                stepList.a(currentStep = new TutorialStep12(this, 4, false, 0));
                // Match step of type 4: as that is above 3, the needed orientation is
                // worldRotation 0. startStep copies freezeInput into world.started.
                currentStep.freezeInput = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1Cloud1b"), 0.8f);
                currentStep.resetBounds();
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                // Only pieces on requiredTiles escape freezing in clearForbiddenPieces.
                // forbiddenTiles are what refreshTargets loads into the move finder when the step
                // starts.
                currentStep.requiredTiles = new Array<>(2);
                currentStep.requiredTiles.a(new int[] { 6, 4 });
                currentStep.requiredTiles.a(new int[] { 5, 4 });
                currentStep.forbiddenTiles = new Array<>(3);
                currentStep.forbiddenTiles.a(new int[] { 6, 2 });
                currentStep.forbiddenTiles.a(new int[] { 6, 3 });
                currentStep.forbiddenTiles.a(new int[] { 5, 4 });
                currentStep.setText("Match 3 flowers\n   by sliding\n this flower up.", 
                        GameAssets.skin, labelFont, labelColor, 0.2f, 0.15f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                // SECOND GOAL SCENE
                stepList.a(currentStep = new TutorialStep(5, false, 0));
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudC"));
                currentStep.setTargetBounds(0.55f, 0.24f, 0.65f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText(" The bee\nhas dropped\n  closer\n    to the\n      meadow!", 
                        GameAssets.skin, labelFont, labelColor, 0.65f, 0.36f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.75f, 0.23f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // SECOND MATCH SCENE
                stepList.a(currentStep = new TutorialStep14(this, 4, false, 0));
                currentStep.freezeInput = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev2Cloud2b"), 0.8f);
                currentStep.resetBounds();
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.requiredTiles = new Array<>(2);
                currentStep.requiredTiles.a(new int[] { 4, 3 });
                currentStep.requiredTiles.a(new int[] { 4, 4 });
                currentStep.forbiddenTiles = new Array<>(3);
                currentStep.forbiddenTiles.a(new int[] { 5, 4 });
                currentStep.forbiddenTiles.a(new int[] { 4, 3 });
                currentStep.forbiddenTiles.a(new int[] { 3, 4 });
                currentStep.setText("  Now slide\n   this flower\nright to make\n    a match.",
                        GameAssets.skin, labelFont, labelColor, -0.05f, 0.55f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                // THIRD MATCH SCENE
                stepList.a(currentStep = new TutorialStep15(this, 4, false, 0));
                currentStep.freezeInput = true;
                currentStep.lockRotation = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev2Cloud4b"), 0.8f);
                currentStep.resetBounds();
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.requiredTiles = new Array<>(2);
                currentStep.requiredTiles.a(new int[] { 3, 5 });
                currentStep.requiredTiles.a(new int[] { 2, 5 });
                currentStep.forbiddenTiles = new Array<>(3);
                currentStep.forbiddenTiles.a(new int[] { 2, 4 });
                currentStep.forbiddenTiles.a(new int[] { 3, 5 });
                currentStep.forbiddenTiles.a(new int[] { 2, 6 });
                currentStep.setText("  One more\nmatch will\n    free\nthe bee!",
                        GameAssets.skin, labelFont, labelColor, 0.25f, 0.41f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                // THIRD GOAL SCENE
                stepList.a(currentStep = new TutorialStep(5, false, 0));
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(0.47f, 0.14f, 0.92f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("  Congratulations,\n     you've freed\n    your first\n       bee!\n     Now, let's\nchange things up...\n",
                        GameAssets.skin, labelFont, labelColor, 0.56f, 0.21f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.65f, 0.13f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // ESCAPE LEVEL
                stepList.a(currentStep = new TutorialStep16(this, 5, false, 0));
                // Value 2 makes activate replace the whole board with the escape layout when this
                // step starts.
                currentStep.expectedAction = 2;
                // activate() rebuilds the board, whose pieces must land before any freeze.
                currentStep.clearPiecesOnEnter = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(-0.1f, 0.41f, 0.75f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("  How can\n we get\n    this bee\nto the\n     meadow?",
                        GameAssets.skin, labelFont, labelColor, 0.06f, 0.53f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.15f, 0.4f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // ESCAPE LEVEL II
                stepList.a(currentStep = new TutorialStep17(this, 5, false, 0));
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev2CloudA"));
                currentStep.setTargetBounds(0.08f, 0.45f, 0.85f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                if (Settings.tiltMode) {
                    currentStep.setText(
                            "   When you rotate\n    your device,\n       gravity\nchanges direction.",
                            GameAssets.skin, labelFont, labelColor, 0.17f, 0.62f);
                } else {
                    currentStep.setText(" The three buttons\n   on the right\n rotate the board.",
                            GameAssets.skin, labelFont, labelColor, 0.17f, 0.64f);
                }
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.55f, 0.44f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // ROTATE PROMPT
                stepList.a(currentStep = new TutorialStep18(this, 1, true, 0));
                // Type 1 with instant true. startStep takes 1 as the orientation to reach, and
                // endStep marks the step done once World.orientation equals 1. inputEnabled lets
                // the rotate buttons be touched and enables world rotation.
                currentStep.inputEnabled = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudC"));
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                if (Settings.tiltMode) {
                    // In tilt mode, iconX and iconY place the small device image that
                    // showRotationHint draws with giveHint false, at 40% and 28% of the board.
                    currentStep.setTargetBounds(0.25f, 0.2f, 0.55f);
                    currentStep.setText("Rotate your\n    device\n clockwise.", GameAssets.skin, "fontSmall", labelColor,
                            0.35f, 0.48f);
                    currentStep.iconX = 0.4f;
                    currentStep.iconY = 0.28f;

                } else {
                    currentStep.setTargetBounds(0.5f, 0.02f, 0.6f);
                    currentStep.setText("   First,\n   tap this\n button to\n rotate the\n    board.", GameAssets.skin, labelFont, labelColor, 0.58f,
                            0.09f);
                }

                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                // SLIDE PROMPT
                stepList.a(currentStep = new TutorialStep19(this, 4, false, 1));
                // Type 4 with worldRotation 1: when startStep re-shows this step without advancing
                // and the board is not at orientation 1, the rotate prompt is shown instead.
                currentStep.freezeInput = true;
                currentStep.inputEnabled = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1Cloud3c"));
                currentStep.resetBounds();
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.requiredTiles = new Array<>(2);
                currentStep.requiredTiles.a(new int[] { 1, 5 });
                currentStep.requiredTiles.a(new int[] { 1, 6 });
                currentStep.forbiddenTiles = new Array<>(3);
                currentStep.forbiddenTiles.a(new int[] { 1, 3 });
                currentStep.forbiddenTiles.a(new int[] { 1, 4 });
                currentStep.forbiddenTiles.a(new int[] { 1, 6 });
                currentStep.setText(" Now slide\nthis\n  flower\n up.\n", GameAssets.skin, labelFont,
                        labelColor, 0.25f, 0.16f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                // SECOND ROTATE PROMPT
                stepList.a(currentStep = new TutorialStep20(this, 2, true, 1));
                // Type 2: endStep marks it done once World.orientation reaches 2.
                currentStep.inputEnabled = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudC"));
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                if (Settings.tiltMode) {
                    currentStep.setTargetBounds(0.25f, 0.2f, 0.55f);
                    currentStep.setText(" Rotate\nclockwise\n  again.", GameAssets.skin, "fontSmall", labelColor, 0.35f,
                            0.48f);
                    currentStep.iconX = 0.4f;
                    currentStep.iconY = 0.28f;

                } else {
                    currentStep.setTargetBounds(0.48f, 0.02f, 0.65f);
                    currentStep.setText(" OK, now\n tap the\n    bottom\n  button to\n    rotate\n     again.", GameAssets.skin, labelFont,
                            labelColor, 0.58f, 0.09f);
                }
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                // LAST MATCH PROMPT
                stepList.a(currentStep = new TutorialStep2(this, 4, false, 2));
                // worldRotation 2 matches the orientation the previous prompt asks for, so this
                // match is shown directly when the board stays there.
                currentStep.freezeInput = true;
                currentStep.lockRotation = true;
                currentStep.inputEnabled = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev2Cloud2c"));
                currentStep.resetBounds();
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.requiredTiles = new Array<>(2);
                currentStep.requiredTiles.a(new int[] { 6, 7 });
                currentStep.requiredTiles.a(new int[] { 6, 6 });
                currentStep.forbiddenTiles = new Array<>(3);
                currentStep.forbiddenTiles.a(new int[] { 5, 6 });
                currentStep.forbiddenTiles.a(new int[] { 6, 7 });
                currentStep.forbiddenTiles.a(new int[] { 7, 6 });
                currentStep.setText(" Make this\n  match to\n free the\n   bee.\n", GameAssets.skin, labelFont, labelColor, 0.35f,
                        0.16f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                // INSTRUCTION SETUP
                stepList.a(currentStep = new TutorialStep(5, false, 0));
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(0.27f, 0.14f, 0.92f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("   Excellent!\n       You freed\n      another bee!\n   You're almost\n    ready to play, \n  just a few more\n      things...\n",
                        GameAssets.skin, labelFont, labelColor, 0.36f, 0.14f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.45f, 0.13f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // INSTRUCTIONS
                stepList.a(currentStep = new TutorialStep3(this, 5, false, 0));
                float cloudLeftPos = portrait ? -0.15f : -0.4f;
                float cloudWidth = portrait ? 1.9f : 1.8f;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("instructions/cloud1"));
                currentStep.setTargetBounds(cloudLeftPos, -0.1f, cloudWidth);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);

                float textLeftPos = portrait ? 0.2f : -0.05f;
                float textBottom = portrait ? 0.77f : 0.7f;
                currentStep.setText("Match more than 3\n   to create these special pieces.\n", GameAssets.skin, labelFont,
                        labelColor, textLeftPos, textBottom);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.95f, 0);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // SPECIAL PIECES
                stepList.a(currentStep = new TutorialStep4(this, 5, false, 0));
                currentStep.lockRotation = true;
                currentStep.dimBackground = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudC"));
                currentStep.setTargetBounds(0.64f, 0.24f, 0.75f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText(" Make matches\n     with these\n   special pieces\nto clear\n    bunches\n       of flowers.", GameAssets.skin,
                        labelFont, labelColor, 0.72f, 0.36f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.87f, 0.23f);
                // RestartListener ends this step and at once calls startStep itself, also stopping
                // any demo loop.
                currentStep.nextButton.a(new RestartListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // POWER-UP SWAPS
                stepList.a(currentStep = new TutorialStep5(this, 5, false, 0));
                currentStep.lockRotation = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudC"));
                currentStep.setTargetBounds(0.64f, 0.15f, 0.8f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText(" You can swap\n  the mushrooms,\n honeypots and\n    beehives\n   with each\n other for big\n   power-ups!", 
                		GameAssets.skin, labelFont, labelColor, 0.72f, 0.25f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.87f, 0.14f);
                currentStep.nextButton.a(new RestartListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);

                // TUTORIAL COMPLETE
                stepList.a(currentStep = new TutorialStep6(this, 4, false, 0));
                // finalStep false keeps finished false when this last step starts. For every other
                // step, startStep may set it true.
                currentStep.finalStep = false;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(0.15f, 0.14f, 0.92f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("  That's it!\n       Now go\n free some \n     beez!\n    They need\n     your\n        help!", 
                        GameAssets.skin, labelFont, labelColor, 0.29f, 0.23f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);

                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Next", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.45f, 0.13f);
                // SkipListener ends the step and replaces currentDemoStep with a fresh DemoStep.
                currentStep.nextButton.a(new SkipListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);
                break;
            }
            case 49: {
                stepList = new Array<>(1);
                // The only place in this class where canMove becomes false.
                canMove = false;
                stepList.a(currentStep = new TutorialStep(5, false, 0));
                currentStep.freezeInput = true;
                currentStep.inputEnabled = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(0.47f, 0.09f, 0.8f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("These spider webz\n are in the way.\nMove them\n      or go\n  around them!", 
                        GameAssets.skin, labelFont, labelColor, 0.55f, 0.25f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("OK", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.65f, 0.08f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);
                break;
            }
            case 8:
            {
                stepList = new Array<>(1);
                stepList.a(currentStep = new TutorialStep(5, false, 0));
                currentStep.freezeInput = true;
                currentStep.inputEnabled = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(0.47f, 0.29f, 0.8f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("  Beez won't go\n through these\nthorny vines!\n      Help them\n   go around.", 
                        GameAssets.skin, labelFont, labelColor, 0.55f, 0.45f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("OK", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.65f, 0.28f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);
                instructionsOnly = true;
                hintLevel = 0;
                break;
            }
            case 13:
            {
                stepList = new Array<>(1);
                stepList.a(currentStep = new TutorialStep(5, false, 0));
                currentStep.freezeInput = true;
                currentStep.inputEnabled = true;
                currentStep.cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
                currentStep.setTargetBounds(-0.03f, 0.09f, 0.8f);
                currentStep.cloud.a(false);
                stage.b(currentStep.cloud);
                currentStep.setText("  Beez don't\n    like smoke!\nClear the smoke\n       or\n   go around it.", 
                        GameAssets.skin, labelFont, labelColor, 0.05f, 0.25f);
                currentStep.textBox.a(false);
                stage.b(currentStep.textBox);
                currentStep.nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("OK", GameAssets.skin, "button2");
                currentStep.setCloudPosition(0.35f, 0.08f);
                currentStep.nextButton.a(new NextListener());
                currentStep.nextButton.a(false);
                stage.b(currentStep.nextButton);
                break;
            }
            case 2:
            {
                stepList = new Array<>(1);
                // Tutorial 2's single step has no cloud, text or button and completes by
                // orientation. skipCheck false makes startStep's finished test skip
                // refreshTargets, and requiredMoves 2 then makes checkHintAdvance set finished
                // only at orientation 2.
                stepList.a(currentStep = new TutorialStep(7, false, 0));
                currentStep.freezeInput = true;
                currentStep.inputEnabled = true;
                currentStep.clearPiecesOnEnter = true;
                // With advanceOnTap false, a completed endStep on this type-7 step neither
                // finishes it nor restarts it.
                currentStep.advanceOnTap = false;
                currentStep.requiredMoves = 2;
                currentStep.skipCheck = false;
                instructionsOnly = true;
                hintLevel = 0;
                break;
            }
            default:
                break;
        }
        stage.b(longArrow);
        stage.b(shortArrow);
        stage.b(arrowImage);
        stage.b(deviceImage);
        // Loops over exactly the three icons created earlier in rotateIcons.
        for (int i = 0; i < 3; i++) {
            stage.b(rotateIcons.get(i));
            rotateIcons.get(i).a(false);
        }
        stage.b(tapCircle);
        stage.b(tapLabel);

        // Created only after the switch has filled tileGrid and tileGridLayers. Only
        // gameScreen.world is pointed at it here, while rebuildWorld also updates the renderer.
        world = new World(worldCallback, levelIndex, level, this, false, false);
        gameScreen.world = world;
    }

    /**
     * Used after level has been replaced. It points both gameScreen.world and
     * gameScreen.worldRenderer.world at the new World.
     */
    private void rebuildWorld() {
        world = new World(worldCallback, levelIndex, level, this, false, false);
        gameScreen.world = world;
        gameScreen.worldRenderer.world = world;
    }

    /**
     * When the current DemoStep's update reports done, loads the next board for whichever demo is
     * active. With no DemoStep, or with neither flag set, nothing is loaded.
     */
    public void updateDemo(float timeDelta) {
        if (currentDemoStep != null
                && currentDemoStep.update(timeDelta, null, world, buttonTable)) {
            if (firstDemoActive) {
                loadDemoStep();
            } else if (secondDemoActive) {
                 loadDemoPieces();
             }
        }
    }

    // freezes every piece except those on the step's required tiles
    private void clearForbiddenPieces(List<Piece> pieces) {
        // Kept so endStep can set these same pieces back to NORMAL.
        this.pieces = pieces;
        Array<Slot> allowedSlots = null;
        // With no required tiles, allowedSlots stays null and every piece is frozen.
        if (currentStep.requiredTiles != null && currentStep.requiredTiles.b > 0) {
            allowedSlots = new Array<>(currentStep.requiredTiles.b);
            for (int i = 0; i < currentStep.requiredTiles.b; i++) {
                allowedSlots.a(Slot.grid[currentStep.requiredTiles.a(i)[0]][currentStep.requiredTiles.a(i)[1]]);
            }
        }
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            if (allowedSlots == null || !allowedSlots.a(piece.occupiedSlot, true)) {
                piece.freeze();
            }
        }
    }

    /**
     * Sets every listed piece back to NORMAL. A null list, as before any clearForbiddenPieces
     * call, is skipped.
     */
    private void resetPieceStates(List<Piece> pieces) {
        if (pieces != null) {
            for (int i = 0; i < pieces.size(); i++) {
                Piece piece = pieces.get(i);
                piece.state = Piece.State.NORMAL;
            }
        }
    }

    // fills the move finder's match list with the pieces on the step's forbidden tiles
    private boolean refreshTargets(MoveFinder moveFinder) {
        // Returns true after loading targets. With no forbidden tiles it returns !showingSteps, so
        // while the tutorial runs such a step yields false.
        boolean showMove = true;
        if (showingSteps
                && currentStep.forbiddenTiles != null && currentStep.forbiddenTiles.b > 0) {
            moveFinder.matched.d();
            for (int i = 0; i < currentStep.forbiddenTiles.b; i++) {
                moveFinder.matched.a(Slot.grid[currentStep.forbiddenTiles.a(i)[0]][currentStep.forbiddenTiles
                        .a(i)[1]].piece);
            }
        } else {
            showMove = !showingSteps;
        }
        return showMove;
    }

    /**
     * Returns false only when the list is exhausted, after setting finished; otherwise it shows a
     * prompt and returns true. If the previous step finished, or none has started, it advances the
     * index; otherwise it re-shows the current step when the board faces stepOrientation, or the
     * rotate prompt with a button hint when it does not.
     */
    public boolean startStep(List<Piece> pieces, MoveFinder moveFinder) {
        boolean showMove = false;
        if (stepFinished || stepIndex == -1) {
            if (++stepIndex >= stepList.b) {
                showingSteps = false;
                finished = true;
                return showMove;
            }
            currentStep = stepList.a(stepIndex);
            // Example: stepType 2 gives stepOrientation 2, and stepType 4 with worldRotation 1
            // gives 1.
            if (currentStep.stepType <= 3) {
                stepOrientation = currentStep.stepType;
            } else {
                stepOrientation = currentStep.worldRotation;
            }
        } else {
            if (stepOrientation == World.orientation) {
                currentStep = stepList.a(stepIndex);
            } else {
                // board is turned the wrong way: show the rotate prompt instead
                currentStep = defaultStep;
                // The prompt's worldRotation follows the board. showTileHint receives
                // rotationOffset: orientation 0 when 1 is needed gives (0 + 4 - 1) % 4 - 1 = 2,
                // the third button.
                currentStep.worldRotation = World.orientation;
                circleArrow.a(true);
                orientationArrow.a(true);
                updateOrientationArrow();
                showTileHint(rotationOffset(stepOrientation));
            }
        }
        stepFinished = false;
        hintCounter = 0;
        currentStep.activate();
        // Steps that rebuild the board in activate skip this freezing pass.
        if (!currentStep.clearPiecesOnEnter) {
            clearForbiddenPieces(pieces);
        }
        buttonTable.a(currentStep.inputEnabled ? Touchable.enabled : Touchable.disabled);
        if (currentStep.cloud != null) {
            currentStep.cloud.startWobble();
        }
        showActor(currentStep.textBox);
        showActor(currentStep.nextButton);

        if (Settings.tiltMode) {
            // In tilt mode, worldRotation times 90 is passed to stage.n().g; for example, 2 gives
            // 180.
            stage.n().g(currentStep.worldRotation * 90f);
        }

        // onEnter hooks belong to list steps, so the rotate prompt skips them.
        if (currentStep != defaultStep) {
            currentStep.onEnter();
        }

        // Default step flags (finalStep and skipCheck both true) make this evaluate
        // refreshTargets, so finished becomes true only if forbidden tiles were loaded. Tutorial
        // 2's step has skipCheck false and short-circuits to true, and the last tutorial step's
        // finalStep false gives false.
        finished = currentStep.finalStep && (!currentStep.skipCheck || refreshTargets(moveFinder));
        checkHintAdvance(false);

        // The step's flags take effect here: rotation input follows inputEnabled and world.started
        // follows freezeInput.
        world.rotationEnabled = currentStep.inputEnabled;
        world.started = currentStep.freezeInput;
        return true;
    }

    /**
     * Tears down the shown prompt. When completedStep is true, a step whose stepType equals
     * World.orientation (the rotate prompts) or equals 6 is marked finished, and other
     * advanceOnTap steps are started again at once without advancing. An end that is not
     * completed, as from the buttons, always marks the step finished.
     */
    public void endStep(boolean completedStep, List<Piece> pieces, MoveFinder moveFinder) {
        // Uses the list saved by clearForbiddenPieces, not the pieces parameter.
        resetPieceStates(this.pieces);
        clearStepUi();
        circleArrow.a(false);
        orientationArrow.a(false);
        if (completedStep) {
            // The rotate prompt was standing in, so the real step is restored before its type is
            // checked.
            if (currentStep == defaultStep) {
                currentStep = stepList.a(stepIndex);
            }
            // Types 4, 5 and 7 pass this test only if World.orientation happens to hold that
            // value.
            if (currentStep.stepType == World.orientation || currentStep.stepType == 6) {
                stepFinished = true;
            } else if (currentStep.advanceOnTap) {
                startStep(pieces, moveFinder);
            }
        } else {
            stepFinished = true;
        }
    }

    /**
     * Ends the step as not completed, so the next startStep advances. The nulls are fine because
     * that branch of endStep does not use them.
     */
    public void skipStep() {
        endStep(false, null, null);
    }

    /**
     * -1 delays the highlight by one extra request; see hintCounter.
     */
    public void resetHintCounter() {
        hintCounter = -1;
    }

    public void onPause() {
    }

    /**
     * advanceHint counts a request toward the highlight, while retreatHint re-runs the check
     * without counting.
     */
    public void advanceHint() {
        checkHintAdvance(true);
    }

    public void hideHighlights() {
        clearStepUi();
    }

    public void retreatHint() {
        checkHintAdvance(false);
    }

    // after two hints in the wrong orientation, points the player at the rotation to make
    private boolean checkHintAdvance(boolean advanceHints) {
        boolean showHighlights = false;
        // Every step except tutorial 2's has requiredMoves -1, so for them this method does
        // nothing and returns false.
        if (currentStep.requiredMoves >= 0) {
            boolean wrongOrientation = World.orientation != currentStep.requiredMoves;
            // finished tracks orientation here: it is true only while World.orientation equals
            // requiredMoves.
            finished = !wrongOrientation;
            if (wrongOrientation) {
                if (advanceHints) {
                    hintCounter++;
                }
                if (hintCounter >= 2) {
                    showHighlights = true;
                }
            } else if (advanceHints) {
                hintCounter = 0;
            }
            // Any earlier button hint is cleared first, so at most one button is highlighted.
            hideTilesForTouch();
            if (showHighlights) {
                showPieceHint(rotationOffset(currentStep.requiredMoves), true);
            }
        }
        return showHighlights;
    }

    /**
     * Index of the rotate button leading from the current orientation to the target. Orientation 3
     * to target 2 gives (3 + 4 - 2) % 4 - 1 = 0, orientation 0 to target 2 gives 1, and equal
     * values give -1. Both callers pass only a target that differs from the orientation, so with
     * values in 0 to 3 the result is 0, 1 or 2.
     */
    private int rotationOffset(int checkRotation3) {
        return (World.orientation + 4 - checkRotation3) % 4 - 1;
    }

    /**
     * Turns orientationArrow by quarter turns. Outside tilt mode, stepOrientation 1 with
     * orientation 0 gives (1 + 2 - 0) % 4 = 3, which is 270 degrees. Java's % keeps the sign, so
     * stepOrientation 0 with orientation 3 gives -1, which is -90 degrees.
     */
    void updateOrientationArrow() {
        float targetRotation;
        if (Settings.tiltMode) {
            targetRotation = (stepOrientation + 6 - World.orientation) % 4;
        } else {
            targetRotation = (stepOrientation + 2 - World.orientation) % 4;
        }
        orientationArrow.g(90f * targetRotation);
    }

    public void updateArrowRotation() {
        if (!Settings.tiltMode) {
            // Reads rotationOffset rather than World.orientation, and does nothing in tilt
            // mode.
            float rotation = (stepOrientation + 2 - World.rotationOffset) % 4f;
            orientationArrow.g(90f * rotation);
        }
    }

    /**
     * Hides everything a step can show, stops the shake and button-hint loops, and hides the
     * step's highlightTiles, such as the instruction images. It reads currentStep, so it has to
     * run before currentStep changes.
     */
    private void clearStepUi() {
        hideActor(arrowImage);
        if (currentStep.cloud != null) {
            currentStep.cloud.stopWobble();
        }
        hideActor(currentStep.textBox);
        hideActor(currentStep.nextButton);
        hideActor(whiteDot);
        hideActor(leftHint);
        hideActor(rightHint);
        hideActor(deviceImage);
        shaking = false;
        hideTileHints();
        if (currentStep.highlightTiles != null) {
            for (int i = 0; i < currentStep.highlightTiles.b; i++) {
                hideActor(currentStep.highlightTiles.a(i));
            }
        }

    }

    /**
     * Starts from b(1, 1, 1, 0), then tweens type 12 to 1 over 0.2 s. Null actors, such as a
     * missing nextButton or the tutorial 2 step's absent textBox, are ignored.
     */
    private void showActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        if (actor != null) {
            tweenManager.a(actor);
            actor.b(1.0f, 1.0f, 1.0f, 0.0f);
            actor.a(true);
            Tween.a(actor, 12, 0.2f).d(1.0f).a(tweenManager);
        }
    }

    /**
     * Tweens type 12 to 0 over 0.2 s, then calls a(false) on the target read back through
     * source.h(), so one anonymous callback serves any actor.
     */
    private void hideActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        if (actor != null) {
            tweenManager.a(actor);
            Tween.a(actor, 12, 0.2f).d(0.0f).a(actor).a(new TweenCallback() {
                @Override
                public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                    ((com.badlogic.gdx.scenes.scene2d.Actor) source.h()).a(false);
                }
            }).a(tweenManager);
        }

    }

    /**
     * Like showActor, but over 1 s, with a type-2 tween to 3% of stageHeight above actor.j(), and
     * the whole timeline held back by delay seconds. loadInstructionImages passes 0, 0.2 and 0.4
     * to stagger its images.
     */
    private void showActorDelayed(com.badlogic.gdx.scenes.scene2d.Actor actor, float delay) {
        if (actor != null) {
            tweenManager.a(actor);
            actor.b(1.0f, 1.0f, 1.0f, 0.0f);
            actor.a(true);
            Timeline.q()
                    .a(Tween.a(actor, 12, 1.0f).d(1.0f))
                    .a(Tween.b(actor, 2, 1.0f).d(actor.j() + stageHeight * 0.03f))
                    .a(delay)
                    .a(tweenManager);
        }

    }

    /**
     * Tilt mode gets the device spin and other modes the blinking rotate button. giveHint matters
     * only for the spin.
     */
    void showPieceHint(int direction, boolean giveHint) {
        if (Settings.tiltMode) {
            showRotationHint(direction, giveHint);
        } else {
            showTileHint(direction);
        }
    }

    /**
     * Positions deviceImage, picks start and end angles, then hands control to spinCallback.
     */
    private void showRotationHint(int direction, boolean giveHint) {
        tweenManager.a(deviceImage);
        deviceImage.a(true);
        deviceImage.b(1f, 1f, 1f, 0);
        rotatingClockwise = giveHint;
        animating = true;
        if (giveHint) {
            // giveHint true covers the middle half of the board: a 400-unit board at (0, 0) gives
            // a 200-unit image at (100, 100), starting at angle 0.
            deviceImage.a(boardOrigin.d + boardSize * 0.25f, boardOrigin.e + boardSize * 0.25f, boardSize * 0.5f, boardSize * 0.5f);
            startRotation = 0;
        } else {
            deviceImage.a(boardOrigin.d + boardSize * currentStep.iconX, boardOrigin.e + boardSize * currentStep.iconY, boardSize * 0.20f, boardSize * 0.20f);
            // giveHint false draws a small image at 20% of the board, placed at iconX and iconY,
            // starting -90 per orientation step; orientation 2 gives -180.
            startRotation = -90 * World.orientation;
        }
        deviceImage.d(deviceImage.k() / 2, deviceImage.l() / 2);
        deviceImage.g(startRotation);
        // Direction 2 turns by -90, while 0 gives +90 and 1 gives +180, measured from the angle
        // read back by deviceImage.t().
        if (direction == 2) {
            endRotation = deviceImage.t() - 90;
        } else {
            endRotation = deviceImage.t() + (direction + 1) * 90;
        }

        Tween.b(spinCallback).a(tweenManager);

    }

    /**
     * Acts only outside tilt mode. It takes child checkRotation of buttonTable.A() as a Button, so
     * the index must be 0, 1 or 2. The button is recorded for blinkCallback, a tap circle 15% of
     * stageHeight wide and a label are placed over it, and a repeating blink starts.
     */
    private void showTileHint(int checkRotation) {
        if (!Settings.tiltMode) {
            com.badlogic.gdx.scenes.scene2d.ui.Button arrowButton = (com.badlogic.gdx.scenes.scene2d.ui.Button) buttonTable.A().a(checkRotation);
            arrowButton.c(true);
            arrowButtons.add(arrowButton);
            arrowButton.d(arrowButton.k() / 2, arrowButton.l() / 2);
            screenPosition = arrowButton.b(screenPosition.a(arrowButton.p(), arrowButton.q()));
            tapCircle.a(
                    screenPosition.d + stageHeight * 0.0f,
                    screenPosition.e + stageHeight * 0.01f,
                    stageHeight * 0.15f, stageHeight * 0.15f);
            tapLabel.a(
                    screenPosition.d + stageHeight * 0.03f,
                    screenPosition.e + stageHeight * 0.04f);

            showActor(tapCircle);
            showActor(tapLabel);

            rotatingClockwise = false;
            animating = true;
            Tween.b(blinkCallback).a(tweenManager);
        }

    }

    /**
     * Clears animating, which stops the spin and blink loops, and tweens all three buttons back to
     * 0 and (1, 1). It then empties arrowButtons and hides the tap prompt. blinkCallback also
     * calls it once animating is false.
     */
    private void hideTileHints() {
        animating = false;
        for (int i = 0; i < 3; i++) {
            com.badlogic.gdx.scenes.scene2d.ui.Button arrowButton = (com.badlogic.gdx.scenes.scene2d.ui.Button) buttonTable.A().a(i);
            tweenManager.a(arrowButton);
            Timeline.q().s()
                    .a(Tween.a(arrowButton, 11, 0.25f).d(0.0f))
                    .a(Tween.a(arrowButton, 7, 0.25f).a(1.0f, 1.0f))
                    .t().a(tweenManager);
        }
        arrowButtons.clear();

        hideActor(tapCircle);
        hideActor(tapLabel);

    }

    /**
     * Staggered pulse for all three buttons outside tilt mode: button i waits i × 0.8 s (0, 0.8
     * and 1.6 s), then tweens type 7 to 1.4 and back to 1.0, 0.6 s each. The inner timeline is
     * given a(1000000, 1.0f).
     */
    final void pulseTiles() {
        if (!Settings.tiltMode) {
            for (int i = 0; i < 3; i++) {
                com.badlogic.gdx.scenes.scene2d.ui.Button arrowButton = (com.badlogic.gdx.scenes.scene2d.ui.Button) buttonTable.A().a(i);
                arrowButton.c(true);
                arrowButton.d(arrowButton.k() / 2, arrowButton.l() / 2);
                Timeline.p()
                        .a(Tween.a(arrowButton, 7).a(1.0f, 1.0f).a(i * 0.8f))
                        .a(
                                Timeline.p()
                                        .a(Tween.a(arrowButton, 7, 0.6f).a(1.4f, 1.4f))
                                        .a(Tween.a(arrowButton, 7, 0.6f).a(1.0f, 1.0f).a(0.2f))
                                        .a(1000000, 1.0f))
                        .a(tweenManager);
            }
        }
    }

    private void hideTilesForTouch() {
        if (!Settings.tiltMode) {
            hideTileHints();
        }
    }

    /**
     * Takes the piece in cell targetIndex of level.cells as focusPiece and starts the shake with a
     * first swing to 3 after 0.5 s. The tweenManager.a call runs before the reassignment, so it
     * applies to the previous focus piece.
     */
    final void highlightPiece(int targetIndex, boolean shouldClear) {
        tweenManager.a(focusPiece);
        focusPiece = level.cells.a(targetIndex).owner.piece;
        focusPiece.g(0.0f, 2.0f);
        shaking = true;
        Timeline.p()
                .a(Tween.a(focusPiece, 15, 0.3f).a(k.c).d(3.0f).a(0.5f))
                .a(shakeCallback)
                .a(tweenManager);

    }

    /**
     * Makes a new arrow on each call, separate from the shared longArrow, sized 24.7% by 65% of
     * the board. Position and pivot use the same offsets, 43/114 of the width and 1.1 heights, so
     * the pivot sits exactly on the converted board point and rotation swings about it.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Image createRotationArrow(float x, float y, int rotationIndex) {
        com.badlogic.gdx.scenes.scene2d.ui.Image arrowImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/arrowLong"));
        arrowImage.a(Scaling.fillY);
        arrowImage.c(boardSize * 0.247f, boardSize * 0.65f);
        arrowImage.b(1f, 1f, 1f, 0f);
        Rotation.positionFromActor(screenPosition.a(x, y), boardSize, stage);
        arrowImage.a(screenPosition.d - arrowImage.k() * 43 / 114, screenPosition.e
                - 1.1f * arrowImage.l());
        arrowImage.d(arrowImage.k() * 43 / 114, 1.1f * arrowImage.l());
        // Example: rotationIndex 1 gives (1 + 2) % 4 = 3, which is 270 degrees, and index 2 gives
        // 0.
        arrowImage.g(90 * ((rotationIndex + 2) % 4));
        stage.b(arrowImage);
        Tween.a(arrowImage, 12, 0.5f).d(1.0f).a(tweenManager);
        return arrowImage;
    }

    /**
     * whiteDot spans from previousSlot's position minus 0.5 on both coordinates to targetSlot's
     * position plus 0.5, converted to stage units. After a 0.3 s rise to 0.4 on type 12,
     * fadeCallback keeps pulsing it.
     */
    void showRangeArrow(Slot previousSlot, Slot targetSlot) {
        tweenManager.a(whiteDot);
        whiteDot.a(true);
        whiteDot.a(overlayColor);
        Rotation.positionFromActor(arrowStart.a(previousSlot.position.d - 0.5f, previousSlot.position.e - 0.5f), boardSize, stage);
        Rotation.positionFromActor(arrowEnd.a(targetSlot.position.d + 0.5f, targetSlot.position.e + 0.5f), boardSize, stage);
        whiteDot.a(arrowStart.d, arrowStart.e, arrowEnd.d - arrowStart.d, arrowEnd.e - arrowStart.e);
        Timeline.p()
                .a(Tween.a(whiteDot, 12, 0.3f).a(k.b).d(0.4f))
                .a(fadeCallback)
                .a(tweenManager);
    }

    /**
     * arrowStart comes from previousSlot's position and the unit vector Rotation.rotatedUnitVector
     * writes for targetRotation, and arrowEnd from the same position and that vector after
     * a(0.8f). Both points are converted to stage units and offset by half the arrow's width. The
     * arrow is 8% of the board wide with an 89/94 height ratio.
     */
    void showLineArrow(Slot previousSlot, int targetRotation) {
        tweenManager.a(arrowImage);
        Rotation.rotatedUnitVector(targetRotation, screenPosition);
        Rotation.positionFromActor(arrowStart.a(previousSlot.position.d, previousSlot.position.e).b(screenPosition), boardSize, stage);
        Rotation.positionFromActor(arrowEnd.a(previousSlot.position.d, previousSlot.position.e).b(screenPosition.a(0.8f)), boardSize, stage);
        arrowImage.c(boardSize * 0.08f, boardSize * 0.08f * 89 / 94);
        arrowImage.d(arrowImage.k() / 2, arrowImage.l() / 2);
        float smudge = arrowImage.k() / 2;
        arrowStart.b(smudge, smudge);
        arrowEnd.b(smudge, smudge);
        // Angle relative to the step's worldRotation: targetRotation 1 with worldRotation 3 gives
        // (1 + 4 - 3) % 4 = 2, which is 180 degrees.
        arrowImage.g(90 * ((targetRotation + 4 - currentStep.worldRotation) % 4));
        arrowImage.a(true);
        arrowImage.b(1f, 1f, 1f, 1f);
        arrowImage.a(arrowStart.d, arrowStart.e);
        Tween.b(slideCallback).a(tweenManager);
    }

    /**
     * Builds five actors and stores them in currentStep.highlightTiles, so clearStepUi hides them
     * when that step ends; call it only while the owning step is current. Sizes scale with
     * stageHeight around the stage centre: portrait with stageHeight 800 gives image3 a width of
     * 360, starting 200 left of centre.
     */
    final void loadInstructionImages() {
        com.badlogic.gdx.scenes.scene2d.ui.Image image3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.atlas.a("instructions/instruction3"));
        com.badlogic.gdx.scenes.scene2d.ui.Image image4 = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.atlas.a("instructions/instruction4"));
        com.badlogic.gdx.scenes.scene2d.ui.Image image5 = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.atlas.a("instructions/instruction5"));
        com.badlogic.gdx.scenes.scene2d.ui.Image longDottedLine = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.atlas.a("inviteFriends/dottedRule"));
        com.badlogic.gdx.scenes.scene2d.ui.Image shortDottedLine = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.atlas.a("dottedRuleShort"));

        currentStep.highlightTiles = new Array<>(3);
        currentStep.highlightTiles.a(image3);
        currentStep.highlightTiles.a(image4);
        currentStep.highlightTiles.a(image5);
        currentStep.highlightTiles.a(longDottedLine);
        currentStep.highlightTiles.a(shortDottedLine);
        image3.a(Scaling.fillX);
        image4.a(Scaling.fillX);
        image5.a(Scaling.fillX);
        longDottedLine.a(Scaling.fillX);
        shortDottedLine.a(Scaling.fillY);
        if (portrait) {
            image3.a(stageWidth * 0.5f - stageHeight * 0.25f, stageHeight * 0.58f, stageHeight * 0.45f, 0);
            // The 39/38 and 39/34 factors scale image4 and image5 relative to image3's width.
            image4.a(stageWidth * 0.5f - stageHeight * 0.54f, stageHeight * 0.3f, stageHeight * 0.45f * 39 / 38, 0);
            image5.a(stageWidth * 0.5f + stageHeight * 0.03f, stageHeight * 0.3f, stageHeight * 0.45f * 39 / 34, 0);
            longDottedLine.a(stageWidth * 0.5f, stageHeight * 0.45f, stageHeight * 0.0035f, 0);
            shortDottedLine.a(stageWidth * 0.5f, stageHeight * 0.25f, 0, stageHeight * 0.0035f);
        } else {
            image3.a(stageWidth * 0.5f - stageHeight * 0.3f, stageHeight * 0.65f, stageHeight * 0.55f, 0);
            image4.a(stageWidth * 0.5f - stageHeight * 0.62f, stageHeight * 0.34f, stageHeight * 0.55f * 39 / 38, 0);
            image5.a(stageWidth * 0.5f + stageHeight * 0.07f, stageHeight * 0.34f, stageHeight * 0.55f * 39 / 34, 0);
            longDottedLine.a(stageWidth * 0.5f, stageHeight * 0.5f, stageHeight * 0.0035f, 0);
            shortDottedLine.a(stageWidth * 0.5f, stageHeight * 0.3f, 0, stageHeight * 0.0035f);
        }
        longDottedLine.g(90);
        shortDottedLine.g(-90);
        image3.a(false);
        image4.a(false);
        image5.a(false);
        longDottedLine.a(false);
        shortDottedLine.a(false);

        stage.b(image3);
        stage.b(image4);
        stage.b(image5);
        stage.b(longDottedLine);
        stage.b(shortDottedLine);

        showActorDelayed(image3, 0);
        showActorDelayed(image4, 0.2f);
        showActorDelayed(image5, 0.4f);
        showActor(longDottedLine);
        showActor(shortDottedLine);

    }


    /**
     * Sets up the first demo loop: three DemoSteps, then a fresh Level shaped like the tutorial
     * board, then loadDemoStep. Unlike startTutorialDemo it keeps the current World and resets it
     * with the new level inside loadDemoStep.
     */
    final void startDemoLevel() {
        firstDemoActive = true;
        demoStepIndex = -1;
        demoVariant = -1;
        demoSteps = new DemoStep[3];
        demoSteps[0] = new DemoStep(4, 4, 5, 4, 5, 2, 5, 3);
        demoSteps[1] = new DemoStep(4, 4, 3, 4, 3, 2, 3, 3);
        demoSteps[2] = new DemoStep(4, 4, 4, 3, 4, 3);
        level = new Level(world.level.number);
        // Every loader calls Level.resetStatics right after creating the Level and before shaping
        // it.
        Level.resetStatics();
        level.escapeTarget = 1;
        level.cells.a(new CellState(level.slotAt(7, 4), true, false));
        // The eight blockArea calls cover ranges at each corner of the 0 to 8 grid, for example
        // (0,0)-(0,2) and (1,0)-(2,0), and every loader here repeats them.
        level.blockArea(0, 0, 0, 2);
        level.blockArea(1, 0, 2, 0);
        level.blockArea(0, 6, 0, 8);
        level.blockArea(1, 8, 2, 8);
        level.blockArea(6, 0, 8, 0);
        level.blockArea(8, 1, 8, 2);
        level.blockArea(6, 8, 8, 8);
        level.blockArea(8, 6, 8, 7);
        level.fillArea(0, 3, 2, 5);
        loadDemoStep();
    }

    /**
     * Advances demoStepIndex through 0, 1, 2 and bumps demoVariant (0 to 3) each time the index
     * wraps to 0, so the fourth call gives index 0 and variant 1. The board's special piece at
     * (4,4) is a mushroom with the variant, a honey pot with (variant + 2) % 4, or a hive. The
     * screen rotation and the world are then reset.
     */
    private void loadDemoStep() {
        demoStepIndex = (demoStepIndex + 1) % 3;
        if (demoStepIndex == 0) {
            demoVariant = (demoVariant + 1) % 4;
        }
        currentDemoStep = demoSteps[demoStepIndex];
        tileGrid.d();
        tileGridLayers.d();

        switch (demoStepIndex) {
        case 0:
            PieceSpawn.spawnLine(tileGrid, 3, 0, new int[] { 1, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 1, 1, new int[] { 4, 5, 3, 1, 5, 2, 1});
            PieceSpawn.spawnLine(tileGrid, 1, 2, new int[] { 3, 1, 1, 3, 0, 1, 1});
            PieceSpawn.spawnLine(tileGrid, 0, 3, new int[] {3, 3, 1, 4, 2, 0, 1, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 0, 4, new int[] {5, 0, 5, 3});
            PieceSpawn.spawnAreaDelayed(tileGrid, 4, 4, 4, 4, Piece.Type.MUSHROOM, 0, demoVariant); 
            PieceSpawn.spawnLine(tileGrid, 5, 4, new int[] {4, 3});
            PieceSpawn.spawnLine(tileGrid, 8, 4, new int[] {0});
            PieceSpawn.spawnLine(tileGrid, 0, 5, new int[] { 3, 2, 1, 5, 2, 1, 2, 4, 1});
            PieceSpawn.spawnLine(tileGrid, 1, 6, new int[] { 0, 5, 0, 5, 4, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 1, 7, new int[] { 1, 1, 3, 3, 2, 1, 2});
            PieceSpawn.spawnLine(tileGrid, 3, 8, new int[] { 4, 4, 2});
            break;
        case 1:
            PieceSpawn.spawnLine(tileGrid, 3, 0, new int[] { 1, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 1, 1, new int[] { 4, 5, 3, 1, 5, 2, 1});
            PieceSpawn.spawnLine(tileGrid, 1, 2, new int[] { 3, 1, 0, 1, 3, 1, 1});
            PieceSpawn.spawnLine(tileGrid, 0, 3, new int[] {3, 3, 1, 0, 4, 2, 1, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 0, 4, new int[] {5, 0, 5, 3});
            PieceSpawn.spawnAreaDelayed(tileGrid, 4, 4, 4, 4, Piece.Type.HONEY_POT, 0, (demoVariant + 2) % 4);
            PieceSpawn.spawnLine(tileGrid, 5, 4, new int[] {4, 3});
            PieceSpawn.spawnLine(tileGrid, 8, 4, new int[] {0});
            PieceSpawn.spawnLine(tileGrid, 0, 5, new int[] { 3, 2, 1, 5, 2, 1, 2, 4, 1});
            PieceSpawn.spawnLine(tileGrid, 1, 6, new int[] { 0, 5, 0, 5, 4, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 1, 7, new int[] { 1, 1, 3, 3, 2, 1, 2});
            PieceSpawn.spawnLine(tileGrid, 3, 8, new int[] { 4, 4, 2});
            break;
        default:
            PieceSpawn.spawnLine(tileGrid, 3, 0, new int[] { 1, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 1, 1, new int[] { 4, 5, 3, 1, 5, 2, 1});
            PieceSpawn.spawnLine(tileGrid, 1, 2, new int[] { 3, 1, 1, 0, 3, 1, 1});
            PieceSpawn.spawnLine(tileGrid, 0, 3, new int[] {3, 3, 1, 4, 1, 2, 1, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 0, 4, new int[] {5, 0, 5, 3});
            PieceSpawn.spawnArea(tileGrid, 4, 4, 4, 4, Piece.Type.HIVE, 0);
            PieceSpawn.spawnLine(tileGrid, 5, 4, new int[] {4, 3});
            PieceSpawn.spawnLine(tileGrid, 8, 4, new int[] {0});
            PieceSpawn.spawnLine(tileGrid, 0, 5, new int[] { 3, 2, 1, 5, 2, 1, 2, 4, 1});
            PieceSpawn.spawnLine(tileGrid, 1, 6, new int[] { 0, 5, 0, 5, 4, 3, 5});
            PieceSpawn.spawnLine(tileGrid, 1, 7, new int[] { 1, 1, 3, 3, 2, 1, 2});
            PieceSpawn.spawnLine(tileGrid, 3, 8, new int[] { 4, 4, 2});
            break;
        }

        gameScreen.rotation = 0;
        world.reset(level);
    }

    /**
     * Same setup as startDemoLevel, but it rebuilds the World before the first loadDemoPieces.
     */
    final void startTutorialDemo() {
        secondDemoActive = true;
        demoStepIndex = -1;
        demoVariant = -1;
        demoSteps = new DemoStep[3];
        demoSteps[0] = new DemoStep(5, 4, 4, 4, 4, 4);
        demoSteps[1] = new DemoStep(4, 3, 4, 4, 4, 4);
        demoSteps[2] = new DemoStep(3, 4, 4, 4, 4, 4);
        level = new Level(world.level.number);
        Level.resetStatics();
        level.escapeTarget = 1;
        level.cells.a(new CellState(level.slotAt(7, 4), true, false));
        level.blockArea(0, 0, 0, 2);
        level.blockArea(1, 0, 2, 0);
        level.blockArea(0, 6, 0, 8);
        level.blockArea(1, 8, 2, 8);
        level.blockArea(6, 0, 8, 0);
        level.blockArea(8, 1, 8, 2);
        level.blockArea(6, 8, 8, 8);
        level.blockArea(8, 6, 8, 7);
        level.fillArea(0, 3, 2, 5);
        rebuildWorld();
        loadDemoPieces();
    }


    /**
     * Same index and variant cycle, with shared rows plus two special pieces: index 0 has
     * mushrooms at (4,4) and (5,4), index 1 has honey pots at (4,3) and (4,4), and index 2 has a
     * mushroom at (3,4) and a honey pot at (4,4). Only the first piece of each pair takes
     * demoVariant.
     */
    private void loadDemoPieces() {
        demoStepIndex = (demoStepIndex + 1) % 3;
        if (demoStepIndex == 0) {
            demoVariant = (demoVariant + 1) % 4;
        }
        currentDemoStep = demoSteps[demoStepIndex];
        tileGrid.d();
        tileGridLayers.d();

         PieceSpawn.spawnLine(tileGrid, 3, 0, new int[] { 1, 3, 5});
         PieceSpawn.spawnLine(tileGrid, 1, 1, new int[] { 4, 5, 3, 1, 5, 2, 1});
         PieceSpawn.spawnLine(tileGrid, 1, 2, new int[] { 3, 1, 1, 3, 0, 1, 1});
         PieceSpawn.spawnLine(tileGrid, 0, 3, new int[] {3, 3, 1, 4} );
         PieceSpawn.spawnLine(tileGrid, 5, 3, new int[] { 0, 1, 3, 5} );
         PieceSpawn.spawnLine(tileGrid, 0, 4, new int[] {5, 0, 5});
         PieceSpawn.spawnLine(tileGrid, 6, 4, new int[] {3});
         PieceSpawn.spawnLine(tileGrid, 8, 4, new int[] {0});
         PieceSpawn.spawnLine(tileGrid, 0, 5, new int[] { 3, 2, 1, 5, 2, 1, 2, 4, 1});
         PieceSpawn.spawnLine(tileGrid, 1, 6, new int[] { 0, 5, 0, 5, 4, 3, 5});
         PieceSpawn.spawnLine(tileGrid, 1, 7, new int[] { 1, 1, 3, 3, 2, 1, 2});
         PieceSpawn.spawnLine(tileGrid, 3, 8, new int[] { 4, 4, 2});

        switch (demoStepIndex) {
        case 0:
            PieceSpawn.spawnLine(tileGrid, 4, 3, new int[] { 4 } );
            PieceSpawn.spawnLine(tileGrid, 3, 4, new int[] { 3 } );
            PieceSpawn.spawnAreaDelayed(tileGrid, 4, 4, 4, 4, Piece.Type.MUSHROOM, 0, demoVariant);
            PieceSpawn.spawnAreaDelayed(tileGrid, 5, 4, 5, 4, Piece.Type.MUSHROOM, 1, 0);
            break;
        case 1:
            PieceSpawn.spawnLine(tileGrid, 3, 4, new int[] { 3 } );
            PieceSpawn.spawnLine(tileGrid, 5, 4, new int[] { 1 } );
            PieceSpawn.spawnAreaDelayed(tileGrid, 4, 3, 4, 3, Piece.Type.HONEY_POT, 4, demoVariant);
            PieceSpawn.spawnAreaDelayed(tileGrid, 4, 4, 4, 4, Piece.Type.HONEY_POT, 0, 2);
            break;
        default:
            PieceSpawn.spawnLine(tileGrid, 4, 3, new int[] { 4 });
            PieceSpawn.spawnLine(tileGrid, 5, 4, new int[] { 1 });
            PieceSpawn.spawnAreaDelayed(tileGrid, 3, 4, 3, 4, Piece.Type.MUSHROOM, 3, demoVariant);
            PieceSpawn.spawnAreaDelayed(tileGrid, 4, 4, 4, 4, Piece.Type.HONEY_POT, 0, 2);
            break;
        }
        world.reset(level);
    }

    /**
     * Builds the escape board: thresholds first, then the shared shape and rows, then a new World
     * through rebuildWorld.
     */
    final void startEscapeLevel() {
        level = new Level(world.level.number);
        Level.resetStatics();
        level.escapeTarget = 1;
        level.type = Level.Type.ESCAPE;
        // Thresholds derive from the ESCAPE piece's points; if pointsFor returned 1000, Math.round
        // would give 900 and 800 for the lower two.
        level.scoreThresholds[2] = ScoreKeeper.pointsFor(Piece.Type.ESCAPE);
        level.scoreThresholds[1] = Math.round(level.scoreThresholds[2] * 0.9f);
        level.scoreThresholds[0] = Math.round(level.scoreThresholds[2] * 0.8f);
        level.cells.a(new CellState(level.slotAt(7, 4), true, false));
        level.blockArea(0, 0, 0, 2);
        level.blockArea(1, 0, 2, 0);
        level.blockArea(0, 6, 0, 8);
        level.blockArea(1, 8, 2, 8);
        level.blockArea(6, 0, 8, 0);
        level.blockArea(8, 1, 8, 2);
        level.blockArea(6, 8, 8, 8);
        level.blockArea(8, 6, 8, 7);
        level.fillArea(0, 3, 2, 5);

        tileGrid.d();
        tileGridLayers.d();

        PieceSpawn.spawnLine(tileGrid, 3, 0, new int[] { 1, 3, 5 });
        PieceSpawn.spawnLine(tileGrid, 1, 1, new int[] { 4, 5, 3, 1, 5, 2, 1 });
        PieceSpawn.spawnLine(tileGrid, 1, 2, new int[] { 3, 1, 1, 3, 0, 1, 1 });
        PieceSpawn.spawnLine(tileGrid, 0, 3, new int[] {3, 3, 1, 4, 4, 0, 1, 3, 5} );
        PieceSpawn.spawnLine(tileGrid, 0, 4, new int[] {2, 4, 4, 5, 4, 5, 5} );
        PieceSpawn.spawnLine(tileGrid, 8, 4, new int[] { 0 });
        PieceSpawn.spawnLine(tileGrid, 0, 5, new int[] { 3, 2, 1, 5, 2, 1, 2, 4, 1 } );
        PieceSpawn.spawnLine(tileGrid, 1, 6, new int[] { 0, 5, 0, 5, 4, 3, 5 } );
        PieceSpawn.spawnLine(tileGrid, 1, 7, new int[] { 1, 1, 3, 3, 2, 1, 2} );
        PieceSpawn.spawnLine(tileGrid, 3, 8, new int[] { 4, 4, 2} );
        rebuildWorld();
    }

    /**
     * Must run before prompts are shown and again after any resize, since every step position
     * depends on boardOrigin and boardSize. The board centre is passed to stage.n().d.
     */
    public void layout(int screenWidth, int screenHeight, Vector2 boardTopLeft, float boardSize) {
        boardOrigin.a(boardTopLeft);
        this.boardSize = boardSize;
        stage.j().a(screenWidth, screenHeight, true);
        stage.n().d(
                boardTopLeft.d + boardSize / 2,
                boardTopLeft.e + boardSize / 2
               );
        // circleArrow is 26% of the board, offset from the centre by 101/217 and 116/217 of its
        // size; a 500-unit board gives 130, with offsets 60.5 and 69.5.
        float arrowSize = 0.26f * boardSize;
        circleArrow.a(
                boardTopLeft.d + boardSize * 0.5f - 101f * arrowSize / 217f,
                boardTopLeft.e + boardSize * 0.5f - 116f * arrowSize / 217f,
                arrowSize,
                arrowSize
               );
        // orientationArrow is 11% of the board wide, and its height keeps the image's l()/k()
        // ratio.
        arrowSize = 0.11f * boardSize;
        float rotatedArrowSize = orientationArrow.l() * arrowSize / orientationArrow.k();
        float arrowX = 48f * arrowSize / 96f;
        float arrowY = 73f * rotatedArrowSize / 154f;
        orientationArrow.a(
                boardTopLeft.d + boardSize * 0.5f - arrowX,
                boardTopLeft.e + 0.5f * boardSize - arrowY,
                arrowSize,
                rotatedArrowSize
               );
        // The pivot equals the placement offsets, so the arrow turns about the board centre in
        // updateOrientationArrow.
        orientationArrow.d(arrowX, arrowY);

        // defaultStep is not in stepList, so it is laid out separately.
        defaultStep.layoutStep();

        for (int i = 0; i < stepList.b; i++) {
            stepList.a(i).layoutStep();
        }
    }

    /**
     * One prompt with its actors and flags. Positions are stored as fractions of boardSize and
     * turned into stage units by layoutStep, and being an inner class lets activate and layoutStep
     * reach the controller's board, level and buttons.
     */
    public class TutorialStep {
        /**
         * textY and highlightX hold the next button's position fractions, set by setCloudPosition.
         */
        float textY;
        Array<com.badlogic.gdx.scenes.scene2d.Actor> highlightTiles;
        WobblingCloud cloud;
        Array<int[]> requiredTiles;
        Array<int[]> forbiddenTiles;
        /**
         * Cloud bounds in board fractions, set by setTargetBounds or setHighlightBounds.
         */
        float cloudX;
        float cloudY;
        float cloudWidth;
        float cloudHeight;
        com.badlogic.gdx.scenes.scene2d.ui.Container<Label> textBox;
        Label label;
        /**
         * textX and textY2 hold the text box's board fractions, set by setText.
         */
        float textX;
        float textY2;
        float iconX;
        float iconY;
        com.badlogic.gdx.scenes.scene2d.ui.TextButton nextButton;
        float highlightX;
        /**
         * Types 0 to 3 name the orientation to reach, and endStep also completes type 6. Other
         * types take their orientation from worldRotation.
         */
        public int stepType;
        boolean instant;
        boolean inputEnabled;
        /**
         * Orientation this step expects when its type is above 3. For defaultStep, startStep
         * overwrites it with the current orientation.
         */
        int worldRotation;
        /**
         * When true, a completed endStep that is not an orientation match restarts the step
         * through startStep.
         */
        boolean advanceOnTap;
        /**
         * True skips the freezing pass in startStep, for steps whose board comes from activate or
         * has none.
         */
        boolean clearPiecesOnEnter;
        /**
         * Copied into world.started by startStep.
         */
        boolean freezeInput;
        /**
         * True makes startStep's finished test evaluate refreshTargets, and false skips it.
         */
        public boolean skipCheck;
        /**
         * When false, startStep always leaves finished false for this step.
         */
        boolean finalStep;
        public boolean lockRotation;
        /**
         * Nonzero makes activate replace the board; only 2 has a layout.
         */
        int expectedAction;
        boolean dimBackground;
        /**
         * -1 disables checkHintAdvance; values of 0 or more are the orientation that step waits
         * for.
         */
        int requiredMoves;

        /**
         * Defaults: advanceOnTap, skipCheck and finalStep true, requiredMoves -1, and no board
         * rebuild.
         */
        TutorialStep(int type, boolean instant, int rotation) {
            stepType = type;
            this.instant = instant;
            inputEnabled = false;
            worldRotation = rotation;
            advanceOnTap = true;
            clearPiecesOnEnter = false;
            freezeInput = false;
            skipCheck = true;
            finalStep = true;
            lockRotation = false;
            expectedAction = 0;
            dimBackground = false;
            requiredMoves = -1;
        }

        /**
         * Stores the next button's position fractions, not the cloud's, and sizes nextButton: 3%
         * and then 1% of Gdx.b.c() as padding (800 gives 24 and 8 after rounding), with size from
         * aa() plus W() and X(). nextButton must exist before this call.
         */
        void setCloudPosition(float x, float y) {
            this.highlightX = x;
            this.textY = y;
            nextButton.i(Math.round(com.badlogic.gdx.Gdx.b.c() * 0.03f));
            nextButton.k(Math.round(com.badlogic.gdx.Gdx.b.c() * 0.03f));
            nextButton.h(Math.round(com.badlogic.gdx.Gdx.b.c() * 0.01f));
            nextButton.j(Math.round(com.badlogic.gdx.Gdx.b.c() * 0.01f));
            nextButton.c(nextButton.aa().k() + nextButton.W(), nextButton.aa().l()
                    + nextButton.X());
        }

        /**
         * Builds a new label and container on each call, the container 1.1 times the label's size.
         * left and bottom are board fractions applied in layoutStep, and callers register textBox
         * with the stage after this call.
         */
        void setText(CharSequence text, com.badlogic.gdx.scenes.scene2d.ui.Skin skin, String labelFont, String labelColor, float left, float bottom) {
            label = new Label(text, skin, labelFont, labelColor);
            textX = left;
            textY2 = bottom;
            this.textBox = new com.badlogic.gdx.scenes.scene2d.ui.Container<>(label);
            this.textBox.c(label.k() * 1.1f, label.l() * 1.1f);
        }

        void onEnter() {
        }

        /**
         * Spans from -1/9 to 10/9 of the board on both axes, a margin of one ninth on every side.
         */
        void resetBounds() {
            setHighlightBounds(-0.11111111f, -0.11111111f, 1.2222222f, 1.2222222f);
        }

        /**
         * Height follows the cloud's proportions, cloudWidth × cloud.l() / cloud.k(); width 0.9
         * with l() 100 and k() 200 gives 0.45. cloud must be set first.
         */
        void setTargetBounds(float x, float y, float width) {
            this.cloudX = x;
            this.cloudY = y;
            this.cloudWidth = width;
            this.cloudHeight = this.cloudWidth * cloud.l() / cloud.k();
        }

        void setHighlightBounds(float x, float y, float width, float height) {
            this.cloudX = x;
            this.cloudY = y;
            this.cloudWidth = width;
            this.cloudHeight = height;
        }

        // rebuilds the board for steps that need their own level layout
        void activate() {
            // Other nonzero values still empty both spawn lists and reset the world with a fresh,
            // unshaped Level.
            if (expectedAction != 0) {
                tileGrid.d();
                tileGridLayers.d();
                level = new Level(world.level.number);
                Level.resetStatics();
                switch (expectedAction) {
                case 2: {
                    level.setType(Level.Type.ESCAPE);
                    level.escapeTarget = 5;
                    level.moveLimit = 6;
                    level.shuffleAllowed = false;
                    level.cells.a(new CellState(level.slotAt(1, 0), true, false));
                    level.blockArea(4, 0, 8, 4);
                    level.fillArea(5, 5, 8, 8);
                    PieceSpawn.spawnLine(tileGrid, 0, 0, new int[] { 1 });
                    PieceSpawn.spawnLine(tileGrid, 2, 0, new int[] { 5, 4 });
                    PieceSpawn.spawnLine(tileGrid, 0, 1, new int[] { 5, 4, 3, 5 });
                    PieceSpawn.spawnLine(tileGrid, 0, 2, new int[] { 3, 4, 2, 4 });
                    PieceSpawn.spawnLine(tileGrid, 0, 3, new int[] { 0, 5, 1, 5 });
                    PieceSpawn.spawnLine(tileGrid, 0, 4, new int[] { 0, 5, 3, 4 });
                    PieceSpawn.spawnLine(tileGrid, 0, 5, new int[] { 3, 4, 1, 5, 2, 1, 5, 3, 5 });
                    PieceSpawn.spawnLine(tileGrid, 0, 6, new int[] { 2, 5, 1, 3, 0, 4, 2, 4, 0 });
                    PieceSpawn.spawnLine(tileGrid, 0, 7, new int[] { 4, 1, 2, 2, 3, 5, 4, 0, 5 });
                    PieceSpawn.spawnLine(tileGrid, 0, 8, new int[] { 5, 3, 0, 2, 1, 4, 3, 0, 4 });
                    PieceSpawn.spawnGroup(tileGridLayers, 1, 0, 0, new int[] { 2, 4, 1 });
                    PieceSpawn.spawnGroup(tileGridLayers, 1, 2, 0, new int[] { 4, 0 });
                    PieceSpawn.spawnGroup(tileGridLayers, 2, 0, 8, new int[] { 3, 3 });
                    PieceSpawn.spawnGroup(tileGridLayers, 2, 0, 7, new int[] { 0, 1, 1, 3 });
                    PieceSpawn.spawnGroup(tileGridLayers, 2, 0, 6, new int[] { 4, 1, 1, 4, 1, 2, 1, 0 });
                    PieceSpawn.spawnGroup(tileGridLayers, 2, 0, 5, new int[] { 0, 1, 2 });
                    PieceSpawn.spawnGroup(tileGridLayers, 2, 0, 4, new int[] { 3 });
                    PieceSpawn.spawnGroup(tileGridLayers, 2, 0, 3, new int[] { 1 });
                    break;
                }
                default:
                    break;
                }
                world.reset(level);
                for (int i = 0; i < 3; i++) {
                    com.badlogic.gdx.scenes.scene2d.ui.Button tileButton = (com.badlogic.gdx.scenes.scene2d.ui.Button) buttonTable.A().a(i);
                    // Each of the three rotate buttons gets e(!level.rotationEnabled) from the
                    // rebuilt level.
                    tileButton.e(!level.rotationEnabled);
                }
            }
        }

        /**
         * Turns fractions into stage units: origin (40, 100) with boardSize 500 and cloudX 0.47
         * puts the cloud at x 275. Text and button positions are rounded to whole units, and the
         * shared arrows are resized on every call.
         */
        void layoutStep() {
            if (cloud != null) {
                cloud.a(boardOrigin.d + boardSize * cloudX, boardOrigin.e + boardSize
                        * cloudY,
                        boardSize * cloudWidth, boardSize * cloudHeight);
            }
            if (textBox != null) {
                textBox.a(Math.round(boardOrigin.d + boardSize * textX), Math.round(boardOrigin.e + boardSize
                        * textY2));
            }
            if (nextButton != null) {
                nextButton.a(
                        Math.round(boardOrigin.d + boardSize * highlightX),
                        Math.round(boardOrigin.e + boardSize * textY));
            }
            shortArrow.c(0, boardSize * 0.4788f);
            longArrow.c(0, boardSize * 0.65f);
        }
    }

    /**
     * Plays the click, ends the step as not completed and installs a fresh DemoStep. updateDemo
     * acts on it only while a demo flag is set.
     */
    private class SkipListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            skipStep();
            currentDemoStep = new DemoStep(
                    3, 4, 4, 4, 5, 4,
                    6, 4);
        }
    }

    /**
     * Stops both demos and drops the DemoStep before ending the step, then starts the next step at
     * once with world.pieces and world.spawner.
     */
    private class RestartListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            firstDemoActive = false;
            secondDemoActive = false;
            skipStep();
            currentDemoStep = null;
            startStep(world.pieces, world.spawner);
        }
    }

    /**
     * Ends the step as not completed. The next step appears on the caller's next startStep.
     */
    private class NextListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

        @Override
        public void b(InputEvent event, float x, float y) {
            Sounds.SoundEnum.BUTTON_CLICK.playFull();
            skipStep();
        }
    }

}
