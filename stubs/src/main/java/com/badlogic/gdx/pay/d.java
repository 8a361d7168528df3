// Stand-in for gdx-pay's PurchaseManager (short form d): what PurchaseSystem hands installs and purchases to.
package com.badlogic.gdx.pay;

public interface d {
    void install(f observer, e config);

    void purchase(String identifier);
}
