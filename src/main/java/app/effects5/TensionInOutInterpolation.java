/*
 * Ease-in-out curve with a separate overshoot tension for each half. The first half runs a back-in
 * shape that dips below 0, and the second half mirrors it to overshoot above 1. Both halves meet
 * at 0.5 when alpha is 0.5, and the curve maps 0 to 0 and 1 to 1. The constructor doubles each
 * tension.
 */
package app.effects5;

import com.badlogic.gdx.math.Interpolation;

public final class TensionInOutInterpolation extends Interpolation {
  public final float inTension;
  public final float outTension;

  public TensionInOutInterpolation(float inTension, float outTension) {
	this.inTension = inTension * 2.0F;
	this.outTension = outTension * 2.0F;
  }

  @Override
  public final float apply(float alpha) {
    if (alpha <= 0.5F) {
      alpha *= 2.0F;
      // Worked example: inTension 1 is stored as 2. At alpha 0.25, a = 0.5 gives (1.5 - 2)·0.25/2
      // = -0.0625, a small dip before rising.
      return ((1.0F + this.inTension) * alpha - this.inTension) * (alpha * alpha) / 2.0F;
    } else {
      // The second half is remapped to the range -1 to 0, so alpha 1 gives 0 and the result is
      // exactly 1.
      alpha = (alpha - 1.0F) * 2.0F;
     return ((1.0F + this.outTension) * alpha + this.outTension) * (alpha * alpha) / 2.0F + 1.0F;
    }
  }
}
