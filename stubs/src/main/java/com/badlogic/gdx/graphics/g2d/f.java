// Stand-in for libGDX's ParticleEffect under its short name (g2d.f); all members live in ParticleEffect.
package com.badlogic.gdx.graphics.g2d;

public class f extends ParticleEffect {
    public f(ParticleEffect effect) {
        super(effect);
    }
}
