// Stand-in for libGDX's SpriteBatch under its real name; all members live in l.
package com.badlogic.gdx.graphics.g2d;

public class SpriteBatch extends l {
}
