/*
 * Pooled actor that owns a set of particles, updates them each frame and draws them at its own
 * position. act() frees particles whose size or alpha has dropped to 0.01 or below. When the set
 * is empty, the group removes itself from its parent and returns itself to the pool. reset() frees
 * any remaining particles and restores position and blending, so a reused group starts clean.
 */
package app.effects3;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import particles.Particle;

import java.util.HashSet;
import java.util.Iterator;

public final class EffectGroup extends Actor implements Pool.Poolable {
    
    public HashSet<Particle> effects = new HashSet<>();
    public boolean additiveBlend = false;
    
    @Override
    public final void act(float delta) {
        super.act(delta);
        Iterator<Particle> itr = this.effects.iterator();
        while (itr.hasNext()) {
            Particle particle = itr.next();
            particle.update(delta);
            if (particle.size <= 0.01f || particle.alpha <= 0.01f) {
                itr.remove();
                Pools.free(particle);
            }
        }
        // A group that still has no particles on its first act() is removed and freed right away.
        if (this.effects.size() == 0) {
            remove();
            Pools.free(this);
        }
    }

    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (this.additiveBlend) {
            // Source-alpha with GL_ONE gives additive blending for these particles.
            batch.setBlendFunction(770, 1);
        }
        for (Particle particle : this.effects) {
            particle.draw(batch, getX() + 0.0f, getY() + 0.0f, parentAlpha);
        }
        if (this.additiveBlend) {
            // Restores the standard source-alpha, one-minus-source-alpha blending for whatever
            // draws next.
            batch.setBlendFunction(770, 771);
        }
    }


    @Override 
    public final void reset() {
      for (Particle particle : this.effects) {
        Pools.free(particle);
      }
      this.effects.clear();
      setX(0.0f);
      setY(0.0f);
      this.additiveBlend = false;
    }
}
