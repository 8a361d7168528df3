// Stand-in for libGDX's Actor (scene2d): a node of the stage tree with bounds, transform, colour, listeners and actions.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;

public class Actor {
    Stage stage;
    Group parent;
    float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    public final Color H = new Color(1, 1, 1, 1);
    boolean visible = true;
    Touchable touchable = Touchable.enabled;
    final ArrayList<EventListener> listeners = new ArrayList<>();
    final ArrayList<Action> actions = new ArrayList<>();

    // act: runs the actions; a finished action is removed.
    public void a(float delta) {
        for (int i = 0; i < actions.size(); i++) {
            Action action = actions.get(i);
            if (action.a(delta) && i < actions.size() && actions.get(i) == action) {
                actions.remove(i--);
                action.b(null);
            }
        }
    }

    // draw: drawing draws nothing.
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {}
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) { a(batch, parentAlpha); }

    // fire: the event goes to this actor's listeners, then bubbles up to its parents; true when cancelled.
    public boolean a(Event event) {
        if (event.c == null) event.c = stage;
        if (event.b == null) event.b = this;
        // Only the bubbling pass runs, and it never stops early; libGDX's fire first notifies
        // capture listeners from the root down and stops once the event is stopped.
        for (Actor a = this; a != null; a = a.parent) {
            event.a = a;
            for (EventListener l : new ArrayList<>(a.listeners)) if (l.a(event)) event.d = true;
        }
        return event.g;
    }

    // hit: the deepest touchable actor under the point given in this actor's coordinates.
    public Actor a(float x, float y, boolean touchable) {
        if (touchable && this.touchable != Touchable.enabled) return null;
        if (!visible) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    public boolean a() { // remove from parent
        return parent != null && parent.c(this, true);
    }

    public boolean a(EventListener listener) {
        // A null listener gets added here, whereas libGDX throws IllegalArgumentException.
        if (listeners.contains(listener)) return false;
        listeners.add(listener);
        return true;
    }
    public boolean addListener(EventListener listener) { return a(listener); }

    public void a(Action action) {
        action.b(this);
        actions.add(action);
    }
    public void addAction(Action action) { a(action); }

    public void d() { // clear: drops actions and listeners
        for (Action a : actions) a.b(null);
        actions.clear();
        listeners.clear();
    }

    public Stage e() { return stage; }
    void setStage(Stage stage) { this.stage = stage; }
    public Group f() { return parent; }

    public Touchable g() { return touchable; }
    public void a(Touchable touchable) { this.touchable = touchable; }
    public boolean h() { return visible; }
    public boolean isVisible() { return visible; }
    public void a(boolean visible) { this.visible = visible; }
    public void setVisible(boolean visible) { a(visible); }

    public float i() { return x; }
    public float getX() { return x; }
    public float j() { return y; }
    public float getY() { return y; }
    public void b(float x) { this.x = x; }
    public void c(float y) { this.y = y; }
    public void setX(float x) { b(x); }
    public void setY(float y) { c(y); }
    public void a(float x, float y) { this.x = x; this.y = y; }
    public void setPosition(float x, float y) { a(x, y); }
    public void b(float dx, float dy) { a(x + dx, y + dy); } // moveBy
    public float k() { return width; }
    public float getWidth() { return width; }
    public float l() { return height; }
    public float getHeight() { return height; }
    public void d(float width) { if (this.width != width) { this.width = width; n(); } }
    public void setWidth(float width) { d(width); }
    public void e(float height) { if (this.height != height) { this.height = height; n(); } }
    public void setHeight(float height) { e(height); }
    public void c(float width, float height) {
        if (this.width != width || this.height != height) { this.width = width; this.height = height; n(); }
    }
    public void setSize(float width, float height) { c(width, height); }
    public void a(float x, float y, float width, float height) {
        a(x, y);
        c(width, height);
    }
    public void setBounds(float x, float y, float width, float height) { a(x, y, width, height); }

    // sizeChanged: hook for layouts.
    protected void n() {}

    public void d(float originX, float originY) { this.originX = originX; this.originY = originY; }
    public float p() { return originX; }
    public float q() { return originY; }
    public float r() { return scaleX; }
    public float s() { return scaleY; }
    public void f(float scale) { scaleX = scale; scaleY = scale; }
    public void e(float scaleX, float scaleY) { this.scaleX = scaleX; this.scaleY = scaleY; }
    public float t() { return rotation; }
    public void g(float degrees) { rotation = degrees; }

    public Color u() { return H; }
    public void a(Color color) { b(color.r, color.g, color.b, color.a); }
    public void b(float r, float g, float b, float a) { H.r = r; H.g = g; H.b = b; H.a = a; }
    public void setColor(float r, float g, float b, float a) { b(r, g, b, a); }

    // Coordinates: parent space <-> this actor's space, with scale and rotation about the origin.
    public Vector2 a(Vector2 v) { // parentToLocalCoordinates
        float px = v.d - x - originX, py = v.e - y - originY;
        if (rotation != 0) {
            double r = Math.toRadians(-rotation);
            float c = (float)Math.cos(r), s = (float)Math.sin(r);
            float tx = px * c - py * s; py = px * s + py * c; px = tx;
        }
        // A zero scale divides by 1 here; libGDX divides by the scale itself, giving infinite or
        // NaN coordinates.
        v.d = px / (scaleX == 0 ? 1 : scaleX) + originX;
        v.e = py / (scaleY == 0 ? 1 : scaleY) + originY;
        return v;
    }

    public Vector2 c(Vector2 v) { // localToParentCoordinates
        float px = (v.d - originX) * scaleX, py = (v.e - originY) * scaleY;
        if (rotation != 0) {
            double r = Math.toRadians(rotation);
            float c = (float)Math.cos(r), s = (float)Math.sin(r);
            float tx = px * c - py * s; py = px * s + py * c; px = tx;
        }
        v.d = px + originX + x;
        v.e = py + originY + y;
        return v;
    }

    public Vector2 b(Vector2 v) { // localToStageCoordinates
        for (Actor a = this; a != null; a = a.parent) a.c(v);
        return v;
    }
    public Vector2 localToStageCoordinates(Vector2 v) { return b(v); }

    public Vector2 d(Vector2 v) { // stageToLocalCoordinates
        if (parent != null) parent.d(v);
        return a(v);
    }
}
