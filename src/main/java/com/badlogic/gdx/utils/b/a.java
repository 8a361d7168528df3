/*
 * Viewport that first fits the minimum world size (a, b) inside the screen with Scaling.fit. Along
 * the axis that leaves spare screen, it then grows the world by that spare length converted to
 * world units. The growth is capped at max minus min when the max is positive. The resulting world
 * size and centered screen region are stored through c's setters and applied.
 */
package com.badlogic.gdx.utils.b;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

// Fits a minimum world size to the screen, then extends the world up to a maximum size to fill it.
public class a extends c {
    private float a, b;
    private float c, d;

    public a (float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight) {
        this(minWorldWidth, minWorldHeight, maxWorldWidth, maxWorldHeight, new OrthographicCamera());
    }

    public a (float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight, Camera camera) {
        this.a = minWorldWidth;
        this.b = minWorldHeight;
        this.c = maxWorldWidth;
        this.d = maxWorldHeight;
        a(camera);
    }

    @Override
    public void a (int screenWidth, int screenHeight, boolean centerCamera) {
        // Fit min size to the screen.
        float worldWidth = a;
        float worldHeight = b;
        Vector2 scaled = Scaling.fit.apply(worldWidth, worldHeight, screenWidth, screenHeight);
        int viewportWidth = Math.round(scaled.d);
        int viewportHeight = Math.round(scaled.e);

        // Expand world size, up to max, to fill remaining space.
        if (viewportWidth < screenWidth) {
            float toViewportSpace = viewportHeight / worldHeight;
            float toWorldSpace = worldHeight / viewportHeight;
            // Take min 800 by 480, max width 1000 and a 1280 by 720 screen. Fit gives 1200 by 720,
            // and the spare 80 pixels times 480/720 make 53.3 world units, below the cap of 200.
            // The world becomes 853.3 wide and the viewport 1280.
            float lengthen = toWorldSpace * (screenWidth - viewportWidth);
            // A max of zero or less leaves the growth uncapped.
            if (c > 0) lengthen = Math.min(lengthen, c - a);
            worldWidth += lengthen;
            viewportWidth += Math.round(lengthen * toViewportSpace);
        } else if (viewportHeight < screenHeight) {
            float toViewportSpace = viewportWidth / worldWidth;
            float toWorldSpace = worldWidth / viewportWidth;
            float lengthen = toWorldSpace * (screenHeight - viewportHeight);
            if (d > 0) lengthen = Math.min(lengthen, d - b);
            worldHeight += lengthen;
            viewportHeight += Math.round(lengthen * toViewportSpace);
        }
        a(worldWidth, worldHeight);
        // The leftover is split by integer division, so 5 spare pixels give an offset of 2.
        a((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        a(centerCamera);
    }
}
