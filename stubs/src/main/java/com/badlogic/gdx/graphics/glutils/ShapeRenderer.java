// Stand-in for libGDX's ShapeRenderer: keeps its settings and draws nothing.
package com.badlogic.gdx.graphics.glutils;

public class ShapeRenderer {
    public boolean autoShapeType;
    public boolean disposed;

    // setAutoShapeType
    public void a (boolean autoShapeType) {
        this.autoShapeType = autoShapeType;
    }

    // dispose
    public void c () {
        disposed = true;
    }
}
