// Stand-in for libGDX's EventListener (scene2d): handles an event, true when handled.
package com.badlogic.gdx.scenes.scene2d;

public interface EventListener {
    boolean a(Event event);
}
