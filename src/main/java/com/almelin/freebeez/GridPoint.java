package com.almelin.freebeez;

/**
 * A public, mutable grid position. The two-argument constructor takes col before row, matching x
 * before y.
 */
public class GridPoint {
    /**
     * The x-coordinate.
     */
    public int col;

    /**
     * The y-coordinate.
     */
    public int row;

    /**
     * Creates the point at location (0, 0).
     */
    public GridPoint () {
    	col = 0;
    	row = 0;
    }
    
    /**
     * Creates the point at the specified location.
     * @param col The x coordinate.
     * @param row The y coordinate.
     */
    public GridPoint (int col, int row) {
    	this.col = col;
    	this.row = row;
    }
	
}
