// Stand-in for libGDX's IntArray: a growable list of ints with public size.
package com.badlogic.gdx.utils;

/**
 * Unlike libGDX, which grows to 1.75 times size with a floor of 8, a full array doubles, and
 * capacity zero becomes one.
 */
public class IntArray {
    public int[] items;
    public int size;

    public IntArray (int capacity) {
        items = new int[Math.max(capacity, 1)];
    }

    public void add (int value) {
        if (size == items.length) items = java.util.Arrays.copyOf(items, size * 2);
        items[size++] = value;
    }

    public int get (int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return items[index];
    }

    public int removeIndex (int index) {
        int value = get(index);
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        size--;
        return value;
    }

    public boolean removeValue (int value) {
        for (int i = 0; i < size; i++)
            if (items[i] == value) {
                removeIndex(i);
                return true;
            }
        return false;
    }
}
