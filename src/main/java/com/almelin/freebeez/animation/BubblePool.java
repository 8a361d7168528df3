/*
 * A pool of Bubbles. b supplies new instances, and c routes through d, which resets the bubble's
 * and its trail's scale to 1 before returning it.
 */
package com.almelin.freebeez.animation;

import com.badlogic.gdx.utils.Pool;

public class BubblePool extends Pool {

    protected Bubble newBubble() {
        return new Bubble();
    }

    public Bubble d() {
        Bubble bubble = (Bubble) super.c();
        bubble.g(1.0f);
        return bubble;
    }

    @Override
    protected Object b() {
        return newBubble();
    }

    @Override
    public Object c() {
        return d();
    }
}
