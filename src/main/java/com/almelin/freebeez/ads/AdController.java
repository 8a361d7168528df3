package com.almelin.freebeez.ads;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Settings;

/**
 * This class controls ad display. It wraps implementation-specific calls into a
 * common interface and also contains some basic rules for when ads should be shown.
 */
public abstract class AdController {
	public final int maxRetries = 3;
	private int loadAttempts = 0;
	protected boolean loaded = false;
	
	/**
	 * Trigger the actual ad display code.
	 * @param onFailed Runnable to execute if the ad cannot be shown.
	 */
	protected abstract void showAd(Runnable onFailed);
	
	/**
	 * Trigger the actual ad load code.
	 */
	public abstract void loadAd();
	
	public void startLevel(){
		loadAttempts++;
	}
	
	public void startFirstLevel(){
		if( loadAttempts == 0 )
			loadAttempts = 1;
	}
	
	/**
	 * Outside code calls this to display the ad (if not purchased and rules allow it).
	 * @param override Show the ad after any attempt, without waiting for maxRetries attempts.
	 * @param onFailed Runnable to execute if the ad cannot be shown.
	 */
	public void runTransition(boolean override, Runnable onFailed){
		loaded = false;
		if( !Settings.hasPurchased & (
				(loadAttempts > 0 & override) 
				||  loadAttempts >= maxRetries ) ){
			loadAttempts = 0;
			showAd( onFailed );
		} else {
			Gdx.app.postRunnable( onFailed );
		}
	}

	public void startTransition(boolean override, Runnable onFailed){ runTransition(override, onFailed); }
	
	public boolean isLoaded(){
		return loaded;
	}
	
	/**
	 * Loads ad content, unless the player has purchased.
	 */
	public void prepareLevel(){
		if( !Settings.hasPurchased ){
			loadAd();
		}
	}

	public boolean isEnabled() { return true; }



}
