/*
 * Calls perform only once until restart clears done, and reports completion on every act, so the
 * actor drops it.
 */
package app.action2;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class OneShotAction extends Action {
  public boolean done;

  @Override
  public final boolean act(float delta) {
    if (!done) {
      perform();
      done = true;
    }
    return true;
  }

  @Override
  public final void restart() {
    done = false;
  }

  public abstract void perform();
}
