/*
 * Flies one missile down a line of slots and applies its effects as the sprite's tip passes each
 * target. fire resets the flags and collects every slot from the launch slot's neighbour outward,
 * plus both flanking slots for a broad mushroom, calling freezeForHit on their pieces. For two
 * start directions it also gathers free catchable pieces. It then queues a sound tween and the
 * flight timeline on the given manager. update must be called each frame during flight: it removes
 * each slot and piece the tip has passed, updating smoke or hitting the piece, and sets finished
 * once both lists are empty. releaseBlocked undoes the blocking that fire applies for start
 * direction 2.
 */
package com.almelin.freebeez.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Rotation;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.World;

import java.util.ArrayList;
import java.util.List;

public class MissileFlight {

    private static Vector2 origin = new Vector2();
    private static Vector2 target = new Vector2();
    private static Vector2 tip = new Vector2();
    private static Vector2 pieceCenter = new Vector2();
    int direction;
    boolean finished;
    boolean flagged;
    boolean arrived;
    Sprite missileSprite;
    List<Slot> pendingSlots;
    List<Slot> blockedSlots;
    List<Piece> pieces;
    TweenManager completion;
    /**
     * Set when the flight timeline completes, independent of the tip checks in update.
     */
    private final TweenCallback arrivedListener = new TweenCallback() {
        @Override
        public void a(int type, BaseTween<?> source) {
            arrived = true;
        }
    };

    MissileFlight() {
        missileSprite = new Sprite();
        pendingSlots = new ArrayList<Slot>();
        blockedSlots = new ArrayList<Slot>();
        pieces = new ArrayList<Piece>();
    }

    void fire(int missileImageIndex, Slot launchSlot, int direction, TweenManager tween, boolean broadMushroom, float startDelay) {
        finished = false;
        flagged = false;
        arrived = false;
        this.direction = direction;
        int startDirection = Rotation.inverseRotateIndex(direction);
        // Catchable pieces are gathered only for start directions 0 and 2; for 1 and 3 the pieces
        // list stays empty, so only the slots decide when the flight is finished.
        boolean scanForPieces = startDirection == 0 || startDirection == 2;
        pieces.clear();

        blockedSlots.clear();
        // (direction + 1) % 4 and (direction + 3) % 4 are the two sides; for direction 0 these are
        // 1 and 3. blockSlot ignores missing neighbours at the board edge.
        if (startDirection == 2) {
            blockSlot(launchSlot);
            if (broadMushroom) {
                blockSlot(launchSlot.neighbour((direction + 1) % 4));
                blockSlot(launchSlot.neighbour((direction + 3) % 4));
            }
        }
        // tip temporarily holds the launch position so the catchable-piece check below can compare
        // against its y value.
        Rotation.alignToRotationInverse(tip.a(launchSlot.position));
        completion = tween;

        missileSprite.a(1, 1);
        missileSprite.g(1f);
        missileSprite.b();
        missileSprite.a(GameAssets.mushroomRegions.a(missileImageIndex));

        // Walks outward until neighbour returns null, so every slot up to the board edge joins
        // pendingSlots.
        Slot nextSlot = launchSlot.neighbour(direction);
        while (nextSlot != null) {
            pendingSlots.add(nextSlot);
            if (nextSlot.piece != null) {
                nextSlot.piece.freezeForHit();
            } else if (scanForPieces) {
                Piece catchPiece = nextSlot.firstCatchablePiece();
                if (catchPiece != null) {
                    Rotation.alignToRotationInverse(pieceCenter.a(catchPiece.getPosition()));
                    // A piece qualifies only if it occupies no slot and is not already listed,
                    // since several slots can report the same piece. For start direction 2 it must
                    // also lie below the launch point: with a tip y of 3, a piece at y 3.5 is
                    // skipped.
                    if (catchPiece.occupiedSlot == null && !pieces.contains(catchPiece)
                        && ! (startDirection == 2 && pieceCenter.e >= tip.e )) pieces.add(catchPiece);
                }
            }
            // Flank slots are queued and their pieces frozen, but they are not scanned for
            // catchable pieces.
            if (broadMushroom) {
                Slot sideNextSlot = nextSlot.neighbour((direction + 1) % 4);
                if (sideNextSlot != null) {
                    pendingSlots.add(sideNextSlot);
                    if (sideNextSlot.piece != null) sideNextSlot.piece.freezeForHit();
                }
                sideNextSlot = nextSlot.neighbour((direction + 3) % 4);
                if (sideNextSlot != null) {
                    pendingSlots.add(sideNextSlot);
                    if (sideNextSlot.piece != null) sideNextSlot.piece.freezeForHit();
                }
            }
            nextSlot = nextSlot.neighbour(direction);
        }

        // The target is built from the launch position and the direction's unit vector with a
        // factor of 15. Both points are then mapped with alignToRotationInverse, the same
        // transform used for tip above.
        origin.a(launchSlot.position);
        Rotation.rotatedUnitVector(direction, tip).a(15f);
        target.a(origin).c(tip);

        Rotation.alignToRotationInverse(origin);
        Rotation.alignToRotationInverse(target);

        missileSprite.f(tip.a(target).b(origin).d() - 90f);
        missileSprite.b(origin.d - missileSprite.i(), origin.e - missileSprite.j());
        // Capping at 0.1 keeps startDelay - startupTime non-negative: 0.5 gives 0.1 and 0.4, and
        // 0.05 gives 0.05 and 0.
        float startupTime = Math.min(0.1f, startDelay);
        float delta = 0;
        float deltaScale = 1;
        // A broad mushroom adds a 0.2 step and triples the scale values used in the timeline.
        if (broadMushroom) {
            delta = 0.2f;
            deltaScale = 3f;
        }

        // Its timing value is startDelay + delta + 0.2: a 0.3 start delay gives 0.5, or 0.7 for a
        // broad mushroom.
        Tween hitFrame = Tween.b(new TweenCallback() {
            @Override
            public void a(int type, BaseTween<?> source) {
                Sounds.SoundEnum.MISSILE.play();
            }
        }).a(startDelay + delta + 0.2f);
        hitFrame.a(tween);

        if (startDelay > 0) missileSprite.e(0);//hide

        Timeline.p()
                .a(Tween.a(missileSprite, 12, startupTime).d(1f).a(startDelay - startupTime))
                .a(Tween.a(missileSprite, 7, delta).a(deltaScale, deltaScale))
                .a(Tween.a(missileSprite, 7, 0.1f).a(deltaScale, 0.7f * deltaScale))
                .s()
                .a(Tween.a(missileSprite, 3, 0.4f).a(target.d - missileSprite.i(), target.e - missileSprite.j()))
                .a(Tween.a(missileSprite, 7, 0.1f).a(deltaScale, deltaScale))
                .t()
                .a(arrivedListener)
                .a(tween);
    }

    /**
     * Null-safe; each blocked slot is recorded so releaseBlocked can undo it later.
     */
    private void blockSlot(Slot pieceSlot) {
        if (pieceSlot != null) {
            blockedSlots.add(pieceSlot);
            pieceSlot.blockEntry2(false);
            pieceSlot.freeze(true);
        }
    }

    /**
     * Unblocks in the same list; the list is emptied only by the next fire.
     */
    public void releaseBlocked() {
        for (int i = 0; i < blockedSlots.size(); i++) {
            Slot releaseSlot = blockedSlots.get(i);
            releaseSlot.unfreeze(true);
            releaseSlot.unblockEntry(false);
        }
    }

    /**
     * The tip is mapped with alignToRotation, the forward counterpart of the inverse used in fire,
     * so it compares directly with slot positions.
     */
    void update() {
        tip.a(missileSprite.e() + missileSprite.i(), missileSprite.f() + missileSprite.j());
        Rotation.alignToRotation(tip);

        boolean tipPassed;
        // Iterating backwards lets entries be removed without skipping the next one.
        for (int i = pendingSlots.size() - 1; i >= 0; i--) {
            Slot pendingSlot = pendingSlots.get(i);
            // Each direction tests the matching axis and sign. Any value other than 0, 1 or 2 is
            // treated like 3, passing when the tip's x exceeds the slot's.
            switch (direction) {
                case 0:
                    tipPassed = tip.e > pendingSlot.position.e;
                    break;
                case 1:
                    tipPassed = tip.d < pendingSlot.position.d;
                    break;
                case 2:
                    tipPassed = tip.e < pendingSlot.position.e;
                    break;
                default:
                    tipPassed = tip.d > pendingSlot.position.d;
            }

            if (tipPassed) {
                pendingSlot.updateSmoke(3, (direction + 6 - World.orientation) % 4);
                pendingSlots.remove(pendingSlot);
            }
        }
        // distance is the tip's offset across the line of flight. Passed pieces are dropped from
        // the list whether or not they were hit.
        for (int i = pieces.size() - 1; i >= 0; i--) {
            Piece scanPiece = pieces.get(i);
            float distance;
            switch (direction) {
                case 0:
                    tipPassed = tip.e > scanPiece.getPosition().e;
                    distance = tip.d - scanPiece.getPosition().d;
                    break;
                case 1:
                    tipPassed = tip.d < scanPiece.getPosition().d;
                    distance = tip.e - scanPiece.getPosition().e;
                    break;
                case 2:
                    tipPassed = tip.e < scanPiece.getPosition().e;
                    distance = tip.d - scanPiece.getPosition().d;
                    break;
                default:
                    tipPassed = tip.d > scanPiece.getPosition().d;
                    distance = tip.e - scanPiece.getPosition().e;
            }

            if (tipPassed) {
                // only a free piece lying right on the missile's line gets hit
                if (Math.abs(distance) < 0.01f && scanPiece.occupiedSlot == null) {
                    scanPiece.freezeForHit();
                    scanPiece.hit(3);
                }
                pieces.remove(scanPiece);
            }
        }
        // Recomputed on every call; if fire found no slots or pieces, the first update reports
        // finished while the sprite is still animating.
        finished = pendingSlots.isEmpty() && pieces.isEmpty();
    }

}
