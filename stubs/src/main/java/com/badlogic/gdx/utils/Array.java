// Stand-in for libGDX's Array: a growable ordered list whose public size field is written b, as most callers do.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

@SuppressWarnings("unchecked")
public class Array<T> implements Iterable<T> {
    public T[] items;
    // size
    public int b;

    public Array () {
        this(16);
    }

    public Array (int capacity) {
        items = (T[])new Object[Math.max(capacity, 1)];
    }

    /**
     * The ordered flag is ignored, so removals always shift later items down, unlike an unordered
     * libGDX Array, which fills the gap with the last item.
     */
    public Array (boolean ordered, int capacity) {
        this(capacity);
    }

    // add
    public void a (T value) {
        if (b == items.length) items = java.util.Arrays.copyOf(items, Math.max(8, b * 2));
        items[b++] = value;
    }

    public void add (T value) {
        a(value);
    }

    // addAll
    public void a (Array<? extends T> other) {
        for (int i = 0, n = other.b; i < n; i++) a(other.items[i]);
    }

    public void addAll (Array<? extends T> other) {
        a(other);
    }

    // insert
    public void b (int index, T value) {
        if (index > b) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + b);
        a(value);
        System.arraycopy(items, index, items, index + 1, b - 1 - index);
        items[index] = value;
    }

    // get
    public T a (int index) {
        if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
        return items[index];
    }

    public T get (int index) {
        return a(index);
    }

    public void set (int index, T value) {
        if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
        items[index] = value;
    }

    public int indexOf (T value, boolean identity) {
        for (int i = 0; i < b; i++)
            if (identity || value == null ? items[i] == value : value.equals(items[i])) return i;
        return -1;
    }

    // contains
    public boolean a (T value, boolean identity) {
        return indexOf(value, identity) >= 0;
    }

    // removeIndex
    public T b (int index) {
        T value = a(index);
        System.arraycopy(items, index + 1, items, index, b - index - 1);
        items[--b] = null;
        return value;
    }

    // pop: removes and returns the last item
    public T a () {
        // An empty array fails here with ArrayIndexOutOfBoundsException from the backing array,
        // where libGDX throws IllegalStateException.
        T value = items[--b];
        items[b] = null;
        return value;
    }

    // removeValue
    public boolean c (T value, boolean identity) {
        int i = indexOf(value, identity);
        if (i < 0) return false;
        b(i);
        return true;
    }

    public boolean removeValue (T value, boolean identity) {
        return c(value, identity);
    }

    // clear
    public void d () {
        java.util.Arrays.fill(items, 0, b, null);
        b = 0;
    }

    public void clear () {
        d();
    }

    // shuffle
    public void e () {
        java.util.Random random = com.badlogic.gdx.math.MathUtils.random;
        for (int i = b - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            T t = items[i];
            items[i] = items[j];
            items[j] = t;
        }
    }

    @Override
    public Iterator<T> iterator () {
        return new Iterator<T>() {
            int index;

            public boolean hasNext () {
                return index < b;
            }

            public T next () {
                if (index >= b) throw new NoSuchElementException();
                return items[index++];
            }

            public void remove () {
                b(--index);
            }
        };
    }
}
