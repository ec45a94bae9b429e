/*
 * Runnable queued in ProjectileAction sequences: modes 0 and 1 call explode, and any other mode
 * finishes the projectile by updating its source tile's gem and marking the action complete.
 */
package app.effects;

import actors.GameBoard;
import app.game.CauldronActor;

public final class ProjectileCallback implements Runnable {
  public final int mode;
  public final EffectActions.ProjectileAction action;
  
  public ProjectileCallback(EffectActions.ProjectileAction projectileAction, int mode) {
    this.mode = mode;
    this.action = projectileAction;
  }
  
  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        this.action.explode();
        return;
      case 1:
        this.action.explode();
        return;
      default:
        break;
    } 
    EffectActions.ProjectileAction projectile = this.action;
    GameBoard.getInstance().shake(0.2F);
    // Ensures the source tile holds a gem before changeType: a missing one is spawned, positioned
    // on the tile and placed in gemSlotGrid, while an existing one has flag 8 cleared and
    // releaseRef called.
    if (projectile.sourceTile.gem == null) {
      GameBoard.getInstance().spawnGem(projectile.sourceTile.column, projectile.sourceTile.row);
      projectile.sourceTile.gem.setPosition(projectile.sourceTile.getX(), projectile.sourceTile.getY());
      GameBoard.getInstance().gemSlotGrid.place(projectile.sourceTile.gem);
    } else {
      projectile.sourceTile.gem.clearFlag(8);
      projectile.sourceTile.gem.releaseRef();
    } 
    projectile.sourceTile.gem.changeType(32);
    if (projectile.clearTile) {
      projectile.sourceTile.timer.releaseId(projectile.slot);
      if (!projectile.sourceTile.timer.hasIds()) {
        // The lowest three flag bits are cleared only once the timer holds no more ids.
        projectile.sourceTile.flags &= 0xFFFFFFF8;
      } 
    } 
    // done is set before complete, so a later explode returns early and the next act returns true.
    projectile.done = true;
    if (projectile.soundId != 0) {
      GameBoard.getInstance().addBonusTurns(projectile.soundId);
      projectile.soundId = 0;
    } 
    projectile.complete = true;
    if (CauldronActor.pool != null)
      CauldronActor.pool.size--; 
  }
}
