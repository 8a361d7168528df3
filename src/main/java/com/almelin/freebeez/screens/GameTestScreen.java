/*
 * Runs an automated test playthrough of one level, with world.gameTest choosing the board
 * orientation at each step while a HUD shows moves, score, the level goal and the test number. The
 * constructor builds the World, the HUD (one row on narrow screens, three columns otherwise), an
 * end button, and a demo panel with a cloud backdrop on a second stage, then runs the resize
 * layout once. Each frame, a(float) calls update, which advances both stages, the tweens and the
 * world by a randomized step, and then calls draw. When the world reports a cleared or failed
 * level, the screen builds a new GameTestScreen for a random level, hands it to the Game and
 * disposes itself.
 */
package com.almelin.freebeez.screens;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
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
import com.almelin.freebeez.widgets.OffsetGroup;
import com.almelin.freebeez.widgets.ProgressTrack;
import com.almelin.freebeez.widgets.ScaledImageLabel;
import com.almelin.freebeez.widgets.SkipTutorialButton;

import java.util.HashMap;
import java.util.Map;

public class GameTestScreen extends BaseScreen {
	World world;

	World.WorldListener listener;
	private TweenManager tweenManager;
	private com.badlogic.gdx.scenes.scene2d.ui.Image background;
	BoardRenderer worldRenderer;
	Table root;
	com.badlogic.gdx.InputMultiplexer inputMultiplexer;
	private com.badlogic.gdx.scenes.scene2d.ui.Container ring;
	private Table rotateButtons;
	private ShapeRenderer shapeRenderer;
	private Label movesValueLabel;
	private Label scoreValueLabel;
	private ProgressTrack movesBar;
	Table levelColumn;
	Table escapeColumn;
	Table scoreColumn;
	private Table testLabelTable;
	private SkipTutorialButton endButton;
	Table hudTable;
	private Table ringRow;
	private com.badlogic.gdx.scenes.scene2d.ui.Cell ringCell;
	/**
	 * Fraction of viewHeight given to the ring cell: mediumScale in the narrow layout and bigScale
	 * otherwise. resize also derives the board camera's span from it.
	 */
	private float contentScale;
	private final float bigScale = 0.95f;
	private final float mediumScale = 0.8f;
	private final float smallScale = 0.05f;
	Vector3 touchPoint = new Vector3();
	/**
	 * lastEscapeCount, lastVaultIndex, lastScore and lastMoves hold the values last shown in the
	 * HUD; updateGame rewrites a label only when the live value differs from these.
	 */
	int lastEscapeCount;
	private int lastVaultIndex;
	World.State lastWorldState;
	private TextButton screenshotButton;
	private TextButton testButton;
	int lastScore;
	int lastMoves;
	boolean started;
	/**
	 * steerByTilt acts only when one axis passes tiltThreshold while the other stays under
	 * tiltLimit.
	 */
	private final float tiltThreshold = 4f;
	private final float tiltLimit = 3f;
	/**
	 * The orientation passed to world.update. steerByTilt sets it to a value from 0 to 3; without
	 * tilt mode, updateGame reduces it modulo 4.
	 */
	public int orientation;
	int levelNumber;
	private final OffsetGroup cloudBackdrop;
	private Table demoPanel;
	private Label demoLabel;
	private int testNumber;

	/**
	 * update drives the full game only in RUNNING; the other states advance just the animator and,
	 * in tilt mode, the tilt steering.
	 */
	private enum State {
		RUNNING,
		LEVEL_FAILED,
		LEVEL_CLEARED,
		CONTINUE
	}

	State state;
	int targetCount;
	int stepCounter;
	private Stage stage3;
	private Stage backgroundStage;
	/**
	 * Read in resize, after ring.b(cameraPos.a(0, 0)), to place the board camera, the cloud
	 * backdrop, the demo panel and the end button.
	 */
	Vector2 cameraPos = new Vector2();
	/**
	 * Set just before this screen hands off to another one, so that draw skips all its work from
	 * then on.
	 */
	private boolean leaving = false;
	private Label goalLabel;
	private com.badlogic.gdx.scenes.scene2d.Actor goalWidget;

	private float lastTilt;

	/**
	 * Holds the tilt setting on entry. The constructor forces tilt off, and each exit path in this
	 * class restores this value first.
	 */
	private boolean savedTiltMode;

	public GameTestScreen(final int level, int testNumber) {
		savedTiltMode = Settings.tiltMode;
		Settings.tiltMode = false;
		this.testNumber = testNumber;
		stage3 = stage;
		backgroundStage = ScreenUtils.createViewport(isDemo);
		stepCounter = 0;
		targetCount = LevelMap.locateLevel(level)[0];

		// Maps world events to sounds: onBoardChanged picks the match sound from the current score
		// multiplier, swap start and move play quiet cues, and the other callbacks do nothing.
		listener = new World.WorldListener() {
			@Override
			public void onBoardChanged() {
				int count = World.score.getMultiplier();
				Sounds.playMatchSound(count);
			}

			@Override
			public void onSlotHit() {
			}

			@Override
			public void setBusy(boolean busy) {
			}

			@Override
			public void onSwapStart() {
				Sounds.SoundEnum.NO_MATCH.playQuiet();
			}

			@Override
			public void onSwapEnd(boolean swapEnded) {
			}
			@Override
			public void onMove() {
				Sounds.SoundEnum.BEE_EMERGENCE.playQuiet();

			}


		};
		world = new World(listener, level, LevelMap.getLevel(level),
				null, false, true);
		background = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin
				.g("backgrounds/yellowHoneycomb"), Scaling.fill);

		stage3.b(background);

		tweenManager = new TweenManager();

		root = new Table(GameAssets.skin);
		root.b(true);
		root.f(true);
		root.a(false);
		ring = new com.badlogic.gdx.scenes.scene2d.ui.Container();
		ring.b(true);
		ring.a(Touchable.disabled);

		com.badlogic.gdx.scenes.scene2d.ui.Button rotateCcw = new com.badlogic.gdx.scenes.scene2d.ui.Button(
				GameAssets.skin.g("skin/rotateccw.up"), GameAssets.skin.g("skin/rotateccw.down"));
		rotateCcw.J().f = GameAssets.skin.g("skin/transparentDot");
		rotateCcw.e(!world.level.rotationEnabled);
		rotateCcw.a(Touchable.disabled);

		com.badlogic.gdx.scenes.scene2d.ui.Button rotateCw = new com.badlogic.gdx.scenes.scene2d.ui.Button(
				GameAssets.skin.g("skin/rotatecw.up"), GameAssets.skin.g("skin/rotatecw.down"));
		rotateCw.J().f = GameAssets.skin.g("skin/transparentDot");
		rotateCw.e(!world.level.rotationEnabled);
		rotateCw.a(Touchable.disabled);

		com.badlogic.gdx.scenes.scene2d.ui.Button rotate180 = new com.badlogic.gdx.scenes.scene2d.ui.Button(
				GameAssets.skin.g("skin/rotate180.up"), GameAssets.skin.g("skin/rotate180.down"));
		rotate180.J().f = GameAssets.skin.g("skin/transparentDot");
		rotate180.e(!world.level.rotationEnabled);
		rotate180.a(Touchable.disabled);

		// Each rotate button's cell is sized from buttonRadius and from buttonRadius times
		// 127/128, 148/128 or 125/128. With viewHeight 800 that gives 180, and about 178.6, 208.1
		// and 175.8.
		float buttonRadius = 0.225f * viewHeight;

		rotateButtons = new Table();
		rotateButtons.b(true);
		rotateButtons.d(rotateCcw).g().b(buttonRadius)
				.c(127.0f * buttonRadius / 128.0f).j();
		rotateButtons.d(rotate180).g().b(buttonRadius)
				.c(148.0f * buttonRadius / 128.0f).j();
		rotateButtons.d(rotateCw).g().b(buttonRadius)
				.c(buttonRadius * 125.0f / 128.0f);

		com.badlogic.gdx.scenes.scene2d.ui.Image goalPortrait = null;
		Table goalTable;
		// ESCAPE levels get an EscapeCounter sized at 0.07 or 0.08 of viewHeight. Every other type
		// gets a portrait plus a label, so goalPortrait and goalLabel are null only for ESCAPE
		// levels, and later code touches them only for the other types.
		switch (world.level.type) {
			case ESCAPE:
				float height = isDemo? 0.07f: 0.08f;
				goalWidget = new EscapeCounter(world.level.cells.b, height * viewHeight,isDemo);
				break;
			case Z_MATCH:
			case SMOKE:
			case VAULT:
			case PIECE_DROP:
			case POINTS:
			default:
				goalPortrait = new com.badlogic.gdx.scenes.scene2d.ui.Image();
				goalLabel = new Label("target", GameAssets.skin, "blackSmall");
				goalTable = new Table(GameAssets.skin);
				goalTable.d(goalPortrait).a(viewHeight * 0.05f, viewHeight * 0.05f);
				goalTable.d(goalLabel);
				goalWidget = goalTable;



				break;
		}

		Table movesTable = new Table();
		if (isDemo) {
			movesTable.d(new Label("Moves", GameAssets.skin, "fontVerySmall", "black")).j();
		}
		else {
			movesTable.d(new Label("Moves ", GameAssets.skin,
					"blackSmaller"));
		}
		movesValueLabel = new Label("0", GameAssets.skin, "movesStyle");
		movesTable.d(movesValueLabel);


		Table levelTable = new Table();
		if (isDemo) {
			levelTable.d(new Label("Level", GameAssets.skin,
					"fontVerySmall", "black")).j();
		}
		else {
			levelTable.d(new Label("Level ", GameAssets.skin,
					"blackSmaller"));
		}
		Label levelCountText = new Label(
				Integer.toString(level), GameAssets.skin, "movesStyle");
		levelTable.d(levelCountText);

		Table scoreTable = new Table();
		String scoreLabelFontName = isDemo?"fontVerySmall":"fontSmaller";
		Label scoreLabel = new Label("Score",GameAssets.skin, scoreLabelFontName,"black");
		scoreValueLabel = new Label("0",GameAssets.skin, "scoreStyle");
		scoreTable.d(scoreLabel).j();
		scoreTable.d(scoreValueLabel);

		// Built from the level's score thresholds; updateGame feeds it the current score through
		// setProgress.
		movesBar =
				new ProgressTrack(world.level.scoreThresholds, stage3.j().a());



		Label testLabel = new Label(
				"Level " + level + "\nTest #" + testNumber,
				GameAssets.skin, "blackTiny");
		testLabelTable = new Table();
		testLabelTable.d(testLabel);
		endButton = new SkipTutorialButton();
		endButton.skipLabel.a(" End\nTest");
		// Restores tilt mode, logs DEMO_SKIP with the level number, opens the main menu and then
		// disposes this screen through e().
		endButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void b (InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				Settings.tiltMode = savedTiltMode;
				Map<Firebase.EventParam,Object> map = new HashMap<Firebase.EventParam, Object>();
				map.put(Firebase.EventParam.LEVEL,(long)level);
				Globals.firebase.logEvent(Firebase.EventEnum.DEMO_SKIP,map);
				((Game)(Gdx.a.a())).a(new MainMenuScreen());
				GameTestScreen.this.e();
				Settings.ratingShown = false;
			}



		});

		// Performs the same exit as the click when keycode 4 arrives. The listener returns false
		// for every key.
		endButton.a(new com.badlogic.gdx.scenes.scene2d.InputListener() {
			@Override
			public boolean b (InputEvent event, int keycode) {
				// 4 is the back key
				if (keycode == 4) {
					Settings.tiltMode = savedTiltMode;
					Map<Firebase.EventParam,Object> map = new HashMap<Firebase.EventParam, Object>();
					map.put(Firebase.EventParam.LEVEL,(long)level);
					Globals.firebase.logEvent(Firebase.EventEnum.DEMO_SKIP,map);
					((Game)(Gdx.a.a())).a(new MainMenuScreen());
					GameTestScreen.this.e();
					Settings.ratingShown = false;
				}
				return false;
			}
		});


		hudTable = new Table();
		hudTable.b(true);
		// Narrow screens place the goal, moves, progress bar, score, test label, end button and
		// level into a single HUD row above the ring row. Wide screens build three columns
		// instead.
		if (isDemo) {
			hudTable.d(goalWidget).b(0.2f*viewHeight).c(0.13f*viewHeight);


			hudTable.d(movesTable).b(0.15f*viewHeight);
			hudTable.d(movesBar).b((0.17f * viewHeight))
					.c(0.17f * viewHeight / movesBar.getFillAspect())
					.b();
			hudTable.d(scoreTable).b(0.25f*viewHeight);
			hudTable.d(testLabelTable).b(0f);
			hudTable.d(endButton).c(0.13f*viewHeight).b(0.13f*endButton.getScale()*viewHeight);
			hudTable.d(levelTable).b(0.2f*viewHeight);
			hudTable.b(true);

			ringRow = new Table();
			ringRow.b(true);
			float ringVerticalPadding = 0.02f;
			float size = viewHeight;
			float tableWidth = viewWidth;
			ringCell = ringRow.d(ring).g(size * 0.01f).h().b();
			ringRow.d(rotateButtons).h().b();
			root.d(hudTable).g().b().g(viewHeight * ringVerticalPadding).j();
			root.d(ringRow).g().b(tableWidth);

			contentScale = mediumScale;
		}
		else {
			// Each wide-layout column gets a quarter of viewHeight. escapeColumn, scoreColumn and
			// levelColumn exist only in this branch.
			float columnWidth = viewHeight* 0.25f;
			escapeColumn = new Table();
			escapeColumn.c(true);
			escapeColumn.d(goalWidget).j();
			escapeColumn.d(movesTable).g();
			escapeColumn.b(true);

			scoreColumn = new Table();
			scoreColumn.c(true);
			scoreColumn.d(scoreTable).g().j();
			scoreColumn.d(movesBar).b(0.2f * viewHeight)
					.c(0.2f * viewHeight / movesBar.getFillAspect())
					.g().b();
			scoreColumn.b(true);

			levelColumn = new Table();
			levelColumn.c(true);
			levelColumn.d(testLabelTable).g().j();
			levelColumn.d(endButton).c(0.13f*viewHeight).b(0.13f*endButton.getScale()*viewHeight).g().g(0.02f*viewHeight);
			levelColumn.b(true);

			com.badlogic.gdx.scenes.scene2d.ui.Image topRule1 = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.dottedRuleRegion);
			topRule1.a(Scaling.fillX);
			com.badlogic.gdx.scenes.scene2d.ui.Image topRule2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.dottedRuleRegion);
			topRule2.a(Scaling.fillX);

			hudTable.d(escapeColumn).g().a(columnWidth).j();
			hudTable.d(topRule1).b(0.25f*viewHeight).g(0.03f*viewHeight).j();

			hudTable.d(scoreColumn).g().a(columnWidth).j();
			hudTable.d(topRule2).b(0.25f*viewHeight).g(0.03f*viewHeight).j();

			hudTable.d(levelColumn).g().a(columnWidth).j();
			escapeColumn.d(columnWidth/2f, columnWidth/2f);
			scoreColumn.d(columnWidth/2f, columnWidth/2f);
			levelColumn.d(columnWidth/2f, columnWidth/2f);



			root.d(hudTable).i().h().e().b();
			ringCell = root.d(ring);
			root.d(rotateButtons).i().h().b();

			contentScale = bigScale;
		}
		stage3.b(root);

		stage3.d(endButton);

		// Dev mode adds two small buttons placed 0.09 and 0.18 of viewHeight in from the right
		// edge. draw and resize touch them only under the same check, because they stay null
		// otherwise.
		if (Settings.isDevMode()) {
			screenshotButton = new TextButton("scr", GameAssets.skin, "menuButton");
			screenshotButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void b (InputEvent event, float x, float y) {
					super.b(event, x, y);
					Sounds.SoundEnum.BUTTON_CLICK.playFull();
					// Saves captured frames and writes a text description of the world under the
					// "Free Beez" tag.
					ScreenCapture.saveFrames();
					Gdx.a.c("Free Beez", DebugDumper.describeWorld(world));
				}
			});

			testButton = new TextButton("tst", GameAssets.skin, "menuButton");
			testButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void b (InputEvent event, float x, float y) {
					Sounds.SoundEnum.BUTTON_CLICK.playFull();
					// Toggles swapLocked and flags the debugger so it refreshes.
					world.swapLocked = !world.swapLocked;
					world.debugger.needsUpdate = true;
				}
			});

			screenshotButton.a(viewWidth - viewHeight * 0.09f, 0, viewHeight * 0.08f,
					viewHeight * 0.06f);
			testButton.a(viewWidth - viewHeight * 0.18f, 0, viewHeight * 0.08f,
					viewHeight * 0.06f);
			stage3.b(screenshotButton);
			stage3.b(testButton);
		}

		cloudBackdrop = new OffsetGroup(GameAssets.skin.g("skin/cloudBackdrop"));
		cloudBackdrop.a(false);

		// The demo-complete panel lives on backgroundStage with the cloud backdrop. resize centres
		// it on the view, shifted by the board camera offset.
		demoPanel = new Table(GameAssets.skin);
		demoPanel.c(viewHeight * 0.809f, viewHeight * 0.5f);
		demoPanel.d(demoPanel.k() / 2f, demoPanel.l() / 2f);
		demoPanel.c(true);
		demoPanel.a(false);
		demoLabel = new Label(
				"Demo Complete", GameAssets.skin, "blackMedium");
		int hAlignCenter = 5;
		ScaledImageLabel watchAgainLabel = new ScaledImageLabel(
				"Watch Again", hAlignCenter,
				"commonButtonBlackSmall");
		watchAgainLabel.heightScale = 2.4f;
		// Restores tilt mode and sets leaving before switching to a DemoScreen for the same level,
		// then disposes this screen. The Play Level button below follows the same steps with a
		// GameScreen.
		watchAgainLabel.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void b (InputEvent event, float x, float y) {
				super.b(event, x, y);
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				Settings.tiltMode = savedTiltMode;
				leaving = true;
				((Game)(Gdx.a.a())).a(new DemoScreen(level));
				GameTestScreen.this.e();
			}
		});

		ScaledImageLabel playLevelButton = new ScaledImageLabel(
				"Play Level", hAlignCenter,
				"commonButtonBlackMediumSmall");
		playLevelButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void b (InputEvent event, float x, float y) {
				super.b(event, x, y);
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				Settings.tiltMode = savedTiltMode;
				leaving = true;
				((Game)(Gdx.a.a())).a(new GameScreen(level));
				GameTestScreen.this.e();
			}
		});
		demoPanel.d(demoLabel).j();
		demoPanel.d(playLevelButton).j(Gdx.b.c() * 0.05f).j();
		demoPanel.d(watchAgainLabel);


		backgroundStage.b(cloudBackdrop);
		backgroundStage.b(demoPanel);
		state = State.RUNNING;
		lastTilt = 0;
		// A tutorial, when the level has one, gets the rotate buttons table.
		if (world.tutorial != null) {
			world.tutorial.buttonTable = rotateButtons;
		}
		worldRenderer = new BoardRenderer(world,
				stage3.i(),
				stage3.j());
		if (Settings.tiltMode) {
			rotateCcw.a(false);
			rotate180.a(false);
			rotateCw.a(false);
		}
		lastScore = 0;
		// Seeded from the world so that the first frame does not rewrite an unchanged moves label.
		lastMoves = world.movesLeft;
		movesValueLabel.a(Integer.toString(world.movesLeft));
		orientation = 0;
		// Sets the goal text by level type. VAULT shows empty decks over total decks, for example
		// "2/5". POINTS shows the first score threshold, and PIECE_DROP shows the first four drop
		// counts separated by commas.
		switch (world.level.type) {
			case VAULT:
				goalPortrait
						.a(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(GameAssets.vaultRegion));
				goalLabel.a(
						world.level.countEmptyDecks() +
								"/" +
								world.level.decks.b);
				break;
			case POINTS:
				goalLabel.a(Integer.toString(world.level.scoreThresholds[0]));
				break;
			case PIECE_DROP:
				int[] drops = world.level.countDropsByType();
				goalLabel.a(drops[0] + "," + drops[1] + "," + drops[2] + "," + drops[3]);
				break;
			case Z_MATCH:
				goalLabel.a("Match Zs");
				break;
			case SMOKE:
				goalLabel.a("Clear\nSmoke");
				break;
			default:
				break;
		}
		levelNumber = level;
		// backgroundStage is listed first, so it sees each input event before stage3, because
		// InputMultiplexer tries its processors in order.
		inputMultiplexer =
				new com.badlogic.gdx.InputMultiplexer(backgroundStage, stage3);
		// root is toggled around a resize pass run with the current screen size, so that every
		// cell, camera and panel is placed before the first frame.
		root.a(true);
		a(Gdx.b.b(), Gdx.b.c());
		root.a(false);

		Gdx.d.a(inputMultiplexer);
		Gdx.d.b(true);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.a(true);
		root.a(true);
		// The debugger starts only after layout; started then lets updateGame ask world.gameTest
		// for orientations.
		world.debugger.start();
		state = State.RUNNING;
		started = true;
		Map<Firebase.EventParam,Object> map = new HashMap<Firebase.EventParam, Object>();
		map.put(Firebase.EventParam.LEVEL,(long)level);
		Globals.firebase.logEvent(Firebase.EventEnum.DEMO,map);

	}

	/**
	 * Advances one frame by a random step rather than by real time; it is called from a(float)
	 * before draw.
	 */
	public void update(float delta) {
		// nextFloat() * 0.06 + 0.005 lies in [0.005, 0.065), and the min caps it at 0.05. Any
		// nextFloat of 0.75 or more, about a quarter of frames, gives exactly 0.05, and nextFloat
		// 0.5 gives 0.035.
		float frameTime = Math.min(0.05f, (float) World.random
				.nextFloat() * 0.06f + 0.005f);
		Globals.frameTime = frameTime;

		{
			// rotate the HUD columns with the tilt orientation
			if (Settings.tiltMode && World.rotationOffset != lastTilt) {
				lastTilt = World.rotationOffset;
				// lastTilt stops the same rotation from being reapplied every frame. A
				// rotationOffset of 1 turns the columns and the animator's stage root by 90
				// degrees, and 2 turns them by 180.
				float degs = World.rotationOffset * 90;
				escapeColumn.g(degs);
				scoreColumn.g(degs);
				levelColumn.g(degs);
				world.animator.stage.n().g(degs);
			}
		}

		// Globals.frameTime is also set here, so the next a(float) call passes this same step to
		// the render step.
		backgroundStage.a(frameTime);
		stage3.a(frameTime);
		tweenManager.a(frameTime);

		switch (state) {
			case RUNNING:
				updateGame(frameTime);
				break;
			case LEVEL_CLEARED:
			case LEVEL_FAILED:
			case CONTINUE:
				world.animator.update(frameTime);
				if (Settings.tiltMode) {
					steerByTilt();
				}
				break;
		}
	}

	/**
	 * Runs one game step: choose the orientation, update the world, refresh the HUD on changes,
	 * and start a new test when the level ends.
	 */
	private void updateGame(float frameTime) {
		if (started) {
			// world.gameTest chooses the next orientation from the elapsed step, the world, the
			// current orientation and the rotate button table.
			orientation = world.gameTest.nextOrientation(frameTime,world,orientation,rotateButtons);
		}
		if (Settings.tiltMode) {
			steerByTilt();
		}
		else {
			// This keeps orientation in 0 to 3 for non-negative values; for example, 5 becomes 1.
			orientation = orientation % 4;
		}
		// On a runtime error in the world step, frames are saved and two crash logs record the
		// message and a dump of the world before the error is rethrown wrapped.
		try {

			world.update(frameTime, orientation);
		}
		catch (RuntimeException ex) {
			ScreenCapture.saveFrames();
			Globals.firebase
					.logCrash(Firebase.CrashLogLevel.ERROR, "world" +
							".update error in GameTestScreen");
			Globals.firebase
					.logCrash(Firebase.CrashLogLevel.ERROR, DebugDumper
							.describeWorld(world));
			throw new RuntimeException(ex);
		}

		if (world.state != lastWorldState) {
			lastWorldState = world.state;
		}

		// Score and moves labels are rewritten only on change; the score also moves the progress
		// bar.
		if (World.score.getScore() != lastScore) {
			lastScore = World.score.getScore();
			scoreValueLabel.a(Integer.toString(lastScore));
			movesBar.setProgress(lastScore);
		}

		if (world.movesLeft != lastMoves) {
			lastMoves = world.movesLeft;
			movesValueLabel.a(Integer.toString(world.movesLeft));
		}

		// ESCAPE levels update the counter with the number of triggered cells, and VAULT levels
		// update the empty-deck ratio; each happens only when its count changes.
		if (world.level.type == Level.Type.ESCAPE) {
			int count = world.level.countTriggeredCells();
			if (lastEscapeCount != count) {
				lastEscapeCount = count;
				((EscapeCounter)goalWidget).setCount(count);

			}
		}
		else if (world.level.type == Level.Type.VAULT) {
			int vaultIndex = world.level.countEmptyDecks();
			if (lastVaultIndex != vaultIndex) {
				lastVaultIndex = vaultIndex;
				goalLabel.a(world.level.countEmptyDecks() + "/" + world.level.decks.b);
			}
		}
		// Any cleared or failed state ends this test. nextInt(59) + 1 picks a level from 1 to 59,
		// and testNumber is incremented before it is passed on. e() runs after the hand-off, so
		// only this screen's resources are released.
		switch (world.state) {
			case LEVEL_CLEARED:
			case LEVEL_FAILED_NO_POSSIBLE_MOVES:
			case LEVEL_FAILED_OUT_OF_MOVES:
				// move on to another random level
				Settings.tiltMode = savedTiltMode;
				leaving = true;
				((Game)Gdx.a.a()).a(
						new GameTestScreen(World.random.nextInt(59)+1,++testNumber));
				GameTestScreen.this.e();
				break;
			default:
				break;
		}
	}

	/**
	 * Skips everything once leaving is set. The background image, root and dev buttons share one
	 * batch pass at parent alpha 1, then come the board renderer and the animator's stage, and
	 * backgroundStage is handled last.
	 */
	public void draw() {
		Gdx.g.glClear(16384);
		com.badlogic.gdx.graphics.Camera camera = stage3.j().a();
		camera.a();

		if (!leaving) {
			com.badlogic.gdx.graphics.g2d.Batch batch = stage3.i();
			final float parentAlpha = 1f;

			if (batch != null) {
				batch.a(camera.f);
				batch.a();
				background.a(batch, parentAlpha);
				if (root.h()) {
					root.a(batch, parentAlpha);


					if (Settings.isDevMode()) {
						screenshotButton.a(batch, parentAlpha);
						testButton.a(batch, parentAlpha);
					}
				}
				batch.b();
				worldRenderer.render();


				world.animator.stage.a();
			}
			backgroundStage.a();
		}
	}

	/**
	 * super.e() releases the shared stage through BaseScreen.dispose; the background stage and the
	 * shape renderer are released here.
	 */
	@Override
	public void e() {
		super.e();
		backgroundStage.c();
		shapeRenderer.c();
	}


	/**
	 * deltaTime is not used. Both the base render step and update receive Globals.frameTime, the
	 * random step picked by the previous update, and draw follows.
	 */
	@Override
	public void a(float deltaTime) {
		float frameTime = Globals.frameTime;
		super.a(frameTime);
		update(frameTime);
		draw();
	}

	/**
	 * Re-lays out both stages for the new size and derives the board camera from contentScale so
	 * that the nine-unit board fills the ring cell.
	 */
	@Override
	public void a(int width, int height) {
		super.a(width, height);
		root.m_();
		background.c(viewWidth, viewHeight);
		backgroundStage.j().a(width, height, true);

		demoPanel.m_();

		// The ring cell is contentScale of viewHeight; for example, 0.95 * 800 gives 760.
		float ringSize = viewHeight * contentScale;
		ringCell.a(ringSize);

		stage3.a();
		ring.b(cameraPos.a(
				0, 0));
		// The camera spans 9 / contentScale world units vertically, so the 9 board units cover
		// contentScale of the view height. With 0.95 that is about 9.47 units, and with 0.8 it is
		// 11.25.
		float rscim = 9f / contentScale;

		float mod = (viewWidth / viewHeight);
		float worldxScale = rscim * mod;
		// The board centre sits at 4.5 units, offset by cameraPos converted to world units. With
		// zero offsets and a 2:1 view, worldWidth is about 18.95, screenLeft about -4.97 and
		// screenBottom about -0.24.
		float xo = cameraPos.d / viewWidth * worldxScale + 4.5f;
		float yo = cameraPos.e / viewHeight * rscim + 4.5f;

		float worldXCenter = xo;
		float worldWidth = worldxScale;
		float worldYCenter = yo;
		float worldHeight = rscim;
		float screenLeft = (
				worldXCenter - worldWidth / 2
		);
		float screenBottom = (
				worldYCenter - worldHeight / 2
		);

		worldRenderer.moveCamera(worldWidth, worldHeight, screenLeft, screenBottom);
		// The backdrop starts one board unit (ringSize / 9) before cameraPos on each axis and is
		// 11/9 of ringSize across, so it covers the board plus one unit of margin on every side.
		cloudBackdrop.a(cameraPos.d - ringSize / 9f, cameraPos.e - ringSize / 9f,
							 ringSize * 11f / 9f, ringSize * 11f / 9f);
		// Converts the camera's world-space corner back to pixels so that the demo panel follows
		// the board offset while staying centred on the view.
		float dpx = (screenLeft / worldxScale) * viewWidth;
		float dpy = (screenBottom / rscim) * viewHeight;
		demoPanel.a(dpx+(viewWidth/2-demoPanel.k()/2),
						   dpy+(viewHeight/2-demoPanel.l()/2));
		world.animator.layout(width, height, cameraPos, ring.l());
		endButton.b(cameraPos.a(endButton.k() / 2f, endButton.l() / 2f));
		if (Settings.isDevMode()) {
			screenshotButton.a(viewWidth - viewHeight * 0.09f, 0);
			testButton.a(viewWidth - viewHeight * 0.18f, 0);
		}
	}

	/**
	 * BaseScreen's a() does nothing, so this call's effect is fading out the music.
	 */
	@Override
	public void a() {
		super.a();
		Musics.fadeOut();
	}

	/**
	 * Sets orientation only when one axis clearly dominates: pitch above 4 with roll under 3 gives
	 * 1, roll below -4 gives 2, pitch below -4 gives 3, and roll above 4 gives 0. For example,
	 * pitch 5 with roll 1 gives 1, while roll 5 with pitch 3.5 leaves the orientation unchanged.
	 */
	private void steerByTilt() {
		float roll = Gdx.d.a();
		float pitch = Gdx.d.b();
		float rAbs = Math.abs(roll);
		float pAbs = Math.abs(pitch);
		if (pitch > tiltThreshold && rAbs < tiltLimit) {
			orientation = 1;
		}
		else if (roll < -tiltThreshold && pAbs < tiltLimit) {
			orientation = 2;
		}
		else if (pitch < -tiltThreshold && rAbs < tiltLimit) {
			orientation = 3;
		}
		else if (roll > tiltThreshold && pAbs < tiltLimit) {
			orientation = 0;
		}
	}

}
