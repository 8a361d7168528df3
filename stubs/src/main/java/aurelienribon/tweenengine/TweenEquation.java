// Stand-in for the Universal Tween Engine's TweenEquation: maps linear progress 0..1 to eased progress.
package aurelienribon.tweenengine;

public interface TweenEquation {
	float compute(float t);
}
