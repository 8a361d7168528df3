// Stand-in for gdx-pay's Google Play purchase manager: an unpaid store (purchases are cancelled) unless a test calls setPaid(true); the key is ignored.
package com.badlogic.gdx.pay.android.googleplay;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.c;
import com.badlogic.gdx.pay.e;
import com.badlogic.gdx.pay.f;
import com.badlogic.gdx.pay.h;

public class AndroidGooglePlayPurchaseManager implements PurchaseManager {
    private static volatile boolean paid;
    private f observer;
    private e config;

    public AndroidGooglePlayPurchaseManager(Activity activity, int requestCode) {
    }

    /** Test hook: true lets purchases of installed offers go through; false (the default) cancels them. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void install(f observer, e config) {
        this.observer = observer;
        this.config = config;
        observer.a();
    }

    @Override
    public void purchase(String identifier) {
        if (observer == null) throw new IllegalStateException("Purchase manager not installed.");
        c offer = config.getOffer(identifier);
        if (offer == null) {
            observer.c(new IllegalArgumentException("Unknown product: " + identifier));
        } else if (!paid) {
            observer.b();
        } else {
            observer.a(new h(identifier));
        }
    }
}
