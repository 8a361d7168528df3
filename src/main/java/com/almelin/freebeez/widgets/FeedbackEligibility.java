/*
 * Decides from saved Settings counters whether the player may be asked for feedback.
 */
package com.almelin.freebeez.widgets;

import com.almelin.freebeez.Settings;

public class FeedbackEligibility {

    public static boolean isEligible() {

        // E.g. at 12 launches, with the last request made at launch 10, the gap check fails;
        // launch 13 passes.
        return Settings.tutorialShown &&
            !Settings.feedbackCompleted &&
            Settings.gameLaunches >= 10 &&
            Settings.gameLaunchDays >= 3 &&
            (Settings.gameLaunches - Settings.lastFeedbackRequestGameLaunchCount) >= 3;

    }

}
