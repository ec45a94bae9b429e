/*
 * Base for event buttons whose position and scale are copied onto a skeleton bone, so the skeletal
 * animation follows the widget. The constructor sizes the widget from the offset between two bones
 * named by subclasses and keeps a third bone as the anchor. Every positioning override writes the
 * anchor's coordinates before delegating to the superclass, and act copies the center and scale
 * each frame. A short squash pulse runs whenever animTime is set below 0.3 seconds. The bone-name
 * getters are called from this constructor, before subclass fields are set, so their results must
 * not depend on those fields.
 */
package app.bonus;

import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import app.bridge.GameConstants;
import game.ui.widgets.PopupWidget;

public abstract class AnimatedButton extends PopupWidget {
  static {
    Color shadowColor = GameConstants.brownColor;
  }

  public String buttonId;
  public GameAnimationController screenContext;
  public float pulseScale = 1;
  /**
   * Starts at 0.3, so no pulse plays until something sets it lower; setting it to 0 starts a full
   * pulse.
   */
  public float animTime = 0.3f;
  public Bone anchor;
  public float pulseStrength;

  /**
   * All three bones must exist in screenContext.model, because their coordinates are read here
   * without a null check.
   */
  public AnimatedButton(String id, GameAnimationController screenContext) {
    super(5);
    this.buttonId = id;
    this.screenContext = screenContext;
    Bone bounds1 = screenContext.model.findBone(getBlinkBone());
    Bone bounds2 = this.screenContext.model.findBone(getTransitionBone());
    anchor = this.screenContext.model.findBone(getButtonBone());

    // Width and height are the x and y offsets from the blink bone to the transition bone, e.g.
    // bones at (10, 20) and (90, 70) give 80 by 50.
    this.setSize(bounds2.getX() - bounds1.getX(), bounds2.getY() - bounds1.getY());
  }

  public abstract String getBlinkBone();

  public abstract String getButtonBone();

  public abstract String getTransitionBone();

  @Override
  public void act(float delta) {
    super.act(delta);
    // The bone tracks the widget's center, so actions that move or scale the widget also move the
    // animated graphic.
    anchor.setX(getX(Align.center));
    anchor.setY(getY(Align.center));
    anchor.setScaleX(getScaleX());
    anchor.setScaleY(getScaleY());
    // Squash-and-stretch pulse while animTime is below 0.3 seconds.
    if (animTime < 0.3f) {
      // The angle runs from 0 to π over 0.3 seconds, so the sine rises to its peak and falls back
      // to 0; a pulseAmount of 1 at the peak gives a scale of about 0.67 wide and 1.5 tall.
      double angle = Math.PI * (animTime / 0.3f);
      double pulse = Math.sin(angle) * pulseScale;
      float pulseAmount = (float) pulse * pulseStrength / pulseStrength;
      setScale(1 - pulseAmount / 3, pulseAmount / 2 + 1);
    } else if (animTime > 0.3f && animTime < 1000.3f) {
      animTime = 1000.3f;
      setScale(1, 1);
      anchor.setScaleY(1);
      anchor.setScaleX(1);
    }
    animTime += delta;
  }

  @Override
  public final String getName() {
    return buttonId;
  }

  @Override
  public final void setPosition(float x, float y) {
    // The single-argument setters default to bottom-left alignment and go through the aligned
    // versions, so the anchor is updated too.
    setPosition(x, y, Align.bottomLeft);
  }

  @Override
  public final void setX(float x) {
    setX(x, Align.left);
  }

  @Override
  public final void setY(float y) {
    setY(y, Align.bottom);
  }

  @Override
  public final void setPosition(float x, float y, int alignment) {
    // Splits the combined Align flag into one horizontal and one vertical part; any flag not
    // listed falls back to bottom-left.
    int xAlign;
    int yAlign;
    if (alignment == Align.center) {
      xAlign = Align.center;
      yAlign = Align.center;
    } else if (alignment == Align.right) {
      xAlign = Align.right;
      yAlign = Align.center;
    } else if (alignment == Align.left) {
      xAlign = Align.left;
      yAlign = Align.center;
    } else if (alignment == Align.topLeft) {
      xAlign = Align.left;
      yAlign = Align.top;
    } else if (alignment == Align.top) {
      xAlign = Align.center;
      yAlign = Align.top;
    } else if (alignment == Align.topRight) {
      xAlign = Align.right;
      yAlign = Align.top;
    } else if (alignment == Align.bottomLeft) {
      xAlign = Align.left;
      yAlign = Align.bottom;
    } else if (alignment == Align.bottom) {
      xAlign = Align.center;
      yAlign = Align.bottom;
    } else if (alignment == Align.bottomRight) {
      xAlign = Align.right;
      yAlign = Align.bottom;
    } else {
      xAlign = Align.left;
      yAlign = Align.bottom;
    }
    setX(x, xAlign);
    setY(y, yAlign);
  }

  @Override
  public final void setX(float x, int alignment) {
    // w is the offset from the given x to the widget's center: zero for center, minus half the
    // width for right, plus half the width otherwise. E.g. width 100 and x 40 with left alignment
    // put the anchor at 90.
    float w = 0;
    if (alignment == Align.center) w = 0;
    else if (alignment == Align.right) w -= getWidth() / 2;
    else w += getWidth() / 2;

    anchor.setX(w + x);
    super.setX(x, alignment);
  }

  @Override
  public final void setY(float y, int alignment) {
    // Same rule for y: top subtracts half the height, and any other flag, bottom included, adds
    // it.
    float h = 0;
    if (alignment == Align.center) h = 0;
    else if (alignment == Align.top) h -= getHeight() / 2;
    else h += getHeight() / 2;

    anchor.setY(h + y);
    super.setY(y, alignment);
  }

  /**
   * Called from FreeCoinsButton's constructor, and again by IconListGroup.reset after the button
   * is placed.
   */
  public abstract void initCounter();

}
