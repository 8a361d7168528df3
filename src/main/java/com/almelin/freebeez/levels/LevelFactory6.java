/*
 * Builds one puzzle level from its number. createLevel makes a Level, calls the static
 * Level.resetBoard, then switches on the number to set the level's type, move limit and color
 * count and to lay out its starting cells, stones, blocked entries, portals, exits, treasures and
 * blocks through Level's setup calls. Numbers 1 to 32 each have their own layout: 18 is a vault
 * and the rest are escape levels. Every other number falls to a points level with three fixed
 * score targets. Many cases reach slots through the static Slot.grid, so the board is state shared
 * by all calls. updateScoreThresholds runs on every level after the switch, just before it is
 * returned.
 */
package com.almelin.freebeez.levels;

import com.almelin.freebeez.CellState;
import com.almelin.freebeez.DirectionDeck;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Slot;

/**
 * Holds only static members, so callers use it without an instance, through createLevel and the
 * indexPairs table.
 */
public class LevelFactory6 {

	/**
	 * Holds 46 ints laid out as 23 pairs, five pairs to a row except the last, which has three;
	 * the first value of each pair runs from 0 to 11 and the second from 2 to 14.
	 */
	public static final int[] indexPairs =
		new int[] { 0, 6,	1, 5,	2, 6,	3, 5,	4, 4,
					5, 5,	5, 3,	6, 2,	7, 3,	7, 5,
					8, 6,	9, 5,	10, 4,	10, 6,	9, 7,
					9, 9,	10, 8,	11, 9,	10, 10,	9, 11,
					8, 12,	9, 13,	10, 14 };
	
	/**
	 * The same index goes to the Level constructor and to the switch, so the number stored in the
	 * level always matches the layout chosen; an index with no case, such as 0, 33 or a negative
	 * one, gets the points setup in default.
	 */
	public static Level createLevel( int index ) {
		
		Level level = new Level( index );
		// Slot.grid is a static array that the cases read and, in case 15, write, so the board is
		// shared across calls; this static call sits before the switch so it comes ahead of every
		// placement made for this level.
		Level.resetBoard();
		
		// Each case ends in break, so no layout falls through into the next one; within a case the
		// calls run in order, and later calls act on a board that earlier calls have already
		// shaped.
		switch ( index ) {
		
			case 1:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 6;

				// signature move
				level.cells.add( new CellState( level.slotAt(0,0), true, false ) );
				// Each setEntryBlocked call runs from its first coordinate pair to its second and
				// takes one direction code from 0 to 3; this level uses codes 3, 2, 1, 0 and 3
				// again on its five runs.
				level.setEntryBlocked(0,1, 6,1, 3, true);
				level.setEntryBlocked(7,2, 7,6, 2, true);
				level.setEntryBlocked(2,7, 6,7, 1, true);
				level.setEntryBlocked(1,4, 1,6, 0, true);
				level.setEntryBlocked(2,3, 4,3, 3, true);
				// addExits takes two corner pairs like the other range calls, while addExit
				// elsewhere takes one cell.
				level.addExits(2,4, 4,6);
				break;
			
			case 2:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				// Uses five colors, one fewer than the six in cases 1, 3 and 4.
				level.colorCount = 5;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(7,7), true, false ) );
				level.setEntryBlocked(6,3, 6,8, 2, true);
				level.setEntryBlocked(4,0, 4,4, 0, true);
				level.setEntryBlocked(4,3, 4,8, 2, true);
				level.addExits(1,6, 2,7);
				break;

			case 3:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 6;

				// signature move
				level.cells.add( new CellState( level.slotAt(7,7), true, false ) );
				// wall
				level.placeStones(0,0, 1,3);
				// wall
				level.placeStones(8,0, 8,3);
				// The two stone walls are placed first, and the blocked runs and exits then go on
				// the board shaped by them.
				level.setEntryBlocked(4,2, 4,7, 0, true);
				level.setEntryBlocked(2,7, 8,7, 3, true);
				level.addExits(6,8, 8,8);
				break;
			
			case 4:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 6;

				// signature move
				level.cells.add( new CellState( level.slotAt(4,4), true, false ) );
				// The runs 1,1 to 1,6 with code 2 and 1,1 to 6,1 with code 1 share the corner 1,1,
				// so that slot is set by two calls with different codes.
				level.setEntryBlocked(1,1, 1,6, 2, true);
				level.setEntryBlocked(1,1, 6,1, 1, true);
				level.setEntryBlocked(6,1, 6,8, 0, true);
				level.addExits(7,7, 8,8);
				break;
			
			case 5:
				level.setType( Level.Type.ESCAPE );
				// Cases 5 to 9 allow 25 moves, against 30 in cases 1 to 4.
				level.moveLimit = 25;
				level.colorCount = 6;

				// signature move
				level.cells.add( new CellState( level.slotAt(0,4), true, false ) );
				// This call and the next cover the same span, 0,4 to 6,4, with codes 1 and 3, so
				// each slot on it is set for two directions.
				level.setEntryBlocked(0,4, 6,4, 1, true);
				level.setEntryBlocked(0,4, 6,4, 3, true);
				level.setEntryBlocked(2,1, 6,1, 3, true);
				level.setEntryBlocked(2,7, 6,7, 1, true);
				level.setEntryBlocked(7,2, 7,3, 2, true);
				level.setEntryBlocked(7,5, 7,6, 2, true);
				// Two separate exit areas are added, 5,2 to 6,3 and 5,5 to 6,6, one on each side
				// of column 4.
				level.addExits(5,2, 6,3);
				level.addExits(5,5, 6,6);
				break;
			
			case 6:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 25;
				level.colorCount = 6;

				// signature move
				level.cells.add( new CellState( level.slotAt(2,1), true, false ) );
				level.setEntryBlocked(0,2, 8,2, 3, true);
				level.setEntryBlocked(3,0, 3,2, 0, true);
				level.setEntryBlocked(5,3, 5,8, 0, true);
				level.setEntryBlocked(0,5, 2,5, 3, true);
				// Each addPortal joins two slots from Slot.grid with a direction code and a flag.
				// This case and cases 7 and 8 pass true; cases 9 to 13 pass false.
				level.addPortal(Slot.grid[0][0], Slot.grid[8][3], 2, true);
				level.addPortal(Slot.grid[0][1], Slot.grid[8][4], 2, true);
				level.addPortal(Slot.grid[0][2], Slot.grid[8][5], 2, true);
				level.addPortal(Slot.grid[6][8], Slot.grid[4][0], 3, true);
				level.addPortal(Slot.grid[7][8], Slot.grid[5][0], 3, true);
				level.addPortal(Slot.grid[8][1], Slot.grid[0][8], 0, true);
				level.addExits(0,4, 1,4);
				break;
			
			case 7:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 25;
				level.colorCount = 6;

				// signature move
				level.cells.add( new CellState( level.slotAt(0,4), true, false ) );
				// wall
				level.placeStones(0,0, 0,3);
				// wall
				level.placeStones(8,5, 8,8);
				level.setEntryBlocked(0,4, 2,4, 1, true);
				level.setEntryBlocked(0,4, 0,8, 0, true);
				level.setEntryBlocked(2,0, 2,4, 0, true);
				level.setEntryBlocked(3,4, 6,4, 3, true);
				level.setEntryBlocked(4,5, 4,8, 0, true);
				level.setEntryBlocked(6,0, 6,4, 0, true);
				level.setEntryBlocked(8,2, 8,3, 2, true);
				// After the run 8,2 to 8,3 gets code 2, slot 8,3 alone also gets code 3; the same
				// two slots are the exits added below.
				level.setSlotEntryBlocked(8,3, 3, true);
				level.addPortal(Slot.grid[0][8], Slot.grid[2][0], 3, true);
				level.addPortal(Slot.grid[1][0], Slot.grid[3][8], 1, true);
				level.addPortal(Slot.grid[4][8], Slot.grid[5][0], 3, true);
				level.addPortal(Slot.grid[6][0], Slot.grid[7][8], 1, true);
				level.addExits(8,2, 8,3);
				break;
			
			case 8:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 25;
				level.colorCount = 6;

				// signature move
				level.cells.add( new CellState( level.slotAt(2,0), true, false ) );
				// Each diagonal call takes two end pairs whose values add to one sum (2, 5, 11 and
				// 14 here) and two codes. The first two diagonals use codes 0 and 3, the last two
				// use 1 and 2.
				level.setDiagonalEntryBlocked(2,0, 0,2, 0, 3, true);
				level.setDiagonalEntryBlocked(5,0, 0,5, 0, 3, true);
				level.setDiagonalEntryBlocked(8,3, 3,8, 1, 2, true);
				level.setDiagonalEntryBlocked(8,6, 6,8, 1, 2, true);
				// Every portal here starts at a diagonal end, 0,2, 6,8, 0,5 or 3,8, and two of
				// them lead to other diagonal ends, 8,6 and 8,3.
				level.addPortal( Slot.grid[0][2], Slot.grid[8][6], 2, true );
				level.addPortal( Slot.grid[6][8], Slot.grid[5][0], 3, true );
				level.addPortal( Slot.grid[0][5], Slot.grid[8][3], 2, true );
				level.addPortal( Slot.grid[3][8], Slot.grid[8][0], 3, true );
				// A single exit cell is used here instead of an exit range.
				level.addExit(1,7);
				break;
			
			case 9:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 25;
				level.colorCount = 6;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(4,3), true, false ) );
				level.setEntryBlocked(0,5, 2,5, 3, true);
				level.setEntryBlocked(1,7, 1,8, 2, true);
				// Slot 1,7 is blocked on the run above with code 2, alone with code 1 and on the
				// run again with code 0. Slot 1,1 repeats that pattern with code 3 in the middle.
				level.setSlotEntryBlocked(1,7, 1, true);
				level.setEntryBlocked(1,7, 1,8, 0, true);
				level.setEntryBlocked(1,0, 1,1, 2, true);
				level.setSlotEntryBlocked(1,1, 3, true);
				level.setEntryBlocked(1,0, 1,1, 0, true);
				level.setEntryBlocked(2,0, 2,8, 0, true);
				level.setEntryBlocked(3,2, 5,2, 3, true);
				// Slot 4,0 gets three codes, 2, 3 and 0. Slot 7,8 gets 2, 1 and 0 below.
				level.setSlotEntryBlocked(4,0, 2, true);
				level.setSlotEntryBlocked(4,0, 3, true);
				level.setSlotEntryBlocked(4,0, 0, true);
				level.setEntryBlocked(5,0, 5,8, 0, true);
				level.setEntryBlocked(6,5, 8,5, 3, true);
				level.setSlotEntryBlocked(7,8, 2, true);
				level.setSlotEntryBlocked(7,8, 1, true);
				level.setSlotEntryBlocked(7,8, 0, true);
				level.setSlotEntryBlocked(7,4, 1, true);
				// This case's five portals, all with flag false, recur unchanged in case 10.
				level.addPortal(Slot.grid[4][8], Slot.grid[0][0], 3, false);
				level.addPortal(Slot.grid[2][0], Slot.grid[8][8], 1, false);
				level.addPortal(Slot.grid[6][8], Slot.grid[3][0], 3, false);
				level.addPortal(Slot.grid[5][0], Slot.grid[0][8], 1, false);
				level.addPortal(Slot.grid[2][8], Slot.grid[7][0], 3, false);
				level.addExits(7,4, 7,5);
				break;

			case 10:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 6;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(4,3), true, false ) );
				// Same portals, exits and long blocked runs as case 9. Where case 9 blocks entries
				// around 1,0 to 1,1, 1,7 to 1,8, 4,0 and 7,8, this case places stones on those
				// cells.
				level.placeStones(1,0, 1,1);
				level.placeStones(1,7, 1,8);
				level.placeStone(4,0);
				level.placeStone(7,8);
				level.setEntryBlocked(0,5, 2,5, 3, true);
				level.setEntryBlocked(2,0, 2,8, 0, true);
				level.setEntryBlocked(3,2, 5,2, 3, true);
				level.setEntryBlocked(5,0, 5,8, 0, true);
				level.setEntryBlocked(6,5, 8,5, 3, true);
				level.setSlotEntryBlocked(7,4, 1, true);
				level.addPortal(Slot.grid[4][8], Slot.grid[0][0], 3, false);
				level.addPortal(Slot.grid[2][0], Slot.grid[8][8], 1, false);
				level.addPortal(Slot.grid[6][8], Slot.grid[3][0], 3, false);
				level.addPortal(Slot.grid[5][0], Slot.grid[0][8], 1, false);
				level.addPortal(Slot.grid[2][8], Slot.grid[7][0], 3, false);
				level.addExits(7,4, 7,5);
				break;

			case 11:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 6;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(7,6), true, false ) );
				level.placeStones(0,0, 0,1);
				level.placeStone(1,0);
				level.placeStones(0,7, 0,8);
				level.placeStone(1,8);
				// The first diagonal, 7,0 to 4,3, keeps the sum of its values at 7; the second,
				// 4,5 to 7,8, keeps their difference at 3.
				level.setDiagonalEntryBlocked(7,0, 4,3, 0, 3, true);
				level.setDiagonalEntryBlocked(4,5, 7,8, 0, 1, true);
				// Slot 4,4 gets code 2 here and becomes the single exit further down.
				level.setSlotEntryBlocked(4,4, 2, true);
				level.setEntryBlocked(0,3, 3,3, 3, true);
				level.setEntryBlocked(5,4, 8,4, 3, true);
				level.addPortal(Slot.grid[8][6], Slot.grid[0][2], 0, false);
				level.addPortal(Slot.grid[5][0], Slot.grid[2][8], 1, false);
				level.addPortal(Slot.grid[0][5], Slot.grid[8][1], 2, false);
				level.addExit(4,4);
				break;

			case 12:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 6;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(1,0), true, false ) );
				// One call covers the whole range 1,0 to 6,8 with code 0.
				level.setEntryBlocked(1,0, 6,8, 0, true);
				// The portals chain each row's end to the next row's start. For example, 2,8 leads
				// to 3,0 and 6,8 to 7,0, while 0,8 skips to 2,0, past the signature cell at 1,0.
				level.addPortal(Slot.grid[0][8], Slot.grid[2][0], 3, false);
				level.addPortal(Slot.grid[2][8], Slot.grid[3][0], 3, false);
				level.addPortal(Slot.grid[3][8], Slot.grid[4][0], 3, false);
				level.addPortal(Slot.grid[4][8], Slot.grid[5][0], 3, false);
				level.addPortal(Slot.grid[5][8], Slot.grid[6][0], 3, false);
				level.addPortal(Slot.grid[6][8], Slot.grid[7][0], 3, false);
				level.addExits(8,7, 8,8);
				
				break;

			case 13:
				level.setType( Level.Type.ESCAPE );
				// Cases 13, 14, 17 and 30 allow 40 moves, the highest limit in this class.
				level.moveLimit = 40;
				level.colorCount = 6;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(8,8), true, false ) );
				level.placeStone(8,0);
				level.placeStone(0,8);
				level.setEntryBlocked(6,0, 6,2, 2, true);
				level.setEntryBlocked(4,0, 4,4, 2, true);
				level.setEntryBlocked(3,0, 3,5, 2, true);
				level.setEntryBlocked(6,2, 8,2, 3, true);
				level.setEntryBlocked(4,4, 6,4, 3, true);
				level.setEntryBlocked(3,5, 5,5, 3, true);
				level.setEntryBlocked(7,5, 7,8, 2, true);
				level.setEntryBlocked(6,6, 6,8, 2, true);
				// The three single-slot blocks all use code 3, and 2,1 is also the one exit added
				// below.
				level.setSlotEntryBlocked(2,1, 3, true);
				level.setSlotEntryBlocked(1,3, 3, true);
				level.setSlotEntryBlocked(2,5, 3, true);
				level.addPortal(Slot.grid[4][0], Slot.grid[6][8], 1, false);
				level.addPortal(Slot.grid[3][0], Slot.grid[5][8], 1, false);
				level.addExit(2,1);
				break;

			case 14:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 40;
				level.colorCount = 6;
				
				// signature moves
				level.cells.add( new CellState( level.slotAt(0,1), true, false ) );
				level.cells.add( new CellState( level.slotAt(0,7), true, false ) );
				// walls
				level.placeStone(0,0);
				level.placeStone(8,0);
				level.placeStone(0,8);
				level.placeStone(8,8);
				level.setEntryBlocked(0,3, 0,5, 0, true);
				level.setEntryBlocked(1,0, 1,2, 0, true);
				level.setEntryBlocked(1,6, 1,8, 0, true);
				level.setEntryBlocked(2,3, 2,5, 0, true);
				level.setEntryBlocked(3,0, 5,0, 3, true);
				level.setEntryBlocked(3,7, 5,7, 3, true);
				level.setEntryBlocked(4,2, 5,2, 3, true);
				level.setEntryBlocked(4,5, 5,5, 3, true);
				// Code 0 goes on alternating cells: 4,2, 4,4 and 4,6, then 5,1, 5,3, 5,5 and 5,7.
				level.setSlotEntryBlocked(4,2, 0, true);
				level.setSlotEntryBlocked(4,4, 0, true);
				level.setSlotEntryBlocked(4,6, 0, true);
				level.setSlotEntryBlocked(5,1, 0, true);
				level.setSlotEntryBlocked(5,3, 0, true);
				level.setSlotEntryBlocked(5,5, 0, true);
				level.setSlotEntryBlocked(5,7, 0, true);
				level.setEntryBlocked(6,0, 6,2, 0, true);
				level.setEntryBlocked(6,6, 6,8, 0, true);
				// Slot 8,4 is blocked with codes 1 and 3, which flank it between the two exit
				// corners 7,0 to 8,1 and 7,7 to 8,8.
				level.setSlotEntryBlocked(8,4, 1, true);
				level.setSlotEntryBlocked(8,4, 3, true);
				level.addExits(7,0, 8,1);
				level.addExits(7,7, 8,8);
				break;
			
			case 15:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 6;
				
				// signature move
				level.cells.add( new CellState( Slot.grid[5][0], true, false ) );
				// stones
				level.placeStones(0,0, 2,8);
				level.placeStones(6,0, 8,8);
				// This is the only fillBlocks call in the class whose last argument is 2; every
				// other one passes 1.
				level.fillBlocks(3,3, 5,4, 2);
				// The three statements after this set entryBlocked[3] to false directly in
				// Slot.grid for 3,8, 4,8 and 5,8, the cells this range covers. Because they run
				// after every Level call in this case, whatever those calls left in that entry is
				// replaced.
				level.addExits(3,8, 5,8);
				// free exit
				Slot.grid[3][8].entryBlocked[3] = false;
				// free exit
				Slot.grid[4][8].entryBlocked[3] = false;
				// free exit
				Slot.grid[5][8].entryBlocked[3] = false;
				
				break;

			case 16:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 30;
				level.colorCount = 5;
				
				// signature move
				level.cells.add( new CellState( Slot.grid[8][1], true, false ) );
				// stones
				level.placeStones(0,0, 0,4);
				level.placeStone(0,8);
				level.placeStones(1,0, 1,3);
				level.placeStones(2,1, 2,2);
				level.placeStones(2,5, 3,5);
				level.placeStones(4,4, 5,4);
				level.placeStone(6,3);
				level.placeStone(7,2);
				level.placeStones(6,6, 6,7);
				level.placeStones(7,5, 7,8);
				level.placeStone(8,0);
				level.placeStones(8,4, 8,8);
				// free exit
				level.addExits(1,7, 2,8);
				// fillBlocks runs last, over 0,2 to 8,6, after all the stones and exits are placed
				// inside that range.
				level.fillBlocks(0,2, 8,6, 1);
				break;
			
			case 17:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 40;
				level.colorCount = 5;
				
				// signature move
				level.cells.add( new CellState( Slot.grid[0][3], true, false ) );
				// stones
				level.placeStone(0,4);
				// Eighteen single stones are scattered over the board, two of them on corners: 8,8
				// and, in this line's neighbour above, none at 0,0, since 0,0 to 0,2 is the exit
				// area.
				level.placeStone(1,1);
				level.placeStone(1,3);
				level.placeStone(1,8);
				level.placeStone(2,5);
				level.placeStone(3,0);
				level.placeStone(3,2);
				level.placeStone(3,6);
				level.placeStone(4,4);
				level.placeStone(5,1);
				level.placeStone(5,3);
				level.placeStone(5,7);
				level.placeStone(6,5);
				level.placeStone(7,0);
				level.placeStone(7,2);
				level.placeStone(7,6);
				level.placeStone(8,4);
				level.placeStone(8,8);
				// free exit
				level.addExits(0,0, 0,2);
				break;
				
			case 18:
				// vault
				level.setType( Level.Type.VAULT );
				// The only numbered case that is not an escape level. It adds no signature cell
				// and uses a DirectionDeck on slot 4,5 instead.
				level.moveLimit = 20;
				level.colorCount = 5;
				level.decks.add( new DirectionDeck( Slot.grid[4][5] ) );
				// borders
				level.placeStones(8,5, 8,8);
				level.placeStones(7,6, 7,8);
				level.placeStones(1,6, 1,8);
				level.placeStones(0,5, 0,8);
				// treasures
				level.addTreasures(1,3, 7,4, 1);
				level.addTreasures(2,5, 3,8, 1);
				level.addTreasures(5,5, 6,8, 1);
				level.addTreasures(4,6, 4,8, 1);
				break;
				
			case 19:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 15;
				level.colorCount = 5;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(4,8), true, false ) );
				// stones
				level.placeStones(3,3, 5,3);
				// fillPieces passes -1 over 0,0 to 8,2; fillBlocks then covers 0,3 to 8,5, a range
				// that includes the stones at 3,3 to 5,3.
				level.fillPieces(0,0, 8,2, -1);
				level.fillBlocks(0,3, 8,5, 1);
				break;
			
			case 20:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 25;
				level.colorCount = 6;
				
				// signature move
				level.cells.add( new CellState( Slot.grid[8][0], true, false ) );
				// stone
				level.placeStoneLine(0,4, 8,4, false);
				// free exit
				level.addExits(0,7, 2,8);
				// The trade zone, with code 4, lies on the same line, 0,4 to 8,4, as the stone
				// line placed above.
				level.setTradeZone(0,4, 8,4, 4);
				// The four portals pair 0,c with 8,c+5 for c from 0 to 3, for example 0,2 with
				// 8,7.
				level.addPortal(Slot.grid[0][0], Slot.grid[8][5], 2, true);
				level.addPortal(Slot.grid[0][1], Slot.grid[8][6], 2, true);
				level.addPortal(Slot.grid[0][2], Slot.grid[8][7], 2, true);
				level.addPortal(Slot.grid[0][3], Slot.grid[8][8], 2, true);
				break;
			
			case 21:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 15;
				level.colorCount = 5;
				
				// signature move
				level.cells.add( new CellState( level.slotAt(0,0), true, false ) );
				// stones
				level.placeStones(0,3, 2,5);
				level.placeStones(3,4, 4,4);
				// The pieces, treasures and blocks go on after the stones, in three separate
				// areas.
				level.fillPieces(0,6, 4,8, -1);
				level.addTreasures(3,3, 8,5, 1);
				level.fillBlocks(4,6, 8,8, 1);
				break;
			
			case 22:
				level.setType( Level.Type.ESCAPE );
				// Three moves is the lowest limit in this class. This case alone uses
				// addSignatureMove rather than adding a CellState to level.cells.
				level.moveLimit = 3;
				level.colorCount = 6;
				
				// signature move
				level.addSignatureMove(3, 6);
				level.fillPieces(6,0, 8,2, -1);
				level.addTreasures(3,0, 4,5, 1);
				level.addTreasures(5,4, 8,5, 1);
				level.fillBlocks(5,0, 5,3, 1);
				level.fillBlocks(6,3, 8,3, 1);
				break;
			
			case 23:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 36;
				level.colorCount = 5;

				// From here on the signature cell is added at the end of each case, after the rest
				// of the board is laid out.
				level.placeStones(0,2, 8,2);
				level.placeStones(3,3, 5,4);
				level.placeStones(0,5, 8,5);
				level.addPortal( Slot.grid[6][3], Slot.grid[2][3], 2, true );
				level.addPortal( Slot.grid[6][4], Slot.grid[2][4], 2, true );
				// These two portals use code 0, unlike the code 2 and code 3 portals around them.
				level.addPortal( Slot.grid[8][3], Slot.grid[0][0], 0, true );
				level.addPortal( Slot.grid[8][4], Slot.grid[0][1], 0, true );
				level.addPortal( Slot.grid[6][1], Slot.grid[6][6], 3, true );
				level.addPortal( Slot.grid[7][1], Slot.grid[7][6], 3, true );
				level.addPortal( Slot.grid[8][1], Slot.grid[8][6], 3, true );
				level.setTradeZone(3,2, 5,5, 4);
				level.addExits(0,6, 2,8);
				level.addTreasures(0,0, 2,1, 1);
				level.fillBlocks(6,0, 8,1, 1);
				level.fillBlocks(6,6, 8,8, 1);
				level.cells.add( new CellState( level.slotAt(0,4), true, false ) );
				break;
				
			case 24:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 36;
				level.colorCount = 5;
				
				level.placeStones(0,0, 1,1);
				level.placeStones(7,0, 8,1);
				level.placeStones(0,7, 1,8);
				level.placeStones(7,7, 8,8);
				level.placeStones(1,2, 1,6);
				level.placeStones(7,2, 7,6);
				level.placeStones(2,1, 6,1);
				level.placeStones(2,7, 6,7);
				level.addPortal( Slot.grid[2][2], Slot.grid[6][8], 2, true );
				level.addPortal( Slot.grid[6][2], Slot.grid[0][6], 1, true );
				level.addPortal( Slot.grid[6][6], Slot.grid[2][0], 0, true );
				level.addPortal( Slot.grid[2][6], Slot.grid[8][2], 3, true );
				level.addExits(0,2, 0,4);
				level.addExits(4,0, 6,0);
				level.addExits(8,4, 8,6);
				level.addExits(2,8, 4,8);
				// Each placed piece sits inside one of the four exit ranges above: 0,4 in 0,2 to
				// 0,4, 4,0 in 4,0 to 6,0, 8,4 in 8,4 to 8,6 and 4,8 in 2,8 to 4,8.
				level.placePiece(0,4, 1);
				level.placePiece(4,0, 1);
				level.placePiece(8,4, 1);
				level.placePiece(4,8, 1);
				level.fillBlocks(2,2, 3,3, 1);
				level.fillBlocks(5,2, 6,3, 1);
				level.fillBlocks(2,5, 3,6, 1);
				level.fillBlocks(5,5, 6,6, 1);
				level.cells.add( new CellState( level.slotAt(4,4), true, false ) );
				break;
				
			case 25:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 36;
				level.colorCount = 5;
				
				level.placeStones(2,0, 2,8);
				level.placeStones(6,0, 6,8);
				level.placeStones(0,4, 8,4);
				level.setTradeZone(6,0, 6,3, 5);
				level.setTradeZone(2,0, 2,3, 5);
				level.setTradeZone(0,4, 1,4, 4);
				level.addPortal( Slot.grid[0][8], Slot.grid[3][5], 3, true );
				level.addPortal( Slot.grid[1][8], Slot.grid[5][5], 3, true );
				level.addPortal( Slot.grid[3][8], Slot.grid[7][5], 3, true );
				level.addPortal( Slot.grid[5][8], Slot.grid[8][5], 3, true );
				level.addExits(7,6, 8,8);
				level.cells.add( new CellState( Slot.grid[8][0], true, false ) );
				break;
				
			case 26:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 36;
				level.colorCount = 6;
				
				// The nine stones form two crossing diagonals that share 4,4.
				level.placeStone(2,2);
				level.placeStone(3,3);
				level.placeStone(4,4);
				level.placeStone(5,5);
				level.placeStone(6,6);
				level.placeStone(6,2);
				level.placeStone(5,3);
				level.placeStone(3,5);
				level.placeStone(2,6);
				// The first eight portals join 0,c to 8,c+1 with code 2, and the last eight join
				// r,8 to r+1,0 with code 3. For example, 7,8 leads to 8,0.
				level.addPortal( Slot.grid[0][0], Slot.grid[8][1], 2, true );
				level.addPortal( Slot.grid[0][1], Slot.grid[8][2], 2, true );
				level.addPortal( Slot.grid[0][2], Slot.grid[8][3], 2, true );
				level.addPortal( Slot.grid[0][3], Slot.grid[8][4], 2, true );
				level.addPortal( Slot.grid[0][4], Slot.grid[8][5], 2, true );
				level.addPortal( Slot.grid[0][5], Slot.grid[8][6], 2, true );
				level.addPortal( Slot.grid[0][6], Slot.grid[8][7], 2, true );
				level.addPortal( Slot.grid[0][7], Slot.grid[8][8], 2, true );
				level.addPortal( Slot.grid[0][8], Slot.grid[1][0], 3, true );
				level.addPortal( Slot.grid[1][8], Slot.grid[2][0], 3, true );
				level.addPortal( Slot.grid[2][8], Slot.grid[3][0], 3, true );
				level.addPortal( Slot.grid[3][8], Slot.grid[4][0], 3, true );
				level.addPortal( Slot.grid[4][8], Slot.grid[5][0], 3, true );
				level.addPortal( Slot.grid[5][8], Slot.grid[6][0], 3, true );
				level.addPortal( Slot.grid[6][8], Slot.grid[7][0], 3, true );
				level.addPortal( Slot.grid[7][8], Slot.grid[8][0], 3, true );
				level.addExit(8,8);
				level.cells.add( new CellState( Slot.grid[0][0], true, false ) );
				break;
				
			case 27:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 36;
				level.colorCount = 5;
				
				level.placeStone(2,2);
				level.placeStone(2,4);
				level.placeStone(2,6);
				level.placeStone(3,1);
				level.placeStone(3,3);
				level.placeStone(3,5);
				level.placeStone(3,7);
				level.placeStone(4,2);
				level.placeStone(4,6);
				level.placeStone(5,1);
				level.placeStone(5,3);
				level.placeStone(5,5);
				level.placeStone(5,7);
				level.placeStone(6,2);
				level.placeStone(6,4);
				level.placeStone(6,6);
				// The eight exit markers ring the single exit at 4,4, filling the gaps between the
				// sixteen stones.
				level.addExit(4,4);
				level.addExitMarker(2,3, 1);
				level.addExitMarker(2,5, 1);
				level.addExitMarker(3,2, 1);
				level.addExitMarker(3,6, 1);
				level.addExitMarker(5,2, 1);
				level.addExitMarker(5,6, 1);
				level.addExitMarker(6,3, 1);
				level.addExitMarker(6,5, 1);
				level.cells.add( new CellState( level.slotAt(8,0), true, false ) );
				level.cells.add( new CellState( level.slotAt(0,8), true, false ) );
				break;
				
			case 28:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 36;
				level.colorCount = 5;
				
				level.placeStone(2,4);
				level.placeStone(3,3);
				level.placeStone(3,5);
				level.placeStone(4,2);
				level.placeStone(4,6);
				level.placeStone(5,3);
				level.placeStone(5,5);
				level.placeStone(6,4);
				level.addExit(4,4);
				level.addExitMarker(1,4, 1);
				level.addExitMarker(2,3, 1);
				level.addExitMarker(2,5, 1);
				level.addExitMarker(3,2, 1);
				level.addExitMarker(3,6, 1);
				level.addExitMarker(4,1, 1);
				level.addExitMarker(4,7, 1);
				level.addExitMarker(5,2, 1);
				level.addExitMarker(5,6, 1);
				level.addExitMarker(6,3, 1);
				level.addExitMarker(6,5, 1);
				level.addExitMarker(7,4, 1);
				
				// Only this case sets escapeTarget, here to 2, matching the two signature cells
				// added next.
				level.escapeTarget = 2;
				level.cells.add( new CellState( level.slotAt(8,0), true, false ) );
				level.cells.add( new CellState( level.slotAt(0,8), true, false ) );
				// A second pair of CellStates names the same cells, 8,0 and 0,8, through
				// Slot.grid, this time with the first flag false.
				level.cells.add( new CellState( Slot.grid[8][0], false, false ) );
				level.cells.add( new CellState( Slot.grid[0][8], false, false ) );
				
				break;
				
			case 29:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 35;
				level.colorCount = 5;
				
				level.placeStones(0,3, 8,3);
				level.placeStones(8,0, 8,2);
				level.placeStones(0,5, 0,8);
				level.placeStones(1,5, 3,5);
				level.placeStones(3,6, 5,6);
				level.placeStones(5,5, 8,5);
				level.addPortal( Slot.grid[0][1], Slot.grid[8][4], 2, true );
				level.addPortal( Slot.grid[0][4], Slot.grid[8][7], 2, true );
				// The four arrow runs use codes 3, 1, 1 and 2.
				level.setArrows(0,2, 7,2, 3);
				level.setArrows(1,6, 2,6, 1);
				level.setArrows(3,7, 5,7, 1);
				level.setArrows(6,6, 8,6, 2);
				level.addExit(6,0);
				level.addExit(6,2);
				// Exits are added both singly, at 6,0 and 6,2, and as ranges, at 7,0 to 7,2 and
				// 1,6 to 2,8.
				level.addExits(7,0, 7,2);
				level.addExits(1,6, 2,8);
				level.addTreasures(4,0, 5,2, 1);
				level.fillBlocks(3,6, 6,8, 1);
				level.cells.add( new CellState( level.slotAt(4,5), true, false ) );
				// As in cases 28, 30 and 32, the signature cell is named twice, once through
				// slotAt with flag true and once through Slot.grid with flag false.
				level.cells.add( new CellState( Slot.grid[4][5], false, false ) );
				break;
				
			case 30:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 40;
				level.colorCount = 5;
				
				// The stone ranges step down the board two cells at a time, from 0,0 to 1,1
				// through to 7,6 to 8,8.
				level.placeStones(0,0, 1,1);
				level.placeStones(2,1, 2,2);
				level.placeStones(3,2, 3,3);
				level.placeStones(4,3, 4,4);
				level.placeStones(5,4, 5,5);
				level.placeStones(6,5, 6,6);
				level.placeStones(7,6, 8,8);
				level.placeStone(8,0);
				level.placeStone(0,8);
				level.addPortal( Slot.grid[7][5], Slot.grid[0][2], 3, true );
				level.addPortal( Slot.grid[8][5], Slot.grid[1][2], 3, true );
				level.addExit(5,8);
				level.addExits(6,7, 6,8);
				level.fillBlocks(5,0, 7,0, 1);
				level.fillBlocks(6,1, 8,1, 1);
				level.fillBlocks(7,2, 8,2, 1);
				level.addExitMarker(8,3, 1);
				level.addExitMarker(0,5, 1);
				level.fillBlocks(0,6, 1,6, 1);
				level.fillBlocks(0,7, 2,7, 1);
				level.fillBlocks(1,8, 3,8, 1);
				level.cells.add( new CellState( level.slotAt(2,0), true, false ) );
				level.cells.add( new CellState( Slot.grid[2][0], false, false ) );
				break;
				
			case 31:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 36;
				level.colorCount = 5;
				
				level.placeStones(0,0, 1,1);
				level.placeStones(7,0, 8,1);
				level.placeStones(0,6, 2,6);
				level.placeStones(6,6, 8,6);
				level.addExits(6,7, 8,8);
				// Stones on 3,7 to 3,8 and 5,7 to 5,8 are placed with placePieces and
				// Piece.Type.STONE rather than placeStones.
				level.placePieces(3,7, 3,8, Piece.Type.STONE);
				level.placePieces(5,7, 5,8, Piece.Type.STONE);
				level.cells.add( new CellState( level.slotAt(0,2), true, false ) );
				// Besides the signature cell at 0,2, two more cells are added with the first flag
				// false.
				level.cells.add( new CellState( level.slotAt(4,0), false, false ) );
				level.cells.add( new CellState( level.slotAt(8,5), false, false ) );
				break;
				
			case 32:
				level.setType( Level.Type.ESCAPE );
				level.moveLimit = 35;
				level.colorCount = 6;
				
				level.placeStone(0,0);
				level.placeStone(0,8);
				level.placeStone(8,0);
				level.placeStones(6,6, 6,8);
				level.placeStones(7,6, 8,6);
				level.addPortal( Slot.grid[0][2], Slot.grid[8][7], 2, true );
				level.addPortal( Slot.grid[0][3], Slot.grid[8][8], 2, true );
				level.addPortal( Slot.grid[2][0], Slot.grid[7][8], 1, true );
				// This portal and the one two lines up both have 8,8 as their second slot.
				level.addPortal( Slot.grid[3][0], Slot.grid[8][8], 1, true );
				level.setArrows(5,7, 5,8, 0);
				level.setArrows(7,5, 8,5, 3);
				// This run and the next both include 7,7, with codes 1 and 2. The later call runs
				// last on that slot.
				level.setArrows(7,7, 8,7, 1);
				level.setArrows(7,7, 7,8, 2);
				level.addExits(7,7, 8,8);
				level.cells.add( new CellState( level.slotAt(5,5), true, false ) );
				level.cells.add( new CellState( Slot.grid[5][5], false, false ) );
				break;
				
			default:
					// points level with three score targets
					level.setType( Level.Type.POINTS );
					// Both the POINTS type and the pointsMode flag are set for this layout.
					level.pointsMode = true;
					level.moveLimit = 5;
					// The three targets rise in order, 1500, 2500 and 5000, against only five
					// moves.
					level.scoreThresholds[0] = 1500;
					level.scoreThresholds[1] = 2500;
					level.scoreThresholds[2] = 5000;
					break;
		}
		// The thresholds step the other stages run through their finishers.
		level.updateScoreThresholds();
		return level;
	}
	
}
