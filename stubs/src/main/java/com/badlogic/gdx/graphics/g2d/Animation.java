// Stand-in for libGDX's Animation: picks the key frame for a state time by frame duration and play mode.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

public class Animation<T> {
    public enum PlayMode { NORMAL, REVERSED, LOOP, LOOP_REVERSED, LOOP_PINGPONG, LOOP_RANDOM }

    private final Object[] keyFrames;
    public float frameDuration;
    private final PlayMode playMode;

    public Animation(float frameDuration, Array<? extends T> frames, PlayMode playMode) {
        this.frameDuration = frameDuration;
        this.playMode = playMode;
        keyFrames = new Object[frames.b];
        for (int i = 0; i < frames.b; i++) keyFrames[i] = frames.get(i);
    }

    // getKeyFrame
    @SuppressWarnings("unchecked")
    public T a(float stateTime) {
        int count = keyFrames.length;
        if (count <= 1) return count == 0 ? null : (T) keyFrames[0];
        int frame = (int) (stateTime / frameDuration);
        switch (playMode) {
            case NORMAL: frame = Math.min(count - 1, frame); break;
            case REVERSED: frame = Math.max(count - frame - 1, 0); break;
            case LOOP: frame = frame % count; break;
            case LOOP_REVERSED: frame = count - frame % count - 1; break;
            case LOOP_PINGPONG:
                frame = frame % (count * 2 - 2);
                if (frame >= count) frame = count - 2 - (frame - count);
                break;
            // Picks a new random frame on every call, whereas libGDX keeps the same random frame
            // until stateTime moves into another frame duration.
            case LOOP_RANDOM: frame = (int) (Math.random() * count); break;
        }
        return (T) keyFrames[frame];
    }
}
