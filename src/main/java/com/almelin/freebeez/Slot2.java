package com.almelin.freebeez;

/**
 * This is a plain field holder; new instances start with zeros and false.
 */
public class Slot2 {
	public int weight;
	public boolean locked;
	public int minIndex;
	public int maxIndex;
}
