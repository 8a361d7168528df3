// Stand-in for the Universal Tween Engine's BaseTween: delay, repeats, yoyo, callbacks and user data of tweens and timelines.
package aurelienribon.tweenengine;

public abstract class BaseTween<T> {
	static final int BEGIN = 1, START = 2, END = 4, COMPLETE = 8;

	float delay, duration, repeatDelay, time;
	int repeats, triggers = COMPLETE;
	boolean yoyo, began, finished, killed;
	private int starts, ends;
	private TweenCallback callback;
	private Object userData;

	@SuppressWarnings("unchecked")
	private T self() { return (T) this; }

	public T a(float delay) { this.delay += delay; return self(); }

	public T delay(float delay) { return a(delay); }

	public T a(TweenCallback callback) { this.callback = callback; return self(); }

	public T setCallback(TweenCallback callback) { return a(callback); }

	public T a(Object data) { userData = data; return self(); }

	public Object h() { return userData; }

	public T a(TweenManager manager) { manager.add(this); return self(); }

	public T start(TweenManager manager) { return a(manager); }

	/** Captures start values when the delay has passed (tweens). */
	abstract void begin();

	/** Applies the state at local time 0..duration of the given iteration. */
	abstract void step(int iteration, float local);

	abstract boolean contains(Object target);

	void build() {}

	float fullDuration() {
		return repeats < 0 ? Float.POSITIVE_INFINITY : delay + duration * (repeats + 1) + repeatDelay * repeats;
	}

	void rewind() {
		time = 0;
		starts = ends = 0;
		finished = false;
	}

	/** Moves to the given time since start, firing the events passed on the way. */
	void seek(float now) {
		if (killed || finished && now >= time) { time = now; return; }
		time = now;
		if (now < delay) return;
		if (!began) { began = true; begin(); fire(BEGIN); }
		float cycle = duration + repeatDelay, t = now - delay;
		int last = repeats < 0 ? Integer.MAX_VALUE : repeats;
		int iteration = cycle > 0 ? (int) Math.min(t / cycle, last) : last;
		float local = Math.min(t - iteration * cycle, duration);
		for (; starts <= iteration; starts++) {
			if (ends < starts) { step(ends, duration); fire(END); ends++; }
			if (starts > 0) restart();
			fire(START);
		}
		step(iteration, local);
		if (local >= duration && ends == iteration) { fire(END); ends++; }
		if (iteration == last && local >= duration && repeats >= 0 && !finished) { finished = true; fire(COMPLETE); }
	}

	/** Called when a repeat begins (timelines replay their children). */
	void restart() {}

	private void fire(int event) {
		if (callback != null && (triggers & event) != 0 && !killed) callback.a(event, (BaseTween<?>) this);
	}
}
