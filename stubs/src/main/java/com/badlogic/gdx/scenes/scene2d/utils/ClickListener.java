// Stand-in for libGDX's ClickListener: tracks press/over and reports a click on touch up inside.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ClickListener extends InputListener {
    private float tapSquareSize = 14;
    private float touchDownX = -1, touchDownY = -1;
    private int pressedPointer = -1, pressedButton = -1;
    private boolean pressed, cancelled;

    // isOver: the point is inside the actor, or near where the touch went down.
    public boolean a(Actor actor, float x, float y) {
        Actor hit = actor.a(x, y, true);
        if (hit != null && isIn(hit, actor)) return true;
        return touchDownX != -1 && Math.abs(x - touchDownX) < tapSquareSize && Math.abs(y - touchDownY) < tapSquareSize;
    }

    private static boolean isIn(Actor a, Actor ancestor) {
        for (; a != null; a = a.f()) if (a == ancestor) return true;
        return false;
    }

    @Override
    public boolean a(InputEvent event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        if (pointer == 0 && button != 0) return false;
        pressed = true;
        pressedPointer = pointer;
        pressedButton = button;
        touchDownX = x;
        touchDownY = y;
        return true;
    }

    @Override
    public void a(InputEvent event, float x, float y, int pointer) {
        if (pointer != pressedPointer || cancelled) return;
        // A null event counts as over the actor here, while libGDX reads the listener actor from
        // the event.
        pressed = event == null || a(event.b(), x, y);
        if (!pressed) touchDownX = touchDownY = -1;
    }

    @Override
    public void b(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        if (!cancelled) {
            boolean touchUpOver = event == null || a(event.b(), x, y);
            if (touchUpOver && pointer == 0 && button != pressedButton) touchUpOver = false;
            if (touchUpOver) {
                // Clicks are reported without counting taps, unlike libGDX, which keeps a tap
                // count before calling clicked.
                b(event, x, y);
            }
        }
        pressed = false;
        pressedPointer = -1;
        pressedButton = -1;
        cancelled = false;
        touchDownX = touchDownY = -1;
    }

    public void b(InputEvent event, float x, float y) { clicked(event, x, y); } // clicked
    public void clicked(InputEvent event, float x, float y) {}

    public void a() { // cancel
        if (pressedPointer != -1) { cancelled = true; pressed = false; }
    }

    public boolean b() { return pressed; } // isPressed
}
