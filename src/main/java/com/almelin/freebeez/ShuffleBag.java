/*
 * Tracks four flags for an owning Slot, all set at construction; takeNext clears them one at a
 * time until isEmpty reports none left. The Random and order array are static and shared by every
 * instance.
 */
package com.almelin.freebeez;

import java.util.Random;

public class ShuffleBag {

	private static final Random random = new Random();
	
	boolean flags[] = new boolean[4];
	Slot owner;
	
	private static int[] order = {0, 1, 2, 3};
	
	ShuffleBag(Slot owner) {
		this.owner = owner;
		flags[0] = true;
		flags[1] = true;
		flags[2] = true;
		flags[3] = true;
	}
	
	public boolean isEmpty() {
		return !flags[0] && !flags[1] && !flags[2] && !flags[3];
	}
	
	/**
	 * Clears the lowest-index flag still set, so a fifth call changes nothing.
	 */
	public void takeNext() {
		shuffle();
        for (int i = 0; i <= 3; i++) {
        	if (flags[i]) {
        		flags[i] = false;
        		break;
        	}
        }		
	}
		
    // Fisher-Yates shuffle of the shared order array.
    private static void shuffle()
    {
        for (int i = 4; i > 1; i--)
        {
            int pos = random.nextInt(i);
            int tmp = order[i - 1];
            order[i - 1] = order[pos];
            order[pos] = tmp;
        }
    }	

}
