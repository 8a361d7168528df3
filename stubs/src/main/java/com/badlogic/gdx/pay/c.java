// Stand-in for gdx-pay's Offer (short form c): a product identifier with its type; setters chain.
package com.badlogic.gdx.pay;

public class c {
    private OfferType type;
    private String identifier;

    public c a(OfferType type) {
        this.type = type;
        return this;
    }

    public c a(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public String getIdentifier() {
        return identifier;
    }
}
