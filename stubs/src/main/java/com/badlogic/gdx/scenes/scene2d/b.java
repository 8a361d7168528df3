// Stand-in for libGDX's Actor under its short name; every stand-in actor is one.
package com.badlogic.gdx.scenes.scene2d;

public class b extends Actor {}
