// Stand-in for libGDX's Pool under its short name (utils.u); all members live in Pool.
package com.badlogic.gdx.utils;

public class u<T> extends Pool<T> {
}
