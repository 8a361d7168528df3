// Stand-in for the Universal Tween Engine's Timeline: runs tweens and nested timelines in sequence or in parallel.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

public final class Timeline extends BaseTween<Timeline> {
	private final List<BaseTween<?>> children = new ArrayList<>();
	private float[] offsets = new float[0];
	private final boolean parallel;
	private Timeline parent, current = this;

	private Timeline(boolean parallel) { this.parallel = parallel; }

	/** createSequence */
	public static Timeline p() { return new Timeline(false); }

	public static Timeline createSequence() { return p(); }

	/** createParallel */
	public static Timeline q() { return new Timeline(true); }

	public static Timeline createParallel() { return q(); }

	/** push */
	public Timeline a(BaseTween<?> tween) { current.children.add(tween); return this; }

	public Timeline push(BaseTween<?> tween) { return a(tween); }

	/** pushPause */
	public Timeline d(float time) { return a(Tween.create(null, -1, 0).a(time)); }

	/** beginSequence */
	public Timeline r() { return begin(new Timeline(false)); }

	public Timeline beginSequence() { return r(); }

	/** beginParallel */
	public Timeline s() { return begin(new Timeline(true)); }

	public Timeline beginParallel() { return s(); }

	/** end */
	public Timeline t() { current = current.parent; return this; }

	/**
	 * In this stub, calling end() with no sequence or parallel open sets current to null, so the
	 * next push throws a NullPointerException. The tween engine's Timeline throws a
	 * RuntimeException in end() itself.
	 */
	public Timeline end() { return t(); }

	/** repeat */
	public Timeline a(int count, float delay) {
		repeats = count;
		repeatDelay = delay;
		return this;
	}

	private Timeline begin(Timeline child) {
		child.parent = current;
		current.children.add(child);
		current = child;
		return this;
	}

	@Override
	void build() {
		offsets = new float[children.size()];
		duration = 0;
		for (int i = 0; i < children.size(); i++) {
			BaseTween<?> child = children.get(i);
			child.build();
			if (parallel) {
				duration = Math.max(duration, child.fullDuration());
			} else {
				offsets[i] = duration;
				duration += child.fullDuration();
			}
		}
	}

	@Override
	void begin() {}

	@Override
	void step(int iteration, float local) {
		float at = local >= duration ? Float.POSITIVE_INFINITY : local; // at the end every child completes
		for (int i = 0; i < children.size(); i++) children.get(i).seek(at - offsets[i]);
	}

	@Override
	void restart() {
		for (BaseTween<?> child : children) child.rewind();
	}

	@Override
	void rewind() {
		super.rewind();
		restart();
	}

	@Override
	boolean contains(Object target) {
		for (BaseTween<?> child : children) {
			if (child.contains(target)) return true;
		}
		return false;
	}
}
