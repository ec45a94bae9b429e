/*
 * Draws an animation frame for a pooled actor that can fall with a constant downward acceleration
 * of 1600 units per second squared.
 */
package effects2;

import physics.Physics;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public final class AnimatedActor extends Actor implements Pool.Poolable {
  public Animation<? extends TextureRegion> animation;
  
  public float stateTime;
  
  public float velocity;
  
  public boolean falling;
  
  public AnimatedActor() {
    this.falling = false;
  }
  
  @Override
  public final void act(float paramFloat) {
    super.act(paramFloat);
    if (this.falling) {
      // The move uses the velocity from the start of the frame, and only then does the velocity
      // drop by 1600 × delta. Example: velocity 400 and delta 0.25 give velocity 0 after this
      // step, so the animation first advances on the next frame.
      moveBy(0.0F, Physics.displacement(this.velocity, -1600.0F, paramFloat));
      this.velocity = -1600.0F * paramFloat + this.velocity;
      // the animation only advances once the actor is falling downwards
      if (this.velocity < 0.0F)
        this.stateTime += paramFloat; 
    } 
  }
  
  @Override
  public final void draw(Batch paramBatch, float paramFloat) {
    float packedColor = paramBatch.getPackedColor();
    // Alpha is the actor's alpha times the parent alpha. The batch colour is saved and restored so
    // later draws keep their own colour. The frame is drawn 10 units left of and below the actor's
    // position.
    paramBatch.setColor(1.0F, 1.0F, 1.0F, getColor().a * paramFloat);
    paramBatch.draw(this.animation.getKeyFrame(this.stateTime), getX() + -10.0F, getY() + -10.0F);
    paramBatch.setPackedColor(packedColor);
  }
  
  @Override
  public final void reset() {
    // falling, velocity and animation survive reset, so a reused actor must have them set again.
    this.stateTime = 0.0F;
    setColor(1.0F, 1.0F, 1.0F, 1.0F);
    clearActions();
  }
}
