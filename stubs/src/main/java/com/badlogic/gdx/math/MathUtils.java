// Stand-in for libGDX's MathUtils: random numbers and clamping, with the short names the game calls.
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils {
    public static final Random random = new Random();

    // random float in [0, range)
    public static float e (float range) {
        return random.nextFloat() * range;
    }

    // clamp
    public static float a (float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
