/*
 * Delayed task that puts a stage on a piece: it stores state in nextStage, calls releaseRef to
 * balance the retain made before scheduling, and adds the piece to the shared pending set.
 */
package game.board;

import gem.Gem;

import java.util.HashSet;

public final class PieceCallback implements Runnable
   {
   public final int kind;
   public final Gem piece;
   public final int state;
   public final HashSet pending;

   /**
    * Callers pass the special kind first, stored as state, and a source flag second, stored as
    * kind: 1 from BoardScanner, 0 from CascadeStep.
    */
   public PieceCallback(int state, int kind, Gem piece, HashSet pending)
      {
      this.kind = kind;
      this.piece = piece;
      this.state = state;
      this.pending = pending;
      }

   @Override
   public final void run()
      {
      // Both branches set the same fields, and kind values other than 0 take the first branch.
      switch (kind)
         {
         default:
         case 1:
            {
            Gem piece = this.piece;
            int state = this.state;
            HashSet pending = this.pending;
            int[] directions = BoardScanner.DIR_X;
            piece.nextStage = state;
            piece.releaseRef();
            pending.add(piece);
            return;
            }
         case 0:
            {
            Gem piece = this.piece;
            int state = this.state;
            HashSet pending = this.pending;

            piece.nextStage = state;
            piece.releaseRef();
            pending.add(piece);
            return;
            }
         }
      }
   }
