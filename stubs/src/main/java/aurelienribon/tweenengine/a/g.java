// Stand-in for the Universal Tween Engine's Linear easing under its short name a.g: a is INOUT.
package aurelienribon.tweenengine.a;

import aurelienribon.tweenengine.TweenEquation;

public final class g {
	public static final TweenEquation a = t -> t;
}
