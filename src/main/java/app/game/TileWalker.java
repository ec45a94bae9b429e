/*
 * Walks the board one tile at a time from (tileX, tileY) in the direction OpcodeMap gives: opcode
 * 0 raises the row, 1 lowers it, 2 raises the column and 3 lowers it, stopping past the inclusive
 * bound endY or endX. Tiles outside the board's shape are skipped, and so is a tile whose handler
 * matches lastTile's handler while both tiles can act. step moves the walker and records the tile
 * it returns; canStep runs the same scan on local coordinates, changes no field and only reports
 * whether a tile would be found.
 */
package app.game;

import actors.GameBoard;
import skeleton.OpcodeMap;
import app.input.Assets;
import app.level2.LevelManager;
import com.badlogic.gdx.utils.Pool;

public final class TileWalker implements Pool.Poolable {
   public int direction;
   /**
    * Last tile returned by step; while null, the next tile inside the board is taken whatever its
    * handler.
    */
   public Tile lastTile;
   public int tileX;
   public int tileY;

   public final boolean canStep(int endX, int endY) {
      int y;
      int x;
      switch(OpcodeMap.opcodeOf(this.direction)) {
      case 0:
         y = this.tileY + 1;
         x = this.tileX;
         if(y > endY) {
            return false;
         }
         break;
      case 1:
         y = this.tileY - 1;
         x = this.tileX;
         if(y < endY) {
            return false;
         }
         break;
      case 2:
         y = this.tileY;
         x = this.tileX + 1;
         if(x > endX) {
            return false;
         }
         break;
      case 3:
         y = this.tileY;
         x = this.tileX - 1;
         if(x < endX) {
            return false;
         }
         break;
      default:
         y = 0;
         x = 0;
      }

      // For a walker at (2, 3) with opcode 2 and endX 5, the scan checks (3, 3), then (4, 3) and
      // (5, 3) while tiles are skipped, and returns false once x reaches 6.
      LevelManager level = LevelManager.instance;
      if(y <= level.boardRows - 1 && y >= 0 && x <= level.boardCols - 1 && x >= 0) {
         do {
            if(GameBoard.getInstance().isInside(x, y)) {
               Tile tile = GameBoard.getInstance().getCell(x, y);
               // A tile is accepted when there is no previous tile, either tile cannot act, either
               // handler is null, or the handlers don't match; Entity.matches returns false by
               // default, so only handler types that override it cause skipping.
               if(this.lastTile == null || !(this.lastTile.canAct() && tile.canAct())) {
                  return true;
               }

               Entity handler = tile.handler;
               Entity lastHandler = this.lastTile.handler;
               if(handler == null || lastHandler == null || !handler.matches(lastHandler)) {
                  return true;
               }
            }

            // tiles whose handlers match the last one are skipped
            switch(OpcodeMap.opcodeOf(this.direction)) {
            case 0:
               if(++y > endY) {
                  return false;
               }
               break;
            case 1:
               if(--y < endY) {
                  return false;
               }
               break;
            case 2:
               if(++x > endX) {
                  return false;
               }
               break;
            case 3:
               if(--x < endX) {
                  return false;
               }
               break;
            }

            level = LevelManager.instance;
         } while(y < level.boardRows && x < level.boardCols && y >= 0 && x >= 0);

         return false;
      }

      return false;
   }

   /**
    * Returns the next accepted tile or null; on null, tileX and tileY are left on the first
    * position past the bound or the board edge.
    */
   public final Tile step(int endX, int endY) {
      switch(OpcodeMap.opcodeOf(this.direction)) {
      case 0:
         if(++this.tileY > endY) {
            return null;
         }
         break;
      case 1:
         if(--this.tileY < endY) {
            return null;
         }
         break;
      case 2:
         if(++this.tileX > endX) {
            return null;
         }
         break;
      case 3:
         if(--this.tileX < endX) {
            return null;
         }
         break;
      }

      LevelManager level = LevelManager.instance;
      if(this.tileY <= level.boardRows - 1 && this.tileY >= 0) {
         if(this.tileX <= level.boardCols - 1 && this.tileX >= 0) {
            do {
               if(GameBoard.getInstance().isInside(this.tileX, this.tileY)) {
                  Tile tile = GameBoard.getInstance().getCell(this.tileX, this.tileY);
                  // The first tile found inside the board is always accepted and becomes lastTile.
                  if(this.lastTile == null) {
                     this.lastTile = tile;
                     return tile;
                  }

                  if(!(this.lastTile.canAct() && tile.canAct())) {
                     this.lastTile = tile;
                     return tile;
                  }

                  Entity handler = tile.handler;
                  Entity lastHandler = this.lastTile.handler;
                  boolean same = false;
                  if(handler != null && lastHandler != null) {
                     same = handler.matches(lastHandler);
                  }

                  if(!same) {
                     this.lastTile = tile;
                     return tile;
                  }
               }

               // The current tile was outside the board's shape or matched lastTile, so move one
               // more tile; lastTile stays unchanged.
               switch(OpcodeMap.opcodeOf(this.direction)) {
               case 0:
                  if(++this.tileY > endY) {
                     return null;
                  }
                  break;
               case 1:
                  if(--this.tileY < endY) {
                     return null;
                  }
                  break;
               case 2:
                  if(++this.tileX > endX) {
                     return null;
                  }
                  break;
               case 3:
                  if(--this.tileX < endX) {
                     return null;
                  }
                  break;
               }

               level = LevelManager.instance;
               if(this.tileY >= level.boardRows || this.tileX >= level.boardCols) {
                  return null;
               }
            } while(this.tileY >= 0 && this.tileX >= 0);

            return null;
         }
      }

      return null;
   }

   @Override
   public final void reset() {
      // Clears lastTile and direction but not tileX and tileY, which the caller must set before
      // walking again.
      this.lastTile = null;
      this.direction = 0;
   }
}
