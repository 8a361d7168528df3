/*
 * Holds one level's settings and builds the board in the static Slot.grid by editing flags on its
 * slots in place. initGrid must run first, because every builder indexes the grid and the grid
 * keeps its state between levels. Next come deactivate, markExit, the entry, level and link
 * setters and blockSideArea with blockSlotSide. The count and find methods read the decks, cells
 * and drops lists. updateScoreThresholds reads moveLimit, cells and the smoking count of the built
 * grid. The one-line members at the end forward to these core builders under other names.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.boosters.Boosters;

import java.util.List;

public class Level {
	/**
	 * setType gives SMOKE and VAULT their own track and every other value ESCAPE_1.
	 * updateScoreThresholds treats SMOKE and POINTS specially.
	 */
	public enum Type {
		VAULT, ESCAPE, POINTS, SMOKE, PIECE_DROP, Z_MATCH
	}

	public boolean rotationEnabled = true;
	public Musics.MusicEnum music;
	public List<Boosters.Booster> boosters;
	/**
	 * updateScoreThresholds uses this as the move count behind every threshold term, so set it
	 * before that call.
	 */
	public int moveLimit;
	/** Colours in play, as many as World's six when a level gives no count. */
	public int colorCount = 6;
	public int difficulty = 6;
	public int bonusCount = 0;
	public LevelClearedBonus.Type bonusType;
	public boolean hintsEnabled = true;
	public boolean bonusesEnabled = true;
	public boolean shuffleAllowed = true;
	public boolean pointsMode;
	public int tutorialStep;
	public int escapeTarget;
	public int turnDelay, presetLength;
	public boolean randomStart;

	/**
	 * The count and find methods below walk these lists in insertion order. On an empty list they
	 * give 0, null or an all-zero or all-false array.
	 */
	public final Array<DirectionDeck> decks = new Array<DirectionDeck>();
	public final Array<ShuffleBag> shuffleBags = new Array<ShuffleBag>();
	public final Array<CellState> cells = new Array<CellState>();
	public final Array<DropInfo> drops = new Array<DropInfo>();
	public final Array<ZInfo> zInfos = new Array<ZInfo>();

	public int minSpawnCount = 1;
	/**
	 * Bees (or drops) allowed on the board at once. World raises it by one when the moves left
	 * reach turnDelay.
	 */
	public int maxSpawnCount = 10;
	public int spawnStep = 1;
	public int spawnLimit = -1;
	public int number;
	/**
	 * The constructor's three values stay until updateScoreThresholds overwrites every entry in
	 * place.
	 */
	public int[] scoreThresholds;

	public Type type;

	public boolean winnable;
	public Array<PieceSpawn> initialSlots;

	/**
	 * @param levelNumber - index of this level
	 */
	public Level(int levelNumber) {
		this.number = levelNumber;
		scoreThresholds = new int[]{
				 50000,
                 60000,
                 70000
        };

        winnable = true;
        bonusType = LevelClearedBonus.Type.MUSHROOMS;
		// type is assigned directly rather than through setType, so music stays null until setType
		// is called.
		type = Type.ESCAPE;
	}

	public void setType(Type type) {
		this.type = type;
		switch (type) {
			case SMOKE:
				this.music = Musics.MusicEnum.SMOKE_1;
				break;
			case VAULT:
				music = Musics.MusicEnum.VAULT_1;
                break;
			default:
				music = Musics.MusicEnum.ESCAPE_1;
                break;
		}
	}

	/**
	 * initialize the grid of Slots to default state
	 */
	public static void initGrid() {
		// Replaces all 81 slots, rows and columns 0 to 8, dropping whatever earlier builders set.
		// Each edge slot gets entryBlocked on its edge's index (0 for row 8, 2 for row 0, 1 for
		// column 0, 3 for column 8) and closed on the opposite index, so a corner such as [8][0]
		// gets two of each.
		for (int r = 0; r <= 8; r++) {
			for (int c = 0; c <= 8; c++) {
				// The first two constructor arguments are c - 4 and r - 4, so slot [4][4] gets (0,
				// 0) and slot [8][0] gets (-4, 4).
				Slot.grid[r][c] = new Slot(c - 4.0F, r - 4.0F, r, c);
				// top edge
				if (r == 8) {
					Slot.grid[r][c].entryBlocked[0] = true;
					Slot.grid[r][c].closed[2] = true;
				}
				// bottom edge
				if (r == 0) {
					Slot.grid[r][c].entryBlocked[2] = true;
					Slot.grid[r][c].closed[0] = true;					
				}
				// left edge
				if (c == 0) {
					Slot.grid[r][c].entryBlocked[1] = true;
					Slot.grid[r][c].closed[3] = true;					
				}
				// right edge
				if (c == 8) {
					Slot.grid[r][c].entryBlocked[3] = true;
					Slot.grid[r][c].closed[1] = true;					
				}

			}
		}
	}

	/**
	 * The single-slot and area overloads pass blockEntry false, so neighbours of the hole change
	 * only through the edge rescan.
	 */
	public void deactivate(int row, int col) {
		deactivate(row, col, row, col, false);
	}
	public void deactivate(int topRow, int leftCol, int bottomRow, int rightCol) {
		deactivate(topRow, leftCol, bottomRow, rightCol, false);
	}
	/**
	 * Each slot in the area becomes inactive with every entryBlocked and closed flag cleared. Rows
	 * run from topRow up to bottomRow, so reversed bounds skip the area, but the edge rescan still
	 * runs.
	 */
	public void deactivate(int topRow, int leftCol, int bottomRow, int rightCol, boolean blockEntry) {
		for (int r = topRow; r <= bottomRow; r++) {
			for (int c = leftCol; c <= rightCol; c++) {
				Slot slot = Slot.grid[r][c];
				slot.inactive = true;
				slot.blockEntry2(false);
				for (int d = 0; d < 4; d++) {
					slot.entryBlocked[d] = false;
					slot.closed[d] = false;
				}
			}
		}
		// Each active orthogonal neighbour of a removed slot is barred on the side facing it:
		// direction d from the slot becomes (d + 2) % 4 on the neighbour, so d = 0 flags the
		// neighbour's side 2.
		if (blockEntry) {
			for (int r = topRow; r <= bottomRow; r++) {
				for (int c = leftCol; c <= rightCol; c++) {
					Slot slot = Slot.grid[r][c];
					for (int d = 0; d < 4; d++) {
						Slot adj = slot.neighbour(d);
						if (adj != null && !adj.inactive) {
							adj.entryBlocked[(d + 2) % 4] = true;
						}
					}
				}
			}
		}
		// block entry at the outermost active slot of every column and row
		for (int c = 0; c <= 8; c++) {
			Slot top = Slot.grid[8][c];
			Slot bottom = Slot.grid[0][c];
			// Walks in from row 8 with neighbour(2), skipping only the leading run of inactive
			// slots, so a hole deeper in the column does not move the flag. Deactivating [8][3]
			// puts entryBlocked[0] on [7][3], and a column inactive to its end reaches null and
			// gets nothing.
			while (top != null && top.inactive) {
				top = top.neighbour(2);
			}
			if (top != null) {
				top.entryBlocked[0] = true;
			}
			while (bottom != null && bottom.inactive) {
				bottom = bottom.neighbour(0);
			}
			if (bottom != null) {
				bottom.entryBlocked[2] = true;
			}
		}
		for (int r = 0; r <= 8; r++) {
			// Rows get the same treatment, walking in from column 0 with neighbour(3) and from
			// column 8 with neighbour(1).
			Slot l = Slot.grid[r][0];
			Slot rght = Slot.grid[r][8];
			while (l != null && l.inactive) {
				l = l.neighbour(3);
			}
			if (l != null) {
				l.entryBlocked[1] = true;
			}
			while (rght != null && rght.inactive) {
				rght = rght.neighbour(1);
			}
			if (rght != null) {
				rght.entryBlocked[3] = true;
			}
		}
	}

	public void markExit(int row, int col) {
		markExit(row, col, row, col, -1);
	}
	public void markExit(int topRow, int leftCol, int bottomRow, int rightCol) {
		markExit(topRow, leftCol, bottomRow, rightCol, -1);
	}
	/**
	 * sides -1 sets escapeOpen on every slot of the area, while 0 to 3 set that one stuck flag and
	 * leave escapeOpen alone. Unlike the level setters, this does not skip inactive slots.
	 */
	public void markExit(int topRow, int leftCol, int bottomRow, int rightCol, int sides) {
		for (int r = topRow; r <= bottomRow; r++) {
			for (int c = leftCol; c <= rightCol; c++) {
				if (sides == -1) {
					Slot.grid[r][c].escapeOpen = true;
				} else {
					Slot.grid[r][c].stuck[sides] = true;
				}
			}
		}
	}

	/**
	 * Only the listed slots change: no neighbour is touched and no edge rescan runs. A later
	 * deactivate therefore sets the board-edge flags again, so call this after it to keep an edge
	 * open.
	 */
	public void unblockEntries(int topRow, int leftCol, int bottomRow, int rightCol, int sides) {
		for (int r = topRow; r <= bottomRow; r++) {
			for (int c = leftCol; c <= rightCol; c++) {
				if (sides == -1) {
					Slot.grid[r][c].entryBlocked[0] = false;
					Slot.grid[r][c].entryBlocked[1] = false;
					Slot.grid[r][c].entryBlocked[2] = false;
					Slot.grid[r][c].entryBlocked[3] = false;
				} else {
					Slot.grid[r][c].entryBlocked[sides] = false;
				}
			}
		}
	}

	/**
	 * sides -1 bars all four sides and 0 to 3 bar one side; the neighbour across that side is left
	 * as it was.
	 */
	public void blockEntries(int topRow, int leftCol, int bottomRow, int rightCol, int sides) {
		for (int r = topRow; r <= bottomRow; r++) {
			for (int c = leftCol; c <= rightCol; c++) {
				if (sides == -1) {
					Slot.grid[r][c].entryBlocked[0] = true;
					Slot.grid[r][c].entryBlocked[1] = true;
					Slot.grid[r][c].entryBlocked[2] = true;
					Slot.grid[r][c].entryBlocked[3] = true;
				} else {
					Slot.grid[r][c].entryBlocked[sides] = true;
				}
			}
		}
	}

	public void setBlockLevel(int row, int col, int level) {
		setBlockLevelArea(row, col, row, col, level);
	}
	/**
	 * Inactive slots are skipped, so an area may span holes, but only if deactivate ran first;
	 * otherwise the holes receive the level as well.
	 */
	public void setBlockLevelArea(int topRow, int leftCol, int bottomRow, int rightCol, int level) {
		for (int r = topRow; r <= bottomRow; r++) {
			for (int c = leftCol; c <= rightCol; c++) {
				Slot slot = Slot.grid[r][c];
				if (!slot.inactive) {
					slot.setBlockLevel(level);
				}
			}
		}
	}

	public void setSmokeLevel(int row, int col, int level) {
		setSmokeLevelArea(row, col, row, col, level);
	}
	/**
	 * Skips inactive slots in the same way as setBlockLevelArea.
	 */
	public void setSmokeLevelArea(int topRow, int leftCol, int bottomRow, int rightCol, int level) {
		for (int r = topRow; r <= bottomRow; r++) {
			for (int c = leftCol; c <= rightCol; c++) {
				Slot slot = Slot.grid[r][c];
				if (!slot.inactive) {
					slot.setSmokeLevel(level);
				}
			}
		}
	}

	public void spawnPiece(int row, int col, Piece.Type type) {
		spawnPiece(row, col, row, col, type);
	}
	public void spawnPiece(int topRow, int leftCol, int bottomRow, int rightCol, Piece.Type type) {
		// Created on first use, so initialSlots stays null for a level that never spawns a piece.
		if (initialSlots == null) {
			initialSlots = new Array<PieceSpawn>();
		}
		PieceSpawn.spawnArea(initialSlots, topRow, leftCol, bottomRow, rightCol, type, -1);
	}

	/**
	 * Each call appends one ShuffleBag and one CellState for the slot, so lists filled only
	 * through here keep matching indices. A repeated cell is added twice.
	 */
	public void addCell(int row, int col) {
		Slot slot = Slot.grid[row][col];
		shuffleBags.add(new ShuffleBag(slot));
		cells.add(new CellState(Slot.grid[row][col], true, true));
	}

	/**
	 * @return number of empty decks
	 */
	public int countEmptyDecks() {
		int count = 0;
		for (DirectionDeck deck : decks) {
			count = deck.isEmpty() ? count + 1 : count;
		}
		return count;
	}

	public int countTriggeredCells() {
		int count = 0;
		for (CellState cell : cells) {
			count = cell.triggered ? count + 1 : count;
		}
		return count;
	}

	/**
	 * Returns the first cell in the order added that is not active and whose owner holds no piece.
	 * It returns null when no cell qualifies or the list is empty.
	 */
	public CellState findFreeCell() {
		for (CellState c : cells) {
			if (!c.active && c.owner.piece == null) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @return counts of all drops, indexed by drop type
	 */
	public int[] countDropsByType() {
		// dropType must lie in 0 to 3, or the increment throws ArrayIndexOutOfBoundsException.
		// Drops of types 0, 0 and 2 give {2, 0, 1, 0}.
		int[] counts = { 0, 0, 0, 0 };
		for (DropInfo drop : drops) {
			counts[drop.dropType]++;
		}
		return counts;
	}
	/**
	 * @return counts of pending drops indexed by drop type, with the total at index 4
	 */
	public int[] countPendingDrops() {
		int[] counts = { 0, 0, 0, 0, 0 };
		// Only drops that have not exited count; the same type range 0 to 3 applies.
		for (DropInfo drop : drops) {
			if (!drop.exited) {
				counts[drop.dropType]++;
				// Index 4 counts every pending drop, so two unexited type-1 drops and one type-3
				// drop give {0, 2, 0, 1, 3}.
				counts[4]++;
			}
		}
		return counts;
	}

	/**
	 * @return array result giving true if drop is active at the specified side
	 */
	public boolean[] getDroppedDirections() {
		// Two active drops on one side still give a single true, and inactive drops are ignored.
		boolean[] result = { false, false, false, false };
		for (DropInfo drop : drops) {
			if (drop.active) {
				result[drop.direction] = true;
			}
		}
		return result;
	}

	/**
	 * @return the active drop at the given side, or null if there is none
	 */
	public DropInfo findDropForDirection(int side) {
		// When several active drops share the side, the first in list order wins.
		for (DropInfo drop : drops) {
			if (drop.active && drop.direction == side) {
				return drop;
			}
		}
		return null;
	}

    /**
     * @return true if a drop was activated
     */
    public boolean activateNextDrop() {
        // Sets the first unlocked drop in list order active, whether or not it already was, so
        // every later drop waits behind it. It returns false only when all drops are locked or the
        // list is empty.
        for (DropInfo drop : drops) {
            if (!drop.locked) {
                drop.active = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the slot so that callers such as slotAt can pass it on, for example to linkSlots,
     * which takes Slot objects.
     */
    public Slot armSlot(int row, int col) {
        Slot slot = Slot.grid[row][col];
        slot.armed = true;
        slot.blockEntry2(false);
        return slot;
    }

	/**
	 * Links the slots bordering the given area across it, for one side or,
	 * with 4, 5 and 6, for a group of sides.
	 */
	public void linkBorder(int topRow, int leftCol, int bottomRow, int rightCol, int side) {
		// Side 4 expands to 1 and 3, side 5 to 0 and 2, and side 6 to all four, while any other
		// value outside 0 to 6 links nothing. Links are one-way across the area: rows 3 to 5 in
		// column 2 with side 0 link [2][2] to [6][2], and sides 1 and 2 run the other way. An area
		// touching the grid border indexes -1 or 9 and throws.
		int[] sides;
		switch (side) {
			case 4:
				sides = new int[] { 1, 3 };
				break;
			case 5:
				sides = new int[] { 0, 2 };
				break;
			case 6:
				sides = new int[] { 0, 1, 2, 3 };
				break;
			default:
				sides = new int[] { side };
				break;
		}
		for (int u = 0; u < sides.length; u++) {
			switch (sides[u]) {
				case 0:
					for (int c = leftCol; c <= rightCol; c++) {
						linkSlots(Slot.grid[topRow - 1][c], Slot.grid[bottomRow + 1][c], sides[u], false);
					}
					break;
				case 1:
					for (int r = topRow; r <= bottomRow; r++) {
						linkSlots(Slot.grid[r][rightCol + 1], Slot.grid[r][leftCol - 1], sides[u], false);
					}
					break;
				case 2:
					for (int c = leftCol; c <= rightCol; c++) {
						linkSlots(Slot.grid[bottomRow + 1][c], Slot.grid[topRow - 1][c], sides[u], false);
					}
					break;
				case 3:
					for (int r = topRow; r <= bottomRow; r++) {
						linkSlots(Slot.grid[r][leftCol - 1], Slot.grid[r][rightCol + 1], sides[u], false);
					}
					break;
			}
		}
	}

	/**
	 * @param both  - true = link in both directions
	 */
	public void linkSlots(Slot from, Slot to, int sides, boolean both) {
		linkSlots(from, to, sides);
		if (both) {
			linkSlots(to, from, (sides + 2) % 4);
		}
	}
	/**
	 * Makes to the upper link of from on this side and from the lower link of to on the opposite
	 * side. It clears that opposite side's closed flag on from and its entryBlocked flag on to.
	 * Then it closes the slot beyond to in that direction on the same index: for side 0 the
	 * opposite is 2, so to.neighbour(2) gets closed[2].
	 */
	private void linkSlots(Slot from, Slot to, int sides) {
		int oppositeSide = (sides + 2) % 4;
		from.upperLinks[sides] = to;
		to.lowerLinks[oppositeSide] = from;
		from.closed[oppositeSide] = false;
		to.entryBlocked[oppositeSide] = false;

		Slot beyondBottom = to.neighbour(oppositeSide);
		if (beyondBottom != null) {
			beyondBottom.closed[oppositeSide] = true;
		}
	}

	/**
	 * Corners are sorted with min and max, so they may come in either order. Side 0 is blocked on
	 * the highest row, 1 on the lowest column, 2 on the lowest row and 3 on the highest column,
	 * the same pairing initGrid uses. neverBlockWalls is true, so only sideBlocked is set. Rows 2
	 * to 4 by columns 1 to 3 block side 0 on row 4 and side 2 on row 2.
	 */
	public void blockRectangle(int topRow, int leftCol, int bottomRow, int rightCol, boolean link) {
		int loRow = Math.min(topRow, bottomRow);
		int hiRow = Math.max(topRow, bottomRow);
		int loCol = Math.min(leftCol, rightCol);
		int hiCol = Math.max(leftCol, rightCol);
		blockSideArea(hiRow, loCol, hiRow, hiCol, 0, link, true);
		blockSideArea(loRow, loCol, hiRow, loCol, 1, link, true);
		blockSideArea(loRow, loCol, loRow, hiCol, 2, link, true);
		blockSideArea(loRow, hiCol, hiRow, hiCol, 3, link, true);
	}

	/**
	 * Always passes link true, so when a neighbour exists both slots of the shared edge are
	 * blocked.
	 */
	public void blockSide(int row, int col, int side, boolean neverBlockWalls) {
		blockSideArea(row, col , row , col, side, true, neverBlockWalls);
	}
	public void blockSideArea(int topRow, int leftCol, int bottomRow, int rightCol, int side, boolean neverBlockWalls) {
        blockSideArea(topRow, leftCol, bottomRow, rightCol, side, true, neverBlockWalls);
    }

    /**
     * @param side1 - one side of the fence
     * @param side2 - the other side of the fence
     */
    public void fenceDiagonal(int topRow, int leftCol, int bottomRow, int rightCol, int side1, int side2, boolean link) {
        fenceDiagonal(topRow, leftCol, bottomRow, rightCol, side1, side2, link, true);
    }

    public void fenceDiagonal(int topRow, int leftCol, int bottomRow, int rightCol, int side1, int side2, boolean link, boolean neverBlockWalls) {
        // the corners must lie on a diagonal
        if (Math.abs(topRow - bottomRow) == Math.abs(leftCol - rightCol)) {
            int count = Math.abs(bottomRow - topRow);
            for (int i = 0; i <= count; i++) {
                int row = topRow + (int) (i * Math.signum(bottomRow - topRow));
                int col = leftCol + (int) (i * Math.signum(rightCol - leftCol));
                blockSideArea(row, col, row, col, side1, link, neverBlockWalls);
                blockSideArea(row, col, row, col, side2, link, neverBlockWalls);
            }
        } else {
            throw new IllegalStateException("Fence not on a diagonal.");
        }
    }

    /**
     * With link set, the neighbour across the side gets the opposite side blocked, so the fence is
     * recorded on both slots of the edge. A border slot has no such neighbour, so only that slot
     * is flagged.
     */
    private void blockSideArea(int topRow, int leftCol, int bottomRow, int rightCol, int side, boolean link, boolean neverBlockWalls) {
        int oppositeSide = (side + 2) % 4;
        for (int r = topRow; r <= bottomRow; r++) {
            for (int c = leftCol; c <= rightCol; c++) {
                Slot slot = Slot.grid[r][c];
                blockSlotSide(slot, side, neverBlockWalls);
                if (link) {
                    Slot adjacent = slot.neighbour(side);
                    if (adjacent != null) {
                        blockSlotSide(adjacent, oppositeSide, neverBlockWalls);
                    }
                }
            }
        }
    }

    /**
     * In sideBlocked and walls, entries 0 to 3 are sides and 4 to 7 are the joints between them.
     * next is 4 + side and prev is 4 + (side + 3) % 4, so joint 4 lies between sides 0 and 1 and
     * joint 7 between sides 3 and 0. Both arrays therefore need at least eight entries.
     */
    private void blockSlotSide(Slot slot, int side, boolean neverBlockWalls) {
        int next;
        int prev;
        switch (side) {
            case 0:
                next = 4;
                prev = 7;
                break;

            case 1:
                next = 5;
                prev = 4;
                break;

            case 2:
                next = 6;
                prev = 5;
                break;

            default:
                next = 7;
                prev = 6;
                break;
        }
        slot.sideBlocked[side] = true;
        // Walls and closed change only when neverBlockWalls is false. closed is set only when the
        // side has no upper link, so a closed flag that linkSlots cleared stays clear.
        if (!neverBlockWalls) {
            slot.walls[side] = true;
            if (slot.upperLinks[side] == null) {
                slot.closed[(side + 2) % 4] = true;
            }
        }
        Slot adjacent1 = null;
        Slot adjacentDiagonal1 = null;
        Slot adjacent2 = null;
        Slot adjacentDiagonal2 = null;

        // The two flanking slots lie in directions (side + 1) % 4 and (side + 3) % 4, and each
        // diagonal is the slot beyond its flank in the blocked direction.
        Slot sideNeighbour1 = slot.neighbour((side + 1) % 4);
        if (sideNeighbour1 != null) {
            adjacent1 = sideNeighbour1;
            adjacentDiagonal1 = sideNeighbour1.neighbour(side);
        }
        Slot sideNeighbour2 = slot.neighbour((side + 3) % 4);
        if (sideNeighbour2 != null) {
            adjacent2 = sideNeighbour2;
            adjacentDiagonal2 = sideNeighbour2.neighbour(side);
        }
        if (adjacent1 != null) {
            // A flank blocked on the same side continues the fence, so the joint they share is set
            // on both. With side 0 this sets this slot's 4 and the neighbour's 7.
            if (adjacent1.sideBlocked[side]) { // neighbour also has side blocked
                slot.sideBlocked[next] = true;
                adjacent1.sideBlocked[prev] = true;
            }
            // adjacent1's joint is also set when the slot beyond it in the blocked direction has
            // side (side + 3) % 4 blocked.
            if (adjacentDiagonal1 != null && adjacentDiagonal1.sideBlocked[(side + 3) % 4]) {
                adjacent1.sideBlocked[prev] = true;
            }
            if (!neverBlockWalls) {
                if (adjacent1.walls[side]) {
                    slot.walls[next] = true;
                    adjacent1.walls[prev] = true;
                }
                if (adjacentDiagonal1 != null && adjacentDiagonal1.walls[(side + 3) % 4]) {
                    adjacent1.walls[prev] = true;
                }
            }
        }
        if (adjacent2 != null) {
            if (adjacent2.sideBlocked[side]) {
                slot.sideBlocked[prev] = true;
                adjacent2.sideBlocked[next] = true;
            }
            if (adjacentDiagonal2 != null && adjacentDiagonal2.sideBlocked[(side + 1) % 4]) {
                adjacent2.sideBlocked[next] = true;
            }
            if (!neverBlockWalls) {
                if (adjacent2.walls[side]) {
                    slot.walls[prev] = true;
                    adjacent2.walls[next] = true;
                }
                if (adjacentDiagonal2 != null && adjacentDiagonal2.walls[(side + 1) % 4]) {
                    adjacent2.walls[next] = true;
                }
            }
        }
        // If this slot already has a flanking side blocked, the joint between the two is set, so
        // sides 0 and 1 together set joint 4.
        if (slot.sideBlocked[(side + 1) % 4]) {
            slot.sideBlocked[next] = true;
        }
        if (slot.sideBlocked[(side + 3) % 4]) {
            slot.sideBlocked[prev] = true;
        }
        if (!neverBlockWalls) {
            if (slot.walls[(side + 1) % 4]) {
                slot.walls[next] = true;
            }
            if (slot.walls[(side + 3) % 4]) {
                slot.walls[prev] = true;
            }
        }
    }

    /**
     * Computes the three star score thresholds from the level type, difficulty and bonus type.
     */
    public void updateScoreThresholds() {
        // Difficulty 5 and 6 have their own weights; any other value uses the largest. The total
        // weights always exceed the marked weights, so for nonnegative scores threshold 2 is at
        // least threshold 1. Reads cells, moveLimit and Slot.countSmoking(), so run it after the
        // level is built.
        int groupCount = moveLimit;
        // Take difficulty 6 with MUSHROOMS, where M and H are the mushroom and honey-pot points.
        // moveLimit 20 gives totalScore 20(M + H) and bonusScore 20M. Threshold 1 is then
        // threshold 0 plus round(2(M + H) + 2M), and threshold 2 is threshold 0 plus round(3(M +
        // H) + 4M).
        float weighMarkedCells = 0.15f;
        float weighTotalCells;

        switch(difficulty) {
            case 5:
                weighTotalCells = 0.225f;
                break;

            case 6:
                weighTotalCells = 0.15f;
                weighMarkedCells = 0.1f;
                break;

            default:
                weighTotalCells = 0.3f;
                weighMarkedCells = 0.2f;
                break;
        }

		switch (type) {
			case SMOKE:
				// SMOKE adds 500 per smoking slot of the current grid to three normal groups per
				// move, so 12 slots and moveLimit 20 give 6000 + 60N, where N is the normal-piece
				// points. Other types replace the smoke term with cells.b times the escape-piece
				// points.
				int smoking = Slot.countSmoking();
				scoreThresholds[0] = (smoking * 500 + (groupCount * ScoreKeeper.pointsFor(Piece.Type.NORMAL) * 3));
				break;

			default:
                scoreThresholds[0] = (groupCount * ScoreKeeper.pointsFor(Piece.Type.NORMAL) * 3 + cells.b * ScoreKeeper.pointsFor(Piece.Type.ESCAPE));
                break;
		}

        int markedCellScore = ScoreKeeper.pointsFor(Piece.Type.MUSHROOM);
        int bonusPieceScore = ScoreKeeper.pointsFor(Piece.Type.HONEY_POT);
        int totalScore = groupCount * (markedCellScore + bonusPieceScore);

        int bonusScore;
		switch (bonusType) {
			case HONEYPOTS:
                // groupCount / 2 is integer division, so moveLimit 15 counts 7. The mixed case
                // also halves the honey-pot points by integer division.
                bonusScore = (groupCount / 2) * bonusPieceScore;
				break;
			case MUSHROOMS_AND_HONEYPOTS:
                bonusScore = (groupCount / 2) * (markedCellScore/1 + bonusPieceScore/2);
                break;

            case MUSHROOMS:
			default:
                bonusScore = groupCount/1 * markedCellScore;
				break;
		}

        // POINTS levels drop the bonus term from both upper thresholds, leaving only the weighted
        // total.
        if (type == Type.POINTS) {
            bonusScore = 0;
        }

		scoreThresholds[1] = scoreThresholds[0] + Math.round(weighMarkedCells * totalScore + 0.1f * bonusScore);
		scoreThresholds[2] = scoreThresholds[0] + Math.round(weighTotalCells * totalScore + 0.2f * bonusScore);

    }

    // The factories, finishers and tutorial call the members above under their own words; these
    // hand on. Their (x, y) is (row, col). Fences pass their trailing flag as link and set walls;
    // cages (blockRectangle) do not, nor do stage 1's creatures (vines that stop only bees: the
    // level-8 demo swaps flowers across them), whose flag is blockSide's own neverBlockWalls.
    public static void resetStatics() { initGrid(); }
    /**
     * Each of these rebuilds all 81 slots through initGrid, like resetStatics.
     */
    public static void resetBoard() { initGrid(); }
    public static void resetGrid() { initGrid(); }
    public static void reset() { initGrid(); }
    public static void resetSlots() { initGrid(); }

    // A bee's (or drop's) start cell: armed, so no flower fills it and a queued bee comes out there.
    public Slot slotAt(int row, int col) { return armSlot(row, col); }
    /**
     * Both also arm the slot, as slotAt does.
     */
    public Slot getSlot(int row, int col) { return slotAt(row, col); }
    public Slot spawnSlot(int row, int col) { return slotAt(row, col); }

    /**
     * The two-argument names remove one slot without barring its neighbours, and the four-argument
     * names do the same over an area. Only placeStoneLine passes blockEntry through.
     */
    public void addRock(int r, int c) { deactivate(r, c); }
    public void addBlock(int r, int c) { deactivate(r, c); }
    public void clearCell(int r, int c) { deactivate(r, c); }
    public void placeStone(int r, int c) { deactivate(r, c); }
    public void addRocks(int r1, int c1, int r2, int c2) { deactivate(r1, c1, r2, c2); }
    public void addRockRect(int r1, int c1, int r2, int c2) { deactivate(r1, c1, r2, c2); }
    public void addBlocks(int r1, int c1, int r2, int c2) { deactivate(r1, c1, r2, c2); }
    public void clearArea(int r1, int c1, int r2, int c2) { deactivate(r1, c1, r2, c2); }
    public void placeStones(int r1, int c1, int r2, int c2) { deactivate(r1, c1, r2, c2); }
    public void blockArea(int r1, int c1, int r2, int c2) { deactivate(r1, c1, r2, c2); }
    public void placeStoneLine(int r1, int c1, int r2, int c2, boolean blockEntry) { deactivate(r1, c1, r2, c2, blockEntry); }

    /**
     * Every name without a sides argument sets escapeOpen. fillPieces passes sides on, so 0 to 3
     * set stuck and -1 still sets escapeOpen.
     */
    public void markCell(int r, int c) { markExit(r, c); }
    public void addSpawner(int r, int c) { markExit(r, c); }
    public void addExit(int r, int c) { markExit(r, c); }
    public void markRect(int r1, int c1, int r2, int c2) { markExit(r1, c1, r2, c2); }
    public void addSpawners(int r1, int c1, int r2, int c2) { markExit(r1, c1, r2, c2); }
    public void addExitArea(int r1, int c1, int r2, int c2) { markExit(r1, c1, r2, c2); }
    public void markArea(int r1, int c1, int r2, int c2) { markExit(r1, c1, r2, c2); }
    public void addExits(int r1, int c1, int r2, int c2) { markExit(r1, c1, r2, c2); }
    public void fillArea(int r1, int c1, int r2, int c2) { markExit(r1, c1, r2, c2); }
    public void fillPieces(int r1, int c1, int r2, int c2, int sides) { markExit(r1, c1, r2, c2, sides); }

    /**
     * addCreatureAt and addCreature keep link true and pass neverBlockWalls on. The wall,
     * direction and entry names pass it as false, so they set walls and may set closed, with link
     * chosen by the caller.
     */
    public void addCreatureAt(int r, int c, int side, boolean neverBlockWalls) { blockSide(r, c, side, neverBlockWalls); }
    public void addWall(int r, int c, int side, boolean link) { blockSideArea(r, c, r, c, side, link, false); }
    public void setDirection(int r, int c, int side, boolean link) { blockSideArea(r, c, r, c, side, link, false); }
    public void setSlotEntryBlocked(int r, int c, int side, boolean link) { blockSideArea(r, c, r, c, side, link, false); }
    public void addCreature(int r1, int c1, int r2, int c2, int side, boolean neverBlockWalls) { blockSideArea(r1, c1, r2, c2, side, neverBlockWalls); }
    public void addWallRun(int r1, int c1, int r2, int c2, int side, boolean link) { blockSideArea(r1, c1, r2, c2, side, link, false); }
    public void addWalls(int r1, int c1, int r2, int c2, int side, boolean link) { blockSideArea(r1, c1, r2, c2, side, link, false); }
    public void setDirections(int r1, int c1, int r2, int c2, int side, boolean link) { blockSideArea(r1, c1, r2, c2, side, link, false); }
    public void setEntryBlocked(int r1, int c1, int r2, int c2, int side, boolean link) { blockSideArea(r1, c1, r2, c2, side, link, false); }
    /**
     * These go through fenceDiagonal with walls and throw IllegalStateException for corners that
     * are off a diagonal.
     */
    public void addWallRunTwoSides(int r1, int c1, int r2, int c2, int s1, int s2, boolean link) { fenceDiagonal(r1, c1, r2, c2, s1, s2, link, false); }
    public void addDoubleWalls(int r1, int c1, int r2, int c2, int s1, int s2, boolean link) { fenceDiagonal(r1, c1, r2, c2, s1, s2, link, false); }
    public void setDiagonalEntryBlocked(int r1, int c1, int r2, int c2, int s1, int s2, boolean link) { fenceDiagonal(r1, c1, r2, c2, s1, s2, link, false); }

    /**
     * The five names cage the rectangle with sideBlocked only. addSpawners without the trailing
     * flag resolves to the markExit overload instead.
     */
    public void addBlockArea(int r1, int c1, int r2, int c2, boolean link) { blockRectangle(r1, c1, r2, c2, link); }
    public void markRectFlagged(int r1, int c1, int r2, int c2, boolean link) { blockRectangle(r1, c1, r2, c2, link); }
    public void addSpawners(int r1, int c1, int r2, int c2, boolean link) { blockRectangle(r1, c1, r2, c2, link); }
    public void addCage(int r1, int c1, int r2, int c2, boolean link) { blockRectangle(r1, c1, r2, c2, link); }
    public void markRegion(int r1, int c1, int r2, int c2, boolean link) { blockRectangle(r1, c1, r2, c2, link); }

    /**
     * Like their targets, the smoke-level and block-level names skip inactive slots.
     */
    public void fillCell(int r, int c, int level) { setSmokeLevel(r, c, level); }
    public void addBarrier(int r, int c, int level) { setSmokeLevel(r, c, level); }
    public void fillRect(int r1, int c1, int r2, int c2, int level) { setSmokeLevelArea(r1, c1, r2, c2, level); }
    public void addOverlay(int r1, int c1, int r2, int c2, int level) { setSmokeLevelArea(r1, c1, r2, c2, level); }
    public void addPollen(int r1, int c1, int r2, int c2, int level) { setSmokeLevelArea(r1, c1, r2, c2, level); }
    public void shadeArea(int r1, int c1, int r2, int c2, int level) { setSmokeLevelArea(r1, c1, r2, c2, level); }
    public void addTreasures(int r1, int c1, int r2, int c2, int level) { setSmokeLevelArea(r1, c1, r2, c2, level); }
    public void addCover(int r, int c, int level) { setBlockLevel(r, c, level); }
    public void addFlower(int r, int c, int level) { setBlockLevel(r, c, level); }
    public void coverCell(int r, int c, int level) { setBlockLevel(r, c, level); }
    public void addExitMarker(int r, int c, int level) { setBlockLevel(r, c, level); }
    public void addLayers(int r1, int c1, int r2, int c2, int level) { setBlockLevelArea(r1, c1, r2, c2, level); }
    public void addFlowers(int r1, int c1, int r2, int c2, int level) { setBlockLevelArea(r1, c1, r2, c2, level); }
    public void coverArea(int r1, int c1, int r2, int c2, int level) { setBlockLevelArea(r1, c1, r2, c2, level); }
    public void fillBlocks(int r1, int c1, int r2, int c2, int level) { setBlockLevelArea(r1, c1, r2, c2, level); }

    /**
     * The first three set entryBlocked. setDirection with five ints clears it, while setDirection
     * with a side and a boolean places walls.
     */
    public void setFlow(int r1, int c1, int r2, int c2, int sides) { blockEntries(r1, c1, r2, c2, sides); }
    public void addFences(int r1, int c1, int r2, int c2, int sides) { blockEntries(r1, c1, r2, c2, sides); }
    public void setArrows(int r1, int c1, int r2, int c2, int sides) { blockEntries(r1, c1, r2, c2, sides); }
    public void setDirection(int r1, int c1, int r2, int c2, int sides) { unblockEntries(r1, c1, r2, c2, sides); }

    /**
     * Tunnel and portal names take Slot objects such as those from slotAt. The last two link
     * across an area through linkBorder, including its 4, 5 and 6 groups.
     */
    public void addTunnel(Slot from, Slot to, int side, boolean both) { linkSlots(from, to, side, both); }
    public void addPortal(Slot from, Slot to, int side, boolean both) { linkSlots(from, to, side, both); }
    public void addStacks(int r1, int c1, int r2, int c2, int side) { linkBorder(r1, c1, r2, c2, side); }
    public void setTradeZone(int r1, int c1, int r2, int c2, int side) { linkBorder(r1, c1, r2, c2, side); }

    public void placePiece(int r, int c, Piece.Type type) { spawnPiece(r, c, type); }
    /** type is a Piece.Type ordinal. */
    public void placePiece(int r, int c, int type) { spawnPiece(r, c, Piece.Type.values()[type]); }
    public void placePieces(int r1, int c1, int r2, int c2, Piece.Type type) { spawnPiece(r1, c1, r2, c2, type); }
    public void addSignatureMove(int r, int c) { addCell(r, c); }

    /**
     * Repeated calls give the same thresholds for an unchanged level, since each call overwrites
     * all three entries.
     */
    public void finishSetup() { updateScoreThresholds(); }
    public void finish() { updateScoreThresholds(); }
    public void setUp() { updateScoreThresholds(); }
    public void init() { updateScoreThresholds(); }
    public void calculateScores() { updateScoreThresholds(); }
}
