/*
 * Endless wandering shake for an actor. The first act records the actor's position and picks a
 * random velocity, up to the maximum on each axis with a random sign. A new velocity is picked
 * about once per second. Every call moves the actor by velocity·offsetScale, then springs the
 * velocity back toward the origin with damping. act always returns false, so the action runs until
 * removed; reset makes the next act record the origin again.
 */
package app.effects5;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ShakeAction extends Action {
  public Vector2 velocity = new Vector2();
  public float originX;
  public float originY;
  public float offsetScale;
  public float maxVelocityX;
  public float maxVelocityY;
  public float elapsed;
  public boolean started;

  @Override
  public final boolean act(float delta) {
    boolean wasStarted = this.started;
    byte ySign = -1;
    Actor target;
    // This runs only on the first call after construction or reset. The recorded origin is the
    // point the spring pulls back toward.
    if (!wasStarted && !wasStarted) {
      target = this.getTarget();
      this.started = true;
      this.originX = target.getX();
      this.originY = target.getY();
      this.elapsed = 0.0F;
      Vector2 velocity = this.velocity;
      byte sign;
      // MathUtils.random(1) returns 0 or 1, so each sign is a coin flip, and random(max) gives a
      // value from 0 to max.
      if (MathUtils.random(1) == 1) {
        sign = 1;
      } else {
        sign = -1;
      }

      float velocityX = MathUtils.random(this.maxVelocityX) * (float) sign;
      if (MathUtils.random(1) == 1) {
        sign = 1;
      } else {
        sign = -1;
      }

      velocity.set(velocityX, MathUtils.random(this.maxVelocityY) * (float) sign);
    }

    // Pick a new random velocity once per second
    if (this.elapsed >= 1.0F) {
      Vector2 velocity = this.velocity;
      byte xSign;
      if (MathUtils.random(1) == 1) {
        xSign = 1;
      } else {
        xSign = -1;
      }

      float velocityX = MathUtils.random(this.maxVelocityX) * (float) xSign;
      if (MathUtils.random(1) == 1) {
        // ySign starts at -1 and only flips to 1 on heads, which gives the same coin flip as the x
        // axis.
        ySign = 1;
      }

      velocity.set(velocityX, MathUtils.random(this.maxVelocityY) * (float) ySign);
      this.elapsed = 0.0F;
    }

    // Spring back towards the origin with damping
    float pullX = (this.originX - this.getTarget().getX()) * 0.005F - this.velocity.x * 0.02F;
    target = this.getTarget();
    target.setX(target.getX() + this.velocity.x * this.offsetScale);
    this.velocity.x += pullX;
    float pullY = (this.originY - this.getTarget().getY()) * 0.005F - this.velocity.y * 0.02F;
    target = this.getTarget();
    target.setY(target.getY() + this.velocity.y * this.offsetScale);
    this.velocity.y += pullY;
    this.elapsed += delta;
    return false;
  }

  @Override
  public final void reset() {
    this.started = false;
  }
}
