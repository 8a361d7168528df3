// Stand-in for the Universal Tween Engine's Back easing under its short name a.a: a is IN, b is OUT (same objects).
package aurelienribon.tweenengine.a;

import aurelienribon.tweenengine.equations.Back;

public final class a {
	public static final Back a = Back.IN, b = Back.OUT;
}
