// Stand-in for the Universal Tween Engine's Tween: eases a target's values (read and written by its class's accessor).
package aurelienribon.tweenengine;

import java.util.HashMap;
import java.util.Map;

public class Tween extends BaseTween<Tween> {
	private static final Map<Class<?>, TweenAccessor<?>> accessors = new HashMap<>();
	private static int waypointsLimit;

	private Object target;
	private int type, count;
	private TweenAccessor<Object> accessor;
	private TweenEquation equation = t -> t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
	private boolean from, relative;
	/**
	 * This stub has four value slots and no limit check, so up to four combined values work and a
	 * fifth overruns the arrays. The tween engine's default limit is three, and it throws a
	 * RuntimeException above that unless the limit is raised.
	 */
	private final float[] start = new float[4], end = new float[4], values = new float[4];
	private float[] waypoints;
	private int waypointCount;

	Tween() {}

	static Tween create(Object target, int type, float duration) {
		Tween tween = new Tween();
		tween.target = target;
		tween.type = type;
		tween.duration = duration;
		tween.waypoints = new float[waypointsLimit * 2];
		if (target != null) {
			tween.accessor = find(target.getClass());
			if (tween.accessor == null) throw new RuntimeException("No TweenAccessor was found for the target " + target.getClass());
		}
		return tween;
	}

	@SuppressWarnings("unchecked")
	private static TweenAccessor<Object> find(Class<?> type) {
		for (Class<?> k = type; k != null; k = k.getSuperclass()) {
			if (accessors.containsKey(k)) return (TweenAccessor<Object>) accessors.get(k);
		}
		return null;
	}

	public static void registerAccessor(Class<?> someClass, TweenAccessor<?> accessor) { accessors.put(someClass, accessor); }

	/** setWaypointsLimit; a double so that an int-valued .e(45) on a tween stays targetRelative. */
	public static void e(double limit) { waypointsLimit = (int) limit; }

	/** to */
	public static Tween a(Object target, int type, float duration) { return create(target, type, duration); }

	public static Tween to(Object target, int type, float duration) { return a(target, type, duration); }

	/** set */
	public static Tween a(Object target, int type) { return create(target, type, 0); }

	public static Tween set(Object target, int type) { return a(target, type); }

	/** from */
	public static Tween b(Object target, int type, float duration) {
		Tween tween = create(target, type, duration);
		tween.from = true;
		return tween;
	}

	/** call: the callback fires once the delay has passed. */
	public static Tween b(TweenCallback callback) {
		Tween tween = create(null, -1, 0).a(callback);
		tween.triggers = START;
		return tween;
	}

	public static Tween call(TweenCallback callback) { return b(callback); }

	/** target */
	public Tween d(float value) { end[0] = value; return this; }

	public Tween target(float value) { return d(value); }

	public Tween a(float value1, float value2) { end[0] = value1; end[1] = value2; return this; }

	public Tween target(float value1, float value2) { return a(value1, value2); }

	/** targetRelative */
	public Tween e(float value) { relative = true; return d(value); }

	public Tween targetRelative(float value) { return e(value); }

	public Tween b(float value1, float value2) { relative = true; return a(value1, value2); }

	public Tween b(int value1, int value2) { return b((float) value1, (float) value2); }

	/** repeatYoyo */
	public Tween b(int count, float delay) {
		repeats = count;
		repeatDelay = delay;
		yoyo = true;
		return this;
	}

	/** waypoint */
	public Tween f(float value) { return c(value, 0); }

	public Tween c(float value1, float value2) {
		if (waypointCount * 2 == waypoints.length) throw new RuntimeException("Too many waypoints: raise the limit with Tween.e()");
		waypoints[waypointCount * 2] = value1;
		waypoints[waypointCount * 2 + 1] = value2;
		waypointCount++;
		return this;
	}

	/** ease */
	public Tween a(TweenEquation equation) { this.equation = equation; return this; }

	public Tween ease(TweenEquation equation) { return a(equation); }

	@Override
	void begin() {
		if (accessor == null) return;
		count = accessor.getValues(target, type, start);
		for (int i = 0; i < count; i++) {
			if (relative) end[i] += start[i];
			if (from) { float value = start[i]; start[i] = end[i]; end[i] = value; }
		}
	}

	@Override
	void step(int iteration, float local) {
		if (count <= 0) return;
		float t = duration <= 0 ? 1 : local / duration;
		t = equation.compute(yoyo && iteration % 2 == 1 ? 1 - t : t);
		for (int i = 0; i < count; i++) values[i] = waypointCount == 0 ? start[i] + t * (end[i] - start[i]) : path(i, t);
		accessor.setValues(target, type, values);
	}

	/** Catmull-Rom spline through the start value, the waypoints and the end value. */
	private float path(int i, float t) {
		int segments = waypointCount + 1;
		int k = Math.max(0, Math.min((int) (t * segments), segments - 1));
		float u = t * segments - k;
		float p0 = point(i, k - 1), p1 = point(i, k), p2 = point(i, k + 1), p3 = point(i, k + 2);
		return 0.5f * (2 * p1 + (p2 - p0) * u + (2 * p0 - 5 * p1 + 4 * p2 - p3) * u * u + (3 * p1 - p0 - 3 * p2 + p3) * u * u * u);
	}

	private float point(int i, int k) {
		if (k <= 0) return start[i];
		return k > waypointCount ? end[i] : waypoints[(k - 1) * 2 + i];
	}

	@Override
	boolean contains(Object target) { return target == this.target; }
}
