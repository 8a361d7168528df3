// Stand-in for Crashlytics (Fabric era): crash-log lines are written to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void a(String message) { // log
        Log.i("Crashlytics", message);
    }
}
