// Stand-in for libGDX's Rectangle: an axis-aligned box with point containment.
package com.badlogic.gdx.math;

public class Rectangle {
    public float x, y, width, height;

    public Rectangle () {
    }

    public Rectangle (float x, float y, float width, float height) {
        set(x, y, width, height);
    }

    // set
    public Rectangle a (float x, float y, float width, float height) {
        return set(x, y, width, height);
    }

    public Rectangle set (float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    // getX, setX, getY, setY
    public float a () {
        return x;
    }

    public Rectangle a (float x) {
        this.x = x;
        return this;
    }

    public float b () {
        return y;
    }

    public Rectangle b (float y) {
        this.y = y;
        return this;
    }

    public boolean contains (Vector2 p) {
        return x <= p.d && x + width >= p.d && y <= p.e && y + height >= p.e;
    }
}
