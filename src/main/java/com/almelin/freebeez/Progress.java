/*
 * Holds a player's highest unlocked level and a pair of values per level ("hi" in GridPoint.col,
 * "st" in GridPoint.row). It merges copies read from the local ".g1" file and from the cloud
 * through Globals.firebase, then writes back to whichever side gained data. A merge only ever
 * raises values, so current ends up with the highest high level and per-level values seen from any
 * source. The static current instance is shared by sync, save, reset and listener notification,
 * and instance methods synchronize on the instance.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.almelin.freebeez.config.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Progress {

	public static Progress current;

	private static List<ProgressListener> listeners = new ArrayList<ProgressListener>();
	
	public static boolean notifying = false;
	
	 public static boolean syncDone = false;

	/**
	 * Index i holds level i + 1.
	 */
	private final List<GridPoint> levels = new ArrayList<GridPoint>();
	private int highLevel = 1;

	private String playerId;

	public Progress() {
		this("NoPlayerId");
	}

	public Progress(String playerId) {
		this.playerId = playerId;
	}

	/**
	 * Only raises the value; it also pads levels so that entries exist up to the new high level.
	 */
	public synchronized boolean setHighLevel(int value) {
		if (value > highLevel) {
			highLevel = value;
			ensureLevel(highLevel);
			return true;
		}
		return false;
	}

	public synchronized int getHighLevel() {
		return highLevel;
	}



	public synchronized GridPoint getLevel(int number) {
		// Level numbers are 1-based; a number past the list returns null.
		if (levels.size() >= number) {
			return levels.get(number - 1);
		} else {
			return null;
		}
	}

	private synchronized GridPoint ensureLevel(int number) {
		while (levels.size() < number) {
			levels.add(new GridPoint());
		}
		return getLevel(number);
	}

	public synchronized boolean setLevelHi(int number, int value) {
		// Adds blank entries up to the requested number, so setting level 7 on a 3-entry list
		// creates entries 4 to 7 first.
		GridPoint level = levels.size() >= number ? getLevel(number) : ensureLevel(number);
		// Returns true only when the stored value actually increased, which mergeFrom uses to
		// detect changes.
		if (value > level.col) {
			level.col = value;
			return true;
		}
		return false;
	}

	public synchronized int getLevelHi(int number) {
		// Levels not yet recorded read as 0.
		return levels.size() >= number ? getLevel(number).col : 0;
	}


	public synchronized boolean setLevelSt(int number, int value) {
		GridPoint level = levels.size() >= number ? getLevel(number) : ensureLevel(number);
		if (value > level.row) {
			level.row = value;
			return true;
		}
		return false;
	}

	public synchronized int getLevelSt(int number) {
		return levels.size() >= number ? getLevel(number).row : 0;
	}



	/** The level panels' high-score lookup, read from current. */
	public static class ProgressTracker {
		public static int getHighScore(int number) { return current.getLevelHi(number); }
	}

	public static void startSync() {
		// Runs the cloud sync on a new thread; its result is discarded, and listeners are notified
		// on that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				syncWithCloud();
			}
		}).start();
	}
	
	/**
	 * Merges local into current, then merges cloud into current when the cloud answers, saving
	 * locally or uploading only when the other side lacked something. Returns true only after a
	 * cloud load, when either no upload was needed or saveProgress succeeded; it returns false
	 * when the cloud is unavailable or its load returns null.
	 */
	public static boolean syncWithCloud() {
		Gdx.app.c("Free Beez", "Called syncAndSaveLocalAndCloud()");

		Progress localProgress = loadLocal();

		if (current == null) {
			current = new Progress(localProgress.playerId);
		}

		current.mergeFrom(localProgress);

		if (Globals.firebase.isAvailable()) {
			Progress cloudProgress = Globals.firebase.loadProgress();

			if (cloudProgress != null) {
				// A local copy without a player id takes the cloud's id, so it merges instead of
				// being replaced.
				if (current.playerId.compareTo("NoPlayerId") == 0) {
					current.playerId = cloudProgress.playerId;
				}

				boolean overwriteLocalProgress = current.playerId.compareTo(cloudProgress.playerId) != 0;
				Gdx.app.c("Free Beez", "memory.playerId = " + current.playerId + ", cloudProgress.playerId = " + cloudProgress.playerId + ", overwriteLocalProgress = " + overwriteLocalProgress);

				// When the ids still differ, the in-memory progress is replaced by a fresh one for
				// the cloud player, and the local file is rewritten below regardless of the merge
				// result.
				if (overwriteLocalProgress) {
					current = new Progress(cloudProgress.playerId);
				}

				current.mergeFrom(cloudProgress);
				notifyListeners();
				applyUnlocks();
				boolean syncToCloud = true;

				if (overwriteLocalProgress || localProgress.mergeFrom(current)) {
					saveLocal();
				}

				// A true result means current holds something the cloud copy lacked, so the cloud
				// is updated.
				if (cloudProgress.mergeFrom(current)) {
					syncToCloud = Globals.firebase.saveProgress();
				}
				return syncToCloud;
			}
		}

		// The offline path still notifies listeners, checks unlocks and saves local changes, but
		// it reports false.
		notifyListeners();
		applyUnlocks();

		if (localProgress.mergeFrom(current)) {
			saveLocal();
		}

		return false;
	}

	public static void syncLocal() {
		Gdx.app.c("Free Beez", "Called syncAndSaveLocal()");

		Progress localProgress = loadLocal();

		if (current == null) {
			current = new Progress();
		}

		current.mergeFrom(localProgress);

		if (localProgress.mergeFrom(current)) {
			saveLocal();
		}
	}

	/**
	 * Returns true when this copy gained anything from other; null counts as no difference.
	 */
	public boolean mergeFrom(Progress other) {
		boolean hasDifferences = false;

		if (other == null) {
			return false;
		}

		if (setHighLevel(other.getHighLevel())) {
			hasDifferences = true;
		}

		for (int i = 1; i <= highLevel; i++) {
			if (i > levels.size()) {
				// A missing entry takes other's GridPoint object itself when other has one, or a
				// blank entry otherwise.
				levels.add(i > other.levels.size() ? new GridPoint() : other.getLevel(i));
				hasDifferences = true;
			} else if (other.levels.size() >= i) {
				if (setLevelHi(i, other.getLevelHi(i))) {
					hasDifferences = true;
				}
				if (setLevelSt(i, other.getLevelSt(i))) {
					hasDifferences = true;
				}
			}
		}

		return hasDifferences;
	}

	/**
	 * File layout: a first line of -1 means line two holds the player id, followed by the high
	 * level and then hi/st pairs per level. A non-negative first line is itself the high level,
	 * with no id. For example, "-1, p, 5, 10, 2" gives player p, high level 5 and level 1 with hi
	 * 10 and st 2.
	 */
	private static Progress loadLocal() {
		Progress progress = new Progress();
		int startIndex = 0;

		try {
			FileHandle file = FreeBeez.platformType == FreeBeez.PlatformType.DESKTOP ? Gdx.files.c(".g1") : Gdx.files.d(".g1");
			String contents = file.n();
			String[] parts = contents.split("\n");


			if (Integer.parseInt(parts[0]) >= 0) {
				progress.playerId = "NoPlayerId";
			} else {
				progress.playerId = parts[1];
				startIndex = 2;
			}

			progress.highLevel = Integer.parseInt(parts[startIndex]);

			for (int i = 2; i < parts.length - startIndex; i += 2) {
				progress.levels.add((i / 2) - 1, new GridPoint(Integer.parseInt(parts[(i - 1) + startIndex]), Integer.parseInt(parts[i + startIndex])));
			}
		} catch (Throwable ex) {
			progress.levels.clear();
			progress.ensureLevel(1);
			progress.highLevel = 1;
			progress.playerId = "NoPlayerId";
		}

		return progress;
	}

	/**
	 * Writes current, not a parameter; the leading -1 tells loadLocal that an id line follows.
	 */
	private static void saveLocal() {
		Gdx.app.c("Free Beez", "Saving local progress.");

		try {
			FileHandle file = FreeBeez.platformType == FreeBeez.PlatformType.DESKTOP ? Gdx.files.c(".g1") : Gdx.files.d(".g1");
			// Passing false overwrites the file; the later writes append to it.
			file.writeString(Integer.toString(-1) + "\n", false);
			file.writeString(current.playerId + "\n", true);
			file.writeString(Integer.toString(current.getHighLevel()) + "\n", true);

			for (int i = 1; i <= current.levels.size(); i++) {
				file.writeString(Integer.toString(current.getLevelHi(i)) + "\n", true);
				file.writeString(Integer.toString(current.getLevelSt(i)) + "\n", true);
			}
		} catch (Throwable ex) {

		}
	}

	public static void resetProgress() {
		// current must already exist; the same player keeps an empty progress, saved locally and
		// then uploaded on a background thread.
		current = new Progress(current.playerId);
		saveLocal();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Globals.firebase.saveProgress()) {
					Gdx.app.a("Free Beez", "Erased local and cloud progress.  High level = " + current.getHighLevel());
				}
			}
		}).start();
	}

	public static boolean isPastTutorial() {
		// True once the high level is 4 or more.
		return current.getHighLevel() > 3;
	}

	private static void applyUnlocks() {
		// Repeats on every sync while Settings.invitesCompleted stays false.
		if (isPastTutorial() && !Settings.invitesCompleted) {
			Settings.invitesNeedCompletion = true;
			Settings.save();
			Globals.firebase.completeInvites();
		}
	}

	/**
	 * Writes "hiLev" and a "levels" list of {hi, st} maps for levels 1 to the high level; fromMap
	 * also reads a "user" key, which this map does not contain.
	 */
	public HashMap<String, Object> toMap() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		List<HashMap<String, Object>> levelList = new ArrayList<HashMap<String, Object>>(getHighLevel());

		for (int i = 1; i <= getHighLevel(); i++) {
			HashMap<String, Object> levelMap = new HashMap<String, Object>(2);
			levelMap.put("hi", getLevelHi(i));
			levelMap.put("st", getLevelSt(i));
			levelList.add(levelMap);
		}

		result.put("hiLev", getHighLevel());
		result.put("levels", levelList);
		return result;
	}

	public static Progress fromMap(HashMap<String, Object> map) {
		return fromMap(map, false);
	}

	@SuppressWarnings("unchecked")
	public static Progress fromMap(HashMap<String, Object> map, boolean useLong) {
		Progress progress = null;

		try {
			progress = new Progress((String) map.get("user"));
			progress.setHighLevel(readValue(map.get("hiLev"), useLong));
			ArrayList<HashMap<String, Object>> levels = (ArrayList<HashMap<String, Object>>) map.get("levels");

			for (int i = 1; i <= levels.size(); i++) {
				HashMap<String, Object> levelMap = levels.get(i - 1);
				progress.setLevelHi(i, readValue(levelMap.get("hi"), useLong));
				progress.setLevelSt(i, readValue(levelMap.get("st"), useLong));
			}
		} catch (Exception ex) {
			Gdx.app.b("Free Beez", "Progress.mapToProgress error.", ex);
		}

		return progress;
	}

	private static int readValue(Object value, boolean useLong) {
		// A boxed type that does not match useLong throws ClassCastException, which fromMap
		// catches.
		return useLong ? (int) (long) ((Long) value) : (int) ((Integer) value);
	}

	public static void addListener(ProgressListener listener) {
		listeners.add(listener);
	}

	private static void notifyListeners() {
		notifying = true;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onProgressChanged();
		}
	}
}
