/*
 * When run once, releases one reference held on the actor gem.
 */
package app.action2;

import gem.Gem;

public final class ResetActorAction extends OneShotAction {
  @Override
  public void perform() {
    ((Gem) actor).releaseRef();
  }

}
