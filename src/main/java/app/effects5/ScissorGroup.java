/*
 * Group that clips its children to a rectangle in local coordinates. draw hands that rectangle to
 * Group culling, applies the group transform, and converts the rectangle to screen scissors
 * through the stage. It draws the children inside the pushed scissor and then restores the
 * transform and scissor stack. The area starts at 0×0, so resetCullingArea or setCullingRect must
 * run before anything shows.
 */
package app.effects5;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ScissorGroup extends Group {
  public Rectangle cullingArea = new Rectangle();
  public Rectangle scissorBounds = new Rectangle();

    @Override
  public final void draw(Batch batch, float parentAlpha) {
     // Only the children are drawn; this override draws no background of its own.
     this.setCullingArea(this.cullingArea);
    this.applyTransform(batch,computeTransform());
    this.getStage().calculateScissors(this.cullingArea, this.scissorBounds);
    // pushScissors returns false when the scissor area is smaller than one pixel. In that case the
    // children are skipped, but the transform still has to be reset.
    if (ScissorStack.pushScissors(this.scissorBounds)) {
      super.drawChildren(batch, parentAlpha);
      this.resetTransform(batch);
      ScissorStack.popScissors();
    } else {
      this.resetTransform(batch);
    }
  }
  /**
   * Covers the whole group from its local origin. Call it again after a resize, because the width
   * and height are copied, not tracked.
   */
  public final void resetCullingArea() {
      this.cullingArea.x = 0.0F;
      this.cullingArea.y = 0.0F;
      this.cullingArea.width = this.getWidth();
      this.cullingArea.height = this.getHeight();
  }

  /**
   * Sets the rectangle in the group's local coordinates; draw converts it to screen space every
   * frame.
   */
  public final void setCullingRect(float x, float y, float width, float height) {
     this.cullingArea.x = x;
     this.cullingArea.y = y;
     this.cullingArea.width = width;
     this.cullingArea.height = height;
  }
}
