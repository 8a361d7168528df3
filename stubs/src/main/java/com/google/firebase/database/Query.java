// Stand-in for the Realtime Database's Query: a location, optionally filtered by a child's value.
package com.google.firebase.database;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final Object equal;

    Query(FirebaseDatabase db, String path, String orderBy, Object equal) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
    }

    public Query e(String child) { // orderByChild
        return new Query(db, path, child, equal);
    }

    public Query d(String value) { // equalTo
        return new Query(db, path, orderBy, value);
    }

    public ValueEventListener a(ValueEventListener listener) { // addValueEventListener
        db.listen(this, listener, false);
        return listener;
    }

    public void b(ValueEventListener listener) { // addListenerForSingleValueEvent
        db.listen(this, listener, true);
    }

    public void c(ValueEventListener listener) { // removeEventListener
        db.unlisten(this, listener);
    }

    // Children come in key order; with equalTo all kept children share the ordering value, so that is also the query's order.
    Object value() {
        Object value = db.read(path);
        if (orderBy == null || equal == null || !(value instanceof Map)) return value;
        TreeMap<String, Object> kept = new TreeMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            if (e.getValue() instanceof Map && Objects.equals(((Map<?, ?>) e.getValue()).get(orderBy), equal)) {
                kept.put(e.getKey(), e.getValue());
            }
        }
        return kept.isEmpty() ? null : kept;
    }

    DataSnapshot snapshot() {
        String[] parts = FirebaseDatabase.parts(path);
        return new DataSnapshot(parts.length == 0 ? null : parts[parts.length - 1], value());
    }
}
