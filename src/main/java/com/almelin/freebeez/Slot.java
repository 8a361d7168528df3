/*
 * Models one cell of a shared 9 x 9 grid and the rules pieces follow as they stack and fall under
 * the current World.orientation. Neighbour lookups first rotate a direction index, then apply
 * walls and the upper and lower link slots. Upward walks through findNeighbour or neighbourSlot
 * find landing, escape and teleport slots. Entry blocking and freezing are reference counts whose
 * transitions open or close the column through makeEnterable2 and makeNotEnterable2, which relink
 * piece stacks through the shared world.bottomPiecesNext list. updateSmoke applies a hit from a
 * neighbour: it clears smoke, deck cards, entry locks and block levels and awards points through
 * World.score.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.almelin.freebeez.debug.DebugDumper;

/**
 * Represents a cell in the game grid. Pieces enter slots to be stacked.
 */
public class Slot extends com.badlogic.gdx.graphics.g2d.Sprite {

    /**
     * Shared by every slot. firstStackPiece reads its bottomPiecesNext list and updateSmoke plays
     * animations through its animator, so it must be set before either runs.
     */
    public static World world;

    /**
     * fill sets this to the opposite of the side it used, and updateFillState tries the diagonal
     * on the flipped side first, so when both sides can supply a piece, consecutive fills
     * alternate sides.
     */
    static public boolean flipped;

    /** 9 x 9 grid of {@link com.almelin.freebeez.Slot} objects. */
    static public Slot[][] grid = new Slot[9][9];

    /**
     * neighbour takes its offsets from the first row: direction 0 steps gridX by +1, 1 steps gridY
     * by -1, 2 steps gridX by -1, and 3 steps gridY by +1. Each later row lists the same four
     * offsets shifted by one more direction.
     */
    static private final int[][][] neighbourOffsets = {
            {{1, 0}, { 0, -1}, {-1, 0}, { 0, 1}},
            {{0, -1}, {-1,  0}, { 0, 1}, { 1, 0}},
            {{-1, 0}, { 0,  1}, { 1, 0}, { 0, -1}},
            {{0, 1}, { 1,  0}, { 0, -1}, {-1, 0}}
    };

    /**
     * When false, makeNotEnterable2 only closes the slots below and recomputes offsets, leaving
     * piece links untouched.
     */
    static public boolean trackStacks = false;
    static public float elapsedTime = 0.0f;
    static public boolean paused = false;

    /**
     * When set on the landing slot, firstStackPiece returns it directly. releasePiece clears it
     * together with filling.
     */
    public Piece piece;

    /**
     * Whether a piece in the slot diagonally below, on either side, can fill
     * this slot.
     */
    public boolean fillable;

    /** Whether entry from the given direction is blocked. */
    public boolean[] entryBlocked = new boolean[4];

    /** Whether the column is closed above this slot for the given orientation. */
    public boolean[] closed = new boolean[4];

    /** Indicates whether a side has a wall and cannot connect to a neighbor slot. */
    public boolean[] walls = new boolean[8];

    /** Indicates whether a side cannot be passed while sliding. */
    public boolean[] sideBlocked = new boolean[8];
    
    /**
     * Indexed by World.orientation. isEscapeTarget lets a DROP piece stop here when the entry for
     * the current orientation is true.
     */
    public boolean[] unlocked = new boolean[4];

    /** The same array as unlocked: markExit writes it by side, World reads it as unlocked. */
    public boolean[] stuck = unlocked;

    public boolean[] lowerLocked = new boolean[4];
    
    public boolean[] marked = new boolean[4];

    /** Alternate adjacent link slots above and below */
    public Slot[] upperLinks = new Slot[4];
    /**
     * For a downward query in direction 0, findNeighbour returns lowerLinks[facing] instead of the
     * grid neighbour. A lower link on a neighbour also hides that neighbour from this slot's
     * upward direction-2 queries.
     */
    public Slot[] lowerLinks = new Slot[4];

    ParticleEffectPool.PooledEffect[] entryAnimations = new ParticleEffectPool.PooledEffect[4];

    ParticleEffectPool.PooledEffect[] exitAnimations = new ParticleEffectPool.PooledEffect[4];
    
    /*
     * x- and y-coordinates of current position.
     */
    public final Vector2 position;

    /*
     * x- and y-coordinates of target position.
     */
    public final Vector2 targetPosition;

    /*
     * x- and y-coordinates of base position.
     */
    public final Vector2 basePosition;

    /*
     * Offset from the base position, set by updateOffsets().
     */
    public final Vector2 offset;

    /*
     * Slot boundaries.
     */
    public final Rectangle cellBounds;

    /**
     * upperZone spans from 14.99 before to 0.01 past the position on the second constructor axis,
     * and lowerZone from 0.01 before to 14.99 past. rightZone and leftZone do the same on the
     * first axis. Each zone is 15 wide across, centred with a half-width of 7.5.
     */
    public final Rectangle upperZone;
    public final Rectangle lowerZone;
    public final Rectangle rightZone;
    public final Rectangle leftZone;

    /**
     * These must match this slot's cell in grid, because neighbour adds its offsets to them to
     * index grid.
     */
    public int gridX;
    public int gridY;

    /*
     * If block level is greater than zero, segments cannot be entered from any
     * direction.
     */
    private int blockLevel;

    /**
     * Number of layers of smoke.
     */
    private int smokeLevel;

    /**
     * setSmokeLevel sets this to true when the level actually changes.
     */
    public boolean changed;

    /**
     * Cached result of isEnterable, refreshed by setSmokeLevel and makeEnterable2 for this slot
     * and the slot below. findLandingSlot stops at an enterable slot for pieces that cannot be
     * stacked.
     */
    public boolean enterable;

    public Rectangle activeZone;

    /**
     * True from fill until releasePiece. While it is set, canAccept refuses this slot as a source
     * and canBeFilled refuses it as a target.
     */
    public boolean filling;

    /**
     * Nesting count for freeze and unfreeze. frozen turns true on the step from 0 to 1 and false
     * when the count returns to 0, so the calls must pair up.
     */
    private int freezeCount;
    private boolean frozen;
    
    /**
     * An inactive slot has no stack: firstStackPiece and firstCatchablePiece return null and
     * findLandingSlot returns null. It also ends the downward walks in freezeLowerSlots,
     * unfreezeLowerSlots and updateOffsets, and the upward propagation of blocks and freezes.
     */
    public boolean inactive;

    /**
     * Cleared by makeNotEnterable2 and set by makeEnterable2, which does nothing while it is
     * already set. canBeFilled refuses while it is clear.
     */
    public boolean entryOpen;
    /**
     * Counter shared by blockEntry2 and unblockEntry with the block level: setBlockLevel and
     * decrementBlockLevel overwrite it with blockLevel. Entry closes when blockEntry2 raises it
     * from 0 and reopens when unblockEntry lowers it to 0.
     */
    private int entryBlockCount;
    
    public boolean pinned;
    
    public boolean armed;

    /**
     * isEscapeTarget lets an ESCAPE piece stop at a slot with this set, whatever the orientation.
     */
    public boolean escapeOpen;
    
    /**
     * Random starting direction (0 to 3).
     */
    public int initialDirection;

    /**
     * Random starting angle, a multiple of 90.
     */
    public int initialRotation;
    
    /**
     * Static, so every updateOffsets call on any slot reuses it and first resets it.
     */
    private static Vector2 scratchVector = new Vector2();
    
    public Piece fillPiece;
    /**
     * Set by updateFillState. true makes findFillPiece use rotatedNeighbour(3) of the slot below,
     * and false uses rotatedNeighbour(1).
     */
    private boolean fillUpward;
    
    ParticleEffectPool.PooledEffect lastAnimation;
    
    /**
     * When set, each hit from updateSmoke clears one flag. Once it is empty, the piece here
     * returns to NORMAL.
     */
    public ShuffleBag entryLock;
    
    /**
     * When set, each hit from updateSmoke removes a direction card, and the hit that empties it
     * awards the jackpot.
     */
    public DirectionDeck deck;
    
    public com.badlogic.gdx.utils.Array<PieceSpawn>[] pendingPieces;
    
    /**
     * position, targetPosition and basePosition are separate vectors that start at the same
     * coordinates. cellBounds is a unit square centred on them. initialDirection is 0 to 3 and
     * initialRotation is 0, 90, 180 or 270; both come from World.random, which must exist before
     * any slot is built.
     */
    public Slot(float xPos, float yPos, int gridX, int gridY) {
        super();
        position = new Vector2((float) xPos, (float) yPos);
        targetPosition = new Vector2((float) xPos, (float) yPos);
        basePosition = new Vector2((float) xPos, (float) yPos);
        offset = new Vector2((float) 0.0, (float) 0.0);
        cellBounds = new Rectangle(xPos - 0.5f, yPos - 0.5f, 1f, 1f);
        upperZone = new Rectangle(xPos - 7.5f, yPos - 15f + 0.01f, 15f, 15f);
        lowerZone = new Rectangle(xPos - 7.5f, yPos - 0.01f, 15f, 15f);
        rightZone = new Rectangle(xPos - 0.01f, yPos - 7.5f, 15f, 15f);
        leftZone = new Rectangle(xPos - 15f + 0.01f, yPos - 7.5f, 15f, 15f);
        this.gridX = gridX;
        this.gridY = gridY;
        blockLevel = 0;
        smokeLevel = 0;
        changed = false;
        enterable = false;
        activeZone = upperZone;
        filling = false;
        freezeCount = 0;
        frozen = false;
        inactive = false;
        entryOpen = true;
        entryBlockCount = 0;
        pinned = false;
        armed = false;
        escapeOpen = false;

        for (int i = 0; i < 4; i++) {
            entryBlocked[i] = false;
            unlocked[i] = false;
            stuck[i] = false;
            closed[i] = false;
            marked[i] = false;
            lowerLocked[i] = false;
        }

        for (int i = 0; i < 8; i++) {
            walls[i] = false;
            sideBlocked[i] = false;
        }

        initialDirection = World.random.nextInt(4);
        initialRotation = World.random.nextInt(4) * 90;
    }

    /**
     * Also clears filling, so canAccept and canBeFilled consider this slot again.
     */
    public void releasePiece() {
        piece = null;
        filling = false;
    }

    public static void advanceTime(float delta) {
        elapsedTime += delta;
    }

    /**
     * Reads every cell of grid, so all 81 entries must be non-null first. countSmoking and
     * updateEnterables have the same requirement.
     */
    public static void drawSlots() {
        for (int i = 0; i <= 8; i++) {
            for (int j = 0; j <= 8; j++) {
                Slot next = grid[i][j];
                Rotation.alignToRotationInverse(next.targetPosition.a(next.position));
                Rotation.rotateCounterClockwise(next.basePosition.a(next.position));
            }
        }
    }

    /**
     * Counts the slots whose smoke level is above zero; the result is 0 when none are smoking.
     */
    public static int countSmoking() {
        int count = 0;
        for (int i = 0; i <= 8; i++) {
            for (int j = 0; j <= 8; j++) {
                Slot next = grid[i][j];
                if (next.getSmokeLevel() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Directly referenced and assumes neutral rotation */
    public Slot neighbour(int direction) {
        // Example: slot (8, 4) queried in direction 0 computes (9, 4), which fails isInBounds, so
        // the result is null. Walls and links are not checked here.
        int nextX = gridX + neighbourOffsets[0][direction][0];
        int nextY = gridY + neighbourOffsets[0][direction][1];
        if (isInBounds(nextX, nextY)) {
            return grid[nextX][nextY];
        }
        return null;
    }

    public Slot rotatedNeighbour(int direction) {
        // The direction passes through Rotation.rotateIndex before the grid offset is applied, so
        // unlike neighbour the index is relative to the current rotation.
        return neighbour(Rotation.rotateIndex(direction));
    }

    /** Temporarily uses the given rotation for one neighbour query */
    public Slot neighbourAt(int direction, boolean upper, boolean linked, int rotation) {
        // Swapping the shared World.orientation makes the rotation-dependent lookups inside
        // findNeighbour use the requested rotation. makeEnterable2 and makeNotEnterable2 use this
        // to inspect all four orientations.
        int original = World.orientation;
        World.orientation = rotation;
        Slot result = findNeighbour(direction, upper, linked);
        World.orientation = original;
        return result;
    }

    /** Directly references the current slot rotation */
    public Slot neighbourSlot(int direction, boolean upper) {
        // Always follows links. The teleport walks call findNeighbour with linked false instead,
        // so that a link stops them.
        return findNeighbour(direction, upper, true);
    }

    public Slot findNeighbour(int direction, boolean upper, boolean linked) {
        Slot result = null;
        
        // A link replaces the grid neighbour only for a lower query in direction 0 or an upper
        // query in direction 2. When such a link exists but linked is false, the result is null
        // rather than the grid neighbour. In every other case the rotated grid neighbour is
        // returned, unless a wall on the crossed side or a link on the neighbour pointing back
        // cuts the connection.
        int facing = Rotation.rotateIndex(direction);
        
        if (!upper && direction == 0 && lowerLinks[facing] != null) {
            if (linked) {
                result = lowerLinks[facing];
            }
        } else if (upper && direction == 2 && upperLinks[facing] != null) {
            if (linked) {
                result = upperLinks[facing];
            }
        } else {
            Slot neighbour = rotatedNeighbour(direction);

            if (neighbour != null) {
                // The neighbour's side that faces back toward this slot; for example, facing 1
                // gives 3. Upper queries check this slot's wall on facing, and lower queries check
                // the neighbour's wall on this opposite side.
                int oppositeFacing = (facing + 2) % 4;
                
                // walls and opposing links block the neighbour
                if (upper) {
                    if (walls[facing] || (direction == 2 && neighbour.lowerLinks[oppositeFacing] != null)) {
                        neighbour = null;
                    }
                } else {
                    if (neighbour.walls[oppositeFacing] || (direction == 0 && neighbour.upperLinks[oppositeFacing] != null)) {
                        neighbour = null;
                    }
                }    
            }
            result = neighbour;
        }
        return result;
    }

    public static boolean isInBounds(int x, int y) {
        return (x >= 0 && x <= 8 && y >= 0 && y <= 8);
    }

    public static Slot slotAt(Vector2 position) {
        // The e component plus 4 gives the first index and the d component plus 4 gives the
        // second, each rounded, so components from -4 to 4 map to cells 0 to 8. Example: -4.6
        // rounds to -1, which fails isInBounds, so the result is null.
        int nextX = Math.round(position.e + 4);
        int nextY = Math.round(position.d + 4);
        if (isInBounds(nextX, nextY)) {
            return grid[nextX][nextY];
        }
        return null;
    }

    public static Slot slotOf(Piece piece) {
        // The slot is chosen by the piece's state: ENTERING uses entrySlot, FILLING uses swapSlot,
        // and a piece targeting its teleport, catch or fallback slot uses that target. Any other
        // piece is located by rounding slotPosition; a position outside the grid throws
        // IllegalStateException, which isOverflowing and isUnderflowing can pass on.
        if (piece.state == Piece.State.ENTERING) {
            return piece.entrySlot;
        } else if (piece.state == Piece.State.FILLING) {
            return piece.swapSlot;
        } else if (piece.targetSlot != null && (piece.targetSlot == piece.teleportSlot || piece.targetSlot == piece.catchSlot || piece.targetSlot == piece.fallbackSlot)) {
            return piece.targetSlot;
        } else {
            Slot found = slotAt(piece.slotPosition);
            if (found == null) {
                throw new IllegalStateException("piece has no slot: " + DebugDumper.describePiece(piece));
            }
            return found;
        }
    }

    public Piece visibleStackPiece() {
        // Takes the bottom of the stack for this column and returns its getTopPiece, or null when
        // there is no stack.
        Piece stackBottom = firstStackPiece();
        return stackBottom != null ? stackBottom.getTopPiece() : null;
    }

    public Piece entryPiece() {
        // Like visibleStackPiece, except that it asks the stack bottom for its last piece in this
        // slot through findLastInSlot.
        Piece stackBottom = firstStackPiece();
        return stackBottom != null ? stackBottom.findLastInSlot(this) : null;
    }

    public Piece firstStackPiece() {
        if (inactive) {
            return null;
        }

        // slotFor(null) walks up with every flag permissive, so it stops only at the first slot
        // closed for the current orientation.
        Slot slot = slotFor(null);
        
        if (slot != null) {
            if (slot.piece == null) {
                Piece last = null;
                Piece current;
                
                // A bottom piece caught exactly at the landing slot returns at once. Otherwise,
                // among bottom pieces whose catch slot leads to the same landing slot, one that
                // isInStackAbove the current best replaces it. Example: with A then B in the list
                // and B.isInStackAbove(A), last becomes A and then B, and B is returned. Every
                // listed piece needs a non-null catchSlot.
                for (int i = 0, n = world.bottomPiecesNext.size(); i < n; i++) {
                    Piece bottomPiece = world.bottomPiecesNext.get(i);
                    
                    if (bottomPiece.catchSlot == slot) {
                        return bottomPiece;
                    } else if (bottomPiece.catchSlot.slotFor(null) == slot) {
                        if (last == null || bottomPiece.isInStackAbove(last)) {
                            current = bottomPiece;
                        } else {
                            current = last;
                        }
                    } else {
                        current = last;
                    }
                    last = current;
                }
                return last;
            } else {
                return slot.piece;
            } 
        } else {
            return null;
        }
    }

    public Piece firstCatchablePiece() {
        if (inactive) {
            return null;
        }

        // Walks up from the stack bottom through getPieceAbove and returns the first piece that
        // isOverflowing this slot, or null if none does.
        for (Piece current = firstStackPiece(); current != null; current = current.getPieceAbove()) {
            if (isOverflowing(current)) {
                return current;
            }
        }
        return null;
    }

    public Piece lastUnfilledPiece() {
        // Returns the piece just before the first overflowing one. For a stack P1, P2, P3 where
        // only P3 overflows, the result is P2; if P1 already overflows, it is null.
        Piece current = firstStackPiece();
        Piece last = null;

        while (current != null && !isOverflowing(current)) {
            last = current;
            current = current.getPieceAbove();
        }
        
        return last;
    }

    public Slot rootSlot() {
        Slot current = this;
        // Follows rotated direction 0 without checking walls or links until no grid neighbour
        // remains, so the result is the edge slot of the grid in that direction.
        while (current != null && current.rotatedNeighbour(0) != null) {
            current = current.rotatedNeighbour(0);
        }
        return current;
    }

    public boolean isOverflowing(Piece piece) {
        if (piece != null) {
            // Compares the piece's e component plus its own slot's offset with this slot's base
            // plus offset. Only strictly greater counts as overflowing, so an equal value is
            // neither overflowing nor underflowing.
            return (piece.worldPosition.e + slotOf(piece).offset.e > basePosition.e + offset.e);
        } else {
            return false;
        }
    }

    public boolean isUnderflowing(Piece piece) {
        if (piece != null) {
            return (piece.worldPosition.e + slotOf(piece).offset.e < basePosition.e + offset.e);
        } else {
            return false;
        }
    }

    public boolean canAccept(Slot to) {
        // Called on the diagonal source slot. Its piece must be present, NORMAL and not filling,
        // must be able to move to the target, and hasDestroyingBelow must be false.
        return piece != null && !filling && (piece.state == Piece.State.NORMAL) && piece.canMoveTo(to)
                && !piece.hasDestroyingBelow();
    }

    /**
     * Updates {@link #fillable} and {@code fillUpward} for this slot.
     */
    public void updateFillState() {
        boolean canUpperFill = false;
        boolean canLowerFill = false;

        Slot belowSlot = rotatedNeighbour(0);

        // With no slot below, fillable becomes false and fillUpward keeps its old value;
        // findFillPiece does not read it then.
        if (belowSlot == null) {
            fillable = false;
        } else {
            Slot diagonalSlot;

            if (flipped) {
                diagonalSlot = belowSlot.rotatedNeighbour(3);
            } else {                
                diagonalSlot = belowSlot.rotatedNeighbour(1);
            }
            
            // The flipped side is tried first. If it cannot supply a piece, the other side is
            // tried, and fillUpward is set for that side even if it also fails, in which case
            // fillable ends false.
            if (diagonalSlot != null && diagonalSlot.canAccept(this)) {
                canUpperFill = true;
                fillUpward = flipped;
            } else {

                if (!flipped) {
                    diagonalSlot = belowSlot.rotatedNeighbour(3);
                } else {                
                    diagonalSlot = belowSlot.rotatedNeighbour(1);
                }

                fillUpward = !flipped;

                if (diagonalSlot != null && diagonalSlot.canAccept(this)) {
                    canLowerFill = true;
                }
            }
            
            fillable = canUpperFill || canLowerFill;
        }
    }
    
    public Piece findFillPiece() {
        Piece found = null;
        
        // Relies on updateFillState having set fillable and fillUpward; canAccept is not rechecked
        // here. fillUpward always selects the same diagonal that updateFillState accepted.
        if (fillable) {
            Slot belowSlot = rotatedNeighbour(0);
            Slot swapSlot = fillUpward ? belowSlot.rotatedNeighbour(3) : belowSlot.rotatedNeighbour(1);
            found = swapSlot.piece;
        }
        
        return found;
    }
    
    public boolean canBeFilled() {
        boolean result = true;
        Slot aboveSlot = neighbourSlot(2, true);

        // A slot is fillable only while it is open, empty, not filling, not frozen and not blocked
        // for this orientation. It is also refused when something would reach it from above: a
        // catchable piece that can move here and is not FROZEN, or an open slot above that can
        // itself be filled and is fillable. The recursion therefore favours the topmost slot of an
        // open run.
        if (!entryOpen || entryBlocked[World.orientation] || piece != null || filling || frozen) {
            result = false;
        } else {
            Piece pieceAt = firstCatchablePiece();
            if ((pieceAt != null && pieceAt.canMoveTo(this) && pieceAt.state != Piece.State.FROZEN) 
                    || (!closed[World.orientation] && aboveSlot.canBeFilled() && aboveSlot.fillable)) {
                result = false;
            } 
        }

        return result;
    }

    public void fill() {
        // Needs updateFillState to have run. The order is: flip flipped, block entry here without
        // propagating, freeze every active slot below, then start the piece moving. Both the block
        // and the freezes raise counters that only unblockEntry and unfreeze lower.
        if (fillable) {
            fillPiece = findFillPiece();
            if (fillPiece != null) {
                com.badlogic.gdx.Gdx.a.c("Free Beez", "Filling " + DebugDumper.formatSlotLocation(this) + " fillPiece= "
                        + DebugDumper.formatPieceLocation(fillPiece)
                        + " pB= " + DebugDumper.formatPieceLocation(fillPiece.pieceBelow)
                        + ", pA= " + DebugDumper.formatPieceLocation(fillPiece.pieceAbove));
                flipped = !fillUpward;
                blockEntry2(false);
                freezeLowerSlots();
                fillPiece.startFilling(this);
                filling = true;
            } else {
                com.badlogic.gdx.Gdx.a.c("Free Beez", "fill: canBeFilled=true, but fillPiece is null");
            }
        } 
    }

    /**
     * Walks up the column to the first slot with an upper link, or null if the
     * column is closed first.
     */
    public Slot findUpperLinkSlot(Piece piece) {
        Slot current = this;
        while (current != null) {
            if (current.closed[World.orientation]) {
                return null;
            }
            // The link is looked up on the side opposite World.orientation; orientation 1 checks
            // upperLinks[3]. The walk moves through findNeighbour with linked false.
            if (current.upperLinks[(World.orientation + 2) % 4] != null) {
                return current;
            }
            current = current.findNeighbour(2, true, false);
        }
        return null;
    }

    public Slot findTeleportBottom() {
        Slot current = this;
        while (current != null) {
            // Returns the first slot, walking up, that is closed or carries an upper link on the
            // opposite side. Running past the edge of the grid throws IllegalStateException
            // instead of returning null.
            if (current.closed[World.orientation] || current.upperLinks[(World.orientation + 2) % 4] != null) {
                return current;
            }
            current = current.findNeighbour(2, true, false);
        }
        throw new IllegalStateException( "slot has no teleport segment bottom slot: " + DebugDumper.formatSlotLocation(this));
    }

    /**
     * Follows the teleport chain to the next slot, or null if this slot is
     * closed.
     */
    public Slot nextSlotDown() {
        // Recursive. A linked slot jumps to the segment end found from its link target. An
        // unlinked slot first walks up to its own segment end and continues from there. A segment
        // that ends at a closed slot yields null.
        if (closed[World.orientation]) {
            return null;
        } else {
            Slot upper = upperLinks[(World.orientation + 2) % 4];
            if (upper != null) {
                return upper.findTeleportBottom();
            } else {
                return findTeleportBottom().nextSlotDown();
            }
        }
    }

    public Slot slotFor(Piece piece) {
        // A null piece uses the permissive flags, so the walk stops only at closed slots. A piece
        // supplies its own canBeStacked, canSlide and active flags.
        if (piece == null) {
            return findLandingSlot(true, true, true);
        } else {
            return findLandingSlot(piece.canBeStacked, piece.canSlide, piece.active);
        }
    }

    /**
     * Walks up from this slot until a closed slot or a slot the given flags
     * stop at. Returns null for an inactive slot.
     */
    public Slot findLandingSlot(boolean canBeStacked, boolean canSlide, boolean self) {
        Slot current = null;
        
        if (!inactive) {
            current = this;
            boolean limit = false;
            // The side opposite the current orientation; sideBlocked and upperLinks are checked on
            // that side.
            int inverse = (World.orientation + 2) % 4;
            
            while (!limit) {
                // The walk stops at a closed slot, at an enterable slot when the piece cannot
                // stack, at a side-blocked slot without a link when it cannot slide, and at any
                // linked slot when self is false.
                if (current.closed[World.orientation]
                        || (!canBeStacked && current.enterable)
                        || (!canSlide && current.sideBlocked[inverse] && current.upperLinks[inverse] == null)
                        || (!self && current.upperLinks[inverse] != null)
                        || current == null) {
                    limit = true;
                }
                
                if (!limit) {
                    current = current.neighbourSlot(2, true);
                }
            }
            
            if (current == null) {
                throw new IllegalStateException("slot has no catch slot.");
            }
        }
        return current;
    }

    /**
     * Returns null if no escape target is found.
     */
    public Slot findEscapeSlot(Piece piece) {
        Slot result = null;

        // Only ESCAPE and DROP pieces search. A closed slot is still tested as a target before the
        // walk ends there, so a closed slot that is not a target, or the grid edge, gives null.
        if (piece.getType() == Piece.Type.ESCAPE || piece.getType() == Piece.Type.DROP) {
            Slot current = this;

            while (current != null) {
                if (current.isEscapeTarget(piece)) {
                    result = current;
                    break;
                } else {
                    if (!current.closed[World.orientation]) {
                        current = current.neighbourSlot(2, true);
                    } else {
                        current = null;
                    }
                }
            }
        }
        
        return result;
    }

    public boolean isEscapeTarget(Piece piece) {
        // ESCAPE pieces match while escapeOpen is set; DROP pieces at a slot whose unlocked
        // (markExit's stuck) flag is set for the current gravity.
        if (piece.getType() == Piece.Type.ESCAPE && escapeOpen) {
            return true;
        }
        if (piece.getType() == Piece.Type.DROP && unlocked[World.orientation]) {
            return true;
        }

        return false;
    }
    
    public int getBlockLevel() {
        return blockLevel;
    }

    public void setBlockLevel(int blockLevel) {
        // Overwrites entryBlockCount with the new level, which discards any earlier blockEntry2
        // counts. A level of 0 or below opens entry and a positive level closes it; opening does
        // nothing if entry is already open.
        this.blockLevel = blockLevel;
        entryBlockCount = blockLevel;

        if (this.blockLevel <= 0) {
            makeEnterable2();
        } else {
            makeNotEnterable2();
        }
    }

    private boolean decrementBlockLevel() {
        // Returns true only for the call that takes the level from 1 to 0 and reopens entry.
        // updateSmoke uses this to play the brick break and award the small bonus. Example: level
        // 2 needs two calls, and only the second returns true.
        boolean cleared = false;

        if (blockLevel > 0) {
            blockLevel--;
            entryBlockCount = blockLevel;
            com.badlogic.gdx.Gdx.a.c("Free Beez", "Slot " + DebugDumper.formatSlotLocation(this) + " decrement blockLevel to " + blockLevel);

            if (blockLevel == 0) {
                makeEnterable2();
                cleared = true;
            }
        }
        return cleared;
    }

    public int getSmokeLevel() {
        return smokeLevel;
    }

    public void setSmokeLevel(int smokeLevel) {
        // Only an actual change does any work. The slot below is refreshed as well, because its
        // isEnterable result depends on this slot's smoke.
        if (smokeLevel != this.smokeLevel) {
            this.smokeLevel = smokeLevel;
            changed = true;
            enterable = isEnterable();
            
            Slot below = neighbourSlot(0, false);
            if (below != null) {
                below.enterable = below.isEnterable();
            }
        }
    }

    public boolean isEnterable() {
        // A smoke-free slot is enterable when it tops its column, meaning it is closed or has no
        // slot above, or when the slot above still has smoke. Example: no smoke here with smoke 2
        // above gives true; no smoke above and not closed gives false.
        if (getSmokeLevel() > 0) {
            return false;
        } else {
            Slot above = neighbourSlot(2, true);
            if (closed[World.orientation] || above == null || above.getSmokeLevel() > 0) {
                return true;
            } 
        }
        return false;
    }

    public void updateSmoke(int rotations, int direction) {
        int addition = 0;
        
        // rotations sets how far a hit reaches: 3 or less also hits the piece, 6 or less also
        // removes one smoke layer, and 11 or less also affects the deck, entry lock and block
        // level. direction -1 draws a random card or takes the next lock flag; any other value
        // names the side removed.
        if (rotations <= 3 && piece != null) {
            piece.hit(rotations);
        }
        
        if (rotations <= 6) {
            if (getSmokeLevel() > 0) {
                setSmokeLevel(smokeLevel - 1);
                com.badlogic.gdx.Gdx.a.c("Free Beez", "Slot " + DebugDumper.formatSlotLocation(this) + " decrement smokeLevel to " + smokeLevel);
                // Removing the last layer awards 500 and refreshes the stack's slots.
                if (smokeLevel <= 0) {
                    addition += World.score.addLargeBonus();
                    Piece firstStackPiece = firstStackPiece();
                    if (firstStackPiece != null) {
                        firstStackPiece.refreshStackSlots(); 
                    }
                }
            }
        }
        
        if (rotations <= 11) {
            if (deck != null) {
                if (direction == -1) {
                    if (deck.drawDirection()) {
                        addition += World.score.addJackpot();
                    }
                } else if (deck.removeDirection(direction)) {
                    addition += World.score.addJackpot();
                }
            }
            
            if (entryLock != null) {
                if (direction == -1) {
                    entryLock.takeNext();
                } else {
                    // Lock flags are offset by World.orientation: orientation 3 with direction 2
                    // clears flags[1].
                    entryLock.flags[(World.orientation + direction) % 4] = false;
                }
                
                if (entryLock.isEmpty() && piece != null) {
                    piece.state = Piece.State.NORMAL;
                }
            }
            
            if (decrementBlockLevel()) {
                world.animator.playBrickBreak(this);
                addition += World.score.addSmallBonus();
            }
        }
        
        // All bonuses from one hit are summed into a single floating number at this slot; for
        // example, 500 for clearing smoke plus 250 for breaking a brick shows 750.
        if (addition > 0) {
            world.animator.showFloatingNumber(addition, position.d, position.e, false);
        }
    }

    public void blockEntry2(boolean propagate) {
        com.badlogic.gdx.Gdx.a.c("Free Beez", "blockEntry() " + DebugDumper.formatSlotLocation(this) + " blockEntryCnt= " + entryBlockCount);
        // Only the block that raises the count from 0 closes entry. With propagate, every active
        // slot above in the column gets one more block as well.
        if (entryBlockCount++ == 0) {
            makeNotEnterable2();
        }

        if (propagate) {
            Slot aboveSlot = neighbourSlot(2, true);
            if (aboveSlot != null && !aboveSlot.inactive) {
                aboveSlot.blockEntry2(true);
            }
        } 
    }

    public void unblockEntry(boolean propagate) {
        com.badlogic.gdx.Gdx.a.c("Free Beez", "UnblockEntry() " + DebugDumper.formatSlotLocation(this) + " blockEntryCnt= " + entryBlockCount);
        // Entry reopens only when the count returns to exactly 0. A call without a matching block
        // drives the count below 0, and the next blockEntry2 then does not close entry.
        if (--entryBlockCount == 0) {
            makeEnterable2();
        }

        if (propagate) {
            Slot aboveSlot = neighbourSlot(2, true);
            if (aboveSlot != null && !aboveSlot.inactive) {
                aboveSlot.unblockEntry(true);
            }
        }
    }

    public void freezeLowerSlots() {
        // Freezes each slot going down until the grid edge, an inactive slot or a wall or link
        // cut. unfreezeLowerSlots walks the same path, so the freezes balance out only if the
        // column is unchanged in between.
        Slot currentSlot = neighbourSlot(0, false);
        while (currentSlot != null && !currentSlot.inactive) {
            currentSlot.freeze(false);
            currentSlot = currentSlot.neighbourSlot(0, false);
        }
    }

    public void unfreezeLowerSlots() {
        Slot currentSlot = neighbourSlot(0, false);
        while (currentSlot != null && !currentSlot.inactive) {
            currentSlot.unfreeze(false);
            currentSlot = currentSlot.neighbourSlot(0, false);
        }
    }

    public void freeze(boolean propagate) {
        // Counted like blockEntry2: frozen turns on with the first call and off when unfreeze
        // brings the count back to 0. propagate repeats the call on every active slot above.
        if (freezeCount++ == 0) {
            frozen = true;
        }

        if (propagate) {
            Slot aboveSlot = neighbourSlot(2, true);
            if (aboveSlot != null && !aboveSlot.inactive) {
                aboveSlot.freeze(true);
            }
        }
    }

    public void unfreeze(boolean propagate) {
        if (--freezeCount == 0) {
            frozen = false;
        }

        if (propagate) {
            Slot aboveSlot = neighbourSlot(2, true);
            if (aboveSlot != null && !aboveSlot.inactive) {
                aboveSlot.unfreeze(true);
            }
        }
    }


    /**
     * Opens entry to this slot and reconnects the stacks above and below it.
     */
    private void makeEnterable2() {
        // For each of the four orientations, inspects the slots below and above this one as they
        // would be under that orientation. Other orientations only update closed flags. The
        // current orientation also rejoins piece stacks across this slot and then recomputes
        // offsets and enterability.
        if (!entryOpen) {
            entryOpen = true;
            
            for (int i = 0; i < 4; i++) {
                Slot lower = neighbourAt(0, false, true, i);
                Slot upper = neighbourAt(2, true, true, i);
                
                if (i != World.orientation) {
                    // The slot below reopens unless its wall on side (i + 2) % 4 is set. This slot
                    // becomes closed when no open slot lies above it.
                    if (lower != null && !lower.walls[(i + 2) % 4]) {
                        lower.closed[i] = false;
                    }
                    
                    if (upper == null || !upper.entryOpen) {
                        closed[i] = true;
                    } 
                    
                } else {
                    Piece lowerStackTopPiece = null;
                    Piece upperStackBottomPiece = null;

                    if (upper != null && upper.entryOpen) {
                        lowerStackTopPiece = entryPiece();
                    }

                    // When the slot below had been closed off, its stack's first piece leaves
                    // world.bottomPiecesNext because it is about to be linked, and that slot is
                    // reopened. A wall on its rotated side 2 keeps the two apart.
                    if (lower != null && lower.closed[World.orientation]) {
                        if (!lower.walls[Rotation.rotateIndex(2)]) {
                            upperStackBottomPiece = lower.firstStackPiece();

                            if (upperStackBottomPiece != null) {
                                world.bottomPiecesNext.remove(upperStackBottomPiece);
                            }

                            lower.closed[i] = false;
                        }
                    } 
                    
                    Piece stackTopPiece = visibleStackPiece();
                    
                    // This slot's visible top piece joins the chain only if it is not underflowing
                    // and is not filling from a slot above this one. The lower stack is then
                    // linked onto it, and it becomes the piece to attach above.
                    if (stackTopPiece != null && !isUnderflowing(stackTopPiece) 
                            && (stackTopPiece.state != Piece.State.FILLING || !isAbove(stackTopPiece.swapSlot))) {
                        if (upperStackBottomPiece != null) {
                            upperStackBottomPiece.linkToPieceBelow(stackTopPiece);
                        }
                        upperStackBottomPiece = stackTopPiece;
                    }
                    
                    com.badlogic.gdx.Gdx.a.c("Free Beez", 
                            "makeEnterable() "
                            + DebugDumper.formatSlotLocation(this) 
                            + " lowerStackTopPiece= " + DebugDumper.formatPieceLocation(lowerStackTopPiece)
                            + " upperStackBottomPiece= " + DebugDumper.formatPieceLocation(upperStackBottomPiece));
                    
                    // With an open slot above, the chain hangs under the earlier entryPiece, or
                    // becomes a bottom piece if there was none. With no open slot above, this slot
                    // closes and the chain becomes a bottom piece.
                    if (upper != null && upper.entryOpen) {
                        if (upperStackBottomPiece != null) {
                            if (lowerStackTopPiece == null) {
                                upperStackBottomPiece.becomeBottomPiece();
                            } else {
                                upperStackBottomPiece.linkToPieceBelow(lowerStackTopPiece);
                            }
                        }
                    } else {
                        closed[i] = true;
                        if (upperStackBottomPiece != null) {
                            upperStackBottomPiece.becomeBottomPiece();
                        }
                    }
                    
                    // Offsets, enterable flags and stack slot references are recomputed last, once
                    // the links are final.
                    updateOffsets();
                    
                    enterable = isEnterable();
                    
                    if (lower != null) {
                        lower.enterable = lower.isEnterable();
                    }
                    
                    if (upperStackBottomPiece != null) {
                        upperStackBottomPiece.refreshStackSlots();
                    }
                }
            }
        } 
    }

    /**
     * Closes entry to this slot and closes the slots below it.
     */
    private void makeNotEnterable2() {
        Piece lowerStackTopPiece = null;
        Piece upperStackBottomPiece = null;

        // The split points are taken before any closed flag is set. The last piece below the
        // overflow boundary will lose its pieceAbove, and the first piece at or above it becomes a
        // bottom piece.
        if (trackStacks) {
            lowerStackTopPiece = lastUnfilledPiece();
            upperStackBottomPiece = firstCatchablePiece();
        }

        entryOpen = false;
        
        // Closes the neighbour below for each orientation, skipping inactive slots, before offsets
        // are recomputed for the current one.
        for (int i = 0; i < 4; i++) {

            Slot lower = neighbourAt(0, false, true, i);
            
            if (lower != null && !lower.inactive) {
                lower.closed[i] = true;
            }
        }
        
        Slot lower = neighbourSlot(0, false);
        if (lower != null && !lower.inactive) {
            lower.updateOffsets();
        }
        
        if (trackStacks) {
            com.badlogic.gdx.Gdx.a.c("Free Beez", 
                    "makeNotEnterable() "
                    + DebugDumper.formatSlotLocation(this) 
                    + " lowerStackTopPiece= " + DebugDumper.formatPieceLocation(lowerStackTopPiece)
                    + " upperStackBottomPiece= " + DebugDumper.formatPieceLocation(upperStackBottomPiece));
            
            if (lowerStackTopPiece != null) {
                lowerStackTopPiece.pieceAbove = null;
            }
            
            if (upperStackBottomPiece != null) {
                upperStackBottomPiece.refreshStackSlots();
                upperStackBottomPiece.becomeBottomPiece();
            }
        } 
    }

    public void propagateUpdate(int rotations) {
        for (int i = 0; i < 4; i++) {
            Slot neighbour = rotatedNeighbour(i);
            if (neighbour != null) {
                // Each existing rotated neighbour receives the side that faces back here, (i + 2)
                // % 4; for example, the neighbour in direction 1 gets direction 3. updateSmoke
                // uses that side for deck cards and lock flags.
                neighbour.updateSmoke(rotations, (i + 2) % 4);
            }
        } 
    }
    
    public boolean alignToUpper(Vector2 vector) {
        boolean result = false;
        
        // When a rotated upper link exists, derives the vector from the linked slot's basePosition
        // and this slot's basePosition through c and b, then adds 1 to e and returns true.
        // Otherwise the vector is left untouched and the result is false.
        if (upperLinks[Rotation.rotateIndex(2)] != null) {
            vector.c(upperLinks[Rotation.rotateIndex(2)].basePosition).b(basePosition);
            vector.e += 1;
            result = true;
        }
        
        return result;
    }
    
    public boolean isAbove(Slot comparison) {
        Slot current = this;
        
        // False for the same slot or for null. The match test comes before the closed test, so a
        // closed comparison slot still counts as reached.
        if (this == comparison || comparison == null) {
            return false;
        } else {
            while (current != null) {
                if (current == comparison) {
                    return true;
                }
                
                if (current.closed[World.orientation]) {
                    return false;
                }
                current = current.neighbourSlot(2, true);
            }
            return false;
        }
    }
    
    public static void updateEnterables() {
        for (int i = 0; i <= 8; i++) {
            for (int j = 0; j <= 8; j++) {
                Slot next = grid[i][j];
                // Recomputes offsets from each column top, meaning a slot closed for this
                // orientation, that is open or holds a piece.
                if (next.closed[World.orientation] && (next.entryOpen || next.piece != null)) {
                    next.updateOffsets();
                }
            }
        }
    }
    
    public void updateOffsets() {
        Slot slot = slotFor(null);
        // scratchVector carries one running value from the landing slot down the column. It starts
        // at zero, alignToUpper changes it only at slots with an upper link, and each slot's
        // offset is updated from it through a. The walk stops at the grid edge, an inactive slot
        // or a slot closed for this orientation.
        scratchVector.a(0, 0);
        slot.offset.a(scratchVector);
        slot = slot.neighbourSlot(0, false);

        while (slot != null && !slot.inactive && !slot.closed[World.orientation]) {
            slot.alignToUpper(scratchVector);
            slot.offset.a(scratchVector);

            slot = slot.neighbourSlot(0, false);
        }
    }
}
