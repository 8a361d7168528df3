package com.almelin.freebeez;

import com.badlogic.gdx.utils.Array;

public class MoveFinder {
	Array<Slot> squares = new Array<Slot>();

	public Slot firstSlot, secondSlot;

	public Array<Piece> matched = new Array<Piece>();

	/**
	 * Collects every active slot of the 9x9 grid once; this set is fixed at construction.
	 */
	public MoveFinder() {
		for (int x = 0; x <= 8; x++) {
			for (int y = 0; y <= 8; y++) {
				if (!Slot.grid[x][y].inactive) {
					squares.add(Slot.grid[x][y]);
				}
			}
		}
	}

	/**
	 * True when some swap scores only by merging. Runs always add three or more pieces, so a size
	 * of exactly 2 comes from the merge branch.
	 */
	public boolean hasPairedMove() {
		squares.e();
		matched.d();
		boolean result = false;

		for (int i = squares.b - 1; i >= 0; i--)	{
			if (checkSquare(squares.a(i))) {
				if (matched.b == 2) {
					result = true;
					break;
				}
				matched.d();
			}
		}

		return result;
	}
	
	/**
	 * True when some swap forms a run of four or more.
	 */
	public boolean hasLongMove() {
		squares.e();
		matched.d();
		boolean result = false;

		for (int i = squares.b - 1; i >= 0; i--)	{
			if (checkSquare(squares.a(i))) {
				if (matched.b > 3) {
					result = true;
					break;
				}
				matched.d();
			}
		}

		return result;
	}

	// GameScreen's and GameTest's names: spawn searches for a move, whose pieces stay in matched;
	// a search ends before it returns, so the finder is never busy.
	public boolean hasPieces() { return matched.b > 0; }
	public boolean isBusy() { return false; }

	public boolean hasAnyMove() {
		squares.e();
		matched.d();
		boolean result = false;

		for (int i = squares.b - 1; i >= 0; i--) {
			if (checkSquare(squares.a(i))) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Tries swapping square0 with two neighbours in turn and tests the board as it would stand
	 * after the move. Each swap is undone on every path. On success, matched holds the pieces and
	 * firstSlot/secondSlot hold the pair.
	 */
	private boolean checkSquare(Slot square0) {
		boolean result = false;

		if (square0.piece == null) {
			return result;
		}

		// Try the first neighbour
		Slot square1 = square0.findNeighbour(Rotation.inverseRotateIndex(3), false, false);

		if (square1 != null && square1.piece != null
				&& square0.piece.canMoveTo(square1) && square1.piece.canMoveTo(square0)) {
			// Move pieces
			Piece piece0 = square0.piece;
			square0.piece = square1.piece;
			square1.piece = piece0;

			// Check for match
			// Check the row of square0
			int[] matchData = findRowRun(square0.gridX, square0.gridY - 2, square0.gridY + 3);

			// Checks run in order and only the first hit is collected. A merge counts only when no
			// run forms.
			if (matchData != null) {
				collectRun(matchData[0], square0.gridX, matchData[1], false);
				result = true;
			} else {
				// Check the column of square0
				matchData = findColumnRun(square0.gridY, square0.gridX - 2, square0.gridX + 2);
				if (matchData != null) {
					collectRun(matchData[0], matchData[1], square0.gridY, true);
					result = true;
				} else {
					// Check the column of square1
					matchData = findColumnRun(square1.gridY, square1.gridX - 2, square1.gridX + 2);
					if (matchData != null) {
						collectRun(matchData[0], matchData[1], square1.gridY, true);
						result = true;
					} else if (square0.piece.canMergeWith(square1.piece)) {
						// Check merge opportunity
						matched.add(square0.piece);
						matched.add(square1.piece);
						result = true;
					}
				}
			}

			// Restore
			square1.piece = square0.piece;
			square0.piece = piece0;
		}

		if (!result) {
			// Try the second neighbour
			square1 = square0.findNeighbour(Rotation.inverseRotateIndex(0), false, false);

			if (square1 != null && square1.piece != null
					&& square0.piece.canMoveTo(square1) && square1.piece.canMoveTo(square0)) {
				// Move pieces
				Piece piece0 = square0.piece;
				square0.piece = square1.piece;
				square1.piece = piece0;

				// Check for match
				// Check the column of square0
				int[] matchData = findColumnRun(square0.gridY, square0.gridX - 2, square0.gridX + 3);
				if (matchData != null) {
					collectRun(matchData[0], matchData[1], square0.gridY, true);
					result = true;
				} else {
					// Check the row of square0
					matchData = findRowRun(square0.gridX, square0.gridY - 2, square0.gridY + 2);
					if (matchData != null) {
						collectRun(matchData[0], square0.gridX, matchData[1], false);
						result = true;
					} else {
						// Check the row of square1
						matchData = findRowRun(square1.gridX, square1.gridY - 2, square1.gridY + 2);
						if (matchData != null) {
							collectRun(matchData[0], square1.gridX, matchData[1], false);
							result = true;
						} else if (square0.piece.canMergeWith(square1.piece)) {
							// Check merge opportunity
							matched.add(square0.piece);
							matched.add(square1.piece);
							result = true;
						}
					}
				}

				// Restore
				square1.piece = square0.piece;
				square0.piece = piece0;
			}
		}

		if (result) {
			firstSlot = square0;
			secondSlot = square1;
		}

		return result;
	}

	/**
	 * Scans row x between yMin and yMax, clamped to 0..8, for three or more swappable pieces of
	 * one colour. Returns {length, startY}, or null if none. Colours A A B B B at y 4..8 return
	 * {3, 6}.
	 */
	private int[] findRowRun(int x, int yMin, int yMax) {
		int yRangeLow = Math.max(0, yMin);
		int yRangeHigh = Math.min(8, yMax);

		// y advances inside the body, past a whole run, so no cell starts two runs. The bound
		// leaves room for three cells.
		for (int y = yRangeLow; y <= yRangeHigh - 2; y += 0) {
			int length = 1;

			if (Slot.grid[x][y].piece == null || !Slot.grid[x][y].piece.canSwap) {
				y++;
				continue;
			}

			int colorIndex = Slot.grid[x][y].piece.colorIndex;
			boolean finished = false;

			while (!finished) {
				if (y + length <= yRangeHigh) {
					Piece nextPiece = Slot.grid[x][y + length].piece;
					if (nextPiece != null && nextPiece.canSwap && nextPiece.colorIndex == colorIndex) {
						length++;
					} else {
						finished = true;
					}
				} else {
					finished = true;
				}
			}

			if (length > 2) {
				return new int[] { length, y };
			}

			y += length;
		}

		return null;
	}

	/**
	 * Column counterpart of findRowRun: varies x at a fixed y and returns {length, startX}.
	 */
	private int[] findColumnRun(int y, int xMin, int xMax) {
		int xRangeLow = Math.max(0, xMin);
		int xRangeHigh = Math.min(8, xMax);

		for (int x = xRangeLow; x <= xRangeHigh - 2; x += 0) {
			int length = 1;

			if (Slot.grid[x][y].piece == null || !Slot.grid[x][y].piece.canSwap) {
				x++;
				continue;
			}

			int colorIndex = Slot.grid[x][y].piece.colorIndex;
			boolean finished = false;

			while (!finished) {
				if (x + length <= xRangeHigh) {
					Piece nextPiece = Slot.grid[x + length][y].piece;
					if (nextPiece != null && nextPiece.canSwap && nextPiece.colorIndex == colorIndex) {
						length++;
					} else {
						finished = true;
					}
				} else {
					finished = true;
				}
			}

			if (length > 2) {
				return new int[] { length, x };
			}

			x += length;
		}

		return null;
	}

	/**
	 * Adds count pieces starting at (x, y), stepping x when inColumn and y otherwise.
	 */
	private void collectRun(int count, int x, int y, boolean inColumn) {
		for (int i = 0; i < count; i++) {
			if (inColumn) {
				matched.add(Slot.grid[x + i][y].piece);
			} else {
				matched.add(Slot.grid[x][y + i].piece);
			}
		}
	}
}
