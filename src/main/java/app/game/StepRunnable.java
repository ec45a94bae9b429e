/*
 * Runs one numbered step of a gem's lifecycle so it can be queued as a Runnable in an action
 * sequence. Steps repeat in groups: put the gem on the board (0, 5, 10, 15), schedule clearing its
 * cell (1, 6, 11, 16, queuing 3, 9, 14 or 17), report it cleared (7, 12, 18) and drop a reference
 * (2, 8, 13, 19); 4 fades it out, 20 releases and destroys it, 21 releases it through Physics and
 * 22 detaches its renderer.
 */
package app.game;

import app.board.ListenerRegistry;
import physics.Physics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import gem.Gem;

public final class StepRunnable implements Runnable {
   /**
    * Step id fixed when the runnable is built.
    */
   public final int step;
   public final Gem target;

   public StepRunnable(Gem target, int step) {
      this.step = step;
      this.target = target;
   }

   @Override
   public final void run() {
      Gem gem;
      switch(this.step) {
      case 0:
         this.target.addToBoard();
         return;
      case 1:
         gem = this.target;
         // Passes whether the gem still has a cell, together with the follow-up step that clears
         // it.
         Physics.schedule(gem.cell != null, new StepRunnable(gem, 3));
         return;
      case 2:
         this.target.releaseRef();
         return;
      case 3:
         // Cell-clearing steps read target.cell directly, so the gem must still have a cell when
         // they run.
         this.target.cell.setGem((Gem)null);
         return;
      case 4:
         Actor actor = this.target;
         actor.addAction(Actions.fadeOut(0.1F));
         return;
      case 5:
         this.target.addToBoard();
         return;
      case 6:
         gem = this.target;
         Physics.schedule(gem.cell != null, new StepRunnable(gem, 9));
         return;
      case 7:
         gem = this.target;
         ListenerRegistry.getListener().onObjectCleared(gem, false);
         return;
      case 8:
         this.target.releaseRef();
         return;
      case 9:
         this.target.cell.setGem((Gem)null);
         return;
      case 10:
         this.target.addToBoard();
         return;
      case 11:
         gem = this.target;
         Physics.schedule(gem.cell != null, new StepRunnable(gem, 14));
         return;
      case 12:
         gem = this.target;
         ListenerRegistry.getListener().onObjectCleared(gem, false);
         return;
      case 13:
         this.target.releaseRef();
         return;
      case 14:
         this.target.cell.setGem((Gem)null);
         return;
      case 15:
         this.target.addToBoard();
         return;
      case 16:
         gem = this.target;
         Physics.schedule(gem.cell != null, new StepRunnable(gem, 17));
         return;
      case 17:
         this.target.cell.setGem((Gem)null);
         return;
      case 18:
         gem = this.target;
         ListenerRegistry.getListener().onObjectCleared(gem, false);
         return;
      case 19:
         this.target.releaseRef();
         return;
      case 20:
         gem = this.target;
         gem.releaseRef();
         gem.onDestroy();
         return;
      case 21:
         gem = this.target;
         Physics.release(gem);
         return;
      case 22:
         gem = this.target;
         gem.setRenderer(null);
         return;
      // Any unlisted step, including negative ones, runs the clear step like 21.
      default:
         gem = this.target;
         Physics.release(gem);
      }
   }
}
