// Stand-in for libGDX's ObjectMap: keys to values, kept in insertion order.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class ObjectMap<K, V> {
    /**
     * Null keys are accepted here; libGDX ObjectMap throws on them and iterates in hash order, not
     * insertion order.
     */
    final LinkedHashMap<K, V> map;
    // size
    public int a;

    public ObjectMap () {
        map = new LinkedHashMap<>();
    }

    public ObjectMap (int initialCapacity) {
        map = new LinkedHashMap<>(initialCapacity);
    }

    // put
    public void a (K key, V value) {
        map.put(key, value);
        a = map.size();
    }

    // get
    public V a (K key) {
        return map.get(key);
    }

    // containsKey
    public boolean d (K key) {
        return map.containsKey(key);
    }

    // values
    public e<V> d () {
        return new e<V>(map.values().iterator());
    }

    // keys
    public e<K> e () {
        return new e<K>(map.keySet().iterator());
    }

    public Iterable<Entry<K, V>> entries () {
        // Makes a new Entry per pair; libGDX reuses one.
        java.util.ArrayList<Entry<K, V>> entries = new java.util.ArrayList<>();
        for (java.util.Map.Entry<K, V> e : map.entrySet()) {
            Entry<K, V> entry = new Entry<>();
            entry.key = e.getKey();
            entry.value = e.getValue();
            entries.add(entry);
        }
        return entries;
    }

    public static class Entry<K, V> {
        public K key;
        public V value;
    }

    // Iterator over values (or keys); a() gives it as a plain Iterator.
    public static class e<T> implements Iterator<T> {
        private final Iterator<T> it;

        e (Iterator<T> it) {
            this.it = it;
        }

        public boolean hasNext () {
            return it.hasNext();
        }

        public T next () {
            return it.next();
        }

        public Iterator<T> a () {
            return this;
        }
    }
}
