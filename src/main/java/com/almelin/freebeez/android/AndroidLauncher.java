/*
 * Android activity that creates the game, calls AndroidExt.setup for the Google Play variant, and
 * places the game view in a full-screen layout. onStart attaches the Firebase auth listener and
 * logs an app-open event, and onStop detaches the listener. Later resumes retry sign-in. Every
 * activity result is logged, and sign-in results are passed to GooglePlayFirebase.
 */
package com.almelin.freebeez.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.almelin.freebeez.FreeBeez;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.firebase.Firebase;

import java.util.HashMap;
import java.util.Map;

public class AndroidLauncher extends AndroidApplication {
	protected View gameView;
	/**
	 * True only from onCreate until the first onResume, so the resume that belongs to the launch
	 * itself skips the sign-in retry.
	 */
	private boolean justLaunched;
	private final String tag = "Free Beez";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.j = false;
		config.n = true;

		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
		);
		layout.setLayoutParams(params);

		// Set before the game object is built, so the game starts with the tutorial already marked
		// as shown.
		Settings.tutorialShown = true;
		gameView = a(
				new FreeBeez( FreeBeez.PlatformType.ANDROID ), config);

		AndroidExt.PlatformSubType platformSubType = AndroidExt.PlatformSubType.GOOGLE_PLAY;
		// Setup needs the game view created above. It must also run before onStart, which casts
		// Globals.firebase to GooglePlayFirebase.
		AndroidExt.setup(this, gameView, savedInstanceState, platformSubType);

		layout.addView(gameView);

		setContentView(layout);

		Gdx.app.c(tag, "Game launched.");
		justLaunched = true;
	}

	@Override
	public void onStart(){
		super.onStart();

		((GooglePlayFirebase)Globals.firebase).addAuthListener();
		Globals.firebase.logEvent(Firebase.EventEnum.APP_OPEN, null);
	}

	@Override
	public void onResume(){
		super.onResume();

		// The retry runs only on resumes after the first one, and only once gameLaunches is above
		// 1.
		if( !justLaunched && Settings.gameLaunches > 1 ){
			Globals.firebase.signInAsync(null, false);
		}
		justLaunched = false;
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onStop(){
		super.onStop();
		((GooglePlayFirebase)Globals.firebase).removeAuthListener();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is recorded as an ActivityResult analytics event before the parent handler
		// runs. 9001 is the request code that startSignInIntent uses.
		Map<String, Object> params = new HashMap<String, Object>();
		String message = "requestCode: " + requestCode +  ", resultCode: " +
				resultCode + ", data: " +  (data==null?"null":data.toString());
		params.put( "message", message );
		Globals.firebase.logEvent("ActivityResult", params);
		Gdx.app.a( tag, "onActivityResult()--" + message );
		super.onActivityResult(requestCode, resultCode, data);
		Gdx.app.c( tag, "onActivityResult()--after super--" + message);
		// Result of the sign-in intent started with request code 9001
		if (requestCode == 9001) {
			((GooglePlayFirebase) Globals.firebase).handleSignInResult(resultCode, data);
		}
	}
}
