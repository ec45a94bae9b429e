/*
 * Detaches the actor from its parent, then frees it through Pools.
 */
package app.action2;

import com.badlogic.gdx.utils.Pools;

public final class RemoveActorAction extends OneShotAction {
  @Override
  public void perform() {
    actor.remove();
    Pools.free(actor);
  }
}
