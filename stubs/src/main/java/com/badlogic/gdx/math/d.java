// Stand-in for libGDX's MathUtils under its short name (math.d); the members live in MathUtils.
package com.badlogic.gdx.math;

public class d extends MathUtils {
}
