// Stand-in for libGDX's ChangeListener (scene2d): reacts to ChangeEvents, e.g. a button toggled.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public abstract class ChangeListener implements EventListener {
    public boolean a(Event event) {
        if (!(event instanceof ChangeEvent)) return false;
        a((ChangeEvent)event, event.a());
        return false;
    }

    public abstract void a(ChangeEvent event, Actor actor); // changed

    public static class ChangeEvent extends Event {}
}
