/*
 * Ad controller that never loads or shows a real ad: showing an ad only posts the failure
 * callback, and isEnabled reports false.
 */
package com.almelin.freebeez.ads;

import com.badlogic.gdx.Gdx;

public class InterstitialAd extends AdController {
	
	public InterstitialAd(){
	}
	
	@Override
	protected void showAd(Runnable onFailed) {
		Gdx.app.c("Free Beez", "showInterstitial()");
		Gdx.app.postRunnable(onFailed);
	}

	@Override
	public void loadAd() {
		Gdx.app.c("Free Beez", "loadInterstitial()");
	}
	
	@Override
	public boolean isEnabled(){ return false; }
}
