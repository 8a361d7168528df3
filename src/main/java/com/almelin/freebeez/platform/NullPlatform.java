package com.almelin.freebeez.platform;

import java.util.List;

/**
 * Platform that does nothing: every query reports false or an empty user id, and no invites are
 * loaded.
 */
public class NullPlatform extends Platform {

	@Override
	public void login(final Runnable callback, final Runnable errorCallback, final Runnable onShow) {}
	
	public boolean inviteFriends(final int limit, final int offset, final Runnable onLoaded) {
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
	public boolean areInvitesSent() {
		return false;
	}

	@Override
	public void loadPicture(String url, Episode friend, Runnable callback) {}

	@Override
	public String getUserId() {
		return "";
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

}
