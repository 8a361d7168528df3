// Stand-in for libGDX's Group (scene2d): an actor holding children, acting/drawing them and hit-testing them front to back.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;

public class Group extends Actor {
    final ArrayList<Actor> children = new ArrayList<>();
    boolean transform = true;
    private final Vector2 tmp = new Vector2();

    @Override
    public void a(float delta) {
        super.a(delta);
        for (Actor child : new ArrayList<>(children)) child.a(delta);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // The transform flag is never read: libGDX's Group applies its transform to the batch
        // around drawChildren when the flag is set.
        b(batch, parentAlpha);
    }

    // drawChildren: visible children, nothing drawn.
    protected void b(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        for (Actor child : new ArrayList<>(children)) if (child.visible) child.a(batch, parentAlpha * H.a);
    }

    @Override
    public Actor a(float x, float y, boolean touchable) {
        if (touchable && this.touchable == Touchable.disabled) return null;
        if (!visible) return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            Actor child = children.get(i);
            tmp.d = x;
            tmp.e = y;
            child.a(tmp);
            Actor hit = child.a(tmp.d, tmp.e, touchable);
            if (hit != null) return hit;
        }
        return super.a(x, y, touchable);
    }

    public void b(Actor actor) { // addActor
        // Re-adding a child of this group moves it to the end; libGDX returns early and keeps its
        // place.
        if (actor.parent != null) actor.parent.c(actor, false);
        children.add(actor);
        actor.parent = this;
        actor.setStage(stage);
        childrenChanged();
    }
    public void addActor(Actor actor) { b(actor); }

    public void a(Actor after, Actor actor) { // addActorAfter
        int index = children.indexOf(after);
        a(index < 0 ? children.size() : index + 1, actor);
    }

    public void a(int index, Actor actor) { // addActorAt
        if (actor.parent != null) actor.parent.c(actor, false);
        children.add(Math.min(index, children.size()), actor);
        actor.parent = this;
        actor.setStage(stage);
        childrenChanged();
    }
    public void addActorAt(int index, Actor actor) { a(index, actor); }

    public boolean c(Actor actor) { return c(actor, true); } // removeActor

    public boolean c(Actor actor, boolean unfocus) {
        if (!children.remove(actor)) return false;
        if (unfocus && stage != null) stage.c(actor);
        actor.parent = null;
        actor.setStage(null);
        childrenChanged();
        return true;
    }

    @Override
    public void d() { // clear: also removes the children
        super.d();
        for (Actor child : new ArrayList<>(children)) c(child, true);
    }

    // childrenChanged: hook for layouts.
    protected void childrenChanged() {}

    @Override
    void setStage(Stage stage) {
        super.setStage(stage);
        for (Actor child : children) child.setStage(stage);
    }

    protected ArrayList<Actor> childList() { return children; }

    // getChildren: the children in drawing order.
    public com.badlogic.gdx.utils.Array<Actor> A() {
        // A fresh copy, unlike libGDX, which returns the group's own child array.
        com.badlogic.gdx.utils.Array<Actor> array = new com.badlogic.gdx.utils.Array<>();
        for (Actor child : children) array.a(child);
        return array;
    }
    public com.badlogic.gdx.utils.Array<Actor> getChildren() { return A(); }
    public void c(boolean transform) { this.transform = transform; }
}
