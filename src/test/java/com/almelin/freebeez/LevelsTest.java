/*
 * Builds every level that LevelMap lists and checks each against the static Slot grid: stage
 * position, music, move limit, rising score thresholds, walls matched on both sides, cells on live
 * slots, and a level type that agrees with the board. The other tests call Level's grid-shaping
 * methods directly and check holes, links across them, entry blocking and smoke layers. The checks
 * read Slot.grid right after the level calls that shape it. World.orientation is static and
 * decides how directions resolve, so it is reset before each test.
 */
package com.almelin.freebeez;

import static org.junit.Assert.*;

import com.almelin.freebeez.android.AndroidLauncher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level model: every level LevelMap offers builds whole, and the board rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    /**
     * Indexed [gridX][gridY], as the cell check below shows with
     * grid[c.owner.gridX][c.owner.gridY].
     */
    private static final Slot[][] grid = Slot.grid;

    @Before
    public void launch() {
        // The activity is built and resumed before each test, so level code runs inside a started
        // game. Orientation goes back to 0 because one test leaves it at 2.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        World.orientation = 0;
    }

    @Test
    public void everyLevelOfEveryStageBuilds() {
        // Dev settings are on only for this walk over the levels. The finally block puts the
        // release flags back even when an assertion fails, so later tests see them unchanged.
        Settings.releaseBuild = false;
        Settings.setDevMode(true);
        try {
            int levels = 0, walled = 0;
            // getStageInfo gives the stage's first level number in [0] and its level count in [1].
            // Level n is therefore number n - info[0] + 1 within its stage: a stage starting at 11
            // makes level 13 its third, and locateLevel must report {stage, 3}.
            for (int stage = 1; stage <= LevelMap.stageSize(); stage++) {
                int[] info = LevelMap.getStageInfo(stage);
                for (int n = info[0]; n < info[0] + info[1]; n++, levels++) {
                    String at = "level " + n;
                    assertArrayEquals(at, new int[] { stage, n - info[0] + 1 }, LevelMap.locateLevel(n));
                    Level level = LevelMap.getLevel(n);
                    assertNotNull(at, level.music);
                    assertTrue(at, level.moveLimit > 0);
                    int[] t = level.scoreThresholds;
                    // The three thresholds must be positive and strictly rising; equal
                    // neighbouring bands fail.
                    assertTrue(at, 0 < t[0] && t[0] < t[1] && t[1] < t[2]);
                    boolean exit = false, wall = false;
                    for (Slot[] row : Slot.grid) {
                        for (Slot s : row) {
                            // An escape-open slot counts as an exit only while it is active.
                            exit |= s.escapeOpen && !s.inactive;
                            for (int side = 0; side < 4; side++) {
                                if (!s.walls[side]) continue;
                                wall = true;
                                Slot next = s.neighbour(side);
                                // A wall on a side must also block that side. The neighbour across
                                // it, if there is one, must carry the wall on the opposite side,
                                // (side + 2) % 4: side 0 pairs with 2, and side 3 with 1.
                                assertTrue(at, s.sideBlocked[side] && (next == null || next.walls[(side + 2) % 4]));
                            }
                        }
                    }
                    // Each cell's owner must be the very slot stored at its own coordinates, and
                    // that slot must be active.
                    for (CellState c : level.cells) {
                        assertSame(at, grid[c.owner.gridX][c.owner.gridY], c.owner);
                        assertFalse(at, c.owner.inactive);
                    }
                    // The type must agree with the board both ways. A level is ESCAPE exactly when
                    // it has an exit and passes the cells check, and VAULT exactly when it passes
                    // the decks check.
                    assertEquals(at, level.type == Level.Type.ESCAPE, exit && level.cells.b > 0);
                    assertEquals(at, level.type == Level.Type.VAULT, level.decks.b > 0);
                    if (wall) walled++;
                }
            }
            // Pins the total at 122 levels and needs more than 30 with at least one wall, so a
            // level that is dropped or loses its walls fails here.
            assertEquals(122, levels);
            assertTrue(walled > 30);
        } finally {
            Settings.setDevMode(false);
            Settings.releaseBuild = true;
        }
    }

    @Test
    public void linksAcrossAHoleReplaceTheGridNeighbour() {
        // A fresh grid with the line at x 4 made inactive over y 0 to 8. Its middle, y 1 to 7, is
        // linked across, and two far corners are linked directly.
        Level level = new Level(1);
        Level.initGrid();
        level.deactivate(4, 0, 4, 8);
        level.linkBorder(4, 1, 4, 7, 5);
        level.linkSlots(grid[0][0], grid[8][5], 2, true);
        // Across the hole, direction 0 from (3, 3) lands on (5, 3), and direction 2 from (5, 3)
        // lands back on (3, 3).
        assertSame(grid[5][3], grid[3][3].findNeighbour(0, false, true));
        assertSame(grid[3][3], grid[5][3].findNeighbour(2, true, true));
        // With the third argument false the link is not followed, so the lookup into the inactive
        // line gives null.
        assertNull(grid[3][3].findNeighbour(0, false, false));
        // y 0 lies outside the linked range 1 to 7, so the plain grid neighbour comes back, here
        // the inactive grid[4][0].
        assertSame(grid[4][0], grid[3][0].findNeighbour(0, false, true));
        assertSame(grid[0][0], grid[8][5].findNeighbour(0, false, true));
        // With orientation 2 the same direction 0 resolves to the opposite side. Each link is now
        // followed the other way: (5, 3) reaches (3, 3), which at orientation 0 took direction 2.
        World.orientation = 2;
        assertSame(grid[8][5], grid[0][0].findNeighbour(0, false, true));
        assertSame(grid[3][3], grid[5][3].findNeighbour(0, false, true));
    }

    @Test
    public void holesMoveEntryPointsInward() {
        // Two holes: the whole line at x 8, and a 3 by 3 block around (4, 4) deactivated with the
        // extra true flag.
        Level level = new Level(1);
        Level.initGrid();
        level.deactivate(8, 0, 8, 8);
        level.deactivate(3, 3, 5, 5, true);
        // Direction-0 entry is blocked on the x 7 line next to the hole, for all nine y. The dead
        // x 8 slots themselves stay unmarked.
        for (int c = 0; c <= 8; c++) {
            assertTrue(grid[7][c].entryBlocked[0]);
            assertFalse(grid[8][c].entryBlocked[0]);
        }
        // Each slot bordering the block gets the entry side that faces the block: (6, 4) side 2,
        // (2, 4) side 0, (4, 2) side 3 and (4, 6) side 1. The block's centre is neither blocked
        // nor open.
        assertTrue(grid[6][4].entryBlocked[2] && grid[2][4].entryBlocked[0]);
        assertTrue(grid[4][2].entryBlocked[3] && grid[4][6].entryBlocked[1]);
        assertFalse(grid[4][4].entryBlocked[0] || grid[4][4].entryOpen);
        // unblockEntries clears the x 7 line for side 0.
        level.unblockEntries(7, 0, 7, 8, 0);
        assertFalse(grid[7][4].entryBlocked[0]);
        // A further deactivate call recomputes the entry blocking, which undoes that clearing.
        level.deactivate(0, 0);
        assertTrue("a later hole blocks outer entries again", grid[7][4].entryBlocked[0]);
    }

    @Test
    public void layersSkipHolesAndPeelOnePerNearHit() {
        // A hole at (4, 4) inside a 3 by 3 area given smoke level 2, plus block level 1 on (0, 0).
        Level level = new Level(1);
        Level.initGrid();
        level.deactivate(4, 4);
        level.setSmokeLevelArea(3, 3, 5, 5, 2);
        level.setBlockLevel(0, 0, 1);
        assertEquals(0, grid[4][4].getSmokeLevel());
        // The area has nine slots. The hole is skipped, so eight of them smoke, and the hole reads
        // level 0.
        assertEquals(8, Slot.countSmoking());
        assertFalse(grid[0][0].entryOpen);
        Slot s = grid[3][3];
        // The first updateSmoke call leaves both layers. The second removes exactly one, and a
        // slot still smoking cannot be entered.
        s.updateSmoke(8, 0);
        assertEquals(2, s.getSmokeLevel());
        s.updateSmoke(5, 0);
        assertEquals(1, s.getSmokeLevel());
        assertFalse(s.isEnterable());
    }
}
