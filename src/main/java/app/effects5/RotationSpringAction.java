/*
 * Damped spring action on an actor's rotation. On the first act after a restart it records the
 * start rotation. Each frame it adds the velocity to the rotation, then pulls the velocity back
 * toward the start. After duration it snaps to the start rotation and finishes. restart zeroes the
 * velocity, so motion needs velocity set from outside.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.Action;

public final class RotationSpringAction extends Action {
  public float duration;
  public float velocity;
  public float elapsed;
  public float startRotation;
  public boolean started;

  @Override
  public final boolean act(float delta) {
    if (this.elapsed == 0.0F && !this.started) {
      // The rotation is captured only when elapsed is exactly 0, which is true on the first call
      // after a restart.
      this.startRotation = this.getActor().getRotation();
    }

    if (this.elapsed > this.duration) {
      this.getActor().setRotation(this.startRotation);
      return true;
    } else {
      // The constants are per call and are not scaled by delta. Worked example: start 0, rotation
      // 0, velocity 10 gives a pull of -1.5, so rotation becomes 10 and velocity 8.5. On the next
      // call the pull is -0.3 - 1.275 = -1.575 and velocity becomes 6.925.
      float pull = (this.startRotation - this.getActor().getRotation()) * 0.03F - this.velocity * 0.15F;
      this.getActor().setRotation(this.getActor().getRotation() + this.velocity);
      this.velocity = this.velocity + pull;
      this.elapsed += delta;
      return false;
    }
  }

  @Override
  public final void restart() {
    this.velocity = 0.0F;
    this.elapsed = 0.0F;
  }
}
