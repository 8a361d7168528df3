// Stand-in for libGDX's Camera under its real name; all members live in graphics.a_2.
package com.badlogic.gdx.graphics;

public abstract class Camera extends a_2 {
}
