/*
 * Defines one scripted tutorial move that Demo drives frame by frame through update. A SWAP step
 * looks up its board cells, pulses the first piece and any extra cells, and asks the World to swap
 * once the first pulse timeline ends. It then waits for the world to enter SWAPPING and return to
 * WAITING. A ROTATE step presses the button at buttonIndex, releases it after 0.8 s while adding
 * to the demo's score, and finishes once the world is waiting.
 */
package com.almelin.freebeez.tutorial;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.World;

public class DemoStep {
    
    /**
     * Chosen by constructor: the four-coordinate form makes SWAP and the single-int form makes
     * ROTATE.
     */
    public enum Type {
        SWAP,
        ROTATE
    }
    public Type type;
    
    /**
     * Row/column pairs of extra cells to pulse, read two at a time in prepareCells.
     */
    int[] extraPairs;
    private int fromRow;
    private int toRow;
    private int fromCol;
    private int toCol;
    
    /**
     * HIGHLIGHTING has no case in update; the step idles there until the tween callback moves it
     * to COMMANDED.
     */
    enum SwapState {
        BEFORE_START,
        HIGHLIGHTING,
        COMMANDED,
        RUNNING
    }
    
    enum RotateState {
        BEFORE_START,
        PRESSED,
        RELEASED
    }
    
    /**
     * Index of the button in rootTable that a rotate step presses; 0, 1 and 2 add 3, 2 and 1 to
     * the score.
     */
    public int buttonIndex;
    
    SwapState swapState;
    RotateState rotateState;
    
    /**
     * Seconds left before the pressed button is released.
     */
    private float pressTimer;
    
    Slot fromCell;
    Slot toCell;
    Array<Slot> cells;
    /**
     * Neighbour index from fromCell to toCell, passed to World.trySwap.
     */
    private int swapIndex;
    
    
    /**
     * Arguments are row then column for the source and target, followed by optional extra
     * row/column pairs; an odd count of extras would make prepareCells read past the array.
     */
    public DemoStep (int fromRow, int fromCol, int toRow, int toCol, int... extraPairs) {
        this.type = Type.SWAP;
        
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        
        this.extraPairs = extraPairs;
        
        this.swapState = SwapState.BEFORE_START;
        this.cells = new Array<Slot>(extraPairs.length/2);
    }
    
    /**
     * Rotate steps leave the swap fields unset.
     */
    public DemoStep (int buttonIndex) {
        type = Type.ROTATE;
        this.buttonIndex = buttonIndex;
        rotateState = RotateState.BEFORE_START;
    }
    
    /**
     * Reads Slot.grid on first update rather than in the constructor, so the grid must exist by
     * the time the step runs.
     */
    private void prepareCells () {
        
        fromCell = Slot.grid[fromRow][fromCol];
        toCell = Slot.grid[toRow][toCol];
        
        if (fromCell.neighbour(0) == toCell) {
            swapIndex = 0;
        } else if (fromCell.neighbour(1) == toCell) {
            swapIndex = 1;
        } else if (fromCell.neighbour(2) == toCell) {
            swapIndex = 2;
        } else {
            // Falls back to 3 when neighbours 0 to 2 do not match, without checking neighbour(3).
            swapIndex = 3;
        }
        
        // Clears cells first so that a replayed step does not keep cells from an earlier run;
        // fromCell is always at index 0.
        cells.d();
        cells.a(fromCell);

        for (int i = 0; i < extraPairs.length; i+=2) {
            cells.a(Slot.grid[extraPairs[i]][extraPairs[i+1]]);
        }
    }
    
    /**
     * Returns true only on the frame the move is complete. SWAP needs BEFORE_START, HIGHLIGHTING,
     * COMMANDED and RUNNING in turn, while ROTATE goes BEFORE_START, PRESSED and RELEASED.
     */
    boolean update (float delta, final Demo demo, final World world, final Table rootTable) {
        boolean done = false;
        if (type == Type.SWAP) {
            switch (swapState) {
                case BEFORE_START: {
                        prepareCells();
                        // pulse the first piece, then issue the swap
                        Piece firstPiece = cells.a(0).piece;
                        // Only this first-piece timeline carries the callback, so the swap is
                        // issued after its pulse ends; the extra-cell timelines below use the same
                        // values without a callback.
                        Timeline.p()
								.a(Tween.a(firstPiece, 
										7, 0.4f).a(1.6f,1.6f))
								.d(1.2f)
                                .a(Tween.a(firstPiece, 
										7, 0.4f).a(1f,1f))
								.a(new TweenCallback() {
                                                
                                    // Runs later from world.tweenManager, which is why it sets
                                    // swapState itself instead of update doing it.
                                    @Override public void a(int type, BaseTween<?> source) {
                                        world.trySwap(fromCell, toCell, swapIndex);
                                        swapState = SwapState.COMMANDED;
                                    }
                            
                                })
                    .a(world.tweenManager);

                        for (int i = 1; i < cells.b; i++) {
                            Piece piece = cells.a(i).piece;
                            Timeline.p()
									.a(Tween.a(piece, 
											7, 0.4f).a(1.6f,1.6f))
								    .d(1.2f)
                                    .a(Tween.a(piece, 
											7, 0.4f).a(1f,1f))
								    .a(world.tweenManager);
                        }
                        // Set right after the timelines start, so the callback's COMMANDED always
                        // overwrites it later.
                        swapState = SwapState.HIGHLIGHTING;     
                    }
					break;
                    
                case COMMANDED:
                    // Waiting for SWAPPING confirms that trySwap took effect before waiting for
                    // the board to settle.
                    if (world.state == World.State.SWAPPING) {
                        swapState = SwapState.RUNNING;
                    }
                    break;
                    
                case RUNNING:
                    if (world.state == World.State.WAITING) {
                        // Reset to BEFORE_START so the same step can run again from the beginning.
                        swapState = SwapState.BEFORE_START;
                        done = true;
                    }
                    break;
            }
        } else {
            switch (rotateState) {
                case BEFORE_START:
                    ((com.badlogic.gdx.scenes.scene2d.ui.Button) rootTable.A().a(buttonIndex)).H().a(null, 1f, 1f, 0, 0);
                    rotateState = RotateState.PRESSED;
                    // The button stays pressed for 0.8 s, counted down by frame delta.
                    pressTimer = 0.8f;
                    break;
                case PRESSED: {
                    pressTimer -= delta;
					// On release, an InputEvent tied to the button is passed in, the click sound
					// plays, and the score bonus is applied in the same frame.
					if (pressTimer <= 0) {
                        com.badlogic.gdx.scenes.scene2d.ui.Button button = (com.badlogic.gdx.scenes.scene2d.ui.Button) rootTable.A().a(buttonIndex);
                        InputEvent endEvent = new InputEvent();
                        endEvent.b(button);
                        button.H().b(endEvent, 1f, 1f, 0, 0);
                        Sounds.SoundEnum.BUTTON_CLICK.playFull();

                        // Other button indices release without changing the score.
                        switch (buttonIndex) {
                            case 0: demo.score += 3; break;
                            case 1: demo.score += 2; break;
                            case 2: demo.score += 1; break;
                        }

                        rotateState = RotateState.RELEASED;
                    }
                }
				break;

                case RELEASED:
                    // Waits for the world to settle after the button's action before reporting the
                    // step done.
                    if (world.state == World.State.WAITING) {
                        done = true;
                    }
                    break;
            }
        }
        return done;
    }
}
