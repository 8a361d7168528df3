/*
 * Keeps a lives count, stored in Settings, that grows by one every regenMinutes (30) minutes,
 * timed from Settings.failTime. Every public read or change calls regenerate first. regenerate
 * credits whole elapsed intervals and moves failTime forward by exactly those intervals, so
 * partial progress toward the next life carries over. The countdown text and fill fraction are
 * both worked out from the same failTime.
 */
package com.almelin.freebeez;

import java.util.Date;

public class LivesTimer {
    private static int regenMinutes = 30;

    public static int MAX_LIVES = 5;

    public static boolean loseLife(long failTime) {
        regenerate();

        // The post-decrement compares the count from before the loss, so the regeneration clock
        // restarts only when lives were full (5 becomes 4); losing a life while already
        // regenerating keeps the running clock.
        if (Settings.numOfLives-- >= MAX_LIVES) {
            Settings.failTime = failTime;
        }

        // Returns false when Settings.save reports failure; the in-memory change stays either way.
        if (!Settings.save()) {
            return false;
        }

        return true;
    }

    public static boolean refill() {
        regenerate();
        Settings.numOfLives = MAX_LIVES;

        if (!Settings.save()) {
            return false;
        }

        return true;
    }

    public static int getLives() {
        regenerate();
        return Settings.numOfLives;
    }

    private static void regenerate() {
        if (Settings.numOfLives >= MAX_LIVES) {
            return;
        }

        long now = new Date().getTime();
        // Example: 75 minutes after failTime with 2 lives, floor(75 / 30) = 2 gives 4 lives, and
        // failTime moves forward 60 minutes, leaving 15 minutes already counted toward the next
        // life.
        float elapsed = (float) (now - Settings.failTime) / 1000 / 60;
        int regenerated = (int) Math.floor(elapsed / regenMinutes);
        int updatedLives = Math.min(Settings.numOfLives + regenerated, MAX_LIVES);

        if (updatedLives > Settings.numOfLives) {
            int intervals = updatedLives - Settings.numOfLives;
            Settings.failTime += intervals * regenMinutes * 1000 * 60;
            Settings.numOfLives = updatedLives;
            Settings.save();
        }
    }

    private static int remainingSeconds() {
        regenerate();
        if (Settings.numOfLives >= MAX_LIVES) {
            return 0;
        }

        long now = new Date().getTime();
        float elapsed = (float) (now - Settings.failTime) / 1000;
        float cycleSeconds = regenMinutes * 60;

        // Seconds until the next life; 15 minutes into a cycle gives 1800 - 900 = 900.
        int remaining = Math.round(cycleSeconds - elapsed);
        return remaining;
    }

    public static float getFillFraction() {
        float cycleSeconds = regenMinutes * 60;
        // With full lives remainingSeconds is 0, so the fraction is 1.
        return (cycleSeconds - remainingSeconds()) / cycleSeconds;
    }

    public static String formatRemaining() {
        int remaining = remainingSeconds();
        if (remaining <= 0) {
            return "Full";
        }
        // Example: 905 seconds formats as "15:05", with the seconds zero-padded to two digits.
        int mins = (int) Math.floor(remaining / 60f);
        int secs = remaining - mins * 60;
        return mins + ":" + (secs < 10 ? "0" : "") + secs;
    }
}
