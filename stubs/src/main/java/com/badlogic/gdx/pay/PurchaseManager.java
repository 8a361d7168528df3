// Stand-in for gdx-pay's PurchaseManager under its real name: alias of the short form d.
package com.badlogic.gdx.pay;

public interface PurchaseManager extends d {
}
