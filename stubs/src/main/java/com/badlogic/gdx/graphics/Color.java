// Stand-in for libGDX's Color: RGBA floats in 0..1, named constants under the short names the game uses.
package com.badlogic.gdx.graphics;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color c = WHITE;
    public static final Color LIGHT_GRAY = new Color(0xbfbfbfff);
    public static final Color GRAY = new Color(0x7f7f7fff);
    public static final Color e = GRAY;
    public static final Color BLACK = new Color(0, 0, 0, 1);

    public float r, g, b, a;

    public Color (float r, float g, float b, float a) {
        a(r, g, b, a);
    }

    // from an RGBA8888 int, e.g. 0xff0000ff is opaque red
    public Color (int rgba8888) {
        a(((rgba8888 >>> 24) & 0xff) / 255f, ((rgba8888 >>> 16) & 0xff) / 255f, ((rgba8888 >>> 8) & 0xff) / 255f,
            (rgba8888 & 0xff) / 255f);
    }

    public Color (Color color) {
        a(color.r, color.g, color.b, color.a);
    }

    // set
    public Color a (float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return clamp();
    }

    // set, as Actor colours are written
    public Color b (float r, float g, float b, float a) {
        return a(r, g, b, a);
    }

    public Color clamp () {
        r = Math.max(0, Math.min(1, r));
        g = Math.max(0, Math.min(1, g));
        b = Math.max(0, Math.min(1, b));
        a = Math.max(0, Math.min(1, a));
        return this;
    }
}
