/*
 * Group that wraps one actor, sizes itself to it, and briefly pulses its own scale around the
 * actor's centre. act advances time and, while time ≤ duration, sets the scale to baseScale +
 * sin(π·time/duration)·amplitude, a half-sine bump. Past duration it stays at baseScale with
 * transform off. Time starts at duration, so nothing pulses until restartCycle sets time back to
 * 0.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.Actor;
import game.ui.widgets.BaseGroup;

public final class PulseGroup extends BaseGroup {
  /**
   * Stays 0 unless set from outside, so restartCycle restarts even in the middle of a pulse.
   */
  public double cycleLength;
  public float baseScale = 1.0F;
  public Actor label;
  public double duration;
  public double amplitude;
  public double time;

  public PulseGroup(Actor label, double duration, double amplitude) {
    // Transform stays off except while a pulse runs, so the group only pays for transformed
    // drawing during that window.
    this.setTransform(false);
    this.label = label;
    this.duration = duration;
    this.amplitude = amplitude;
    this.addActor(label);
    this.setSize(this.label.getWidth(), this.label.getHeight());
    this.time = this.time + this.duration;
  }

  @Override
  public final void act(float delta) {
    super.act(delta);
    this.setSize(this.label.getWidth(), this.label.getHeight());
    // Align value 1 is the centre in libGDX, so scaling happens around the label's midpoint in
    // this group's coordinates.
    this.setOrigin(this.label.getX(1), this.label.getY(1));
    this.time += (double) delta;
    if (this.time <= this.duration) {
      this.setTransform(true);
      // Worked example: duration 0.2, amplitude 0.3, time 0.1 gives sin(π/2)·0.3 = 0.3, so the
      // scale is 1.3. At time 0.2 the offset is back to 0.
      double offset = Math.sin(this.time * 3.141592653589793 / this.duration) * this.amplitude;
      this.setScale((float) ((double) this.baseScale + offset));
    } else {
      this.setTransform(false);
      this.setScale(this.baseScale);
    }
  }

  public final void restartCycle() {
    if (this.time >= this.cycleLength) {
      this.setSize(this.label.getWidth(), this.label.getHeight());
      this.time = 0.0D;
    }
  }
}
