package com.almelin.freebeez.platform;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.config.Globals;

import java.util.List;

public abstract class Platform {

	protected int retryLimit = 3;

	public abstract void sendInvites(final List<String> userIds);
	public void a(final List<String> userIds) { sendInvites(userIds); }
	public abstract boolean showRewardedAd(final int gold, final int callbackId, final Runnable finisher);
	public void inviteFriends(final int limit, final int offset, final Runnable onLoaded) { showRewardedAd(limit, offset, onLoaded); }
	public abstract boolean isConnected();
	public boolean areInvitesSent() { return isConnected(); }
	public abstract boolean isLoggedIn();
	public abstract String getUserId();
	
	public abstract void shareLevel(String message, Episode level, Runnable callback);
	public void a(String message, Episode level, Runnable callback) { shareLevel(message, level, callback); }
	
	public abstract void showDialog(final Runnable callback, final Runnable errorCallback, final Runnable onShow);
	public void login(final Runnable callback, final Runnable errorCallback, final Runnable onShow) { showDialog(callback, errorCallback, onShow); }
	public void loginWithFacebook(final Runnable callback, final Runnable errorCallback, final Runnable onShow) { showDialog(callback, errorCallback, onShow); }
	
	/**
	 * Grants the one-time coin bonus for logging into Facebook.
	 * 
	 * @return true if the bonus was granted by this call
	 */
	public boolean receivedLoginReward() {
		// The flag is set and saved right after the coins are requested, so any later call returns
		// false and the bonus is granted only once.
		if (!Settings.hasLoggedIntoFB) {
			Globals.config.addCoins(10, new Runnable() {
				@Override
				public void run() {
					Gdx.app.a("Free Beez", "Added 10 coins for logging into Facebook.");
				}
			});
			Settings.hasLoggedIntoFB = true;
			Settings.save();
			return true;
		}
		return false;
	}

	/**
	 * Defaults to true; NullPlatform overrides it to report false.
	 */
	public boolean isAvailable() {
		return true;
	}

	public boolean isSocialEnabled() { return isAvailable(); }
}
