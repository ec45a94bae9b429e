/*
 * Draws, for each cell inside the board's shape, the region of a tile move still in progress, half
 * transparent and rotated by the move's angle.
 */
package app.game;

import actors.GameBoard;
import app.level2.LevelManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class BoardRenderer extends Actor {
   public final GameBoard board;

   public BoardRenderer(GameBoard board) {
      this.board = board;
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);

      for(int column = 0; column < LevelManager.instance.boardCols; ++column) {
         for(int row = 0; row < LevelManager.instance.boardRows; ++row) {
            if(this.board.isInside(column, row)) {
               Tile.Move move = this.board.getCell(column, row).move;
               if(move.moving && move.region != null) {
                  // The tint is saved and restored around each draw so the half alpha doesn't leak
                  // into later actors; the region is sized move.duration wide by move.distance
                  // high and rotated about (0.5, 0.5).
                  float packedColor = batch.getPackedColor();
                  batch.setColor(1.0F, 1.0F, 1.0F, 0.5F);
                  batch.draw(move.region, move.startX, move.startY, 0.5F, 0.5F, move.duration, move.distance, 1.0F, 1.0F, move.angle);
                  batch.setPackedColor(packedColor);
               }
            }
         }
      }

   }
}
