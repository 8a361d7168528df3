/*
 * Base class for a social login platform. Subclasses provide login, invites, the user id and
 * friend pictures, while this class grants a one-time coin reward. It reports itself available
 * unless a subclass overrides that, as NullPlatform does.
 */
package com.almelin.freebeez.platform;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.config.Globals;

import java.util.List;

public abstract class Platform {

	protected int retryLimit = 3;

	public abstract void sendInvites(final List<String> userIds);
	public abstract boolean inviteFriends(final int limit, final int offset, final Runnable onLoaded);
	public abstract boolean areInvitesSent();
	public abstract boolean isLoggedIn();
	public abstract String getUserId();
	
	public abstract void loadPicture(String url, Episode friend, Runnable callback);
	
	public abstract void login(final Runnable callback, final Runnable errorCallback, final Runnable onShow);
	
	/**
	 * Grants the one-time coin bonus for logging into Facebook.
	 * 
	 * @return true if the bonus was granted by this call
	 */
	public boolean receivedLoginReward() {
		// Settings.hasLoggedIntoFB is set and saved right after addCoins is called, not inside its
		// callback, so a second call returns false even before that callback has run.
		if (!Settings.hasLoggedIntoFB) {
			Globals.coins.addCoins(10, new Runnable() {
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

	public boolean isAvailable() {
		return true;
	}
}
