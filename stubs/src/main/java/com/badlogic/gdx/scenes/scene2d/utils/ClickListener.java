// Stand-in for libGDX's ClickListener under its real name.
package com.badlogic.gdx.scenes.scene2d.utils;

public class ClickListener extends d {}
