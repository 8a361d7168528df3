// Stand-in for libGDX's ParticleEmitter: one emitter of a .p effect with its image, offsets and
// duration; it runs for its duration (or forever when continuous) and spawns no particles.
package com.badlogic.gdx.graphics.g2d;

public class ParticleEmitter {
    // ScaledNumericValue: a ranged value that can be switched on and off
    public static class e {
        boolean active;
        float lowMin, lowMax;
        float[] scaling = {1}, timeline = {0};

        public void a(float min, float max) { lowMin = min; lowMax = max; } // setLow
        public float c() { return lowMin; } // getLowMin
        public void b(boolean active) { this.active = active; } // setActive
        public float[] d() { return scaling; } // getScaling
        public void a(float[] values) { scaling = values.clone(); } // setScaling
        public float[] e() { return timeline; } // getTimeline
        public void b(float[] values) { timeline = values.clone(); } // setTimeline

        void load(e value) {
            active = value.active; lowMin = value.lowMin; lowMax = value.lowMax;
            scaling = value.scaling.clone(); timeline = value.timeline.clone();
        }
    }

    String name = "", imageName;
    m.a image;
    float duration = 1000;
    boolean continuous;
    float durationTimer, x, y, scale = 1;
    boolean flipX, flipY;
    private final e xOffsetValue = new e(), yOffsetValue = new e();

    public ParticleEmitter() {
    }

    public ParticleEmitter(ParticleEmitter emitter) {
        name = emitter.name;
        imageName = emitter.imageName;
        image = emitter.image;
        duration = emitter.duration;
        continuous = emitter.continuous;
        scale = emitter.scale;
        xOffsetValue.load(emitter.xOffsetValue);
        yOffsetValue.load(emitter.yOffsetValue);
    }

    // getXOffsetValue / getYOffsetValue
    public e f() { return xOffsetValue; }

    public e e() { return yOffsetValue; }

    void start() { durationTimer = 0; }

    void update(float delta) {
        if (!isComplete()) durationTimer += delta * 1000;
    }

    boolean isComplete() { return !continuous && durationTimer >= duration; }

    void setPosition(float x, float y) {
        this.x = x + (xOffsetValue.active ? xOffsetValue.lowMin : 0);
        this.y = y + (yOffsetValue.active ? yOffsetValue.lowMin : 0);
    }
}
