// Stand-in for libGDX's Cell under its short name; the cells tables make are these.
package com.badlogic.gdx.scenes.scene2d.ui;

public class c extends Cell {}
