package app.action2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ui.AtlasImage;

public final class FollowAction extends Action {
  public Actor actor, target;
  /**
   * How long this action will persist until it's removed. Once
   * {@link com.badlogic.gdx.scenes.scene2d.Action#act(float)} is called, this will decrease.
   */
  public float duration;
  public float offsetX, offsetY;

  public FollowAction(Actor actor, AtlasImage target, float duration) {
    this.actor = actor;
    this.target = target;
    this.duration = duration;
    // The offset is fixed here. For example, an actor at x 110 following a target at x 100 stays
    // 10 to its right.
    offsetX = this.actor.getX() - target.getX();
    offsetY = this.actor.getY() - target.getY();
  }

  @Override
  public boolean act(float delta) {
    // Finishes on the first act after duration reaches zero, so a zero duration never moves the
    // actor.
    if (duration <= 0) {
      return true;
    }

    actor.setPosition(target.getX() + offsetX, target.getY() + offsetY);
    duration -= delta;
    return false;
  }
}
