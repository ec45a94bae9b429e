/*
 * Bundles a pooled node list with the cell grid and wall overlay it was built with; each
 * PoolableCellState entry records a cell's coordinates, a count, a piece type and an effect id.
 */
package app.match3;

import actors.GameBoard;
import app.pool.NodeList;
import app.pool.PoolableNode;
import game.wall.WallOverlay;
import grid.CellGrid;

/**
 * Holds a pool of per-cell state entries for the board.
 */
public final class CellStateHolder {
   public final NodeList pool = new NodeList();
   public final CellGrid board;
   public final WallOverlay context;

   public CellStateHolder(CellGrid board, WallOverlay symbols) {
      this.board = board;
      this.context = symbols;
   }

   public static final class PoolableCellState extends PoolableNode {
      public int row;
      public int column;
      public int count;
      public int pieceType;
      public int effectId;
      public boolean dirty;

      @Override
      public void reset() {
         super.reset();
         this.dirty = false;
         // A non-zero effectId is handed to GameBoard.addBonusTurns and then zeroed, so a repeated
         // reset does not pass it again.
         if (this.effectId != 0) {
            GameBoard.getInstance().addBonusTurns(this.effectId);
            this.effectId = 0;
         }

      }
   }
}
