/*
 * Actor that pulses the scale of a label it references but does not add as a child. It uses a
 * fixed 0.1 s half-sine with an extra 0.2 at the peak, centred on the label's midpoint. Time
 * starts at duration and is only ever increased here, so a pulse runs only after other code sets
 * the public time field back below duration.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

public final class PulseLabelActor extends Actor {
  public double cycleLength;
  public float baseScale = 1.0F;
  public Actor label;
  public double duration;
  public double amplitude;
  public double time;

  public PulseLabelActor(TransformableLabel label) {
    this.label = label;
    this.duration = 0.1D;
    this.amplitude = 0.2D;
    this.setSize(label.getWidth(), this.label.getHeight());
    this.time = this.time + this.duration;
  }

  @Override
  public final void act(float delta) {
    super.act(delta);
    // Align value 1 is the centre, so the label scales around its own midpoint.
    this.label.setOrigin(this.label.getX(1), this.label.getY(1));
    this.time += (double) delta;
    if (this.time <= this.duration) {
      // Worked example: time 0.05 gives sin(π/2)·0.2 = 0.2, so the label's scale is 1.2. Outside
      // the window the scale is reset to baseScale.
      double offset = Math.sin(this.time * 3.141592653589793 / this.duration) * this.amplitude;
      this.label.setScale((float) ((double) this.baseScale + offset));
    } else {
      this.label.setScale(this.baseScale);
    }
  }
}
