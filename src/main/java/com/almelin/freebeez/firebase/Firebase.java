package com.almelin.freebeez.firebase;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;

import java.util.List;
import java.util.Map;

public abstract class Firebase {

	public enum CrashLogLevel {
		DEBUG, INFO, ERROR
	}
	
	public enum LoginType {
		GOOGLE_PLAY_GAMES, IOS_GAME_CENTER, FACEBOOK, NO_LOGIN
	}
	
	public enum SignInResult {
		SUCCEEDED, FAILED, DECLINED
	}
	
	public enum EventParam {
		BEES_FREED, BEES_TOTAL, CURRENCY, DEV_MODE, DEVICE, ENJOYING_GAME,
		EPISODE, FEEDBACK_GIVEN, FRAME_RATE, INSTALL_ID, LEVEL, LEVEL_CLEARED,
		MOVES_ALLOWED, MOVES_MADE, ORIENT_CHANGES, PIECE_REPLACEMENTS,
		PLATFORM, PLAY_TIME, PRICE, QUANTITY, VALUE, VIRTUAL_CURRENCY_NAME, SCORE, SCORE_PREBONUS,
		STARS, TILT_MODE, VERSION, USER
	}
	
	public enum EventEnum {
		APP_OPEN, DEMO, DEMO_SKIP, ECOMMERCE_PURCHASE, FEEDBACK_COMPLETED,
		FEEDBACK_REQUESTED, INV_CMP, INV_SENT, LEVEL_CLEARED,
		LEVEL_COMPLETED, LEVEL_FAILED, LEVEL_STARTED, LOGIN, LOGOUT
	}
	
	/**
	 * Never set in this class; isSignedIn returns whatever subclasses store here.
	 */
	protected boolean signedIn = false;
	
	/**
	 * Signs in on a background thread and records whether the user declined.
	 * 
	 * @param callback - if not null, posted to the application thread once sign-in is complete
	 * @param interactive - passed on to {@link #signInSync(boolean)}
	 */
	public void signInAsync(final Runnable callback, final boolean interactive) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				// This body runs on the new thread, not the application thread; only callback is
				// handed back through Gdx.app.postRunnable.
				final SignInResult result = signInSync(interactive);
				
				switch(result) {
				// A failed sign-in leaves hasDeclinedLogin untouched, so the previously saved
				// choice is kept.
				case FAILED:
					
					break;
				case SUCCEEDED:
					// The decline flag is cleared and saved before onSignedIn runs.
					Settings.hasDeclinedLogin = false;
					Settings.save();
					onSignedIn();
					break;
				case DECLINED:
					Settings.hasDeclinedLogin = true;
					Settings.save();
					break;
				
				}
				
				//sync saved data
				Progress.syncWithCloud();

				// Cloud sync has already run for every result, including FAILED and DECLINED, so
				// callback is posted only after it returns.
				if (callback != null) Gdx.app.postRunnable(callback);
				
			}
		})).start();
	}
	
	/**
	 * Platform-specific sign-in, called from a background thread by signInAsync.
	 * 
	 * @return SignInResult - describes result of log-in
	 */
	protected abstract SignInResult signInSync(final boolean interactive);
	
	public boolean isSignedIn() {
		return signedIn;
	}
	
	public abstract Progress loadProgress();

	public abstract boolean loadInvites(final List<Map<String, Object>> data);
	
	//analytics
	public abstract void logEventName(final String eventName);
	
	public abstract void logEvent(final String eventName, final Map<String, Object> params);

	public abstract void logCrash(final CrashLogLevel level, final String entry);
	
	public abstract void fetchServerTime(final Runnable onSuccess, final Runnable onFailed);

	public abstract void logEvent(final Firebase.EventEnum eventType, final Map<Firebase.EventParam, Object> params);
	
	public void logLevelResult(final int level, final boolean cleared) {
		// Zero-padded to four digits: level 7 gives "lev0007clear" or "lev0007fail". Levels above
		// 9999 add digits, and -7 gives "lev-007".
		logEventName("lev" + String.format("%04d", level) + (cleared? "clear": "fail"));
	}
	
	public abstract String getUserId();

	/** No login error text is kept here; null lets the caller show its own hint. */
	public String getLastErrorMessage() { return null; }
	
	protected abstract void onSignedIn();
	
	public abstract LoginType getLoginType();
	
	public abstract void completeInvites();
	
	public abstract boolean isAvailable();

	public abstract boolean saveProgress();

	public abstract void signOut(final Runnable completer);
	
	public abstract long getServerTime();

	public abstract boolean hasProfile();

	public abstract boolean isLoggedIn();

}
