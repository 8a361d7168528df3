// Stand-in for the Universal Tween Engine's TweenCallback: callers override onEvent or its short form a(type, source).
package aurelienribon.tweenengine;

public interface TweenCallback {
	default void a(int type, BaseTween<?> source) { onEvent(type, source); }

	default void onEvent(int type, BaseTween<?> source) {}
}
