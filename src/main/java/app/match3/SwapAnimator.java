/*
 * Drives the animated exchange of two gems through pooled objects. SwapAction first checks that
 * neither gem is busy. If neither is, it either reports a reversed swap at once, or starts both
 * move animations and reassigns the cells, with FinishSwapAction chained after the first gem's
 * move. Results go to the static listener through onSwapResult. SwapAction's busy and reversed
 * paths, FinishSwapAction, recycle and a successful CheckSwapAction end with Pools.free, whose
 * reset() passes effectId to addBonusTurns and drops both gems.
 */
package app.match3;

import app.assets.SoundPlayer;
import app.game.Tile;
import app.screen.GameScreen;
import actors.GameBoard;
import rules.UnitRules;
import gem.Gem;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public final class SwapAnimator implements Pool.Poolable {
   public static boolean animating = false;
   public Gem firstPiece;
   public Gem secondPiece;
   /**
    * When set, SwapAction skips the animation and reports the swap as reversed.
    */
   public boolean reversed;
   public int effectId;
   public SequenceAction firstSwapAction;
   public ParallelAction secondSwapAction;
   public final SwapAction swapAction = new SwapAction();
   public final FinishSwapAction finishAction = new FinishSwapAction();
   public final CheckSwapAction checkAction = new CheckSwapAction();
   public static GameScreen listener;
   /**
    * Total move time in seconds; each scale phase takes half of it.
    */
   public static float swapDuration = 0.17F;
   public static float overshootScale = 1.11F;
   public static float undoScale = 0.9F;

   public static boolean isBusy(Gem p) {
      return p.isReleasing() || (UnitRules.isActivated(p) && !UnitRules.isSwappable(p) && UnitRules.isAnimatingType(p.type));
   }

   /**
    * The move runs for the full swapDuration. The scale rises to the target over the first half
    * and, after a half-duration delay, returns to 1 over the second half. With 0.17 s the peak
    * comes at 0.085 s and both parts end together. lift picks overshootScale 1.11, otherwise
    * undoScale 0.9.
    */
   public static ParallelAction buildSwapAnimation(Tile dest, boolean lift) {
      float scaleTarget = lift ? overshootScale : undoScale;
      MoveToAction move = Actions.moveTo(dest.getX(), dest.getY(), swapDuration, Interpolation.sine);
      ScaleToAction peak = Actions.scaleTo(scaleTarget, scaleTarget, swapDuration / 2.0F, Interpolation.sineOut);
      ScaleToAction settle = Actions.scaleTo(1.0F, 1.0F, swapDuration / 2.0F, Interpolation.sineIn);
      return Actions.parallel(move, peak, Actions.delay(swapDuration / 2.0F, settle));
   }

   public static void resetPiece(Gem p) {
      p.setHighlighted(false);
      p.setSelected(false);
      p.pendingEffect = null;
      // A gem without a cell keeps its current position.
      if (p.cell != null) {
         p.setX(p.cell.getX());
         p.setY(p.cell.getY());
      }

      p.setScale(1.0F);
   }

   /**
    * Both pieces are reset and their actions removed before Pools.free, because reset() nulls the
    * gem and action fields.
    */
   public void recycle() {
      resetPiece(firstPiece);
      resetPiece(secondPiece);
      firstPiece.removeAction(firstSwapAction);
      secondPiece.removeAction(secondSwapAction);
      Pools.free(this);
   }

   @Override
   public void reset() {
      firstPiece = null;
      secondPiece = null;
      firstSwapAction = null;
      secondSwapAction = null;
      reversed = false;
      // effectId goes to addBonusTurns on every reset, zero included.
      GameBoard.getInstance().addBonusTurns(effectId);
      effectId = 0;
   }

   public final class SwapAction extends Action {
      @Override
      public boolean act(float delta) {
         if (!SwapAnimator.isBusy(firstPiece) && !SwapAnimator.isBusy(secondPiece)) {
            if (reversed) {
               firstPiece.setHighlighted(false);
               firstPiece.pendingEffect = null;
               secondPiece.setHighlighted(false);
               secondPiece.pendingEffect = null;
               SwapAnimator.listener.onSwapResult(firstPiece, secondPiece, true);
               // Freed after the listener: reset() clears both pieces.
               Pools.free(SwapAnimator.this);
            } else {
               // Both gems stay selected during the move. FinishSwapAction, sequenced after the
               // first gem's move, clears the selection and frees this animator.
               firstPiece.setHighlighted(false);
               firstPiece.setSelected(true);
               secondPiece.setHighlighted(false);
               secondPiece.setSelected(true);
               firstSwapAction = Actions.sequence(buildSwapAnimation(secondPiece.cell, true), finishAction);
               secondSwapAction = buildSwapAnimation(firstPiece.cell, false);
               firstPiece.addAction(firstSwapAction);
               secondPiece.addAction(secondSwapAction);
               // Both tiles are read into locals before either setGem call; then the board cells
               // take each other's gem while the move actions are still queued.
               Tile temp = firstPiece.cell;
               Tile dest = secondPiece.cell;
               temp.setGem(secondPiece);
               dest.setGem(firstPiece);
            }
         } else {
            firstPiece.setHighlighted(false);
            firstPiece.pendingEffect = null;
            secondPiece.setHighlighted(false);
            secondPiece.pendingEffect = null;
            SwapAnimator.listener.onSwapResult(firstPiece, secondPiece, false);
            // Freed after the listener: reset() clears both pieces.
            Pools.free(SwapAnimator.this);
         }

         // Returning true ends the action after one call, whichever branch ran.
         return true;
      }
   }

   public final class FinishSwapAction extends Action {
      @Override
      public boolean act(float delta) {
         Gem p = firstPiece;
         p.setSelected(false);
         p.pendingEffect = null;
         SoundPlayer.playSound(58);
         p = secondPiece;
         p.setSelected(false);
         p.pendingEffect = null;
         SoundPlayer.playSound(58);
         Pools.free(SwapAnimator.this);
         return true;
      }
   }

   public final class CheckSwapAction extends Action {
      @Override
      public boolean act(float delta) {
         // On a match, both gems are cleared, the listener gets reversed as its flag, the move
         // actions are cancelled and the animator is freed. Without a match, only the selection is
         // dropped and the animator is not freed here.
         if (Gem.attemptMatch(firstPiece, secondPiece)) {
            firstPiece.setHighlighted(false);
            firstPiece.setSelected(false);
            firstPiece.pendingEffect = null;
            secondPiece.setHighlighted(false);
            secondPiece.setSelected(false);
            secondPiece.pendingEffect = null;
            SwapAnimator.listener.onSwapResult(firstPiece, secondPiece, reversed);
            firstPiece.removeAction(firstSwapAction);
            secondPiece.removeAction(secondSwapAction);
            Pools.free(SwapAnimator.this);
         } else {
            firstPiece.setSelected(false);
            secondPiece.setSelected(false);
         }

         return true;
      }
   }

   public interface SwapListener {
      void onSwapResult(Gem firstPiece, Gem secondPiece, boolean isSpecial);
   }
}
