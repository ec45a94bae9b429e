/*
 * Runnable that, for a ProgressTile and its linked next tile, sets up a WaveAction along the
 * owner's row and a flame actor. It then clears both owners' upper type, reports blocker 33 and
 * unlinks the pair. The constructor only stores its four values; all work happens in run.
 */
package app.game;

import actors.GameBoard;
import app.effects.PooledEffectActor;
import app.board.ListenerRegistry;
import app.effect3.WaveAction;
import grid.CellGrid;
import app.level2.LevelManager;
import game.powerup.EffectAssets;
import app.screen.GameScreen;
import app.assets.SoundPlayer;

public final class FlyRewardTask implements Runnable {
   public final ProgressTile source;
   public final double delay;
   public final float amount;
   public final int slot;

   public FlyRewardTask(ProgressTile source, double delay, float amount, int slot) {
      this.source = source;
      this.delay = delay;
      this.amount = amount;
      this.slot = slot;
   }

   @Override
   public final void run() {
      ProgressTile tile = this.source;
      double delay = this.delay;
      float amount = this.amount;
      int slot = this.slot;
      // The wave and the actor read tile.owner and tile.next, so they must be built before the
      // unlinking at the end. A second run would hit the nulls.
      WaveAction wave = WaveAction.createAt(0, tile.owner.row, 1, 0);
      // delay becomes the wave speed and amount its range; 640 serves as both the wave offset and
      // the actor speed.
      wave.speed = (float)delay;
      wave.offset = 640.0F;
      wave.range = amount;
      PooledEffectActor actor = new PooledEffectActor();
      actor.effect = tile.state;
      actor.frame = tile.owner.row;
      actor.variant = slot;
      actor.speed = 640.0F;
      actor.offsetX = actor.effect.label.getWidth();
      actor.offsetY = actor.effect.label.getHeight();
      actor.posX = actor.effect.label.getX();
      actor.posY = GameBoard.getInstance().getY() + CellGrid.rowToY(actor.frame);
      // Places the target at the slot column's X plus one cell scale, less the label width.
      actor.startDelay = CellGrid.columnToX(slot) + LevelManager.getCellScale() - actor.offsetX;
      actor.time = 0.0F;
      actor.duration = EffectAssets.flameAnimation.getAnimationDuration();
      actor.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      actor.setPosition(0.0F, 0.0F);
      actor.setSize(actor.offsetX, actor.offsetY);
      SoundPlayer.playSound(79);
      GameScreen.instance.addToLayer(1, actor);
      tile.owner.setUpperType(0);
      tile.next.owner.setUpperType(0);
      // Both upper types are cleared before the blocker hit is reported.
      ListenerRegistry.getListener().onBlockerHit(33, 0, true);
      tile.next.owner = null;
      tile.next.next = null;
      tile.next = null;
      tile.owner = null;
   }
}
