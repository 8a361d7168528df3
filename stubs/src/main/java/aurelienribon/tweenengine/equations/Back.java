// Stand-in for the Universal Tween Engine's Back easing: goes past the target by an adjustable amount (IN, OUT).
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

public final class Back implements TweenEquation {
	public static final Back IN = new Back(false), OUT = new Back(true);

	private final boolean out;
	private float amount = 1.70158f;

	private Back(boolean out) { this.out = out; }

	/** amount */
	public Back s(float amount) { this.amount = amount; return this; }

	public Back b(float amount) { return s(amount); }

	@Override
	public float compute(float t) {
		if (!out) return t * t * ((amount + 1) * t - amount);
		t -= 1;
		return t * t * ((amount + 1) * t + amount) + 1;
	}
}
