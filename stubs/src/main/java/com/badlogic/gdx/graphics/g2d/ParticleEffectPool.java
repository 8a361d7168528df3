// Stand-in for libGDX's ParticleEffectPool under its real name; all members live in g.
package com.badlogic.gdx.graphics.g2d;

public class ParticleEffectPool extends g {
    public static class PooledEffect extends g.a {
        PooledEffect(ParticleEffect effect, g pool) {
            super(effect, pool);
        }
    }

    public ParticleEffectPool(ParticleEffect effect, int initialCapacity, int max) {
        super(effect, initialCapacity, max);
    }

    @Override
    public PooledEffect c() {
        return (PooledEffect) super.c();
    }
}
