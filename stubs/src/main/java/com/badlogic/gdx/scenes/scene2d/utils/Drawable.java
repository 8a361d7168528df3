// Stand-in for libGDX's Drawable under its real name; every stand-in drawable is one.
package com.badlogic.gdx.scenes.scene2d.utils;

public interface Drawable extends f {}
