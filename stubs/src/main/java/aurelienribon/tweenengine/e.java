// Stand-in for the Universal Tween Engine's TweenCallback under its short name e: a(type, source) is onEvent.
package aurelienribon.tweenengine;

public interface e {
	void a(int type, BaseTween<?> source);
}
