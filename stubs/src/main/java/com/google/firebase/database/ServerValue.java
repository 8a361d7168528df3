// Stand-in for the Realtime Database's ServerValue: the TIMESTAMP placeholder, stored as the time of the write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public final class ServerValue {
    public static final Map<String, String> a = Collections.singletonMap(".sv", "timestamp"); // TIMESTAMP

    private ServerValue() {
    }
}
