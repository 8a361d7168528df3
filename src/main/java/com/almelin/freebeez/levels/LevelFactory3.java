/*
 * Builds one Level per number. createLevel makes a fresh Level and resets the shared static grid.
 * A switch over levelNum then sets the type, move limit, color count and an optional bonus, and
 * places cells, blocks, spawners, layers, overlays, walls and other features by coordinate pairs.
 * Numbers 1 to 20 each have their own layout, and any other number falls to a points-mode default.
 * Every branch leaves through the same finishing call, so finish runs only after the last feature
 * of the level is added.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.CellState;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.LevelClearedBonus;
import com.almelin.freebeez.Slot;

public class LevelFactory3 {
	/**
	 * Forty ints laid out as twenty pairs; the first value of each pair stays within 0..8 and the
	 * second within 2..13.
	 */
	public static final int[] levelTable = {	
		  0,4,
		  1,3,
		  2,4,
		  3,3,
		  4,2,
		  5,3,
		  5,5,
		  6,6,
		  6,8,
		  5,9,
		  4,8,
		  3,9,
		  2,10,
		  2,12,
		  3,13,
		  4,12,
		  5,13,
		  6,12,
		  7,11,
		  8,12
	};
	
	/**
	 * Each call constructs a new Level, so two calls with the same number return two separate
	 * objects, and each call runs the grid reset again.
	 */
	public static Level createLevel(int levelNum) {
		Level level = new Level(levelNum);
		// The reset runs after the Level exists but before any getSlot call or direct Slot.grid
		// read in the cases below, so every coordinate lookup in this call happens after this
		// reset.
		Level.resetGrid();
		// Cases are independent: each one sets its own type, limits and features and then breaks,
		// and none falls through into the next.
		switch (levelNum) {
		case 1:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 30;
			level.colorCount = 6;
			
			// Every ESCAPE case adds at least one CellState built from getSlot with true as the
			// second argument; the SMOKE cases and the default add no CellState at all.
			level.cells.add(new CellState(level.getSlot(8,1), true, false));
			level.cells.add(new CellState(level.getSlot(0,1), true, false));
			
			level.addBlocks(0, 3, 0, 5);
			level.addBlocks(8, 3, 8, 5);
			level.addSpawners(7, 6, 8, 8);
			level.addSpawners(0, 6, 1, 8);
			level.addLayers(1,3,7,5,1);
			break;
		case 2:
			level.setType(Level.Type.ESCAPE);
			// Among the ESCAPE cases, only 1, 3, 5 and 8 leave bonusType untouched, as do all
			// SMOKE cases and the default, so those keep whatever value Level starts with.
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 36;
			level.colorCount = 6;
			
			level.cells.add(new CellState(level.getSlot(0,0), true, false));
			level.cells.add(new CellState(level.getSlot(1,7), true, false));
			level.cells.add(new CellState(level.getSlot(8,8), true, false));
			
			level.addSpawners(7,1,8,3);
			level.addLayers(3,0,8,0,1);
			level.addLayers(3,1,6,3,1);
			level.addLayers(3,4,8,4,1);
			level.addLayers(4,5,8,7,1);
			break;
		case 3:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 24;
			level.colorCount = 6;
			
			level.cells.add(new CellState(level.getSlot(7,0), true, false));
			level.cells.add(new CellState(level.getSlot(1,0), true, false));
			
			level.addBlock(0,0);
			level.addBlock(8,0);
			level.addBlocks(0,1,0,3);
			level.addBlocks(0,6,0,8);
			level.addBlocks(1,1,1,2);
			level.addBlocks(1,7,1,8);
			level.addBlock(2,1);
			level.addBlock(2,8);
			level.addBlock(6,1);
			level.addBlock(6,8);
			level.addBlocks(7,1,7,2);
			level.addBlocks(7,7,7,8);
			level.addBlocks(8,1,8,3);
			level.addBlocks(8,6,8,8);
			
			level.addSpawners(5,5,6,6);
			
			level.addLayers(2,0,2,0,1);
			level.addLayers(6,0,6,0,1);
			level.addLayers(3,3,5,3,1);
			level.addLayers(4,4,4,4,1);
			break;
		case 4:
			level.setType(Level.Type.SMOKE);
			level.moveLimit = 42;
			level.colorCount = 6;
			
			level.addBlocks(0,0,1,2);
			level.addBlocks(0,6,1,8);
			level.addBlock(4,0);
			level.addBlock(4,8);
			level.addBlocks(7,0,8,2);
			level.addBlocks(7,6,8,8);
			level.addLayers(2,1,2,7,1);
			level.addLayers(6,1,6,7,1);
			level.addLayers(3,1,5,1,1);
			level.addLayers(3,7,5,7,1);
			
			level.addOverlay(0,3,1,5,1);
			level.addOverlay(2,0,3,0,1);
			level.addOverlay(2,8,3,8,1);
			level.addOverlay(5,0,6,0,1);
			level.addOverlay(5,8,6,8,1);
			level.addOverlay(7,3,8,5,1);
			
			// This single overlay call covers a larger block than the six border overlays above
			// it.
			level.addOverlay(3,2,5,6,1);
			break;
		case 5:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 34;
			level.colorCount = 6;
			
			level.cells.add(new CellState(level.getSlot(0,4), true, false));
			level.cells.add(new CellState(level.getSlot(3,0), true, false));
			level.cells.add(new CellState(level.getSlot(3,8), true, false));
			
			level.addBlocks(0, 0, 2, 1);
			level.addBlocks(0, 7, 2, 8);
			level.addWalls(6, 3, 6, 5, 0, true);
			level.addSpawners(7,3,7,5);
			level.addBarrier(0, 3, 1);
			level.addBarrier(0, 5, 1);
			level.addBarrier(1,4,1);
			level.addOverlay(7,1,8,2,1);
			level.addOverlay(7,6,8,7,1);
			
			level.addCover(0,2,1);
			level.addCover(0,6,1);
			
			level.addLayers(1,2,1,3,1);
			level.addLayers(1,5,1,6,1);
			level.addLayers(2,2,2,6,1);
			break;
		case 6:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 30;
			level.colorCount = 6;
			
			level.cells.add(new CellState(level.getSlot(0,0), true, false));
			level.cells.add(new CellState(level.getSlot(0,8), true, false));
			level.cells.add(new CellState(level.getSlot(8,0), true, false));
			level.cells.add(new CellState(level.getSlot(8,8), true, false));
			
			level.addBlock(3,3); // - Center
			level.addBlock(3,5);
			level.addBlock(5,3);
			level.addBlock(5,5);
			level.addSpawner(4,4);
			level.addBarrier(3,4,1);
			level.addBarrier(4,3,1);
			level.addBarrier(4,5,1);
			level.addBarrier(5,4,1);
			
			level.addCover(0,1,1); // - Corners
			level.addLayers(1,0,1,1,1);
			level.addCover(0,7,1);
			level.addLayers(1,7,1,8,1);
			level.addLayers(7,0,7,1,1);
			level.addCover(8,1,1);
			level.addLayers(7,7,7,8,1);
			level.addCover(8,7,1);
			
			break;
		case 7:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
			level.moveLimit = 32;
			level.colorCount = 6;
			
			level.cells.add(new CellState(level.getSlot(3,2), true, false));
			level.cells.add(new CellState(level.getSlot(5,2), true, false));
			
			level.addSpawners(1,6,1,7);
			level.addSpawners(7,6,7,7);
			
			level.addLayers(0,2,2,3,1);
			level.addLayers(6,2,8,3,1);
			level.addLayers(0,4,8,5,1);
			level.addLayers(2,6,6,7,1);
			level.addLayers(2,8,6,8,1);
			
			break;
		case 8:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 16;
			level.colorCount = 6;
			
			level.cells.add(new CellState(level.getSlot(4,4), true, false));

			level.addSpawners(0, 0, 1, 1);
			level.addSpawners(7,7,8,8);
			
			level.addOverlay(8, 0, 8, 2, 1);
			level.addOverlay(7, 0, 7, 3, 1);
			level.addOverlay(6, 0, 6, 4, 1);
			level.addOverlay(5, 1, 5, 5, 1);
			level.addOverlay(4, 2, 4, 3, 1);
			level.addOverlay(4, 5, 4, 6, 1);
			level.addOverlay(3, 3, 3, 7, 1);
			level.addOverlay(2, 4, 2, 8, 1);
			level.addOverlay(1, 5, 1, 8, 1);
			level.addOverlay(0, 6, 0, 8, 1);
			
			level.addLayers(8, 3, 8, 6, 1);
			level.addLayers(7, 4, 7, 6, 1);
			level.addLayers(6, 5, 6, 8, 1);
			level.addLayers(5, 6, 5, 8, 1);
			level.addLayers(4, 7, 4, 8, 1);
			
			level.addCover(3, 8, 1);
			level.addCover(5, 0, 1);
			
			level.addLayers(4, 0, 4, 1,1);
			level.addLayers(3, 0, 3, 2,1);
			level.addLayers(2, 0, 2, 3,1);
			level.addLayers(1, 2, 1, 4,1);
			level.addLayers(0, 2, 0, 5,1);
			
			break;
		case 9:
			level.setType(Level.Type.SMOKE);
			level.moveLimit = 28;
			level.colorCount = 5;
			
			level.addBlocks(0,0,0,1);
			level.addBlock(0,3);
			level.addBlocks(0,6,0,8);
			level.addBlock(1,0);
			level.addBlocks(1,8,2,8);
			level.addBlocks(3,0,4,0);
			level.addBlocks(7,0,8,0);
			level.addBlock(8,1);
			level.addBlocks(8,4,8,5);
			level.addBlocks(8,7,8,8);
			level.addBlock(7,8);
			level.addBlock(5,8);

			level.addBlocks(4,3,5,4); // center
			level.addBlocks(3,4,4,5);
			
			level.addCover(0,2,1);
			level.addLayers(0,4,0,5,1);
			level.addLayers(3,8,4,8,1);
			level.addCover(2,0,1);
			level.addLayers(5,0,6,0,1);
			level.addLayers(8,2,8,3,1);
			level.addCover(8,5,1);
			level.addLayers(5,8,6,8,1);
			
			// This overlay spans the full 0..8 range on both coordinates and is added after every
			// block, cover and layer of this level.
			level.addOverlay(0,0,8,8,1);
			
			break;
		case 10:
			level.setType(Level.Type.SMOKE);
			level.moveLimit = 40;
			level.colorCount = 6;
			
			level.addLayers(3,3,5,5,1);
			level.addLayers(0,0,0,8,1);
			level.addLayers(8,0,8,8,1);
			level.addLayers(1,0,7,0,1);
			level.addLayers(1,8,7,8,1);
			level.addOverlay(0,1,0,7,1);
			level.addOverlay(1,0,2,8,1);
			level.addOverlay(6,0,7,8,1);
			level.addOverlay(8,1,8,7,1);
			break;
		case 11:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 26;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(2,0), true, false));
			level.cells.add(new CellState(level.getSlot(6,8), true, false));
			
			level.addBlocks(0, 0, 1, 0);
			level.addBlocks(5, 0, 8, 0);
			level.addBlocks(0, 1, 8, 1);
			// setFlow is called between the addBlocks runs, and its last argument is 1 here and 3
			// at the matching call four lines below.
			level.setFlow(2,  2,  4,  2, 1);
			level.addBlocks(0, 8, 3, 8);
			level.addBlocks(7, 8, 8, 8);
			level.addBlocks(0, 7, 8, 7);
			level.setFlow(4, 6, 6, 6, 3);
			
			// Slot (4,0) is named both by this range and by the next call, and (4,8) likewise by
			// the two calls after them; the single-slot call comes second each time, so swapping a
			// pair would change which last argument reaches that slot last.
			level.setDirection(3, 0, 4, 0, 1);
			level.setDirection(4, 0, 4, 0, 0);
			level.setDirection(4, 8, 5, 8, 3);
			level.setDirection(4, 8, 4, 8, 2);
			
			level.addLayers(0, 4, 8, 4, 1);
			
			level.addSpawner(4, 0);
			level.addSpawner(4, 8);
			
			break;
		case 12:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
			level.moveLimit = 28;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(0,8), true, false));
			// Repeat entries on a slot already added read Slot.grid directly and pass false
			// instead of true, so three CellState objects sit on slot (0,8) here.
			level.cells.add(new CellState(Slot.grid[0][8], false, false));
			level.cells.add(new CellState(Slot.grid[0][8], false, false));
			
			// Only this case and case 19 use the addSpawners form with a trailing true; every
			// other spawner range uses the four-argument form.
			level.addSpawners(3, 3, 5, 5, true);
			
			level.addLayers(0,0,2,2,1);
			level.addLayers(3,3,5,5,1);
			level.addLayers(6,6,8,8,1);
			level.addLayers(1,6,2,7,1);
			level.addLayers(6,1,7,2,1);
			level.addOverlay(3,0,5,2,1);
			level.addOverlay(6,3,8,5,1);
			
			level.addSpawners(7, 0, 8, 1);
			
			break;
		case 13:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
			level.moveLimit = 25;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(2,4), true, false));
			level.cells.add(new CellState(Slot.grid[2][4], false, false));
			
			// The setups with first coordinate 2 and with first coordinate 6 mirror each other:
			// single walls at the 3 and 5 ends with fourth values 1 and 3, plus a run over 3..5
			// whose fourth value is 0 on one side and 2 on the other.
			level.addWall(2, 3, 1, true);
			level.addWalls(2, 3, 2, 5, 0, true);
			level.addWall(2, 5, 3, true);
			level.addWall(6, 3, 1, true);
			level.addWalls(6, 3, 6, 5, 2, true);
			level.addWall(6, 5, 3, true);
			
			level.addLayers(3, 0, 5, 8, 1);
			level.addLayers(0, 3, 1, 5, 1);
			level.addLayers(7, 3, 8, 5, 1);
			
			level.addSpawners(6,3,6,5);
			
			break;
		case 14:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 28;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(4,4), true, false));
			level.cells.add(new CellState(Slot.grid[4][4], false, false));
			level.cells.add(new CellState(Slot.grid[4][4], false, false));
			
			level.addLayers(2,0,8,3,1);
			level.addLayers(0,2,1,8,1);
			level.addLayers(2,4,3,8,1);
			level.addLayers(5,4,8,4,1);
			level.addLayers(4,5,7,5,1);
			level.addLayers(4,6,5,7,1);
			
			level.addCover(4,8,1);
			
			level.addSpawners(0,0,1,1);
			
			break;
		case 15:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
			level.moveLimit = 28;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(0,0), true, false));
			
			level.addLayers(0,3,6,5,1);
			level.addLayers(0,7,6,8,1);
			level.addWalls(0,0,6,0,3, true);
			level.addWalls(7,1,7,5,2, true);
			// Both calls name the same range, (5,6) to (6,6), and differ only in the fourth
			// argument, 1 and then 3.
			level.addWalls(5,6,6,6,1,true);
			level.addWalls(5,6,6,6,3,true);
			level.addWalls(7,7,7,8,2, true);
			
			level.addSpawners(0,1,1,2);
			
			break;
		case 16:
			level.setType(
					Level.Type.SMOKE);
			level.moveLimit = 30;
			level.colorCount = 6;
			
			level.addLayers(0,0,8,0,1);
			level.addLayers(0,2,8,2,1);
			level.addLayers(0,6,8,6,1);
			level.addLayers(0,8,8,8,1);
			
			level.addBlock(3, 4);
			level.addBlock(5, 4);
			level.addOverlay(0,1,8,7,1);
			break;
		case 17:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
			level.moveLimit = 32;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(5,4), true, false));
			level.cells.add(new CellState(Slot.grid[5][4], false, false));
			
			level.addLayers(3,0,5,0,1);
			level.addLayers(2,2,6,3,1);
			level.addLayers(2,5,6,6,1);
			level.addLayers(3,8,5,8,1);
			
			level.addBlock(0,0);
			level.addBlock(0,8);
			level.addBlock(8,2);
			level.addBlock(8,6);
			
			level.addBlock(4,1);
			level.addBlock(4,4);
			level.addBlock(4,7);
			
			// Slots (3,4) and (5,4) each get three addWall calls with different fourth values, and
			// (3,4) also receives the level's only spawner, added after all the walls.
			level.addWall(3,4,1,true);
			level.addWall(3,4,0,true);
			level.addWall(3,4,3,true);
			level.addWall(5,4,1,true);
			level.addWall(5,4,3,true);
			level.addWall(5,4,2,true);
			
			level.addSpawner(3, 4);
			break;
		case 18:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 32;
			// Only this level holds the bees on the board to two at once. All the other cases
			// leave whatever value Level starts with.
			level.maxSpawnCount = 2;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(8,4), true, false));
			level.cells.add(new CellState(level.getSlot(0,4), true, false));
			level.cells.add(new CellState(Slot.grid[8][4], false, false));
			level.cells.add(new CellState(Slot.grid[0][4], false, false));
			
			level.addLayers(1,0,7,2,1);
			level.addLayers(1,6,7,8,1);
			
			level.addBlock(0,0);
			level.addBlock(0,8);
			level.addBlock(8,0);
			level.addBlock(8,8);
			
			// The same range, (4,2) to (4,6), gets walls with fourth values 0 and 2, and the
			// spawners placed below use the inner slots 3..5 of that range.
			level.addWalls(4,2,4,6,0,true);
			level.addWalls(4,2,4,6,2,true);
			
			level.addSpawners(4, 3, 4, 5);
			
			break;
		case 19:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 40;
			level.colorCount = 5;
			
			level.cells.add(new CellState(level.getSlot(8,7), true, false));
			level.cells.add(new CellState(Slot.grid[8][7], false, false));
			level.cells.add(new CellState(Slot.grid[8][7], false, false));
			
			level.addLayers(1,0,2,3,1);
			level.addLayers(1,5,2,8,1);
			level.addLayers(5,0,6,3,1);
			level.addLayers(5,5,6,8,1);
			
			level.addSpawners(2,4,8,4,true);
			
			level.addBlock(3,4);
			level.addBlock(5,4);
			level.addBlock(7,4);
			
			level.addBlock(8,0);
			level.addBlock(8,8);
			
			level.addSpawners(7, 1, 8, 2);
			
			break;
		case 20:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
			level.moveLimit = 24;
			level.colorCount = 6;
			
			level.cells.add(new CellState(level.getSlot(7,1), true, false));
			
			level.addBlocks(6,0,6,8);
			level.addBlock(7,0);
			level.addBlock(7,8);
			level.addBlocks(8,0,8,8);
			
			// This range ends at (7,7), and the next call names (7,7) again with 3, so (7,7)
			// receives direction values 0 and then 3, in that order.
			level.setDirection(7,1,7,7,0);
			level.setDirection(7,7,7,7,3);
			
			level.addBarrier(7,3,1);
			level.addBarrier(7,5,1);
			level.addBarrier(7,7,1);
			
			level.addCover(7,2,1);
			level.addCover(7,4,1);
			level.addCover(7,6,1);
			
			// This flow run covers 0..8 on the second coordinate, the same span as the block rows
			// at first coordinates 6 and 8 above.
			level.setFlow(5, 0, 5, 8, 0);
			
			level.addSpawner(7, 7);
			
			break;
		default:
			// Every number outside 1..20, including 0 and negative values, reaches this branch. It
			// is the only branch that sets pointsMode and scoreThresholds, and it leaves
			// colorCount at the value Level starts with. Writing index 2 needs scoreThresholds to
			// hold at least three entries; with fewer, Java throws ArrayIndexOutOfBoundsException.
			// The thresholds rise from 1500 to 2500 to 5000.
			level.setType(Level.Type.POINTS);
			level.pointsMode = true;
			
			level.moveLimit = 5;
			
			level.scoreThresholds[0] = 1500;
			level.scoreThresholds[1] = 2500;
			level.scoreThresholds[2] = 5000;
			
			break;
		}
		
		// This is the single exit after the switch for every branch, including the default, so
		// finishing always sees the complete set of settings and features.
		LevelFinisher2.finishLevel(level);
		
		return level;
	}
	
	
}
