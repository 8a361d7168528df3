// Stand-in for the Universal Tween Engine's Quint easing under its short name a.j: b is OUT.
package aurelienribon.tweenengine.a;

import aurelienribon.tweenengine.TweenEquation;

public final class j {
	public static final TweenEquation b = t -> (t - 1) * (t - 1) * (t - 1) * (t - 1) * (t - 1) + 1;
}
