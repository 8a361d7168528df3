/*
 * Coin balance operations that signal completion through a listener; callers then read getCoins or
 * the matching success flag.
 */
package com.almelin.freebeez.coins;

public interface CoinStore {
	public int getCoins();
	public void readCoins(Runnable listener);
	public void spendCoins(int amount, Runnable listener);
	public void addCoins(int amount, Runnable listener);
	public boolean spendSucceeded();
	public boolean addSucceeded();
}
