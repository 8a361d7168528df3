// Stand-in for the Universal Tween Engine's Sine easing under its short name a.k: a is IN, b is OUT, c is INOUT.
package aurelienribon.tweenengine.a;

import aurelienribon.tweenengine.TweenEquation;

public final class k {
	public static final TweenEquation a = t -> 1 - (float) Math.cos(t * Math.PI / 2);
	public static final TweenEquation b = t -> (float) Math.sin(t * Math.PI / 2);
	public static final TweenEquation c = t -> -0.5f * ((float) Math.cos(Math.PI * t) - 1);
}
