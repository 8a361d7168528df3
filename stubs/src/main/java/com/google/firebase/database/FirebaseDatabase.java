// Stand-in for the Firebase Realtime Database: one in-memory tree; value listeners are answered on the main looper from it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps the whole database as one in-memory tree and answers each listener on the main looper when
 * its query's value differs after a write. Unlike Firebase, setValue rejects lists and plain
 * objects with IllegalArgumentException instead of serializing them, and TIMESTAMP takes the
 * device clock at the write, not the server's time.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private Object root;  // maps are never changed once stored: a write copies the path it changes
    private final List<Listen> listens = new ArrayList<>();

    private static class Listen {
        final Query query;
        final ValueEventListener listener;
        final boolean once;

        Listen(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    public static FirebaseDatabase a() { // getInstance
        return instance;
    }

    public DatabaseReference b() { // getReference
        return new DatabaseReference(this, "");
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String part : parts(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    synchronized void write(String path, Object value) {
        List<Object> before = new ArrayList<>();
        for (Listen l : listens) before.add(l.query.value());
        root = with(root, parts(path), 0, convert(value, System.currentTimeMillis()));
        for (int i = 0; i < listens.size(); i++) {
            if (!Objects.equals(before.get(i), listens.get(i).query.value())) post(listens.get(i));
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Listen l = new Listen(query, listener, once);
        listens.add(l);
        post(l);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        listens.removeIf(l -> l.listener == listener && l.query.path.equals(query.path));
    }

    private void post(Listen l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataSnapshot snapshot;
            synchronized (this) {
                if (!listens.contains(l)) return;
                if (l.once) listens.remove(l);
                snapshot = l.query.snapshot();
            }
            l.listener.onDataChange(snapshot);
        });
    }

    static String[] parts(String path) {
        List<String> out = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) out.add(p);
        return out.toArray(new String[0]);
    }

    private static Object with(Object node, String[] parts, int i, Object value) {
        if (i == parts.length) return value;
        TreeMap<String, Object> map = new TreeMap<>();
        if (node instanceof Map) map.putAll((Map<String, ?>) node);
        Object child = with(map.get(parts[i]), parts, i + 1, value);
        if (child == null) map.remove(parts[i]);
        else map.put(parts[i], child);
        return map.isEmpty() ? null : map;
    }

    // Values are kept as the database keeps them: maps, Long, Double, String, Boolean; ServerValue.TIMESTAMP becomes the time now.
    private static Object convert(Object v, long now) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float || v instanceof Double) return ((Number) v).doubleValue();
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return now;
            TreeMap<String, Object> out = new TreeMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                Object c = convert(e.getValue(), now);
                if (c != null) out.put(String.valueOf(e.getKey()), c);
            }
            return out.isEmpty() ? null : out;
        }
        throw new IllegalArgumentException("Cannot store a " + v.getClass().getName());
    }
}
