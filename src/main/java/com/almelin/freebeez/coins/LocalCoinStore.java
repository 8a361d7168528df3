/*
 * Keeps a coin balance mirrored from Settings.numOfCoins and writes each spend or add back through
 * a save, reload and compare. readCoins must succeed first, because spend and add do nothing until
 * loaded is true. Every call posts its listener to the libgdx main loop whether or not it worked,
 * so the listener has to check spendSucceeded or addSucceeded.
 */
package com.almelin.freebeez.coins;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Settings;

public class LocalCoinStore implements CoinStore {

	private int coins = 0;
	private boolean loaded = false;
	private boolean spendSucceeded = false;
	private boolean addSucceeded = false;
	private boolean pending = false;
	
	
	@Override
	public synchronized void readCoins(Runnable listener) {
		// Cleared first so a failed read leaves spend and add disabled.
		loaded = false;
		try {
			coins = Settings.numOfCoins;
			loaded = true;
			
			Gdx.app.log("Free Beez","Successfully read " + coins + " coins.");
		} catch (Throwable t) {
			Gdx.app.error("Free Beez","readCoins error: " + t.getMessage());
		}
		
		Gdx.app.postRunnable(listener);
	}

	@Override
	public synchronized int getCoins() {
		return coins;
	}

	@Override
	public synchronized void spendCoins(int amount, Runnable listener) {
		spendSucceeded = false;
		
		if (loaded && coins >= amount) {
		try {
				Settings.numOfCoins = coins-amount;
				Settings.save();
				Settings.load();
				// With 10 coins and a spend of 3, it saves 7 and reloads, and only if 7 comes back
				// does the cached count drop.
				if (Settings.numOfCoins == coins - amount) {
					coins -=amount;
					spendSucceeded = true;
				} 
				
			} catch (Throwable t) {
				//nothing
			}
		}
		
		Gdx.app.postRunnable(listener);
	}

	@Override
	public synchronized boolean spendSucceeded() {
		return spendSucceeded;
	}

	@Override
	public synchronized void addCoins(int amount, Runnable listener) {
		addSucceeded = false;
		if (loaded) {
		
			try {
				Settings.numOfCoins = coins+amount;
				Settings.save();
				Settings.load();
				if (Settings.numOfCoins == coins + amount) {
					coins +=amount;
					addSucceeded = true;
				} 
				
			} catch (Throwable t) {
				Gdx.app.error("Free Beez","LocalCoins.addCoins() error: " + t.getMessage());
			}
		}
		
		Gdx.app.postRunnable(listener);
		
	}

	@Override
	public synchronized boolean addSucceeded() {
		return addSucceeded;
	}

}
