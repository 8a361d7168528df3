// Stand-in for the Realtime Database's DataSnapshot: a copy of the data at a location when an event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getValue(GenericTypeIndicator) ignores its indicator and just casts the copied data, unlike
 * Firebase, which deserializes to the indicated type.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object a() { // getValue
        return copy(value);
    }

    public <T> T getValue(GenericTypeIndicator<T> type) {
        return (T) copy(value);
    }

    public String c() { // getKey
        return key;
    }

    public Iterable<DataSnapshot> d() { // getChildren
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    private static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }
}
