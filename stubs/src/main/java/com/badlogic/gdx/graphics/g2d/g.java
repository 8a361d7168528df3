// Stand-in for libGDX's ParticleEffectPool (short name g2d.g): hands out copies of one effect and
// takes them back; its pooled effect form g.a frees itself with e().
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Pool;

public class g extends Pool<g.a> {
    // PooledEffect
    public static class a extends ParticleEffect {
        private final g pool;

        a(ParticleEffect effect, g pool) {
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

    public g(ParticleEffect effect, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.effect = effect;
    }

    @Override
    protected a b() {
        ParticleEffectPool.PooledEffect pooled = new ParticleEffectPool.PooledEffect(effect, this);
        pooled.a();
        return pooled;
    }
}
