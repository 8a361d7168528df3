/*
 * Viewport that scales the stored world size to the screen with the given Scaling, rounds the
 * result to whole pixels and centers it, leaving the world size unchanged.
 */
package com.badlogic.gdx.utils.b;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

// Scales the world size to the screen with a Scaling and centers the result.
public class b extends c {
    private Scaling a;

    public b (Scaling scaling, float worldWidth, float worldHeight, Camera camera) {
        this.a = scaling;
        a(worldWidth, worldHeight);
        a(camera);
    }

    @Override
    public void a (int screenWidth, int screenHeight, boolean centerCamera) {
        Vector2 scaled = a.apply(b(), c(), screenWidth, screenHeight);
        int viewportWidth = Math.round(scaled.d);
        int viewportHeight = Math.round(scaled.e);
        // An odd leftover is halved by integer division, so 101 spare pixels give an offset of 50.
        a((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        a(centerCamera);
    }
}
