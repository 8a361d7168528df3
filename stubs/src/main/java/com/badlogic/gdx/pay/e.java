// Stand-in for gdx-pay's PurchaseManagerConfig (short form e): the offers and store parameters to install.
package com.badlogic.gdx.pay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e {
    private final List<c> offers = new ArrayList<>();
    private final Map<String, Object> storeParams = new HashMap<>();

    public void a(c offer) {
        offers.add(offer);
    }

    public void a(String storeName, Object param) {
        storeParams.put(storeName, param);
    }

    public c getOffer(String identifier) {
        for (c offer : offers) {
            if (offer.getIdentifier().equals(identifier)) return offer;
        }
        return null;
    }
}
