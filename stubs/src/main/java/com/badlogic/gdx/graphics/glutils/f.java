// Stand-in for libGDX's HdpiUtils under its short name (glutils.f): sets the GL viewport (draws nothing).
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.Gdx;

public class f {
    // glViewport
    public static void b (int x, int y, int width, int height) {
        if (Gdx.g != null) Gdx.g.glViewport(x, y, width, height);
    }
}
