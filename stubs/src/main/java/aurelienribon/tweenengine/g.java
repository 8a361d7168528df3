// Stand-in for the Universal Tween Engine's TweenEquations under its short name g: D is the elastic ease-out.
package aurelienribon.tweenengine;

public final class g {
	public static final TweenEquation D = t -> t <= 0 || t >= 1 ? t
			: (float) (Math.pow(2, -10 * t) * Math.sin((t - 0.075) * 2 * Math.PI / 0.3) + 1);
}
