package com.almelin.freebeez.base;

/**
 * Callback pair for being shown or hidden; subclasses implement both.
 */
public abstract class VisibilityListener {
	public abstract void onShow();

	public abstract void onHide();
}
