/*
 * Replays scripted tutorial moves on the board for levels 2, 3, 4, 7 and 8. The constructor picks
 * a layout by level number, filling placements and placementGroups through PieceSpawn and queuing
 * an ordered list of DemoStep objects. The caller then invokes nextDirection once per frame with
 * the frame delta, the World, the running score and the table of on-screen buttons. nextDirection
 * alternates between a short pause and running the current step until that step reports it is
 * done. Score changes made by a step come back to the caller as the method's return value.
 */
package com.almelin.freebeez.tutorial;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.PieceSpawn;
import com.almelin.freebeez.World;

public class Demo {
    
    /**
     * Two-phase cycle per step: PAUSE waits out stepDelay and for the world to be idle, and
     * RUNNING feeds frames to the current DemoStep.
     */
    enum State {
        PAUSE,
        RUNNING,
    }
    State state;
    /**
     * Index into steps of the step that will run next, advanced only when a step finishes.
     */
    int stepIndex;
    
 	/**
 	 * Board layout for the demo, filled by PieceSpawn.spawnLine in the constructor.
 	 */
 	public Array<PieceSpawn> placements;
 	/**
 	 * Grouped spawn data, filled by PieceSpawn.spawnGroup in the constructor.
 	 */
 	public Array<com.badlogic.gdx.utils.Array<PieceSpawn>> placementGroups;
 	/**
 	 * Scripted moves in play order; only assigned for the levels handled in the constructor's
 	 * switch.
 	 */
 	public Array<DemoStep> steps;

 	World world;
    /**
     * Seconds left in the current pause, counted down by frame delta in nextDirection.
     */
    float pauseTimer;
    /**
     * Pause in seconds before each step, including the first one, since the constructor also
     * starts pauseTimer at this value.
     */
    private final float stepDelay = 0.7f;
    /**
     * Working copy of the caller's score: nextDirection overwrites it on every call, and rotate
     * steps add to it through their Demo reference.
     */
    int score;    
	    
	    
 	/**
 	 * Starts in PAUSE at step 0, so the first step begins only after stepDelay has passed and the
 	 * world is waiting. A level outside 2, 3, 4, 7 and 8 leaves placements and placementGroups
 	 * empty and steps unassigned.
 	 */
 	public Demo (int level, World world) {
        this.world = world;
        state = State.PAUSE;
        stepIndex = 0;
        pauseTimer = stepDelay;
        
        this.placements = new Array<PieceSpawn>();
        this.placementGroups = new Array<com.badlogic.gdx.utils.Array<PieceSpawn>>();
        
        // Each case builds one level's board and script; the level numbers here match the ones
        // isDemoLevel reports as demo levels.
        switch (level) {
            case 2: {
                    
                // Ordered array with initial capacity 5, which matches the five steps added below;
                // the capacity is only a starting size.
                steps = new Array<DemoStep>(true, 5);
                
                // Each call passes two ints and a list of piece values to PieceSpawn.spawnLine,
                // which writes its results into placements.
                PieceSpawn.spawnLine(placements, 1,1, new int[]{0,0,3,1,1,3,5});
                PieceSpawn.spawnLine(placements, 0,2, new int[]{3,0,1,3,1,5,0,1,5});
                PieceSpawn.spawnLine(placements, 0,3, new int[]{1,5,3,1,0,3,0,5,0});
                PieceSpawn.spawnLine(placements, 1,4, new int[]{5,2,2,3,0,5,3,3});
                
                PieceSpawn.spawnLine(placements, 0,5, new int[]{5,0,3,0,5,3,3,2,1});
                PieceSpawn.spawnLine(placements, 0,6, new int[]{0,2,2,0,5,5,3,5,0});
				PieceSpawn.spawnLine(placements, 1,7, new int[]{5,3,3,0,1,2,0});
                
                // Each call passes three ints and a list of piece values to PieceSpawn.spawnGroup,
                // which writes its results into placementGroups.
                PieceSpawn.spawnGroup(placementGroups, 2,1,1, new int[]{2,5,5});
                PieceSpawn.spawnGroup(placementGroups, 2,0,2, new int[]{5,1,0,1,3});
                PieceSpawn.spawnGroup(placementGroups, 2,0,3, new int[]{2,5,0,1,0,5,5,0,1,0,5,2,3});
                PieceSpawn.spawnGroup(placementGroups, 2,0,5, new int[]{3,1,0,0,0,2,3,0,3,2,1,5,3});
                PieceSpawn.spawnGroup(placementGroups, 2,0,6, new int[]{3,3,1,0,1,2});
				PieceSpawn.spawnGroup(placementGroups, 2,1,7, new int[]{2,0});

				// Single-argument DemoStep is a rotate step: it presses button 1, which adds 2 to
				// the score when released.
				steps.a(new DemoStep(1));
				// Four-or-more-argument DemoStep is a swap from row 4, col 4 to row 5, col 4; the
				// trailing pairs (5,3) and (5,5) are extra cells that pulse with the first piece
				// but are not swapped.
				steps.a(new DemoStep(4,4, 5,4, 5,3, 5,5));
				steps.a(new DemoStep(4,5, 5,5, 5,4, 5,3));

				steps.a(new DemoStep(7,4, 6,4, 6,6, 6,5));
				steps.a(new DemoStep(7,5, 7,4, 6,4, 5,4));
            }
            break;

            case 3: {
                
                steps = new Array<DemoStep>(true, 6);
                
                PieceSpawn.spawnLine(placements, 0,0, new int[]{0,4,3,0,5,0,3,3,5});
                PieceSpawn.spawnLine(placements, 1,1, new int[]{3,0,0,1,4,1,3});
                PieceSpawn.spawnLine(placements, 1,2, new int[]{0,5,3,5,5,0,1});
                PieceSpawn.spawnLine(placements, 1,3, new int[]{0,5,1,3,0,4,3});
                
                PieceSpawn.spawnLine(placements, 1,4, new int[]{3,4,5});
                PieceSpawn.spawnLine(placements, 5,4, new int[]{4,1,0});
                PieceSpawn.spawnLine(placements, 1,5, new int[]{0,0,3,5,1,5,3});
                PieceSpawn.spawnLine(placements, 1,6, new int[]{0,3,4,0,5,0,1});
                
                PieceSpawn.spawnLine(placements, 1,7, new int[]{5,1,5,1,5,4,0});
                PieceSpawn.spawnLine(placements, 0,8, new int[]{4,5,3,5,5,0,1,1,5});
                
                PieceSpawn.spawnGroup(placementGroups, 3,0,8, new int[]{5});
                PieceSpawn.spawnGroup(placementGroups, 3,1,8, new int[]{1,4,4});
                PieceSpawn.spawnGroup(placementGroups, 3,2,8, new int[]{3,0,5,4,3,4,1,4});
                PieceSpawn.spawnGroup(placementGroups, 3,3,8, new int[]{1,3,4,4,3,0,0,5,4,0,0,3,1,3,1,1,5,5,0,3,3});
                PieceSpawn.spawnGroup(placementGroups, 3,4,8, new int[]{5,0,0,1,5,3,4,0,3,5,3,4});
                PieceSpawn.spawnGroup(placementGroups, 3,5,8, new int[]{5,4,4,1,4,0,1,1,4,1,1,3,0,5,3,4,3,4,1,3,4,3});
                PieceSpawn.spawnGroup(placementGroups, 3,6,8, new int[]{1,3,5,4,5});
                PieceSpawn.spawnGroup(placementGroups, 3,7,8, new int[]{3,0});
                
                // Level 3 opens with button 0, the rotate that adds 3 to the score.
                steps.a(new DemoStep(0));
                steps.a(new DemoStep(2,2, 3,2, 4,2, 5,2));
                
                steps.a(new DemoStep(1,2, 1,1, 2,1, 3,1));
                steps.a(new DemoStep(6,1, 5,1, 4,1, 3,1));
                steps.a(new DemoStep(4,1, 3,1, 2,1, 1,1));
                steps.a(new DemoStep(4,3, 4,2, 4,1, 4,0));
            }
            break;

            case 4: {
                
                steps = new Array<DemoStep>(true, 7);
                
                PieceSpawn.spawnLine(placements, 2,0, new int[]{0,1,4,2,2,5,2});
                PieceSpawn.spawnLine(placements, 2,1, new int[]{2,4,0,2,1,5,4});
                PieceSpawn.spawnLine(placements, 0,2, new int[]{4,4,0,1,2,4,0,1,0});
                PieceSpawn.spawnLine(placements, 0,3, new int[]{0,1,2,4,5,5,2,0,2});
                
                PieceSpawn.spawnLine(placements, 0,4, new int[]{0,2,4,2,5,2,0,1,5});
                PieceSpawn.spawnLine(placements, 0,5, new int[]{4,5,1,4,0,4,5,2,4});
                PieceSpawn.spawnLine(placements, 0,6, new int[]{4,4,0,0,2,5,5,1,5});
                PieceSpawn.spawnLine(placements, 0,7, new int[]{2});
                
                PieceSpawn.spawnLine(placements, 2,7, new int[]{4,2,5,2,2});
                PieceSpawn.spawnLine(placements, 0,8, new int[]{4,5,1,0,0,5,1});
                
                PieceSpawn.spawnGroup(placementGroups, 3,0,8, new int[]{2,0,4});
                PieceSpawn.spawnGroup(placementGroups, 3,2,8, new int[]{1,5,2,4,5,1,1,2,4});
                PieceSpawn.spawnGroup(placementGroups, 3,3,8, new int[]{0,0,1,4,5,5,4});
                PieceSpawn.spawnGroup(placementGroups, 3,4,8, new int[]{5,5,2,2});
                PieceSpawn.spawnGroup(placementGroups, 3,5,8, new int[]{0,4});
                PieceSpawn.spawnGroup(placementGroups, 3,6,8, new int[]{5});
                
                PieceSpawn.spawnGroup(placementGroups, 2,2,0, new int[]{5});
                PieceSpawn.spawnGroup(placementGroups, 2,2,1, new int[]{1});
                PieceSpawn.spawnGroup(placementGroups, 2,0,2, new int[]{2,1});
                PieceSpawn.spawnGroup(placementGroups, 2,0,3, new int[]{2});
                PieceSpawn.spawnGroup(placementGroups, 2,0,4, new int[]{4,2,2,0,1});
                
                // Level 4 uses button 0 twice, here and after three swaps below, so the score
                // grows by 3 at each of the two points.
                steps.a(new DemoStep(0));
                steps.a(new DemoStep(2,7, 2,6, 1,6, 0,6));
                steps.a(new DemoStep(2,3, 2,4, 1,4, 3,4));
                steps.a(new DemoStep(2,3, 2,2, 1,2, 0,2));
                steps.a(new DemoStep(0));
                steps.a(new DemoStep(7,3, 6,3, 6,2, 6,4));
                steps.a(new DemoStep(5,5, 5,4, 4,4, 3,4));
            }
            break;
            
            case 7: {
                    
                // Initial capacity 8, although this level queues twelve steps; the array grows as
                // steps are added.
                steps = new Array<DemoStep>(true, 8);
                
                // Replaces the arrays created before the switch, so only the spawn calls below
                // fill this level's layout.
                this.placements = new Array<PieceSpawn>();
                this.placementGroups = new Array<com.badlogic.gdx.utils.Array<PieceSpawn>>();
                
                PieceSpawn.spawnLine(placements, 0,0, new int[]{3,2,0,3,1,0,2,0});
                PieceSpawn.spawnLine(placements, 0,1, new int[]{1});
                PieceSpawn.spawnLine(placements, 2,1, new int[]{0,4,2,3,1,1,0});
                PieceSpawn.spawnLine(placements, 0,2, new int[]{1,0});
                PieceSpawn.spawnLine(placements, 3,2, new int[]{3,3,1,0,2,1});
                PieceSpawn.spawnLine(placements, 0,3, new int[]{4,0,1});
                PieceSpawn.spawnLine(placements, 4,3, new int[]{2,2,3,3,2});
                PieceSpawn.spawnLine(placements, 0,4, new int[]{2,4,3,1,1,2,3,2,4});
                PieceSpawn.spawnLine(placements, 0,5, new int[]{3,4,2,0,2,3,2,4,0});
                PieceSpawn.spawnLine(placements, 0,6, new int[]{1,2,0,4,3,2,3,1,1});
                PieceSpawn.spawnLine(placements, 0,7, new int[]{0,4,3,3,1,1,4,4,3});
                PieceSpawn.spawnLine(placements, 1,8, new int[]{1,1,3,2,3,1,3,4});
                
                PieceSpawn.spawnGroup(placementGroups, 1,0,0, new int[]{2});
                PieceSpawn.spawnGroup(placementGroups, 1,2,0, new int[]{0});
                PieceSpawn.spawnGroup(placementGroups, 1,3,0, new int[]{3,0});
                PieceSpawn.spawnGroup(placementGroups, 1,4,0, new int[]{2,4});
                PieceSpawn.spawnGroup(placementGroups, 1,5,0, new int[]{1,3,1});
                PieceSpawn.spawnGroup(placementGroups, 1,6,0, new int[]{0,0});
                PieceSpawn.spawnGroup(placementGroups, 1,7,0, new int[]{2,1});

                PieceSpawn.spawnGroup(placementGroups, 2,0,7, new int[]{3});
                PieceSpawn.spawnGroup(placementGroups, 2,0,6, new int[]{3,0,0});
                PieceSpawn.spawnGroup(placementGroups, 2,0,5, new int[]{0,1,2,3,1,0,3});
                PieceSpawn.spawnGroup(placementGroups, 2,0,4, new int[]{1,1,2});
                PieceSpawn.spawnGroup(placementGroups, 2,0,3, new int[]{0,1,4,3});
                PieceSpawn.spawnGroup(placementGroups, 2,0,2, new int[]{4,4,4});
                PieceSpawn.spawnGroup(placementGroups, 2,0,0, new int[]{4,1,2,3,3,3,3});
                
                // Button 2 adds 1 to the score; this level mixes three rotate steps among nine
                // swaps.
                steps.a(new DemoStep(2));
                steps.a(new DemoStep(1,7, 1,6, 1,5, 1,4));
                steps.a(new DemoStep(3,5, 3,6, 2,6, 1,6));
                
                steps.a(new DemoStep(2));
                steps.a(new DemoStep(6,6, 6,5, 6,4, 6,3));
                steps.a(new DemoStep(6,4, 5,4, 5,5, 5,6));
                steps.a(new DemoStep(5,6, 5,5, 6,5, 4,5));
                
                steps.a(new DemoStep(8,2, 8,1, 7,1, 6,1));
                steps.a(new DemoStep(0));
                steps.a(new DemoStep(6,3, 6,4, 5,4, 7,4));
                steps.a(new DemoStep(6,5, 6,4, 5,4, 7,4));
                steps.a(new DemoStep(6,8, 6,7, 5,7, 4,7));
            }
            break;
            
            case 8: {
                    
                // Capacity 8 matches the eight steps queued for this level.
                steps = new Array<DemoStep>(true, 8);
                
                this.placements = new Array<PieceSpawn>();
                this.placementGroups = new Array<com.badlogic.gdx.utils.Array<PieceSpawn>>();
                
                PieceSpawn.spawnLine(placements, 0,0, new int[]{3,2,1,2,0,2,4,1});
                PieceSpawn.spawnLine(placements, 0,1, new int[]{0,3,3,2,2,3,1,4,0});
                PieceSpawn.spawnLine(placements, 0,2, new int[]{4,1,3,0,3,4,2});
                PieceSpawn.spawnLine(placements, 8,2, new int[]{3});
                
                PieceSpawn.spawnLine(placements, 0,3, new int[]{4,1,0,0,4,0,3,0,4});
                PieceSpawn.spawnLine(placements, 0,4, new int[]{0,4,1,2,0,4,4,3,1});
                PieceSpawn.spawnLine(placements, 0,5, new int[]{2,1,4,4,2,2,0,2,4});
                PieceSpawn.spawnLine(placements, 0,6, new int[]{4,2,3,2,1,3,2,0,0});
                PieceSpawn.spawnLine(placements, 0,7, new int[]{4,4,3,4,3,1,0,1,4});
                PieceSpawn.spawnLine(placements, 0,8, new int[]{3,2,1,0,1,2,3,1});
                
                PieceSpawn.spawnGroup(placementGroups, 0,7,0, new int[]{0});
                PieceSpawn.spawnGroup(placementGroups, 0,8,1, new int[]{3,1,4,4,0});
                PieceSpawn.spawnGroup(placementGroups, 0,8,3, new int[]{3,0,4,1,4,2,2});
                PieceSpawn.spawnGroup(placementGroups, 0,8,4, new int[]{2});
                
                PieceSpawn.spawnGroup(placementGroups, 1,2,0, new int[]{0});
                PieceSpawn.spawnGroup(placementGroups, 1,3,0, new int[]{2,3,3,2});
                PieceSpawn.spawnGroup(placementGroups, 1,4,0, new int[]{2,1,3,4,0});
                PieceSpawn.spawnGroup(placementGroups, 1,5,0, new int[]{4,1,0,1});
                PieceSpawn.spawnGroup(placementGroups, 1,6,0, new int[]{4});

                // Unlike the other levels, level 8 opens with a swap instead of a rotate.
                steps.a(new DemoStep(5,3, 4,3, 3,3, 2,3));
                steps.a(new DemoStep(4,2, 3,2, 3,0, 3,1));
                steps.a(new DemoStep(2));
                steps.a(new DemoStep(3,4, 3,5, 4,5, 5,5));
                steps.a(new DemoStep(5,5, 5,4, 3,4, 4,4));
                steps.a(new DemoStep(4,5, 4,4, 3,4, 5,4));
                
                steps.a(new DemoStep(0));
                steps.a(new DemoStep(1,4, 1,5, 2,5, 3,5));
            }
            break;
        }
    }
    
    
    /**
     * Advances the demo by one frame and returns the possibly increased score. It reads the world
     * passed in, not the world field stored by the constructor. For example, with delta 0.016 the
     * 0.7 s pause lasts 44 frames (0.7 / 0.016 = 43.75), and a step-0 rotate that finishes while
     * score is 10 makes this call return 13.
     */
    public int nextDirection (float delta, World world, int score, Table rootTable) {
        this.score = score;
        switch (state) {
            case PAUSE:
				pauseTimer -= delta;
				// Both conditions are needed: the timer sets the minimum gap, and the WAITING
				// check keeps a new step from starting while the board is still busy.
				if (pauseTimer <= 0 && world.state == World.State.WAITING) {
                    state = State.RUNNING;
                }
				break;
            
            case RUNNING:
                // The same DemoStep object receives every frame until it reports done, since its
                // own state machine carries progress between calls.
                DemoStep currentStep = steps.a(stepIndex);
                // When the step returns true, the demo goes back to PAUSE, the timer is reset to
                // stepDelay, and the next step becomes current.
                if (currentStep.update(delta, this, world, rootTable)) {
                    // Next step
                    state = State.PAUSE;
                    pauseTimer = stepDelay;
                    stepIndex++;
                }
                break;
        }
        // Returns this.score, not the argument, so additions made by a rotate step during this
        // frame are included.
        return this.score;
    }
    
    /**
     * True only for 2, 3, 4, 7 and 8; any other index, including negatives or ones above 8, falls
     * through with false.
     */
    public static boolean isDemoLevel (int levelIndex) {
        boolean result = false;
        switch (levelIndex) {
            case 0: break;
            case 1: break;
            case 2:
            case 3:
            // Cases 2 and 3 fall through to here, so all three share the true result.
            case 4: result = true;
                break;
            case 5: break;
            case 6: break;
            case 7:
            case 8: result = true;
                break;
        }
        return result;
    }
    
    /**
     * Returns false for every index.
     */
    public static boolean isDisabledLevel (int levelIndex) {
        return false;
    }
}
