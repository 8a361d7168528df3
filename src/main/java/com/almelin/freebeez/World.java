/*
 * Runs a 9×9 match-three board whose gravity can point in one of four orientations. The
 * constructor and reset set up per-level state and call init, which places pieces and recolors
 * them until the board has no ready-made lines and at least one move exists. Each update call
 * drives the State machine. In most states it performs a pending swap, moves and settles pieces,
 * finds and resolves lines, and refills entry slots, then switches to WAITING once the board has
 * been idle for two frames running. Entering WAITING through setState checks the level's win and
 * loss conditions, may spawn escape pieces, or starts a reshuffle. Touch handlers turn screen
 * positions into board positions and request swaps through trySwap. gravity, orientation,
 * rotationOffset and score are static, as is Slot's grid, so every World instance shares them.
 */
package com.almelin.freebeez;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.almelin.freebeez.animation.AnimationManager;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.debug.DebugDumper;
import com.almelin.freebeez.debug.GameTest;
import com.almelin.freebeez.debug.LevelStats;
import com.almelin.freebeez.debug.ScreenCapture;
import com.almelin.freebeez.firebase.Firebase;
import com.almelin.freebeez.tutorial.Demo;
import com.almelin.freebeez.tutorial.TutorialController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {

    /**
     * Shared by all pieces; setState sets it to -25 in most states and to 0 while swapping,
     * unswapping, cleared or failed.
     */
    public static float gravity = -25f;
    /**
     * One generator for palette shuffling, random piece colors, picking a normal piece for
     * boosters and booster levels.
     */
    public static final Random random = new Random();

    /**
     * Displayed rotation in quarter turns; startRotation keeps it in [0, 4) while turning, and the
     * rotation tween's callback sets it to orientation.
     */
    public static float rotationOffset;

    /**
     * Current gravity orientation, 0 to 3; it indexes topSlots, bottomSlots, closed[], marked[]
     * and pendingPieces[] and changes only in changeOrientation, the constructor and reset.
     */
    public static int orientation = 0;

    /**
     * Cleared at the start of every update and set again by startRotation, so it is true only for
     * frames spent in ROTATING.
     */
    public boolean rotationPending;
    /**
     * setState(ROTATING) clears this so startRotation builds exactly one tween per rotation.
     */
    boolean rotationBegun;
    /**
     * Set when a rotation ends at its target; WAITING treats it like a move so that the level
     * checks run.
     */
    boolean rotationFinished;
    /**
     * Orientation requested by the latest update call; the rotation callback compares against it
     * to chain a further turn.
     */
    int targetOrientation;

    /**
     * Set by trySwap and kept after the swap, since handleSwap and processMatches read the pieces
     * now in these slots.
     */
    Slot swapFirstSlot, swapSecondSlot;
    /**
     * Captured by performSwap so settleAll can advance just these two pieces during SWAPPING and
     * UNSWAPPING.
     */
    Piece swapFirstPiece, swapSecondPiece;
    int swapDirection;

    /**
     * Set only when LEVEL_CLEARED is entered, from the level's three score thresholds; reset sets
     * it to 0.
     */
    public int starsEarned;
    /**
     * Result of findMatches for the current frame; clearMatches sets it to false.
     */
    boolean hasMatches;
    boolean matchedAfterSwap;
    /**
     * Holds handleSwap's return value, true when the swapped pieces merged, and makes
     * processMatches skip line resolution.
     */
    boolean swapInvalid;

    /**
     * Recounted every frame from Slot.countSmoking; the SMOKE level check reads it.
     */
    public int remainingSmoke;
    /**
     * Reset at the start of update and set by the destroy callback, so a frame in which a piece
     * was destroyed never counts as idle.
     */
    private boolean pieceMoved;

    /**
     * Seconds since the board last entered the WAITING state or showed an idle hint.
     */
    private float stateTimer;
    /**
     * Set to 0.6 on entering REPLACING_PIECES and decreased by updateLevelClear; the board is
     * recolored below 0 and WAITING follows below -0.6.
     */
    private float replaceTimer;
    /**
     * Makes updateLevelClear recolor the board only once per REPLACING_PIECES.
     */
    private boolean replacementsDone;

    /**
     * Created on the first LEVEL_CLEARED_BONUS frame and kept until reset clears it.
     */
    private LevelClearedBonus levelBonus;

    /**
     * Static and replaced by the constructor and by reset.
     */
    public static ScoreKeeper score;

    /**
     * States of the update loop; SLOT_HIT waits for a tap on a target slot instead of a drag.
     */
    public enum State {
        WAITING,
        SWAPPING,
        UNSWAPPING,
        SETTLING,
        REPLACING_PIECES,
        ROTATING,
        LEVEL_CLEARED_SPECIAL_PIECE_CLEAR,
        LEVEL_CLEARED_BONUS,
        LEVEL_CLEARED,
        LEVEL_FAILED_OUT_OF_MOVES,
        LEVEL_FAILED_NO_POSSIBLE_MOVES,
        SLOT_HIT
    }

    public State state;
    /**
     * Only WAITING sets this to true; onDrag ignores drags while it is false.
     */
    public boolean inputEnabled;
    /**
     * Result of resolveBonusPieces for the current frame: true when no animation is pending and no
     * escape piece was started.
     */
    boolean noMovesLeft;

    /**
     * GameScreen implements the second name of each pair, the other screens the first; each
     * default hands on to the other name, so either implementation is reached.
     */
    public abstract interface WorldListener {
        /**
         * setState calls setBusy(false) when it leaves WAITING and setBusy(true) when a transition
         * ends in WAITING.
         */
        public default void setBusy(boolean isBusy) { onInputChanged(isBusy); }
        public default void onInputChanged(boolean inputEnabled) {}

        public default void onSwapStart() { onNoMatch(); }
        public default void onNoMatch() {}
        public default void onSwapEnd(boolean success) { onSwapFinished(success); }
        public default void onSwapFinished(boolean success) {}
        public default void onMove() { onBeeEmerged(); }
        public default void onBeeEmerged() {}
        /**
         * Has no default body, so every implementation must provide it; onTouchDown calls it after
         * a successful slot hit.
         */
        public void onSlotHit();
        public default void onBoardChanged() { onMatch(); }
        public default void onMatch() {}
    }

    /**
     * Created in init before resolveBoard, which needs hasAnyMove; its matched list also drives
     * the idle hint.
     */
    public MoveFinder spawner;


    /**
     * Match objects are taken from this pool in findMatches and returned to it once they are
     * resolved or discarded.
     */
    public class MatchPool extends Pool {
        @Override
        protected Object newObject () {
            return createMatch();
        }

        protected Match createMatch () {
            return new Match();
        }
    }

    /**
     * updatePieces frees eliminated pieces into this pool, and spawnPiece takes pieces from it and
     * reinitializes them.
     */
    private class PiecePool extends Pool {
        @Override
        protected Object newObject() {
            return createPiece();
        }

        protected Piece createPiece() {
            return new Piece();
        }
    }

    /**
     * Every new piece is added here; the board is not idle while it holds any piece, and
     * handleSwap waits until it is empty.
     */
    public final List<Piece> activePieces;
    /**
     * Reused buffer for settleAll snapshots and hint pieces, so those steps allocate nothing.
     */
    private final List<Piece> scratchPieces;
    /**
     * Lowest piece of each stack; settleAll advances stacks upward from these, and
     * updateConnections rebuilds the list.
     */
    public final List<Piece> bottomPiecesNext;
    /**
     * Released one per idle frame by isBoardIdle, which marks that frame not idle.
     */
    public final List<Piece> pendingPieces;
    /**
     * Filled by markEscapes; resolveBonusPieces starts one of them per frame while no animation is
     * pending.
     */
    public final List<Piece> escapePieces;
    /**
     * isBoardIdle needs this list, zPieces and stonePieces all empty before the board counts as
     * idle.
     */
    public final List<Piece> bonusPieces;
    public final List<Piece> zPieces;
    public final List<Piece> stonePieces;
    public final List<Piece> pendingEscapes;

    /**
     * The board spans -4.5 to 4.5 on both axes, one unit per cell, matching the scaling in the
     * touch handlers.
     */
    public Rectangle bounds;

    public final WorldListener listener;
    /**
     * One drag start per pointer, for up to 10 pointers; (-1, -1) lies outside bounds, so an unset
     * pointer never triggers a swap.
     */
    Vector2[] dragStart;
    /**
     * True once a pointer's drag has produced a swap attempt or before it has touched down, so
     * each touch tries at most one swap.
     */
    boolean[] dragConsumed;
    public Level level;
    public boolean rotationEnabled;
    /**
     * Maps level color slots to palette colors 0 to 5; random colors are always drawn from this
     * array.
     */
    int[] colorIndices;
    public int movesLeft;
    /**
     * Counts escape pieces spawned, including those from init, and is compared with
     * level.maxSpawnCount when WAITING spawns more.
     */
    int escapesUsed = 0;
    /**
     * Counts drop pieces spawned; PIECE_DROP only activates another drop while this is below
     * level.maxSpawnCount.
     */
    public int dropsUsed = 0;
    /**
     * Set by a kept swap or a slot hit; entering WAITING then runs the level checks and clears it.
     */
    private boolean movedThisTurn;
    /**
     * Set once a special-piece clear starts; later WAITING entries then move toward the bonus and
     * LEVEL_CLEARED.
     */
    private boolean levelClearing;
    /**
     * Ensures LEVEL_CLEARED_BONUS is entered at most once per level.
     */
    private boolean bonusShown;
    private boolean demoMode;
    /**
     * Gates the praise shown when the board settles; the end states turn it off.
     */
    private boolean bonusEnabled;
    /**
     * A special swap does not cost a move and reports onSwapEnd(true) when it is kept.
     */
    public boolean specialSwap;
    /**
     * When false, the idle timer never wobbles hint pieces.
     */
    public boolean autoSpawn;
    /**
     * Incremented per Z piece found in a resolved line; Z_MATCH clears once it reaches the level's
     * Z count.
     */
    public int zPiecesMatched = 0;

    /**
     * Its d component holds the remaining turn distance, which startRotation tweens and subtracts
     * from orientation each frame.
     */
    Vector2 rotationVector = new Vector2();
    /**
     * Set by trySwap and consumed by the next update, which calls performSwap before moving
     * pieces.
     */
    boolean swapPending = false;
    /**
     * When set, a valid swap that makes no line is kept instead of reversed.
     */
    public boolean swapLocked = false;
    Vector2 touchPosition = new Vector2();
    Vector2 dragDelta = new Vector2();
    /**
     * For each orientation b, the slots whose entryBlocked[b] is set; spawnEntering walks the
     * current orientation's list.
     */
    public Array<Slot>[] topSlots = new Array[4];
    /**
     * For each orientation b, the slots whose unlocked[b] is set; updateSlotFlags marks them for
     * drops.
     */
    public Array<Slot>[] bottomSlots = new Array[4];
    private final Array<Match> matches = new Array<Match>();
    MatchPool matchPool = new MatchPool();
    PiecePool piecePool = new PiecePool();
    /**
     * Every live piece; updatePieces removes eliminated ones and returns them to piecePool.
     */
    public final List<Piece> pieces = new ArrayList<Piece>();
    /**
     * Advanced once per update; runs the rotation and reshuffle tweens.
     */
    public TweenManager tweenManager = new TweenManager();
    public AnimationManager animator;
    /**
     * Fixed layout pieces, which keep their colors through resolveBoard while init runs.
     */
    Array<PieceSpawn> initialSlots;
    /**
     * Groups of queued spawns; init stores each group on a slot for one orientation, and
     * spawnPieceAt takes from it first.
     */
    Array<Array<PieceSpawn>> initialPieces;
    Piece.PieceListener pieceListener;
    public TutorialController tutorial;
    public Demo demo;
    public GameTest gameTest;
    /**
     * Set when a special clear starts, after which eliminations count as clears rather than spawns
     * in the stats.
     */
    private boolean specialClearActive;
    public LevelStats debugger;
    /**
     * Set at the end of the constructor; onDrag does nothing before that.
     */
    public boolean started;

    // Idle state of this frame and of the previous one.
    private boolean[] settledFlags = {true, true};
    public World (WorldListener listener, int levelId, Level level, TutorialController tutorial, boolean demoMode,
                  boolean forceCaptureMode) {
        // Slot lists and piece lists are created before init, which fills them.
        animator = new AnimationManager(this);
        for (int i = 0; i < 4; i++) {
            topSlots[i] = new Array<Slot>(false, 9);
            bottomSlots[i] = new Array<Slot>(false, 9);
        }

        activePieces = new ArrayList<Piece>();
        scratchPieces = new ArrayList<Piece>();
        bottomPiecesNext = new ArrayList<Piece>();
        pendingPieces = new ArrayList<Piece>();
        escapePieces = new ArrayList<Piece>();
        bonusPieces = new ArrayList<Piece>();
        zPieces = new ArrayList<Piece>();
        stonePieces = new ArrayList<Piece>();
        pendingEscapes = new ArrayList<Piece>();
        bounds = new Rectangle(-4.5f, -4.5f, 9, 9);

        this.listener = listener;
        // Space for 10 pointers; the pointer index must be below 10.
        dragStart = new Vector2[10];
        dragConsumed = new boolean[10];
        for (int i = 0; i < dragConsumed.length; i++) {
            dragStart[i] = new Vector2(-1, -1);
            dragConsumed[i] = true;
        }

        // Static state shared across instances is reset here, and trackStacks stays off until init
        // finishes placing pieces.
        score = new ScoreKeeper();

        orientation = 0;
        rotationOffset = 0;
        Slot.trackStacks = false;
        this.level = level;
        this.rotationEnabled = level.rotationEnabled;
        // Demo mode uses the identity palette 0 to 5; other modes shuffle all six colors and keep
        // the first colorCount.
        colorIndices = demoMode ? new int[] {0,1,2,3,4,5} : shuffleColors(level.colorCount);
        movesLeft = level.moveLimit;
        this.movedThisTurn = false;
        this.levelClearing = false;
        this.bonusShown = false;
        this.demoMode = demoMode;
        this.specialSwap = false;
        autoSpawn = true;
        // Praise is on outside tutorials, and inside a tutorial only when it shows rotate buttons.
        bonusEnabled = tutorial == null || tutorial.showRotateButtons;

        // On each piece destruction the board is marked as moved, goes back to SETTLING and shows
        // the piece's score at its slot.
        pieceListener = new Piece.PieceListener() {
            @Override
            public void onDestroy(Piece piece) {
                pieceMoved = true;
                setState(State.SETTLING);
                animator.showFloatingNumber(score.scorePiece(piece), piece.slotPosition.d, piece.slotPosition.e, true);
            }
        };

        this.tutorial = tutorial;
        if (tutorial != null) {
            // A tutorial that allows moves uses its own tile grid, and any tutorial supplies the
            // queued spawn layers.
            initialSlots = tutorial.canMove ? tutorial.tileGrid : level.initialSlots;
            initialPieces = tutorial.tileGridLayers;
        }
        else {
            if (demoMode) {
                demo = new Demo(levelId, this);
                initialSlots = demo.placements;
                initialPieces = demo.placementGroups;
            }
            else if (forceCaptureMode) {
                gameTest = new GameTest(levelId, this);
                initialSlots = level.initialSlots;
            }
            else {
                initialSlots = level.initialSlots;
            }
        }

        // init needs initialSlots and initialPieces set and the slot lists created.
        init();
        // state starts null, so setState first calls listener.setBusy(false); SETTLING does not
        // touch debugger, which is created only afterwards.
        setState(State.SETTLING);

        debugger = new LevelStats(levelId, level.moveLimit, level.cells.b);
        specialClearActive = false;
        started = true;

    }

    /**
     * The orientation parameter is the one requested this frame and shadows the static field of
     * the same name.
     */
    public void update (float delta, int orientation) {
        // Bounds check

        for (int i = 0; i < pieces.size(); i++) {
            // Any piece whose d or e position leaves -5 to 5, half a cell beyond the board, is
            // logged and stops the game with an exception.
            Piece p = pieces.get(i);
            if (p.getPosition().d < -5 || p.getPosition().d > 5 ||
                    p.getPosition().e < -5 || p.getPosition().e > 5) {
                // Catch the moment that a piece is out of bounds.
                Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR,
                        "Piece " + DebugDumper.formatPieceLocation(p) +
                                " out of bounds.");
                Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR,
                        DebugDumper.describePiece(p));

                Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR,
                        DebugDumper.describeWorld(this));

                if (Settings.isDevMode()) {
                    ScreenCapture.saveFrames();
                }
                throw new IllegalStateException("piece out of bounds.");
            }
        }

        // Frame count and frame capture for the stats and capture tools run before any game logic.
        debugger.frames++;
        ScreenCapture.captureFrame(true);

        if (tutorial != null) {
            // When the tutorial is waiting between steps and the current step's type is 5, a board
            // with no move and no started step is reshuffled.
            if (state == State.WAITING && tutorial.showingSteps && tutorial.stepFinished) {
                if (tutorial.currentStep.stepType == 5) {
                    if (!tutorial.startStep(pieces, spawner)
                            && !spawner.hasAnyMove()) {
                        setState(State.REPLACING_PIECES);
                    }
                }
            }
        }

        // Timers, tweens and animations advance before the board logic, so rotation and reshuffle
        // tweens apply to this frame.
        Sounds.decayCooldowns(delta);
        tweenManager.update(delta);
        animator.update(delta);
        if (tutorial != null) {
            tutorial.updateDemo(delta);
        }

        // Per-frame flags reset here; targetOrientation records the requested orientation for the
        // rotation callback.
        pieceMoved = false;
        rotationPending = false;
        targetOrientation = orientation;
        Slot.advanceTime(delta);
        remainingSmoke = Slot.countSmoking();

        // In video capture mode the idle hint timer is frozen.
        if (!Settings.videoCaptureMode) {
            updateTimer(delta);
        }

        // Rotation can start only from WAITING, so a turn requested this frame switches to
        // ROTATING before the switch below.
        changeOrientation(orientation);

        // ROTATING, REPLACING_PIECES and LEVEL_CLEARED_BONUS pause the board simulation; every
        // other state, the end states included, runs it.
        switch (state) {
            case ROTATING:
                startRotation();
                Slot.drawSlots();
                break;
            case REPLACING_PIECES:
                updateLevelClear(delta);
                break;
            case LEVEL_CLEARED_BONUS:
                if (levelBonus == null) {
                    levelBonus = new LevelClearedBonus(level.bonusType, this);
                }

                if (levelBonus.update(delta)) {
                    setState(State.SETTLING);
                }
                break;
            default:
                // The swap starts here, before pieces move, so the swapped pieces begin moving in
                // the same frame.
                if (swapPending) {
                    performSwap(swapFirstSlot, swapSecondSlot, swapDirection);
                }

                // Pieces move and stacks settle before line detection, so findMatches sees this
                // frame's final positions.
                updatePieces(delta);
                settleAll();

                // Lines are found first; handleSwap may discard them or reverse the swap, and
                // processMatches resolves whatever remains.
                hasMatches = findMatches();
                swapInvalid = handleSwap();
                processMatches();

                if (hasMatches || swapInvalid) {
                    listener.onBoardChanged();
                }

                // Refilling runs after resolution so cleared slots are refilled; both steps skip
                // themselves during swaps.
                spawnEntering();
                updateSlots();

                noMovesLeft = resolveBonusPieces();
                // settledFlags[1] holds the previous frame's result, so WAITING needs two idle
                // frames running; a frame that releases a pending piece counts as busy and
                // restarts the wait.
                settledFlags[0] = isBoardIdle();
                if (state == State.SETTLING && settledFlags[0] && settledFlags[1]) {
                    if (bonusEnabled) {
                        // The multiplier is read for praise before score.reset clears it.
                        animator.showPraise(score.getMultiplier());
                    }
                    setState(State.WAITING);
                    score.reset();
                }
                settledFlags[1] = settledFlags[0];
                break;
        }

        // Sounds queued during the frame play once all logic has run.
        Sounds.playQueuedSounds();
    }

    private void updateTimer(float delta) {
        // The timer runs in every state, but entering WAITING sets it to 0, so in WAITING it
        // measures idle time.
        stateTimer += delta;
        if (state == State.WAITING) {
            // Every 4 seconds of idling the MoveFinder's matched pieces wobble as a hint, only
            // outside unfinished tutorials and demos; the timer restarts either way.
            if (stateTimer > 4) {
                if (autoSpawn && (tutorial == null || tutorial.finished) && demo == null) {
                    scratchPieces.clear();
                    for (Piece p : spawner.matched) scratchPieces.add(p);
                    animator.wobblePieces(scratchPieces);
                }
                stateTimer = 0;
            }
        }
    }

    /**
     * Acts only in WAITING and while rotation is enabled. The static orientation is updated before
     * ROTATING so startRotation measures the turn from it.
     */
    private void changeOrientation (int orientation) {
        if (rotationEnabled && state == State.WAITING && orientation != World.orientation) {
            Gdx.app.c("Free Beez", "Changing orientation from " + World.orientation + " to " +
            orientation);
            World.orientation = orientation;
            setState(State.ROTATING);
            debugger.orientChanges++;
        }
    }

    /**
     * Rebuilds piece links for the given orientation: each piece is re-placed at its current
     * position with its links cleared, then each stack is walked from its base slot upward.
     */
    private void updateConnections(int orientation) {
        int n = pieces.size();
        for (int i = 0; i < n; i++) {
            Piece piece = pieces.get(i);
            piece.placeAt(piece.getPosition().d, piece.getPosition().e);
            piece.pieceAbove = null;
            piece.pieceBelow = null;
            // Every piece must sit in a live slot; otherwise the state is logged and an exception
            // stops the game.
            if (piece.occupiedSlot == null || piece.occupiedSlot.inactive) {
                Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR,
                        DebugDumper.describePiece(piece));
                Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR,
                        DebugDumper.describeWorld(this));
                throw new IllegalStateException("updatePieceConnections: occupiedSlot cannot be null " +
                        "or absent.");
            }
        }

        Slot.updateEnterables();

        bottomPiecesNext.clear();

        // Stacks start at slots whose closed flag is set for this orientation and that are open or
        // hold a piece.
        for (int r = 0; r <= 8; r++) {
            for(int c = 0; c <= 8; c++) {
                Slot square = Slot.grid[r][c];
                if (square.closed[orientation] && (square.entryOpen || square.piece != null)) {
                    boolean isBottom = false;
                    Piece lastPiece = null;
                    while (square != null && !square.inactive &&
                            (square.entryOpen || square.piece != null)) {
                        // Each slot's enterable flag is refreshed while the walk passes it.
                        square.enterable = square.isEnterable();

                        if (square.entryOpen || square.piece != null) {
                            // Update connections.
                            if (square.piece != null) {
                                square.piece.setSlot(square.piece.occupiedSlot);
                                // Links the piece to the one found below it in the same stack;
                                // lastPiece stays null past a slot whose entry is not open.
                                square.piece.linkToPieceBelow(lastPiece);
                                lastPiece = square.entryOpen ? square.piece : null;
                                // A piece directly above an empty closed slot becomes a bottom
                                // piece, so settleAll advances it.
                                if (isBottom) {
                                    bottomPiecesNext.add(square.piece);
                                    isBottom = false;
                                }
                            }
                        }
                        else {
                            isBottom = false;
                            lastPiece = null;
                        }

                        // A closed slot holds a bottom piece, or makes the next piece a bottom piece.
                        if (square.closed[orientation]) {
                            if (square.piece != null) {
                                bottomPiecesNext.add(square.piece);
                            }
                            else {
                                isBottom = true;
                            }
                        }

                        // The walk goes on through slots with an open entry; a slot without one
                        // ends this stack.
                        square = square.entryOpen ? square.neighbourSlot(0, false) : null;
                    }
                }
            }
        }
    }

    private void updatePieces (float delta) {
        // Walks backward so that removing the current piece does not skip the next one.
        for (int i = pieces.size() - 1; i >= 0; i--) {
            Piece piece = pieces.get(i);
            if (piece.updateMovement(delta) == Piece.State.ELIMINATED) {
                Gdx.app.c("Free Beez", "updatePieces: Eliminating " + DebugDumper
                        .formatPieceLocation(piece));
                // An eliminated piece leaves every tracking list before it returns to the pool, so
                // no list holds a recycled piece.
                pieces.remove(piece);
                activePieces.remove(piece);
                zPieces.remove(piece);
                stonePieces.remove(piece);
                bottomPiecesNext.remove(piece);
                // List.remove drops only the first occurrence, so a second entry in
                // bottomPiecesNext is logged here.
                if (bottomPiecesNext.contains(piece)) {
                    Gdx.app.b("Free Beez", "updatePieces: bottomPiecesNext still contains " +
                            DebugDumper.formatPieceLocation(piece) + "after removal.");
                }
                pendingEscapes.remove(piece);
                escapePieces.remove(piece);
                pendingPieces.remove(piece);
                bonusPieces.remove(piece);

                // Eliminations after a special clear starts are counted as clears, earlier ones as
                // spawns.
                if (specialClearActive) {
                    debugger.countClear(piece.getType());
                }
                else {
                    debugger.countSpawn(piece.getType());
                }
                piecePool.free(piece);
            }
        }
    }

    private void settleAll() {
        // During a swap only the two swapped pieces advance, so no other stack moves.
        if (state == State.SWAPPING || state == State.UNSWAPPING) {
            swapFirstPiece.advance();
            swapSecondPiece.advance();
        } else {
            boolean growing = true;

            // Each pass walks a snapshot of the bottom pieces and advances each stack from the
            // bottom up; a pass is repeated while any advance returned true.
            while (growing) {
                scratchPieces.clear();
                scratchPieces.addAll(bottomPiecesNext);
                growing = false;
                int n = scratchPieces.size();

                for (int i = 0; i < n; i++) {
                    Piece p = scratchPieces.get(i);
                    while (p != null) {
                        boolean descended = p.advance();
                        if (descended) {
                            growing = true;
                            // Once a piece reports it moved, the rest of its stack waits for the
                            // next pass.
                            break;
                        }

                        p = p.getPieceAbove();
                    }
                }
            }
        }
    }

    private boolean resolveBonusPieces() {
        // Escape pieces start only once no animation is pending, one per frame, taken from the end
        // of the list.
        boolean noMovesLeft = animator.pendingCount == 0;
        if (noMovesLeft && !escapePieces.isEmpty()) {
            for (int i = escapePieces.size() - 1; i >= 0; i--) {
                Piece p = escapePieces.get(i);
                // A queued piece without a slot is skipped and stays in the list.
                if (p.occupiedSlot == null) continue;

                p.startDropIfFlagged();
                escapePieces.remove(p);
                noMovesLeft = false;
                break;
            }
        }
        return noMovesLeft;
    }

    private boolean isBoardIdle() {
        boolean settled = activePieces.isEmpty() && !pieceMoved && stonePieces.isEmpty() &&
                bonusPieces.isEmpty() && zPieces.isEmpty() && animator.activeAnimations == 0;

        // While the board is idle, one pending piece starts dropping and the frame counts as busy,
        // so pending pieces are released one per idle frame.
        if (!pendingPieces.isEmpty() && settled) {
            Piece p = pendingPieces.get(0);
            p.startDropIfFlagged();
            pendingPieces.remove(p);
            settled = false;
        }
        return settled;
    }

    /**
     * Scans every row, then every column, for runs of three or more swappable pieces with the same
     * color, adding one pooled Match per run and returning whether any was found.
     */
    private boolean findMatches () {
        int count;
        boolean found = false;
        for (int r = 0; r <= 8; r++) {
            count = 1;
            // Runs of three must start at index 6 or lower; c advances by the run length, so a run
            // is never reported twice.
            for (int c = 0; c <= 6; c+=count) {
                // An empty slot resets count so the scan moves on by one.
                if (Slot.grid[r][c].piece == null) {
                    count = 1;
                    continue;
                }

                // todo: factor this chunk out to a two-arg canMatch test.
                if (!Slot.grid[r][c].piece.canSwap) {
                    // Pieces that can't be swapped don't start a match.
                    count = 1;
                }
                else {
                    int type = Slot.grid[r][c].piece.colorIndex;
                    boolean b = false;
                    count = 1;
                    // Extends the run while the next slot exists and holds a swappable piece with
                    // the same color; for example pieces at 6, 7 and 8 give count 3 and stop at 9.
                    while (!b) {
                        b = c + count > 8
                                || (Slot.grid[r][c + count].piece == null
                                || !Slot.grid[r][c + count].piece.canSwap
                                || Slot.grid[r][c + count].piece.colorIndex != type);
                        if (!b) {
                            count++;
                        }
                    }
                }

                // Row A A A B from index 0 gives count 3, a horizontal match at 0, and the scan
                // resumes at 3.
                if (count > 2) {
                    Match match = (Match) matchPool.obtain();
                    match.setLine(true, r, c, count);
                    matches.add(match);
                    found = true;
                }
            }
        }

        for (int c = 0; c <= 8; c++) {
            count = 1;
            // Same scan down each column; a piece in both a row and a column run belongs to two
            // Match objects.
            for (int r = 0; r <= 6; r+=count) {
                if (Slot.grid[r][c].piece == null) {
                    count = 1;
                    continue;
                }

                if (!Slot.grid[r][c].piece.canSwap) {
                    // Pieces that can't be swapped don't start a match.
                    count = 1;
                }
                else {
                    int type = Slot.grid[r][c].piece.colorIndex;
                    boolean b = false;
                    count = 1;
                    while (b == false) {
                        b = (r + count > 8
                                || Slot.grid[r + count][c].piece == null
                                || !Slot.grid[r + count][c].piece.canSwap
                                || Slot.grid[r + count][c].piece.colorIndex != type);
                        if (!b) {
                            count++;
                        }
                    }
                }

                if (count > 2) {
                    Match match = (Match) matchPool.obtain();
                    match.setLine(false, r, c, count);
                    matches.add(match);
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * Runs every frame but acts only once the swap movement has ended, when activePieces is empty;
     * it returns true when the swapped pieces merged.
     */
    private boolean handleSwap () {
        boolean matchless = false;
        matchedAfterSwap = false;

        if (state == State.UNSWAPPING) {
            // After a reversed swap settles, links are rebuilt for the restored layout and input
            // reopens.
            if (activePieces.isEmpty()) {
                updateConnections(orientation);
                setState(State.WAITING);
                return matchless;
            }
        }
        else if (state == State.SWAPPING && activePieces.isEmpty()) {
            // Everything's settled, so look for matches and either resolve them, or reverse the
            // swap.

            Boolean swapValid = swapFirstSlot.piece.canMoveTo(swapFirstSlot) &&
                swapSecondSlot.piece.canMoveTo(swapSecondSlot);

            if (swapValid) {
                matchless = swapSecondSlot.piece.mergeWith(swapFirstSlot.piece);
                // A merge discards the line matches found this frame; processMatches does not
                // resolve them, and the next frame finds the lines still standing again.
                if (matchless) {
                    clearMatches();
                }
                matchedAfterSwap = hasMatches;
            }
            else {
                clearMatches();
            }

            // A swap that made a line or a merge is kept: it costs one move unless it is a special
            // swap, and settling follows.
            if (hasMatches || matchless) {
                updateConnections(orientation);
                debugger.movesMade++;
                movedThisTurn = true;
                if (specialSwap) {
                    specialSwap = false;
                    listener.onSwapEnd(true);
                }
                else {
                    movesLeft--;
                }
                setState(State.SETTLING);

                if (tutorial != null && tutorial.showingSteps) {
                    tutorial.retreatHint();

                    // Tutorial steps of type 4 are skipped once such a move succeeds.
                    if (tutorial.currentStep.stepType == 4) {
                        tutorial.skipStep();
                    }
                }
            } else if ((this.specialSwap || this.swapLocked) && swapValid) {
                updateConnections(orientation);
                debugger.movesMade++;
                movedThisTurn = true;
                if (specialSwap) {
                    specialSwap = false;
                    listener.onSwapEnd(true);
                }
                setState(State.SETTLING);
            } else {
                // Otherwise the swap reverses: performSwap runs again on the same slots and
                // direction under UNSWAPPING.
                listener.onSwapStart();
                setState(State.UNSWAPPING);
                performSwap(swapFirstSlot, swapSecondSlot, swapDirection);
            }
        }
        return matchless;
    }

    /**
     * Discards all pending matches.
     */
    private void clearMatches() {
        // Walks backward because each match is removed from the list as it goes.
        for (int i = matches.b - 1; i >= 0; i--) {
            Match m = matches.a(i);
            matches.c(m, true);
            matchPool.free(m);
        }
        // Cleared so later checks in handleSwap and update treat this frame as having no lines.
        hasMatches = false;
    }

    /**
     * Resolves the found matches and counts matched Z pieces.
     */
    private void processMatches () {
        // After a merge only the merged swap pieces count down their hits, since the lines were
        // already discarded.
        if (swapInvalid) {
            if (swapFirstSlot.piece.merged) {
                swapFirstSlot.piece.handleHitCountdown();
            }
            if (swapSecondSlot.piece.merged) {
                swapSecondSlot.piece.handleHitCountdown();
            }
        }
        else {
            // Receives the swap slots and whether the swap made the lines, before the matched
            // pieces are counted.
            Match.resolveMatches(matches, matchPool, swapFirstSlot, swapSecondSlot, swapDirection,
                matchedAfterSwap);

            // Each matched Z piece raises zPiecesMatched, merged pieces count down their hits, and
            // every match returns to the pool.
            for (int i = matches.b - 1; i >= 0; i--) {
                Match m = matches.a(i);
                for (int j = 0; j < m.pieces.b; j++) {
                    Piece p = m.pieces.a(j);
                    if (p.getType() == Piece.Type.Z) {
                        zPiecesMatched++;
                    }

                    if (p.merged) {
                        p.handleHitCountdown();
                    }
                }
                matches.c(m, true);
                matchPool.free(m);
            }
        }
    }

    /**
     * Spawns pieces in entry slots for the rotation that gravity is currently favoring.
     */
    private void spawnEntering () {
        // No pieces enter while a swap is moving.
        if (state == State.SWAPPING || state == State.UNSWAPPING) {
            return;
        }

        for (Slot s : topSlots[orientation]) {
            // Spawns an entering piece at each empty, open top slot of the current orientation
            // that no falling piece is about to reach.
            if (s.piece == null &&
                    s.firstCatchablePiece() == null &&
                    s.entryOpen) {
                Piece caughtPiece = s.visibleStackPiece();
                Piece piece = spawnPieceAt(s, caughtPiece, Piece.State.ENTERING);
                // A piece with nothing below it becomes a bottom piece, so settleAll advances it.
                if (piece.pieceBelow == null) {
                    bottomPiecesNext.add(piece);
                }
            }
        }
    }

    /**
     * Walks each open stack, updating its fill state and filling slots where possible.
     */
    private void updateSlots() {
        if (state == State.SWAPPING || state == State.UNSWAPPING) {
            return;
        }
        for (int r = 0; r <= 8; r++) {
            for (int c = 0; c <= 8; c++) {
                Slot square = Slot.grid[r][c];
                // Walks each stack from its base slot upward, filling slots where possible.
                if (square.closed[orientation] &&
                        square.entryOpen) {
                    while (square != null && !square.inactive &&
                            (square.entryOpen || square.piece != null)) {
                        square.updateFillState();
                        if (square.canBeFilled()) {
                            square.fill();
                        }
                        // A slot still filling ends its stack's walk, so slots above it wait for
                        // the next frame.
                        if (square.filling) {
                            break;
                        }
                        square = square.neighbourSlot(0, false);
                    }
                }
            }
        }
    }

    /**
     * Sets drop flags for entry slots. Required information comes from the current level.
     */
    public void updateSlotFlags() {
        boolean dropsLeft = false;
        // Slot.paused ends up true when any direction has an active drop; the elapsed time resets
        // only when it goes from false to true in this call.
        boolean[] orientationActive = level.getDroppedDirections();

        for (int i = 0; i < 4; i++) {
            if (!Slot.paused && orientationActive[i]) {
                Slot.paused = true;
                Slot.elapsedTime = 0;
            }
            // For example {false, true, false, false} with paused false resets elapsedTime, and
            // paused ends true.
            dropsLeft = orientationActive[i] ? true : dropsLeft;

            for (Slot s : bottomSlots[i]) {
                // Bottom slots are marked for drops only in active directions and only when their
                // entry is open.
                s.marked[i] = orientationActive[i] && s.entryOpen;
            }
        }
        Slot.paused = dropsLeft;
    }

    /**
     * ESCAPE and DROP pieces get color -1 and use their info object, which must be non-null for
     * those types. Z takes its color from zInfo.colorIndex. Other types keep a color of 0 or more, or
     * get a random one from colorIndices. escapesUsed and dropsUsed also count pieces placed by
     * init.
     */
    public Piece spawnPiece (Slot slot, Piece pieceBelow, Piece.State state, Piece.Type type, int color,
                             CellState escapeInfo, DropInfo dropInfo, ZInfo zInfo) {
        switch (type) {
            case ESCAPE:
                escapesUsed++;
                color = -1;
                escapeInfo.active = true;
                break;
            case DROP:
                dropsUsed++;
                color = -1;
                dropInfo.active = false;
                dropInfo.locked = true;
                // Drop flags are refreshed right after this drop's info is locked.
                updateSlotFlags();
                break;
            case Z:
                color = zInfo.colorIndex;
                break;
            default :
                // A negative color picks a random entry of colorIndices, so the result is always a
                // palette color.
                color = color < 0 ? colorIndices[random.nextInt(colorIndices.length)] : color;
        }

        Piece p = (Piece) piecePool.obtain();
        Gdx.app.c("Free Beez", "Creating " + DebugDumper.formatPieceLocation(p) + " with pB " +
        DebugDumper.formatPieceLocation(pieceBelow));
        // A pooled piece is reinitialized with every field passed in here.
        p.initialize(color, type, pieceBelow, slot, this, state, pieceListener, escapeInfo, dropInfo,
                zInfo);
        pieces.add(p);
        // A new piece always counts as active and advances once right away.
        activePieces.add(p);
        p.advance();
        return p;
    }


    /**
     * Spawns a new piece at the slot, taken from the slot's pending pieces or from the level's
     * drops when available.
     *
     * @param slot The location to spawn at.
     * @param pu The piece that this location catches.
     * @return The spawned piece.
     */
    public Piece spawnPieceAt (Slot slot, Piece pu, Piece.State state) {
        int color = -1;
        Piece.Type type = Piece.Type.NORMAL;
        DropInfo drop = null;

        // Queued spawns for the current orientation come first: the first one is removed, and its
        // value picks a color through colorIndices.
        if (slot.pendingPieces != null && slot.pendingPieces[orientation] != null &&
               slot.pendingPieces[orientation].b > 0) {
            PieceSpawn p = slot.pendingPieces[orientation].a(0);
            slot.pendingPieces[orientation].b(0);
            type = p.pieceType;
            color = colorIndices[p.value];
        }
        else if (slot.marked[orientation]) {
            drop = level.findDropForDirection(orientation);
            if (drop != null) {
                type = Piece.Type.DROP;
            }
        }



        // Escape and Z info are never supplied here, so only the NORMAL, DROP and queued types
        // come from this path.
        return spawnPiece(slot, pu, state, type, color, null, drop, null);
    }

    /**
     * Turns one normal piece into the given type and sets its destroy direction; returns false
     * when no normal piece exists.
     */
    public boolean applyPieceBooster(Piece.Type type) {
        boolean spawned = false;
        Piece p = findNormalPiece();
        if (p != null) {
            p.transformTo(type,false );
            p.setDestroyDir(type);
            spawned = true;
        }
        return spawned;
    }

    public Piece findNormalPiece() {
        // Requires pieces to be non-empty, since Random.nextInt rejects a bound of 0. It scans
        // from a random offset and wraps: with 5 pieces and offset 3 it checks 3, 4, 0, 1, 2.
        int offs = random.nextInt(pieces.size());
        for (int i = 0; i < pieces.size(); i++) {
            Piece p = pieces.get((i + offs) % pieces.size());
            if (p.getType() == Piece.Type.NORMAL) {
                return p;
            }
        }
        return null;
    }

    public void trySwap(Slot slot1, Slot slot2, int direction) {
        // Both pieces must be at rest, the slots must be neighbours under both lookups, and each
        // piece must be able to leave toward the other, the second using (direction + 2) % 4, so
        // direction 3 checks 1.
        int invDir = Rotation.inverseRotateIndex(direction);
        if (slot1.piece != null && slot2.piece != null &&
                slot1.piece.state == Piece.State.NORMAL && slot2.piece.state == Piece.State.NORMAL &&
                slot1.neighbourSlot(invDir, true) == slot2 &&
                slot1.neighbourSlot(invDir, false) == slot2 &&
                slot1.piece.canExitToward(slot1, direction) &&
                slot2.piece.canExitToward(slot2, (direction + 2) % 4)) {
            // Only records the request; the next update runs performSwap.
            setState(State.SWAPPING);
            this.swapFirstSlot = slot1;
            this.swapSecondSlot = slot2;
            this.swapDirection = direction;
            this.swapPending = true;
        }
    }

    private void performSwap(Slot slot1, Slot slot2, int direction) {
        swapPending = false;
        swapDirection = direction;
        swapFirstPiece = slot1.piece;
        swapSecondPiece = slot2.piece;
        // Each piece starts toward the other's slot, then loses its catch and teleport targets and
        // leaves its old slot.
        swapSecondPiece.startSwap(slot1, 20, 0);
        swapFirstPiece.startSwap(slot2, 20, 0);
        swapFirstPiece.state = Piece.State.SWAPPING;
        swapSecondPiece.state = Piece.State.SWAPPING;

        swapFirstPiece.catchSlot = null;
        swapSecondPiece.catchSlot = null;

        swapFirstPiece.teleportSlot = null;
        swapSecondPiece.teleportSlot = null;

        swapFirstPiece.releaseSlot();
        swapSecondPiece.releaseSlot();
    }

    public void onTouchDown (float screenX, float screenY, int pointer) {
        // Maps positions in 0 to 1 onto the board's -4.5 to 4.5 range; 0.75 becomes 2.25.
        touchPosition.d = (screenX - 0.5f) * 9;
        touchPosition.e = (screenY - 0.5f) * 9;
        if (bounds.contains(touchPosition)) {
            // Unless in tilt mode, the point is turned by the orientation so that taps hit the
            // right cell however the board is shown.
            if (!Settings.tiltMode) {
                Rotation.rotateByTurns(touchPosition, orientation);
            }

            if (state == State.SLOT_HIT) {
                Slot target = Slot.slotAt(touchPosition);
                // In SLOT_HIT a tap on an active, unarmed slot without an escape or stone piece
                // sends a bee, counts as a move and settles the board.
                if (!target.inactive && !target.armed && (target.piece == null ||
                        (target.piece.getType() != Piece.Type.ESCAPE &&
                                target.piece.getType() != Piece.Type.STONE))) {
                    Sounds.SoundEnum.BEE_ATTACK.play();
                    setState(State.SETTLING);
                    movedThisTurn = true;
                    animator.flyBee(null, target, null, 0, 5, true);
                    listener.onSlotHit();
                }
            }
            else {
                // Any other tap starts a drag for this pointer; this runs even while input is
                // disabled, but onDrag checks inputEnabled.
                dragConsumed[pointer] = false;
                dragStart[pointer].a(touchPosition);
            }
        }
    }

    public void onDrag (Vector3 point, int pointer) {
        if (!inputEnabled || !started) {
            return;
        }


        // Overwrites the caller's point with board coordinates, using the same scaling as
        // onTouchDown.
        point.a = (point.a - 0.5f) * 9;
        point.b = (point.b - 0.5f) * 9;

        if (bounds.contains(dragStart[pointer])) {
            dragDelta.a(point.a, point.b);
            if (!Settings.tiltMode) {
                Rotation.rotateByTurns(dragDelta, orientation);
            }
            // dragDelta becomes the drag's offset from its start, in board units after the
            // orientation turn.
            dragDelta.b(dragStart[pointer]);
            // A move of more than 0.4 units on d takes priority over e; for example d = 0.5 and e
            // = 0.9 swaps along d.
            if (Math.abs(dragDelta.d) > 0.4f) {

                if (!dragConsumed[pointer]) {
                    dragConsumed[pointer] = true;
                    Slot slot = Slot.slotAt(dragStart[pointer]);
                    if (slot != null) {
                        // Positive d swaps with gridY + 1 in direction 3 and negative d with gridY
                        // - 1 in direction 1; edge slots have no neighbour beyond the border.
                        if (dragDelta.d > 0 && slot.gridY < 8) {
                            trySwap(slot, Slot.grid[slot.gridX][slot.gridY + 1], 3);
                        } else if (dragDelta.d < 0 && slot.gridY > 0) {
                            trySwap(slot, Slot.grid[slot.gridX][slot.gridY - 1], 1);
                        }
                    }
                }
            } else if (Math.abs(dragDelta.e) > 0.4f) {
                if (!dragConsumed[pointer]) {
                    dragConsumed[pointer] = true;
                    Slot slot = Slot.slotAt(dragStart[pointer]);
                    if (slot != null) {
                        // Positive e swaps with gridX + 1 in direction 0 and negative e with gridX
                        // - 1 in direction 2.
                        if (dragDelta.e > 0 && slot.gridX < 8) {
                            trySwap(slot, Slot.grid[slot.gridX + 1][slot.gridY], 0);
                        } else if (dragDelta.e < 0 && slot.gridX > 0) {
                            trySwap(slot, Slot.grid[slot.gridX - 1][slot.gridY], 2);
                        }
                    }
                }
            }
        }
    }

    public void init() {
        int i;
        int j;

        // Slot code reaches this world through the static field, and slots start unpaused.
        Slot.world = this;
        Slot.paused = false;

        // Initialize decks.
        for (i = 0, j = level.decks.b; i < j; i++) {
            DirectionDeck d = level.decks.a(i);
            d.slot.deck = d;
            d.slot.blockEntry2(false);
        }

        // Initialize shuffle bags.
        for (i = 0, j = level.shuffleBags.b; i < j; i++) {
            ShuffleBag s = level.shuffleBags.a(i);
            s.owner.entryLock = s;
            s.owner.blockEntry2(false);
        }

        // Collect button locations.
        for (int r = 0; r <= 8; r++) {
            for (int c = 0; c <= 8; c++) {
                Slot sq = Slot.grid[r][c];

                for (int b = 0; b < 4; b++) {
                    if (sq.entryBlocked[b]) {
                        topSlots[b].add(sq);
                    }
                    if (sq.unlocked[b]) {
                        bottomSlots[b].add(sq);
                    }
                }
            }
        }

        Slot.updateEnterables();

        if (initialPieces != null) {
            Slot.flipped = false;
            for (i = 0; i < initialPieces.b; i++) {
                Array<PieceSpawn> p = initialPieces.a(i);
                // The first spawn's group chooses which orientation's queue this list becomes; a
                // later list for the same slot and group replaces it.
                int gravity = p.a(0).group;
                Slot sq = p.a(0).square;
                if (sq.pendingPieces == null) {
                    sq.pendingPieces = new Array[4];
                }
                sq.pendingPieces[gravity] = p;
            }
        }

        // Add starting pieces.
        if (initialSlots != null) {
            for (i = 0, j = initialSlots.b; i < j; i++) {
                PieceSpawn p = initialSlots.a(i);
                // Negative layout values pass through, so spawnPiece gives those pieces random
                // colors.
                Piece created = spawnPiece(p.square, null, Piece.State.NORMAL,
                        p.pieceType,p.value >= 0 ? colorIndices[p.value]: p.value,
                        null, null, null);
                created.setLevel(p.delay);
                // spawned keeps resolveBoard from recoloring layout pieces; it is cleared again
                // after recoloring.
                created.spawned = true;
                created.linkToSlot(p.square);
            }
        }

        // Add escape pieces.
        for (i = 0, j = level.cells.b; i < j; i++) {
            CellState s = level.cells.a(i);
            // Only cells with horizontal set get an escape piece at the start; the others are
            // filled later from WAITING.
            if (s.horizontal) {
                Slot sq = s.owner;
                spawnPiece(sq, null, Piece.State.NORMAL, Piece.Type.ESCAPE, -1, s, null, null)
                        .linkToSlot(sq);
            }
        }
        // Add drop pieces.
        for (i = 0, j = level.drops.b; i < j; i++) {
            DropInfo d = level.drops.a(i);
            if (d.active) {
                Slot sq = Slot.grid[d.gridX][d.gridY];
                spawnPiece(sq, null, Piece.State.NORMAL, Piece.Type.DROP, -1, null, d, null)
                        .linkToSlot(sq);
            }
        }
        // Add Z pieces.
        for (i = 0, j = level.zInfos.b; i < j; i++) {
            ZInfo z = level.zInfos.a(i);
            if (z.locked) {
                Slot sq = Slot.grid[z.gridX][z.gridY];
                spawnPiece(sq, null, Piece.State.NORMAL, Piece.Type.Z, -1, null, null, z).linkToSlot
                        (sq);
            }
        }

        // Boosters go onto active, empty, unblocked slots, one piece per listed type while slots
        // and count remain, each piece with a random level from 0 to 3.
        int boosterCount;
        if (level.boosters != null) {
            boosterCount = level.boosters.size();
        }
        else {
            boosterCount = 0;
        }

        if (boosterCount > 0) {
            Array<Slot> emptySlots = new Array<Slot>();
            for (int r = 0; r <= 8; r++) {
                for (int c = 0; c <= 8; c++) {
                    Slot slot = Slot.grid[r][c];
                    if (!slot.inactive && slot.piece == null && slot.getBlockLevel() <= 0 ) {
                        emptySlots.add(slot);
                    }
                }
            }
            emptySlots.e();

            for (int p = 0; p < boosterCount; p++) {
                Boosters.Booster booster = level.boosters.get(p);
                Piece.Type[] boosters = booster.getPieceTypes();
                boolean spawnedBooster = true;
                if (boosters != null) {
                    for (int b = 0; b < boosters.length; b++) {
                        if (emptySlots.b > 0 && booster.getCount() > 0) {
                            Slot slot = emptySlots.a();
                            Piece pc = spawnPiece(slot, null, Piece.State.NORMAL, boosters[b], -1,
                                    null, null, null);
                            pc.setLevel(random.nextInt(4));
                            pc.linkToSlot(slot);
                        } else {
                            spawnedBooster = false;
                        }
                    }
                }
                else if (booster == Boosters.Booster.MOVES_3) {
                    // the booster isn't spawnable, add to moves instead.
                    if (booster.getCount() > 0) {
                        movesLeft += 3;
                    } else {
                        spawnedBooster = false;
                    }
                }

                // A booster's count drops by one once per level, not once per piece, and stays
                // unchanged when any of its pieces could not be placed.
                if (spawnedBooster) {
                    booster.addCount(-1);
                }
            }
        }

        // Add regular pieces.
        for (int r = 0; r <= 8; r++) {
            for (int c = 0; c <= 8; c++) {
                Slot sq = Slot.grid[r][c];
                if (!sq.closed[0]) {
                    continue;
                }

                while (sq != null && !sq.inactive) {
                    if (!sq.armed && sq.getBlockLevel() <= 0 && sq.deck == null &&
                            sq.entryLock == null && !sq.pinned) {
                        Piece spawned_piece = null;
                        // The base slot's piece, new or already placed, is added to
                        // bottomPiecesNext.
                        if (sq.closed[0]) {
                            // Spawning bottom piece. Populate the initial active set.
                            if (sq.piece == null) {
                                spawned_piece = spawnPieceAt(sq, null, Piece.State.NORMAL);
                                spawned_piece.linkToSlot(sq);
                            }
                            else {
                                spawned_piece = sq.piece;
                            }
                            bottomPiecesNext.add(spawned_piece);
                        }
                        else if (sq.piece == null) {
                            // Higher slots spawn on the piece in neighbourSlot(2, true), or link
                            // an existing piece to it.
                            spawned_piece = spawnPieceAt(sq, sq.neighbourSlot(2,
                                    true).piece, Piece.State.NORMAL);
                            spawned_piece.linkToSlot(sq);
                        }
                        else {
                            sq.piece.linkToPieceBelow(sq.neighbourSlot(2,
                                    true).piece);
                        }
                    }

                    sq = sq.neighbourSlot(0, false);
                }
            }
        }

        spawner = new MoveFinder();
        stateTimer = 0;

        // Its result is not checked here; the first WAITING entry reshuffles if no move exists.
        resolveBoard();

        if (initialSlots != null) {
            for (i = 0, j = initialSlots.b; i < j; i++) {
                PieceSpawn p = initialSlots.a(i);
                p.square.piece.spawned = false;
            }
        }

        // Links are rebuilt once colors are final, and stack tracking starts only after that.
        updateConnections(orientation);
        Slot.trackStacks = true;
    }

    /**
     * Matched pieces not placed by the level are recolored rather than removed; this can create new matches, which is why
     * the caller loops.
     */
    private void clearMatchesNow() {
        for (int i = matches.b - 1; i >= 0; i--) {
            Match m = matches.a(i);
            for (int j = 0; j < m.pieces.b; j++) {
                if (!m.pieces.a(j).spawned) {
                    randomizeColor(m.pieces.a(j));
                }
            }
            matches.c(m, true);
            matchPool.free(m);
        }
    }

    private boolean resolveBoard () {
        boolean matchless;
        int count = 100;
        matchless = false;

        // Makes up to 100 attempts: recolor every piece not placed by the level, break lines by
        // recoloring their pieces, and stop once a move exists. Returns false after 100 failed
        // attempts.
        while (!matchless && --count >= 0) {
            // Recolor every piece that wasn't placed by the level.

            for (int r = 0; r <= 8; r++) {
                for (int c = 0; c <= 8; c++) {
                    if (Slot.grid[r][c].piece != null && !Slot.grid[r][c].piece.spawned) {
                        randomizeColor(Slot.grid[r][c].piece);
                    }
                }
            }

            int matchCount = 100;
            // Up to 100 rounds of recoloring; a line made only of layout pieces cannot be broken,
            // so such a board uses up this budget.
            while (findMatches() && --matchCount >= 0) {
                clearMatchesNow();
            }
            // Frees the Match objects left by the last findMatches call when the budget ran out.
            clearMatches();

            // matchCount is still 0 or more only when the last scan found no line.
            if (matchCount >= 0) {
                matchless = spawner.hasAnyMove();
            }
        }
        return matchless;
    }

    public void randomizeColor(Piece p) {
        p.colorIndex = colorIndices[random.nextInt(colorIndices.length)];
    }

    private void updateLevelClear(float delta) {
        replaceTimer -= delta;

        // The tweens started on entering REPLACING_PIECES get 0.6 s; then the board is recolored
        // once and every piece gets a second 0.6 s tween.
        if (!replacementsDone && replaceTimer < 0) {
            if (!resolveBoard()) {
                // If no line-free board with a move turns up, the level fails.
                setState(State.LEVEL_FAILED_NO_POSSIBLE_MOVES);
                return;
            }
            debugger.pieceReplacements++;
            replacementsDone = true;
            for (Piece p : pieces) {
                Tween.a(p, 7, 0.6f).a(1f, 1f).start(tweenManager);
            }
        }

        // WAITING follows 1.2 s after entry and may reshuffle again if there is still no move.
        if (replaceTimer < -0.6f) {
            setState(State.WAITING);
        }
    }

    private void startRotation() {
        rotationPending = true;
        if (!rotationBegun) {
            Gdx.app.c("Free Beez", "Rotation begun.");
            rotationBegun = true;
            rotationFinished = false;

            // Signed turn distance in quarter turns, kept in [-2, 2): going from 0 to 3 gives 3,
            // then -1, one turn the other way.
            rotationVector.d = orientation - rotationOffset;
            if (rotationVector.d >= 2) {
                rotationVector.d -= 4;
            }
            else if (rotationVector.d < -2) {
                rotationVector.d += 4;
            }

            if (tutorial != null && tutorial.showingSteps) {
                tutorial.hideHighlights();
            }

            // The tween lasts 1.3 s for a half turn (|d| above 1.5) and 0.8 s otherwise.
            Tween tween = Tween.a(rotationVector, 1,
                    Math.abs(rotationVector.d) > 1.5f ? 1.3f : 0.8f).d(0).a(aurelienribon.tweenengine.a.a.b);
            tween.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    rotationOffset = orientation;
                    // If another orientation was requested during the turn, WAITING is entered and
                    // a new rotation starts from here.
                    if (orientation != targetOrientation) {
                        setState(State.WAITING);
                        changeOrientation(targetOrientation);
                    }
                    else {
                        rotationFinished = true;
                        // Links are rebuilt for the new gravity before the board settles.
                        updateConnections(orientation);
                        if (tutorial != null && tutorial.showingSteps) {
                            tutorial.endStep(true, pieces, spawner);
                            tutorial.retreatHint();
                        }
                        setState(State.SETTLING);
                    }

                }
            });
            tween.start(tweenManager);

            Gdx.app.c("Free Beez", "Rotation tween begun.");
        }

        // Offset is orientation minus the remaining distance, kept in [0, 4): orientation 3 with d
        // = -0.5 gives 3.5.
        rotationOffset = orientation - rotationVector.d;

        if (rotationOffset >= 4) {
            rotationOffset -= 4;
        }
        else if (rotationOffset < 0) {
            rotationOffset += 4;
        }

        if (tutorial != null) {
            tutorial.updateArrowRotation();
        }
    }

    public void setState(State state) {
        // Setting the current state again does nothing; leaving WAITING, or the first call, calls
        // setBusy(false).
        if (this.state != state) {
            if (this.state == State.WAITING || this.state == null) {
                listener.setBusy(false);
            }

            this.state = state;
            Gdx.app.c("Free Beez", "Changing state to " + state.toString());

            switch (state) {
                case ROTATING:
                    gravity = -25f;
                    inputEnabled = false;
                    rotationBegun = false;
                    break;
                case REPLACING_PIECES:
                    gravity = -25f;
                    inputEnabled = false;
                    for (Piece p : pieces) {
                        if (p.getType() != Piece.Type.ESCAPE) {
                            Tween.a(p, 7, 0.6f).a(0f, 0f).start(tweenManager);
                        }
                    }
                    replaceTimer = 0.6f;
                    replacementsDone = false;
                    break;
                case LEVEL_CLEARED_BONUS:
                    gravity = -25f;
                    bonusEnabled = false;
                    inputEnabled = false;
                    bonusShown = true;
                    break;
                case WAITING:
                    gravity = -25f;
                    inputEnabled = true;

                    for (int i = 0; i < dragConsumed.length; i++) {
                        dragConsumed[i] = true;
                    }

                    // Records whether a move ended this turn before the flag is cleared, for the
                    // tutorial hint below.
                    boolean wasSettling = movedThisTurn;
                    // With no move or rotation this turn, only a level already clearing acts:
                    // solid pieces left mean another special clear, then the bonus once, then
                    // LEVEL_CLEARED. Demo mode skips the first two.
                    if (!movedThisTurn && !rotationFinished) {
                        if (levelClearing) {
                            if (!demoMode && hasSpecialPieces()) {
                                setState(State.LEVEL_CLEARED_SPECIAL_PIECE_CLEAR);
                            }
                            else if (!demoMode && !bonusShown) {
                                setState(State.LEVEL_CLEARED_BONUS);
                            }
                            else {
                                setState(State.LEVEL_CLEARED);
                            }
                        }
                    }
                    else {
                        if (movedThisTurn) {
                            // A move that brings movesLeft to exactly turnDelay raises
                            // maxSpawnCount by one.
                            if (movesLeft == level.turnDelay) {
                                level.maxSpawnCount++;
                            }
                        }
                        movedThisTurn = false;
                        rotationFinished = false;
                        // Tutorial steps with lockRotation skip the level goal checks.
                        boolean example = tutorial != null && tutorial.currentStep
                                .lockRotation;
                        if (!example) {
                            switch (level.type) {
                                case ESCAPE:
                                    if (level.countTriggeredCells() >= level.cells.b) {
                                        setState(State.LEVEL_CLEARED_SPECIAL_PIECE_CLEAR);
                                    }
                                    else if (movesLeft <= 0) {
                                        setState(State.LEVEL_FAILED_OUT_OF_MOVES);
                                    }
                                    else {
                                        // Escape pieces are spawned while escapesUsed is below
                                        // maxSpawnCount and the level still has a free escape cell.
                                        // Each spawn raises escapesUsed.
                                        boolean spawned = false;
                                        // Each spawn raises escapesUsed, so the loop ends at the
                                        // cap or when no free cell remains; with cap 3 and 1 used,
                                        // two pieces spawn.
                                        while (!spawned) {
                                            if (escapesUsed < level.maxSpawnCount) {
                                                CellState cell = level.findFreeCell();
                                                if (cell != null) {
                                                    listener.onMove();
                                                    Slot sq = cell.owner;

                                                    Piece escape = spawnPiece(sq, sq.visibleStackPiece
                                                            ()
                                                            , Piece.State.NORMAL, Piece.Type
                                                            .ESCAPE, -1, cell, null, null);
                                                    if (escape.pieceBelow == null) {
                                                        bottomPiecesNext.add(escape);
                                                    }
                                                    // Later calls in this loop find SETTLING already set
                                                    // and do nothing.
                                                    setState(State.SETTLING);
                                                }
                                                else {
                                                    spawned = true;
                                                }
                                            }
                                            else {
                                                spawned = true;
                                            }
                                        }
                                    }
                                    break;

                                case POINTS:
                                    // Points levels are judged only when moves run out, against
                                    // the first threshold.
                                    if (movesLeft <= 0) {
                                        if (score.getScore() >= this.level.scoreThresholds[0]) {
                                            setState(State.LEVEL_CLEARED_SPECIAL_PIECE_CLEAR);
                                        }
                                        else {
                                            setState(State.LEVEL_FAILED_OUT_OF_MOVES);
                                        }
                                    }
                                    break;

                                case SMOKE:
                                    if (remainingSmoke <= 0) {
                                        setState(State.LEVEL_CLEARED_SPECIAL_PIECE_CLEAR);
                                    }
                                    else if (movesLeft <= 0) {
                                        setState(State.LEVEL_FAILED_OUT_OF_MOVES);
                                    }
                                    break;

                                case Z_MATCH:
                                    if (zPiecesMatched >= level.zInfos.b) {
                                        setState(State.LEVEL_CLEARED_SPECIAL_PIECE_CLEAR);
                                    }
                                    else if (movesLeft <= 0) {
                                        setState(State.LEVEL_FAILED_OUT_OF_MOVES);
                                    }
                                    break;

                                case VAULT:
                                    if (level.countEmptyDecks() >= level.decks.b) {
                                        setState(State.LEVEL_CLEARED_SPECIAL_PIECE_CLEAR);
                                    }
                                    else if (movesLeft <= 0) {
                                        setState(State.LEVEL_FAILED_OUT_OF_MOVES);
                                    }
                                    break;

                                case PIECE_DROP:
                                    int[] counts = level.countPendingDrops();
                                    // Clears once counts[4] from countPendingDrops reaches zero;
                                    // otherwise, below the cap, activates the next drop and
                                    // refreshes slot flags.
                                    if (counts[4] <= 0) {
                                        setState(State.LEVEL_CLEARED_SPECIAL_PIECE_CLEAR);
                                    }
                                    else if (movesLeft <= 0) {
                                        setState(State.LEVEL_FAILED_OUT_OF_MOVES);
                                    }
                                    else if (dropsUsed < level.maxSpawnCount && level.activateNextDrop()) {
                                        updateSlotFlags();
                                    }
                                    break;
                            }
                        }
                    }
                    // The idle hint timer restarts on every WAITING entry, even one that leaves at
                    // once.
                    stateTimer = 0f;
                    // The nested setState calls above may have left WAITING, so tutorial steps and
                    // the no-move reshuffle run only if still waiting.
                    if (this.state == State.WAITING) {
                        if (tutorial != null && tutorial.showingSteps) {
                            if (wasSettling) {
                                tutorial.advanceHint();
                            }
                            if (tutorial.stepFinished) {
                                tutorial.startStep(pieces, spawner);
                            }
                        }
                        // Reshuffles when no move exists, unless a shown tutorial step has
                        // skipCheck set.
                        if ((tutorial == null || !tutorial.showingSteps || !tutorial.currentStep.skipCheck) && !spawner.hasAnyMove()) {
                            setState(State.REPLACING_PIECES);
                        }
                    }
                    // Busy is reported only when the transition really ends in WAITING.
                    if (this.state == State.WAITING) {
                        listener.setBusy(true);
                    }
                    break;
                case SWAPPING:
                    // Gravity is off during a swap, so only the swapped pieces move.
                    gravity = 0;
                    inputEnabled = false;
                    break;
                case UNSWAPPING:
                    gravity = 0;
                    inputEnabled = false;
                    break;
                case SETTLING:
                    gravity = -25f;
                    inputEnabled = false;
                    break;
                case LEVEL_CLEARED_SPECIAL_PIECE_CLEAR:
                    gravity = -25;
                    bonusEnabled = false;
                    inputEnabled = false;
                    levelClearing = true;
                    specialClearActive = true;
                    // Records a win at once; demo mode, or a board with no solid pieces, goes
                    // straight back to WAITING, which then continues the clear sequence.
                    debugger.markFinished(true, score.getScore());
                    if (demoMode || !markEscapes()) {
                        setState(State.WAITING);
                    }
                    break;
                case LEVEL_CLEARED:
                    gravity = 0;
                    bonusEnabled = false;
                    inputEnabled = false;

                    // compute stars earned
                    if (score.getScore() >= this.level.scoreThresholds[2]) {
                        starsEarned = 3;
                    }
                    else if (score.getScore() >= this.level.scoreThresholds[1]) {
                        starsEarned = 2;
                    }
                    else if (score.getScore() >= this.level.scoreThresholds[0]) {
                        starsEarned = 1;
                    }

                    debugger.stars = starsEarned;
                    debugger.recordScore(score.getScore());
                    break;

                case LEVEL_FAILED_OUT_OF_MOVES:
                case LEVEL_FAILED_NO_POSSIBLE_MOVES:
                    gravity = 0;
                    bonusEnabled = false;
                    inputEnabled = false;

                    // Records a loss with the final score; input stays off.
                    debugger.markFinished(false, score.getScore());
                    break;
            }
        }
    }

    /**
     * Queues all solid-type pieces and flags them to drop.
     * @return TRUE if any pieces were queued.
     */
    private boolean markEscapes() {
        boolean hasEscape = false;
        for (int i = 0; i < pieces.size(); i++) {
            Piece p = pieces.get(i);
            // Solid pieces get canDrop set; resolveBonusPieces releases them one at a time.
            if (p.isSolidType()) {
                escapePieces.add(p);
                p.canDrop = true;
                hasEscape = true;
            }
        }
        return hasEscape;
    }

    private boolean hasSpecialPieces() {
        boolean hasSpecial = false;
        for (int i = 0; i < pieces.size(); i++) {
            Piece p = pieces.get(i);
            // Same test as markEscapes, but nothing is queued.
            if (p.isSolidType()) {
                hasSpecial = true;
                break;
            }
        }
        return hasSpecial;
    }

    private int[] shuffleColors(int count) {
        int[] colors = {0,1,2,3,4,5};


        // Fisher-Yates shuffle of the six colors, then the first count are kept; count must be 0
        // to 6, since arraycopy throws otherwise.
        for (int i = colors.length; i > 1; i--) {
            int pick = random.nextInt(i);
            int temp = colors[i - 1];
            colors[i - 1] = colors[pick];
            colors[pick] = temp;
        }

        int[] result = new int[count];
        System.arraycopy(colors, 0, result, 0, count);
        return result;
    }

    /**
     * Wipes the board and reinitialises for a new level.
     * Allows board allocations to be retained between levels.
     */
    public void reset(Level level) {
        // Pieces return to the pool before the lists are cleared, so storage is reused for the
        // next level.
        for (int i = pieces.size() - 1; i >= 0; i--) {
            piecePool.free(pieces.get(i));
        }
        pieces.clear();
        matchPool.freeAll(matches);
        matches.d();
        for(int i = 0; i < 4; i++) {
            topSlots[i].d();
            bottomSlots[i].d();
        }
        activePieces.clear();
        scratchPieces.clear();
        bottomPiecesNext.clear();
        pendingPieces.clear();
        escapePieces.clear();
        bonusPieces.clear();
        zPieces.clear();
        stonePieces.clear();
        pendingEscapes.clear();
        for (int i = 0; i < 10; i++) {
            dragStart[i].a(-1, -1);
            dragConsumed[i] = true;
        }
        score = new ScoreKeeper();
        orientation = 0;
        rotationOffset = 0;
        Slot.trackStacks = false;
        this.level = level;
        this.rotationEnabled = level.rotationEnabled;
        colorIndices = shuffleColors(level.colorCount);
        movesLeft = level.moveLimit;
        // Every per-level counter returns to 0.
        zPiecesMatched = escapesUsed = dropsUsed = starsEarned = 0;
        levelBonus = null;
        movedThisTurn = false;
        levelClearing = false;
        bonusShown = false;
        // reset always leaves demo mode and uses a shuffled palette; a tutorial from the
        // constructor stays in use.
        demoMode = false;
        bonusEnabled = tutorial == null || tutorial.showRotateButtons;

        if (tutorial != null) {
            initialSlots = tutorial.canMove ? tutorial.tileGrid : level.initialSlots;
            initialPieces = tutorial.tileGridLayers;
        }
        else {
            initialSlots = level.initialSlots;
        }
        // init rebuilds the board; debugger is then replaced, named by the new level's number.
        init();
        setState(State.SETTLING);

        debugger = new LevelStats(level.number, level.moveLimit, level.cells.b);
        specialClearActive = false;
    }
}
