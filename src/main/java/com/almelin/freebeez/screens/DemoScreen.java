/*
 * Runs a non-interactive demo of one level, in which world.demo chooses each bee direction and the
 * screen mirrors the world's score, moves and target counts in a HUD. The constructor builds the
 * HUD on the stage held in sceneStageHolder, and the cloud backdrop and end-of-demo panel on a
 * second stage, sceneStage. It then starts the level intro, whose callback lets the demo begin
 * steering. Each frame, a(float) calls update and then render. While state is RUNNING,
 * updateRunning steps the world and refreshes labels only when their values change; once the world
 * reports LEVEL_CLEARED, the end panel fades in. The skip, Play Level and Watch Again actions
 * restore Settings.tiltMode, move to another screen and then call e() on this one.
 */
package com.almelin.freebeez.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.BoardRenderer;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.LevelMap;
import com.almelin.freebeez.Musics;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.World;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.debug.DebugDumper;
import com.almelin.freebeez.debug.ScreenCapture;
import com.almelin.freebeez.firebase.Firebase;
import com.almelin.freebeez.widgets.EscapeCounter;
import com.almelin.freebeez.widgets.FadeHelper;
import com.almelin.freebeez.widgets.OffsetGroup;
import com.almelin.freebeez.widgets.ProgressTrack;
import com.almelin.freebeez.widgets.ScaledImageLabel;
import com.almelin.freebeez.widgets.SkipTutorialButton;
import com.almelin.freebeez.widgets.SwitchImageButton;

import java.util.HashMap;
import java.util.Map;

public class DemoScreen extends BaseScreen {
	int stageNumber;
	/**
	 * Share of the view height given to the board: narrowContentScale in the isDemo layout, where
	 * a row of rotate buttons sits under the board, and defaultContentScale otherwise.
	 */
	private final float defaultContentScale = 0.95f;
	private final float narrowContentScale = 0.80f;
	private final float contentScaleStep = 0.05f;
	/**
	 * Only RUNNING steps the world; the three other values only keep its animator going.
	 */
	State state;
	private enum State {RUNNING, LEVEL_FAILED, LEVEL_CLEARED, CONTINUE}

	// level settings
	int levelNumber;

	World.WorldListener worldListener;
	Vector3 cameraPosition = new Vector3();
	World world;
	BoardRenderer worldRenderer;
	private Stage sceneStageHolder;
	private Stage sceneStage;
	/**
	 * lastScore, lastMoves, escapeCount and vaultLevel hold the last values shown, so labels are
	 * rebuilt only when the world's value differs.
	 */
	int lastScore;
	int lastMoves;
	int escapeCount;
	int tickCount;
	private int vaultLevel;
	World.State worldState;

	// input
	private final float tiltThreshold = 4f;
	/**
	 * tiltThreshold is the reading one axis must pass and tiltLimit is the most the other axis may
	 * read, both used by steerFromTilt.
	 */
	private final float tiltLimit = 3f;
	private float lastTilt;
	/**
	 * Holds 0 to 3 after steerFromTilt; world.demo.nextDirection receives and replaces it each
	 * running frame once the intro has ended.
	 */
	public int beeDirection;
	/**
	 * Reused as a scratch vector in the resize method, whose d and e fields then position the
	 * camera, clouds and skip button.
	 */
	Vector2 touchPoint = new Vector2();

	// ui elements
	Table hudTable;
	private Image honeycombBackground;
	private TweenManager tweenManager;
	private Label targetLabel;
	private com.badlogic.gdx.scenes.scene2d.Actor targetWidget;
	private TextButton testButton, screenshotButton;
	private Label movesLabel;
	private Label scoreLabel;
	private ProgressTrack progressTrack;

	// input
	InputMultiplexer inputMultiplexer;
	private ShapeRenderer shapeRenderer;
	private Table rotateButtons;
	private Container trackGroup;

	Table topTable, escapeColumn, scoreColumn, levelColumn;
	private Table bottomTable;
	private Cell boardCell;
	private float contentScale;
	/**
	 * Stays false until the level intro's callback runs, so the demo does not steer during the
	 * intro.
	 */
	boolean levelStarted;

	// fx
	private final OffsetGroup cloudBackdrop;

	private Table completePanel;
	private Label completeLabel;
	private Table demoLabelTable;
	private SwitchImageButton skipButton;
	/**
	 * Set before moving to another screen so render() of this instance draws nothing more.
	 */
	private boolean demoComplete = false;
	/**
	 * Field initialisers run before the constructor body, so this captures Settings.tiltMode
	 * before the constructor forces it to false; every exit path writes it back.
	 */
	private boolean musicWasOn = Settings.tiltMode;

	/**
	 * Builds the world, both stages and all widgets, then calls the resize method once, sets input
	 * and starts the intro; these steps depend on the world and the widgets already existing.
	 */
	public DemoScreen(final int levelIndex) {
		// demo always uses buttons for control
		Settings.tiltMode = false;

		sceneStageHolder = stage;
		// A second stage for the clouds and end panel; it is placed first in the input multiplexer
		// so its buttons see input before the HUD.
		sceneStage = ScreenUtils.createViewport(isDemo);

		// Element 0 of the array LevelMap.locateLevel returns for this level index.
		stageNumber = LevelMap.locateLevel(levelIndex)[0];

		// Plays sounds for world events; the slot, busy and swap-end callbacks do nothing here.
		worldListener = new World.WorldListener() {
			@Override
			public void onMove() {
				Sounds.SoundEnum.BEE_EMERGENCE.playQuiet();
			}

			@Override
			public void onBoardChanged() {
				Sounds.playMatchSound(World.score.getMultiplier());
			}

			@Override
			public void onSlotHit() {
			}

			@Override
			public void setBusy(boolean busy) {
			}

			@Override
			public void onSwapEnd(boolean validSwap) {
			}

			@Override
			public void onSwapStart() {
				Sounds.SoundEnum.NO_MATCH.playQuiet();
			}
		};

		// The world is built with the level index and its LevelMap data; the listener above
		// receives its events.
		world = new World(worldListener, levelIndex, LevelMap.getLevel(levelIndex), null, true, false);

		// ui setup ----------------------------------------------
		honeycombBackground = new Image(GameAssets.skin.g("backgrounds/yellowHoneycomb"), Scaling.fill);
		sceneStageHolder.b(honeycombBackground);

		tweenManager = new TweenManager();
		hudTable = new Table(GameAssets.skin);
		hudTable.b(true);
		hudTable.f(true);
		hudTable.a(false);

		trackGroup = new Container<>();
		trackGroup.b(true);
		trackGroup.a(Touchable.disabled);

		// rotate buttons
		com.badlogic.gdx.scenes.scene2d.ui.Button rotateCcwButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(
				GameAssets.skin.g("skin/rotateccw.up"), GameAssets.skin.g("skin/rotateccw.down"));
		rotateCcwButton.J().f = GameAssets.skin.g("skin/transparentDot");
		rotateCcwButton.e(!world.level.rotationEnabled);
		// Each rotate button is given Touchable.disabled; rotateButtons is later handed to
		// world.demo.nextDirection each frame and to the tutorial.
		rotateCcwButton.a(Touchable.disabled);

		com.badlogic.gdx.scenes.scene2d.ui.Button rotateCwButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin.g("skin/rotatecw.up"), GameAssets.skin.g("skin/rotatecw.down"));
		rotateCwButton.J().f = GameAssets.skin.g("skin/transparentDot");
		rotateCwButton.e(!world.level.rotationEnabled);
		rotateCwButton.a(Touchable.disabled);

		com.badlogic.gdx.scenes.scene2d.ui.Button rotate180Button = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin.g("skin/rotate180.up"), GameAssets.skin.g("skin/rotate180.down"));
		rotate180Button.J().f = GameAssets.skin.g("skin/transparentDot");
		rotate180Button.e(!world.level.rotationEnabled);
		rotate180Button.a(Touchable.disabled);

		rotateButtons = new Table();
		rotateButtons.b(true);
		// Each rotate button's cell uses scaledButtonSize for one dimension and that size times
		// its image ratio for the other; with viewHeight 900 this gives 202.5 and, for the 180
		// button, 202.5 * 148 / 128 ≈ 234.1.
		final float scaledButtonSize = (viewHeight * 0.225f);
		final float ccwScale = 127f / 128f;
		final float rotate180Scale = 148f / 128f;
		final float cwScale = 125f / 128f;
		rotateButtons.d(rotateCcwButton).g().b(scaledButtonSize).c(scaledButtonSize * ccwScale).j();
		rotateButtons.d(rotate180Button).g().b(scaledButtonSize).c(scaledButtonSize * rotate180Scale).j();
		rotateButtons.d(rotateCwButton).g().b(scaledButtonSize).c(scaledButtonSize * cwScale);

		// target widgets ---------------
		Image targetImage;
		// ESCAPE levels show an EscapeCounter built from world.level.cells.b; every other type
		// shows an image and label that are filled in further down.
		switch (world.level.type) {
			case ESCAPE:
				// The counter size is 7% of the view height in the isDemo layout and 8% otherwise.
				final float l = isDemo ? 0.07f : 0.08f;
				targetWidget = new EscapeCounter(world.level.cells.b, l * viewHeight, isDemo);
				targetImage = null;
				break;
			default:
				targetImage = new Image();
				targetLabel = new Label("target", GameAssets.skin, "blackSmall");
				Table targetTable = new Table(GameAssets.skin);
				targetTable.d(targetImage).a(viewHeight * 0.05f, viewHeight * 0.05f);
				targetTable.d(targetLabel);
				targetWidget = targetTable;
		}

		// moves widgets --------------------------------
		final Table movesTable = new Table();
		// The isDemo layout puts each caption on its own row above the value; the other layout
		// keeps caption and value on one row.
		if (isDemo) {
			movesTable.d(new Label("Moves", GameAssets.skin,
							"fontVerySmall", "black")).j();
		}
		else {
			movesTable.d(new Label("Moves ", GameAssets.skin, "blackSmaller"));
		}
		movesLabel = new Label("0", GameAssets.skin, "movesStyle");
		movesTable.d(movesLabel);

		// level widgets --------------------------------
		final Table levelTable = new Table();
		if (isDemo) {
			levelTable.d(new Label("Level", GameAssets.skin,
							"fontVerySmall", "black")).j();
		}
		else {
			levelTable.d(new Label("Level ", GameAssets.skin, "blackSmaller"));
		}
		levelTable.d(new Label(Integer.toString(levelIndex), GameAssets.skin, "movesStyle"));

		// score widgets --------------------------------
		final Table scoreTable = new Table();
		String labelStyle = isDemo ? "fontVerySmall" : "fontSmaller";
		Label scoreLabel1 = new Label("Score", GameAssets.skin,
				labelStyle, "black");
		scoreLabel = new Label("0", GameAssets.skin, "scoreStyle");
		scoreTable.d(scoreLabel1).j();
		scoreTable.d(scoreLabel);

		// progress track -------------------------------
		progressTrack = new ProgressTrack(world.level.scoreThresholds, sceneStageHolder.j().a());

		// demo label ---------------------------------------
		Label demoLabel = new Label((isDemo) ? "" : "DEMO MODE", GameAssets.skin, "blackSmaller");
		demoLabelTable = new Table();
		demoLabelTable.d(demoLabel);

		// skip button ---------------------------------------------
		skipButton = new SkipTutorialButton();
		// Restores the saved tilt setting, fades to the background music, logs DEMO_SKIP with the
		// level as a long, then sets a GameScreen for the same level before calling e() on this
		// screen.
		skipButton.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				Settings.tiltMode = musicWasOn;
				Musics.MusicEnum.BACKGROUND.crossFadeTo();
				Map<Firebase.EventParam, Object> params = new HashMap<>();
				params.put(Firebase.EventParam.LEVEL, (long) levelIndex);
				Globals.firebase.logEvent(Firebase.EventEnum.DEMO_SKIP, params);
				((Game) Gdx.app.a()).setScreen(new GameScreen(levelIndex));
				DemoScreen.this.e();
			}
		});
		// The BACK key runs the same steps as a click on the skip button.
		skipButton.a(new InputListener() {
			@Override
			public boolean b(InputEvent event, int keycode) {
				if (keycode == Input.Keys.BACK) {
					Settings.tiltMode = musicWasOn;
					Musics.MusicEnum.BACKGROUND.crossFadeTo();
					Map<Firebase.EventParam, Object> params = new HashMap<>();
					params.put(Firebase.EventParam.LEVEL, (long) levelIndex);
					Globals.firebase.logEvent(Firebase.EventEnum.DEMO_SKIP, params);
					((Game) Gdx.app.a()).setScreen(new GameScreen(levelIndex));
					DemoScreen.this.e();
				}
				// Returns false even when BACK was handled.
				return false;
			}
		});
		SwitchImageButton skipControl = skipButton;

		// top table (widgets arranged differently per layout)
		topTable = new Table();
		topTable.b(true);
		// The isDemo layout puts all HUD widgets in one top row and places the board beside the
		// rotate buttons in a bottom row; the other layout uses three columns split by dotted
		// rules.
		if (isDemo) {
			topTable.d(targetWidget).b(viewHeight * 0.20f)
					.c(viewHeight * 0.13f);
			topTable.d(movesTable).b(viewHeight * 0.15f);
			topTable.d(progressTrack).b(viewHeight * 0.17f)
					.c(viewHeight * 0.17f / progressTrack.getFillAspect()).b();
			topTable.d(scoreTable).b(viewHeight * 0.25f);
			topTable.d(demoLabelTable).b(0);
			topTable.d(skipControl).c(viewHeight * 0.13f)
					.b(viewHeight * 0.13f * skipButton.getScale());
			topTable.d(levelTable).b(viewHeight * 0.20f);
			topTable.b(true);
			bottomTable = new Table();
			bottomTable.b(true);
			// The cell holding trackGroup is kept so the resize method can size the board.
			boardCell = bottomTable.d(trackGroup).g(viewHeight * 0.01f).h().b();
			bottomTable.d(rotateButtons).h().b();
			hudTable.d(topTable).g().b().g(viewHeight * 0.02f).j();
			hudTable.d(bottomTable).g().b(viewWidth);
			contentScale = narrowContentScale; // leave room for the bottom row of buttons
		} else {
			escapeColumn = new Table();
			escapeColumn.c(true);
			escapeColumn.d(targetWidget).j();
			escapeColumn.d(movesTable).g();
			escapeColumn.b(true);

			scoreColumn = new Table();
			scoreColumn.c(true);
			scoreColumn.d(scoreTable).g().j();
			scoreColumn.d(progressTrack).b(viewHeight * 0.20f)
					.c(viewHeight * 0.20f / progressTrack.getFillAspect()).g().b();
			scoreColumn.b(true);

			levelColumn = new Table();
			levelColumn.c(true);
			levelColumn.d(demoLabelTable).g().j();
			levelColumn.d(skipControl).c(viewHeight * 0.13f)
					.b(viewHeight * 0.13f * skipButton.getScale()).g().g(viewHeight * 0.02f);
			levelColumn.b(true);

			final Image dottedRuleLeft = new Image(GameAssets.dottedRuleRegion);
			dottedRuleLeft.a(Scaling.fillX);
			final Image dottedRuleRight = new Image(GameAssets.dottedRuleRegion);
			dottedRuleRight.a(Scaling.fillX);

			// Each column is a quarter of the view height wide; update rotates the columns by
			// their numbers in tilt mode.
			float columnWidth = viewHeight * 0.25f;
			topTable.d(escapeColumn).g().a(columnWidth).j();
			topTable.d(dottedRuleLeft).b(viewHeight * 0.25f).g(viewHeight * 0.03f).j();
			topTable.d(scoreColumn).g().a(columnWidth).j();
			topTable.d(dottedRuleRight).b(viewHeight * 0.25f).g(viewHeight * 0.03f).j();
			topTable.d(levelColumn).g().a(columnWidth).j();
			// rotate the columns about their centres
			escapeColumn.d(columnWidth / 2, columnWidth / 2);
			scoreColumn.d(columnWidth / 2, columnWidth / 2);
			levelColumn.d(columnWidth / 2, columnWidth / 2);

			hudTable.d(topTable).i().h().e().b();
			// In this layout the board cell sits directly in hudTable between the top row and the
			// rotate buttons.
			boardCell = hudTable.d(trackGroup);
			hudTable.d(rotateButtons).i().h().b();

			contentScale = defaultContentScale;
		}

		sceneStageHolder.b(hudTable);
		sceneStageHolder.d(skipButton);

		// Dev mode adds a button that saves frames and logs a description of the world, and one
		// that toggles world.swapLocked.
		if (Settings.isDevMode()) {
			screenshotButton = new TextButton("scr", GameAssets.skin, "menuButton");
			screenshotButton.a(
					new ClickListener() {
						@Override
						public void b(InputEvent event, float x, float y) {
							super.b(event, x, y);
							Sounds.SoundEnum.BUTTON_CLICK.playFull();
							ScreenCapture.saveFrames();
							final String description = DebugDumper.describeWorld(world);
							Gdx.app.c("Free Beez", description);
						}
					});

			testButton = new TextButton("tst", GameAssets.skin, "menuButton");
			testButton.a(
					new ClickListener() {
						@Override
						public void b(InputEvent event, float x, float y) {
							Sounds.SoundEnum.BUTTON_CLICK.playFull();
							world.swapLocked = !world.swapLocked;
							// Setting needsUpdate makes world.debugger take up the toggled lock.
							world.debugger.needsUpdate = true;
						}
					});

			// The two buttons are 0.08 view heights wide with 0.01 between them; with viewHeight
			// 900, screenshotButton starts 81 from the right edge and testButton 162.
			screenshotButton.a(viewWidth - viewHeight * 0.09f, 0, viewHeight * 0.08f, viewHeight * 0.06f);
			testButton.a(viewWidth - viewHeight * 0.18f, 0, viewHeight * 0.08f, viewHeight * 0.06f);
			sceneStageHolder.b(screenshotButton);
			sceneStageHolder.b(testButton);
		}

		// The cloud backdrop and completePanel live on sceneStage and start hidden; animateClouds
		// and FadeHelper reveal them when the level is cleared.
		cloudBackdrop = new OffsetGroup(GameAssets.skin.g("skin/cloudBackdrop"));
		cloudBackdrop.a(false);
		completePanel = new Table(GameAssets.skin);
		completePanel.c(viewHeight * 0.809f, viewHeight * 0.50f);
		completePanel.d(completePanel.k() / 2, completePanel.l() / 2);
		completePanel.c(true);
		completePanel.a(false);
		completeLabel = new Label("Demo Complete", GameAssets.skin, "blackMedium");

		// Sets demoComplete and starts a fresh DemoScreen for the same level; because tiltMode was
		// restored first, the new screen saves the same value in its own musicWasOn.
		ScaledImageLabel watchAgainButton = new ScaledImageLabel("Watch Again", 5, "commonButtonBlackSmall");
		watchAgainButton.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				super.b(event, x, y);
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				Settings.tiltMode = musicWasOn;
				demoComplete = true;
				((Game) Gdx.app.a()).setScreen(new DemoScreen(levelIndex));
				DemoScreen.this.e();
			}
		});

		// Same as the skip path, but it also sets demoComplete so this screen stops drawing.
		ScaledImageLabel playLevelButton = new ScaledImageLabel("Play Level", 5, "commonButtonBlackMediumSmall");
		playLevelButton.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				super.b(event, x, y);
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				Settings.tiltMode = musicWasOn;
				Musics.MusicEnum.BACKGROUND.crossFadeTo();
				demoComplete = true;
				((Game) Gdx.app.a()).setScreen(new GameScreen(levelIndex));
				DemoScreen.this.e();
			}
		});

		completePanel.d(completeLabel).j();
		completePanel.d(playLevelButton).j(Gdx.graphics.c() * 0.05f).j();
		completePanel.d(watchAgainButton);

		sceneStage.b(cloudBackdrop);
		sceneStage.b(completePanel);
		// ui setup end ---------------------------------

		// demo begin -------------------------------------

		state = State.RUNNING;
		lastTilt = 0;
		// Only when the level has a tutorial is it given rotateButtons.
		if (world.tutorial != null) {
			world.tutorial.buttonTable = rotateButtons;
		}

		// The board renderer draws with the holder stage's batch and camera, so it shares the
		// HUD's view.
		worldRenderer = new BoardRenderer(world, sceneStageHolder.i(), sceneStageHolder.j());
		if (Settings.tiltMode) {
			rotateCcwButton.a(false);
			rotate180Button.a(false);
			rotateCwButton.a(false);
		}

		// Seeds the caches so the first running frame refreshes only values that changed since
		// setup.
		lastScore = 0;
		lastMoves = world.movesLeft;
		movesLabel.a(Integer.toString(world.movesLeft));
		beeDirection = 0;

		// Fills the target label by level type; for VAULT with 2 empty decks out of 5 it reads
		// "2/5". ESCAPE uses its counter instead, and types not listed keep the text "target".
		switch (world.level.type) {
			case VAULT:
				targetImage.a(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(GameAssets.vaultRegion));
				targetLabel.a(world.level.countEmptyDecks() + "/" + world.level.decks.b);
				break;
			case POINTS:
				targetLabel.a(Integer.toString(world.level.scoreThresholds[0]));
				break;
			case PIECE_DROP:
				int[] targets = world.level.countDropsByType();
				targetLabel.a(targets[0] + "," + targets[1] + "," + targets[2] + "," + targets[3]);
				break;
			case Z_MATCH:
				targetLabel.a("Match Zs");
				break;
			case SMOKE:
				targetLabel.a("Clear\nSmoke");
				break;
		}

		levelNumber = levelIndex;

		// InputMultiplexer offers each event to sceneStage first and passes it on to
		// sceneStageHolder only when sceneStage does not handle it.
		inputMultiplexer = new InputMultiplexer(sceneStage, sceneStageHolder);
		hudTable.a(true);
		// Runs this class's resize method once with the current graphics size, so the camera,
		// clouds, panel and skip button are placed before the first frame.
		a(Gdx.graphics.b(), Gdx.graphics.c());
		hudTable.a(false);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.b(true);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.a(true);
		hudTable.a(true);
		world.debugger.start();
		// levelStarted is cleared just before the intro starts; only the intro's callback sets it.
		state = State.RUNNING;
		levelStarted = false;

		world.animator.showLevelIntro(new TweenCallback() {
			@Override
			public void onEvent(int i, BaseTween<?> baseTween) {
				levelStarted = true;
			}
		}, world.level, null, isDemo);

		// Logs a DEMO event for this level once per constructed screen.
		Map<Firebase.EventParam, Object> params = new HashMap<>();
		params.put(Firebase.EventParam.LEVEL, (long) levelIndex);
		Globals.firebase.logEvent(Firebase.EventEnum.DEMO, params);
	}

	/**
	 * Acts both stages, advances the tweens that drive the fades, then runs the step that matches
	 * state.
	 */
	public void update(float delta) {
		// rotate the HUD columns to follow the tilt offset
		if (Settings.tiltMode && World.rotationOffset != lastTilt) {
			lastTilt = World.rotationOffset;
			// A rotationOffset of 1 turns the three columns and the animator stage's n() by 90
			// degrees; this runs only when the offset changed since lastTilt.
			float degrees = World.rotationOffset * 90;
			escapeColumn.g(degrees);
			scoreColumn.g(degrees);
			levelColumn.g(degrees);
			world.animator.stage.n().g(degrees);
		}

		sceneStage.a(delta);
		sceneStageHolder.a(delta);
		tweenManager.update(delta);

		// After LEVEL_CLEARED the world is no longer stepped; only its animator keeps moving.
		switch (state) {
			case RUNNING:
				updateRunning(delta);
				break;
			case LEVEL_FAILED:
			case LEVEL_CLEARED:
			case CONTINUE:
				world.animator.update(delta);
				if (Settings.tiltMode) {
					steerFromTilt();
				}
				break;
		}
	}

	// advances the demo while the level is running
	private void updateRunning(float delta) {
		// Before the intro ends, beeDirection keeps its last value, which starts at 0.
		if (levelStarted) {
			beeDirection = world.demo.nextDirection(delta, world, beeDirection, rotateButtons);
		}

		if (Settings.tiltMode) {
			steerFromTilt();
		} else {
			// Java's remainder keeps the sign, so 5 becomes 1 and -1 stays -1.
			beeDirection %= 4;
		}

		// On a RuntimeException the frames are saved and two crash entries are logged, the second
		// being a description of the world; the exception is then rethrown wrapped.
		try {
			world.update(delta, beeDirection);
		}
		catch (RuntimeException ex) {
			ScreenCapture.saveFrames();
			Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR, "world.update error in DemoScreen");
			Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR, DebugDumper.describeWorld(world));
			throw new RuntimeException(ex);
		}

		// watch for changes in world state
		if (world.state != worldState) {
			// Keeps a copy of world.state; no other step in this file reads it.
			worldState = world.state;
		}

		// Rebuilding the label only on change avoids making a new string every frame; the progress
		// track moves with the same score.
		if (world.score.getScore() != lastScore) {
			lastScore = world.score.getScore();
			scoreLabel.a(Integer.toString(lastScore));
			progressTrack.setProgress(lastScore);
		}

		if (world.movesLeft != lastMoves) {
			lastMoves = world.movesLeft;
			movesLabel.a(Integer.toString(world.movesLeft));
		}

		// avoid updating onscreen target count unless it has changed
		if (world.level.type == Level.Type.ESCAPE) {
			// escapeCount starts at 0, so the counter is only updated once at least one triggered
			// cell is counted.
			final int escapes = world.level.countTriggeredCells();
			if (escapeCount != escapes) {
				escapeCount = escapes;
				((EscapeCounter) targetWidget).setCount(escapeCount);
			}
		} else if (world.level.type == Level.Type.VAULT) {
			// vaultLevel starts at 0, so the label written in the constructor stays until the
			// number of empty decks is no longer 0.
			final int vaults = world.level.countEmptyDecks();
			if (vaultLevel != vaults) {
				vaultLevel = vaults;
				targetLabel.a(world.level.countEmptyDecks() + "/" + world.level.decks.b);
			}
		}

		// This runs only once, since the state change stops later frames from calling
		// updateRunning; the panel fades in, the clouds start and the HUD is given
		// Touchable.disabled.
		if (world.state == World.State.LEVEL_CLEARED) {
			state = State.LEVEL_CLEARED;
			FadeHelper.fadeIn(completePanel, tweenManager, Touchable.childrenOnly);
			animateClouds();
			hudTable.a(Touchable.disabled);
		}
	}

	/**
	 * Draws the background, the HUD and, in dev mode, the two debug buttons in one batch, then the
	 * board and the animator stage, then sceneStage last so the clouds and panel lie on top.
	 */
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Camera bg = sceneStageHolder.j().a();
		bg.a();

		if (!demoComplete) {
			final com.badlogic.gdx.graphics.g2d.Batch batch = sceneStageHolder.i();
			if (batch != null) {
				batch.a(bg.f);
				batch.a();
				honeycombBackground.a(batch, 1f);
				if (hudTable.h()) {
					hudTable.a(batch, 1f);
					if (Settings.isDevMode()) {
						screenshotButton.a(batch, 1f);
						testButton.a(batch, 1f);
					}
				}
				batch.b();
				// The board renderer runs after the batch call above, so its drawing comes after
				// the HUD's.
				worldRenderer.renderFrame();
				world.animator.stage.a();
			}
			// sceneStage is drawn whenever demoComplete is false, even when the holder's batch is
			// null.
			sceneStage.a();
		}
	}

	/**
	 * Runs the base screen's e(), then calls c() on sceneStage and shapeRenderer, which this class
	 * created.
	 */
	@Override
	public void e() {
		super.e();
		sceneStage.c();
		shapeRenderer.c();
	}

	/**
	 * update runs before render, so each frame shows the world after that frame's step.
	 */
	@Override
	public void a(float delta) {
		// Every frame advances by Globals.frameTime, the frame's time capped at 0.05 s, so one
		// long frame does not jump the demo ahead.
		delta = Globals.frameTime;

		super.a(delta);
		update(delta);
		render();
	}

	@Override
	public void a(int width, int height) {
		super.a(width, height);

		hudTable.m_();
		honeycombBackground.c(viewWidth, viewHeight);
		sceneStage.j().a(width, height, true);
		completePanel.m_();

		// With viewHeight 900 the board gets 720 in the isDemo layout (0.80) and 855 otherwise
		// (0.95).
		final float contentSize = viewHeight * contentScale;
		boardCell.a(contentSize);
		sceneStageHolder.a();

		trackGroup.b(touchPoint.a(0, 0));
		// The camera shows 9 / contentScale world units vertically and the same at the view's
		// aspect ratio horizontally; with a 1600 by 900 view and 0.95 that is about 9.47 by 16.84.
		float worldWidth = viewWidth / viewHeight * (9f / contentScale);
		float worldHeight = 9f / contentScale;
		// Converts touchPoint from view units to world units and adds 4.5, half of the 9-unit
		// span; touchPoint.d of 400 gives 400 / 1600 * 16.84 + 4.5 ≈ 8.71, and finalCameraX ≈ 8.71
		// - 8.42 ≈ 0.29.
		float offsetX = touchPoint.d / viewWidth * worldWidth + 4.5f;
		float offsetY = touchPoint.e / viewHeight * worldHeight + 4.5f;
		float finalCameraX = offsetX - worldWidth / 2;
		float finalCameraY = offsetY - worldHeight / 2;
		worldRenderer.moveCamera(worldWidth, worldHeight, finalCameraX, finalCameraY);
		// The backdrop reaches one ninth of contentSize beyond the board on every side; with
		// contentSize 855 that is 95 extra and a square of 1045.
		cloudBackdrop.a(touchPoint.d - contentSize / 9f, touchPoint.e - contentSize / 9f,
				11f * contentSize / 9f, 11f * contentSize / 9f);
		// Turns the camera offset back into view units and then centres completePanel in the view,
		// shifted by that offset.
		float finalCloudOffsetX = finalCameraX / worldWidth * viewWidth;
		float finalCloudOffsetY = finalCameraY / worldHeight * viewHeight;
		completePanel.a(finalCloudOffsetX + (viewWidth / 2 - completePanel.k() / 2),
				finalCloudOffsetY + (viewHeight / 2 - completePanel.l() / 2));
		// The animator is given the new size, touchPoint and trackGroup's l() value, so its layout
		// matches the board cell.
		world.animator.layout(width, height, touchPoint, trackGroup.l());

		// touchPoint is reused again, now for half of the skip button's k() and l().
		skipButton.b(touchPoint.a(skipButton.k() / 2, skipButton.l() / 2));

		if (Settings.isDevMode()) {
			screenshotButton.a(viewWidth - viewHeight*0.09f, 0);
			testButton.a(viewWidth - viewHeight*0.18f, 0);
		}
	}

	@Override
	public void a() {
		super.a();
	}

	// picks a direction from a strong tilt along one axis
	private void steerFromTilt() {
		// The first matching test wins and is checked in the order 1, 2, 3, 0; readings of x 1 and
		// y 5 give 1. If no axis is strong enough alone, beeDirection is left unchanged.
		float xTilt = Gdx.input.a();
		float yTilt = Gdx.input.b();
		float absX = Math.abs(xTilt);
		float absY = Math.abs(yTilt);

		if (yTilt > tiltThreshold && absX < tiltLimit) {
			beeDirection = 1;
		} else if (xTilt < -tiltThreshold && absY < tiltLimit) {
			beeDirection = 2;
		} else if (yTilt < -tiltThreshold && absX < tiltLimit) {
			beeDirection = 3;
		} else if (xTilt > tiltThreshold && absY <  tiltLimit) {
			beeDirection = 0;
		}
	}

	/**
	 * Starts the cloud fade and drift only when cloudBackdrop.h() is false; offset.amplitude is
	 * 0.0015 times the backdrop's k(), for example about 1.57 for 1045.
	 */
	private void animateClouds() {
		if (!cloudBackdrop.h()) {
			FadeHelper.fadeIn(cloudBackdrop, tweenManager, Touchable.disabled);
			cloudBackdrop.offset.amplitude = cloudBackdrop.k() * 0.0015f;
			cloudBackdrop.offset.speed = 0.20f;
			cloudBackdrop.offsetDriver.amplitude = 0.015f;
			cloudBackdrop.offsetDriver.speed = 0.20f;
			world.animator.startCloudDrift(cloudBackdrop.offset, cloudBackdrop.offsetDriver);
		}
	}
}
