// Stand-in for libGDX's Stack (scene2d.ui) under its short name: children laid over one another, each filling the stack.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public class i extends o {
    /**
     * No starting size is set here, unlike libGDX's Stack, which begins at 150 by 150.
     */
    public i() {
        a(Touchable.childrenOnly);
        c(false);
    }

    public void d(Actor actor) { b(actor); } // add

    @Override
    public float K() {
        float w = 0;
        for (Actor child : childList()) w = Math.max(w, child instanceof Layout ? ((Layout)child).K() : child.k());
        return w;
    }

    @Override
    public float L() {
        float h = 0;
        for (Actor child : childList()) h = Math.max(h, child instanceof Layout ? ((Layout)child).L() : child.l());
        return h;
    }

    @Override
    public void D() {
        for (Actor child : childList()) {
            child.a(0, 0, k(), l());
            if (child instanceof Layout) ((Layout)child).l_();
        }
    }
}
