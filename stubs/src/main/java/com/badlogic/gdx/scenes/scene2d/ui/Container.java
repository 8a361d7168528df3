// Stand-in for libGDX's Container (scene2d.ui): a group holding one actor, sized to its preferred size or filling the container.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public class Container<T extends Actor> extends o {
    private T actor;
    private float prefW = -1, prefH = -1;
    float fillX, fillY;

    public Container() {
        a(Touchable.childrenOnly);
        c(false);
    }

    public Container(T actor) {
        this();
        d(actor);
    }

    public void d(T actor) { // setActor
        if (this.actor == actor) return;
        if (this.actor != null) super.c(this.actor, true);
        this.actor = actor;
        if (actor != null) b(actor);
    }

    /**
     * libGDX's size sets the minimum, preferred and maximum size; this stub sets only the
     * preferred size.
     */
    public void f(float width, float height) { prefW = width; prefH = height; G(); } // size


    @Override
    public float K() { return prefW >= 0 ? prefW : actor == null ? 0 : actor instanceof Layout ? ((Layout)actor).K() : actor.k(); }
    @Override
    public float L() { return prefH >= 0 ? prefH : actor == null ? 0 : actor instanceof Layout ? ((Layout)actor).L() : actor.l(); }

    @Override
    public void D() {
        if (actor == null) return;
        float w = fillX > 0 ? k() * fillX : Math.min(K(), k());
        float h = fillY > 0 ? l() * fillY : Math.min(L(), l());
        actor.a((k() - w) / 2, (l() - h) / 2, w, h);
        if (actor instanceof Layout) ((Layout)actor).l_();
    }
}
