/*
 * A pooled floater that holds a row of particles and spreads their horizontal speeds evenly.
 * setParticles assigns the speeds, relayout recomputes them over the non-null entries only, and
 * hasType searches the entries.
 */
package effects2;

import actors.Floater;

import app.level2.LevelManager;

import com.badlogic.gdx.utils.Pool;

public final class ParticleBurst extends Floater implements Pool.Poolable {
  /**
   * The gap between particles is one small particle width plus 0.5.
   */
  public static final float spacing;
  
  public static int[] types;
  
  public int count;
  
  public Particle[] particles;
  
  static {
    spacing = Particle.smallSize + 0.5F;
    types = new int[] { 0, 1, 2, 3, 4 };
  }
  
  @Override
  public final void reset() {
    // After reset, particles is null, so calling hasType or relayout before the next setParticles
    // would throw.
    this.count = 0;
    this.particles = null;
  }
  
  /** Type 7 matches any particle. */
  public final boolean hasType(int paramInt) {
    for (Particle particle : this.particles) {
      if (particle != null && (particle.type == paramInt || paramInt == 7))
        return true; 
    } 
    return false;
  }
  
  /** Lines the remaining particles up again from the left, as setParticles does; scale multiplies the spacing. */
  public final void relayout(float scale) {
    int j = 0;
    for (Particle particle : this.particles) {
      if (particle != null)
        particle.speedX = (spacing * scale * j++ + 7.0F) * LevelManager.getCellScale() / 55.0F;
    }
  }

  /**
   * Every element must be non-null. Speeds scale with the cell size over 55, so at cell size 55,
   * particle i gets speedX = spacing × i + 7 and speedY = 8.
   */
  public final void setParticles(Particle[] paramArrayOfParticle) {
    this.count = paramArrayOfParticle.length;
    this.particles = paramArrayOfParticle;
    for (int i = 0; i < this.count; i++) {
      Particle particle = this.particles[i];
      float f = spacing * i + 7.0F;
      particle.speedX = f * LevelManager.getCellScale() / 55.0F;
      this.particles[i].speedY = 8.0F * LevelManager.getCellScale() / 55.0F;
    } 
  }
}
