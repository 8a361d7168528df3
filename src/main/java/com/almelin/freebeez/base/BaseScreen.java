package com.almelin.freebeez.base;

/**
 * Callback pair for being shown or hidden; subclasses implement both.
 */
public abstract class BaseScreen {
	public abstract void onShow();

	public abstract void onHide();

	public void openFeedbackForm() { onShow(); }

	public void openStoreRating() { onHide(); }
}
