/*
 * Defines a key built from a gem's type and colour, plus a static map from such keys to counts. A
 * key can be made from a Gem or from raw values. Equality and hashing both go through toString, so
 * two keys with the same type and colour find the same map entry.
 */
package app.match3;

import app.effect.StringConcat;

import gem.Gem;

import java.util.HashMap;

public final class GemTally {
  public static final class GemType {
    public int type;
    
    public int color;
    
    public GemType(Gem param1Gem) {
      this.type = param1Gem.type;
      this.color = param1Gem.colorType;
    }
    
    @Override
    public final boolean equals(Object param1Object) {
      // Only exact GemType instances can be equal, and null or any other class is unequal.
      return (param1Object == null || param1Object.getClass() != GemType.class) ? false : toString().equals(param1Object.toString());
    }
    
    @Override
    public final int hashCode() {
      return toString().hashCode();
    }
    
    @Override
    public final String toString() {
      return androidx.appcompat.graphics.drawable.c_2.l(
          StringConcat.newBuilder("GemType{type=").append(this.type).append(", color="), this.color, '}');
    }
    
    public GemType(int type, int color) {
      this.type = type;
      this.color = color;
    }
  }
  
  public static HashMap<GemType, Integer> counts = new HashMap<GemType, Integer>();
}
