// Stand-in for libGDX's Actions (scene2d): sequence, alpha, fades, delay and run actions.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public class Actions {
    public static Action a(final Action... steps) { // sequence
        return new Action() {
            int index;
            public boolean a(float delta) {
                // Unlike libGDX's sequence, which moves to the next action only on a later act
                // call, this stub starts each following step in the same call with a zero delta.
                while (index < steps.length) {
                    steps[index].b(c);
                    if (!steps[index].a(delta)) return false;
                    index++;
                    delta = 0;
                }
                return true;
            }
        };
    }

    public static Action a(float alpha) { return alpha(alpha, 0); }
    public static Action c(float duration) { return alpha(1, duration); } // fadeIn
    public static Action b(float duration) { return alpha(0, duration); } // fadeOut

    private static Action alpha(final float end, final float duration) {
        return new Action() {
            float time, start;
            boolean begun;
            public boolean a(float delta) {
                if (!begun) { begun = true; start = c.u().a; }
                time += delta;
                float p = duration <= 0 ? 1 : Math.min(1, time / duration);
                c.u().a = start + (end - start) * p;
                return p >= 1;
            }
        };
    }

    public static Action d(final float duration) { // delay
        return new Action() {
            float time;
            public boolean a(float delta) { time += delta; return time >= duration; }
        };
    }

    public static Action a(final Runnable runnable) { // run
        return new Action() {
            boolean ran;
            public boolean a(float delta) {
                if (!ran) { ran = true; runnable.run(); }
                return true;
            }
        };
    }
}
