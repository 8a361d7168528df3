/*
 * Runs the board's short visual effects: floating numbers, combo praise, piece drop and wobble
 * tweens, bee flights, honey spills, missiles, particle bursts, the level-intro cloud and looping
 * buzz values. All of them are scheduled on one TweenManager, which update() advances each frame.
 * Effects borrow sprites, labels and records from small inner pools, keep their sprites in the
 * shared renderables list while they run, and hand both back in the tween callback or update()
 * step that ends them. The two public counters go up when an effect starts and down when it ends.
 * Bees, missiles and honey spills touch both counters, while piece removals touch only
 * activeAnimations. Positions are converted to stage coordinates with the cellSize stored by
 * layout(), which stays 0 until layout() has run.
 */
package com.almelin.freebeez.animation;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.a.j;
import aurelienribon.tweenengine.a.k;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Rotation;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.SpritePool;
import com.almelin.freebeez.World;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.debug.DebugDumper;
import com.almelin.freebeez.screens.ScreenUtils;
import com.almelin.freebeez.widgets.FadeHelper;
import com.almelin.freebeez.widgets.WobblingCloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimationManager {
	/**
	 * One shared Random feeds every random choice here: praise picks, drop delays, wobble
	 * directions, bee paths and flight times, and buzz swing sizes.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * Read by wobbleCallback before each new wobble cycle. wobblePieces sets it and stopWobble
	 * clears it, and a cycle already scheduled still plays to its end.
	 */
	private boolean wobbling;

	private World world;
	/**
	 * update() advances this by the frame delta, so tween callbacks that free pooled objects run
	 * from inside that call.
	 */
	public TweenManager tweenManager;

	/**
	 * Shared by RecordPool and EffectPool, which borrow sprites from it when a record or Effect is
	 * obtained and return them when it is freed.
	 */
	private SpritePool spritePool;
	private EffectPool effectPool;
	private SpillPool spillPool;
	/**
	 * Spill objects still on screen. update() scans this list each frame and releases the ones
	 * marked finished.
	 */
	private final List<Spill> spills;
	private MissilePool missilePool;
	/**
	 * Missiles started by playMushMissile. update() drops a missile only once it reports arrived,
	 * which can be frames after it reports finished.
	 */
	private final List<MissileFlight> missiles;
	private SmallLabelPool smallLabelPool;
	private LabelPool labelPool;

	/**
	 * Sprites belonging to running effects. Bees, missiles and honey spills add theirs when they
	 * start and remove them in the step that ends them.
	 */
	public final List<com.badlogic.gdx.graphics.g2d.Sprite> renderables;
	private RecordPool removalPool;

	/**
	 * This is set at field initialisation, before the constructor body runs, so the constructor
	 * can already pass comboLabel to stage.b.
	 */
	public com.badlogic.gdx.scenes.scene2d.Stage stage = ScreenUtils.createViewport(ScreenUtils.isNarrowScreen());

	/**
	 * Raised by each effect started here and lowered in its finishing callback or update() step.
	 * eliminatePiece and shrinkPiece add to this counter alone.
	 */
	public int activeAnimations;
	/**
	 * Moves together with activeAnimations for bees, missiles, honey spills and finished spills,
	 * but not for piece removals.
	 */
	public int pendingCount;

	private ParticleEffectPool pollenPool;
	private ParticleEffectPool honeyPool;
	/**
	 * Pooled particle effects obtained by eliminatePiece and playBrickBreak are appended here
	 * after being placed.
	 */
	public com.badlogic.gdx.utils.Array<PooledEffect> effectSprites = new com.badlogic.gdx.utils.Array<PooledEffect>();

	/**
	 * One label is reused for every praise, so a new praise overwrites its text and starts a fresh
	 * timeline on the same object.
	 */
	private Label comboLabel;

	/**
	 * Index of the word last shown from each praise list, so nextPraiseIndex can avoid showing the
	 * same word twice in a row.
	 */
	private int nicePraiseIndex;
	private int greatPraiseIndex;
	private int wowPraiseIndex;

	/**
	 * Stays 0 until layout() stores a value. The Rotation position conversions used for labels and
	 * the tutorial cloud scale by it.
	 */
	private float cellSize;
	/**
	 * Scratch vectors are reused across calls instead of allocating. Tweens receive x and y as
	 * float arguments, so overwriting these on the next call does not change an animation that is
	 * already built.
	 */
	private Vector2 scratchPosition = new Vector2();
	private Vector2 scratchTarget = new Vector2();
	private Vector2 scratchBase = new Vector2();
	private Vector2 scratchFirst = new Vector2();
	private Vector2 scratchSecond = new Vector2();
	private Vector2 scratchThird = new Vector2();
	private Vector2 scratchFourth = new Vector2();
	private Vector2 scratchFifth = new Vector2();
	private Vector2 scratchSixth = new Vector2();
	private Vector2 scratchSeventh = new Vector2();
	private Vector2 scratchEighth = new Vector2();
	private Vector2 scratchOrigin = new Vector2();
	private Vector2 scratchSpawn = new Vector2();
	/**
	 * Angle values for flyBee's looping paths: index 0 is the base, 1 to 7 go with the seven
	 * waypoints, and 8 is the final value.
	 */
	private float[] angles = new float[9];

	/**
	 * Each praise list needs at least two entries, because nextPraiseIndex draws from length minus
	 * one values.
	 */
	private String[] nicePraises = new String[] { "Nice!", "Excellent!", "Great!" };
	private String[] greatPraises = new String[] { "Terrific!", "Awesome!", "Fantastic!" };
	private String[] wowPraises = new String[] { "Phenomenal!", "Extraordinary!", "Wow!" };

	/**
	 * Built on the first showLevelIntro call and kept for all later ones.
	 */
	private TutorialPopup tutorial;

	public AnimationManager(World world) {
		this.world = world;
		tweenManager = new TweenManager();

		spritePool = new SpritePool();
		effectPool = new EffectPool();
		spillPool = new SpillPool();
		spills = new ArrayList<Spill>();
		missilePool = new MissilePool();
		missiles = new ArrayList<MissileFlight>();
		smallLabelPool = new SmallLabelPool();
		labelPool = new LabelPool();
		renderables = new ArrayList<com.badlogic.gdx.graphics.g2d.Sprite>();
		removalPool = new RecordPool();

		activeAnimations = 0;
		pendingCount = 0;

		// ParticleEffectPool takes an initial capacity and a maximum: 12 and 81 for the pollen
		// puff, 5 and 81 for the brick break.
		pollenPool = new ParticleEffectPool(
			GameAssets.pollenPuffEffect, 12, 81);
		honeyPool = new ParticleEffectPool(
			GameAssets.brickBreakEffect, 5, 81);

		// The font's a flag is false only while comboLabel is constructed and is set back to true
		// immediately afterwards.
		GameAssets.mediumLargerFont.a(false);
		comboLabel =
			new Label(
				"", GameAssets.skin, "fontMediumLarger", "white"
			);
		GameAssets.mediumLargerFont.a(true);
		comboLabel.b(12);
		stage.b(comboLabel);
		// Starting indices are random so the first praise from each list varies. Later picks come
		// from nextPraiseIndex.
		nicePraiseIndex = RANDOM.nextInt(nicePraises.length);
		greatPraiseIndex = RANDOM.nextInt(greatPraises.length);
		wowPraiseIndex = RANDOM.nextInt(wowPraises.length);
	}

	/**
	 * Tweens advance first, so any callbacks fired this frame have already run before spills and
	 * missiles are checked.
	 */
	public void update(float deltaTime) {
		tweenManager.a(deltaTime);
		// Both loops walk from the end, so removing the current entry does not shift the entries
		// still to be visited.
		for (int i = spills.size() - 1; i >= 0; i--) {
			Spill spill = spills.get(i);
			// A finished spill releases its puddle and rim sprites, returns to spillPool and
			// lowers both counters in the same step that takes it out of the list, so it is
			// counted down only once.
			if (spill.finished) {
				renderables.remove(spill.puddle);
				renderables.remove(spill.rim);
				spills.remove(spill);
				spillPool.a(spill);
				activeAnimations--;
				pendingCount--;
			}
		}
		// missile.update() runs before the flags are read, so a missile that finishes this frame
		// is handled now rather than on the next frame.
		for (int i = missiles.size() - 1; i >= 0; i--) {
			MissileFlight missile = missiles.get(i);
			missile.update();
			// The finish is counted once through flagged. The missile may stay in the list
			// for later frames, and its sprite and pool slot go back only once it reports
			// arrived.
			if (missile.finished && !missile.flagged) {
				activeAnimations--;
				pendingCount--;
				missile.flagged = true;
				missile.releaseBlocked();
			}
			// Arrival is checked separately from finishing, so a missile that does both in one
			// frame is counted down and removed in a single pass.
			if (missile.arrived) {
				renderables.remove(missile.missileSprite);
				missiles.remove(missile);
				missilePool.a(missile);
			}
		}
	}

	/**
	 * Shows floatingNumber as text from (x, y), converted with cellSize, and tweens it by offsetY.
	 * The label is borrowed from smallLabelPool and goes back to it in the end callback.
	 */
	public void showFloatingNumber(int floatingNumber, float x, float y, boolean up) {
		scratchPosition.a(x, y);
		Rotation.positionFromActor(scratchPosition, cellSize, stage);
		Label label = (Label) smallLabelPool.c();
		label.a(true);
		label.a(Integer.toString(floatingNumber));
		float labelHeight = label.L();
		float offsetY = 0;
		// With up false, offsetY is minus labelHeight and the start point also receives
		// labelHeight through b(). For example, labelHeight 20 gives offsetY -20. With up true,
		// offsetY is +20 and the start point stays as converted.
		if (!up) {
			offsetY = -labelHeight;
			scratchPosition.b(0, labelHeight);
		} else {
			offsetY = labelHeight;
		}
		// Both coordinates are rounded to whole stage units, and x is reduced by half of
		// label.K().
		label.a(
			(float) Math.round(scratchPosition.d - label.K() / 2),
			(float) Math.round(scratchPosition.e));

		Timeline.p()
			.a(aurelienribon.tweenengine.Tween.a(
				label, 12).d(1f))
			.s()
			.a(aurelienribon.tweenengine.Tween.a(
				label, 12, 1f).d(0f))
			.a(aurelienribon.tweenengine.Tween.a(
				label, 3, 1f).b(0f, offsetY))
			.a(label)
			.a(new aurelienribon.tweenengine.TweenCallback() {
				// The callback reads the label back from the timeline's user object rather than
				// the enclosing local. It passes false to a() and returns the label to
				// smallLabelPool for reuse.
				public void a(int type, BaseTween<?> source) {
					Label label = (Label) source.h();
					label.a(false);
					smallLabelPool.a(label);
				}
			})
			.a(tweenManager);
	}

	/**
	 * Combo 1 shows nothing. Combo 2 takes a word from the nice list, 3 from the great list, and
	 * any other value, including 0 and negatives, from the wow list. The shared comboLabel is then
	 * placed from point (0, 0) and run through a 1.5 second timeline.
	 */
	public void showPraise(int combo) {
		switch (combo) {
		case 1: return;
		case 2: {
			int newNice = nextPraiseIndex(nicePraises.length, nicePraiseIndex);
			nicePraiseIndex = newNice;
			comboLabel.a(nicePraises[newNice]);
			break;
		}
		case 3: {
			int newGreat = nextPraiseIndex(greatPraises.length, greatPraiseIndex);
			greatPraiseIndex = newGreat;
			comboLabel.a(greatPraises[newGreat]);
			break;
		}
		default: {
			int newWow = nextPraiseIndex(wowPraises.length, wowPraiseIndex);
			wowPraiseIndex = newWow;
			comboLabel.a(wowPraises[newWow]);
			break;
		}
		}
		// Placement uses the same conversion as floating numbers: x is reduced by half of K() and
		// y by all of L(), and both are rounded.
		scratchPosition.a(0,0);
		Rotation.positionFromActor(scratchPosition, cellSize, stage);
		comboLabel.a(true);
		// h(1f) is applied on every call, so the label starts from the same value even if a
		// previous praise timeline changed it.
		comboLabel.h(1f);
		comboLabel.a(
			(float) Math.round(scratchPosition.d - comboLabel.K() / 2),
			(float) Math.round(scratchPosition.e - comboLabel.L()));
		Timeline.p()
			.a(aurelienribon.tweenengine.Tween.a(
				comboLabel, 12).d(1f))
			.s()
			.a(aurelienribon.tweenengine.Tween.a(
				comboLabel, 12, 1.5f).d(0f))
			.a(aurelienribon.tweenengine.Tween.a(
				comboLabel, 3, 1.5f)
				.b(-comboLabel.K() * 0.2f, -comboLabel.L() * 0.2f)
				.a(j.b))
			.a(aurelienribon.tweenengine.Tween.a(
				comboLabel, 8, 1.5f)
				.a(1.4f, 1.4f)
				.a(j.b))
			.a(comboLabel)
			.a(new aurelienribon.tweenengine.TweenCallback() {
				@Override
				public void a(int type, BaseTween<?> source) {
					// The callback only passes false to a(). The label stays with the stage for
					// the next praise.
					Label comboLabel = (Label) source.h();
					comboLabel.a(false);
				}
			})
			.a(tweenManager);
	}

	// picks a random index that differs from the last one shown
	private int nextPraiseIndex(int array_length, int last) {
		// Draws from 0 to length-2 and moves any draw at or above last up by one, so last is
		// skipped. With length 3 and last 1, a draw of 0 gives 0 and a draw of 1 gives 2. A length
		// of 1 makes nextInt(0) throw IllegalArgumentException.
		int rand = RANDOM.nextInt(array_length - 1);
		return (rand >= last) ? rand + 1 : rand;
	}

	/**
	 * Starts tweens on each piece, with one pattern for NORMAL pieces and another for every other
	 * type. pieces.e() runs first, and the loop then walks the array from index b-1 down to 0.
	 */
	public void dropPieces(com.badlogic.gdx.utils.Array<Piece> pieces) {
		pieces.e();
		boolean positive = RANDOM.nextBoolean();
		for (int i = pieces.b - 1; i >= 0; i--) {
			final Piece piece = pieces.a(i);
			if (piece.getType() == Piece.Type.NORMAL) {
				piece.g(0, -3f);
				// The flag flips only on NORMAL pieces, so consecutive normal pieces alternate. If
				// it starts false, the first piece makes it true and gets direction -1 plus 0.2 s
				// extra delay; the next makes it false and gets direction 1 with no extra delay.
				positive = !positive ? true : false;
				int dropDirection = positive ? -1 : 1;
				float offset = positive ? 0.2f : 0f;
				// Delay is the offset plus up to 0.2 s, so direction -1 pieces start between 0.2
				// and 0.4 s and direction 1 pieces between 0 and 0.2 s.
				float delay = offset + RANDOM.nextFloat() * 0.2f;

				// The three tweens target 3 times the direction, minus that, then 0, lasting 0.3,
				// 0.6 and 0.6 s. Only the first tween carries the delay.
				Timeline.p()
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, 0.3f).a(k.c).a(delay)
						.d(dropDirection * 3))
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, 0.6f).a(k.c)
						.d(dropDirection * -3))
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, 0.6f).a(k.c)
						.d(0))
					.a(tweenManager);
			} else {
				// Other piece types get no alternation: targets 25, -25 and 0 over 0.3, 0.6 and
				// 0.3 s, after a random delay below 0.3 s.
				piece.g(0, 0f);
				float delay = RANDOM.nextFloat() * 0.3f;

				Timeline.p()
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, 0.3f).a(delay)
						.d(25f))
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, 0.6f)
						.d(-25f))
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, 0.3f)
						.d(0))
					.a(tweenManager);
			}
		}
	}

	/**
	 * Each piece goes through tweenManager.a(p) and p.i(0f). It then gets a callback-only tween
	 * delayed by up to 0.16 s, and that tween's wobbleCallback starts the piece's first cycle, so
	 * the pieces start out of step.
	 */
	public void wobblePieces(List<Piece> pieces) {
		wobbling = true;
		for (int i = pieces.size() - 1; i >= 0; i--) {
			Piece p = pieces.get(i);
			float startDelay = RANDOM.nextFloat() * 0.16f;
			tweenManager.a(p);
			p.i(0f);
			aurelienribon.tweenengine.Tween.b(wobbleCallback)
				.a(startDelay)
				.a(p).a(tweenManager);
		}
	}

	/**
	 * Only clears the flag. Cycles in progress still finish; the next wobbleCallback call sees
	 * false and schedules nothing more.
	 */
	public void stopWobble() {
		wobbling = false;
	}

	private final aurelienribon.tweenengine.TweenCallback wobbleCallback = new aurelienribon.tweenengine.TweenCallback() {
		public void a(int type, BaseTween<?> source) {
			// The callback passes itself to each new timeline, so cycles repeat until wobbling is
			// false when a cycle ends.
			if (wobbling) {
				Piece piece = (Piece) source.h();
				// For each cycle, one of four g() calls is picked at random, each with 100 or -100
				// on a single argument.
				switch (RANDOM.nextInt(4)) {
				case 0:
					piece.g(0, 100f);
					break;
				case 1:
					piece.g(-100f, 0);
					break;
				case 2:
					piece.g(0, -100f);
					break;
				case 3:
					piece.g(100f, 0);
				}
				// The base duration d is 0.16 to 0.19 s, and the three tweens last d, 2d and d.
				// For example, d = 0.17 gives 0.17, 0.34 and 0.17 s.
				float duration = 0.16f + RANDOM.nextFloat() * 0.03f;
				Timeline.p()
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, duration)
						.a(k.c)
						.d(0.01f))
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, duration * 2f)
						.a(k.c)
						.d(-0.01f))
					.a(aurelienribon.tweenengine.Tween.a(
						piece, 15, duration)
						.a(k.a)
						.d(0))
					.a(piece)
					.a(wobbleCallback)
					.a(tweenManager);
			}
		}
	};

	/**
	 * Ties a borrowed bee sprite to the slot it flies to. A null type means a plain hit; any other
	 * value is the type the target's piece takes on landing.
	 */
	private class RemovalRecord {
		com.badlogic.gdx.graphics.g2d.Sprite sprite;
		Slot slot;
		Piece.Type type;
	}

	/**
	 * Adds one to activeAnimations only. eliminateCallback takes it back after the 0.2 s tween,
	 * when the piece's eliminate() runs.
	 */
	public void eliminatePiece(Piece piece, boolean showRelief) {
		activeAnimations++;
		aurelienribon.tweenengine.Tween.a(
			piece, 7, 0.2f)
			.a(0f, 0f)
			.a(piece)
			.a(eliminateCallback)
			.a(tweenManager);

		if (showRelief) {
			// With showRelief set, a pollen effect from pollenPool is placed at the piece position
			// plus 0.5 on both axes and added to effectSprites.
			PooledEffect effect = pollenPool.c();
			effect.a(
				piece.getX() + 0.5f, piece.getY() + 0.5f);
			effectSprites.a(effect);
			effect.a();
			effect.a(Globals.frameTime);
		}
	}

	/**
	 * Uses the same callback as eliminatePiece, so the piece is eliminated and activeAnimations
	 * lowered when this tween completes. playMushMissile and playHoneySpill call it for a piece
	 * already in their target slot.
	 */
	public void shrinkPiece(Piece piece) {
		activeAnimations++;
		aurelienribon.tweenengine.Tween.a(
			piece, 12).d(0)
			.a(piece)
			.a(eliminateCallback)
			.a(tweenManager);
	}

	/**
	 * Shared by eliminatePiece and shrinkPiece. The piece is the tween's user object, and each
	 * call lowers activeAnimations by one, matching the single increment in either caller.
	 */
	private final aurelienribon.tweenengine.TweenCallback eliminateCallback = new aurelienribon.tweenengine.TweenCallback() {
		public void a(int type, BaseTween<?> source) {
			Piece piece = (Piece) source.h();
			Gdx.a.c(
				"Free Beez",
				"tweenCallback eliminatePiece eliminating " +
				DebugDumper.formatPieceLocation(piece));
			piece.eliminate();
			activeAnimations--;
		}
	};

	/**
	 * Ends a bee flight and is attached to its position tween. It lowers both counters to match
	 * flyBee's two increments.
	 */
	private final aurelienribon.tweenengine.TweenCallback pieceSettleCallback = new aurelienribon.tweenengine.TweenCallback() {
		public void a(int type, BaseTween<?> source) {
			RemovalRecord rec = (RemovalRecord) source.h();
			// A null type updates the target slot's smoke and plays a match sound based on
			// World.score.
			if (rec.type == null) {
				rec.slot.updateSmoke(1, -1);
				Sounds.playMatchSound(World.score.b());
			} else {
				// With a type set, a NORMAL piece now in the slot takes that type without flags
				// and a random level from 0 to 3. Any piece found there, normal or not, joins
				// world.escapePieces and is marked canDrop. An empty slot is skipped.
				Piece newPiece = rec.slot.piece;
				if (newPiece != null) {
					if (newPiece.getType() == Piece.Type.NORMAL) {
						newPiece.setTypeNoFlags(rec.type);
						newPiece.setLevel(RANDOM.nextInt(4));
					}
					world.escapePieces.add(newPiece);
					newPiece.canDrop = true;
				}
			}
			// The sprite is taken out of renderables before freeRecord gives it back to
			// spritePool, so the recycled sprite is no longer listed.
			renderables.remove(rec.sprite);
			removalPool.freeRecord(rec);
			activeAnimations--;
			pendingCount--;
		}
	};

	/**
	 * vertical matters only on the first call, when the popup is built; later calls reuse that
	 * popup and its font. Each call sets the hint text and then runs the fade-in, pause and
	 * fade-out that end with onComplete.
	 */
	public void showLevelIntro(
		final aurelienribon.tweenengine.TweenCallback onComplete,
		Level level,
		Boosters.Booster booster,
		boolean vertical
	) {
		if (tutorial == null) {
			tutorial = new TutorialPopup(vertical);
		}
		tutorial.showHint(level, booster);
		tutorial.dismiss(onComplete);
	}

	/**
	 * A cloud and a label built once and passed to stage.b. showHint sets the text and dismiss
	 * runs the timed fade.
	 */
	private class TutorialPopup {
		private WobblingCloud cloud;
		private Label label;
		private boolean swapHint;

		TutorialPopup(boolean vertical) {
			cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev1CloudB"));
			// Cloud corners are given in cell units, spanning 6 by 6 before conversion. The
			// conversion uses cellSize from layout, which stays 0 until layout runs.
			scratchBase.a(-2.7f, -3.0f);
			scratchFirst.a(3.3f, 3.0f);
			Rotation.positionFromActorAdjusted(
				scratchBase, cellSize, stage, false);
			Rotation.positionFromActorAdjusted(
				scratchFirst, cellSize, stage, false);
			cloud.a(
				scratchBase.d,
				scratchBase.e,
				scratchFirst.d - scratchBase.d,
				scratchFirst.e - scratchBase.e);
			// Vertical layouts use the smaller font for the hint.
			String fontName = vertical ? "fontMediumSmaller" : "fontMedium";
			label = new Label("", GameAssets.skin, fontName, "black");
			label.b(1);
			scratchBase.a(0, 0);
			Rotation.positionFromActorAdjusted(
				scratchBase, cellSize, stage, false);
			label.a(
				(float) Math.round(scratchBase.d),
				(float) Math.round(scratchBase.e));
			label.a(false);
			stage.b(cloud);
			stage.b(label);
		}

		private void showHint(Level level, Boosters.Booster booster) {
			// A level takes precedence over a booster. When both are null, the text and swapHint
			// from the previous call are kept.
			if (level != null) {
				swapHint = false;
				switch (level.type) {
				case SMOKE: {
					label.a("Clear all\n   of the\n smoke!");
					break;
				}
				default: {
					// A level whose cells array has b equal to 1 gets the singular wording; any
					// other value gets the plural.
					if (level.cells.b == 1) {
						label.a("Get the\n   bee\n to the\n  meadow!");
					}
					else {
						label.a("Get the\n   beez\n to the\n  meadow!");
					}
					break;
				}
				}
			} else if (booster != null) {
				// Every booster shows the swap text, and swapHint selects the shorter timing in
				// dismiss.
				swapHint = true;
				switch (booster) {
				default: {
					label.a("Swap any\n  two\n pieces!");
					break;
				}
				}
			}
		}

		void dismiss(final aurelienribon.tweenengine.TweenCallback onComplete) {
			final float pauseTime, fadeTime;
			// Swap hints pause 1.2 s and fade out over 0.3 s; level hints pause 2.0 s and fade
			// over 1.0 s. Adding the 1.0 passed to fadeIn, that gives 2.5 s or 4 s before
			// onComplete.
			if (swapHint) {
				pauseTime = 1.2f;
				fadeTime = 0.3f;
			} else {
				pauseTime = 2.0f;
				fadeTime = 1.0f;
			}
			cloud.startWobble();
			FadeHelper.fadeIn(
				label, tweenManager,
				Touchable.disabled, 1.0f,
				new aurelienribon.tweenengine.TweenCallback() {
					@Override
					public void a(int i, BaseTween<?> source) {
						// Runs when the fade-in ends. It builds a timeline given d(pauseTime),
						// whose own callback starts the fade-out.
						Timeline.p()
							.d(pauseTime)
							.a(new aurelienribon.tweenengine.TweenCallback() {
								@Override
								public void a(int i, BaseTween<?> source) {
									// The cloud's wobble is updated with the same fadeTime used
									// for the label's fade-out, and onComplete is passed on to
									// fadeOut.
									cloud.updateWobble(fadeTime);
									FadeHelper.fadeOut(
										label, tweenManager,
										Touchable.disabled, fadeTime,
										onComplete);
								}
							})
							.a(tweenManager);
					}
				}
			);
		}
	}

	/**
	 * Pool of RemovalRecord whose obtain and free paths also borrow and return a sprite from
	 * spritePool, so a record holds a sprite only while it is out of the pool.
	 */
	private class RecordPool extends Pool {
		@Override
		public void a(Object record) {
			freeRecord((RemovalRecord) record);
		}

		@Override
		protected Object b() {
			return newRecord();
		}

		@Override
		public Object c() {
			return obtainRecord();
		}

		protected RemovalRecord newRecord() {
			return new RemovalRecord();
		}

		public RemovalRecord obtainRecord() {
			// Calls super.c() rather than c(): c() is overridden to call this method, so calling
			// it here would recurse without end.
			RemovalRecord record = (RemovalRecord) super.c();
			record.sprite = spritePool.obtainScaled();
			return record;
		}

		/**
		 * The sprite goes back first, then the record through super.a, which also avoids the
		 * overridden a() that calls back into this method.
		 */
		public void freeRecord(RemovalRecord record) {
			spritePool.a(record.sprite);
			super.a(record);
		}
	}

	/**
	 * Each label is passed to stage.b once when it is created and then given a(false), so a reused
	 * label needs no second stage call.
	 */
	private class LabelPool extends Pool {
		@Override
		protected Object b() {
			return newLabel();
		}

		protected Label newLabel() {
			Label label = new Label(
				"", GameAssets.skin, "fontMediumLarger", "white");
			stage.b(label);
			label.a(false);
			return label;
		}
	}

	/**
	 * Same as LabelPool but with the small white style. showFloatingNumber draws from this pool.
	 */
	private class SmallLabelPool extends Pool {
		@Override
		protected Object b() {
			return newLabel();
		}

		protected Label newLabel() {
			Label label = new Label(
				"", GameAssets.skin, "whiteVerySmall");
			stage.b(label);
			label.a(false);
			return label;
		}
	}

	/**
	 * Rewrites every emitter of a pooled effect for one of four orientations, using the absolute
	 * value of xVal.c() as the magnitude. Cases 1 and 3 put it on yVal with + and - and copy two
	 * settings from xVal. Case 2 puts + on xVal, and any other value puts - on xVal and also calls
	 * effect.a(false, false).
	 */
	private void orientParticles(PooledEffect effect, int offset) {
		com.badlogic.gdx.utils.Array<ParticleEmitter> emitters = effect.d();
		Gdx.a.c("Free Beez", "setting brickBreak orientation to " + offset);
		for (int i = 0; i < emitters.b; i++) {
			ParticleEmitter.e xVal =
				emitters.a(i).f();
			ParticleEmitter.e yVal =
				emitters.a(i).e();
			float yOffset = Math.abs(xVal.c());
			// Cases 1 and 3 pass false to xVal.b and true to yVal.b; case 2 and the default do the
			// reverse.
			switch (offset) {
			case 1:
				yVal.a(yOffset, yOffset);
				yVal.b(xVal.e());
				yVal.a(xVal.d());
				xVal.b(false);
				yVal.b(true);
				break;
			case 2:
				xVal.a(yOffset, yOffset);
				yVal.b(false);
				xVal.b(true);
				break;
			case 3:
				yVal.a(-yOffset, -yOffset);
				yVal.b(xVal.e());
				yVal.a(xVal.d());
				xVal.b(false);
				yVal.b(true);
				break;
			default:
				xVal.a(-yOffset, -yOffset);
				yVal.b(false);
				xVal.b(true);
				effect.a(false, false);
				break;
			}
		}
	}

	/**
	 * Plays the brick sound, then places a brick-break effect from honeyPool at the slot position
	 * mapped through Rotation.alignToRotationInverse.
	 */
	public void playBrickBreak(Slot source) {
		Sounds.SoundEnum.BRICK_BREAK.trigger();
		PooledEffect effect = honeyPool.c();
		scratchBase.a(
			source.position.d,
			source.position.e);
		Rotation.alignToRotationInverse(scratchBase);
		effect.a(scratchBase.d, scratchBase.e);
		// orient particles
		if (!Settings.tiltMode) {
			// Without tilt mode the default branch of orientParticles is always taken. With tilt
			// mode World.orientation picks the branch, and values other than 1, 2 or 3 also fall
			// to the default.
			orientParticles(effect, 0);
		} else {
			orientParticles(effect, World.orientation);
		}
		effectSprites.a(effect);
		effect.a();
		effect.a(Globals.frameTime);
	}

	public void playMushMissile(
		int mushType,
		Slot target,
		int orientation,
		boolean reverse,
		float delay
	) {
		// A null target returns before any counter changes.
		if (target == null) {
			return;
		}
		// A piece in the target is shrunk, which adds its own activeAnimations increment. The
		// missile then adds one to both counters, and update() takes them back once the missile
		// reports finished.
		if (target.piece != null) {
			Gdx.a.c("Free Beez",
				"Animations.mushMissile calling destroy for " + DebugDumper.formatPieceLocation(target.piece));
			shrinkPiece(target.piece);
		}
		activeAnimations++;
		pendingCount++;

		MissileFlight missile = (MissileFlight) missilePool.c();
		// Listing the missile here lets update() poll it each frame. Its sprite joins renderables
		// after fire() and leaves once the missile arrives.
		missiles.add(missile);
		missile.fire(
			mushType,
			target,
			orientation,
			tweenManager,
			reverse,
			delay
		);
		renderables.add(missile.missileSprite);
	}

	private class MissilePool extends Pool {
		@Override
		protected Object b() {
			return newMissile();
		}

		protected MissileFlight newMissile() {
			return new MissileFlight();
		}
	}

	/**
	 * cornerSlot is dereferenced at once, so it must not be null. The spill adds one to both
	 * counters, and they come down when the spill sprite's spread tween completes, before the 0.2
	 * s fade that returns the Effect to effectPool.
	 */
	public void playHoneySpill(
		int potIndex,
		Slot cornerSlot,
		int orientation,
		int length,
		float runTime
	) {

		if (cornerSlot.piece != null) {
			Gdx.a.c("Free Beez",
				"Animations.honeySpill calling destroy for " + DebugDumper.formatPieceLocation(cornerSlot.piece));
			shrinkPiece(cornerSlot.piece);
		}
		activeAnimations++;
		pendingCount++;

		// obtainEffect also borrows pot and spillBack sprites, and freeEffect in the last callback
		// returns all three.
		Effect effect = effectPool.obtainEffect();
		effect.slot = cornerSlot;
		// The corner slot is blocked and frozen while the spill runs. The spread callback releases
		// it through unfreeze and unblockEntry.
		effect.slot.blockEntry2(false);
		effect.slot.freeze(true);

		// (orientation + 2) % 4 turns 0 into 2 and 3 into 1. adjustRotateIndex maps the result,
		// and each step counts as 90 degrees.
		float effectRotation = Rotation.adjustRotateIndex((orientation + 2) % 4) * 90f;
		Rotation.alignToRotationInverse(scratchOrigin.a(cornerSlot.position));
		effect.pot.a(GameAssets.honeyPotRegions.a(potIndex));
		effect.pot.a(1f, 1f);
		effect.pot.g(1f);
		effect.pot.b();
		effect.pot.f(effectRotation);
		// With runTime 0 or less, the pot gets 1 at once. Otherwise it starts at 0 and its first
		// tween raises it to 1.
		effect.pot.e(runTime > 0 ? 0f : 1f);
		effect.pot.b(
			scratchOrigin.d - effect.pot.i(),
			scratchOrigin.e - effect.pot.j());

		effect.spillBack.a(GameAssets.honeyPotSpill1Region);
		effect.spillBack.a(1f, 1f);
		effect.spillBack.g(1.3f);
		effect.spillBack.b();
		effect.spillBack.f(effectRotation);
		effect.spillBack.e(0f);
		effect.spillBack.b(
			scratchOrigin.d - effect.spillBack.i(),
			scratchOrigin.e - effect.spillBack.j());

		effect.a(GameAssets.honeyPotSpill2Region);
		effect.a(1f, 1f);
		effect.g(1f);
		effect.b();
		effect.f(effectRotation);
		effect.e(0f);

		effect.orientation = orientation;
		// affected is cleared of slots left from the Effect's previous use before this spill
		// collects new ones.
		effect.affected.d();
		effect.length = length;

		renderables.add(effect);
		renderables.add(effect.pot);
		renderables.add(effect.spillBack);
		// Walks length rows out from the corner along orientation, each row spanning (length - 1)
		// / 2 cells on both sides. Length 3 covers a 3 by 3 block of 9 slots; length 4 covers 3
		// wide by 4 deep, since integer division gives 1 for both.
		for (int dist = 1; dist <= length; dist++) {
			scratchBase.a(cornerSlot.position);
			Rotation.rotateInto(
				scratchBase,
				scratchOrigin.a(0f, dist * 1f),
				orientation);
			// Row 1 fixes where the spill sprite starts.
			if (dist == 1) {
				Rotation.alignToRotationInverse(scratchPosition.a(scratchBase));
				effect.b(
					scratchPosition.d - effect.i(),
					scratchPosition.e - effect.j());
			}
			// endPoint is taken on row (length - 1) / 2 + 1: row 2 for length 3 or 4, row 1 for
			// length 1 or 2.
			if (dist == ((length - 1) / 2 + 1)) {
				Rotation.alignToRotationInverse(scratchTarget.a(scratchBase));
				effect.endPoint.a(
					scratchTarget.d - effect.i(),
					scratchTarget.e - effect.j());
			}

			for (int offset = -(length - 1) / 2; offset <= (length - 1) / 2; offset++) {
				scratchTarget.a(scratchBase);
				Rotation.rotateInto(
					scratchTarget,
					scratchOrigin.a(offset * 1f, 0f),
					orientation);
				// Off-grid positions give null from slotAt and are skipped. Pieces on affected
				// slots are frozen for the hit.
				Slot target = Slot.slotAt(scratchTarget);
				if (target != null) {
					effect.affected.a(target);
					if (target.piece != null) {
						target.piece.freezeForHit();
					}
				}
			}
		}
		// The pot's first tween lasts ascendTime and is given runTime - ascendTime through a(), so
		// the two add up to runTime. For example, 0.5 gives 0.4 and 0.1, while 0.05 gives 0 and
		// 0.05.
		float ascendTime = Math.min(0.1f, runTime);
		Timeline.p()
			.a(aurelienribon.tweenengine.Tween.a(
				effect.pot, 12, ascendTime).d(1f)
				.a(runTime - ascendTime))
			.s()
			.a(aurelienribon.tweenengine.Tween.a(
				effect.pot, 11, 0.2f).e(180f)
				.a(effect)
				.a(new aurelienribon.tweenengine.TweenCallback() {
				@Override
				public void a(int i, BaseTween<?> source) {
					// Fires when the pot's 0.2 s tween completes. The spill and back sprites get
					// e(1f), and the spill sprite then tweens for 0.35 s to length on both values
					// and towards endPoint.
					final Effect particle = (Effect) source.h();
					particle.e(1f);
					particle.spillBack.e(1f);
					Timeline.p()
						.s()
						.a(aurelienribon.tweenengine.Tween.a(
							particle, 7, 0.35f)
							.a(particle.length * 1f, particle.length * 1f)
							.a(particle)
							.a(new aurelienribon.tweenengine.TweenCallback() {
							@Override
							public void a(int i, BaseTween<?> source) {
								Effect particle = (Effect) source.h();
								particle.slot.unfreeze(true);
								particle.slot.unblockEntry(false);

								// The smoke direction is (orientation + 6 - World.orientation) %
								// 4. The 6 is a full turn plus a half turn, keeping the sum
								// positive for values 0 to 3; for example, orientation 0 with
								// World.orientation 3 gives 3.
								for (int i2 = 0; i2 < particle.affected.b; i2++) {
									particle.affected.a(i2).updateSmoke(
										3,
										(particle.orientation + 6 - World.orientation) % 4);
								}
								// The counters drop here, before the fade-out below, so the spill
								// counts as done while its sprites are still fading.
								activeAnimations--;
								pendingCount--;
								Sounds.playMatchSound(World.score.b());

								Timeline.q()
									.a(aurelienribon.tweenengine.Tween.a(
										particle, 12, 0.2f)
										.d(0f)
										.a(particle)
										.a(new aurelienribon.tweenengine.TweenCallback() {
										@Override
										public void a(int i, BaseTween<?> source) {
											// All three sprites leave renderables before
											// effectPool takes the Effect back and returns pot and
											// spillBack to spritePool.
											Effect particle = (Effect) source.h();
											renderables.remove(particle.pot);
											renderables.remove(particle.spillBack);
											renderables.remove(particle);
											effectPool.a(particle);
										}
									}))
									.a(aurelienribon.tweenengine.Tween.a(
										particle.pot, 12, 0.2f)
										.d(0))
									.a(aurelienribon.tweenengine.Tween.a(
										particle.spillBack, 12, 0.2f)
										.d(0))
									.a(tweenManager);
							}
						}))
						.a(aurelienribon.tweenengine.Tween.a(
							particle, 3, 0.35f)
							.a(particle.endPoint.d, particle.endPoint.e))
						.t()
						.a(tweenManager);
				}
			}))
			.t()
			.a(tweenManager);
		Sounds.SoundEnum.GLUG.trigger();
	}

	/**
	 * The spill sprite itself. It carries the pot and back sprites, the corner slot, orientation,
	 * length, the slots it covers and the point it moves to.
	 */
	private class Effect extends com.badlogic.gdx.graphics.g2d.Sprite {
		com.badlogic.gdx.graphics.g2d.Sprite pot;
		com.badlogic.gdx.graphics.g2d.Sprite spillBack;
		Slot slot;
		int orientation;
		int length;
		/**
		 * A capacity of 9 fits a 3 by 3 spill; longer spills make the array grow.
		 */
		com.badlogic.gdx.utils.Array<Slot> affected = new com.badlogic.gdx.utils.Array<Slot>(9);
		Vector2 endPoint = new Vector2();
	}

	/**
	 * Works like RecordPool, but for Effect, which borrows two sprites: pot and spillBack.
	 */
	private class EffectPool extends Pool {
		@Override
		public void a(Object effect) {
			freeEffect((Effect) effect);
		}

		@Override
		protected Object b() {
			return newEffect();
		}

		@Override
		public Object c() {
			return obtainEffect();
		}

		protected Effect newEffect() {
			return new Effect();
		}

		public Effect obtainEffect() {
			// Uses super.c() because c() is overridden to call back into this method.
			Effect effect = (Effect) super.c();
			effect.pot = spritePool.obtainScaled();
			effect.spillBack = spritePool.obtainScaled();
			return effect;
		}

		public void freeEffect(Effect effect) {
			spritePool.a(effect.pot);
			spritePool.a(effect.spillBack);
			super.a(effect);
		}
	}

	/**
	 * Plain pool, since a new Spill borrows no sprites.
	 */
	private class SpillPool extends Pool {
		@Override
		protected Object b() {
			return newSpill();
		}

		protected Spill newSpill() {
			Spill spill = new Spill();
			return spill;
		}
	}

	/**
	 * Eliminates any piece at the origin, then sends a bee from the origin to each other slot of
	 * the 9 by 9 grid that passes the filter below. Each bee adds one to both counters.
	 */
	public void playSwarm(
		Slot origin,
		int colorIndex,
		Piece.Type effectState
	) {
		if (origin.piece != null) {
			eliminatePiece(origin.piece, false);
		}
		Sounds.SoundEnum.SWARM.trigger();
		for (int x = 0; x <= 8; x++) {
			for (int y = 0; y <= 8; y++) {
				final Slot target = Slot.grid[x][y];
				// && binds tighter than ||, so the test skips the origin, skips empty slots, and
				// skips pieces that cannot swap or have another color only when colorIndex is not
				// -1. With colorIndex -1, every occupied slot except the origin gets a bee,
				// swappable or not.
				if (target == origin ||
					target.piece == null ||
					(!target.piece.canSwap ||
					 target.piece.colorIndex != colorIndex) &&
					colorIndex != -1
				) {
					continue;
				}
				flyBee(origin, target, effectState, 0, 0, false);
			}
		}
	}

	/**
	 * A non-null fromSlot must hold a piece, because the start point is read from fromSlot.piece.
	 * With a null fromSlot the bee starts at (xOrigin, yOrigin).
	 */
	public void flyBee(
		Slot fromSlot,
		Slot target,
		final Piece.Type type,
		float xOrigin,
		float yOrigin,
		boolean isAi
	) {
		// Both counters go up once per bee, and pieceSettleCallback lowers both when the bee's
		// position tween ends.
		activeAnimations++;
		pendingCount++;

		RemovalRecord rec = removalPool.obtainRecord();
		rec.type = type;
		rec.slot = target;
		com.badlogic.gdx.graphics.g2d.Sprite bee = rec.sprite;
		bee.a(0.7f, 0.7f);
		bee.b();
		if (fromSlot != null) {
			scratchPosition.a(
				fromSlot.piece.getX() + 0.5f - bee.g() / 2,
				fromSlot.piece.getY() + 0.5f - bee.h() / 2);
		} else {
			scratchPosition.a(xOrigin, yOrigin);
		}

		bee.b(
			scratchPosition.d,
			scratchPosition.e);
		bee.a(GameAssets.beeBackRegion);

		// A target piece is frozen for the hit, and its position plus 0.5 becomes the aim point.
		// An empty target uses basePosition instead.
		if (target.piece != null) {
			target.piece.freezeForHit();
			scratchTarget.a(
				target.piece.getX() + 0.5f - bee.g() / 2,
				target.piece.getY() + 0.5f - bee.h() / 2);
		} else {
			scratchTarget.a(
				target.basePosition.d - bee.g() / 2,
				target.basePosition.e - bee.h() / 2);
		}
		// bee.g receives 2 for AI bees and 1 otherwise.
		float beeScale = 2f;
		if (!isAi) {
			beeScale = 1f;
		}
		bee.g(beeScale);
		renderables.add(bee);

		// AI bees always take path 2 with a fixed 6 s flightTime; other bees pick path 0, 1 or 2
		// and a flightTime between 1 and 5 s.
		int chooser = isAi ? 2 : RANDOM.nextInt(3);
		// nextInt(2) gives 0 or 1, so doubling and subtracting 1 yields -1 or +1, which sets the
		// sign of every turn below.
		int turnWise = RANDOM.nextInt(2) * 2 - 1;

		float flightTime;
		if (isAi) {
			flightTime = 6f;
		} else {
			flightTime = 1f + RANDOM.nextFloat() * 4f;
		}

		switch (chooser) {
		// Path 0 chains seven waypoints, each built from the previous point and scratchOrigin.
		// scratchOrigin starts from scratchBase with a() given 0.3 and then 0.25, and the value
		// passed to h() matches the offset stored in angles: +45, 0, -45, -135, -225, -315 and
		// -360 times turnWise.
		case 0: {
			scratchBase.a(scratchTarget).b(scratchPosition);

			// The 720 is added to the base and so carried into every value derived from it;
			// differences between entries stay the same.
			angles[0] = scratchBase.d() + 720f;
			scratchOrigin.a(scratchBase).a(0.3f).h(turnWise * 45f);
			angles[1] = angles[0] + turnWise * 45f;
			scratchFirst.a(scratchPosition).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.25f);
			angles[2] = angles[0];
			scratchSecond.a(scratchFirst).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.25f).h(-turnWise * 45f);
			angles[3] = angles[0] - turnWise * 45f;
			scratchThird.a(scratchSecond).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.25f).h(-turnWise * 135f);
			angles[4] = angles[0] - turnWise * 135f;
			scratchFourth.a(scratchThird).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.25f).h(-turnWise * 225f);
			angles[5] = angles[0] - turnWise * 225f;
			scratchFifth.a(scratchFourth).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.25f).h(-turnWise * 315f);
			angles[6] = angles[0] - turnWise * 315f;
			scratchSixth.a(scratchFifth).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.25f).h(-turnWise * 360f);
			angles[7] = angles[0] - turnWise * 360f;
			scratchSeventh.a(scratchSixth).c(scratchOrigin);

			// final heading points at the target, taking the shorter turn from the last one
			scratchEighth.a(scratchTarget).b(scratchSeventh);
			angles[8] = scratchEighth.d() - angles[7];
			while (angles[8] < -180f) {
				angles[8] += 360f;
			}
			while (angles[8] > 180f) {
				angles[8] -= 360f;
			}
			// For example, a raw difference of 270 is wrapped to -90, so angles[8] ends up 90
			// below angles[7] rather than 270 above it.
			angles[8] = angles[7] + angles[8];
			bee.f(angles[1]);

			// Three tweens of 0.9 s each: one through angles[8] and angles 2 to 8, one through the
			// seven waypoints to scratchTarget carrying rec and pieceSettleCallback, and one given
			// beeScale and flightTime. The landing callback is attached to the position tween.
			Timeline.p()
				.s()
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 11, 0.9f)
					.d(angles[8])
					.f(angles[2])
					.f(angles[3])
					.f(angles[4])
					.f(angles[5])
					.f(angles[6])
					.f(angles[7])
					.f(angles[8]))
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 3, 0.9f)
					.a(
						scratchTarget.d,
						scratchTarget.e)
					.c(
						scratchFirst.d,
						scratchFirst.e)
					.c(
						scratchSecond.d,
						scratchSecond.e)
					.c(
						scratchThird.d,
						scratchThird.e)
					.c(
						scratchFourth.d,
						scratchFourth.e)
					.c(
						scratchFifth.d,
						scratchFifth.e)
					.c(
						scratchSixth.d,
						scratchSixth.e)
					.c(
						scratchSeventh.d,
						scratchSeventh.e)
					.a(aurelienribon.tweenengine.a.g.a)
					.a(rec)
					.a(pieceSettleCallback))
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 7, 0.9f)
					.a(beeScale, beeScale)
					.c(flightTime, flightTime))
				.t()
				.a(tweenManager);
			break;
		}
		// Path 1 uses a single waypoint, scratchFirst added to the start point, built from
		// scratchBase with a(0.5f) and a 45 degree h() turn. bee.f gets scratchFirst.d() and the
		// first tween goes to scratchSecond.d().
		case 1:
			scratchBase.a(scratchTarget).b(scratchPosition);

			scratchFirst.a(scratchBase).a(0.5f).h(turnWise * 45f);
			scratchSecond.a(scratchBase).b(scratchFirst);

			bee.f(scratchFirst.d());

			Timeline.p()
				.s()
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 11, 0.9f)
					.d(scratchSecond.d())
					.f(scratchSecond.d()))
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 3, 0.9f)
					.a(
						scratchTarget.d,
						scratchTarget.e)
					.c(
						scratchPosition.d + scratchFirst.d,
						scratchPosition.e + scratchFirst.e)
					.a(aurelienribon.tweenengine.a.g.a)
					.a(rec)
					.a(pieceSettleCallback))
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 7, 0.9f)
					.a(1f, 1f)
					.c(flightTime, flightTime))
				.t()
				.a(tweenManager);
			break;
		case 2:
			// Path 2 is taken by every AI bee. The h() offsets are +30, -30, -90, -150, -210, -270
			// and -330 times turnWise. The first leg passes no factor to a(), and the later legs
			// pass 0.5, four times 0.3, then 0.15.
			scratchBase.a(scratchTarget).b(scratchPosition);

			angles[0] = scratchBase.d() + 720f;
			scratchOrigin.a(scratchBase).h(turnWise * 30f);
			angles[1] = angles[0] + turnWise * 30f;
			scratchFirst.a(scratchPosition).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.5f).h(-turnWise * 30f);
			angles[2] = angles[0] - turnWise * 30f;
			scratchSecond.a(scratchFirst).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.3f).h(-turnWise * 90f);
			angles[3] = angles[0] - turnWise * 90f;
			scratchThird.a(scratchSecond).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.3f).h(-turnWise * 150);
			angles[4] = angles[0] - turnWise * 150;
			scratchFourth.a(scratchThird).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.3f).h(-turnWise * 210);
			angles[5] = angles[0] - turnWise * 210;
			scratchFifth.a(scratchFourth).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.3f).h(-turnWise * 270);
			angles[6] = angles[0] - turnWise * 270;
			scratchSixth.a(scratchFifth).c(scratchOrigin);

			scratchOrigin.a(scratchBase).a(0.15f).h(-turnWise * 330);
			angles[7] = angles[0] - turnWise * 330;
			scratchSeventh.a(scratchSixth).c(scratchOrigin);

			// final heading points at the target, taking the shorter turn from the last one
			scratchEighth.a(scratchTarget).b(scratchSeventh);
			angles[8] = scratchEighth.d() - angles[7];
			while (angles[8] < -180f) {
				angles[8] += 360f;
			}
			while (angles[8] > 180f) {
				angles[8] -= 360f;
			}
			angles[8] = angles[7] + angles[8];
			bee.f(angles[1]);

			// Same three-tween layout as path 0, except the third tween's a() gets 1 instead of
			// beeScale.
			Timeline.p()
				.s()
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 11, 0.9f)
					.d(angles[8])
					.f(angles[2])
					.f(angles[3])
					.f(angles[4])
					.f(angles[5])
					.f(angles[6])
					.f(angles[7])
					.f(angles[8]))
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 3, 0.9f)
					.a(
						scratchTarget.d,
						scratchTarget.e)
					.c(
						scratchFirst.d,
						scratchFirst.e)
					.c(
						scratchSecond.d,
						scratchSecond.e)
					.c(
						scratchThird.d,
						scratchThird.e)
					.c(
						scratchFourth.d,
						scratchFourth.e)
					.c(
						scratchFifth.d,
						scratchFifth.e)
					.c(
						scratchSixth.d,
						scratchSixth.e)
					.c(
						scratchSeventh.d,
						scratchSeventh.e)
					.a(aurelienribon.tweenengine.a.g.a)
					.a(rec)
					.a(pieceSettleCallback))
				.a(aurelienribon.tweenengine.Tween.a(
					bee, 7, 0.9f)
					.a(1f, 1f)
					.c(flightTime, flightTime))
				.t()
				.a(tweenManager);
			break;
		}
	}

	// BUZZ-FX

	public void buzzLeft(final AxisValue leftBuzz) {
		// The sign flip is stored back in amplitude, so it carries into later calls and into the
		// looping callbacks.
		leftBuzz.amplitude = RANDOM.nextBoolean() ? -leftBuzz.amplitude : leftBuzz.amplitude;
		// Two timelines run on the same AxisValue. The type 18 one sets 0, reaches -amplitude in
		// 0.55/speed s and hands over to leftBuzzCallback. The type 19 one sets 0, reaches
		// +amplitude in 0.85/speed s and hands over to rightBuzzCallback. speed must not be 0,
		// because the float divisions would then give infinite durations.
		Timeline.p()
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 18)
				.d(0))
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 18, 0.55f / leftBuzz.speed)
				.d(-leftBuzz.amplitude)
				.a(k.c))
			.a(leftBuzz)
			.a(leftBuzzCallback)
			.a(tweenManager);
		Timeline.p()
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 19)
				.d(0))
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 19, 0.85f / leftBuzz.speed)
				.d(+leftBuzz.amplitude)
				.a(k.c))
			.a(leftBuzz)
			.a(rightBuzzCallback)
			.a(tweenManager);
	}

	/**
	 * Loops by passing itself to each new timeline, so swinging continues for as long as the
	 * manager keeps running it. The sign of amplitude is read fresh each cycle.
	 */
	private final aurelienribon.tweenengine.TweenCallback leftBuzzCallback = new aurelienribon.tweenengine.TweenCallback() {
		public void a(int type, BaseTween<?> source) {
			AxisValue leftBuzz = (AxisValue) source.h();
			// Each swing reaches 1 to 2 times amplitude and lasts 1.1 to 1.3 seconds divided by
			// speed.
			Timeline.p()
				.a(aurelienribon.tweenengine.Tween.a(
					leftBuzz, 18, (RANDOM.nextFloat() * 0.2f + 1.1f) / leftBuzz.speed)
					.d((RANDOM.nextFloat() + 1f) * leftBuzz.amplitude)
					.a(k.c))
				.a(aurelienribon.tweenengine.Tween.a(
					leftBuzz, 18, (RANDOM.nextFloat() * 0.2f + 1.1f) / leftBuzz.speed)
					.d(-(RANDOM.nextFloat() + 1f) * leftBuzz.amplitude)
					.a(k.c))
				.a(leftBuzz)
				.a(leftBuzzCallback)
				.a(tweenManager);
		}
	};

	/**
	 * Mirror of leftBuzzCallback for type 19, starting on the negative side. Each swing reaches 1
	 * to 2 times amplitude and lasts 1.7 to 1.9 seconds divided by speed.
	 */
	private final aurelienribon.tweenengine.TweenCallback rightBuzzCallback = new aurelienribon.tweenengine.TweenCallback() {
		public void a(int type, BaseTween<?> source) {
			AxisValue rightBuzz = (AxisValue) source.h();
			Timeline.p()
				.a(aurelienribon.tweenengine.Tween.a(
					rightBuzz, 19, (RANDOM.nextFloat() * 0.2f + 1.7f) / rightBuzz.speed)
					.d(-(RANDOM.nextFloat() + 1f) * rightBuzz.amplitude)
					.a(k.c))
				.a(aurelienribon.tweenengine.Tween.a(
					rightBuzz, 19, (RANDOM.nextFloat() * 0.2f + 1.7f) / rightBuzz.speed)
					.d((RANDOM.nextFloat() + 1f) * rightBuzz.amplitude)
					.a(k.c))
				.a(rightBuzz)
				.a(rightBuzzCallback)
				.a(tweenManager);
		}
	};

	/**
	 * Same structure as buzzLeft but centred on 1. Type 18 goes to 1 - amplitude in 0.45/speed s
	 * and type 19 to 1 + amplitude in 0.30/speed s, and each then hands over to its settle
	 * callback.
	 */
	public void buzzRight(final AxisValue leftBuzz) {
		leftBuzz.amplitude = RANDOM.nextBoolean() ? -leftBuzz.amplitude : leftBuzz.amplitude;
		Timeline.p()
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 18)
				.d(1f))
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 18, 0.45f / leftBuzz.speed)
				.d(1f - leftBuzz.amplitude)
				.a(k.c))
			.a(leftBuzz)
			.a(leftSettleCallback)
			.a(tweenManager);
		Timeline.p()
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 19)
				.d(1f))
			.a(aurelienribon.tweenengine.Tween.a(
				leftBuzz, 19, 0.30f / leftBuzz.speed)
				.d(1f + leftBuzz.amplitude)
				.a(k.c))
			.a(leftBuzz)
			.a(rightSettleCallback)
			.a(tweenManager);
	}

	private final aurelienribon.tweenengine.TweenCallback leftSettleCallback = new aurelienribon.tweenengine.TweenCallback() {
		public void a(int type, BaseTween<?> source) {
			AxisValue leftBuzz = (AxisValue) source.h();
			// Settle swings stay within 0.67 to 1.0 times amplitude around 1 and last 0.6 to 0.9
			// seconds divided by speed.
			Timeline.p()
				.a(aurelienribon.tweenengine.Tween.a(
					leftBuzz, 18, (RANDOM.nextFloat() * 0.3f + 0.6f) / leftBuzz.speed)
					.d(1f + (RANDOM.nextFloat() * 0.33f + 0.67f) * leftBuzz.amplitude)
					.a(k.c))
				.a(aurelienribon.tweenengine.Tween.a(
					leftBuzz, 18, (RANDOM.nextFloat() * 0.3f + 0.6f) / leftBuzz.speed)
					.d(1f - (RANDOM.nextFloat() * 0.33f + 0.67f) * leftBuzz.amplitude)
					.a(k.c))
				.a(leftBuzz)
				.a(leftSettleCallback)
				.a(tweenManager);
		}
	};

	/**
	 * Mirror of leftSettleCallback for type 19. It goes below 1 first and then above, with the
	 * same 0.67 to 1.0 range and 0.6 to 0.9 s timing.
	 */
	private final aurelienribon.tweenengine.TweenCallback rightSettleCallback = new aurelienribon.tweenengine.TweenCallback() {
		public void a(int type, BaseTween<?> source) {
			AxisValue rightBuzz = (AxisValue) source.h();
			Timeline.p()
				.a(aurelienribon.tweenengine.Tween.a(
					rightBuzz, 19, (RANDOM.nextFloat() * 0.3f + 0.6f) / rightBuzz.speed)
					.d(1f - (RANDOM.nextFloat() * 0.33f + 0.67f) * rightBuzz.amplitude)
					.a(k.c))
				.a(aurelienribon.tweenengine.Tween.a(
					rightBuzz, 19, (RANDOM.nextFloat() * 0.3f + 0.6f) / rightBuzz.speed)
					.d(1f + (RANDOM.nextFloat() * 0.33f + 0.67f) * rightBuzz.amplitude)
					.a(k.c))
				.a(rightBuzz)
				.a(rightSettleCallback)
				.a(tweenManager);
		}
	};

	/**
	 * Starts both loops: leftBuzz swings around 0 and rightBuzz around 1, each with its amplitude
	 * sign flipped at random first.
	 */
	public void startCloudDrift(
		final AxisValue leftBuzz,
		final AxisValue rightBuzz
	) {
		buzzLeft(leftBuzz);
		buzzRight(rightBuzz);
	}

	/**
	 * Stores spawn and cellSize for later conversions; a TutorialPopup keeps the cellSize that was
	 * set when it was built. stage.j() receives cols and rows, and stage.n() gets the spawn
	 * shifted by half a cell. For example, spawn (2, 3) with cellSize 1 gives (2.5, 3.5).
	 */
	public void layout(final int cols, final int rows, Vector2 spawn, float cellSize) {
		scratchSpawn.a(spawn);
		this.cellSize = cellSize;
		stage.j().a(cols, rows, true);
		stage.n().d(
			spawn.d + cellSize / 2,
			spawn.e + cellSize / 2);
	}

}
