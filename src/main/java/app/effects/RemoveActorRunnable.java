/*
 * Delayed cleanup for particle layers: every mode removes the layer from its parent, and mode 1
 * also reads BonusEffects.activeTargets first.
 */
package app.effects;

import app.effect3.ParticleLayer;
import app.effects2.BonusEffects;

import java.util.HashSet;

public final class RemoveActorRunnable implements Runnable {
  public final ParticleLayer element;
  public final int mode;
  
  /**
   * The mode is fixed at construction; EffectActions passes 0.
   */
  public RemoveActorRunnable(ParticleLayer layer, int mode) {
    this.mode = mode;
    this.element = layer;
  }
  
  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        this.element.remove();
        return;
      case 1: {
        HashSet<?> targets = BonusEffects.activeTargets;
        this.element.remove();
        return;
      }
      default:
        this.element.remove();
        return;
    } 
  }
}
