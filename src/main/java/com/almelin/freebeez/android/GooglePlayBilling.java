/*
 * Supplies the Google Play back end to the shared purchase code. getStore creates the purchase
 * manager on first use and returns that same instance afterwards. The other accessors return fixed
 * values: a product id, the key string and two scramble numbers. getScrambledKey returns
 * getKeyString unchanged, so the scramble numbers are only reported by this class.
 */
package com.almelin.freebeez.android;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.googleplay.AndroidGooglePlayPurchaseManager;
import com.almelin.freebeez.billing.PurchaseSource;

public class GooglePlayBilling implements PurchaseSource {

    Activity activity;
    PurchaseManager purchaseManager;

    public GooglePlayBilling(Activity activity) {
        this.activity = activity;
    }

    @Override
    public PurchaseManager getStore() {
        // Created lazily on the first request, then cached so repeated calls share one manager.
        if (purchaseManager == null) {
            purchaseManager = new AndroidGooglePlayPurchaseManager(activity, 0);
        }
        return purchaseManager;
    }

    @Override
    public String getProductId() {
        return "GooglePlay";
    }

    public String getKeyString() {
        return "Ah3LLl2XSB3c8xT52DJQjTvWGBbfzvdB+MvUWJ3uBx4yo7TdquIzPRUjCNt1dAX331PwCBMIPs0kPL38Spce3FWDsI3DB1JoK9xQmwUtCrwhJq7QNal1rF/pGF0Ji2OJLK9qfMjTBwhshP1jBDpE0b5UgIw+aqH0Ig+jw6tvAhvkpzOIXWSMKcIQSoeO9nCpAaJeJ3Mi0A09QBbDBtKcvInAQJd5xIcYjUxkYAWqFBc2CYVTCQIEikkPa+wMir4QAVDIkKzgVj2DtcvvfMJTUIUq12EBAAsIjdvuOr0f4NAz1iCGJaniho84CWFc2sONFiHJ+Ipv9gq//iQtAmXI0DtV8OrZtnF7PAw8rrgqcEkm+uAExakt+vSFzBWnNzI9CM2Eo+R5";
    }

    @Override
    public int getScrambleCount() { return 2345; }

    @Override
    public int getScrambleOffset() {
        return 29;
    }

    @Override
    public Object getScrambledKey() {
        return getKeyString();
    }
}
