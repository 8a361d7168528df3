/*
 * Supplies startCoinPurchase with the store, the product id, and the key together with the count
 * and offset that rotateChars needs.
 */
package com.almelin.freebeez.billing;

import com.badlogic.gdx.pay.d;

public interface PurchaseSource {
    d getStore();
    String getProductId();
    int getScrambleCount();
    int getScrambleOffset();
    Object getScrambledKey();
}
