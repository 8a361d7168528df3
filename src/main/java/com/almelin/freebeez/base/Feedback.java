package com.almelin.freebeez.base;

/**
 * The two feedback actions, the feedback mail and the store's rating page; subclasses implement both.
 */
public abstract class Feedback {
	public abstract void openFeedbackForm();

	public abstract void openStoreRating();
}
