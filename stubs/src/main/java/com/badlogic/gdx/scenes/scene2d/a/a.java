// Stand-in for libGDX's Actions under its short name.
package com.badlogic.gdx.scenes.scene2d.a;

public class a extends com.badlogic.gdx.scenes.scene2d.actions.Actions {}
