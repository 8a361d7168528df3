// Stand-in for libGDX's Pool: keeps freed objects for reuse; real and short member names.
package com.badlogic.gdx.utils;

/**
 * Unlike libGDX, newObject is not abstract: a subclass that overrides neither it nor b() compiles
 * but throws when obtain finds no free object.
 */
public class Pool<T> {
    public interface Poolable {
        void reset ();
    }

    public final int max;
    private final Array<T> freeObjects;

    public Pool () {
        this(16, Integer.MAX_VALUE);
    }

    public Pool (int initialCapacity, int max) {
        freeObjects = new Array<T>(initialCapacity);
        this.max = max;
    }

    // newObject: subclasses override either this or b()
    protected T newObject () {
        return b();
    }

    protected T b () {
        throw new IllegalStateException("Pool subclass must override newObject() or b()");
    }

    // obtain
    public T c () {
        return freeObjects.b == 0 ? newObject() : freeObjects.b(freeObjects.b - 1);
    }

    public T obtain () {
        return c();
    }

    // free
    public void a (T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (freeObjects.b < max) freeObjects.a(object);
        if (object instanceof Poolable) ((Poolable)object).reset();
    }

    public void free (T object) {
        a(object);
    }

    public void freeAll (Array<T> objects) {
        for (int i = 0; i < objects.b; i++) {
            T object = objects.items[i];
            if (object != null) a(object);
        }
    }
}
