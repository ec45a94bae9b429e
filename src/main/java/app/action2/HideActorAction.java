package app.action2;

import physics.Physics;

import gem.Gem;

/**
 * An action that hides a {@link gem.Gem} and releases an optional related gem
 */
public final class HideActorAction extends OneShotAction {
  public int offset;
  public Gem relatedActor;

  @Override
  public void perform() {
    final Gem g = ((Gem) actor);
    Physics.release(g);
    g.getColor().a = 0;
    // An offset of -1 means no shift; any other value moves the physics index that far past this
    // gem's.
    if (offset != -1) {
      Physics.addScore(Physics.gemScore(g) + offset);
    }

    if (relatedActor != null) {
      relatedActor.releaseRef();
    }
  }
}
