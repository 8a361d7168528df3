/*
 * Holds the game's shared services as static fields, along with the per-frame time, one shared
 * random generator and a string-shortening helper. The service fields are null until something
 * assigns them.
 */
package com.almelin.freebeez.config;

import com.almelin.freebeez.ads.AdController;
import com.almelin.freebeez.base.Feedback;
import com.almelin.freebeez.billing.PurchaseSource;
import com.almelin.freebeez.coins.CoinStore;
import com.almelin.freebeez.debug.DebugHook;
import com.almelin.freebeez.firebase.Firebase;
import com.almelin.freebeez.font.Font;
import com.almelin.freebeez.platform.Platform;

import java.util.Random;

public class Globals {
	
	public static Firebase firebase;
	public static Platform platform;
	public static AdController ads;
	public static Font font;
	public static CoinStore coins;
	public static PurchaseSource billing;
	public static DebugHook debugLogger;
	public static Feedback feedback;
	
	/** This frame's time in seconds, capped at 0.05; FreeBeez sets it at the start of each frame. */
	public static float frameTime = 0f;
	
	public static final Random random = new Random();
	
	/**
	 * Keeps at most length characters and appends "..." when it cuts, so truncate("honeycomb", 5)
	 * gives "honey...", which is eight characters long. A negative length throws.
	 */
	public static String truncate(final String s, final int length) {
		return s.length() > length? s.substring(0, length) + "...": s;
	}
}
