// Stand-in for gdx-pay's PurchaseSystem (short form g): holds the purchase manager and hands calls on to it.
package com.badlogic.gdx.pay;

public final class g {
    private static d manager;

    private g() {
    }

    public static void a(d purchaseManager) { // setManager
        manager = purchaseManager;
    }

    public static boolean b() { // hasManager
        return manager != null;
    }

    public static void a(f observer, e config) { // install
        requireManager().install(observer, config);
    }

    public static void a(String identifier) { // purchase
        requireManager().purchase(identifier);
    }

    private static d requireManager() {
        if (manager == null) throw new RuntimeException("No purchase manager was found.");
        return manager;
    }
}
