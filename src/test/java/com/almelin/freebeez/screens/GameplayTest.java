/*
 * Plays a level through the real touch path. open() launches AndroidLauncher, waits for the main
 * menu, sets GameScreen on the game and presses Start. prepare() recolours the normal pieces so
 * that no match exists and finds a centre (r, c) with room for shapes. paint() gives chosen slots
 * the free colour, and drag() or swap() makes the move by screen pixels, while settle() runs real
 * time until the board is idle again. open() sets launcher, screen and world for every helper, and
 * prepare() sets paintColour, r and c, so prepare() must run again before each paint() once the
 * board has changed.
 */
package com.almelin.freebeez.screens;

import static com.almelin.freebeez.android.StartGame.field;
import static com.almelin.freebeez.android.StartGame.find;
import static com.almelin.freebeez.android.StartGame.frames;
import static com.almelin.freebeez.android.StartGame.menuRunning;
import static com.almelin.freebeez.android.StartGame.run;
import static com.almelin.freebeez.android.StartGame.screen;
import static com.almelin.freebeez.World.State.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.almelin.freebeez.*;
import com.almelin.freebeez.Piece.Type;
import com.almelin.freebeez.android.AndroidLauncher;
import com.almelin.freebeez.android.StartGame;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.widgets.*;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level: GameScreen opened as the level select opens it, played by touches on its stages. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
    /** A board without walls or demo: rows 1-7 whole, a bee at row 4 column 7. */
    private static final int LEVEL = 5;
    private AndroidLauncher launcher;
    private GameScreen screen;
    private World world;
    /**
     * paintColour is the one colour prepare() kept off the normal pieces, and (r, c) is the centre
     * it found. The tests' offsets such as (r, c - 2) rely on both.
     */
    private int paintColour, r, c;

    @Before
    public void reset() {
        // Both are static, so each test starts with no progress loaded and the board unturned,
        // whatever the previous test left.
        Progress.current = null;
        World.orientation = 0;
    }

    @Test
    public void touchSwapClearsTheMatchScoresAndSpendsAMoveAndAFruitlessSwapIsUndone() {
        open();
        int moves = world.movesLeft;
        prepare();
        // The two pieces left of (r, c) and the one below it are recorded before the swap, so that
        // the clear can be checked piece by piece.
        Set<Piece> line = new HashSet<>(Arrays.asList(Slot.grid[r][c - 2].piece, Slot.grid[r][c - 1].piece, Slot.grid[r + 1][c].piece));
        // After painting, dragging (r + 1, c) onto (r, c) puts a third piece of the free colour
        // beside (r, c - 2) and (r, c - 1), making a line of three in row r.
        paint(r + 1, c, r, c - 2, r, c - 1);
        drag(r + 1, c, r, c);
        Set<Piece> cleared = new HashSet<>();
        // DESTROYING is a passing state, so it is sampled every 0.02 s while the board settles. At
        // most 600 steps are run.
        for (int i = 0; i < 600 && !idle(); i++) {
            run(0.02f);
            for (Piece p : line) if (p.state == Piece.State.DESTROYING) cleared.add(p);
        }
        assertEquals("the three matched pieces were cleared", line, cleared);
        assertEquals(moves - 1, world.movesLeft);
        // A line of three gives at least 150 points. Matches during the settle may add more, so
        // only the lower bound is checked.
        assertTrue(World.score.getScore() >= 150);
        // The HUD labels, read by reflection, must show the new move count and score as text.
        assertEquals(Integer.toString(moves - 1), text("movesLabel"));
        assertEquals(Integer.toString(World.score.getScore()), text("scoreLabel"));

        settle();
        prepare();
        int score = World.score.getScore();
        // Two neighbours in row r. prepare()'s colouring gives this swap no match, so the pieces
        // must come back, with moves and score unchanged.
        Piece a = Slot.grid[r][c].piece, b = Slot.grid[r][c + 1].piece;
        swap(r, c, r, c + 1);
        assertSame("swapped back", a, Slot.grid[r][c].piece);
        assertSame(b, Slot.grid[r][c + 1].piece);
        assertEquals(moves - 1, world.movesLeft);
        assertEquals(score, World.score.getScore());
    }

    @Test
    public void fourAndFiveInALineAndACrossMakeTheirSpecials() {
        open();
        prepare();
        // Four in a row: the moved piece joins (r, c - 2), (r, c - 1) and (r, c + 1).
        paint(r + 1, c, r, c - 2, r, c - 1, r, c + 1);
        assertEquals(Type.MUSHROOM, swapAndWatch(r + 1, c, r, c));
        // The board is settled and recoloured between shapes. The special piece just made stays on
        // the board, and prepare() keeps its colour out of paintColour.
        settle();
        prepare();
        // Five in a row, from c - 2 to c + 2.
        paint(r + 1, c, r, c - 2, r, c - 1, r, c + 1, r, c + 2);
        assertEquals(Type.HIVE, swapAndWatch(r + 1, c, r, c));
        settle();
        prepare();
        // (r, c - 2) and (r, c - 1) across, with (r + 1, c) and (r + 2, c) below. They meet at (r,
        // c) once (r - 1, c) moves in.
        paint(r - 1, c, r, c - 2, r, c - 1, r + 1, c, r + 2, c);
        assertEquals(Type.HONEY_POT, swapAndWatch(r - 1, c, r, c));
    }

    @Test
    public void theBeeEscapingWinsTheLevelAndItsStarsAreSaved() {
        open(4);
        // the bee at (1, 7) goes left once the board is turned counter-clockwise, then up into
        // the exits of rows 4-8 once it is turned upside down
        turn(0);
        paint(1, 6, 1, 5, 2, 4);
        // The painted pieces meet at (1, 4) to (1, 6), next to the bee at (1, 7). Once they clear,
        // the bee moves three slots to (1, 4).
        swap(2, 4, 1, 4);
        assertEquals("the bee went left", Type.ESCAPE, Slot.grid[1][4].piece.getType());
        turn(0);
        // A vertical line (2, 4) to (4, 4) is cleared in the bee's column, opening its way.
        paint(2, 4, 3, 4, 4, 3);
        swap(4, 3, 4, 4);
        // Up to 1500 steps of 0.02 s, 30 s in all, while the remaining moves are played out and
        // the level ends.
        for (int i = 0; i < 1500 && world.state != LEVEL_CLEARED; i++) run(0.02f);
        assertEquals(LEVEL_CLEARED, world.state);
        assertEquals(1, world.level.countTriggeredCells());
        assertEquals("the moves left were spent as bonus pieces", 0, world.movesLeft);
        assertTrue(world.starsEarned > 0);
        run(0.5f);
        // The screen's own state field, read by reflection, must also have reached LEVEL_CLEARED.
        assertEquals("LEVEL_CLEARED", state());
        // The stars are stored for level 4, and level 5 becomes the highest.
        assertEquals(world.starsEarned, Progress.current.getLevelSt(4));
        assertEquals(5, Progress.current.getHighLevel());
        assertNotNull(find(stage2().n(), x -> x instanceof LevelEndPanel));
        Group panel = field(screen, "levelClearedTable");
        // The Next button on the cleared panel is found by its text.
        tap(stage2(), find(panel, x -> x instanceof ScaledImageLabel && "Next".equals(((ScaledImageLabel) x).aa().z().toString())));
        run(1f);
        // Dropping the static and calling syncLocal makes Progress.current come from what was
        // stored.
        Progress.current = null;
        Progress.syncLocal();
        assertEquals("written where the next start reads them", world.starsEarned, Progress.current.getLevelSt(4));
    }

    @Test
    public void theQueuedBeeComesOutOnItsCellOnceTheFirstHasLeftItAndBothWin() {
        open(3);
        // level 3 queues a second bee on the first one's cell (4, 4); turned counter-clockwise,
        // clearing (4, 1..3) drops the bee there onto the exits of columns 1 and 2
        turn(0);
        paint(4, 1, 4, 2, 5, 3);
        swap(5, 3, 4, 3);
        // One triggered cell after the first bee's exit.
        assertEquals(1, world.level.countTriggeredCells());
        assertEquals("the second bee came out on the cell, kept empty since the first left it", Type.ESCAPE, Slot.grid[4][4].piece.getType());
        // The board has refilled, so it is recoloured, and the same shape at (4, 1) to (4, 3) is
        // made again for the second bee.
        prepare();
        paint(4, 1, 4, 2, 5, 3);
        swap(5, 3, 4, 3);
        for (int i = 0; i < 1500 && world.state != LEVEL_CLEARED; i++) run(0.02f);
        assertEquals(LEVEL_CLEARED, world.state);
        // Two triggered cells, one for each bee.
        assertEquals(2, world.level.countTriggeredCells());
    }

    @Test
    public void theLastMoveSpentLosesUnlessEightCoinsBuyFiveMore() {
        open();
        // Only one move is left, so the next match is the last one.
        world.movesLeft = 1;
        spendAMove();
        assertEquals(LEVEL_FAILED_OUT_OF_MOVES, world.state);
        run(0.5f);
        // The screen's state field shows the continue offer.
        assertEquals("CONTINUE", state());
        Table offer = field(screen, "outOfMovesTable");
        assertTrue(offer.h());
        Actor buy = find(offer, x -> x instanceof CoinCounter);
        // A fresh wallet holds no coins, so the first buy cannot be paid.
        assertEquals(0, Globals.coins.getCoins());
        tap(stage2(), buy);
        run(0.5f);
        assertEquals("too few coins: the coin shop opens instead", 0, world.movesLeft);
        Actor shop = field(screen, "coinDialog");
        assertTrue(shop.h());
        back();
        assertFalse(shop.h());

        // With 10 coins the buy takes 8, leaving 2, and gives 5 moves. The short run lets the
        // counter take in the coins first.
        Globals.coins.addCoins(10, () -> { });
        run(0.2f);
        tap(stage2(), buy);
        run(0.5f);
        assertEquals(5, world.movesLeft);
        assertEquals(2, Globals.coins.getCoins());
        assertEquals("RUNNING", state());
        settle();

        // Out of moves again. This time the first text button on the offer ends the level, which
        // fails it and takes one life.
        world.movesLeft = 1;
        int lives = LivesTimer.getLives();
        spendAMove();
        run(0.5f);
        tap(stage2(), find(offer, x -> x instanceof ScaledImageLabel));
        run(0.5f);
        assertEquals("LEVEL_FAILED", state());
        assertNotNull(find(stage2().n(), x -> x instanceof LevelEndPanel));
        assertEquals(lives - 1, LivesTimer.getLives());
    }

    @Test
    public void theFreeSwapBoosterKeepsASwapWithoutMatchAndCostsNoMove() {
        open(Boosters.Booster.FREE_SWAP);
        int moves = world.movesLeft;
        // open() left only FREE_SWAP owned. The first BoosterItem on the background stage's
        // booster panel arms it.
        tap(screen.backgroundStage, find(field(screen, "boosterPanel"), x -> x.getClass().getSimpleName().equals("BoosterItem")));
        run(0.2f);
        assertTrue(world.specialSwap);
        BoosterHintPanel hint = field(screen, "boosterHint");
        assertTrue("the hint shows while the swap is awaited", hint.h());
        prepare();
        Piece a = Slot.grid[r][c].piece, b = Slot.grid[r][c + 1].piece;
        // The same fruitless neighbour swap as in the first test is now kept. It spends no move
        // and uses up the single booster.
        swap(r, c, r, c + 1);
        assertSame("kept", b, Slot.grid[r][c].piece);
        assertSame(a, Slot.grid[r][c + 1].piece);
        assertEquals(moves, world.movesLeft);
        assertEquals(0, Boosters.Booster.FREE_SWAP.getCount());
        assertFalse(world.specialSwap);
        // The hint panel gets 0.3 s to finish fading out.
        run(0.3f);
        assertFalse("the hint has faded out once the swap is done", hint.h());
    }

    @Test
    public void aTurnOfTheBoardMakesPiecesFallSideways() {
        open();
        // Button 2 turns the board clockwise, which makes orientation 1, and turn() then recolours
        // the board.
        turn(2);
        assertEquals(1, World.orientation);
        int moves = world.movesLeft;
        paint(r + 1, c, r, c - 2, r, c - 1);
        drag(r + 1, c, r, c);
        Set<Integer> rows = new HashSet<>();
        for (int i = 0; i < 600 && !idle(); i++) {
            run(0.02f);
            // Each entering piece is recorded by the gridX of its entry slot. All of them must be
            // r, the cleared row, so refill comes from that row's side.
            for (Piece p : world.pieces) if (p.state == Piece.State.ENTERING) rows.add(p.entrySlot.gridX);
        }
        assertEquals(moves - 1, world.movesLeft);
        assertEquals("new pieces enter the cleared row from its side, not from the top row", Collections.singleton(r), rows);
    }

    private void open(Boosters.Booster... owned) {
        open(LEVEL, owned);
    }

    /** Launches, declines the first launch's sign-in, opens the level as LevelSelectScreen does and presses Start. */
    private void open(int level, Boosters.Booster... owned) {
        launcher = StartGame.launch().get();
        // Each booster's count is set to zero by adding its negative. The requested ones then get
        // one each, so a test sees only what it asked for.
        for (Boosters.Booster b : Boosters.Booster.values()) b.addCount(-b.getCount());
        for (Boosters.Booster b : owned) b.addCount(1);
        // Up to 150 rounds of 0.1 s wait until the menu's intro has ended and progress has been
        // read, declining the sign-in each round.
        for (int i = 0; i < 150 && (!menuRunning() || Progress.current == null); i++) {
            run(0.1f);
            StartGame.dismissSignIn(launcher);
        }
        assertTrue(menuRunning());
        assertNotNull(Progress.current);
        Settings.starterBoostersAwarded = true; // a player who has had the starter boosters
        ((Game) Gdx.app.a()).a(new GameScreen(level));
        screen = (GameScreen) screen();
        // 30 frames let the start panel come up. world exists only once Start has been pressed.
        frames(30);
        LevelStartPanel hud = field(screen, "hud");
        tap(stage2(), hud.startButton);
        frames(10);
        world = screen.world;
        assertNotNull("the start panel's Start sets the level up", world);
        settle();
        // Swaps are taken only in WAITING.
        assertEquals(WAITING, world.state);
    }

    /** Lets real time pass (the game steps by it) until the board takes input again or the level has ended. */
    private void settle() {
        // 600 steps of 0.02 s bound the wait at 12 s of real time. On timeout, the message names
        // the state the board was stuck in.
        for (int i = 0; i < 600 && !idle(); i++) run(0.02f);
        assertTrue("settled in " + world.state, idle());
    }

    private boolean idle() {
        // && binds tighter than ||. Idle means WAITING with input enabled, or any end of the
        // level: LEVEL_CLEARED or any state whose name begins LEVEL_FAILED, such as
        // LEVEL_FAILED_OUT_OF_MOVES.
        return world.state == WAITING && world.inputEnabled || world.state == LEVEL_CLEARED
                || world.state.name().startsWith("LEVEL_FAILED");
    }

    /**
     * Colours the normal pieces (row + 2 column) % 5 in five colours: no line of three, and no swap
     * makes one. Leaves a sixth, worn by no special piece, for paint(), and finds a centre (r, c) with
     * normal pieces at columns c-2 .. c+2 of row r and rows r-1 .. r+2 of column c.
     */
    private void prepare() {
        int[] colours = new int[6];
        // Marks each colour that a special piece wears. Negative colour indices are skipped.
        for (Piece p : world.pieces) if (p.getType() != Type.NORMAL && p.colorIndex >= 0) colours[p.colorIndex] = 1;
        paintColour = 0;
        while (colours[paintColour] > 0) paintColour++;
        // The other five colours are packed into colours[0..4]. For example, paintColour 2 gives
        // 0, 1, 3, 4, 5.
        for (int i = 0, k = 0; i < 6; i++) if (i != paintColour) colours[k++] = i;
        // The colour index steps by 1 along gridX and by 2 along gridY, mod 5. No three in a line
        // share a colour: gridX 0 to 2 at gridY 0 give 0, 1, 2, and gridY 0 to 2 at gridX 0 give
        // 0, 2, 4.
        for (Slot[] row : Slot.grid) for (Slot s : row) if (normal(s)) s.piece.colorIndex = colours[(s.gridX + 2 * s.gridY) % 5];
        // r runs from 1 to 6 and c from 2 to 6, so rows r - 1 to r + 2 and columns c - 2 to c + 2
        // stay inside 0 to 8.
        for (r = 1; r <= 6; r++)
            for (c = 2; c <= 6; c++) {
                boolean free = true;
                // For i from -2 to 2, row r's column c + i must be normal. For i from -2 to 1,
                // column c's row r + i + 1 must be normal too, which covers rows r - 1 to r + 2; i
                // == 2 skips the column check.
                for (int i = -2; i <= 2; i++) free &= normal(Slot.grid[r][c + i]) && (i == 2 || normal(Slot.grid[r + i + 1][c]));
                if (free) return;
            }
        throw new AssertionError("no room for a shape");
    }

    private static boolean normal(Slot s) {
        // Only a NORMAL piece in the NORMAL state counts, so special pieces and pieces in motion
        // or clearing are never painted or used in a shape.
        return s.piece != null && s.piece.getType() == Type.NORMAL && s.piece.state == Piece.State.NORMAL;
    }

    /** Presses a rotate button (0 counter-clockwise, 1 half turn, 2 clockwise), waits for the turn, then prepare(). */
    private void turn(int button) {
        // The rotate buttons are children of one group on the background stage, taken by index.
        tap(screen.backgroundStage, screen.rotateButtons.A().a(button));
        // Waits up to 20 steps for the turn to leave WAITING, so that settle() cannot return
        // before the turn has begun.
        for (int i = 0; i < 20 && world.state == WAITING; i++) run(0.02f);
        settle();
        // The turn lets pieces fall, so the colours and the centre are worked out again.
        prepare();
    }

    /** Swaps by touch and waits for the board to settle. */
    private void swap(int r1, int c1, int r2, int c2) {
        drag(r1, c1, r2, c2);
        // As in turn(): the state must leave WAITING before settle() can tell the move has
        // finished.
        for (int i = 0; i < 20 && world.state == WAITING; i++) run(0.02f);
        settle();
    }

    /** A plain match of three made by touch, then the board settled. */
    private void spendAMove() {
        prepare();
        paint(r + 1, c, r, c - 2, r, c - 1);
        swap(r + 1, c, r, c);
    }

    /** The device's back key. */
    private void back() {
        // A key press is a down followed by an up. The short run lets the screen act on it.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0.2f);
    }

    /** Gives the pieces at these (row, column) pairs the colour prepare() left free. */
    private void paint(int... rowCol) {
        // rowCol holds pairs, row then column. Each named slot must hold a piece.
        for (int i = 0; i < rowCol.length; i += 2) Slot.grid[rowCol[i]][rowCol[i + 1]].piece.colorIndex = paintColour;
    }

    /** Swaps by touch and watches the frames for the special piece that the match leaves on the target slot. */
    private Piece.Type swapAndWatch(int r1, int c1, int r2, int c2) {
        drag(r1, c1, r2, c2);
        // Up to 300 steps of 0.02 s, 6 s in all. Returns the first non-NORMAL type that appears on
        // the target slot, or null if none does.
        for (int i = 0; i < 300; i++) {
            run(0.02f);
            Piece p = Slot.grid[r2][c2].piece;
            if (p != null && p.getType() != Type.NORMAL) return p.getType();
        }
        return null;
    }

    private void drag(int r1, int c1, int r2, int c2) {
        // boardStack is the board actor whose size maps slot positions to pixels.
        StartGame.drag(launcher, screen.boardStack, Slot.grid[r1][c1], Slot.grid[r2][c2]);
    }

    private void tap(Stage stage, Actor actor) {
        StartGame.tap(launcher, stage, actor);
    }

    private String text(String label) {
        // Private HUD labels are read by reflection, and their text is compared as a String.
        return ((Label) field(screen, label)).z().toString();
    }

    private Stage stage2() {
        // stage2 is private to the screen and holds its panels, so it is read by reflection.
        return field(screen, "stage2");
    }

    private String state() {
        // String.valueOf also turns a null state into the text "null".
        return String.valueOf((Object) field(screen, "state"));
    }

}
