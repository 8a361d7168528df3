// Stand-in for a libGDX graphics helper (graphics.g) that the game only creates and keeps (FreeBeez.batch).
package com.badlogic.gdx.graphics;

public class g {
}
