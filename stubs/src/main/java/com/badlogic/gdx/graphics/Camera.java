// Stand-in for libGDX's Camera: position, viewport size,
// view/projection/combined matrices, update and project/unproject (screen y from the top, as in libGDX).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
    // position
    public final Vector3 a = new Vector3();
    public final Vector3 position = a;
    public final Matrix4 projection = new Matrix4();
    public final Matrix4 view = new Matrix4();
    // combined
    public final Matrix4 f = new Matrix4();
    public final Matrix4 combined = f;
    public final Matrix4 invProjectionView = new Matrix4();
    public float near = 1, far = 100;
    // viewport width and height in world units
    public float j, k;

    // update: recomputes the matrices from position, viewport size (and zoom)
    public abstract void a ();

    public void update () {
        a();
    }

    // unproject within a screen region: screen coordinates (y down from the top) to world coordinates
    public Vector3 a (Vector3 screenCoords, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        float x = screenCoords.a - viewportX;
        float y = Gdx.b.c() - screenCoords.b - viewportY;
        screenCoords.a(2 * x / viewportWidth - 1, 2 * y / viewportHeight - 1, 2 * screenCoords.c - 1);
        screenCoords.prj(invProjectionView);
        return screenCoords;
    }

    // project: world coordinates to screen coordinates (y up from the bottom, as in libGDX)
    public Vector3 project (Vector3 worldCoords, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        worldCoords.prj(combined);
        worldCoords.a(viewportWidth * (worldCoords.a + 1) / 2 + viewportX,
            viewportHeight * (worldCoords.b + 1) / 2 + viewportY, (worldCoords.c + 1) / 2);
        return worldCoords;
    }
}
