// Stand-in for gdx-pay's PurchaseObserver (short form f): the store's answers to install, restore and purchase.
package com.badlogic.gdx.pay;

public interface f {
    void a();                 // handleInstall

    void a(Throwable e);      // handleInstallError

    void a(h[] transactions); // handleRestore

    void b(Throwable e);      // handleRestoreError

    void a(h transaction);    // handlePurchase

    void c(Throwable e);      // handlePurchaseError

    void b();                 // handlePurchaseCanceled
}
