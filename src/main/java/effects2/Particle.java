/*
 * A pooled particle with two speeds and a type. reset does nothing, so a reused particle keeps its
 * old values.
 */
package effects2;

import app.bridge.GameConstants;

import com.badlogic.gdx.utils.Pool;

public final class Particle implements Pool.Poolable {
  /**
   * Both sizes scale design values 20 and 103 by referenceWidth / designScale.
   */
  public static final float smallSize = GameConstants.referenceWidth / GameConstants.designScale * 20.0F;
  
  public static final float largeSize = GameConstants.referenceWidth / GameConstants.designScale * 103.0F;
  
  public float speedX;
  
  public float speedY;
  
  public int type;
  
  @Override
  public final void reset() {}
}
