package com.almelin.freebeez.levels;

import com.almelin.freebeez.CellState;
import com.almelin.freebeez.Level;
import com.almelin.freebeez.LevelClearedBonus;
import com.almelin.freebeez.Slot;

public class LevelFactory {

	/**
	 * Stored flat as consecutive pairs, 40 values for 20 pairs; keep the length even so every
	 * value has a partner.
	 */
	public static final int[] coordinatePairs = {
		
		0,6,
		1,5,
		2,6,
		3,5,
		4,4,
		5,5,
		5,7,
		6,8,
		7,7,
		8,6,
		8,4,
		8,2,
		9,1,
		10,2,
		11,3,
		12,2,
		13,3,
		13,5,
		12,6,
		12,8
		
	};
	
	/**
	 * Numbers 1 to 20 build hand-set ESCAPE levels; any other number, including zero and
	 * negatives, gets the default POINTS level. Coordinates in every case stay within 0 to 8, and
	 * rectangle calls always give the smaller corner first.
	 */
	public static Level createLevel(int levelNumber) {
		Level level = new Level(levelNumber);
		// Runs once per build, after the Level is constructed and before any case adds cells,
		// rocks, blocks or creatures.
		Level.resetStatics();
		
		switch (levelNumber) {
		case 1:
			level.setType(Level.Type.ESCAPE);
			// Level 1 switches off bonuses, shuffling and hints; tutorialStep is set only on
			// levels 1, 2 and 8, each equal to its level number.
			level.bonusesEnabled = false;
			level.moveLimit = 8;
			// Six colors here and on level 20; every other level uses five.
			level.colorCount = 6;
			
			level.shuffleAllowed = false;
			level.hintsEnabled = false;
			
			//snail will start here
			level.cells.add(new CellState(level.slotAt(7,4),true,false));
			
			//start with two walls
			level.addRocks(0,0,0,2);
			level.addRocks(1,0,2,0);
			
			//wall at bottom left corner
			level.addRocks(0,6,0,8);
			level.addRocks(1,8,2,8);
			
			//wall at top right corner
			level.addRocks(6,0,8,0);
			level.addRocks(8,1,8,2);
			
			//wall at bottom right corner
			level.addRocks(6,8,8,8);
			
			//right wall
			level.addRocks(8,6,8,7);
			
			//obstacle
			level.markExit(0, 3, 2, 5);
			
			//set up the level	
			level.tutorialStep = 1;
			break;
			
			
		case 2: 
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 20;
			level.colorCount = 5;
		
			//snail starts here
			level.cells.add(new CellState(level.slotAt(0,4),true,false));
			
			//top and bottom wall
			level.addRocks(0,0,8,0);
			level.addRock(0,1); level.addRock(8,1);
			level.addRocks(0,8,8,8);
			level.addRock(0,7); level.addRock(8,7);
			
			//diagonal obstacle
			level.markExit(6,1,8,7);
			
			//middle obstacles
			level.markExit(5,3,5,5);
			
		
			level.tutorialStep = 2;
			break;
			
			
		case 3:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 24;
			level.colorCount = 5;

			//snail starts here
			level.cells.add(new CellState(level.slotAt(4,4),true,false));
			// Slot.grid is indexed in the same order as the slotAt arguments above; this adds a
			// second state on that spot with both flags false.
			level.cells.add(new CellState(Slot.grid[4][4],false,false));
			
			//sides
			level.addRocks(0,1,0,7);
			level.addRocks(8,1,8,7);
			
			//obstacles
			level.markExit(0,0,8,0);
			// Each block call keeps its second coordinate fixed: 0 and 8 span 0 to 8, 1 and 7 span
			// 1 to 7, 2 and 6 span 2 to 6, leaving 3 to 5 to the side rocks.
			level.markExit(1,1,7,1);
			level.markExit(2,2,6,2);
			level.markExit(2,6,6,6);
			level.markExit(1,7,7,7);
			level.markExit(0,8,8,8);
			
		
			break;
			
		case 4:
			level.setType(Level.Type.ESCAPE);
			// bonusType is set only on some levels; the rest keep whatever Level starts with.
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 24;
			level.colorCount = 5;
		
			//snail starts here
			level.cells.add(new CellState(level.slotAt(1,7),true,false));
			
			//corner obstacles
			level.addRocks(0, 0, 1, 1);
			level.addRocks(7, 7, 8, 8);
			
			//big obstacle
			level.markExit(4,0,8,4);
	
			break;
			
		case 5:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 24;
			level.colorCount = 5;
		
			//snail starts here
			level.cells.add(new CellState(level.slotAt(4,7),true,false));
			level.cells.add(new CellState(Slot.grid[4][7],false,false));
			
			//middle obstacles
			level.addRocks(0,4,0,5);
			level.addRocks(8,4,8,5);
		
			//top obstacles
			level.markExit(0,0,3,3);
			level.markExit(5,0,8,3);
			
			
			break;
	
		case 6:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 30;
			level.colorCount = 5;
		
			//snail starts here
			level.cells.add(new CellState(level.slotAt(7,4),true,false));
			level.cells.add(new CellState(Slot.grid[7][4],false,false));
	
			//small obstacles
			level.addRock(3, 4);
			level.addRock(8, 0);
			level.addRock(8, 8);
			
			//big obstacle
			level.markExit(0,0,3,8);
			
			break;
			
			
			
		case 7: 
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 24;
			level.colorCount = 5;
			// difficulty is assigned only here, as 2, and on level 16, as 3.
			level.difficulty = 2;
			
			//snail starts here
			level.cells.add(new CellState(level.slotAt(1,1),true,false));
			level.cells.add(new CellState(Slot.grid[1][1],false,false));
		
			//small obstacles
			level.addRock(2, 2);
			level.addRock(3, 3);
			level.addRock(8,0);
			level.addRock(0,8);
			
			//big obstacle
			level.markExit(5,5,8,8);
			break;
			
		case 8:
			level.setType(Level.Type.ESCAPE); 
			level.moveLimit = 20;
			level.colorCount = 5;
			
			// Only levels 1 and 8 turn hints off.
			level.hintsEnabled = false;
			
			//snail starts here
			level.cells.add(new CellState(level.slotAt(7,2),true,false));
			
			//static obstacles
			level.addRock(8,0);
			level.addRock(8,8);
			
			//beetle
			level.addCreature(4,0,4,4,2,true);
			
			//big obstacle
			level.markExit(0, 0, 3, 8);
			
			
		
			//setup
			level.tutorialStep = 8;
			break;	
			
			
		case 9:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 30;
			level.colorCount = 5;
		
			//snail starts here
			level.cells.add(new CellState(level.slotAt(2,6),true,false));
			
			//corner static obstacles
			level.addRock(8, 8);
			level.addRock(0,8);
			level.addRock(0,0);
			level.addRock(8,0);
			
			//beetle
			level.addCreature(4,4,4,8,0,true);
			
			//big obstacle
			level.markExit(5,4,8,8);
			
			
			break;	
			
		case 10:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 36;
			level.colorCount = 5;
			
			//snail and turtle start here
			level.cells.add(new CellState(level.slotAt(7,1),true,false));
			// Level 10 starts with two states whose first flag is true, and level 13 with three,
			// each on its own spot.
			level.cells.add(new CellState(level.slotAt(1,7),true,false));
			
			//corner obstacles
			level.addRock(8,0); 
			level.addRock(0,8);
			
			//turtles
			level.addCreature(3,2,8,2,3,true);
			level.addCreature(0,6,5,6,1,true);
			
			//big obstacle in the middle
			level.markExit(3,3,5,5);
			
	
			
			break;

		case 11:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 30;
			level.colorCount = 5;
			
			//snail starts here
			level.cells.add(new CellState(level.slotAt(0,4),true,false));
			
			//corner obstacles
			level.addRocks(0, 0, 1, 0);
			level.addRocks(0, 8, 1, 8);
			
			level.addRocks(7, 0, 8, 0);
			level.addRock(8, 1);
			level.addRock(8, 7);
			level.addRocks(7, 8, 8, 8);

			
			//turtles
			level.addCreature(3,2,5,2,3,true);
			level.addCreature(2,3,2,5,0,true);
			level.addCreature(3,6,5,6,1,true);
			
			//big obstacle in the middle
			level.markExit(3,3,5,5);
			
	
			
			break;
			

		case 12:
			level.setType(Level.Type.ESCAPE);
			level.moveLimit = 30;
			level.colorCount = 5;
		
			//snail starts here
			level.cells.add(new CellState(level.slotAt(7,7),true,false));
			
			//beetle
			level.addCreature(6,4,6,8,2,true);
			
			//beetle
			level.addCreature(4,0,4,3,0,true);
			
			//beetle
			level.addCreature(4,4,4,8,2,true);
			
			//obstacle
			level.markExit(1, 6, 2, 7);
			
			break;	
			
			
		case 13:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
			level.moveLimit = 24;
			level.colorCount = 5;
			
			//snail and gourmet starts here
			level.cells.add(new CellState(level.slotAt(7,0),true,false));
			level.cells.add(new CellState(level.slotAt(4,0),true,false));
			level.cells.add(new CellState(level.slotAt(1,0),true,false));
			
			//left and right beetles
			level.addCreature(2,0,2,2,0,true);
			level.addCreature(5,0,5,2,0,true);
			
			//left and right rhinos
			level.addCreature(0,5,2,5,3,true);
			level.addCreature(6,5,8,5,3,true);
			
			
			
			//bottom obstacles
			level.markExit(0,6,2,8);
			level.markExit(6,6,8,8);
		
			
			break;
			

		case 14:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 24;
			level.colorCount = 5;
			
			//snail and beetle starts here
			level.cells.add(new CellState(level.slotAt(0,1),true,false));
			level.cells.add(new CellState(Slot.grid[0][1],false,false));
	
			level.addCreature(0,4,3,4,3,true);
			// addCreatureAt takes one spot instead of a span; 3,4 is the end of the span above.
			level.addCreatureAt(3,4,0,true);
			
			//series of small obstacles
			level.addBlockArea(4,1,4,1,true);
			// Both corners are the same spot, 5,3, as in the call above for 4,1.
			level.addBlockArea(5,3,5,3,true);
			
			//top right corner
			level.addRocks(7, 0, 8, 0);
			level.addRock(8, 1);
			
			//bottom left corner
			level.addRocks(0,7,0,8);
			level.addRock(1,8);
			
			//right bottom corner
			level.markExit(6,6,8,8);

			break;
			

		case 15:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.HONEYPOTS;
			level.moveLimit = 30;
			level.colorCount = 5;
			
			//snail and beetles starts here
			level.cells.add(new CellState(level.slotAt(4,4),true,false));
			level.cells.add(new CellState(Slot.grid[4][4],false,false));
			// Level 15 places three states on 4,4 and level 16 three on 0,0, one with the first
			// flag true and two with it false.
			level.cells.add(new CellState(Slot.grid[4][4],false,false));
			
			level.addCreature(3,3,5,3,3,true);
			
			//beetles
			level.addCreature(4,4,4,6,0,true);
			// Same span as the line above, differing only in the fifth argument.
			level.addCreature(4,4,4,6,2,true);
		
			
			//left corners
			level.addRocks(0, 8, 1, 8);
			level.addRock(0, 0);
			
			//bottom right corner
			level.addRocks(7,8,8,8);
			
			level.addRock(8,0);
			
			//big obstacle on top
			level.markExit(3,2,5,3);
			
			break;
		
			
		case 16:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
			level.moveLimit = 30;
			level.colorCount = 5;
			level.difficulty = 3;
			
			//snail rhino and gourmet starts here
			level.cells.add(new CellState(level.slotAt(0,0),true,false));
			level.cells.add(new CellState(Slot.grid[0][0],false,false));
			level.cells.add(new CellState(Slot.grid[0][0],false,false));
			
			//top rhino
			level.addCreature(0,2,2,2,3,true);
			
			//beetle
			level.addCreature(3,3,3,5,2,true);
			
			//obstacle next to beetle
			level.addBlockArea(4,4,4,4,true);
			
			//rhino
			level.addCreature(5,3,5,5,0,true);
			level.addCreature(6,5,8,5,3,true);
			
			//bottom right obstacle
			level.markExit(7, 7, 8, 8);
			
			break;
			
		case 17:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
			level.moveLimit = 22;
			level.colorCount = 5;
			
			//snail starts here
			level.cells.add(new CellState(level.slotAt(1,1),true,false));
		
			//top rhino
			level.addCreature(0,2,5,2,3,true);
			
			//corner rhino
			level.addCreature(5,3,5,5,0,true);
			
			//bottom rhino
			level.addCreature(3,5,5,5,3,true);
			
			//small obstacles
			level.addRock(0,0);
			level.addRock(6,1);
			level.addRock(6,7);
			level.addRock(0,8);
			
			//big obstacle in the middle
			level.markExit(3,3,5,5);
			
			break;
		
		case 18: 
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
			level.moveLimit = 28;
			level.colorCount = 5;

			//snail and gourmet start here
			level.cells.add(new CellState(level.slotAt(0,7),true,false));
			level.cells.add(new CellState(Slot.grid[0][7],false,false));
			
			level.addCreature(5,0,5,2,0,true);
			level.addCreature(4,3,4,5,0,true);
			level.addCreature(3,6,3,8,0,true);
			
			//left obstacles
			level.addRock(2,2);
			level.addRock(1,5);
			
			//bottom
			level.addRock(7,8);
			level.addRocks(8,7,8,8);
			
			//right obstacle
			level.markExit(6,0,8,2);
			

			break;
			
		case 19:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS;
			level.moveLimit = 28;
			level.colorCount = 5;
		
			//gourmet and snail start here
			level.cells.add(new CellState(level.slotAt(1,7),true,false));
			level.cells.add(new CellState(Slot.grid[1][7],false,false));
			
			//bottom rhino
			level.addCreature(0,5,5,5,3,true);
			
			//right rhino
			level.addCreature(6,2,8,2,3,true);
			
			//left beetle
			level.addCreatureAt(2,4,0,true);
			
			//tiny obstacles
			level.addRock(4,0);
			level.addRock(8,0);
			level.addRock(2,3);
			level.addRock(2,5);
			
			//big obstacle
			level.markExit(0,3,1,5);

	
			break;

		case 20:
			level.setType(Level.Type.ESCAPE);
			level.bonusType = LevelClearedBonus.Type.MUSHROOMS_AND_HONEYPOTS;
			level.moveLimit = 30;
			level.colorCount = 6;
			
			//snail starts here
			level.cells.add(new CellState(level.slotAt(3,6),true,false));
			
			//top obstacle
			level.addRocks(3,0,4,0);
			
			//bottom obstacle
			level.addRock(0,8);
			level.addRock(8,8);
			
			//middle rhino
			level.addCreature(2,3,5,3,3,true);
			
			//beetle
			level.addCreature(3,4,3,8,0,true);
			
			//big middle obstacle
			level.markExit(4,4,5,8);
			
		
			break;
			
			
		default: 
			// Fallback for numbers with no case: five moves, shuffling on, and three ascending
			// targets 1500, 2500 and 5000 set before thresholds run.
			level.setType(Level.Type.POINTS);
			level.shuffleAllowed = true;
			level.moveLimit = 5;
			level.scoreThresholds[0] = 1500;
			level.scoreThresholds[1] = 2500;
			level.scoreThresholds[2] = 5000;
			break;
		}
			
		
		// Runs after every case, so thresholds see the finished level; levels 1 to 6 get their
		// targets rewritten there.
		ScoreThresholds.applyThresholds(level);
	
		return level;
		
	}
	
	
}
