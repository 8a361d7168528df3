// Stand-in for gdx-pay's Transaction (short form h): a completed purchase of one product.
package com.badlogic.gdx.pay;

public class h {
    private final String identifier;

    public h(String identifier) {
        this.identifier = identifier;
    }

    public String a() { // getIdentifier
        return identifier;
    }
}
