/*
 * Models one falling, stackable game piece that is drawn as a sprite and recycled through a pool.
 * Each piece keeps its point twice: in slot space (slotPosition) and as a rotated copy
 * (worldPosition). It links to the pieces above and below it to form a stack, and binds to grid
 * Slots that it occupies, catches into, exits through or teleports toward. updateMovement moves
 * the piece by deltaTime, then advance reconciles that position with the stack and the slots and
 * may change state; draw re-aligns the sprite from slotPosition. Type decides the texture, the
 * rotation and the capability flags, while hit, mergeWith and transformTo change type or state and
 * fire animations; the World's shared lists (activePieces, bottomPiecesNext, bonusPieces, zPieces,
 * stonePieces, pendingEscapes) are updated as pieces link, release, exit or get hit.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.debug.DebugDumper;
import com.almelin.freebeez.firebase.Firebase;

import java.util.Random;

/**
 * Poolable, so reset() runs when a piece goes back to the pool. The constructor leaves state, type
 * and world unset, so initialize must run before any other method.
 */
public class Piece extends Sprite implements Pool.Poolable {
  /**
   * Called from hit exactly when a piece moves into DESTROYING, before its type-specific animation
   * is started.
   */
  public interface PieceListener
  {
      public void onDestroy( Piece piece );
  }

  //  Types
  public enum State
  {
    /**
     * Only ENTERING and NORMAL get gravity in updateMovement and the snap, link and release logic
     * in advance; every other state is moved using its acceleration vector.
     */
    ENTERING,
    EXITING,
    NORMAL,
    SWAPPING,
    FILLING,
    /**
     * Entered through startCountdown; updateMovement lowers countdown while in this state but
     * never leaves it by itself.
     */
    COUNTING_DOWN_TO_DESTRUCTION,
    FROZEN,
    /**
     * Set by freezeForHit; hit moves a piece that cannot be hit from here back to NORMAL.
     */
    FROZEN_FOR_HIT,
    /**
     * Set by hit and searched for by hasDestroyingBelow.
     */
    DESTROYING,
    /**
     * Set by eliminate, which ignores any later call once this state is reached.
     */
    ELIMINATED
  }

  /**
   * isSolidType excludes NORMAL, ESCAPE, DROP, STONE and Z, so the nine remaining mushroom,
   * honey-pot and hive types are the ones that merge with each other in canMergeWith.
   */
  public enum Type
  {
    NORMAL,      //  0
    MUSHROOM,    //  1
    HONEY_POT,   //  2
    HIVE,        //  3
    SUPER_MUSHROOM,    //  4
    SUPER_HONEY_POT,   //  5
    MUSHROOM_HONEY_POT, //  6
    SUPER_HIVE,         //  7
    MUSHROOM_HIVE,      //  8
    HONEY_POT_HIVE,     //  9
    ESCAPE,             //  10
    STONE,               //   11
    DROP,                //   12
	  Z                     //  13
  }

  /**
   * Shared by every piece; randomizeVariant draws hive variants from it.
   */
  public final static Random random = new Random();
  /**
   * Static scratch vectors shared by all pieces. moveTo, alignToSlot, startSwap and getVertices
   * overwrite them, so a result that points into them must be used before the next of these calls.
   */
  private static Vector2 scratch1 = new Vector2();
  private static Vector2 scratch2 = new Vector2();

  /**
   * Invoked only by hit.
   */
  PieceListener listener;
  /**
   * slotPosition is the unrotated point in slot space; placeAt derives worldPosition from it by a
   * counter-clockwise rotation, so the two change together and only through placeAt.
   */
  public final Vector2 slotPosition = new Vector2();
  public final Vector2 worldPosition = new Vector2();
  /**
   * Alignment correction toward the teleport slot, set by updateSlotOffsets; it is added to
   * worldPosition whenever this piece is compared with the piece below it.
   */
  public final Vector2 stackOffset = new Vector2();
  /**
   * Same correction as stackOffset, but used against adjacentPiece; setAdjacentPiece clears it.
   */
  public final Vector2 neighborOffset = new Vector2();
  /**
   * Allocated once per piece so pooled pieces reuse it; initialize, linkToSlot and the freeze and
   * countdown paths zero it.
   */
  public final Vector2 velocity;
  public final Vector2 acceleration;
  /**
   * While true, updateMovement swings scale between 1 and 1.25 and draw applies it.
   */
  public boolean wobbling;
  public float scale;
  public State state;
  public float elapsedTime;
  /**
   * Seconds left while in COUNTING_DOWN_TO_DESTRUCTION.
   */
  public float countdown;
  /**
   * advance keeps an ENTERING piece in that state until it no longer overflows this slot.
   */
  public Slot entrySlot;
  public Slot exitSlot;
  /**
   * Recomputed at the end of every advance: the teleport slot while teleporting, otherwise the
   * slot at slotPosition.
   */
  public Slot targetSlot;
  /**
   * setType sets these per type; startCountdown, freezeForHit and hit clear canSwap and canDestroy
   * again afterwards.
   */
  public boolean canSwap;
  public boolean canDestroy;
  public boolean canBeHit;
  public boolean canDrop;
  public boolean canSlide;
  public boolean canBeStacked;
  /**
   * setType forces this to true; it gates teleporting and the linked-slot exit in canExitToward.
   */
  public boolean active;
  public int hp;
  /**
   * Raised while the piece falls freely; the first of linkToSlot or snapToPieceBelow plays the
   * sound once and clears it.
   */
  public boolean playFallSound;
  public boolean spawned;
  public boolean teleporting;
  public boolean escaping;
  /**
   * Index into the flower, mushroom and honey-pot region lists in getRegion.
   */
  public int colorIndex;
  /**
   * For hives, the colour picked by randomizeVariant or copied across in mergeWith.
   */
  public int variantIndex;
  /**
   * Destination while SWAPPING or FILLING; startSwap picks its activeZone, and advance completes
   * the move once slotPosition enters that zone.
   */
  public Slot swapSlot;
  /**
   * Type-specific data: escapeInfo is read for ESCAPE pieces, dropInfo for DROP rotation and
   * texture. Other types may carry null here.
   */
  public CellState escapeInfo;
  public  DropInfo dropInfo;
  public ZInfo zInfo;
  /**
   * The slot whose piece field names this piece; it is null while the piece falls, and releaseSlot
   * then puts the piece into world.activePieces.
   */
  public Slot occupiedSlot;
  /**
   * Doubly linked stack. linkToPieceBelow sets both directions, and a piece with no pieceBelow is
   * registered in world.bottomPiecesNext through becomeBottomPiece.
   */
  public Piece pieceBelow;
  public Piece pieceAbove;
  /**
   * The old pieceAbove left behind by startFilling; it is cleared once filling completes.
   */
  public Piece pendingPiece;
  public boolean merged;
  /**
   * Computed by setSlot. advance links the piece to catchSlot while it does not overflow it, and a
   * non-null fallbackSlot that is not overflowed makes the piece exit instead.
   */
  public Slot catchSlot;
  public Slot fallbackSlot;
  /**
   * occupiedSlot saved by startFilling; updateSlotOffsets on the old upper piece compares
   * teleportSlot with it.
   */
  public Slot previousSlot;

  private float offsetX;
  private float offsetY;
  /**
   * Extra rotation applied to the four corners in getVertices, kept apart from the sprite's own
   * rotation; tweens reach it through getState, setState and i.
   */
  private float rotation;
  private Type type;
  private World world;
  /**
   * Direction index for mushrooms and honey pots, used by updateRotation and by hit; initialize
   * starts HONEY_POT at 2 and every other type at 0.
   */
  private int level;
  Slot teleportSlot;

  /**
   * Slots compared by isResting and isTouchingAdjacent to decide whether two pieces share a
   * column.
   */
  Slot rightSide;
  Slot leftSide;
  private Piece adjacentPiece;
  /**
   * Runs up to 0.4 and back down to 0 once per wobble cycle; wobbleCount counts the cycles against
   * wobbleMax.
   */
  private float wobbleTimer;
  private boolean wobbleUp;
  private int wobbleCount;
  private int wobbleMax;
  /**
   * When true, draw uses the last alignment, region and scale instead of refreshing them.
   */
  public boolean updateDisabled;

  /**
   * Only the motion vectors are created here; everything else is set per use in initialize.
   */
  public Piece()
  {
    super();
    a( 1.0f, 1.0f );
    b();
    velocity = new Vector2( 0, 0 );
    acceleration = new Vector2( 0, 0 );
  }

  /**
   * Resets every per-use field, so pooled pieces can be reused. slot must not be null: both
   * branches read it, and setSlot below calls methods on it.
   */
  public void initialize( int colorIndex, Type initialType,
                          Piece parent, Slot slot,
                          World world, State initialState, PieceListener pListener, CellState escapeInfo,
                          DropInfo dropInfo, ZInfo zInfo )
  {
    e(1f);
    velocity.a( 0, 0 );
    acceleration.a( 0, 0 );
    this.colorIndex = colorIndex;
    hp = 1;
    playFallSound = false;
    setType( initialType );
    canDrop = false;
    spawned = false;
    state = initialState;
    elapsedTime = 0;
    merged = false;
    escaping = false;
    updateDisabled = false;
    entrySlot = slot;
    targetSlot = null;
    level = (initialType == Type.HONEY_POT) ? 2 : 0;
    this.world = world;
    listener = pListener;
    wobbling = false;
    scale = 1;
    this.escapeInfo = escapeInfo;
    this.dropInfo = dropInfo;
    this.zInfo = zInfo;

    // An ENTERING piece starts one unit past the slot's base position and stays unlinked; any
    // other state links it to slot at once.
    if(initialState == State.ENTERING)
    {
      moveTo(slot.basePosition.d, slot.basePosition.e + 1); //  Above slot
    }
    else
    {
      linkToSlot( slot );
    }
    // Offsets are cleared before linking because linkToPieceBelow recomputes stackOffset through
    // updateSlotOffsets.
    stackOffset.a(0, 0);
    neighborOffset.a(0, 0);
    setOffset(0, 0);
    setVertexRotation(0f);

    // The piece is linked below before setSlot so that catchSlot, teleportSlot and the offsets are
    // computed with pieceBelow already known.
    linkToPieceBelow( parent );

    // A vertical escape piece starts FROZEN, whatever initialState was passed.
    if( escapeInfo != null && escapeInfo.vertical )
    {
      freeze();
    }

    setSlot( slot );

    if( slot != null )
    {
      boolean isOverflowing = false;

      // A piece spawned on a parent that still overflows the open slot above is snapped onto that
      // parent, and the first gravity step is skipped.
      if( parent != null )
      {
        Slot slotAbove = slot.neighbourSlot( 2, true );

        if( slotAbove != null && slotAbove.entryOpen && slotAbove.isOverflowing( parent ) )
        {
          snapToPieceBelow();
          isOverflowing = true;
        }
      }

      if( !isOverflowing )
      {
        // One transition's worth of gravity is applied up front, so a new piece starts already
        // moving. The displacement is gravity × frameTime².
        velocity.e += World.gravity * Globals.frameTime;
        moveTo( worldPosition.d, worldPosition.e + (velocity.e * Globals.frameTime) );
      }
    }

    // The region is refreshed last because type, colorIndex and dropInfo are all final by now;
    // updateRotation reads type, level and dropInfo.
    a(getRegion());

    //  Adjust rotation
    updateRotation();
  }

  /**
   * Integrates motion for deltaTime and returns the state unchanged; state transitions happen in
   * advance and in the state-changing methods.
   */
  public State updateMovement( float deltaTime )
  {
    if( state == State.COUNTING_DOWN_TO_DESTRUCTION )
    {
      // state is not changed here, so once countdown reaches zero the occupied slot's
      // updateSmoke(1, -1) runs on every later call until another method changes state.
      countdown -= deltaTime;

      if( countdown <= 0 )
      {
        if(occupiedSlot != null ) occupiedSlot.updateSmoke(1, -1);
      }
    }

    // Gravity only builds up in NORMAL and ENTERING; swapping and filling pieces follow the
    // acceleration set by startSwap or slideOntoPiece.
    if(state == State.NORMAL || state == State.ENTERING)
    {
      velocity.e += World.gravity * deltaTime;
    }
    else
    {
      velocity.c(acceleration.d * deltaTime,
                    acceleration.e * deltaTime);
    }

    velocity.b( 19 );
    // Both velocity components are applied in world coordinates; moveTo rotates the result back
    // into slot space.
    moveTo( worldPosition.d + (velocity.d * deltaTime),
              worldPosition.e + (velocity.e * deltaTime) );
    elapsedTime += deltaTime;

    //  Flag the fall sound while the piece is falling freely
    if( occupiedSlot == null && (state == State.NORMAL || state == State.ENTERING) )
    {
      // A free fall counts when there is no piece below, or when the bottom edge is more than 1.01
      // above pieceBelow (one unit of height plus 0.01): with pieceBelow at 3.0 and this at 4.02,
      // 4.02 > 4.01 sets the flag.
      if( pieceBelow == null )
      {
        playFallSound = true;
      }
      else if( worldPosition.e + stackOffset.e > pieceBelow.worldPosition.e + 1.0f + 0.01f )
      {
        playFallSound = true;
      }
    }

    //  Wobble logic
    if( wobbling )
    {
      if( wobbleUp )
      {
        wobbleTimer += deltaTime;

        // Overshoot is mirrored about 0.4, so a timer of 0.45 becomes 0.35 and then counts down.
        if( wobbleTimer > 0.4f )
        {
          wobbleTimer = 0.8f - wobbleTimer;
          wobbleUp = false;
        }
      }
      else
      {
        wobbleTimer -= deltaTime;

        if( wobbleTimer < 0.0f )
        {
          // The timer bounces off zero in the same way. The test uses wobbleCount before its
          // increment, so with wobbleCount 0 and wobbleMax 2 wobbling stops at the third return to
          // zero.
          wobbleTimer = -wobbleTimer;
          wobbleUp = true;

          if( wobbleCount++ >= wobbleMax )
          {
            wobbling = false;
            wobbleTimer = 0.0f;
          }
        }
      }

      // Timer 0.2 gives ratio 0.5 and scale 1.125; when wobbling stops the timer is 0, so scale
      // returns to exactly 1.
      float ratio = wobbleTimer / 0.4f;

      scale = 1.0f + (0.25f * ratio);
    }

    return state;
  }

  public void refreshStackSlots()
  {
    // Walks from this piece up to the top of the stack and rebinds each piece to the slot
    // Slot.slotOf reports for it.
    Piece currentPiece = this;

    while( currentPiece != null )
    {
      currentPiece.setSlot( Slot.slotOf( currentPiece ) );
      currentPiece = currentPiece.getPieceAbove();
    }
  }

  public void setSlot( Slot columnSlot )
  {
    // columnSlot must not be null. Catch and fallback slots come first, then refreshSlotBinding
    // fills in the remaining slot references and offsets.
    catchSlot = columnSlot.slotFor( this );
    fallbackSlot = columnSlot.findEscapeSlot( this );

    refreshSlotBinding( columnSlot );
  }

  public void refreshSlotBinding( Slot columnSlot )
  {
    // leftSide must be updated before updateSlotOffsets, which compares it with
    // pieceBelow.leftSide.
    leftSide = columnSlot.findTeleportBottom();
    rightSide = columnSlot.nextSlotDown();

    resetTeleportSlot( columnSlot.findUpperLinkSlot( this ) );

    // resetTeleportSlot recomputes offsets only when the slot changed, so this call makes sure the
    // new leftSide takes effect either way.
    updateSlotOffsets();
    updateTeleportable();

    // The piece above compares its leftSide with this piece's, so its offsets depend on what just
    // changed.
    if( pieceAbove != null )
    {
      pieceAbove.updateSlotOffsets();
    }
  }

  public void startSwap( Slot toSlot, float xMag, float yMag )
  {
    // swapDirection is held in scratch1 and scratch2 is reused for both vectors, so both must be
    // consumed here before anything else writes the scratch vectors.
    Vector2 swapDirection = scratch1.a( toSlot.position ).b( slotPosition ).c();

    // acceleration is built from swapDirection with xMag and velocity with yMag, and each is
    // turned counter-clockwise into world orientation.
    Rotation.rotateCounterClockwise( acceleration.a( scratch2.a( swapDirection ).a( xMag ) ) );
    Rotation.rotateCounterClockwise( velocity.a( scratch2.a( swapDirection ).a( yMag ) ) );

    swapSlot = toSlot;

    //  Pick the arrival zone from the swap direction
    if( Math.abs( swapDirection.d ) > Math.abs( swapDirection.e ) )
    {
      //  Horizontal
      if( swapDirection.d > 0 )
      {
        swapSlot.activeZone = swapSlot.rightZone;
      }
      else
      {
        swapSlot.activeZone = swapSlot.leftZone;
      }
    }
    else
    {
      //  Vertical
      if( swapDirection.e > 0 )
      {
        swapSlot.activeZone = swapSlot.lowerZone;
      }
      else
      {
        swapSlot.activeZone = swapSlot.upperZone;
      }
    }
  }

  /**
   * Returns true when the piece left through fallbackSlot or finished filling its swap slot.
   * Within NORMAL and ENTERING the adjacent snap runs before the snap onto pieceBelow, so the
   * stack snap wins when both apply.
   */
  public boolean advance()
  {
    boolean swapped = false;

    if(state == State.NORMAL || state == State.ENTERING )
    {
      if( isTouchingAdjacent() )
      {
        snapToAdjacent();
      }

      //  Place on top of stack
      if( isResting() )
      {
        snapToPieceBelow();
      }

      //  Teleport
      if( teleporting && !teleportSlot.neighbourSlot( 2, true ).isOverflowing( this ) )
      {
        returnToTeleportSlot();
      }

      // Exiting through fallbackSlot takes priority over relinking to catchSlot.
      if( fallbackSlot != null && !fallbackSlot.isOverflowing( this ) )
      {
        exitFromSlot( fallbackSlot );
        swapped = true;
      }
      else
      {
        if( !catchSlot.isOverflowing( this ) )
        {
          //  Bring back to catch slot
          linkToSlot( catchSlot );
        }
        //  Carried along with the piece below
        else if( isResting() && pieceBelow.occupiedSlot != null )
        {
          linkToSlot( pieceBelow.occupiedSlot.neighbourSlot( 0, false ) );
        }
      }

      if( state == State.ENTERING && !entrySlot.isOverflowing( this ) )
      {
        state = State.NORMAL;
      }

      // linkToSlot zeroes velocity, so a piece that was just linked is never released here; only a
      // piece still moving with a negative e component drops its slot.
      if( isFalling() )
      {
        releaseSlot();
      }
    }
    else if( state == State.SWAPPING )
    {
      // The zone was chosen in startSwap from the swap direction; until slotPosition enters it the
      // piece keeps moving.
      if( swapSlot != null && swapSlot.activeZone.contains( slotPosition ) )
      {
        linkToSlot( swapSlot );
        state = State.NORMAL;
      }
    }
    else if( state == State.FILLING )
    {
      // Land on stack below swapSlot if necessary
      if( pieceBelow != null && isResting() )
      {
        slideOntoPiece( pieceBelow );
      }

      if( swapSlot.activeZone.contains( slotPosition ) )
      {
        // The upper piece left behind at the start of filling no longer needs to track this piece.
        if( pendingPiece != null )
        {
          pendingPiece.setAdjacentPiece( null );
          pendingPiece = null;
        }

        linkToSlot( swapSlot );
        // The piece is linked and then released at once, so it ends in NORMAL as an active,
        // falling piece aligned to swapSlot.
        releaseSlot();

        swapped = true;
        state = State.NORMAL;

        swapSlot.unblockEntry( false );
        swapSlot.unfreezeLowerSlots();
      }
    }

    updateTeleportable();

    if( teleporting )
    {
      targetSlot = teleportSlot;
    }
    else
    {
      targetSlot = Slot.slotAt( slotPosition );
    }

    return swapped;
  }

  public void resetTeleportSlot( Slot slot )
  {
    setTeleportSlot( slot, false );
  }

  public void setTeleportSlot( Slot slot, boolean enforce )
  {
    // The log and offset update run only when the slot changes, unless enforce asks for them
    // anyway.
    if( slot != teleportSlot || enforce )
    {
      Gdx.app.c("Free Beez", "Piece " + DebugDumper.formatPieceLocation( this ) + " changing teleportSlot from " +
                  DebugDumper.formatSlotLocation( teleportSlot ) + " to " +
                  DebugDumper.formatSlotLocation( slot ) );

      teleportSlot = slot;

      updateSlotOffsets();
    }
  }

  public Slot getTeleportSlot()
  {
    return teleportSlot;
  }

  private void returnToTeleportSlot()
  {
    // stackOffset is folded into the position before rebinding, so the visual alignment becomes
    // real position.
    moveTo( worldPosition.d + stackOffset.d,
        worldPosition.e + stackOffset.e );

    targetSlot = teleportSlot.neighbourSlot( 2, true );
    // refreshSlotBinding may assign a new teleportSlot through resetTeleportSlot.
    refreshSlotBinding( targetSlot );
  }

  /**
   * stackOffset is recomputed from scratch on every call. neighborOffset is recomputed only while
   * teleportSlot and adjacentPiece are both set; otherwise it keeps its last value.
   */
  public void updateSlotOffsets()
  {
    //  Align pieces to slot
    stackOffset.a(0, 0);

    if( teleportSlot != null )
    {
      // A piece in the same column as pieceBelow (same leftSide) keeps a zero offset, because it
      // is aligned through the piece below.
      if( pieceBelow == null || leftSide != pieceBelow.leftSide )
      {
        teleportSlot.alignToUpper( stackOffset );
      }

      if( adjacentPiece != null )
      {
        neighborOffset.a(0,0);

        if( teleportSlot.isAbove( adjacentPiece.previousSlot ) )
        {
          teleportSlot.alignToUpper( neighborOffset );
        }
      }
    }
  }

  public void updateTeleportable()
  {
    // Teleporting needs a teleport slot, the piece underflowing it, and active set.
    teleporting = (teleportSlot != null && teleportSlot.isUnderflowing( this ) && active);
  }

  public boolean startDropIfFlagged()
  {
    boolean started;

    if( canDrop )
    {
      // HONEY_POT_HIVE gets a 0.5 second delay; every other type starts at 0.
      startCountdown( (getType() == Type.HONEY_POT_HIVE) ? 0.5f : 0 );
      started = true;
    }
    else
    {
      started = false;
    }

    return started;
  }

  /**
   * Returns false when the piece cannot be destroyed. merged is cleared in every case.
   */
  public boolean handleHitCountdown()
  {
    boolean handled = true;

	  merged = false;

    if(canDestroy)
    {
      if(occupiedSlot != null)
      {
        occupiedSlot.updateSmoke(1, -1);
      }
    }
    else
    {
      handled = false;
    }

    return handled;
  }

  private void startCountdown( float initialTime )
  {
    canSwap = false;
    canDestroy = false;
    canDrop = false;

    // A second countdown can only shorten the wait: a countdown of 0.3 with a new initialTime of
    // 0.5 stays 0.3. The piece joins bonusPieces only on its first entry, so it is never added
    // twice.
    if( state == State.COUNTING_DOWN_TO_DESTRUCTION )
    {
      countdown = Math.min( countdown, initialTime );
    }
    else
    {
      countdown = initialTime;
      state = State.COUNTING_DOWN_TO_DESTRUCTION;

      world.bonusPieces.add( this );
    }

    // A counting-down piece is snapped to its slot and stopped so that it does not drift while
    // waiting.
    if( occupiedSlot != null )
    {
      setPositionFromVector( occupiedSlot.position );
    }
    velocity.a( 0, 0 );
    acceleration.a( 0, 0 );
  }

  public void freeze()
  {
    state = State.FROZEN;

    if( occupiedSlot != null )
    {
      setPositionFromVector( occupiedSlot.position );
    }
    velocity.a( 0, 0 );
    acceleration.a( 0, 0 );
  }

  public void freezeForHit()
  {
    // Only NORMAL and counting-down pieces can be frozen for a hit; zPieces gets the piece at most
    // once.
    if(state == State.NORMAL || state == State.COUNTING_DOWN_TO_DESTRUCTION)
    {
      state = State.FROZEN_FOR_HIT;
      canSwap = false;
      canDestroy = false;

      if( occupiedSlot != null )
      {
        setPositionFromVector( occupiedSlot.position );
      }

      velocity.a( 0, 0 );
      acceleration.a( 0, 0 );

      if(! world.zPieces.contains( this ))
      {
        world.zPieces.add(this);
      }

      Gdx.app.c("Free Beez", "Piece.freezeForHit(): freezing piece " +
                                    DebugDumper.formatPieceLocation( this ) + " for hit, pB= " +
                                    DebugDumper.formatPieceLocation( pieceBelow ) + " pA= " +
                                    DebugDumper.formatPieceLocation( pieceAbove ) );
    }
  }

  public void detach()
  {
    // The stack is spliced before the slot is released, so neighbours relink while occupiedSlot is
    // still known.
    removeFromStack();
    releaseSlot();
  }

  public void eliminate()
  {
    if(state != Piece.State.ELIMINATED)
    {

      Gdx.app.c("Free Beez", "Piece.eliminate(): eliminating piece " +
                                    DebugDumper.formatPieceLocation( this ) + " pB= " +
                                    DebugDumper.formatPieceLocation( pieceBelow ) + " pA= " +
                                    DebugDumper.formatPieceLocation( pieceAbove ) );

      // Elimination still goes ahead without a slot; only a diagnostic is logged.
      if( occupiedSlot == null )
      {
        Gdx.app.c("Free Beez", "Piece.eliminate(): eliminating piece " +
                                      DebugDumper.formatPieceLocation( this ) + " has no occupiedSlot");
      }

      detach();
      state = Piece.State.ELIMINATED;
    }
  }

  /**
   * Moves this piece out of its slot and stack and into swapSlot's stack. previousSlot has to be
   * recorded before releaseSlot clears occupiedSlot.
   */
  public void startFilling( Slot swapSlot )
  {
    state = State.FILLING;
    previousSlot = occupiedSlot;

    releaseSlot();

    startSwap( swapSlot, 25, 3 );

    // pieceAbove is captured first because removeFromStack clears every link.
    Piece pieceAbove = this.pieceAbove;

    removeFromStack();
    setSlot( swapSlot );

    // The insertion point is the highest piece, from the bottom of swapSlot's stack, that does not
    // overflow swapSlot; when there is none this piece becomes a bottom piece.
    Piece stackLast = swapSlot.firstStackPiece();

    Piece pieceBelow = stackLast != null ? stackLast.findLastNotInSlot( swapSlot ) : null;

    if( pieceBelow == null )
    {
      becomeBottomPiece();
    }
    else
    {
      Piece upperPiece = pieceBelow.pieceAbove;

      if( pieceBelow.pieceAbove != null )
        pieceBelow.pieceAbove.pieceBelow = null;  // detach the piece currently above before inserting this one

      linkToPieceBelow( pieceBelow );

      if( upperPiece != null )
        upperPiece.linkToPieceBelow( this );  // the former upper stack now rests on this piece
    }

    // The local pieceBelow hides the field, so this.pieceBelow is used to log the link actually
    // made.
    Gdx.app.c("Free Beez", "Inserting " + DebugDumper.formatPieceLocation( this ) + " in stack: pB is " +
                      DebugDumper.formatPieceLocation( this.pieceBelow ) );

    // The old upper piece now tracks this piece as its neighbour until filling completes in
    // advance.
    if( pieceAbove != null )
    {
      pieceAbove.setAdjacentPiece( this );
      pendingPiece = pieceAbove;
      pendingPiece.updateSlotOffsets();
    }
  }

  /**
   * True when compare is found by walking up from this piece; it is false for null or for this
   * piece itself.
   */
  public boolean isInStackAbove( Piece compare )
  {
    Piece above = this;
    boolean result = false;

    if(compare != null && this != compare)
    {
      while( above != null && above != compare )
      {
        above = above.getPieceAbove();
      }

      if( above != null )
      {
        result = true;
      }
    }

    return result;
  }

  /**
   * Returns this piece when nothing lies above it.
   */
  public Piece getTopPiece()
  {
    Piece above;
    Piece result = this;

    above = this;

    while( above != null )
    {
      result = above;
      above = above.getPieceAbove();
    }

    return result;
  }

  /**
   * Follows the run of pieces upward while each one underflows slot; null means this piece itself
   * does not.
   */
  public Piece findLastInSlot( Slot slot )
  {
    Piece found = null;
    Piece curr = this;

    while( curr != null && slot.isUnderflowing( curr ) )
    {
      found = curr;
      curr = curr.getPieceAbove();
    }

    return found;
  }

  /**
   * Same walk as findLastInSlot, but it continues while a piece does not overflow slot.
   */
  public Piece findLastNotInSlot( Slot slot )
  {
    Piece found = null;
    Piece curr = this;

    while( curr != null && !slot.isOverflowing( curr ) )
    {
      found = curr;
      curr = curr.getPieceAbove();
    }

    return found;
  }

  public boolean hasDestroyingBelow()
  {
    boolean result = false;
    Piece curr = pieceBelow;

    while( curr != null )
    {
      if( curr.state == State.DESTROYING )
      {
        result = true;
        break;
      }

      curr = curr.pieceBelow;
    }

    return result;
  }

  public Piece getPieceAbove()
  {
    return pieceAbove;
  }

  /**
   * Splices this piece out by joining the pieces above and below. When this piece was the bottom,
   * the piece above takes over as bottom piece and this piece leaves bottomPiecesNext.
   */
  public void removeFromStack()
  {
    Gdx.app.c("Free Beez", "removeFromStack: Removing " + DebugDumper.formatPieceLocation( this ) + " from stack: pB was " +
                      DebugDumper.formatPieceLocation( pieceBelow ) + " pA was " + DebugDumper.formatPieceLocation( pieceAbove ) );

    //  Link pieces above and below together
    if( pieceAbove != null )
    {
      if( pieceBelow == null )
      {
        pieceAbove.becomeBottomPiece();
      }
      else
      {
        pieceAbove.linkToPieceBelow( pieceBelow );
      }
    }
    else if( pieceBelow != null )
    {
      pieceBelow.pieceAbove = null;
    }

    if( pieceBelow == null )
    {
      world.bottomPiecesNext.remove( this );
    }

    clearLinks();
  }

  private void clearLinks()
  {
    pieceAbove = null;
    pieceBelow = null;
    pendingPiece = null;
    setAdjacentPiece( null );
  }

  /**
   * A null argument detaches the piece without registering it as a bottom piece (becomeBottomPiece
   * does that). The previous pieceBelow keeps its pieceAbove, so callers that re-link must clear
   * it, as startFilling does.
   */
  public void linkToPieceBelow( Piece pieceBelow )
  {
    Gdx.app.c("Free Beez", "linkToPieceBelow:Linking " + DebugDumper.formatPieceLocation( this ) +
                      " to pB " + DebugDumper.formatPieceLocation( pieceBelow ) );

    if( this == pieceBelow )
    {
      throw new IllegalArgumentException("linkToPieceBelow: cannot link piece to itself: " +
                                            DebugDumper.describePiece( this ));
    }

    this.pieceBelow = pieceBelow;

    if( pieceBelow != null )
    {
      pieceBelow.pieceAbove = this;
    }

    updateSlotOffsets();
  }


  /**
   * Links to slot first so the piece snaps to the exit position, then leaves the stack and
   * releases the slot, which puts it into activePieces.
   */
  public void exitFromSlot( Slot slot )
  {
    Gdx.app.c("Free Beez", "Piece.exitFromSlot(): exiting piece " + DebugDumper.formatPieceLocation( this ) + " from slot " +
                                  DebugDumper.formatSlotLocation( slot ));

    state = State.EXITING;
    elapsedTime = 0.0f;

    linkToSlot( slot );

    removeFromStack();

    releaseSlot();
    exitSlot = slot;

    // An escape piece marks its cell as triggered, refreshes the freed count and gives back one
    // escape.
    if( type == Type.ESCAPE )
    {
      escapeInfo.triggered = true;
      world.debugger.beesFreed = world.level.countTriggeredCells();

      --world.escapesUsed;
    }
    else if( type == Type.DROP )
    {
      dropInfo.exited = true;

      // A negative spawnLimit refreshes the slot flags instead of counting the drop against
      // dropsUsed.
      if( world.level.spawnLimit < 0 )
      {
        world.updateSlotFlags();
      }
      else
      {
        --world.dropsUsed;
      }
    }

    world.pendingEscapes.add( this );

  	if( world.tutorial != null ) world.tutorial.onPause();

    // The score for the exiting piece floats up from its slotPosition.
    world.animator.showFloatingNumber( world.score.scorePiece( this ),
                                            slotPosition.d, slotPosition.e, true );
  }

  public void linkToSlot( Slot slot )
  {
    // A null slot is logged with the column and world state before the exception is thrown.
    if( slot == null )
    {
      final Piece piece = (pieceBelow!=null) ? pieceBelow : this;
  	  DebugDumper.dumpPieceColumn( piece );
  	  Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR, DebugDumper.describePiece( this ));
  	  Globals.firebase.logCrash(Firebase.CrashLogLevel.ERROR, DebugDumper.describeWorld( world ));

      throw new IllegalArgumentException( "linkToSlot: slot cannot be null: " + DebugDumper.describePiece( this ) );
    }

    // Linking snaps the piece to the slot position, stops all motion and makes the slot claim this
    // piece, which also ends any pending fill.
    setPositionFromVector( slot.position );

    velocity.a(0, 0);
    acceleration.a(0, 0);

    occupiedSlot = slot;
    occupiedSlot.piece = this;
    occupiedSlot.filling = false;
    occupiedSlot.fillPiece = null;

    // A linked piece no longer counts as active; releaseSlot adds it back.
    world.activePieces.remove( this );

    if( playFallSound )
    {
      Sounds.SoundEnum.FLOWER_FALL.playQuiet();
      playFallSound = false;
    }
  }

  public void releaseSlot()
  {
    if(occupiedSlot != null)
    {
      // The slot is released only when it still names this piece. occupiedSlot is cleared before
      // releasePiece is called.
      if(occupiedSlot.piece == this)
      {
        Slot s = occupiedSlot;
        occupiedSlot = null;
        s.releasePiece();
      }

      world.activePieces.add(this);
    }
  }

  /**
   * variantIndexIndices must hold some value other than the current variantIndex, or the loop
   * never ends. With {0, 2} and a current value of 2 the result is 0.
   */
  public void randomizeVariant( int[] variantIndexIndices )
  {
    int lastVariantIndex = variantIndex;

    while( variantIndex == lastVariantIndex )
    {
      variantIndex = variantIndexIndices[ random.nextInt( variantIndexIndices.length ) ];
    }
  }

  public void resetHitState()
  {
    wobbling = false;
    scale = 1.0f;
  }

  /**
   * Resting means the bottom edge, with stackOffset added, is at or below the top of pieceBelow
   * (its position plus 1) while both share a column. With pieceBelow at 2.0, 2.95 ≤ 3.0 counts as
   * resting.
   */
  private boolean isResting()
  {
    return (pieceBelow != null) ?
        (worldPosition.e + stackOffset.e <= pieceBelow.worldPosition.e + 1.0f &&
        (leftSide == pieceBelow.leftSide || rightSide == pieceBelow.leftSide)) :
        false;
  }

  private boolean isTouchingAdjacent()
  {
    return (adjacentPiece != null) ?
        (worldPosition.e + neighborOffset.e <= adjacentPiece.worldPosition.e + 1.0f &&
        (leftSide == adjacentPiece.leftSide || rightSide == adjacentPiece.leftSide)) :
        false;
  }

  private void snapToPieceBelow()
  {
    // Places the piece exactly one unit above pieceBelow, less the offset, and gives it the same
    // speed so the two move together.
    moveTo( worldPosition.d, pieceBelow.worldPosition.e + 1.0f - stackOffset.e );
    velocity.e = pieceBelow.velocity.e;

    if( playFallSound )
    {
      Sounds.SoundEnum.FLOWER_FALL.playQuiet();
      playFallSound = false;
    }
  }

  private void snapToAdjacent()
  {
    moveTo( worldPosition.d, adjacentPiece.worldPosition.e + 1.0f - neighborOffset.e );
    velocity.e = adjacentPiece.velocity.e;
  }

  /**
   * Used while filling. absVel and targetVel hold positions: the horizontal shift equals the
   * overshoot past targetVel, so an overshoot of 0.2 moves the piece 0.2 sideways in the direction
   * chosen by goingRight.
   */
  private void slideOntoPiece( Piece supportPiece )
  {
    boolean goingRight = acceleration.d > 0;

    float absVel = worldPosition.e;
    float targetVel = supportPiece.worldPosition.e + 1.0f - stackOffset.e;

    moveTo( worldPosition.d +
            (goingRight ? (absVel - targetVel) : (targetVel - absVel)),
            targetVel );

    // The slide continues along a diagonal: the two velocity components have equal magnitude, and
    // the acceleration components are both World.gravity in magnitude.
    velocity.e = supportPiece.velocity.e;
    velocity.d = goingRight ? -velocity.e : velocity.e;
    acceleration.e = World.gravity;
    acceleration.d = goingRight ? -World.gravity : World.gravity;
  }

  private boolean isFalling()
  {
    return velocity.e < 0;
  }

  public boolean isSolidType()
  {
    boolean result = true;

    switch( type )
    {
      case NORMAL:
      case ESCAPE:
      case DROP:
      case STONE:
      case Z:
        result = false;
        break;
    }

    return result;
  }

  void becomeBottomPiece()
  {
  	// Adds the piece to bottomPiecesNext at most once, then drops pieceBelow and recomputes the
  	// offsets.
  	if(!world.bottomPiecesNext.contains(this))
    {
      Gdx.app.c("Free Beez", "makeBottomPiece: Adding " + DebugDumper.formatPieceLocation( this ) + " to bottomPiecesNext, " +
                        "catchSlot= " + DebugDumper.formatSlotLocation( catchSlot ) );

      world.bottomPiecesNext.add( this );
    }

    pieceBelow = null;

    updateSlotOffsets();
  }

  /**
   * Sets the texture and the full set of capability flags for type; the default branch covers
   * NORMAL and every mushroom, honey-pot and combined type.
   */
  public void setType( Type type )
  {
    this.type = type;

    a( getRegion() );

    active = true;

    switch( type )
    {
      case ESCAPE:
      case DROP:
        canBeHit = false;
        canSwap = false;
        canDestroy = false;
        canBeStacked = false;
        canSlide = false;
        break;

      case STONE:
        canBeHit = false;
        canSwap = false;
        canDestroy = false;
        canBeStacked = true;
        canSlide = false;
        break;

	    case Z:
      	canBeHit = false;
      	canSwap = true;
      	canDestroy = true;
      	canBeStacked = false;
      	canSlide = false;
		    break;

      case HIVE:
        canBeHit = true;
        canSwap = false;
        canDestroy = true;
        canBeStacked = true;
        canSlide = true;
        break;
      
      default:
        canBeHit = true;
        canSwap = true;
        canDestroy = true;
        canBeStacked = true;
        canSlide = true;
        break;
    }
  }

  /**
   * Changes type and texture but keeps the current capability flags, except that a hive can no
   * longer swap; merges and transformations use this path.
   */
  public void setTypeNoFlags( final Type type )
  {
    this.type = type;
    a( getRegion() );

    switch( type )
    {
      case HIVE:
        canSwap = false;
        break;
    }
  }

  /**
   * Only a NORMAL piece transforms; any other type returns false and stays unchanged.
   */
  public boolean transform( final Type type )
  {
    return transformTo(type, true);
  }

  public boolean transformTo( final Type type, boolean interrupt )
  {
    boolean transformed = false;

    if( this.type == Type.NORMAL )
    {
      setTypeNoFlags( type );
	    merged = false;

      if( type == Type.HIVE )
      {
        randomizeVariant( world.colorIndices );
      }

      // With interrupt set, the occupied slot gets a smoke update and a propagated update of 11.
      if( occupiedSlot != null && interrupt )
      {
        occupiedSlot.updateSmoke( 6, -1);
        occupiedSlot.propagateUpdate( 11 );
      }

      switch( type )
      {
        case HIVE:
          Sounds.SoundEnum.HIVE_CREATION.trigger();
          break;

        case MUSHROOM:
          Sounds.SoundEnum.MUSHROOM_CREATION.trigger();
          break;

        case HONEY_POT:
          Sounds.SoundEnum.HONEYPOT_CREATION.trigger();
          break;
      }

      transformed = true;
    }

    return transformed;
  }

  public Type getType()
  {
    return type;
  }

  @Override
  public void draw( Batch spriteBatch )
  {
    // While updates are disabled the sprite is drawn with its last alignment, region and scale.
    if( !updateDisabled )
    {
      if(world.rotationPending) updateRotation();
      alignToSlot();
      a( getRegion() );
      if( wobbling ) g(scale);
    }
    super.draw(spriteBatch);
  }

  private void alignToSlot()
  {
    // The sprite is placed from slotPosition after the inverse rotation alignment, shifted by 0.5
    // on each axis.
    Rotation.alignToRotationInverse(scratch1.a(slotPosition));
    b(scratch1.d - 0.5f, scratch1.e - 0.5f);
  }

  private void updateRotation()
  {
    // The result is counted in quarter turns and multiplied by 90 at the end. With tiltMode off,
    // rotationOffset 1 and a MUSHROOM at level 3, the value is 4 + 3 − 1 = 6, passed on as 540.
    float degrees = Settings.tiltMode ? World.rotationOffset : 4f;

    switch( type )
    {
      case DROP:
        if( !dropInfo.showsBee ) {
          degrees += dropInfo.direction - World.rotationOffset;
        }
        break;
      case MUSHROOM:
        degrees += level -  World.rotationOffset;
        break;
      case HONEY_POT:
          degrees += level + 2 -  World.rotationOffset;
        break;
    }

    f( degrees * 90f );
  }

  private TextureRegion getRegion()
  {
    TextureRegion region;

    switch( type )
    {
      case NORMAL:
        region = GameAssets.flowerRegions.get( colorIndex );
        break;

      case ESCAPE:
        region = GameAssets.beePieceRegion;
        break;

      case DROP:
        // dropInfo is checked for null here because setType can call this before initialize stores
        // dropInfo.
        region = dropInfo!=null && dropInfo.showsBee ?
            GameAssets.beePieceRegion : GameAssets.dropPieceRegion;
        break;
      case STONE:
        region = GameAssets.webRegion;
        break;
      case Z:
        region = GameAssets.zPieceRegion;
        break;

      case MUSHROOM:
      case SUPER_MUSHROOM:
      case MUSHROOM_HONEY_POT:
        region = GameAssets.mushroomRegions.get( colorIndex );
        break;

      case HONEY_POT:
      case SUPER_HONEY_POT:
        region = GameAssets.honeyPotRegions.get( colorIndex );
        break;

      // Every hive type, including the combined and super hives, uses the hive texture.
      default:
        region = GameAssets.beeHiveRegion;
        break;
    }

    return region;
  }

  @Override
  public void reset()
  {
    // Runs when the piece returns to the pool; it reads world, so it needs a piece that has been
    // initialized at least once.
    pieceAbove = null;
    pieceBelow = null;
    pendingPiece = null;
    setAdjacentPiece( null );
    g(1.0f);

    world.animator.tweenManager.killTarget(this);
  }

  /**
   * Sliding pieces are stopped by walls, other pieces by blocked sides. A blocked orthogonal
   * direction (index 0 to 3) still opens when it inverse-rotates to 2 and an upper link exists
   * that way.
   */
  public boolean canExitToward( Slot slot, int rotIndexTo )
  {
    boolean canExit = false;

    if( canSlide )
    {
      if( !slot.walls[ rotIndexTo ] )
      {
        canExit = true;
      }
    }
    else if( !slot.sideBlocked[ rotIndexTo ] )
    {
      canExit = true;
    }

    //  A blocked side may still be left through a linked slot
    if( !canExit && active && rotIndexTo <= 3 )
    {
      if( Rotation.inverseRotateIndex( rotIndexTo ) == 2 && slot.upperLinks[ rotIndexTo ] != null )
      {
        canExit = true;
      }
    }

    return canExit;
  }

  public boolean canMoveTo( Slot slot )
  {
    // The target must be open, must not lie above catchSlot, and must be free of smoke unless this
    // piece can be stacked.
    boolean isValid = slot.entryOpen &&
        (catchSlot == null || !catchSlot.isAbove( slot )) && (canBeStacked || slot.getSmokeLevel() <= 0);

    if( isValid && occupiedSlot != null )
    {
      int xDiff = occupiedSlot.gridX - slot.gridX;
      int yDiff = occupiedSlot.gridY - slot.gridY;
      int rotIndexTo = -1;

      // Grid difference to direction index: from (3,5) to (3,4) gives 0 and 1, so index 1; to
      // (4,5) gives −1 and 0, so index 0. Diagonals map to 4 to 7, and any slot that is not a
      // neighbour keeps −1 and skips the wall check.
      switch( xDiff )
      {
        case 0:
          switch( yDiff )
          {
            case 1:
              rotIndexTo = 1;
              break;
            case -1:
              rotIndexTo = 3;
              break;
          }
          break;

        case -1:
          switch( yDiff )
          {
            case 0:
              rotIndexTo = 0;
              break;
            case 1:
              rotIndexTo = 4;
              break;
            case -1:
              rotIndexTo = 7;
              break;
          }
          break;

        case 1:
          switch( yDiff )
          {
            case 0:
              rotIndexTo = 2;
              break;
            case 1:
              rotIndexTo = 5;
              break;
            case -1:
              rotIndexTo = 6;
              break;
          }
          break;
      }

      if( rotIndexTo >= 0 )
      {
        isValid = canExitToward( occupiedSlot, rotIndexTo );
      }
    }

    return isValid;
  }

  public void setDestroyDir( Type type )
  {
    switch( type )
    {
      case HIVE:
        break;

      case MUSHROOM:
        // A honey pot faces opposite to a mushroom: orientation 3 gives a mushroom level 3 and a
        // honey pot level 1. Only these three types are accepted.
        setLevel( World.orientation );
        break;

      case HONEY_POT:
        setLevel( (World.orientation + 2) % 4 );
        break;

      default:
        throw new RuntimeException("Piece.setDestroyDir unsupported piece type");
    }
  }

  public void setVertexRotation( float rotation )
  {
    this.rotation = rotation;
  }

  public int getLevel()
  {
    return level;
  }

  public void setLevel( int level )
  {
    this.level = level;
    updateRotation();
  }

  /**
   * The local merged hides the field and holds the canMergeWith result returned at the end. A
   * mushroom or honey pot absorbs another mushroom or honey pot and leaves part NORMAL, while in a
   * hive pairing the hive takes the combined type and the colour of the other piece.
   */
  public boolean mergeWith( Piece part )
  {
    boolean merged = canMergeWith( part );

    if( merged )
    {
      this.merged = true;
      part.merged = true;

      switch( getType() )
      {
        case MUSHROOM:
          switch( part.getType() )
          {
            case MUSHROOM:
              setTypeNoFlags( Type.SUPER_MUSHROOM );
              part.setTypeNoFlags( Type.NORMAL );
              break;

            case HONEY_POT:
              setTypeNoFlags( Type.MUSHROOM_HONEY_POT );
              part.setTypeNoFlags( Type.NORMAL );
              break;

            case HIVE:
              part.setTypeNoFlags( Type.MUSHROOM_HIVE );

              part.variantIndex = colorIndex;  // hive takes the flower color of this piece
              // The hive, not this piece, carries the result, so only part stays flagged as
              // merged.
              this.merged = false;

              break;
          }
          break;

        case HONEY_POT:
          switch( part.getType() )
          {
            case MUSHROOM:
              setTypeNoFlags( Type.MUSHROOM_HONEY_POT );
              part.setTypeNoFlags( Type.NORMAL );
              break;

            case HONEY_POT:
              setTypeNoFlags( Type.SUPER_HONEY_POT );
              part.setTypeNoFlags( Type.NORMAL );
              break;

            case HIVE:
              part.setTypeNoFlags( Type.HONEY_POT_HIVE );

              part.variantIndex = colorIndex;  // hive takes the flower color of this piece
              this.merged = false;

              break;
          }
          break;

        case HIVE:
          variantIndex = part.colorIndex;  // hive takes the flower color of the other piece
          // This hive carries the result here, so part loses its merged flag; with mushroom or
          // honey-pot partners, part keeps its type.
          part.merged = false;

          switch( part.getType() )
          {
            case HIVE:
              setTypeNoFlags( Type.SUPER_HIVE );
              part.setTypeNoFlags( Type.NORMAL );
              break;

            case MUSHROOM:
              setTypeNoFlags( Type.MUSHROOM_HIVE );
              break;

            case HONEY_POT:
              setTypeNoFlags( Type.HONEY_POT_HIVE );
              break;
          }

          break;

        default:
          part.variantIndex = colorIndex;
          this.merged = false;
          break;
      }
    }

    return merged;
  }

  public boolean canMergeWith( Piece part )
  {
    // A hive merges with any destroyable piece, and otherwise both pieces must be solid types.
    return ( (getType() == Type.HIVE && part.canDestroy) ||
             (part.getType() == Type.HIVE && this.canDestroy) ||
             (isSolidType() && part.isSolidType()) );
  }

  public void hit( int rotationFrom )
  {
    if( canBeHit && (state == State.NORMAL || state == State.COUNTING_DOWN_TO_DESTRUCTION || state == State.FROZEN_FOR_HIT ) )
    {
    	// A hit coming from direction 0 to 2 passes on an update of that direction plus 10 (1
    	// gives 11).
    	if( rotationFrom <= 2 && occupiedSlot != null )
    	{
		    occupiedSlot.propagateUpdate( rotationFrom + 10 );
    	}

    	canSwap = false;
      canDestroy = false;
      state = State.DESTROYING;
      canDrop = false;

      // The listener runs before the animations start, while occupiedSlot is still set.
      listener.onDestroy( this );

      resetHitState();

      elapsedTime = 0;

      world.stonePieces.add(this);

      Gdx.app.c("Free Beez", "hit: Adding " + DebugDumper.formatPieceLocation( this ) + " to piecesDestroying" );

      world.bonusPieces.remove( this );
      world.zPieces.remove(this);

      // A piece without a slot is removed straight away instead of playing an effect.
      if( occupiedSlot == null )
      {
        world.animator.eliminatePiece( this, true /*invokeDestroyListener*/);
      }
      else
      {
        switch( type )
	      {

          case NORMAL:
            Gdx.app.c("Free Beez", "Piece.hit:NORMAL calling destroy for " + DebugDumper.formatPieceLocation( this ) );

            world.animator.eliminatePiece( this, true /*invokeDestroyListener*/ );
            break;

          case HIVE:
            world.animator.playSwarm( occupiedSlot, variantIndex, null );
            break;
            
          case MUSHROOM:
            world.animator.playMushMissile( colorIndex, occupiedSlot, getLevel(), false,0 );
            break;

          case HONEY_POT:
            world.animator.playHoneySpill( colorIndex, occupiedSlot, getLevel(), 3,0 );
            break;
            
          case SUPER_MUSHROOM:
            // The four missiles go out in the rotated directions 3 to 0, 0.2 seconds apart; the
            // combined mushroom honey pot below uses 0.4 seconds and its flag set, and the super
            // honey pot spills 0.3 seconds apart.
            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 3 ), false,0 );
            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 2 ), false, 0.2f );
            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 1 ), false, 0.4f );
            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 0 ), false, 0.6f );
            break;

          case MUSHROOM_HONEY_POT:
            Gdx.app.c("Free Beez", "Piece.hit:MUSHROOM_HONEY_POT calling destroy for " + DebugDumper.formatPieceLocation( this ) );

            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 3 ), true, 0 );
            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 2 ), true, 0.4f );
            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 1 ), true, 0.8f );
            world.animator.playMushMissile( colorIndex, occupiedSlot, Rotation.rotateIndex( 0 ), true, 1.2f );
            break;

          case SUPER_HONEY_POT:
            world.animator.playHoneySpill( colorIndex, occupiedSlot, Rotation.rotateIndex( 3 ), 3, 0 );
            world.animator.playHoneySpill( colorIndex, occupiedSlot, Rotation.rotateIndex( 2 ), 3, 0.3f );
            world.animator.playHoneySpill( colorIndex, occupiedSlot, Rotation.rotateIndex( 1 ), 3, 0.6f );
            world.animator.playHoneySpill( colorIndex, occupiedSlot, Rotation.rotateIndex( 0 ), 3, 0.9f );
            break;

          case HONEY_POT_HIVE:
            world.animator.playSwarm( occupiedSlot, variantIndex, Type.HONEY_POT );
            break;

			    case MUSHROOM_HIVE:
            world.animator.playSwarm( occupiedSlot, variantIndex, Type.MUSHROOM );
            break;

          case SUPER_HIVE:
            world.animator.playSwarm( occupiedSlot, -1, null );
            break;

          case STONE:
            break;
          case Z:
            break;

          default:
            //  Do nothing
            break;
        }
      }
    }
    else  if(! canBeHit && state == State.FROZEN_FOR_HIT)
    {
      // A frozen piece that cannot be hit simply returns to NORMAL and leaves zPieces.
      state = State.NORMAL;
      world.zPieces.remove(this);
    }
  }

  private void moveTo( float x, float y )
  {
    // x and y are in world coordinates; the clockwise rotation turns them back into slot space
    // before they are stored.
    setPositionFromVector( Rotation.rotateClockwise( scratch1.a( x, y ) ) );
  }

  private void setPositionFromVector( Vector2 position )
  {
    placeAt( position.d, position.e );
  }

  public void placeAt( float x, float y )
  {
    // slotPosition keeps the raw values; worldPosition gets the same values turned
    // counter-clockwise.
    slotPosition.a(x, y);
    Rotation.rotateCounterClockwise(worldPosition.a(x, y));
  }

  public Vector2 getPosition()
  {
    // Returns the live field, so writing to the result moves the piece without updating
    // worldPosition.
    return slotPosition;
  }

  @Override
  public float[] getVertices()
  {
    float[] vertices = super.getVertices();

    // Each sprite vertex takes five floats, so the positions of the four corners start at 0, 5, 10
    // and 15; each corner is turned by the vertex rotation about an origin built from the offsets.
    if(rotation != 0)
    {
      Vector2 originOffset = scratch2;
      Rotation.alignWhenSettingsSet( originOffset.a( getOffsetX(), getOffsetY() ) ).c( e(), f() ).c( i(), j() );
      float degrees = getVertexRotation();

      scratch1.a(vertices[0], vertices[1]).b(originOffset).h(degrees).c(originOffset);
      vertices[0] = scratch1.d;
      vertices[1] = scratch1.e;

      scratch1.a(vertices[5], vertices[6]).b(originOffset).h(degrees).c(originOffset);
      vertices[5] = scratch1.d;
      vertices[6] = scratch1.e;

      scratch1.a(vertices[10], vertices[11]).b(originOffset).h(degrees).c(originOffset);
      vertices[10] = scratch1.d;
      vertices[11] = scratch1.e;

      scratch1.a(vertices[15], vertices[16]).b(originOffset).h(degrees).c(originOffset);
      vertices[15] = scratch1.d;
      vertices[16] = scratch1.e;

      f(c());
    }

    return vertices;
  }

  public void setAdjacentPiece( Piece adjacentPiece )
  {
    // The old neighbour offset does not apply to a new neighbour; the next updateSlotOffsets
    // recomputes it.
    this.adjacentPiece = adjacentPiece;
    neighborOffset.a(0,0);
  }

  public float getVertexRotation() {
    return rotation;
  }

  // PieceAccessor's STATE and AnimationManager's short forms for the vertex rotation and offset.
  public float getState() { return getVertexRotation(); }
  public void setState( float rotation ) { setVertexRotation( rotation ); }
  public void i( float rotation ) { setVertexRotation( rotation ); }
  public void g( float offsetX, float offsetY ) { setOffset( offsetX, offsetY ); }

  /**
   * Read back by getVertices to place the rotation origin.
   */
  public void setOffset(float offsetX, float offsetY) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  public float getOffsetX() {
    return offsetX;
  }

  public float getOffsetY() {
    return offsetY;
  }
}
