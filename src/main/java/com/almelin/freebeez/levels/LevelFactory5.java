/*
 * Builds the Level for a given number from one fixed layout per number. createLevel makes a new
 * Level and calls Level.resetSlots. A switch on the number then writes that level's type, move
 * limit, colour count and any bonus. It also calls Level's board methods with fixed coordinates
 * and adds CellState entries to l.cells. Numbers 1 to 20 each have their own case, and any other
 * number falls to a points-mode default. Every Level, from any branch, goes through
 * LevelSetup.prepare before it is returned.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.CellState;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.LevelClearedBonus;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Slot;

public class LevelFactory5 {

	/**
	 * Forty ints in one public static array, shared by all callers rather than held by any Level;
	 * createLevel itself does not read it.
	 */
	public static final int[] offsets = new int[] {0, 0, -1, 1, -2, 2, -2, 4, -1, 5, 0, 4, 1, 3, 2, 2, 2, 0, 2, -2, 1, -3, 0, -4, -1, -3, -2, -2, -3, -3, -3, -5, -2, -6, -2, -8, -1, -9, 0, -8};
    
	/**
	 * Takes any int with no range check: 1 to 20 select a case, while 0, negatives and 21 or more
	 * all reach default. Each call returns a new Level. Every coordinate passed in the cases lies
	 * between 0 and 8, whether to the Level methods, to slotAt or as a Slot.grid index.
	 */
	public static Level createLevel(int number) {
		Level l = new Level(number);
		// Runs after the Level exists but before any case calls slotAt or indexes the static
		// Slot.grid, so every layout edit below works on the slots as this call leaves them.
		Level.resetSlots();
		// Ten cases leave bonusType unset and keep whatever Level gives it: 1, 4, 5, 8, 10 and 11
		// among the numbered levels, plus the default. Cases 16 and 18 set the SMOKE type and the
		// other numbered cases set ESCAPE.
		switch(number) {
		case 1:
			l.setType(Level.Type.ESCAPE);
			l.moveLimit = 24;
			l.colorCount = 5;
			l.clearArea(0, 0, 1, 1);	
			l.clearArea(0, 7, 1, 8);
			l.clearArea(6, 0, 8, 1);	
			l.clearArea(6, 7, 8, 8);
			l.markArea(7, 2, 8, 6);
			l.placePieces(6, 2, 6, 6, Piece.Type.STONE);
			// Level 1 adds only one CellState, built from slotAt with the first flag true. Many
			// later levels pair such an entry with one or more entries built from Slot.grid at the
			// same position with both flags false.
			l.cells.add(new CellState(l.slotAt(0, 4), true, false));
			// Level 1 is the only level here that sets rotationEnabled and tutorialStep. The others keep
			// whatever Level gives them.
			l.rotationEnabled = false;
			l.tutorialStep = 49;
			break;
        case 2:      
		    l.setType(Level.Type.ESCAPE);
		    l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
		    l.moveLimit = 45;
	        l.colorCount = 5;
            // Both entries name position (0, 0): the first comes through slotAt with the first
            // flag true, the second straight from Slot.grid with both flags false.
            l.cells.add(new CellState(l.slotAt(0,0), true, false));
            l.cells.add(new CellState(Slot.grid[0][0], false, false));
            l.setDirections(0, 1, 6, 1, 3, true);
            l.setDirections(0, 4, 1, 4, 3, true);
            l.setDirections(4, 7, 4, 8, 2, true);
            l.coverArea(3, 3, 5, 5, 1);
            l.placePiece(8, 0, Piece.Type.STONE);
            l.placePiece(7, 1, Piece.Type.STONE);
            l.placePiece(1, 6, Piece.Type.STONE);
            l.placePiece(2, 7, Piece.Type.STONE);
            l.markArea(0, 7, 1, 8);
            break;
        case 3:
    		l.setType(Level.Type.ESCAPE);
    		l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
    		l.moveLimit = 30;
            l.colorCount = 5;
            // Setting maxSpawnCount is per level; only cases 3, 4, 6, 10 and 17 assign it here.
            l.maxSpawnCount = 2;
            l.clearArea(0, 0, 0, 1);
            l.clearCell(1, 0);
            l.clearArea(0, 7, 0, 8);
            l.clearCell(1, 8);
            l.markArea(8, 0, 8, 2);
            l.setDirections(6, 0, 6, 8, 0, true);
            // The two links pair positions whose first index differs by 2 and whose second index
            // goes from 0 to 8: grid[6][0] with grid[8][8], then grid[5][0] with grid[7][8]. Both
            // use 1 and false as the last two arguments.
            l.linkSlots(Slot.grid[6][0], Slot.grid[8][8], 1, false);
            l.linkSlots(Slot.grid[5][0], Slot.grid[7][8], 1, false);
            l.placePieces(8, 3, 8, 5, Piece.Type.STONE);
            l.coverArea(5, 7, 6, 8, 1);
            l.shadeArea(5, 0, 6, 1, 1);
            l.shadeArea(3, 3, 4, 5, 1);
            l.cells.add(new CellState(l.slotAt(0, 4), true, false));
            l.cells.add(new CellState(Slot.grid[0][4], false, false));
            break;
        case 4:
        	l.setType(Level.Type.ESCAPE);
        	l.moveLimit = 40;
            l.colorCount = 5;
            l.maxSpawnCount = 2;
            l.clearCell(0, 0);
            l.clearCell(0, 8); 
            l.clearCell(8, 0);
            l.clearCell(8, 8);
            l.clearArea(4, 3, 4, 5);
            l.clearArea(3, 4, 5, 4);
            l.markArea(4, 6, 4, 8);
            l.placePiece(3, 3, Piece.Type.STONE);
            l.placePiece(3, 5, Piece.Type.STONE);
            l.placePiece(5, 3, Piece.Type.STONE);
            l.placePiece(5, 5, Piece.Type.STONE);
            l.placePiece(0, 4, Piece.Type.STONE);
            l.placePiece(2, 4, Piece.Type.STONE);
            l.placePiece(6, 4, Piece.Type.STONE);
            l.placePiece(8, 4, Piece.Type.STONE);
            l.cells.add(new CellState(l.slotAt(4, 1), true, false));
            // Two identical add calls follow the slotAt entry, so three add calls in all name
            // position (4, 1). Nothing here removes the repeat.
            l.cells.add(new CellState(Slot.grid[4][1], false, false));
            l.cells.add(new CellState(Slot.grid[4][1], false, false));
            break;
        case 5:
      	    l.setType(Level.Type.ESCAPE);
      	    l.moveLimit = 32;
            l.colorCount = 5;
            l.cells.add(new CellState(l.slotAt(1,8), true, false));
            l.cells.add(new CellState(l.slotAt(7,8), true, false));
            l.markArea(4, 6, 4, 8);
            // Rows 3 and 5 get the same column span, 3 to 8, but different direction values, 2 and
            // 0. Stones are placed afterwards at (3, 3), (3, 5), (5, 3) and (5, 5), inside both
            // spans.
            l.setDirections(3, 3, 3, 8, 2, true);
            l.setDirections(5, 3, 5, 8, 0, true);
            l.coverArea(0, 1, 2, 3, 1);
            l.coverArea(6, 1, 8, 3, 1);
            l.placePiece(3, 3, Piece.Type.STONE);
            l.placePiece(3, 5, Piece.Type.STONE);
            l.placePiece(4, 4, Piece.Type.STONE);
            l.placePiece(5, 3, Piece.Type.STONE);
            l.placePiece(5, 5, Piece.Type.STONE);
            break;
        case 6:
      	    l.setType(Level.Type.ESCAPE);
      	    l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
      	    l.moveLimit = 40;
            l.colorCount = 5;
            l.clearCell(3, 3);
            l.clearCell(3, 5); 
            l.clearCell(5, 3);
            l.clearCell(5, 5);
            // The marked cell (4, 4) is also where a stone is placed a few lines below, after the
            // shading.
            l.markCell(4, 4);
            l.shadeArea(2, 2, 6, 6, 1);
            l.placePiece(0, 4, Piece.Type.STONE);
            l.placePiece(2, 4, Piece.Type.STONE);
            l.placePiece(4, 0, Piece.Type.STONE);
            l.placePiece(4, 2, Piece.Type.STONE);
            l.placePiece(4, 4, Piece.Type.STONE);
            l.placePiece(4, 6, Piece.Type.STONE);
            l.placePiece(4, 8, Piece.Type.STONE);
            l.placePiece(6, 4, Piece.Type.STONE);
            l.placePiece(8, 4, Piece.Type.STONE);
            // Here maxSpawnCount is set after the stones rather than with the other limits; the
            // order does not matter to this method, since no call between reads it.
            l.maxSpawnCount = 5;
            // Five add calls: slotAt entries with the first flag true at (0, 0) and (8, 8), then
            // Slot.grid entries at (0, 0), (8, 8) and (0, 0) again.
            l.cells.add(new CellState(l.slotAt(0,0), true, false));
            l.cells.add(new CellState(l.slotAt(8,8), true, false));
            l.cells.add(new CellState(Slot.grid[0][0], false, false));
            l.cells.add(new CellState(Slot.grid[8][8], false, false));
            l.cells.add(new CellState(Slot.grid[0][0], false, false));
            break;
        case 7:
      	    l.setType(Level.Type.ESCAPE);
      	    l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
      	    l.moveLimit = 45;
            l.colorCount = 5;
            l.clearCell(0, 0);
            l.clearCell(2, 6); 
            l.clearCell(6, 2);
            l.clearCell(8, 8);
            l.markArea(7, 0, 8, 1);
            l.coverArea(3, 4, 3, 5, 1);
            l.coverCell(4, 3, 1);
            l.coverCell(4, 5, 1);
            l.coverArea(5, 3, 5, 4, 1);
            l.shadeArea(0, 0, 1, 1, 1);
            l.shadeArea(2, 2, 3, 3, 1);
            l.shadeArea(5, 5, 6, 6, 1);
            l.shadeArea(7, 7, 8, 8, 1);
            l.placePiece(1, 1, Piece.Type.STONE);
            l.placePiece(2, 2, Piece.Type.STONE);
            l.placePiece(3, 3, Piece.Type.STONE);
            l.placePiece(4, 4, Piece.Type.STONE);
            l.placePiece(5, 5, Piece.Type.STONE);
            l.placePiece(6, 6, Piece.Type.STONE);
            l.placePiece(7, 7, Piece.Type.STONE);
            l.cells.add(new CellState(l.slotAt(0,8), true, false));
            l.cells.add(new CellState(Slot.grid[0][8], false, false));
            l.cells.add(new CellState(Slot.grid[0][8], false, false));
            break;
        case 8:
      	    l.setType(Level.Type.ESCAPE);
      	    l.moveLimit = 35;
            // Only level 8 uses four colours; 16 and 19 use six, and every other numbered level
            // uses five.
            l.colorCount = 4;
            l.cells.add(new CellState(l.slotAt(8,0), true, false));
            l.setDirections(2, 3, 2, 5, 0, true);
            l.setDirections(3, 2, 5, 2, 3, true);
            l.setDirections(6, 3, 6, 5, 2, true);
            l.setDirections(4, 6, 5, 6, 1, true);
            l.setDirections(3, 4, 3, 5, 0, true);
            // Two setDirection calls target the same cell (4, 4), first with 1 and then with 0;
            // the cell is marked only after all direction calls and stone placements have run.
            l.setDirection(4, 4, 1, true);
            l.setDirection(4, 4, 0, true);
            l.placePiece(1, 1, Piece.Type.STONE);
            l.placePiece(1, 7, Piece.Type.STONE);
            l.placePiece(7, 1, Piece.Type.STONE);
            l.placePiece(7, 7, Piece.Type.STONE);
            l.placePiece(3, 3, Piece.Type.STONE);
            l.placePiece(3, 5, Piece.Type.STONE);
            l.placePiece(5, 3, Piece.Type.STONE);
            l.placePiece(5, 5, Piece.Type.STONE);  
            l.markCell(4, 4);
            break;
        case 9:
      	    l.setType(Level.Type.ESCAPE);
      	    l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
      	    l.moveLimit = 45;
            l.colorCount = 5;
            l.cells.add(new CellState(l.slotAt(7,1), true, false));
            l.clearCell(0, 0);
            l.clearCell(0, 8); 
            l.clearCell(8, 0);
            l.clearCell(8, 8);
            // Several ranges overlap: (5, 1) gets values 2 and 1 from the first two calls, and (7,
            // 1) and (7, 2) get 0 and then 2. Each overlapped cell therefore sees its calls in the
            // order written.
            l.setDirections(5, 1, 5, 3, 2, true);
            l.setDirections(5, 1, 7, 1, 1, true);
            l.setDirections(7, 1, 7, 3, 0, true);
            l.setDirections(7, 1, 7, 2, 2, true);
            l.setDirections(6, 3, 7, 3, 3, true);
            l.setDirections(6, 2, 6, 3, 2, true);
            l.setDirections(3, 5, 3, 7, 0, true);
            l.setDirections(1, 7, 3, 7, 3, true);
            l.setDirections(1, 5, 1, 7, 2, true);
            l.setDirections(1, 5, 2, 5, 1, true);
            l.setDirections(1, 6, 1, 7, 0, true);
            l.setDirections(2, 5, 2, 6, 0, true); 
            l.markCell(1, 7);
            l.coverArea(1, 1, 2, 2, 1);
            l.coverArea(6, 6, 7, 7, 1);
            l.shadeArea(3, 3, 5, 5, 1);
            l.placePiece(6, 2, Piece.Type.STONE);
            l.placePiece(5, 3, Piece.Type.STONE);
            l.placePiece(2, 6, Piece.Type.STONE);
            // (1, 7) is both the marked cell and the last stone placed in this case.
            l.placePiece(1, 7, Piece.Type.STONE);
            break;
		case 10:
      	    l.setType(Level.Type.ESCAPE);
      	    l.moveLimit = 32;
            l.colorCount = 5;
            // The two cleared runs in column 4 stop at rows 3 and 5, so (4, 4) is not cleared; a
            // stone is placed there below through placePieces(4, 3, 4, 4).
            l.clearArea(0, 4, 3, 4);
            l.clearArea(5, 4, 8, 4);
            // The six links mirror each other: each pair joins a column 5 slot to a column 3 slot
            // whose row differs by exactly 6. The first three go from rows 8, 7, 6 to rows 2, 1,
            // 0, and the last three go the other way, e.g. grid[2][5] to grid[8][3].
            l.linkSlots(Slot.grid[8][5], Slot.grid[2][3], 1, true);
            l.linkSlots(Slot.grid[7][5], Slot.grid[1][3], 1, true);
            l.linkSlots(Slot.grid[6][5], Slot.grid[0][3], 1, true);
            l.linkSlots(Slot.grid[2][5], Slot.grid[8][3], 1, true);
            l.linkSlots(Slot.grid[1][5], Slot.grid[7][3], 1, true);
            l.linkSlots(Slot.grid[0][5], Slot.grid[6][3], 1, true);
            l.markCell(3, 1);
            l.markCell(5, 1);
            l.placePiece(0, 5, Piece.Type.STONE);
            l.placePiece(2, 5, Piece.Type.STONE);
            l.placePieces(4, 3, 4, 4, Piece.Type.STONE);
            l.placePiece(6, 5, Piece.Type.STONE);
            l.placePiece(8, 5, Piece.Type.STONE);
            l.maxSpawnCount = 2;
            // Two slotAt entries with the first flag true at (3, 8) and (5, 8), but only (3, 8)
            // gets a second entry from Slot.grid.
            l.cells.add(new CellState(l.slotAt(3, 8), true, false));
            l.cells.add(new CellState(l.slotAt(5, 8), true, false));
            l.cells.add(new CellState(Slot.grid[3][8], false, false));
			break;
		case 11:
      	    l.setType(Level.Type.ESCAPE);
      	    l.moveLimit = 40;
            l.colorCount = 5;
            l.cells.add(new CellState(l.slotAt(8,0), true, false));
            l.cells.add(new CellState(l.slotAt(0,8), true, false));
            l.clearCell(0, 0);
            l.clearCell(1, 1); 
            l.clearCell(7, 7);
            l.clearCell(8, 8);
            // Eight direction runs share end cells such as (2, 3), (2, 5), (5, 3) and (5, 5), each
            // named in two calls with different values.
            l.setDirections(5, 3, 6, 3, 1, true);
            l.setDirections(6, 3, 6, 5, 0, true);
            l.setDirections(5, 5, 6, 5, 3, true);
            l.setDirections(2, 3, 3, 3, 1, true);
            l.setDirections(2, 3, 2, 5, 2, true);
            l.setDirections(2, 5, 3, 5, 3, true);
            l.setDirections(3, 3, 5, 3, 3, true);
            l.setDirections(3, 5, 5, 5, 1, true);
            l.markArea(3, 4, 5, 4);
            l.shadeArea(2, 2, 6, 3, 1);
            l.shadeArea(2, 5, 6, 6, 1);
            l.placePiece(7, 1, Piece.Type.STONE);
            l.placePiece(5, 4, Piece.Type.STONE);
            l.placePiece(3, 4, Piece.Type.STONE);
            l.placePiece(1, 7, Piece.Type.STONE);
            break;
		case 12:
			l.setType(Level.Type.ESCAPE);
			l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
      	    l.moveLimit = 40;
            l.colorCount = 5;
            l.clearArea(4, 2, 4, 6);
            // The marked area and the placePieces range below use the same corners, (1, 3) to (2,
            // 5), so every marked cell also receives a stone.
            l.markArea(1, 3, 2, 5);
            l.coverArea(0, 2, 3, 2, 1);
            l.coverArea(0, 3, 0, 5, 1);
            l.coverArea(3, 3, 3, 5, 1);
            l.coverArea(0, 6, 3, 6, 1);
            l.coverArea(5, 2, 5, 3, 1);
            l.coverArea(5, 5, 5, 6, 1);
            l.coverArea(6, 2, 7, 6, 1);
            l.placePieces(1, 3, 2, 5, Piece.Type.STONE);
            l.cells.add(new CellState(l.slotAt(5, 4), true, false));
            l.cells.add(new CellState(Slot.grid[5][4], false, false));
            l.cells.add(new CellState(Slot.grid[5][4], false, false));
			break;
		case 13:
      	    l.setType(Level.Type.ESCAPE);
      	    l.bonusType = LevelClearedBonus.Type.MUSHROOMS;
      	    l.moveLimit = 35;
            l.colorCount = 5;
            l.cells.add(new CellState(l.slotAt(0,0), true, false));
            l.cells.add(new CellState(Slot.grid[0][0], false, false));
            l.cells.add(new CellState(Slot.grid[0][0], false, false));
            // Both runs start at (4, 4), which receives 1 from the first call and then 2 from the
            // second; a stone is placed on it later.
            l.setDirections(4, 4, 5, 4, 1, true);
            l.setDirections(4, 4, 4, 5, 2, true);
            l.setDirection(7, 4, 1, true);
            l.setDirection(8, 5, 1, true);
            l.setDirection(4, 7, 2, true);
            l.setDirection(5, 8, 2, true);
            l.coverArea(2, 2, 8, 3, 1);
            l.coverArea(2, 4, 3, 8, 1);
            l.placePiece(4, 4, Piece.Type.STONE);
            l.placePiece(5, 5, Piece.Type.STONE);
            l.placePiece(7, 7, Piece.Type.STONE);
            l.placePiece(5, 8, Piece.Type.STONE);
            l.placePiece(8, 5, Piece.Type.STONE);
            l.markArea(7, 7, 8, 8);
            break;
		case 14:
			l.setType(Level.Type.ESCAPE);
			l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
      	    l.moveLimit = 45;
            l.colorCount = 5;
            l.cells.add(new CellState(l.slotAt(8,8), true, false));
            l.cells.add(new CellState(Slot.grid[8][8], false, false));
            l.setDirections(2, 3, 2, 8, 2, true);
            l.coverArea(4, 2, 8, 6, 1);
            l.placePieces(0, 3, 1, 5, Piece.Type.STONE);
            l.shadeArea(0, 2, 1, 6, 1);
            l.markArea(0, 7, 1, 8);
			break;
		case 15:
			l.setType(Level.Type.ESCAPE);
			l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
      	    l.moveLimit = 35;
            l.colorCount = 5;
            l.cells.add(new CellState(l.slotAt(0,0), true, false));
            l.cells.add(new CellState(l.slotAt(8,0), true, false));
            l.cells.add(new CellState(l.slotAt(0,8), true, false));
            l.cells.add(new CellState(l.slotAt(8,8), true, false));
            // Direction runs are set before any stone is placed; the stones then sit on run ends
            // such as (2, 2), (6, 2), (2, 6) and (6, 6).
            l.setDirections(2, 2, 3, 2, 1, true);
            l.setDirections(5, 2, 6, 2, 1, true);
            l.setDirections(6, 2, 6, 3, 0, true);
            l.setDirections(6, 5, 6, 6, 0, true);
            l.setDirections(2, 2, 2, 3, 2, true);
            l.setDirections(2, 5, 2, 6, 2, true);
            l.setDirections(2, 6, 3, 6, 3, true);
            l.setDirections(5, 6, 6, 6, 3, true);
            l.placePiece(2, 2, Piece.Type.STONE);
            l.placePiece(2, 6, Piece.Type.STONE);
            l.placePiece(3, 4, Piece.Type.STONE);
            l.placePiece(4, 3, Piece.Type.STONE);
            l.placePiece(4, 5, Piece.Type.STONE);
            l.placePiece(5, 4, Piece.Type.STONE);
            l.placePiece(6, 2, Piece.Type.STONE);
            l.placePiece(6, 6, Piece.Type.STONE);
            // Four separate markCell calls mark the diagonal neighbours of the centre, while the
            // centre's orthogonal neighbours hold stones.
            l.markCell(3, 3);
            l.markCell(3, 5);
            l.markCell(5, 3);
            l.markCell(5, 5);
			break;
		case 16:
			l.setType(Level.Type.SMOKE);
			l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
      	    l.moveLimit = 35;
            l.colorCount = 6;
            l.clearCell(1, 1);
            l.clearCell(1, 7);
            l.clearCell(3, 3);
            l.clearCell(3, 5);
            l.clearCell(5, 3);
            l.clearCell(5, 5);
            l.clearCell(7, 1);
            l.clearCell(7, 7);
            l.placePiece(0, 4, Piece.Type.STONE);
            l.placePiece(2, 2, Piece.Type.STONE);
            l.placePiece(2, 6, Piece.Type.STONE);
            l.placePiece(4, 0, Piece.Type.STONE);
            l.placePiece(4, 4, Piece.Type.STONE);
            l.placePiece(4, 8, Piece.Type.STONE);
            l.placePiece(6, 2, Piece.Type.STONE);
            l.placePiece(6, 6, Piece.Type.STONE);
            l.placePiece(8, 4, Piece.Type.STONE);
            l.shadeArea(0, 0, 2, 2, 1);
            l.shadeArea(0, 6, 2, 8, 1);
            l.shadeArea(2, 2, 6, 6, 1);
            l.shadeArea(6, 0, 8, 2, 1);
            l.shadeArea(6, 6, 8, 8, 1);
			break;
		case 17:
			l.setType(Level.Type.ESCAPE);
			l.bonusType = LevelClearedBonus.Type.MUSHROOMS;
      	    l.moveLimit = 40;
            l.colorCount = 5;
            l.maxSpawnCount = 2;
            l.cells.add(new CellState(l.slotAt(1,7), true, false));
            l.cells.add(new CellState(Slot.grid[1][7], false, false));
            l.cells.add(new CellState(Slot.grid[1][7], false, false));
            l.cells.add(new CellState(Slot.grid[1][7], false, false));
            l.coverCell(3, 0, 1);
            l.coverCell(8, 5, 1);
            l.coverArea(3, 1, 6, 1, 1);
            l.coverArea(7, 2, 7, 5, 1);
            l.coverArea(2, 5, 3, 6, 1);
            l.shadeArea(4, 2, 6, 4, 1);
            // Clearing comes after covering and shading, so these corner cells go through the
            // earlier calls first; only the order written here is fixed by this method.
            l.clearCell(0, 1);
            l.clearArea(0, 0, 1, 0);
            l.clearArea(7, 8, 8, 8);
            l.clearCell(8, 7);
            l.placePieces(4, 0, 6, 0, Piece.Type.STONE);
            l.placePiece(7, 1, Piece.Type.STONE);
            l.placePieces(8, 2, 8, 4, Piece.Type.STONE);
            l.markArea(7, 0, 8, 1);
			break;
		case 18:
			l.setType(Level.Type.SMOKE);
			l.bonusType = LevelClearedBonus.Type.MUSHROOMS;
      	    l.moveLimit = 32;
            l.colorCount = 5;
            l.clearCell(0, 0);
            l.clearCell(0, 8);
            l.clearCell(8, 0);
            l.clearCell(8, 8);
            // This is the only case that uses markRegion, with four 2-by-2 blocks placed
            // symmetrically around the centre.
            l.markRegion(2, 2, 3, 3, true);
            l.markRegion(2, 5, 3, 6, true);
            l.markRegion(5, 2, 6, 3, true);
            l.markRegion(5, 5, 6, 6, true);
            // Each edge gets a run plus two setDirection calls on its end cells, e.g. the column 0
            // run from row 2 to 6 gets 3, then (2, 0) gets 2 and (6, 0) gets 0.
            l.setDirections(2, 0, 6, 0, 3, true);
            l.setDirection(2, 0, 2, true);
            l.setDirection(6, 0, 0, true);
            l.setDirections(0, 2, 0, 6, 0, true);
            l.setDirection(0, 2, 1, true);
            l.setDirection(0, 6, 3, true);
            l.setDirections(2, 8, 6, 8, 1, true);
            l.setDirection(2, 8, 2, true);
            l.setDirection(6, 8, 0, true);
            l.setDirections(8, 2, 8, 6, 2, true);
            l.setDirection(8, 2, 1, true);
            l.setDirection(8, 6, 3, true);
            // The four corners are cleared a second time here, after the direction calls; the same
            // four clearCell calls also ran before markRegion.
            l.clearCell(0, 0);
            l.clearCell(0, 8);
            l.clearCell(8, 0);
            l.clearCell(8, 8);
            l.placePiece(0, 4, Piece.Type.STONE);
            l.placePiece(3, 3, Piece.Type.STONE);
            l.placePiece(3, 5, Piece.Type.STONE);
            l.placePiece(5, 3, Piece.Type.STONE);
            l.placePiece(5, 5, Piece.Type.STONE);
            l.placePiece(4, 0, Piece.Type.STONE);
            l.placePiece(4, 8, Piece.Type.STONE);
            l.placePiece(8, 4, Piece.Type.STONE);
            // The shaded range 0 to 8 on both axes spans every index used in this method.
            l.shadeArea(0, 0, 8, 8, 1);
			break;
		case 19:
			l.setType(Level.Type.ESCAPE);
			l.bonusType = LevelClearedBonus.Type.HONEYPOTS;
      	    l.moveLimit = 40;
      	    l.colorCount = 6;
            l.cells.add(new CellState(l.slotAt(0,0), true, false));
            l.cells.add(new CellState(l.slotAt(0,8), true, false));
            l.clearCell(4, 4);
            l.setDirections(0, 1, 3, 1, 3, true);
            l.setDirections(5, 1, 8, 1, 3, true);
            l.setDirections(0, 6, 3, 6, 3, true);
            l.setDirections(5, 6, 8, 6, 3, true);
            l.setDirections(4, 2, 4, 6, 2, true);
            // A single link with 0 and true as its last arguments joins grid[8][4] to grid[0][4],
            // the two ends of index 4.
            l.linkSlots(Slot.grid[8][4], Slot.grid[0][4], 0, true);
            l.placePiece(3, 2, Piece.Type.STONE);
            l.placePiece(3, 4, Piece.Type.STONE);
            l.placePiece(3, 6, Piece.Type.STONE);
            l.markArea(3, 3, 3, 5);
			break;
		case 20:
			l.setType(Level.Type.ESCAPE);
			l.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
      	    l.moveLimit = 42;
            l.colorCount = 5;
            l.cells.add(new CellState(l.slotAt(0,4), true, false));
            l.cells.add(new CellState(Slot.grid[0][4], false, false));
            l.clearArea(0, 0, 0, 1);
            l.clearArea(0, 7, 0, 8);
            l.clearArea(8, 0, 8, 1);
            l.clearArea(8, 7, 8, 8);
            l.setDirections(0, 2, 8, 2, 1, true);
            l.setDirections(0, 6, 5, 6, 3, true);
            // Both links join row 1 to row 7 with the second index moving down by 7, e.g.
            // grid[1][8] to grid[7][1], using 2 and true.
            l.linkSlots(Slot.grid[1][7], Slot.grid[7][0], 2, true);
            l.linkSlots(Slot.grid[1][8], Slot.grid[7][1], 2, true);
            l.placePiece(4, 0, Piece.Type.STONE);
            l.placePiece(5, 1, Piece.Type.STONE);
            l.placePiece(5, 7, Piece.Type.STONE);
            l.placePiece(4, 8, Piece.Type.STONE);
            l.coverArea(3, 3, 5, 5, 1);
            l.markArea(1, 0, 2, 1);
			break;
		// Catches every number without a case. It sets points mode and leaves colorCount,
		// bonusType and the board untouched, so they keep Level's values apart from the resetSlots
		// call.
		default:
            l.setType(Level.Type.POINTS);
            l.pointsMode = true;
            l.moveLimit = 5;
            // These writes index 0 to 2, so scoreThresholds must have at least three elements or
            // this line throws. The values rise in order: 1500, then 2500, then 5000.
            l.scoreThresholds[0] = 1500;
            l.scoreThresholds[1] = 2500;
            l.scoreThresholds[2] = 5000;
		}
		// Runs once for every number, after the switch, so prepare sees all the fields and board
		// edits the chosen branch made.
		LevelSetup.prepare(l);
		return l;
	}

}
