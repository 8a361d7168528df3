package com.almelin.freebeez;

import java.util.Random;

/**
 * A deck of the four directions; cards are removed until it is empty.
 */
public class DirectionDeck {

    /**
     * The random source and the shuffle order are shared by all decks. Every draw reshuffles the
     * whole order.
     */
    private static final Random random = new Random();
    private static int[] shuffleOrder = new int[] {0, 1, 2, 3};
    
    private boolean available[] = new boolean[4];
    /**
     * Not written by this class.
     */
    boolean drained;
    Slot slot;
    
    public DirectionDeck(Slot slot) {
        this.slot = slot;
        available[0] = true;
        available[1] = true;
        available[2] = true;
        available[3] = true;
        drained = false;
    }
    
    public boolean isEmpty() {
        return !(available[0] || 
                available[1] || 
                available[2] || 
                available[3]);
    }
    
    public boolean isAvailable(int direction) {
        return available[direction];
    }
    
    /**
     * @return if the chosen direction emptied this deck
     */
    public boolean drawDirection() {
        // Taking the first available card from a fresh uniform shuffle picks any remaining card
        // with equal chance. Returns true only on the draw that empties the deck, and false once
        // it is already empty.
        boolean result = false;
        
        if (!isEmpty()) {
            shuffleDirections();
            
            // drain one card, in shuffled order
            for (int i = 0; i <= 3; i++) {
                int direction = shuffleOrder[i];
                if (available[direction] == true) {
                    available[direction] = false;
                    break;
                }
            }
            
            result = isEmpty();
        }
        
        return result;
    }
    
    /**
     * @return if the chosen direction depleted this deck
     */
    public boolean removeDirection(int direction) {
        // Removing a card that is already gone returns false unless the deck just became empty.
        // The direction must be 0 to 3.
        boolean result = false;
        if (!isEmpty()) {
            available[direction] = false;
            result = isEmpty();
        }
        return result;
    }
    
    /**
     * Fisher-Yates shuffle of the shared direction order.
     */
    private static void shuffleDirections() {
        // r ranges over 0..i-1 as i goes from 4 down to 2, which gives each of the 24 orders equal
        // chance.
        for (int i = 4; i > 1; i--) {
            int r = random.nextInt(i);
            int t = shuffleOrder[i - 1];
            shuffleOrder[i - 1] = shuffleOrder[r];
            shuffleOrder[r] = t;
        }
    }
}
