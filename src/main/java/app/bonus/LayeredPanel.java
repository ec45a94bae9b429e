/*
 * Builds a page whose size is the design area plus twice each screen margin, with two design-sized
 * groups stacked at its centre: backLayer drawn first and contentLayer over it. Subclasses put
 * their actors in those layers and override onShow and reset. hideContent and onShow change only
 * the visibility of the content layer's children.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import app.input.Assets;

/**
 * A page of the meta screens, sized to the 480x800 design area plus the screen margins. Its back
 * and content layers are 480x800 groups centred in it, so children place themselves in design
 * coordinates whatever the margins.
 */
public class LayeredPanel extends Group {
  public Group backLayer = new Group();
  public Group contentLayer = new Group();

  public LayeredPanel() {
    // Without transform the group draws its children offset by its position and needs no batch
    // flush, but any rotation or scale set on it is ignored.
    setTransform(false);
    setSize(Assets.getOffsetX() * 2.0F + 480, Assets.getOffsetY() * 2.0F + 800);
    backLayer.setSize(480, 800);
    // Example: margins of 0 and 120 give a 480 by 1040 panel, and each layer lands at (0, 120).
    backLayer.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
    contentLayer.setSize(480, 800);
    contentLayer.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
    addActor(backLayer);
    addActor(contentLayer);
  }

  /** Shows the content layer's children again. */
  public void onShow() {
    for (Actor actor : contentLayer.getChildren()) actor.setVisible(true);
  }

  /** Hides the content layer's children; the layer itself stays visible. */
  public void hideContent() {
    for (Actor actor : contentLayer.getChildren()) actor.setVisible(false);
  }

  /** Brings the page back to its state for the current progress. */
  public void reset() {
  }
}
