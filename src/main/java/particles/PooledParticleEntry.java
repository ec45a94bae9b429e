/*
 * Pairs a pooled effect with an actor and an x/y offset. reset nulls both references and zeroes
 * the offset, so a freed entry holds nothing from its last use.
 */
package particles;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public final class PooledParticleEntry implements Pool.Poolable {
    public VelnedexParticleEffectPool.PooledEffect effect;
    public Actor actor;
    public float offsetX;
    public float offsetY;

    @Override // com.badlogic.gdx.utils.Pool.Poolable
    public final void reset() {
        this.effect = null;
        this.actor = null;
        this.offsetY = 0.0f;
        this.offsetX = 0.0f;
    }
}
