// Stand-in for libGDX's Action (scene2d): a step run on an actor each frame until it reports done.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
    protected Actor c;

    // act: true when finished.
    public abstract boolean a(float delta);
    public void b(Actor actor) { c = actor; }
    public void a() {} // restart
}
