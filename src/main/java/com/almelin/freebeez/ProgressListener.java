/*
 * Callback that Progress runs on each registered listener during syncWithCloud.
 */
package com.almelin.freebeez;

public interface ProgressListener {
	public void onProgressChanged();
}
