// Stand-in for gdx-pay's Amazon purchase manager: the same unpaid store as the Google Play stand-in.
package com.badlogic.gdx.pay.android.amazon;

import android.app.Activity;

import com.badlogic.gdx.pay.android.googleplay.AndroidGooglePlayPurchaseManager;

public class PurchaseManagerAndroidAmazon extends AndroidGooglePlayPurchaseManager {
    public PurchaseManagerAndroidAmazon(Activity activity, int requestCode) {
        super(activity, requestCode);
    }
}
