package com.almelin.freebeez.platform;

import java.util.List;

/**
 * Platform that does nothing: every query reports false or an empty user id, and rewarded ads are
 * never shown.
 */
public class NullPlatform extends Platform {

	@Override
	public void showDialog(final Runnable callback, final Runnable errorCallback, final Runnable onShow) {}
	
	public boolean showRewardedAd(final int gold, final int callbackId, final Runnable finisher) {
		return false;
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}
	
	@Override
	public void sendInvites(List<String> userIds) {
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public void shareLevel(String message, Episode level, Runnable callback) {}

	@Override
	public String getUserId() {
		return "";
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

}
