/*
 * When run, switches the actor gem to GemRegionRenderer, then passes it to Physics.release.
 */
package app.action2;

import physics.Physics;

import gem.Gem;

import app.effects4.GemRegionRenderer;

public final class ClearAndReleaseAction extends OneShotAction {
  @Override
  public void perform() {
    Gem g = (Gem) actor;
    g.setRenderer(GemRegionRenderer.class);
    Physics.release(g);
  }
}
