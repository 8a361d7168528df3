// Stand-in for libGDX's Container under its real name.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Container<T extends com.badlogic.gdx.scenes.scene2d.Actor> extends d<T> {
    public Container() {}
    public Container(T actor) { super(actor); }
}
