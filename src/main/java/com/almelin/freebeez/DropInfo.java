package com.almelin.freebeez;

/**
 * One drop piece of a PIECE_DROP level, a plain field holder like ZInfo: where it starts, the side
 * it heads for and how far it has got.
 */
public class DropInfo {
	public int dropType;
	public int direction;
	public int gridX;
	public int gridY;
	public boolean locked;
	public boolean active;
	public boolean ready;
	public boolean consumed;
	public boolean exited;
	public boolean showsBee;
}
