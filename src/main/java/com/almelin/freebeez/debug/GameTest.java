/*
 * Plays a level automatically, one frame per call to nextOrientation. A three-state machine waits
 * in BEGIN until the world is WAITING, picks a random step in PAUSE, and carries it out in
 * RUNNING: either pressing and releasing one of three rotate buttons in the given table, or asking
 * the world to swap the spawner's two slots. After each step the world must return to WAITING
 * before the next one is chosen. The returned move count grows only on rotate steps.
 */
package com.almelin.freebeez.debug;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.World;
import com.almelin.freebeez.Slot;

import java.util.Random;

public class GameTest {
    public StepType stepType;
    enum State {
        BEGIN,
        PAUSE,
        RUNNING
    }

    enum SwapState {
        BEFORE_START,
        COMMANDED,
        RUNNING
    }

    enum RotateState {
        BEFORE_START,
        PRESSED,
        RELEASED
    }

    public enum StepType {
        SWAP,
        ROTATE
    }

    Slot firstPiece;
    Slot secondPiece;
    /**
     * Index 0 to 2 of the button used in a rotate step; it also sets how many moves the step adds.
     */
    int rotateSlot;
    SwapState swapState;
    RotateState rotateState;
    float pressTimer;
    int moveCount;
    float stateTimer;
    // delay before each step
    private final float baseDelay = 0;
    World world;
    State state;
    private final Random random;

    public GameTest(int seed, World world) {
        // Every random choice comes from this generator, so the same seed replays the same choices
        // as long as the world reaches the same states on the same calls.
        this.random = new Random(seed);
        this.world = world;
        this.state = State.BEGIN;
    }

    // works on the world passed in, not the one given to the constructor
    public int nextOrientation(float delta, World world, int moveCountIn, Table componentTable) {
        // The count is copied in on each call and returned at the end, so the caller must pass
        // back the value it got last time for rotations to accumulate.
        moveCount = moveCountIn;
        boolean loopAgain = false;
        switch (state) {
            case BEGIN:
                // if it's ready we don't need to wait
                if (world.state == World.State.WAITING ) {
                    state = State.PAUSE;
                    // immediate timer causes loop to run again
                    stateTimer = 0;
                }
                break;
            case PAUSE:
                stateTimer -= delta;
                if (stateTimer <= 0) {
                    if (world.state == World.State.WAITING) { // might be leftover other thing transitioning
                        // what should we do next
                        stepType = world.level.rotationEnabled && random.nextBoolean() ?
                                StepType.ROTATE : StepType.SWAP;
                        switch (stepType) {
                            case ROTATE:
                                // what slot should we hit
                                rotateSlot = random.nextInt(3);
                                rotateState = RotateState.BEFORE_START;
                                break;
                            default:
                                // get a piece if we need one
                                if (!world.spawner.isBusy() && !world.spawner.hasPieces()) {
                                    world.spawner.hasAnyMove();
                                } // else someone else will get this one
                                // The random order decides which slot is first, and so which
                                // direction findSwapDirection reports for the same pair.
                                if(random.nextBoolean()) {
                                    firstPiece = world.spawner.firstSlot;
                                    secondPiece =
                                            world.spawner.secondSlot;
                                } else {
                                    firstPiece =
                                            world.spawner.secondSlot;
                                    secondPiece =
                                            world.spawner.firstSlot;
                                }
                                swapState = SwapState.BEFORE_START;

                        }
                        state = State.RUNNING;
                    }
                }
                break;
            case RUNNING:
                // have we reached end of this thing
                switch (stepType) {
                    case ROTATE:
                        switch (rotateState){
                            case BEFORE_START:
                                // find button and press
                                ((Button)componentTable.A().a(rotateSlot)).H().a(null, 1, 1, 0, 0);
                                rotateState = RotateState.PRESSED;
                                // baseDelay is zero, so the timer is at or below zero after the
                                // next subtraction and the H().b call follows on the very next
                                // call; for example a delta of 0.016 leaves -0.016.
                                pressTimer = baseDelay;
                                break;
                            case PRESSED:
                                // then at end of timer do another event!
                                pressTimer -= delta;
                                if(pressTimer <= 0 ) {
                                    Button buttonu = ((Button)componentTable.A().a(rotateSlot));
                                    InputEvent event = new InputEvent();
                                    event.b(buttonu);
                                    ((Button) buttonu).H().b(event, 1, 1, 0, 0);

                                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                                    // Slot 0 adds three moves, slot 1 two and slot 2 one; for
                                    // example moveCountIn 5 with slot 0 returns 8.
                                    switch (rotateSlot) {
                                        case 0:
                                            moveCount += 3;
                                            break;
                                        case 1:
                                            moveCount += 2;
                                            break;
                                        case 2:
                                            moveCount ++;
                                            break;
                                    }
                                    rotateState = RotateState.RELEASED;
                                }
                                break;
                            case RELEASED:
                                if (world.state == World.State.WAITING) { // transitions back to waiting when it's all done
                                    loopAgain = true;
                                }
                                break;
                        }
                        break;

                    default:
                        switch (swapState) {
                            case BEFORE_START:
                                // Called once per swap step; the state moves to COMMANDED whether
                                // or not the world takes up the swap.
                                world.trySwap(firstPiece,secondPiece,findSwapDirection());
                                swapState = SwapState.COMMANDED;
                                break;
                            case COMMANDED:
                                // Seeing SWAPPING moves to RUNNING; if the world is still or again
                                // WAITING, the case below ends the step on this same call, so a
                                // swap that never starts does not hold the test in RUNNING.
                                if(world.state == World.State.SWAPPING) {
                                    swapState = SwapState.RUNNING;
                                }
                                // fall through: the world may already be waiting again
                            case RUNNING:
                                if (world.state == World.State.WAITING) { // transitions back to waiting when it's all done
                                    loopAgain = true;
                                }
                                break;
                        }
                        break;
                }

                if(loopAgain) {
                    // Going back to PAUSE with a zero timer lets the next call choose a new step
                    // at once if the world is WAITING; otherwise PAUSE keeps waiting.
                    state = State.PAUSE;
                    stateTimer = baseDelay;
                }
                break;
        }
        return moveCount;
    }

    // direction from the first slot to the second, -1 if they are not neighbours
    private int findSwapDirection() {
        // Tests in the order gridX plus one, gridY minus one, gridX minus one, gridY plus one,
        // comparing one coordinate per test; for example first at (4,1) and second at (3,1) fail
        // the first two tests and give 2.
        return secondPiece.gridX == firstPiece.gridX + 1 ? 0 :
                secondPiece.gridY == firstPiece.gridY-1 ? 1 :
                        secondPiece.gridX == firstPiece.gridX - 1 ? 2 :
                                secondPiece.gridY == firstPiece.gridY + 1 ? 3 :
                                        -1; // error!
    }

}
