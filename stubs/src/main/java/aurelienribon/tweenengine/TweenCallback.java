// Stand-in for the Universal Tween Engine's TweenCallback by its real name; callers override a(int, BaseTween) or onEvent.
package aurelienribon.tweenengine;

public interface TweenCallback extends e {
	@Override
	default void a(int type, BaseTween<?> source) { onEvent(type, source); }

	default void onEvent(int type, BaseTween<?> source) {}
}
