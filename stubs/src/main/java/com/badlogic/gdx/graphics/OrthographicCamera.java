// Stand-in for libGDX's OrthographicCamera: a 2D camera looking down -z.
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
    public float zoom = 1;

    public OrthographicCamera () {
        near = 0;
    }

    public OrthographicCamera (float viewportWidth, float viewportHeight) {
        this();
        j = viewportWidth;
        k = viewportHeight;
        a();
    }

    @Override
    public void a () {
        projection.setToOrtho(zoom * -j / 2, zoom * j / 2, zoom * -k / 2, zoom * k / 2, near, far);
        // Only translates by -position, whereas libGDX builds the view with setToLookAt from
        // direction and up.
        view.setToTranslation(-a.a, -a.b, -a.c);
        f.set(projection).mul(view);
        invProjectionView.set(f).inv();
    }
}
