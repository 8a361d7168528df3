// Stand-in for libGDX's ObjectIntMap: object keys to int values, kept in insertion order.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectIntMap<K> {
    final LinkedHashMap<K, Integer> map = new LinkedHashMap<>();
    // size
    public int a;

    // put
    public void a (K key, int value) {
        map.put(key, value);
        a = map.size();
    }

    public void put (K key, int value) {
        a(key, value);
    }

    // containsKey
    public boolean a (K key) {
        return map.containsKey(key);
    }

    // get, or defaultValue when the key is absent
    public int b (K key, int defaultValue) {
        Integer value = map.get(key);
        return value == null ? defaultValue : value;
    }

    // entries
    public a<K> c () {
        return new a<K>(this);
    }

    // values
    public d<K> d () {
        return new d<K>(this);
    }

    // Entries iterator: a() is next.
    public static class a<K> implements Iterator<c<K>> {
        private final Iterator<Map.Entry<K, Integer>> it;
        private final c<K> entry = new c<K>();

        a (ObjectIntMap<K> owner) {
            it = owner.map.entrySet().iterator();
        }

        public boolean hasNext () {
            return it.hasNext();
        }

        public c<K> a () {
            Map.Entry<K, Integer> next = it.next();
            entry.a = next.getKey();
            entry.b = next.getValue();
            return entry;
        }

        public c<K> next () {
            return a();
        }
    }

    // Entry: a is the key, b the value.
    public static class c<K> {
        public K a;
        public int b;
    }

    // Values iterator: a() is hasNext, b() is next.
    public static class d<K> {
        private final Iterator<Integer> it;

        d (ObjectIntMap<K> owner) {
            it = owner.map.values().iterator();
        }

        public boolean a () {
            return it.hasNext();
        }

        public int b () {
            return it.next();
        }
    }
}
