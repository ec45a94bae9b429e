/*
 * Lazily created singleton that holds a game-wide speed multiplier and pushes it into animation
 * and physics timing. On the first getInstance call the multiplier starts at 1.0 and, when the
 * "is_speed_up_active" experiment flag is on, takes the "speed_up_percentage" value. setSpeed then
 * divides durations by the multiplier and scales the related factors, so callers see timings that
 * are already adjusted.
 */
package app.bridge;

import app.experiment.ExperimentHandler;
import app.input.Assets;
import app.match3.SwapAnimator;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import physics.Physics;
import fire.SpreadAction;
import game.board.MatchGroup;

public final class GameSpeed {

  // --- Static Fields ---
  public static GameSpeed instance;

  // --- Instance Fields ---
  public float speed;
  public float speedRoot;

  // --- Constructors ---
  public GameSpeed() {
    speed = 1.0f;
    speedRoot = 1.0f;
  }

  // --- Static Methods ---
  public static GameSpeed getInstance() {
    if (instance == null) {

      GameSpeed instance = new GameSpeed();
      // The instance is stored before setSpeed runs, because setSpeed calls getInstance; storing
      // it first stops that nested call from building a second instance.
      GameSpeed.instance = instance;
      instance.speed = 1.0f;

      boolean speedUp =
          (Boolean) ExperimentHandler.getInstance().applyOverride(false, "is_speed_up_active");
      if (speedUp) {

        // The result is cast to Float, so an override of any other boxed type would throw
        // ClassCastException.
        float f = (Float) ExperimentHandler.getInstance().applyOverride(1.0f, "speed_up_percentage");
        instance.speed = f;
        Gdx.app
            .log(
                "GameSpeed",
                new StringBuilder("Game speed: ").append(f).append("x").toString());
      }

      GameSpeed game = GameSpeed.instance;
      game.setSpeed(game.speed);
    }

    GameSpeed instance = GameSpeed.instance;
    return instance;
  }

  // --- Instance Methods ---
  public final void setSpeed(float speed) {
    this.speed = speed;

    // speedRoot is the square root of the speed: 2.25 gives 1.5.
    speedRoot = (float) Math.sqrt(speed);

    MatchGroup.setScale(this.speed);
    // Durations shrink and overshoot grows with speed: at 2.0 a swap takes 0.085 s, overshoot is
    // 2.22 and undo is 0.45.
    SwapAnimator.swapDuration = 0.17f / this.speed;
    SwapAnimator.overshootScale = 1.11f * this.speed;
    SwapAnimator.undoScale = 0.9f / this.speed;
    Physics.refreshSpeed();
    Animation rot = Assets.rotationAnimation;
    // These animations are null until their assets load, and they are skipped while null.
    if (rot != null) {
      float d = getInstance().speed;
      rot.setFrameDuration(0.022f / d);
    }
    Animation flash = Assets.flashAnimation;
    if (flash != null) {
      float d = getInstance().speed;
      flash.setFrameDuration(0.05f / d);
    }

    SpreadAction.rescale();
  }
}
