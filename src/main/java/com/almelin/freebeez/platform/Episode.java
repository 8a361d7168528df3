package com.almelin.freebeez.platform;

import com.badlogic.gdx.scenes.scene2d.ui.e;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.b_2;
import com.almelin.freebeez.Progress;

public class Episode {
	public static b_2<String, Episode> episodesByName = new b_2<String, Episode>();
	public static a_2<Episode> episodes = new a_2<Episode>();
	public static boolean loaded = false;
	
	public String name;
	public String description;
	public String iconPath;
	public String backgroundPath;
	public String musicPath;
	public e view;
	public Progress progress;
	public int order;
	
	private static Episode instance;
	private static final Object lock = new Object();
	
	/**
	 * Reads under the lock that writers must also hold. This class never assigns instance, so the
	 * result is null until something does.
	 */
	public static Episode getInstance() {
		synchronized (lock) {
			return instance;
		}
	}

}
