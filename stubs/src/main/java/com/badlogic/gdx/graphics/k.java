// Stand-in for libGDX's OrthographicCamera under its short name (graphics.k); all members live in OrthographicCamera.
// The game registers the camera tween accessor for k, so a tweened camera must be made as a k.
package com.badlogic.gdx.graphics;

public class k extends OrthographicCamera {
    public k () {
    }

    public k (float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }
}
