/*
 * Builds any of the twenty designed game levels on request. createLevel constructs a Level for the
 * index and calls the static Level.reset(). One switch case then sets the type, move and color
 * limits, optional bonus and turn delay, and places rocks, walls, fences, tunnels, flowers,
 * pollen, exits and starting cells by grid coordinate. Every path ends in
 * LevelInitializer.initialize, so setUp runs only after the chosen case has finished. positions
 * holds one coordinate pair per level, getLevelCount reports how many levels the switch defines,
 * and indexes outside 1 to 20 fall to a short points level.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.CellState;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.LevelClearedBonus;
import com.almelin.freebeez.Slot;

/**
 * Has no instance state; every member is static, so each createLevel call depends only on its
 * index and class-wide state such as Slot.grid.
 */
public class LevelFactory4 {
    // x, y pairs, one per level
    public static final int[] positions = {
         0,  4,  1,  3,  2,  4,  3,  3,  4,  2,  5,  3,  6,  4,  6,  6,  7,  7,  8,  6,
         9,  7,  9,  9,  8, 10,  7, 11,  7, 13,  8, 14,  9, 13, 10, 12, 11, 11, 11,  9
    };

    /**
     * Must stay equal to the number of designed switch cases and to half the length of positions;
     * adding a level means changing all three.
     */
    public static int getLevelCount() {
        return 20;
    }

    /**
     * Takes a 1-based index; 1 to 20 pick a designed layout, while any other value, including 0 or
     * a negative number, gets the default points level rather than an error.
     */
    public static Level createLevel(int index) {
        Level l = new Level(index);
        // Runs after the constructor and before any case reads Slot.grid or adds pieces; because
        // it is called on the class, it acts on class-wide state rather than on l alone.
        Level.reset();

        // Each case sets the type first and ends with break, so no case falls into the next; the
        // order of piece calls varies, with starting cells added first in some cases and last in
        // others.
        switch (index) {
            case 1: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 36;
                l.colorCount = 6;
                // turnDelay is set only in cases 1 to 4 (20 here, 15 in the other three); later
                // cases keep the value the Level was built with.
                l.turnDelay = 20;

                // The first cell entry pairs the slot returned by spawnSlot with a true flag, and
                // the entry after it uses Slot.grid at the same coordinates with both flags false,
                // giving two entries at (0, 0); Slot.grid is indexed in the same order as
                // spawnSlot's arguments.
                l.cells.add(new CellState(l.spawnSlot(0, 0), true, false));
                l.cells.add(new CellState(Slot.grid[0][0], false, false));

                // All nine calls sit in column x = 4, rows 0 to 4; rows 0 to 3 each get two calls
                // with different third arguments (0 and 3 at (4, 0)), and row 4 gets one.
                l.addWall(4, 0, 0, true);
                l.addWall(4, 0, 3, true);
                l.addWall(4, 1, 2, true);
                l.addWall(4, 1, 3, true);
                l.addWall(4, 2, 0, true);
                l.addWall(4, 2, 3, true);
                l.addWall(4, 3, 2, true);
                l.addWall(4, 3, 3, true);
                l.addWall(4, 4, 0, true);

                l.addExitArea(6, 0, 8, 2);
                // The trailing 1 is the same in every flower and pollen call in this class.
                l.addFlowers(2, 5,  6, 7, 1);
                l.addPollen(2, 0,  3, 1, 1);
                l.addPollen(0, 2,  1, 3, 1);
                l.addPollen(0, 7,  8, 8, 1);
                l.addPollen(5, 0,  6, 1, 1);
                l.addPollen(7, 2,  8, 3, 1);
                break;
            }
            case 2: {
                l.setType(Level.Type.ESCAPE);
                l.moveLimit = 32;
                l.colorCount = 5;
                l.turnDelay = 15;

                // Five rocks at the even columns of row 4, from (0, 4) to (8, 4), on the same row
                // as both wall runs below.
                l.addRock(0, 4);
                l.addRock(2, 4);
                l.addRock(4, 4);
                l.addRock(6, 4);
                l.addRock(8, 4);

                l.addWalls(0, 4, 8, 4, 1, true);
                l.addWalls(0, 4, 8, 4, 3, true);

                // Each tunnel joins a slot in column 8, rows 5 to 8, to column 0 five rows higher:
                // (8, 5) to (0, 0), down to (8, 8) to (0, 3).
                l.addTunnel(Slot.grid[8][5], Slot.grid[0][0], 0, true);
                l.addTunnel(Slot.grid[8][6], Slot.grid[0][1], 0, true);
                l.addTunnel(Slot.grid[8][7], Slot.grid[0][2], 0, true);
                l.addTunnel(Slot.grid[8][8], Slot.grid[0][3], 0, true);

                l.addExitArea(6, 2, 7, 3);
                l.addFlowers(4, 5,  6, 6, 1);
                l.addFlowers(2, 2,  4, 3, 1);
                l.addPollen(2, 7,  4, 8, 1);
                l.addPollen(6, 7,  8, 8, 1);
                l.addPollen(0, 0,  2, 1, 1);
                l.addPollen(4, 0,  6, 1, 1);

                // Three entries at (1, 5): one from spawnSlot and two from Slot.grid, so the same
                // slot appears in two entries with false flags.
                l.cells.add(new CellState(l.spawnSlot(1, 5), true, false));
                l.cells.add(new CellState(Slot.grid[1][5], false, false));
                l.cells.add(new CellState(Slot.grid[1][5], false, false));
                break;
            }
            case 3: { // ESCAPE
                l.setType(Level.Type.ESCAPE);
                l.moveLimit = 44;
                l.colorCount = 5;
                l.turnDelay = 15;

                // Four rock runs over columns 3 to 5, on rows 0, 2, 6 and 8.
                l.addRocks(3, 0, 5, 0);
                l.addRocks(3, 2, 5, 2);
                l.addRocks(3, 6, 5, 6);
                l.addRocks(3, 8, 5, 8);

                l.addWalls(3, 0, 3, 2, 2, true);
                l.addWalls(6, 0, 6, 2, 2, true);
                l.addWalls(3, 6, 3, 8, 2, true);
                l.addWalls(6, 6, 6, 8, 2, true);

                l.addExitArea(0, 0, 2, 2);
                l.addExitArea(0, 6, 2, 8);

                l.addFlowers(0, 3,  2, 5, 1);
                l.addFlowers(6, 3,  8, 5, 1);
                // These two pollen spans are the same coordinates as the two exit areas just
                // added.
                l.addPollen(0, 0,  2, 2, 1);
                l.addPollen(0, 6,  2, 8, 1);
                l.addPollen(3, 3,  5, 5, 1);
                l.addPollen(6, 1,  7, 2, 1);
                l.addPollen(6, 6,  7, 7, 1);

                // Spawn slots at the two right-hand corners (8, 0) and (8, 8), followed by one
                // Slot.grid entry at each.
                l.cells.add(new CellState(l.spawnSlot(8, 0), true, false));
                l.cells.add(new CellState(l.spawnSlot(8, 8), true, false));
                l.cells.add(new CellState(Slot.grid[8][0], false, false));
                l.cells.add(new CellState(Slot.grid[8][8], false, false));
                break;
            }
            case 4: { // ESCAPE
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 36;
                l.colorCount = 5;
                l.turnDelay = 15;

                l.addRocks(0, 3, 2, 3);
                l.addRocks(6, 5, 8, 5);

                // The four wall runs trace the edges of the block from (3, 3) to (5, 5), on row 3,
                // column 3, column 5 and row 5, each with its own value from 0 to 3.
                l.addWalls(3, 3, 5, 3, 1, true);
                l.addWalls(3, 3, 3, 5, 2, true);
                l.addWalls(5, 3, 5, 5, 0, true);
                l.addWalls(3, 5, 5, 5, 3, true);

                l.addFences(0, 2,  2, 2, 3);
                l.addFences(6, 6,  8, 6, 1);

                // Each first slot is six columns right of its second: (6, 4), (7, 4) and (8, 4)
                // join (0, 4), (1, 4) and (2, 4).
                l.addTunnel(Slot.grid[6][4], Slot.grid[0][4], 3, true);
                l.addTunnel(Slot.grid[7][4], Slot.grid[1][4], 3, true);
                l.addTunnel(Slot.grid[8][4], Slot.grid[2][4], 3, true);

                l.addExitArea(6, 6, 8, 8);
                l.addFlowers(6, 1,  7, 4, 1);
                l.addFlowers(1, 4,  2, 7, 1);
                l.addPollen(3, 0,  4, 2, 1);
                l.addPollen(2, 1,  5, 1, 1);
                l.addPollen(4, 6,  5, 8, 1);
                l.addPollen(3, 7,  6, 7, 1);

                l.cells.add(new CellState(l.spawnSlot(0, 1), true, false));
                l.cells.add(new CellState(Slot.grid[0][1], false, false));
                break;
            }
            case 5: {
                l.setType(Level.Type.ESCAPE);
                l.moveLimit = 36;
                l.colorCount = 5;

                l.cells.add(new CellState(l.spawnSlot(7, 6), true, false));
                l.cells.add(new CellState(Slot.grid[7][6], false, false));

                // Both double-wall calls keep x + y fixed between their endpoints: (5, 0) to (0,
                // 5) gives 5, and (8, 3) to (3, 8) gives 11, with value pairs 0 and 3, then 1 and
                // 2.
                l.addDoubleWalls(5, 0,  0, 5,  0, 3, true);
                l.addDoubleWalls(8, 3,  3, 8,  1, 2, true);
                // Tunnels here pass false as the last argument, where cases 2 and 4 pass true.
                l.addTunnel(Slot.grid[5][8], Slot.grid[3][0], 3, false);
                l.addTunnel(Slot.grid[0][3], Slot.grid[8][0], 2, false);
                l.addPollen(0, 0, 2, 2, 1);
                l.addPollen(3, 3, 5, 5, 1);
                l.addPollen(6, 6, 6, 8, 1);
                l.addPollen(7, 7, 7, 8, 1);
                l.addPollen(8, 6, 8, 8, 1);

                // A single exit cell rather than an exit area.
                l.addExit(1, 7);
                break;
            }
            case 6: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                l.moveLimit = 40;
                l.colorCount = 5;

                // Two spawn entries and no Slot.grid entries.
                l.cells.add(new CellState(l.spawnSlot(0, 7), true, false));
                l.cells.add(new CellState(l.spawnSlot(2, 7), true, false));

                l.addRock(4, 4);
                l.addRock(6, 4);
                l.addRock(8, 4);

                l.addWalls(2, 0, 2, 8, 0, true);
                l.addWalls(5, 0, 5, 8, 0, true);

                // Each tunnel runs from row 0 to row 8 and three columns right: (1, 0) to (4, 8),
                // (3, 0) to (6, 8), (5, 0) to (8, 8).
                l.addTunnel(Slot.grid[1][0], Slot.grid[4][8], 1, false);
                l.addTunnel(Slot.grid[3][0], Slot.grid[6][8], 1, false);
                l.addTunnel(Slot.grid[5][0], Slot.grid[8][8], 1, false);

                l.addPollen(1, 0, 1, 4, 1);
                l.addPollen(3, 0, 3, 4, 1);
                l.addPollen(5, 0, 5, 4, 1);
                l.addPollen(7, 0, 7, 4, 1);

                l.addExitArea(7, 0, 7, 1);
                break;
            }
            case 7: { // ESCAPE
                l.setType(Level.Type.ESCAPE);
                l.moveLimit = 40;
                l.colorCount = 5;

                // Rocks fill column 4 from row 2 to row 6, with fence runs on columns 3 and 5 over
                // the same rows, using values 0 and 2.
                l.addRocks(4, 2, 4, 6);
                l.addFences(3, 2, 3, 6, 0);
                l.addFences(5, 2, 5, 6, 2);

                l.addTunnel(Slot.grid[4][7], Slot.grid[4][1], 1, true);

                // Start and end are the same cell in each double-wall call, so each names one cell
                // of row 4: x = 0, 1 and 2 here with addWall at x = 3, then x = 8, 7 and 6 below
                // with addWall at x = 5.
                l.addDoubleWalls(0, 4,  0, 4, 3, 0, true);
                l.addDoubleWalls(1, 4,  1, 4, 1, 0, true);
                l.addDoubleWalls(2, 4,  2, 4, 3, 0, true);
                l.addWall(3, 4,  1, true);

                l.addDoubleWalls(8, 4,  8, 4, 3, 2, true);
                l.addDoubleWalls(7, 4,  7, 4, 1, 2, true);
                l.addDoubleWalls(6, 4,  6, 4, 3, 2, true);
                l.addWall(5, 4,  1, true);

                l.addExitArea(0, 2,  1, 3);
                l.addExitArea(7, 2,  8, 3);

                // Flowers mirror across the board: the bottom rows 7 and 8 and the top rows 0 and
                // 1 get the same columns 2, 3, 5 and 6.
                l.addFlower(2, 8, 1);
                l.addFlowers(3, 7, 3, 8, 1);
                l.addFlowers(5, 7, 5, 8, 1);
                l.addFlower(6, 8, 1);

                l.addFlower(2, 0, 1);
                l.addFlowers(3, 0, 3, 1, 1);
                l.addFlowers(5, 0, 5, 1, 1);
                l.addFlower(6, 0, 1);

                l.addPollen(4, 0, 4, 1, 1);
                l.addPollen(4, 7, 4, 8, 1);

                l.cells.add(new CellState(l.spawnSlot(0, 5), true, false));
                l.cells.add(new CellState(l.spawnSlot(8, 5), true, false));
                break;
            }
            case 8: {
                l.setType(Level.Type.ESCAPE);
                l.moveLimit = 35;
                l.colorCount = 5;

                // Rocks run down all of column 6 and across two-cell pairs at the top and bottom
                // of columns 2 to 3 and 7 to 8.
                l.addRocks(6, 0, 6, 8);
                l.addRocks(7, 0, 8, 0);
                l.addRocks(7, 8, 8, 8);
                l.addRocks(2, 0, 3, 0);
                l.addRocks(2, 8, 3, 8);

                // Stacks take rows 1 to 7 of column 6, the column the first rock run spans from
                // row 0 to row 8; 5 is the last argument.
                l.addStacks(6, 1, 6, 7, 5);
                l.addExitArea(7, 3, 8, 5);

                // Levels 8, 10, 15 and 20 hold the bees to two at once; the others keep the
                // Level default.
                l.maxSpawnCount = 2;
                // Five entries: spawn slots at (1, 0) and (1, 8), then Slot.grid entries, with (1,
                // 0) appearing twice.
                l.cells.add(new CellState(l.spawnSlot(1, 0), true, false));
                l.cells.add(new CellState(l.spawnSlot(1, 8), true, false));
                l.cells.add(new CellState(Slot.grid[1][0], false, false));
                l.cells.add(new CellState(Slot.grid[1][8], false, false));
                l.cells.add(new CellState(Slot.grid[1][0], false, false));
                break;
            }
            case 9: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 28;
                l.colorCount = 5;

                // A single spawn entry at (0, 4) with no Slot.grid entry.
                l.cells.add(new CellState(l.spawnSlot(0, 4), true, false));

                l.addRock(0, 0);
                l.addRock(0, 8);
                l.addRock(8, 0);
                l.addRock(8, 8);
                l.addRock(3, 4);
                l.addRock(5, 4);

                // Wall runs cover all of rows 3 and 5, values 1 and 3; between them, row 4 holds
                // rocks at (3, 4) and (5, 4).
                l.addWalls(0, 3, 8, 3, 1, true);
                l.addWalls(0, 5, 8, 5, 3, true);

                // The first tunnel goes from column 8 to column 0; the other three go from row 0
                // to row 8, each shifted six columns left.
                l.addTunnel(Slot.grid[8][4], Slot.grid[0][1], 0, false);
                l.addTunnel(Slot.grid[6][0], Slot.grid[0][7], 1, false);
                l.addTunnel(Slot.grid[7][0], Slot.grid[1][8], 1, false);
                l.addTunnel(Slot.grid[8][1], Slot.grid[2][8], 1, false);

                l.addExitArea(6, 6, 8, 8);
                l.addFlowers(3, 0, 5, 2, 1);
                l.addFlowers(3, 6, 5, 8, 1);
                l.addPollen(6, 0, 8, 2, 1);
                l.addPollen(0, 6, 2, 8, 1);
                break;
            }
            case 10: { // ESCAPE
                l.setType(Level.Type.ESCAPE);
                l.moveLimit = 36;
                l.colorCount = 5;

                l.maxSpawnCount = 2;
                l.cells.add(new CellState(l.spawnSlot(5, 0), true, false));
                l.cells.add(new CellState(Slot.grid[5][0], false, false));

                l.addRocks(4, 0, 4, 3);
                l.addWalls(0, 3, 8, 3, 3, true);
                l.addWalls(2, 4, 2, 6, 0, true);
                l.addWalls(5, 6, 5, 8, 0, true);

                // Flowers are placed cell by cell or in short runs across all three row bands.
                l.addFlowers(0, 0, 0, 1, 1);
                l.addFlower(1, 0, 1);
                l.addFlower(2, 3, 1);
                l.addFlowers(3, 2, 3, 3, 1);
                l.addFlowers(0, 4, 0, 5, 1);
                l.addFlower(1, 4, 1);
                l.addFlowers(2, 7, 3, 8, 1);
                l.addFlowers(5, 4, 6, 5, 1);
                l.addFlower(5, 1, 1);
                l.addFlower(6, 0, 1);
                l.addFlower(7, 3, 1);
                l.addFlowers(8, 2, 8, 3, 1);

                l.addPollen(1, 1,   2, 2, 1);
                l.addPollen(1, 5,   4, 6, 1);
                l.addPollen(6, 1,   7, 2, 1);

                // Both tunnels end in column 0, at rows 0 and 4.
                l.addTunnel(Slot.grid[8][3], Slot.grid[0][0], 0, false);
                l.addTunnel(Slot.grid[3][3], Slot.grid[0][4], 0, false);

                l.addFences(5, 1, 5, 3, 2);
                l.addFences(3, 0, 3, 3, 0);
                l.addExitArea(6, 6, 8, 8);
                break;
            }
            case 11: { // ESCAPE
                l.setType(Level.Type.ESCAPE);
                l.moveLimit = 36;
                l.colorCount = 5;

                // Rocks cover all of row 4, with fence runs on rows 5 and 3 using values 1 and 3.
                l.addRocks(0, 4, 8, 4);
                l.addFences(0, 5, 8, 5, 1);
                l.addFences(0, 3, 8, 3, 3);

                // Each tunnel joins row 8 to row 0 in the same column, for columns 0, 1, 7 and 8.
                l.addTunnel(Slot.grid[0][8], Slot.grid[0][0], 3, true);
                l.addTunnel(Slot.grid[1][8], Slot.grid[1][0], 3, true);
                l.addTunnel(Slot.grid[7][8], Slot.grid[7][0], 3, true);
                l.addTunnel(Slot.grid[8][8], Slot.grid[8][0], 3, true);

                l.addFlowers(2, 6, 2, 7, 1);
                l.addFlowers(7, 6, 7, 7, 1);
                l.addPollen(3, 1, 5, 2, 1);

                // The exit area shares the cell (4, 3) with the row 3 fence run.
                l.addExitArea(4, 2, 4, 3);

                l.cells.add(new CellState(l.spawnSlot(4, 5), true, false));
                l.cells.add(new CellState(Slot.grid[4][5], false, false));
                l.cells.add(new CellState(Slot.grid[4][5], false, false));
                break;
            }
            case 12: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                l.moveLimit = 35;
                l.colorCount = 6;

                l.cells.add(new CellState(l.spawnSlot(0, 8), true, false));

                // Walls ring two diagonals: each double-wall call is bracketed by single walls at
                // its two ends, (4, 2) and (2, 4) for the first, (6, 4) and (4, 6) for the second.
                l.addWalls(3, 0,  3, 1,  0, true);
                l.addWall(4, 2,  1, true);
                // Endpoints keep x + y fixed: 6 here and 10 for the second double wall.
                l.addDoubleWalls(4, 2,  2, 4,  0, 3, true);
                l.addWall(2, 4,  2, true);
                l.addWalls(0, 3,  1, 3,  3, true);
                l.addWalls(7, 5,  8, 5,  1, true);
                l.addWall(6, 4,  0, true);
                l.addDoubleWalls(6, 4,  4, 6,  1, 2, true);
                l.addWall(4, 6,  3, true);
                l.addWalls(5, 7,  5, 8,  2, true);

                l.addPollen(1, 5,  3, 7,  1);
                l.addPollen(5, 1,  7, 3,  1);

                l.addTunnel(Slot.grid[7][1], Slot.grid[7][7], 3, false);
                l.addTunnel(Slot.grid[6][6], Slot.grid[1][1], 2, false);

                // The exit (3, 3) lies on the x + y = 6 line the first double wall follows.
                l.addExit(3, 3);
                break;
            }
            case 13: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 35;
                l.colorCount = 6;

                l.cells.add(new CellState(l.spawnSlot(1, 6), true, false));
                l.cells.add(new CellState(Slot.grid[1][6], false, false));

                // Endpoints (0, 7) and (7, 0) keep x + y = 7, with values 0 and 3.
                l.addDoubleWalls(0, 7,  7, 0,  0, 3, true);
                l.addFlowers(3, 3, 5, 5, 1);

                // Each tunnel runs from row 0 to row 8, five columns left: (5, 0) to (0, 8), (6,
                // 0) to (1, 8), (7, 0) to (2, 8).
                l.addTunnel(Slot.grid[5][0], Slot.grid[0][8], 1, true);
                l.addTunnel(Slot.grid[6][0], Slot.grid[1][8], 1, true);
                l.addTunnel(Slot.grid[7][0], Slot.grid[2][8], 1, true);

                l.addRocks(0, 0, 0, 1);
                l.addRocks(8, 7, 8, 8);
                // Exits are built from two areas and one single cell: column 8 rows 0 to 2, column
                // 7 rows 1 to 2, and (6, 2).
                l.addExitArea(8, 0, 8, 2);
                l.addExitArea(7, 1, 7, 2);
                l.addExit(6, 2);
                break;
            }
            case 14: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.MUSHROOMS;
                l.moveLimit = 30;
                l.colorCount = 5;

                l.cells.add(new CellState(l.spawnSlot(4, 0), true, false));
                l.cells.add(new CellState(Slot.grid[4][0], false, false));

                // Rows 1 and 5 are walled from x = 1 to 7, and row 3 is walled in two runs that
                // leave x = 4 open.
                l.addWalls(1, 1,  7, 1,  3, true);
                l.addWalls(0, 3,  3, 3,  3, true);
                l.addWalls(5, 3,  8, 3,  3, true);
                l.addWalls(1, 5,  7, 5,  3, true);

                // Each tunnel leaves column 8 and enters column 0 lower down: row 1 to 3, row 3 to
                // 5, row 5 to 8.
                l.addTunnel(Slot.grid[8][1], Slot.grid[0][3], 0, true);
                l.addTunnel(Slot.grid[8][3], Slot.grid[0][5], 0, true);
                l.addTunnel(Slot.grid[8][5], Slot.grid[0][8], 0, true);

                l.addPollen(0, 1, 0, 8, 1);
                l.addPollen(4, 2, 4, 5, 1);
                l.addPollen(8, 0, 8, 7, 1);

                l.addRock(0, 0);
                l.addRock(8, 8);

                l.addExitArea(3, 7, 5, 7);
                break;
            }
            case 15: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                l.moveLimit = 40;
                l.colorCount = 5;

                l.maxSpawnCount = 2;
                // Three entries at (8, 8), one from spawnSlot and two from Slot.grid.
                l.cells.add(new CellState(l.spawnSlot(8, 8), true, false));
                l.cells.add(new CellState(Slot.grid[8][8], false, false));
                l.cells.add(new CellState(Slot.grid[8][8], false, false));

                // All three wall runs use value 2: column 7 rows 4 to 8, column 5 full height,
                // column 2 rows 0 to 4.
                l.addWalls(7, 4,  7, 8, 2, true);
                l.addWalls(5, 0,  5, 8, 2, true);
                l.addWalls(2, 0,  2, 4, 2, true);

                l.addTunnel(Slot.grid[6][8], Slot.grid[1][0], 3, true);
                l.addTunnel(Slot.grid[5][8], Slot.grid[0][0], 3, true);

                l.addPollen(5, 6, 6, 8, 1);
                l.addPollen(0, 0, 1, 2, 1);

                l.addFlowers(6, 2, 7, 3, 1);
                l.addFlowers(1, 5, 2, 6, 1);

                l.addExitArea(2, 0, 4, 1);
                break;
            }
            case 16: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.MUSHROOMS;
                // 24 is the smallest move limit in the file.
                l.moveLimit = 24;
                l.colorCount = 6;

                l.cells.add(new CellState(l.spawnSlot(1, 1), true, false));

                l.addCage(3, 3, 5, 5, true);

                // The tunnels land at (3, 4), (4, 4) and (5, 4), inside the cage block and inside
                // the exit area added below.
                l.addTunnel(Slot.grid[6][8], Slot.grid[3][4], 3, true);
                l.addTunnel(Slot.grid[7][8], Slot.grid[4][4], 3, true);
                l.addTunnel(Slot.grid[8][8], Slot.grid[5][4], 3, true);

                l.addPollen(6, 6, 8, 8, 1);
                l.addFlowers(6, 0, 8, 2, 1);
                l.addFlowers(0, 6, 2, 8, 1);

                // Rocks fill row 3 of the cage block, and the exit area takes its rows 4 and 5.
                l.addRocks(3, 3, 5, 3);
                l.addExitArea(3, 4, 5, 5);
                break;
            }
            case 17: {
                // Levels 17 and 18 use SMOKE and add no starting cells and no exit.
                l.setType(Level.Type.SMOKE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 32;
                l.colorCount = 6;

                // Each tunnel joins a cell next to one corner to a cell next to the opposite
                // corner: (0, 1) to (8, 7) and (1, 8) to (7, 0).
                l.addTunnel(Slot.grid[0][1], Slot.grid[8][7], 2, true);
                l.addTunnel(Slot.grid[1][8], Slot.grid[7][0], 3, true);

                l.addPollen(0, 0, 2, 2, 1);
                l.addPollen(6, 0, 8, 2, 1);
                l.addPollen(0, 6, 2, 8, 1);
                l.addPollen(6, 6, 8, 8, 1);
                l.addPollen(3, 3, 5, 5, 1);
                // The flower band spans rows 3 to 5 across the board and overlaps the centre
                // pollen block added just before it.
                l.addFlowers(0, 3, 8, 5, 1);

                l.addRock(4, 0);
                l.addRock(4, 8);
                break;
            }
            case 18: {
                l.setType(Level.Type.SMOKE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 35;
                l.colorCount = 6;

                // The rock runs and single rocks leave a plus-shaped pocket inside: (4, 4) and its
                // four neighbours.
                l.addRocks(3, 2,  5, 2);
                l.addRocks(3, 6,  5, 6);
                l.addRocks(2, 3,  2, 5);
                l.addRocks(6, 3,  6, 5);

                l.addRock(3, 3);
                l.addRock(5, 3);
                l.addRock(3, 5);
                l.addRock(5, 5);

                // Each tunnel joins one of the four pocket cells around (4, 4) to a cell outside
                // the rock ring, two steps away in the same row or column.
                l.addTunnel(Slot.grid[7][4], Slot.grid[5][4], 2, true);
                l.addTunnel(Slot.grid[3][4], Slot.grid[1][4], 2, true);

                l.addTunnel(Slot.grid[4][1], Slot.grid[4][3], 3, true);
                l.addTunnel(Slot.grid[4][5], Slot.grid[4][7], 3, true);

                // Pollen frames the board in the outer rows and columns and also fills the centre
                // block.
                l.addPollen(0, 0, 8, 1, 1);
                l.addPollen(0, 7, 8, 8, 1);
                l.addPollen(0, 2, 1, 6, 1);
                l.addPollen(7, 2, 8, 6, 1);
                l.addPollen(3, 3, 5, 5, 1);
                break;
            }
            case 19: {
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 25;
                l.colorCount = 6;

                l.cells.add(new CellState(l.spawnSlot(8, 4), true, false));

                l.addRock(4, 4);

                // The four wall runs form arms around the rock at (4, 4), each starting beside it
                // and running to an edge: right along row 3, down column 5, left along row 5, up
                // column 3.
                l.addWalls(4, 3,  8, 3, 3, true);
                l.addWalls(5, 4,  5, 8, 2, true);
                l.addWalls(0, 5,  4, 5, 1, true);
                l.addWalls(3, 0,  3, 4, 0, true);

                l.addTunnel(Slot.grid[6][8], Slot.grid[4][0], 3, false);
                l.addTunnel(Slot.grid[8][2], Slot.grid[0][4], 0, false);
                l.addTunnel(Slot.grid[2][0], Slot.grid[4][8], 1, false);

                l.addPollen(2, 2, 6, 6, 1);

                l.addExitArea(0, 5, 1, 6);
                break;
            }
            case 20: { // ESCAPE
                l.setType(Level.Type.ESCAPE);
                l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                l.moveLimit = 35;
                l.colorCount = 6;

                l.maxSpawnCount = 2;
                l.cells.add(new CellState(l.spawnSlot(8, 8), true, false));
                l.cells.add(new CellState(Slot.grid[8][8], false, false));
                l.cells.add(new CellState(Slot.grid[8][8], false, false));

                l.addRock(4, 4);

                // Both wall runs use value 2 and span columns 6 and 3 from row 0 to row 8.
                l.addWalls(6, 0, 6, 8, 2, true);
                l.addWalls(3, 0, 3, 8, 2, true);

                // Each tunnel runs from row 0 to row 8, two columns left.
                l.addTunnel(Slot.grid[6][0], Slot.grid[4][8], 1, true);
                l.addTunnel(Slot.grid[4][0], Slot.grid[2][8], 1, true);

                l.addPollen(3, 0, 5, 8, 1);
                l.addExitArea(0, 0, 2, 2);
                break;
            }
            // Reached for 0, negative numbers and anything above 20; it sets both the POINTS type
            // and pointsMode and places no pieces.
            default: {
                l.setType(Level.Type.POINTS);
                l.pointsMode = true;
                l.moveLimit = 5;

                // Thresholds rise from 1500 to 2500 to 5000; scoreThresholds must already hold at
                // least three elements or these writes throw ArrayIndexOutOfBoundsException.
                l.scoreThresholds[0] = 1500;
                l.scoreThresholds[1] = 2500;
                l.scoreThresholds[2] = 5000;
                break;
            }
        }
        // Runs after every case, including the default, so setUp always sees the fields and pieces
        // the chosen case set.
        LevelInitializer.initialize(l);
        return l;
    }
}
