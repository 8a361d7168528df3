/*
 * Describes one piece to place on a board slot (value, type, group and delay) and gives static
 * helpers that append such descriptions to the caller's spawn list. spawnLine lays values along
 * increasing x from a start slot. spawnGroup stacks several values on one slot as a single group
 * list. spawnArea fills an inclusive rectangle and skips inactive slots.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.utils.Array;

public class PieceSpawn {
	public Slot square;
	public int group;
	public int value;
	public Piece.Type pieceType;
	public int delay;

	public PieceSpawn(Slot square, int group, int value, Piece.Type pieceType, int delay) {
		this.square = square;
		this.group = group;
		this.value = value;
		this.pieceType = pieceType;
		this.delay = delay;
	}

	public static void spawnLine(Array<PieceSpawn> toSpawn, int x, int y, int... values) {
		for (int i = 0; i < values.length; i++) {
			// Example: spawnLine(list, 2, 4, 1, 3) adds value 1 at slot (2,4) and value 3 at
			// (3,4), all NORMAL with group 0 and no delay.
			toSpawn.add(new PieceSpawn(Slot.grid[x + i][y], 0, values[i], Piece.Type.NORMAL, 0));
		}
	}

	public static void spawnGroup(Array<Array<PieceSpawn>> toSpawn, int group, int x, int y, int... values) {
		// An ordered array sized to the number of values, holding every entry for the same slot
		// under one group number.
		Array<PieceSpawn> groupItems = new Array<PieceSpawn>(true, values.length);

		for (int i = 0; i < values.length; i++) {
			groupItems.add(new PieceSpawn(Slot.grid[x][y], group, values[i], Piece.Type.NORMAL, 0));
		}

		toSpawn.add(groupItems);
	}

	// Demo's names for spawnLine and spawnGroup.

	public static void spawnArea(Array<PieceSpawn> toSpawn, int minX, int minY, int maxX, int maxY, Piece.Type pieceType, int value) {
		// Same as the delayed form with delay 0.
		spawnAreaDelayed(toSpawn, minX, minY, maxX, maxY, pieceType, value, 0);
	}

	public static void spawnAreaDelayed(Array<PieceSpawn> toSpawn, int minX, int minY, int maxX, int maxY, Piece.Type pieceType, int value, int delay) {
		// Both bounds are inclusive: minX = maxX = 3 with y from 0 to 2 adds up to three spawns.
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				if (!Slot.grid[x][y].inactive) {
					toSpawn.add(new PieceSpawn(Slot.grid[x][y], 0, value, pieceType, delay));
				}
			}
		}
	}
}
