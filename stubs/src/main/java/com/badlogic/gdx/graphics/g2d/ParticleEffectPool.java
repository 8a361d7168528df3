// Stand-in for libGDX's ParticleEffectPool: hands out copies of one effect and takes them back;
// its PooledEffect frees itself with e().
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Pool;

public class ParticleEffectPool extends Pool<ParticleEffectPool.PooledEffect> {
    public static class PooledEffect extends ParticleEffect {
        private final ParticleEffectPool pool;

        PooledEffect(ParticleEffect effect, ParticleEffectPool pool) {
            super(effect);
            this.pool = pool;
        }

        // free: reset and return to the pool
        public void e() {
            c();
            pool.a(this);
        }
    }

    private final ParticleEffect effect;

    public ParticleEffectPool(ParticleEffect effect, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.effect = effect;
    }

    @Override
    protected PooledEffect b() {
        PooledEffect pooled = new PooledEffect(effect, this);
        pooled.a();
        return pooled;
    }
}
