// Stand-in for libGDX's Color under its short name (graphics.b); all members live in Color.
package com.badlogic.gdx.graphics;

public class b extends Color {
    public b (int rgba8888) {
        super(rgba8888);
    }
}
