// Stand-in for gdx-pay's OfferType: the kind of product an offer sells.
package com.badlogic.gdx.pay;

public enum OfferType {
    CONSUMABLE
}
