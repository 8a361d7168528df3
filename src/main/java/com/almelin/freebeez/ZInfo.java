package com.almelin.freebeez;

/**
 * One Z piece a level places, a plain field holder; new instances start with zeros and false.
 */
public class ZInfo {
	public int colorIndex;
	public boolean locked;
	public int gridX;
	public int gridY;
}
