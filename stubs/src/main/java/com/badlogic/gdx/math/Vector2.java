// Stand-in for libGDX's Vector2: a 2D point/vector. Fields x and y are written d and e, as most callers do.
package com.badlogic.gdx.math;

public class Vector2 {
    // x, y
    public float d, e;

    public Vector2 () {
    }

    public Vector2 (float x, float y) {
        d = x;
        e = y;
    }

    // len
    public float a () {
        return (float)Math.sqrt(d * d + e * e);
    }

    // set
    public Vector2 a (float x, float y) {
        d = x;
        e = y;
        return this;
    }

    public Vector2 set (float x, float y) {
        return a(x, y);
    }

    public Vector2 a (Vector2 v) {
        return a(v.d, v.e);
    }

    // sub
    public Vector2 b (Vector2 v) {
        return a(d - v.d, e - v.e);
    }

    public Vector2 b (float x, float y) {
        return a(d - x, e - y);
    }

    // add
    public Vector2 c (Vector2 v) {
        return a(d + v.d, e + v.e);
    }

    public Vector2 c (float x, float y) {
        return a(d + x, e + y);
    }

    // scl
    public Vector2 a (float scalar) {
        return a(d * scalar, e * scalar);
    }

    // scl by axis
    public Vector2 d (float sx, float sy) {
        return a(d * sx, e * sy);
    }

    // nor (Piece.startSwap's direction)
    public Vector2 c () {
        float len = a();
        if (len != 0) a(d / len, e / len);
        return this;
    }

    // limit: caps the length
    public Vector2 b (float limit) {
        float len = a();
        return len > limit ? a(limit / len) : this;
    }

    // angle in degrees, 0..360 counter-clockwise from the x axis
    public float d () {
        float angle = (float)Math.toDegrees(Math.atan2(e, d));
        return angle < 0 ? angle + 360 : angle;
    }

    // setLength, keeping the direction
    public Vector2 f (float length) {
        float len = a();
        return len == 0 ? this : a(length / len);
    }

    // setAngle, keeping the length
    public Vector2 d (float degrees) {
        float len = a();
        double r = Math.toRadians(degrees);
        return a((float)(len * Math.cos(r)), (float)(len * Math.sin(r)));
    }

    // rotate counter-clockwise by degrees
    public Vector2 h (float degrees) {
        double r = Math.toRadians(degrees);
        float cos = (float)Math.cos(r), sin = (float)Math.sin(r);
        return a(d * cos - e * sin, d * sin + e * cos);
    }

    // rotate90: dir >= 0 counter-clockwise, else clockwise
    public Vector2 a (int dir) {
        return dir >= 0 ? a(-e, d) : a(e, -d);
    }
}
