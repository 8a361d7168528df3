/*
 * Variant of the Play Games backend with accounts and cloud saves turned off. Sign-in always
 * reports DECLINED, loadProgress returns null, saveProgress returns false, and signOut only posts
 * its callback to the game thread.
 */
package com.almelin.freebeez.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.firebase.Firebase;

public class AmazonFirebase extends GooglePlayFirebase {
	AmazonFirebase(Activity activity, View gameView) {
		super(activity, gameView);

		// The parent constructor has already run, so analytics is switched off and saved
		// afterwards.
		Settings.analyticsEnabled = false;
		Settings.save();
	}

	@Override
	protected Firebase.SignInResult signInSync(boolean newUser) {
		return Firebase.SignInResult.DECLINED;
	}
	@Override
	public void signOut(Runnable onFailed) {
		Gdx.app.postRunnable(onFailed);
	}

	@Override
	public Firebase.LoginType getLoginType(){
		return Firebase.LoginType.NO_LOGIN;
	}

	@Override
	public Progress loadProgress() {
		return null;
	}

	@Override
	public boolean saveProgress(){
		return false;
	}
}
