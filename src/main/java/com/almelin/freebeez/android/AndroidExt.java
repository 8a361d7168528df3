/*
 * Fills the shared Globals with Android implementations before the game uses them. Platform, ads,
 * fonts, coins, debug hook and feedback are fixed, while billing and Firebase are chosen together
 * by store variant.
 */
package com.almelin.freebeez.android;

import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.almelin.freebeez.ads.InterstitialAd;
import com.almelin.freebeez.coins.LocalCoinStore;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.platform.NullPlatform;

public class AndroidExt {

	public static void setup(AndroidApplication activity, View gameView,
							 Bundle savedInstanceState, PlatformSubType platformSubType) {
		Globals.platform = new NullPlatform();
		Globals.ads = new InterstitialAd();
		Globals.font = new FreeTypeFontProvider();
		Globals.coins = new LocalCoinStore();

		Globals.debugLogger = new AndroidDebugHook(activity);

		Globals.feedback = new FeedbackActions(activity);

		// Each handled variant pairs a billing object with the Firebase backend of the same store,
		// so the two never come from different stores.
		switch (platformSubType) {
			case GOOGLE_PLAY:
				Globals.billing = new GooglePlayBilling(activity);
				Globals.firebase = new GooglePlayFirebase(activity, gameView);
				break;
			case AMAZON:
				Globals.billing = new AmazonBilling(activity);
				Globals.firebase = new AmazonFirebase(activity, gameView);
				break;
		}

	}

	public enum PlatformSubType {
		GOOGLE_PLAY, AMAZON
	}
}
