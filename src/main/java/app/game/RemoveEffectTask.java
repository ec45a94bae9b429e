/*
 * A Runnable, scheduled after a delay, that detaches a particle layer from its parent and frees
 * its pooled effect.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import app.effect3.ParticleLayer;
import app.effects.PathEffects;

import java.util.TreeMap;

public final class RemoveEffectTask implements Runnable {
   /**
    * Selects a switch branch; 0 falls to the default.
    */
   public final int mode;
   public final ParticleLayer target;
   public final VelnedexParticleEffectPool.PooledEffect effect;

   public RemoveEffectTask(ParticleLayer target, VelnedexParticleEffectPool.PooledEffect effect, int mode) {
      this.mode = mode;
      this.target = target;
      this.effect = effect;
   }

   @Override
   public final void run() {
      // Every branch, the default included, removes the layer and frees the effect, so each mode
      // has the same result.
      switch(this.mode) {
      default: {
         ParticleLayer target = this.target;
         VelnedexParticleEffectPool.PooledEffect effect = this.effect;
         target.remove();
         effect.free();
         break;
      }
      case 1: {
         ParticleLayer target = this.target;
         VelnedexParticleEffectPool.PooledEffect effect = this.effect;
         target.remove();
         effect.free();
         break;
      }
      case 2: {
         ParticleLayer target = this.target;
         VelnedexParticleEffectPool.PooledEffect effect = this.effect;
         TreeMap<Integer, Array<Actor>> layers = PathEffects.actorsByLayer;
         target.remove();
         effect.free();
         break;
      }
      }

   }
}
