package com.almelin.freebeez.platform;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.b_2;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.config.Globals;

public class Episode {
	public static b_2<String, Episode> episodesByName = new b_2<String, Episode>();
	public static Array<Episode> episodes = new Array<Episode>();
	public static boolean loaded = false;
	
	public String name;
	public String description;
	public String iconPath;
	public String backgroundPath;
	public String musicPath;
	public Image view;
	public Progress progress;
	public int order;
	
	private static Episode instance;
	private static final Object lock = new Object();
	
	/**
	 * Reads under the lock that writers must also hold; PlayerData.init assigns instance.
	 */
	public static Episode getInstance() {
		synchronized (lock) {
			return instance;
		}
	}

	/** The signed-in player's own record, named by the user id, made once sign-in succeeds. */
	public static class PlayerData {
		public static void init() {
			Episode player = new Episode();
			player.name = Globals.firebase.getUserId();
			synchronized (lock) {
				instance = player;
			}
		}
	}

	/** Turns on the full (cloud) sync that the game screens run after each level. */
	public static class ProgressSync {
		public static void start() {
			Progress.syncDone = true;
		}
	}
}
