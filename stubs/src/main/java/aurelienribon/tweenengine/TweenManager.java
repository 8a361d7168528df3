// Stand-in for the Universal Tween Engine's TweenManager: updates started tweens, kills them by target.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

public class TweenManager {
	private final List<BaseTween<?>> tweens = new ArrayList<>();

	void add(BaseTween<?> tween) {
		if (!tweens.contains(tween)) {
			tween.build();
			tweens.add(tween);
		}
	}

	/** update: tweens started during this call run from the next one. */
	public void a(float delta) {
		for (int i = 0, n = tweens.size(); i < n; i++) {
			BaseTween<?> tween = tweens.get(i);
			tween.seek(tween.time + delta);
		}
		tweens.removeIf(tween -> tween.finished || tween.killed);
	}

	public void update(float delta) { a(delta); }

	/** killTarget: kills every tween of the target and every timeline holding one. */
	public void a(Object target) {
		for (BaseTween<?> tween : tweens) {
			if (tween.contains(target)) tween.killed = true;
		}
	}

	public void killTarget(Object target) { a(target); }
}
