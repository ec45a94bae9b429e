/*
 * Keeps reusable copies of one template particle effect. newObject copies the template and starts
 * the copy, so an obtained effect is already running. free resets a returned copy, and when its
 * size or motion scale differs from the template's, it copies each emitter's size and motion
 * values back from the matching template emitter. Because PooledEffect is an inner class, its free
 * goes back to the pool that made it.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/** Pool of started copies of one VelnedexParticleEffect. */
public class VelnedexParticleEffectPool extends Pool<VelnedexParticleEffectPool.PooledEffect> {
	public final VelnedexParticleEffect effect;

	public VelnedexParticleEffectPool (VelnedexParticleEffect effect, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.effect = effect;
	}

	/** The effect that the pooled copies are made from. */
	public final VelnedexParticleEffect getEffect () {
		return effect;
	}

	@Override
	protected PooledEffect newObject () {
		PooledEffect pooledEffect = new PooledEffect(effect);
		pooledEffect.start();
		return pooledEffect;
	}

	/** Takes the effect back, reset and with the template's scaling. */
	@Override
	public void free (PooledEffect pooledEffect) {
		super.free(pooledEffect);
		pooledEffect.reset(false);
		// Emitters are paired with the template's by index. The three scale fields are copied
		// afterwards, so the next free of an unchanged copy skips this loop.
		if (pooledEffect.xSizeScale != effect.xSizeScale || pooledEffect.ySizeScale != effect.ySizeScale
			|| pooledEffect.motionScale != effect.motionScale) {
			Array<VelnedexParticleEmitter> emitters = pooledEffect.getEmitters();
			Array<VelnedexParticleEmitter> templateEmitters = effect.getEmitters();
			for (int i = 0; i < emitters.size; i++) {
				emitters.get(i).matchSize(templateEmitters.get(i));
				emitters.get(i).matchMotion(templateEmitters.get(i));
			}
			pooledEffect.xSizeScale = effect.xSizeScale;
			pooledEffect.ySizeScale = effect.ySizeScale;
			pooledEffect.motionScale = effect.motionScale;
		}
	}

	public class PooledEffect extends VelnedexParticleEffect {
		PooledEffect (VelnedexParticleEffect effect) {
			super(effect);
		}

		/** Gives the effect back to its pool. */
		public void free () {
			VelnedexParticleEffectPool.this.free(this);
		}
	}
}
