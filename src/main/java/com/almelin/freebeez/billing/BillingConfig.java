/*
 * Defines the fixed coin packs and starts a purchase session for them. startCoinPurchase passes
 * the store from Globals.billing to g.a, and only if g.b() returns true does it continue. It then
 * fills an e with one consumable offer per pack sku, adds the product id and a key, and hands the
 * e to g.a together with a new CoinPurchaseObserver. That observer later matches each completed
 * transaction back to a pack by its sku string.
 */
package com.almelin.freebeez.billing;

import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.c;
import com.badlogic.gdx.pay.e;
import com.badlogic.gdx.pay.g;
import com.almelin.freebeez.config.Globals;

public class BillingConfig {
    /**
     * Each sku must match a store offer, because it is both sent in the request and compared by
     * CoinPurchaseObserver. price is in dollars and is reported as the purchase value, while label
     * is only display text.
     */
    public enum CoinBuyOptions {
        OPTION1("coins24", 24, .99f, "99¢"),
        OPTION2("coins50", 50, 1.99f, "$1.99"),
        OPTION3("coins130", 130, 4.99f, "$4.99"),
        OPTION4("coins280", 280, 9.99f, "$9.99"),
        OPTION5("coins600", 600, 19.99f, "$19.99");

        public final String sku;
        public final int coins;
        public final float price;
        public final String label;

        CoinBuyOptions(String sku, int coins, float price, String label) {
            this.sku = sku;
            this.coins = coins;
            this.price = price;
            this.label = label;
        }
    }

    public static void startCoinPurchase() {
        g.a(Globals.billing.getStore());
        if (g.b()) {
            e request = new e();
            for (int i = 0; i < CoinBuyOptions.values().length; i++) {
                request.a(new c().a(OfferType.CONSUMABLE).a(CoinBuyOptions.values()[i].sku));
            }
            Object scrambledKey = Globals.billing.getScrambledKey();
            int scrambleCount = Globals.billing.getScrambleCount();
            int scrambleOffset = Globals.billing.getScrambleOffset();
            // The key is passed through unchanged when scrambleCount is zero or negative. When it
            // is positive, the key must be a String or the cast throws.
            Object key = (scrambleCount > 0) ? rotateChars((String)scrambledKey, scrambleCount, scrambleOffset) : scrambledKey;
            request.a(Globals.billing.getProductId(), key);
            g.a(new CoinPurchaseObserver(), request);
        }
    }

    /**
     * Performs shiftCount swaps in a copy of s. Each swap exchanges index 0 with the current gap,
     * then moves the gap back by the new first char's value, wrapped to the string length. Example
     * with "abcd", a count of 1 and a gap of 2: the swap gives "cbad", and the gap becomes
     * ((2-99)%4+4)%4 = 3. s must be non-empty, and shiftGap must start in [0, length).
     */
    static String rotateChars(String s, int shiftCount, int shiftGap) {
        char[] chars = s.toCharArray();
        int currentShiftGap = shiftGap;

        for (int j=0; j<shiftCount; j++) {
            // swap the first char with the one at the current offset, then move the offset back by the new first char's value
            char temp = chars[0];
            chars[0] = chars[currentShiftGap];
            chars[currentShiftGap] = temp;
            // Java's % keeps the sign of a negative left side, so the second +length and % bring
            // the gap back into [0, length).
            currentShiftGap = ((currentShiftGap - chars[0]) % chars.length + chars.length) % chars.length;
        }

        return String.valueOf(chars);
    }
}
