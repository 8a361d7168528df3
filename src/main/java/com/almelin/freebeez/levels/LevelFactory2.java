/*
 * Builds a puzzle Level for a given number. It constructs the level and resets the board, then
 * switches on the number: cases 1 to 20 each set the level type, move limit, color count and
 * sometimes a bonus. Those cases also seed the cells list and lay out rocks, walls, marked regions
 * and filled regions through Level's builder methods. Any other number, including zero and
 * negatives, gets a points-mode level with a five-move limit and three score thresholds. Every
 * path then hands the level to LevelFinisher.finish, so finishSetup always runs after all
 * configuration.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.CellState;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.LevelClearedBonus;
import com.almelin.freebeez.Slot;

/**
 * Holds only static members: a coordinate table and the factory method; in every builder call
 * below, both coordinates stay within 0 to 8.
 */
public class LevelFactory2 {
    // Pairs of (x, y) offsets
    public static final int[] offsets    = {0,4, 1,3, 2,4, 3,3, 4,2, 5,1, 5,-1,
                                            4,-2, 4,-4, 5,-5, 6,-4, 7,-3, 8,-2,
                                            8,0, 7,1, 7,3, 8,4, 9,3, 10,4, 11,5};

    /**
     * The order is fixed: construct, reset the board, configure by number, then finish; the caller
     * gets back the same instance that was built here.
     */
    public static Level createLevel(int levelNumber) {
        Level level = new Level(levelNumber);
        // Static call, so it acts on state held by the Level class rather than on this instance;
        // it runs before every slotAt and Slot.grid lookup in the cases below.
        Level.resetBoard();

        // Cases that never assign bonusType or escapeTarget leave whatever values Level starts
        // with; every fillRect and fillCell call passes 1 as its last argument.
        switch (levelNumber) {
            case 1:
                // This is the only case that sets presetLength and randomStart; its three wall
                // runs start from (3,3) and use the values 2, 1 and 0.
                level.setType(Level.Type.ESCAPE);
                level.moveLimit = 25;
                level.colorCount = 5;
                // The first CellState on a slot carries true; cases 5, 9, 11, 13, 15, 18 and 19
                // add further entries on the same slot with false.
                level.cells.add(new CellState(level.slotAt(4, 4), true, false));
                level.addWallRun(3, 3, 3, 5, 2, true);
                level.addWallRun(3, 3, 5, 3, 1, true);
                level.addWallRun(5, 3, 5, 8, 0, true);
                level.markRect(6, 6, 8, 8);
                // The four fills are 3x3 blocks in the corners of the 1..7 square, leaving
                // coordinate 4 on both axes unfilled.
                level.fillRect(1, 1, 3, 3, 1);
                level.fillRect(1, 5, 3, 7, 1);
                level.fillRect(5, 1, 7, 3, 1);
                level.fillRect(5, 5, 7, 7, 1);
                level.presetLength = 13;
                level.randomStart = false;
                break;
            case 2:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                level.moveLimit = 16;
                level.colorCount = 6;
                level.cells.add(new CellState(level.slotAt(4, 8), true, false));
                // These two rock rects overlap at (4,5) and give a plus of five rocks: (4,4) to
                // (4,6) and (3,5) to (5,5).
                level.addRockRect(4, 4, 4, 6);
                level.addRockRect(3, 5, 5, 5);
                level.addRock(0, 0);
                level.addRock(8, 8);
                // The two mark rects form a plus centered on (4,1), the same shape as the rocks
                // above.
                level.markRect(4, 0, 4, 2);
                level.markRect(3, 1, 5, 1);
                // The fill calls come in pairs, each pair making a plus; the centers are (2,2),
                // (6,2), (2,7) and (6,7).
                level.fillRect(2, 1, 2, 3, 1);
                level.fillRect(1, 2, 3, 2, 1);
                level.fillRect(6, 1, 6, 3, 1);
                level.fillRect(5, 2, 7, 2, 1);
                level.fillRect(2, 6, 2, 8, 1);
                level.fillRect(1, 7, 3, 7, 1);
                level.fillRect(6, 6, 6, 8, 1);
                level.fillRect(5, 7, 7, 7, 1);
                break;
            case 3:
                level.setType(Level.Type.SMOKE);
                level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                level.moveLimit = 30;
                level.colorCount = 6;
                // Each corner gets a stepped group of six rocks (three, two, one); four more sit
                // diagonally around the center, at (3,3), (3,5), (5,3) and (5,5).
                level.addRockRect(0, 0, 0, 2);
                level.addRockRect(1, 0, 1, 1);
                level.addRock(2, 0);
                level.addRockRect(0, 6, 0, 8);
                level.addRockRect(1, 7, 1, 8);
                level.addRock(2, 8);
                level.addRock(6, 0);
                level.addRockRect(7, 0, 7, 1);
                level.addRockRect(8, 0, 8, 2);
                level.addRock(6, 8);
                level.addRockRect(7, 7, 7, 8);
                level.addRockRect(8, 6, 8, 8);
                level.addRock(3, 3);
                level.addRock(3, 5);
                level.addRock(5, 3);
                level.addRock(5, 5);
                // The 1..7 fill overlaps some corner rock cells, such as (1,1), and all four
                // center rocks.
                level.fillRect(1, 1, 7, 7, 1);
                break;
            case 4:
                level.setType(Level.Type.SMOKE);
                level.moveLimit = 30;
                level.colorCount = 5;
                level.addRockRect(0, 0, 0, 3);
                level.addRockRect(0, 5, 0, 8);
                level.addRock(1, 0);
                level.addRock(1, 2);
                level.addRock(1, 6);
                level.addRock(1, 8);
                level.addRock(8, 0);
                level.addRockRect(8, 2, 8, 6);
                level.addRock(8, 8);
                level.addRock(7, 3);
                level.addRock(7, 5);
                // By second coordinate, the fills cover 0–3 and 5–8, so value 4 on that axis is
                // left out; the rocks at (7,3) and (7,5) lie inside these fills.
                level.fillRect(0, 0, 8, 3, 1);
                level.fillRect(1, 5, 8, 8, 1);
                break;
            case 5:
                level.setType(Level.Type.ESCAPE);
                level.moveLimit = 30;
                level.colorCount = 6;
                level.cells.add(new CellState(level.slotAt(1, 7), true, false));
                // Slot.grid is indexed here with the same pair (1, 7) passed to slotAt above;
                // later cases mix both forms for repeat entries.
                level.cells.add(new CellState(Slot.grid[1][7], false, false));
                level.addRockRect(8, 0, 8, 1);
                level.addRock(7, 0);
                level.addRock(1, 0);
                level.addRockRect(0, 0, 0, 1);
                level.addRockRect(2, 8, 6, 8);
                // The walls below form a run down column 4 from row 7 to row 4, with side runs on
                // rows 7 and 6 across columns 3 to 5.
                level.addWall(4, 7, 2, true);
                level.addWallRun(3, 7, 5, 7, 1, true);
                level.addWall(4, 6, 0, true);
                level.addWallRun(3, 6, 5, 6, 1, true);
                level.addWall(4, 5, 2, true);
                level.addWall(4, 5, 1, true);
                level.addWall(4, 4, 0, true);
                level.addWall(4, 4, 1, true);
                level.markRect(7, 5, 8, 5);
                level.markRect(6, 6, 8, 7);
                level.markRect(7, 8, 8, 8);
                level.fillRect(3, 0, 5, 3, 1);
                level.fillRect(0, 5, 3, 6, 1);
                break;
            case 6:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                level.moveLimit = 30;
                level.colorCount = 5;
                // Two separate cells are flagged true, at (8,0) and (8,3); escapeTarget keeps
                // Level's starting value.
                level.cells.add(new CellState(level.slotAt(8, 0), true, false));
                level.cells.add(new CellState(level.slotAt(8, 3), true, false));
                level.addRockRect(7, 4, 8, 8);
                level.addRockRect(0, 0, 1, 4);
                // Start and end are the same cell, so each two-sided run covers only (2,4) or
                // (6,4), with two values apiece.
                level.addWallRunTwoSides(2, 4, 2, 4, 1, 0, true);
                level.addWallRunTwoSides(6, 4, 6, 4, 2, 3, true);
                level.markRect(0, 5, 2, 8);
                level.fillRect(2, 0, 6, 8, 1);
                break;
            case 7:
                level.setType(Level.Type.SMOKE);
                level.moveLimit = 24;
                level.colorCount = 5;
                // The four rocks surround (4,4) orthogonally, while (4,4) itself gets no rock; the
                // 1..7 fill then spans around and over them.
                level.addRock(3, 4);
                level.addRock(4, 3);
                level.addRock(5, 4);
                level.addRock(4, 5);
                level.fillRect(1, 1, 7, 7, 1);
                break;
            case 8:
                level.setType(Level.Type.ESCAPE);
                level.moveLimit = 30;
                level.colorCount = 6;
                level.cells.add(new CellState(level.slotAt(0, 0), true, false));
                // Unlike case 1, the fill regions are laid down here before the wall runs.
                level.fillRect(5, 0, 8, 3, 1);
                level.fillRect(0, 5, 3, 8, 1);
                level.addWallRun(0, 1, 6, 1, 3, true);
                level.addWallRun(7, 2, 7, 6, 2, true);
                level.addWallRun(2, 7, 6, 7, 1, true);
                level.addWallRun(1, 4, 1, 6, 0, true);
                level.addWallRun(2, 3, 4, 3, 3, true);
                level.markRect(2, 4, 4, 6);
                break;
            case 9:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                level.moveLimit = 40;
                // Three CellStates share (1,8), and the target is 2 of them.
                level.escapeTarget = 2;
                level.colorCount = 5;
                level.cells.add(new CellState(level.slotAt(1, 8), true, false));
                level.cells.add(new CellState(Slot.grid[1][8], false, false));
                level.cells.add(new CellState(Slot.grid[1][8], false, false));
                level.addWallRun(2, 3, 2, 8, 0, true);
                level.addWallRun(6, 0, 6, 5, 2, true);
                level.markRect(6, 0, 7, 2);
                level.fillRect(0, 4, 2, 5, 1);
                level.fillRect(2, 0, 3, 2, 1);
                level.fillRect(5, 6, 7, 8, 1);
                break;
            case 10:
                level.setType(Level.Type.SMOKE);
                level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                level.moveLimit = 32;
                level.colorCount = 6;
                // Rocks sit where one coordinate is 4 and the other is 0, 2, 6 or 8; together with
                // the five 3x3 fills (four corners plus the 3..5 center), this leaves those blocks
                // separated by rock and gap cells.
                level.addRock(4, 0);
                level.addRock(4, 2);
                level.addRock(0, 4);
                level.addRock(2, 4);
                level.addRock(4, 6);
                level.addRock(4, 8);
                level.addRock(6, 4);
                level.addRock(8, 4);
                level.fillRect(0, 0, 2, 2, 1);
                level.fillRect(0, 6, 2, 8, 1);
                level.fillRect(6, 0, 8, 2, 1);
                level.fillRect(6, 6, 8, 8, 1);
                level.fillRect(3, 3, 5, 5, 1);
                break;
            case 11:
                level.setType(Level.Type.ESCAPE);
                level.moveLimit = 25;
                level.colorCount = 5;
                // All three entries use slotAt on the same (4,4); only the first is flagged true.
                level.cells.add(new CellState(level.slotAt(4, 4), true, false));
                level.cells.add(new CellState(level.slotAt(4, 4), false, false));
                level.cells.add(new CellState(level.slotAt(4, 4), false, false));
                // The rocks are the four edge midpoints of the 0..8 range.
                level.addRock(0, 4);
                level.addRock(4, 0);
                level.addRock(4, 8);
                level.addRock(8, 4);
                // Walls run in diagonal lines from each edge midpoint inward; the inner ends
                // (2,4), (4,2), (6,4) and (4,6) each take three wall values, while every other
                // wall cell takes two.
                level.addWall(0, 2, 1, true);
                level.addWall(0, 2, 0, true);
                level.addWall(1, 3, 1, true);
                level.addWall(1, 3, 0, true);
                level.addWall(2, 4, 1, true);
                level.addWall(2, 4, 0, true);
                level.addWall(2, 4, 3, true);
                level.addWall(1, 5, 0, true);
                level.addWall(1, 5, 3, true);
                level.addWall(0, 6, 0, true);
                level.addWall(0, 6, 3, true);
                level.addWall(2, 0, 2, true);
                level.addWall(2, 0, 3, true);
                level.addWall(3, 1, 2, true);
                level.addWall(3, 1, 3, true);
                level.addWall(4, 2, 2, true);
                level.addWall(4, 2, 3, true);
                level.addWall(4, 2, 0, true);
                level.addWall(5, 1, 3, true);
                level.addWall(5, 1, 0, true);
                level.addWall(6, 0, 3, true);
                level.addWall(6, 0, 0, true);
                level.addWall(8, 2, 1, true);
                level.addWall(8, 2, 2, true);
                level.addWall(7, 3, 1, true);
                level.addWall(7, 3, 2, true);
                level.addWall(6, 4, 1, true);
                level.addWall(6, 4, 2, true);
                level.addWall(6, 4, 3, true);
                level.addWall(7, 5, 2, true);
                level.addWall(7, 5, 3, true);
                level.addWall(8, 6, 2, true);
                level.addWall(8, 6, 3, true);
                level.addWall(2, 8, 2, true);
                level.addWall(2, 8, 1, true);
                level.addWall(3, 7, 2, true);
                level.addWall(3, 7, 1, true);
                level.addWall(4, 6, 2, true);
                level.addWall(4, 6, 1, true);
                level.addWall(4, 6, 0, true);
                level.addWall(5, 7, 1, true);
                level.addWall(5, 7, 0, true);
                level.addWall(6, 8, 1, true);
                level.addWall(6, 8, 0, true);
                // The marks are the four 2x2 corner squares.
                level.markRect(7, 0, 8, 1);
                level.markRect(0, 0, 1, 1);
                level.markRect(0, 7, 1, 8);
                level.markRect(7, 7, 8, 8);
                // Near the (2,2) and (6,6) corners the fills are three-cell L shapes, each built
                // from a rect plus fillCell; near the other two corners they are full 2x2 squares.
                level.fillRect(2, 2, 3, 2, 1);
                level.fillCell(2, 3, 1);
                level.fillRect(2, 5, 3, 6, 1);
                level.fillRect(5, 2, 6, 3, 1);
                level.fillRect(5, 6, 6, 6, 1);
                level.fillCell(6, 5, 1);
                break;
            case 12:
                level.setType(Level.Type.ESCAPE);
                level.moveLimit = 32;
                level.colorCount = 5;
                // Four cells flagged true, each next to a corner rock: (8,1) by (8,0), (7,8) by
                // (8,8), (0,7) by (0,8) and (1,0) by (0,0).
                level.cells.add(new CellState(level.slotAt(8, 1), true, false));
                level.cells.add(new CellState(level.slotAt(7, 8), true, false));
                level.cells.add(new CellState(level.slotAt(0, 7), true, false));
                level.cells.add(new CellState(level.slotAt(1, 0), true, false));
                level.addRock(8, 0);
                level.addRock(8, 8);
                level.addRock(6, 3);
                level.addRock(6, 5);
                level.addRock(5, 2);
                level.addRock(5, 6);
                level.addRock(3, 2);
                level.addRock(3, 6);
                level.addRock(2, 3);
                level.addRock(2, 5);
                level.addRock(0, 0);
                level.addRock(0, 8);
                // The marked 3..5 center is ringed by the eight rocks at (2,3), (2,5), (3,2),
                // (3,6), (5,2), (5,6), (6,3) and (6,5).
                level.markRect(3, 3, 5, 5);
                level.fillRect(1, 1, 7, 2, 1);
                level.fillRect(6, 3, 7, 5, 1);
                level.fillRect(1, 3, 2, 5, 1);
                level.fillRect(1, 6, 7, 7, 1);
                break;
            case 13:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                level.moveLimit = 36;
                level.colorCount = 5;
                level.cells.add(new CellState(level.slotAt(7, 1), true, false));
                // Three entries share (7,1), and escapeTarget keeps Level's starting value.
                level.cells.add(new CellState(Slot.grid[7][1], false, false));
                level.cells.add(new CellState(Slot.grid[7][1], false, false));
                level.fillRect(0, 1, 2, 3, 1);
                level.fillRect(5, 6, 7, 8, 1);
                level.fillRect(4, 2, 6, 4, 1);
                level.fillRect(1, 5, 3, 7, 1);
                level.addWall(6, 0, 2, true);
                // Unlike the two-sided runs in case 6, both coordinates change between start and
                // end here.
                level.addWallRunTwoSides(5, 1, 3, 3, 1, 2, true);
                level.addWall(8, 2, 3, true);
                level.addWallRunTwoSides(7, 3, 5, 5, 0, 3, true);
                level.markCell(5, 0);
                level.markRect(4, 0, 4, 1);
                level.markCell(7, 4);
                level.markRect(8, 3, 8, 4);
                break;
            case 14:
                level.setType(Level.Type.SMOKE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
                level.moveLimit = 35;
                level.colorCount = 6;
                // The rocks lie on both diagonals of 2..6; the shared center (4,4) is added once,
                // giving nine rocks.
                level.addRock(2, 2);
                level.addRock(3, 3);
                level.addRock(4, 4);
                level.addRock(5, 5);
                level.addRock(6, 6);
                level.addRock(6, 2);
                level.addRock(5, 3);
                level.addRock(3, 5);
                level.addRock(2, 6);
                // The four fills form a border ring two cells wide: rows 0–1 and 7–8 in full, plus
                // columns 0–1 and 7–8 between them.
                level.fillRect(0, 0, 8, 1, 1);
                level.fillRect(0, 7, 8, 8, 1);
                level.fillRect(0, 2, 1, 6, 1);
                level.fillRect(7, 2, 8, 6, 1);
                break;
            case 15:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                level.moveLimit = 42;
                level.colorCount = 5;
                // Six CellStates sit on two slots (three on each, one flagged true), and the
                // target is 4.
                level.escapeTarget = 4;
                level.cells.add(new CellState(level.slotAt(2, 5), true, false));
                level.cells.add(new CellState(level.slotAt(3, 6), true, false));
                level.cells.add(new CellState(Slot.grid[2][5], false, false));
                level.cells.add(new CellState(Slot.grid[2][5], false, false));
                level.cells.add(new CellState(Slot.grid[3][6], false, false));
                level.cells.add(new CellState(Slot.grid[3][6], false, false));
                level.fillRect(0, 0, 4, 4, 1);
                level.fillRect(4, 4, 8, 8, 1);
                level.addWallRun(5, 2, 5, 3, 2, true);
                level.addWallRun(5, 3, 6, 3, 3, true);
                level.addWallRun(2, 5, 3, 5, 1, true);
                level.addWallRun(3, 5, 3, 6, 0, true);
                // These marked cells are the start points of the first two wall runs above.
                level.markCell(5, 2);
                level.markCell(6, 3);
                break;
            case 16:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
                level.moveLimit = 25;
                level.colorCount = 5;
                level.cells.add(new CellState(level.slotAt(0, 0), true, false));
                level.fillRect(0, 2, 1, 3, 1);
                level.fillRect(3, 2, 4, 3, 1);
                level.fillRect(0, 5, 1, 6, 1);
                level.fillRect(3, 5, 4, 6, 1);
                level.fillRect(6, 0, 7, 1, 1);
                level.fillRect(6, 7, 7, 8, 1);
                level.addRockRect(8, 0, 8, 1);
                level.addRockRect(8, 7, 8, 8);
                // The flagged marks cover (2,0)–(2,1) and (2,7)–(2,8), next to the 6..7 fill
                // blocks.
                level.markRectFlagged(2, 0, 2, 1, true);
                level.markRectFlagged(2, 7, 2, 8, true);
                // The same run from (0,4) to (4,4) is applied twice, with values 1 and 3, and the
                // cell (0,4) also gets value 2.
                level.addWallRun(0, 4, 4, 4, 1, true);
                level.addWallRun(0, 4, 4, 4, 3, true);
                level.addWall(0, 4, 2, true);
                level.addWallRun(5, 2, 5, 3, 2, true);
                level.addWallRun(5, 2, 5, 6, 0, true);
                level.addWall(5, 2, 1, true);
                level.addWallRun(5, 5, 5, 6, 2, true);
                level.addWall(5, 6, 3, true);
                level.markRect(0, 7, 1, 8);
                break;
            case 17:
                level.setType(Level.Type.SMOKE);
                level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                level.moveLimit = 35;
                level.colorCount = 5;
                // Rocks fill pairs at the corners and at (2,1), (6,1), (2,6) and (6,6), plus a
                // five-cell run from (2,4) to (6,4).
                level.addRockRect(0, 0, 0, 1);
                level.addRockRect(8, 0, 8, 1);
                level.addRockRect(0, 7, 0, 8);
                level.addRockRect(8, 7, 8, 8);
                level.addRockRect(2, 1, 2, 2);
                level.addRockRect(6, 1, 6, 2);
                level.addRockRect(2, 6, 2, 7);
                level.addRockRect(6, 6, 6, 7);
                level.addRockRect(2, 4, 6, 4);
                // These four fills cover each edge between its corner rock pairs; the last two
                // cover the blocks on either side of the rock run.
                level.fillRect(1, 0, 7, 0, 1);
                level.fillRect(1, 8, 7, 8, 1);
                level.fillRect(0, 2, 0, 6, 1);
                level.fillRect(8, 2, 8, 6, 1);
                level.fillRect(3, 2, 5, 3, 1);
                level.fillRect(3, 5, 5, 6, 1);
                break;
            case 18:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
                level.moveLimit = 35;
                level.colorCount = 5;
                // Four CellStates share (4,8), and the target is 2.
                level.escapeTarget = 2;
                level.cells.add(new CellState(level.slotAt(4, 8), true, false));
                level.cells.add(new CellState(Slot.grid[4][8], false, false));
                level.cells.add(new CellState(Slot.grid[4][8], false, false));
                level.cells.add(new CellState(Slot.grid[4][8], false, false));
                level.fillRect(0, 0, 1, 8, 1);
                level.fillRect(7, 0, 8, 8, 1);
                // The rocks ring (4,4), as in case 7; the flagged 2..6 mark covers them too.
                level.addRock(3, 4);
                level.addRock(4, 5);
                level.addRock(4, 3);
                level.addRock(5, 4);
                level.markRectFlagged(2, 2, 6, 6, true);
                level.markRect(3, 0, 5, 1);
                break;
            case 19:
                level.setType(Level.Type.ESCAPE);
                level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
                level.moveLimit = 30;
                level.colorCount = 5;
                // Two entries share (0,0); escapeTarget keeps Level's starting value.
                level.cells.add(new CellState(level.slotAt(0, 0), true, false));
                level.cells.add(new CellState(Slot.grid[0][0], false, false));
                level.fillRect(0, 4, 1, 6, 1);
                level.fillRect(4, 0, 6, 1, 1);
                level.fillRect(4, 4, 5, 5, 1);
                level.markRectFlagged(2, 2, 3, 3, true);
                level.markRectFlagged(2, 7, 3, 8, true);
                level.markRectFlagged(7, 2, 8, 3, true);
                // Start equals end, so this flags the single cell (6,6).
                level.markRectFlagged(6, 6, 6, 6, true);
                level.markRect(7, 7, 8, 8);
                break;
            case 20:
                level.setType(Level.Type.SMOKE);
                level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
                level.moveLimit = 28;
                level.colorCount = 5;
                // Six rock rects cluster in two opposite corners, and the full 0..8 fill that
                // follows overlaps every one of them.
                level.addRockRect(0, 0, 2, 2);
                level.addRockRect(3, 0, 4, 1);
                level.addRockRect(0, 3, 1, 4);
                level.addRockRect(4, 7, 5, 8);
                level.addRockRect(6, 6, 8, 8);
                level.addRockRect(7, 4, 8, 5);
                level.fillRect(0, 0, 8, 8, 1);
                break;
            default:
                // Reached for 0, negative numbers and anything above 20; colorCount, bonusType and
                // escapeTarget are not set here.
                level.setType(Level.Type.POINTS);
                level.pointsMode = true;
                level.moveLimit = 5;
                // Writing indices 0 to 2 needs scoreThresholds to hold at least three elements, or
                // Java throws ArrayIndexOutOfBoundsException; the thresholds rise 1500, 2500,
                // 5000.
                level.scoreThresholds[0] = 1500;
                level.scoreThresholds[1] = 2500;
                level.scoreThresholds[2] = 5000;
        }

        // Runs for every level number after the switch, so finishSetup sees the complete
        // configuration.
        LevelFinisher.finish(level);
        return level;
    }
}
