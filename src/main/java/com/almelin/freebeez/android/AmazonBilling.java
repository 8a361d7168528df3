/*
 * Supplies the Amazon store back end to the shared purchase code. getStore builds one purchase
 * manager for the given activity on first use and returns it on later calls. getScrambledKey
 * passes getKeyString through unchanged, and both scramble accessors report zero.
 */
package com.almelin.freebeez.android;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.amazon.PurchaseManagerAndroidAmazon;
import com.almelin.freebeez.billing.PurchaseSource;

public class AmazonBilling implements PurchaseSource {

    Activity activity;
    PurchaseManager purchaseManager;

    public AmazonBilling(Activity activity) {
        this.activity = activity;
    }

    @Override
    public PurchaseManager getStore() {
        // The manager is created on the first request and cached, so every later caller gets the
        // same instance.
        if (purchaseManager == null) {
            purchaseManager = new PurchaseManagerAndroidAmazon(activity, 1032);
        }
        return purchaseManager;
    }

    @Override
    public String getProductId() {
        return "Amazon";
    }

    public String getKeyString() {
        return "";
    }

    @Override
    public int getScrambleCount() { return 0; }

    @Override
    public int getScrambleOffset() {
        return 0;
    }

    @Override
    public Object getScrambledKey() {
        return getKeyString();
    }
}
