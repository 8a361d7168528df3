package com.almelin.freebeez.animation;

/**
 * A honey puddle and its rim, kept among the animator's renderables until the spill is finished.
 */
class Spill {
	boolean finished;
	com.badlogic.gdx.graphics.g2d.Sprite puddle;
	com.badlogic.gdx.graphics.g2d.Sprite rim;
}
