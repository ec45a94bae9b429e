/*
 * Scene2d action that dips an actor's scale and lets it recover, following 1 - (sin p / p)^2 with
 * p = elapsed * amplitude. With the defaults (amplitude 10, period 2π) it finishes once elapsed
 * reaches about 0.628 s; restart rewinds it.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.Action;

public final class PulseAction extends Action {
  public float elapsed;
  public double period;
  public float amplitude;

  public PulseAction() {
    double two = 2;
    this.period = two * 3.141592653589793;
    this.amplitude = 10.0F;
  }

  @Override
  public final boolean act(float delta) {
    float elapsed = this.elapsed;
    float amplitude = this.amplitude;
    // The action ends when the phase reaches the period. The scale is computed from elapsed before
    // this frame's delta is added.
    if ((double) (elapsed * amplitude) < this.period) {
      double sin = Math.sin(elapsed * amplitude);
      double phase = this.elapsed * this.amplitude;
      // Worked example: elapsed 0.157 gives p ≈ 1.57, sin ≈ 1 and a ratio of 0.637; squared that
      // is 0.405, so the scale is 0.595. As p nears 2π, sin nears 0 and the scale nears 1.
      this.actor.setScale((float) (1.0D - Math.pow(sin / phase, 2.0D)));
      this.elapsed = this.elapsed + delta;
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void restart() {
    this.elapsed = 0.0F;
  }
}
