/*
 * Receives purchase callbacks from the f interface, and only three of them do any work. a(h) finds
 * the coin pack whose sku equals transaction.a(), credits its coins through
 * Globals.coins.addCoins, and logs the outcome from the callback that addCoins is given.
 * c(Throwable) and b() log an error or a cancellation. Every outcome that is handled logs one
 * "CoinBuyDone" event.
 */
package com.almelin.freebeez.billing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.f;
import com.badlogic.gdx.pay.h;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.firebase.Firebase;

import java.util.HashMap;
import java.util.Map;

public class CoinPurchaseObserver implements f {
    @Override
    public void a() {
    }

    @Override
    public void a(h transaction) {
        BillingConfig.CoinBuyOptions purchaseOption = null;
        // The loop has no break, so the last matching pack wins. purchaseOption stays null when no
        // sku matches.
        for (int i = 0; i < BillingConfig.CoinBuyOptions.values().length; i++) {
            if (transaction.a().equals(BillingConfig.CoinBuyOptions.values()[i].sku))
                purchaseOption = BillingConfig.CoinBuyOptions.values()[i];
        }
        Map params = new HashMap();
        // An unknown sku credits nothing and logs only the error.
        if (purchaseOption == null) {
            params.put("error", "purchaseOption null");
            Globals.firebase.logEvent("CoinBuyDone", params);
            return;
        }
        params.put("type", purchaseOption.sku);
        // purchaseOption is reassigned above, so it is not effectively final. The anonymous
        // Runnable therefore needs this final copy.
        final BillingConfig.CoinBuyOptions purchased = purchaseOption;
        // The callback reads Globals.coins.addSucceeded(). On success it sets and saves
        // Settings.hasPurchased and logs an ECOMMERCE_PURCHASE event, with the quantity as a long
        // and the price as a double in USD. On failure it adds an error to params. "CoinBuyDone"
        // is logged with the pack's type in both cases.
        Globals.coins.addCoins(purchaseOption.coins, new Runnable() {
            @Override
            public void run() {
                if (Globals.coins.addSucceeded()) {
                    Settings.hasPurchased = true;
                    Settings.save();
                    Map<Firebase.EventParam, Object> eventParams = new HashMap<>();
                    eventParams.put(Firebase.EventParam.VIRTUAL_CURRENCY_NAME, "coins");
                    eventParams.put(Firebase.EventParam.QUANTITY, (long) purchased.coins);
                    eventParams.put(Firebase.EventParam.CURRENCY, "USD");
                    eventParams.put(Firebase.EventParam.VALUE, (double) purchased.price);
                    Globals.firebase.logEvent(Firebase.EventEnum.ECOMMERCE_PURCHASE, eventParams);
                    Gdx.a.a("Free Beez", "Purchase successful " + purchased.sku);
                }
                else {
                    params.put("error", "coins not added");
                }
                Globals.firebase.logEvent("CoinBuyDone", params);
            }
        });
    }

    @Override
    public void a(h[] transactions) {

    }

    @Override
    public void a(Throwable throwable) {

    }

    @Override
    public void b(Throwable throwable) {

    }

    @Override
    public void c(Throwable throwable) {
        Map<String, Object> params = new HashMap<>();
        params.put("message", "error");
        // getMessage() can be null, and HashMap stores a null value without complaint.
        params.put("error", throwable.getMessage());
        Globals.firebase.logEvent("CoinBuyDone", params);
        Gdx.a.b("Free Beez", "Purchase error " + throwable.getMessage());
    }

    @Override
    public void b() {
        Map<String, Object> params = new HashMap<>();
        params.put("message", "canceled");
        Globals.firebase.logEvent("CoinBuyDone", params);
        Gdx.a.a("Free Beez", "Purchase canceled");
    }
}
