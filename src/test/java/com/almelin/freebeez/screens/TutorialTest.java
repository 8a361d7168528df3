/*
 * Plays level 1's tutorial, level 2's rotate hint, the Watch Demo screens and the dev-mode game
 * test with real taps and drags under Robolectric. openMenu launches the game and declines
 * sign-in, and openLevel opens a GameScreen and presses Start. The tests then read the tutorial
 * controller and world the level creates through their fields. Between actions they advance frames
 * with run and frames, mostly through waitIdle, which waits until the board takes input again.
 * Static board orientation, progress and the game-test flag are reset around every test.
 */
package com.almelin.freebeez.screens;

import static com.almelin.freebeez.android.StartGame.field;
import static com.almelin.freebeez.android.StartGame.frames;
import static com.almelin.freebeez.android.StartGame.menuRunning;
import static com.almelin.freebeez.android.StartGame.run;
import static com.almelin.freebeez.android.StartGame.screen;
import static org.junit.Assert.*;

import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.World;
import com.almelin.freebeez.android.AndroidLauncher;
import com.almelin.freebeez.android.StartGame;
import com.almelin.freebeez.tutorial.TutorialController;
import com.almelin.freebeez.widgets.LevelStartPanel;
import com.almelin.freebeez.widgets.ScaledImageLabel;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Level 1's tutorial, the level-2 demo and the dev-mode game test, played by touches as a player would. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    /**
     * Set by openMenu. openLevel launches only while launcher is still null, so a test keeps one
     * launch across the levels it opens.
     */
    private ActivityController<AndroidLauncher> app;
    private AndroidLauncher launcher;
    private GameScreen screen;
    private TutorialController tutorial;

    @Before
    public void reset() {
        Progress.current = null;
        World.orientation = 0;
        Settings.ratingShown = false;
    }

    @After
    public void devModeOff() {
        // Dev mode, release mode and the game-test flag are restored so they do not carry into the
        // next test.
        Settings.setDevMode(false);
        Settings.releaseBuild = true;
        Settings.ratingShown = false;
    }

    @Test
    public void levelOneTutorialRunsFromFirstToLastStepByTheTouchesEachStepAsksFor() {
        openLevel(1);
        // Step 17 is the last one; its Next is touched separately below.
        List<Integer> seen = playTutorialTo(17);
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i <= 17; i++) all.add(i);
        assertEquals("every step shown once, in order", all, seen);
        tapWhenFree(field(tutorial.currentStep, "nextButton"));
        // Allows up to 1500 frames of 0.02 s, or 30 s of game time, for the board to clear.
        for (int i = 0; i < 1500 && screen.world.state != World.State.LEVEL_CLEARED; i++) run(0.02f);
        assertEquals("the closing escape board plays out once its Next is touched", World.State.LEVEL_CLEARED, screen.world.state);
    }

    @Test
    public void aRotationTheWrongWayBringsTheRotatePromptUntilTheBoardIsTurnedRight() {
        openLevel(1);
        playTutorialTo(9);
        assertEquals("the ROTATE PROMPT waits for orientation 1", 1, tutorial.currentStep.stepType);
        Actor arrow = field(tutorial, "circleArrow");
        assertFalse(arrow.h());
        tapWhenFree(screen.rotateButtons.A().a(0)); // counter-clockwise: orientation 3
        waitIdle();
        assertEquals(3, World.orientation);
        assertSame("the shared rotate prompt replaces the step", field(tutorial, "defaultStep"), tutorial.currentStep);
        assertTrue(arrow.h());
        assertEquals(9, (int) field(tutorial, "stepIndex"));
        tapWhenFree(screen.rotateButtons.A().a(1)); // half a turn: orientation 1
        // Up to 6 s is allowed for the controller to move past step 9 once the board is on the
        // wanted side.
        for (int i = 0; i < 300 && (int) field(tutorial, "stepIndex") == 9; i++) run(0.02f);
        assertEquals(1, World.orientation);
        assertEquals("turned right, the tutorial goes on to the slide step", 10, (int) field(tutorial, "stepIndex"));
        assertFalse(arrow.h());
    }

    @Test
    public void piecesOutsideTheTilesAMatchStepAllowsStayStill() {
        openLevel(1);
        playTutorialTo(2);
        int moves = screen.world.movesLeft;
        // Slot (4,1) lies outside the tiles step 2 allows, and its piece is frozen.
        assertEquals(Piece.State.FROZEN, Slot.grid[4][1].piece.state);
        drag(new int[] { 4, 1 }, new int[] { 4, 2 });
        // The loop's update runs a 0.02 s frame after each check, so WAITING is asserted on 20
        // frames, or 0.4 s, after the refused drag.
        for (int i = 0; i < 20; i++, run(0.02f)) assertEquals(World.State.WAITING, screen.world.state);
        assertEquals(2, (int) field(tutorial, "stepIndex"));
        assertEquals(moves, screen.world.movesLeft);
        // The pair the step asks for must start a swap within two frames.
        drag(new int[] { 6, 4 }, new int[] { 5, 4 });
        frames(2);
        assertNotEquals("the allowed pair swaps", World.State.WAITING, screen.world.state);
    }

    @Test
    public void levelTwoShowsTapMeAfterTwoMovesWithTheBoardUnturnedAndEndsItsStepOnceTurned() {
        openLevel(2);
        Actor circle = field(tutorial, "tapCircle");
        // Makes two moves with the hint pair the spawner reports, each waiting up to 0.4 s for the
        // world to leave WAITING.
        for (int move = 0; move < 2; move++) {
            waitIdle();
            assertFalse(circle.h());
            assertTrue(screen.world.spawner.hasAnyMove());
            Slot a = screen.world.spawner.firstSlot, b = screen.world.spawner.secondSlot;
            drag(new int[] { a.gridX, a.gridY }, new int[] { b.gridX, b.gridY });
            for (int i = 0; i < 20 && screen.world.state == World.State.WAITING; i++) run(0.02f);
        }
        waitIdle();
        assertTrue("Tap Me! points at the rotate button", circle.h());
        assertFalse(tutorial.finished);
        // Child 1 is the half turn, taking orientation 0 to 2.
        tapWhenFree(screen.rotateButtons.A().a(1));
        waitIdle();
        assertEquals(2, World.orientation);
        assertTrue("turned to its side, the board may refill", tutorial.finished);
    }

    @Test
    public void theDemosOfLevelsTwoSevenAndEightPlayToTheirEndFromTheWatchDemoButton() {
        openMenu();
        for (int level : new int[] {2, 7, 8}) {
            DemoScreen demo = watchDemo(level);
            // Allows up to 4000 frames of 0.02 s, or 80 s, per demo, then 1 s more for the
            // complete panel.
            for (int i = 0; i < 4000 && !"LEVEL_CLEARED".equals(String.valueOf((Object) field(demo, "state"))); i++) run(0.02f);
            assertEquals("level " + level, World.State.LEVEL_CLEARED, demo.world.state);
            run(1f);
            Group panel = field(demo, "completePanel");
            assertTrue("Demo Complete shown", panel.h());
            assertTrue(logged("Logging event: demo, level=" + level));
            // Play Level is found by its label text and must open the GameScreen of the same
            // level.
            tapWhenFree(find(panel, "Play Level"));
            assertEquals(level, ((GameScreen) screen()).levelNumber);
        }
    }

    @Test
    public void skippingTheDemoLogsItAndOpensTheLevel() {
        openMenu();
        DemoScreen demo = watchDemo(2);
        run(0.5f);
        // Skip is touched after 0.5 s of demo.
        tapWhenFree(field(demo, "skipButton"));
        run(0.2f);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(2, ((GameScreen) screen()).levelNumber);
        assertTrue(logged("Logging event: demo_skip, level=2"));
    }

    @Test
    public void inDevModeTheLevelSelectOpensTheGameTestWhichPlaysLevelsWhileLevelStatsCountsThem() {
        // Dev mode only takes effect outside a release build.
        Settings.releaseBuild = false;
        openMenu();
        Settings.setDevMode(true); // saved: the next start reads it and logs at debug level
        // The first activity is destroyed and progress cleared, so the relaunch goes through
        // openMenu again and reads the saved dev mode.
        app.pause().stop().destroy();
        Progress.current = null;
        openMenu();
        assertTrue(Settings.isDevMode());
        // launcher is already set, so openLevel reuses this launch.
        openLevel(3);
        assertTrue("the dev block of the game screen turns the game test on", Settings.ratingShown);
        tapWhenFree(field(screen, "screenshotButton"));
        assertTrue("scr dumps the board to the log", logged("Level 3, Orient"));
        ((Game) Gdx.app.a()).a(new LevelSelectScreen(1)); // as an episode button opens it
        frames(3);
        LevelSelectScreen select = (LevelSelectScreen) screen();
        // In dev mode, the level select opens a GameTestScreen for the chosen level.
        tapWhenFree(select.findButtonByLevel(select.levelGroup, 3));
        assertTrue(screen() instanceof GameTestScreen);
        Set<GameTestScreen> levels = new HashSet<>();
        int moves = 0, turns = 0;
        GameTestScreen last = null;
        // Each level gets its own GameTestScreen. A change of screen marks the previous level as
        // ended: its state must begin with LEVEL_, and its debugger counts are added. The last
        // screen's counts are never added, so the totals come from the first two levels. The limit
        // is 6000 frames of 0.01 s, or 60 s.
        for (int i = 0; i < 6000 && levels.size() < 3; i++) {
            run(0.01f);
            GameTestScreen test = (GameTestScreen) screen();
            if (last != null && test != last) {
                assertTrue("level " + last.levelNumber + " ended", last.world.state.name().startsWith("LEVEL_"));
                moves += last.world.debugger.movesMade;
                turns += last.world.debugger.orientChanges;
                assertTrue("moves of level " + last.levelNumber + " counted", last.world.debugger.movesMade > 0);
            }
            levels.add(last = test);
        }
        assertEquals("three levels in turn", 3, levels.size());
        assertTrue("moves counted: " + moves, moves >= 10);
        assertTrue("rotations counted: " + turns, turns > 0);
        // End Test must return to the main menu.
        tapWhenFree(field(last, "endButton"));
        assertTrue(screen() instanceof MainMenuScreen);
        assertFalse("End Test turns the game test off", Settings.ratingShown);
    }

    // ---- helpers ----

    /**
     * Plays the tutorial as its steps ask: Next when a step shows one, the shown slide on the board
     * for a match step, the rotate button that turns the board to the wanted side. Stops once the
     * given step shows; returns the step indexes seen.
     */
    private List<Integer> playTutorialTo(int last) {
        List<Integer> seen = new ArrayList<>();
        // At most 60 rounds. Each waits for the board to settle, records the step index if it
        // differs from the last one recorded, and acts on the step.
        for (int round = 0; round < 60; round++) {
            waitIdle();
            int index = field(tutorial, "stepIndex");
            if (seen.isEmpty() || seen.get(seen.size() - 1) != index) seen.add(index);
            if (index == last) return seen;
            TutorialController.TutorialStep step = tutorial.currentStep;
            Actor next = field(step, "nextButton");
            Array<int[]> tiles = field(step, "requiredTiles");
            // Next takes priority. Otherwise a type-4 step with two required tiles is dragged from
            // the first tile to the second. A type 0 to 3 step is a wanted orientation: a turn of
            // d = (type - orientation + 4) % 4 quarter steps picks rotate child 3 - d. For
            // example, type 1 from orientation 3 gives d = 2 and child 1, the half turn.
            if (next != null) tapWhenFree(next);
            else if (step.stepType == 4 && tiles != null && tiles.b == 2) drag(tiles.a(0), tiles.a(1));
            else if (step.stepType <= 3) tapWhenFree(screen.rotateButtons.A().a(3 - (step.stepType - World.orientation + 4) % 4));
            // Up to 4 s is allowed for the step index to change after the action.
            for (int i = 0; i < 200 && (int) field(tutorial, "stepIndex") == index; i++) run(0.02f);
        }
        // Reached only when 60 rounds pass without the wanted step showing.
        throw new AssertionError("tutorial stopped at step " + field(tutorial, "stepIndex"));
    }

    private void waitIdle() {
        World world = screen.world;
        // Runs up to 500 frames of 0.02 s, or 10 s, until the world is waiting with input on, then
        // 0.3 s more either way.
        for (int i = 0; i < 500 && !(world.state == World.State.WAITING && world.inputEnabled); i++) run(0.02f);
        run(0.3f);
    }

    private void openMenu() {
        // Sends the captured log to standard output as well.
        ShadowLog.stream = System.out;
        app = StartGame.launch();
        launcher = app.get();
        // dismissSignIn is tried every frame because the sign-in screen may open on any of them.
        // Up to 15 s is allowed for a running menu with progress loaded.
        for (int i = 0; i < 150 && !(menuRunning() && Progress.current != null); i++) {
            run(0.1f);
            StartGame.dismissSignIn(launcher); // the first launch's Play Games sign-in, declined
        }
        assertTrue(menuRunning());
        Settings.starterBoostersAwarded = true; // a player who has had the starter boosters
    }

    /** Opens the level as the level select does and presses Start. */
    private void openLevel(int level) {
        if (launcher == null) openMenu();
        ((Game) Gdx.app.a()).a(new GameScreen(level));
        screen = (GameScreen) screen();
        // 30 frames let the start panel appear, and 10 after Start let the world be built.
        frames(30);
        tapWhenFree(((LevelStartPanel) field(screen, "hud")).startButton);
        frames(10);
        assertNotNull(screen.world);
        tutorial = screen.world.tutorial;
        // Only level 1 must have a tutorial; other levels may leave it null.
        if (level == 1) assertNotNull("level 1 starts its tutorial", tutorial);
    }

    private DemoScreen watchDemo(int level) {
        ((Game) Gdx.app.a()).a(new GameScreen(level));
        frames(30);
        // Watch Demo on the start panel must switch straight to a DemoScreen.
        tapWhenFree(((LevelStartPanel) field(screen(), "hud")).watchDemoButton);
        assertTrue(screen() instanceof DemoScreen);
        return (DemoScreen) screen();
    }

    private void drag(int[] from, int[] to) {
        // Grid coordinates become the Slot actors in Slot.grid, dragged on the board stack.
        StartGame.drag(launcher, screen.boardStack, Slot.grid[from[0]][from[1]], Slot.grid[to[0]][to[1]]);
    }

    /** Touches the actor's middle once nothing covers it there (a fading control becomes touchable). */
    private void tapWhenFree(Actor actor) {
        assertNotNull(actor);
        Stage stage = actor.e();
        // The actor's middle in stage coordinates. It is recomputed each round because the actor
        // may still be moving.
        Vector2 at = actor.b(new Vector2(actor.k() / 2, actor.l() / 2));
        // Up to 100 rounds of 0.05 s, or 5 s; after that it taps anyway.
        for (int i = 0; i < 100 && !covers(actor, stage.a(at.d, at.e, true)); i++) {
            run(0.05f);
            at = actor.b(new Vector2(actor.k() / 2, actor.l() / 2));
        }
        float[] p = StartGame.pixel(stage, at);
        StartGame.tap(launcher, p[0], p[1]);
        // Two frames let the tap be handled before the caller checks its effect.
        frames(2);
    }

    private static boolean covers(Actor actor, Actor hit) {
        // True when hit is the actor itself or the actor is reached from it by repeated f(); a
        // null hit gives false.
        for (; hit != null; hit = hit.f()) if (hit == actor) return true;
        return false;
    }

    private static Actor find(Group group, String text) {
        // Matches a ScaledImageLabel whose text, compared as a String, equals the given text.
        return StartGame.find(group, x -> x instanceof ScaledImageLabel && text.equals(String.valueOf(((ScaledImageLabel) x).aa().z())));
    }

    private static boolean logged(String text) {
        // Searches the messages under every tag, matching any substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }
}
