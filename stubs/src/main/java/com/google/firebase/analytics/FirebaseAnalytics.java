// Stand-in for Firebase Analytics: each event is written to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Only writes to the log; Firebase Analytics uploads events.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("Logging event: ").append(name);
        if (params != null) {
            for (String key : params.keySet()) text.append(", ").append(key).append('=').append(params.get(key));
        }
        Log.i("FA", text.toString());
    }
}
