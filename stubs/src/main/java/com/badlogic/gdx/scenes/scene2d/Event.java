// Stand-in for libGDX's Event (scene2d): target, listener actor, stage, and handled/cancelled state.
package com.badlogic.gdx.scenes.scene2d;

public class Event {
    Actor a, b; // listener actor, target
    Stage c;
    boolean d, g; // handled, cancelled

    public Actor a() { return b; } // getTarget
    public Actor b() { return a; } // getListenerActor
    public void b(Actor listenerActor) { a = listenerActor; }
}
