package com.badlogic.gdx.utils.b;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.f;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

// Maps a world of a given size onto a region of the screen through a camera.
public abstract class c {
    private Camera a;
    private float b, c;
    private int d, e, f_3, g;
    /**
     * Reused by every screen-to-world conversion so none allocates; the result is copied out
     * before the method returns.
     */
    private final Vector3 h = new Vector3();

    // Applies the screen region to GL and the world size to the camera.
    public void a (boolean centerCamera) {
        f.b(d, e, f_3, g);
        a.j = b;
        a.k = c;
        if (centerCamera) a.position.a(b / 2, c / 2, 0);
        a.a();
    }

    // Recomputes the viewport for a new screen size.
    public void a (int screenWidth, int screenHeight, boolean centerCamera) {
        // Here the stored world size and screen region stay as they are; subclasses override this
        // to derive both from the screen size before applying.
        a(centerCamera);
    }

    // Converts screen coordinates to world coordinates in place.
    public Vector2 a (Vector2 screenCoords) {
        h.a(screenCoords.d, screenCoords.e, 1);
        a.a(h, d, e, f_3, g);
        // The argument is overwritten and returned; no new vector is made.
        screenCoords.a(h.a, h.b);
        return screenCoords;
    }

    public void a (Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
        // The scissor is computed against this viewport's screen region, not the full screen.
        ScissorStack.calculateScissors(a, d, e, f_3, g, batchTransform, area, scissor);
    }

    public Camera a () {
        return a;
    }

    /**
     * Not checked for null; a(boolean) dereferences it, so set it before the first apply.
     */
    public void a (Camera camera) {
        this.a = camera;
    }

    // World width.
    public float b () {
        return b;
    }

    // World height.
    public float c () {
        return c;
    }

    // Sets the world size.
    public void a (float worldWidth, float worldHeight) {
        this.b = worldWidth;
        this.c = worldHeight;
    }

    public int d () {
        return d;
    }

    public int e () {
        return e;
    }

    public int f () {
        return f_3;
    }

    public int g () {
        return g;
    }

    // Sets the screen region in pixels.
    public void a (int screenX, int screenY, int screenWidth, int screenHeight) {
        this.d = screenX;
        this.e = screenY;
        this.f_3 = screenWidth;
        this.g = screenHeight;
    }
}
