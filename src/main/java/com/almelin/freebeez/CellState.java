/*
 * Per-cell flags tied to an owning Slot; active starts equal to horizontal and triggered starts
 * false.
 */
package com.almelin.freebeez;

public class CellState {
    public boolean triggered = false;
    
    public Slot owner;
    public boolean horizontal;
    public boolean vertical;
    
    public boolean active;

    public CellState(Slot owner, boolean horizontal, boolean vertical) {
    	this.owner = owner;
    	this.horizontal = horizontal;
    	this.vertical = vertical;
    	this.active = horizontal;
    }
}
