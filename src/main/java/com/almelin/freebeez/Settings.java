/*
 * Keeps the game's settings and counters in static fields and mirrors them into a libGDX
 * Preferences store, under the keys of the Setting enum. load must run first, because it opens the
 * store that save and generateInstallId write through. load reads each key with a default, checks
 * the install ID, sets the log level and loads boosters. setDevMode, recordLaunch and
 * markFeedbackRequested change fields and save at once. Every static method is synchronized on the
 * class, so loads and saves do not interleave.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.debug.ScreenCapture;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Settings {
	/**
	 * Each key string is the name a value is stored under. Renaming one makes load fall back to
	 * its default, and the stored value is lost.
	 */
	public enum Setting {
		SOUND_ENABLED("soundEnabled"),
		MUSIC_ENABLED("musicEnabled"),
		TILT_MODE("tiltMode"),
		NUM_OF_LIVES("numOfLives"),
		FAIL_TIME("failTime"),
		DEV_MODE("devMode"),
		VIDEO_CAPTURE_MODE("videoCaptureMode"),
		INSTALL_ID("installID"),
		HAS_PURCHASED("hasPurchased"),
		HAS_DECLINED_LOGIN("hasDeclinedLogin"),
		HAS_LOGGED_INTO_FB("hasLoggedIntoFB"), 
		INVITES_NEED_SAVING("invitesNeedSaving"),
		INVITES_NEED_COMPLETION("invitesNeedCompletion"),
		APP_REQUESTS_NEED_DELETION("appRequestsNeedDeletion"),
		INVITES_COMPLETED("invitesCompleted"),
		PROGRESS_NEEDS_SYNC("progressNeedsSync"),
		GAME_LAUNCHES("gameLaunches"),
		GAME_LAUNCH_DAYS("gameLaunchDays"),
		LAST_GAME_LAUNCH_TIME("lastGameLaunchTime"),
		FEEDBACK_COMPLETED("feedbackCompleted"),
		FEEDBACK_GIVEN("feedbackGiven"),
		ENJOYING_GAME("enjoyingGame"),
		LAST_FEEDBACK_REQUEST_GAME_LAUNCH_COUNT("lastFeedbackRequestGameLaunchCount"),
		STARTER_BOOSTERS_AWARDED("starterBoostersAwarded"),
		FIRST_DAILY_REWARD_TIME("firstDailyRewardTime"),
		LAST_DAILY_REWARD_GIVEN("lastDailyRewardGiven"),
		NUM_OF_COINS("numOfCoins");
		

		public final String key;

		Setting(String key) {
			this.key = key;
		}
	}
	
	private static Preferences prefs;

	/**
	 * When true, load and setDevMode force devMode off whatever is stored.
	 */
	public static boolean releaseBuild = true;

	/**
	 * isValidInstallId rejects this placeholder, so load replaces it with a generated ID.
	 */
	public static String installId = "0123456789";
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean tiltMode = false;
	/**
	 * tiltSupported, analyticsEnabled, tutorialShown and ratingShown, like the menu switches
	 * below, are neither stored by save nor restored by load, so they start from these values on
	 * each run.
	 */
	public static boolean tiltSupported = true;
	public static boolean debugOverlay = false;	// not a persisted setting
	public static boolean analyticsEnabled = true;
	public static int numOfLives = LivesTimer.MAX_LIVES;
	public static long failTime = 0;
	private static boolean devMode = false;
	public static boolean videoCaptureMode = false;
	public static boolean hasPurchased = false;
	public static boolean hasDeclinedLogin = false;
	public static boolean hasLoggedIntoFB = false;
	public static boolean invitesNeedSaving = false;
	public static boolean invitesNeedCompletion = false;
	public static boolean appRequestsNeedDeletion = false;
	public static boolean invitesCompleted = false;
	public static int gameLaunches = 0;
	public static int gameLaunchDays = 0;
	public static long lastGameLaunchTime = 0;
	public static boolean tutorialShown = false;
	public static boolean feedbackCompleted = false;
	public static boolean feedbackGiven = false;
	public static boolean enjoyingGame = false;
	public static int lastFeedbackRequestGameLaunchCount = 0;
	public static boolean starterBoostersAwarded = false;
	public static long firstDailyRewardTime = 0;
	public static int lastDailyRewardGiven = 0;
	public static int numOfCoins = 0;
	public static boolean ratingShown = false;
	// Menu switches, not persisted.
	public static boolean requireLogin = false;
	public static boolean showLogoutButton = true;
	public static boolean autoShowDailyReward = true;
	public static boolean facebookHintShown = false;
	public static boolean facebookLogoutRequested = false;


	/**
	 * If reading fails, fields read before the failure keep their loaded values and the rest keep
	 * their current values. The install ID check, log level and Boosters.loadAll run whether or
	 * not reading succeeded. The result only reports whether reading worked.
	 */
	public synchronized static boolean load() {
		boolean success = true;
		
		try {
			// Create (or get the existing) preferences file
			prefs = Gdx.app.getPreferences(".g1set");
			Settings.soundEnabled = prefs.getBoolean(Setting.SOUND_ENABLED.key, true);
			Settings.musicEnabled = prefs.getBoolean(Setting.MUSIC_ENABLED.key, true);
			// Stored tilt mode only counts when the device supports tilt, and stored dev mode
			// never counts in a release build.
			Settings.tiltMode = prefs.getBoolean(Setting.TILT_MODE.key, false) && Settings.tiltSupported;
			Settings.numOfLives = prefs.getInteger(Setting.NUM_OF_LIVES.key, LivesTimer.MAX_LIVES);
			Settings.failTime = prefs.getLong(Setting.FAIL_TIME.key, 0L);
			Settings.devMode = prefs.getBoolean(Setting.DEV_MODE.key, false) && !Settings.releaseBuild;
			Settings.videoCaptureMode = prefs.getBoolean(Setting.VIDEO_CAPTURE_MODE.key, false);
			Settings.installId = prefs.getString(Setting.INSTALL_ID.key, "0123456789");
			Settings.hasPurchased = prefs.getBoolean(Setting.HAS_PURCHASED.key, false);
			Settings.hasDeclinedLogin = prefs.getBoolean(Setting.HAS_DECLINED_LOGIN.key, false);
			Settings.hasLoggedIntoFB = prefs.getBoolean(Setting.HAS_LOGGED_INTO_FB.key, false);
			Settings.invitesNeedSaving = prefs.getBoolean(Setting.INVITES_NEED_SAVING.key, false);
			Settings.invitesNeedCompletion = prefs.getBoolean(Setting.INVITES_NEED_COMPLETION.key, false);
			Settings.appRequestsNeedDeletion = prefs.getBoolean(Setting.APP_REQUESTS_NEED_DELETION.key, false);
			Settings.invitesCompleted = prefs.getBoolean(Setting.INVITES_COMPLETED.key, false);
			Settings.gameLaunches = prefs.getInteger(Setting.GAME_LAUNCHES.key, 0);
			Settings.gameLaunchDays = prefs.getInteger(Setting.GAME_LAUNCH_DAYS.key, 0);
			Settings.lastGameLaunchTime = prefs.getLong(Setting.LAST_GAME_LAUNCH_TIME.key, 0L);
			Settings.feedbackCompleted = prefs.getBoolean(Setting.FEEDBACK_COMPLETED.key, false);
			Settings.feedbackGiven = prefs.getBoolean(Setting.FEEDBACK_GIVEN.key, false);
			Settings.enjoyingGame = prefs.getBoolean(Setting.ENJOYING_GAME.key, false);
			Settings.lastFeedbackRequestGameLaunchCount = prefs.getInteger(Setting.LAST_FEEDBACK_REQUEST_GAME_LAUNCH_COUNT.key, 0);
			Settings.starterBoostersAwarded = prefs.getBoolean(Setting.STARTER_BOOSTERS_AWARDED.key, false);
			Settings.firstDailyRewardTime = prefs.getLong(Setting.FIRST_DAILY_REWARD_TIME.key, 0L);
			Settings.lastDailyRewardGiven = prefs.getInteger(Setting.LAST_DAILY_REWARD_GIVEN.key, 0);
			Settings.numOfCoins = prefs.getInteger(Setting.NUM_OF_COINS.key, 0);
		} catch (Throwable ex) {
			success = false;
		}

		if (!isValidInstallId(Settings.installId)) {
			generateInstallId();
		}
		
		Gdx.app.c("Free Beez", "InstallID is " + Settings.installId);

		// Dev mode raises logging to debug level; otherwise logging is set to info level.
		if (Settings.devMode) {
			Gdx.app.setLogLevel(Application.LOG_DEBUG);
		} else {
			Gdx.app.setLogLevel(Application.LOG_INFO);
		}
		
		Boosters.loadAll();
		
		return success;
	}

	/**
	 * Writes every persisted field and then flushes. Any failure, including a null store when load
	 * has not run, is caught and returned as false.
	 */
	public synchronized static boolean save() {
		boolean success = false;
		try {
			prefs.putBoolean(Setting.SOUND_ENABLED.key, Settings.soundEnabled);
			prefs.putBoolean(Setting.MUSIC_ENABLED.key, Settings.musicEnabled);
			prefs.putBoolean(Setting.TILT_MODE.key, Settings.tiltMode);
			prefs.putInteger(Setting.NUM_OF_LIVES.key, Settings.numOfLives);
			prefs.putLong(Setting.FAIL_TIME.key, Settings.failTime);
			prefs.putBoolean(Setting.DEV_MODE.key, Settings.devMode);
			prefs.putBoolean(Setting.VIDEO_CAPTURE_MODE.key, Settings.videoCaptureMode);
			prefs.putString(Setting.INSTALL_ID.key, Settings.installId);
			prefs.putBoolean(Setting.HAS_PURCHASED.key, Settings.hasPurchased);
			prefs.putBoolean(Setting.HAS_DECLINED_LOGIN.key, Settings.hasDeclinedLogin);
			prefs.putBoolean(Setting.HAS_LOGGED_INTO_FB.key, Settings.hasLoggedIntoFB);
			prefs.putBoolean(Setting.INVITES_NEED_SAVING.key, Settings.invitesNeedSaving);
			prefs.putBoolean(Setting.INVITES_NEED_COMPLETION.key, Settings.invitesNeedCompletion);
			prefs.putBoolean(Setting.APP_REQUESTS_NEED_DELETION.key, Settings.appRequestsNeedDeletion);
			prefs.putBoolean(Setting.INVITES_COMPLETED.key, Settings.invitesCompleted);
			prefs.putInteger(Setting.GAME_LAUNCHES.key, Settings.gameLaunches);
			prefs.putInteger(Setting.GAME_LAUNCH_DAYS.key, Settings.gameLaunchDays);
			prefs.putLong(Setting.LAST_GAME_LAUNCH_TIME.key, Settings.lastGameLaunchTime);
			prefs.putBoolean(Setting.FEEDBACK_COMPLETED.key, Settings.feedbackCompleted);
			prefs.putBoolean(Setting.FEEDBACK_GIVEN.key, Settings.feedbackGiven);
			prefs.putBoolean(Setting.ENJOYING_GAME.key, Settings.enjoyingGame);
			prefs.putInteger(Setting.LAST_FEEDBACK_REQUEST_GAME_LAUNCH_COUNT.key, Settings.lastFeedbackRequestGameLaunchCount);
			prefs.putBoolean(Setting.STARTER_BOOSTERS_AWARDED.key, Settings.starterBoostersAwarded);
			prefs.putLong(Setting.FIRST_DAILY_REWARD_TIME.key, Settings.firstDailyRewardTime);
			prefs.putInteger(Setting.LAST_DAILY_REWARD_GIVEN.key, Settings.lastDailyRewardGiven);
			prefs.putInteger(Setting.NUM_OF_COINS.key, Settings.numOfCoins);
			
			prefs.flush();
			success = true;
		} catch (Throwable ex) {
			success = false;
		}
		
		return success;
	}
	
	/**
	 * Saves straight away. Screen recording then starts only for dev mode on desktop and is
	 * stopped in every other case.
	 */
	public synchronized static void setDevMode(boolean devMode) {
		Settings.devMode = devMode && !Settings.releaseBuild;
		Settings.save();
		if (Settings.devMode && FreeBeez.platformType == FreeBeez.PlatformType.DESKTOP) {
			ScreenCapture.startRecording();
		} else {
			ScreenCapture.stopRecording();
		}
	}
	
	public synchronized static boolean isDevMode() {
		return devMode;
	}
	
	
	/**
	 * Each character is nextInt(62) + 48, shifted past the gaps between digits, upper case and
	 * lower case. For example, 10 gives 58, plus 7 is 65 ('A'); 36 gives 84, plus 7 is 91, plus 6
	 * is 97 ('a'). The new ID is kept in memory even if writing it fails.
	 */
	private synchronized static boolean generateInstallId() {
		boolean success = false;
		
		// 10 random characters from 0-9, A-Z, a-z
		char[] installIDArray = new char[10];
		for (int i = 0; i < 10; i++) {
			int charCode = World.random.nextInt(62) + 48;
			if (charCode > 57) {
				charCode += 7;
			}
			if (charCode > 90) {
				charCode += 6;
			}
			installIDArray[i] = (char) charCode;
		}
		Settings.installId = String.valueOf(installIDArray);
		
		try {
			prefs.putString(Setting.INSTALL_ID.key, Settings.installId);
			prefs.flush();
			success = true;
		} catch (Throwable ex) {
			success = false;
		}
		
		return success;
	}
	
	/**
	 * Accepts any non-null 10-character string except the placeholder; the characters themselves
	 * are not checked.
	 */
	private synchronized static boolean isValidInstallId(String installId) {
		boolean success = false;
		
		if (installId == null) return success;
		if (installId.length() != 10) return success;
		if (installId.equals("0123456789")) return success;
		success = true;
		
		return success;
	}

	/**
	 * A new launch day is counted when today's formatted date differs from that of the last
	 * launch, using the default locale and time zone. On the first launch lastGameLaunchTime is 0,
	 * whose date differs from today, so that launch counts as day 1.
	 */
	public synchronized static void recordLaunch() {
		gameLaunches++;
		SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd, yyyy");
		String lastLaunchDateStr = dateFormatter.format(new Date(lastGameLaunchTime));
		String currentDateStr = dateFormatter.format(new Date());
		if (!lastLaunchDateStr.equals(currentDateStr)) {
			gameLaunchDays++;
		}
		lastGameLaunchTime = new Date().getTime();
		save();
	}
	
	public synchronized static void markFeedbackRequested() {
		Settings.lastFeedbackRequestGameLaunchCount = Settings.gameLaunches;
		Settings.save();
	}
}
