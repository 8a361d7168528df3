// Stand-in for libGDX's InputListener under its short name.
package com.badlogic.gdx.scenes.scene2d;

public class f extends InputListener {}
