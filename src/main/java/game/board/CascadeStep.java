/*
 * Resolves a matched group by its bounding box. createSpecial picks one special kind from the
 * group's width and height, hands it through a delayed PieceCallback to a chosen centre tile, and
 * pulls the other movable tiles into that centre. removeMatch clears a plain match with
 * pop-and-fade animations. Tiles whose cell reports hasUpper never get onDestroy on either path,
 * and each call adds one Physics total and plays a sound. Instances come from a pool of six and
 * return to it in onResolved.
 */
package game.board;

import physics.Physics;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

import java.util.HashSet;

import actors.GameBoard;
import app.action2.ClearAndReleaseAction;
import app.actions.CollectAnimator;
import app.assets.SoundPlayer;
import app.game.PieceFinder;
import app.game.StepRunnable;
import app.game.Tile;
import app.level2.LevelManager;
import com.zentafen.three.game.MatchGame;
import rules.UnitRules;
import gem.Gem;

public final class CascadeStep extends MatchGroup
   {
   /**
    * Initial capacity and maximum of six; the static block prefills it so the first six obtains
    * reuse these.
    */
   public static Pool<CascadeStep> POOL = new Pool<CascadeStep>(6, 6) { @Override public final CascadeStep newObject() { return new CascadeStep(); } };

   static
      {
      int i = 0;

      while (i < 6)
         {
         POOL.free(new CascadeStep());
         ++i;
         }

      }

   /**
    * True only for a non-null piece whose cell has no upper and whose type is 0 or 11; used to
    * choose the centre.
    */
   public static boolean isMovable(Gem piece)
      {
      if (piece != null && !piece.cell.hasUpper())
         {
         int type = piece.type;
         if (type == 0 || type == 11)
            {
            return true;
            }
         }

      return false;
      }

   @Override
   public final void onResolved()
      {
      POOL.free(this);
      }

   @Override
   public final void createSpecial()
      {
      LevelManager level = LevelManager.instance;
      // The bounding box starts inverted so the first tile sets both ends.
      int minX = level.boardCols;
      int minY = level.boardRows;
      int maxY = -1;
      int maxX = -1;

      for (int i = 0; i < this.tiles.size; i++)
         {
         Gem tile = this.tiles.get(i);
         int x = tile.getCellX();
         minX = Math.min(x, minX);
         maxX = Math.max(x, maxX);
         int y = tile.getCellY();
         minY = Math.min(y, minY);
         maxY = Math.max(y, maxY);
         }

      // Spans count cells: a vertical line at y 2..5 in one column gives spanY 4 and spanX 1.
      int spanY = maxY - minY + 1;
      int spanX = maxX - minX + 1;

      // Special kind depends on the extent of the matched group
      int kind;
      if (spanY >= 5 || spanX >= 5)
         {
         // Five or more in either direction gives kind 4; a group spanning both axes gives 1, or 9
         // when GameBoard's doubleBomb is set.
         kind = 4;
         }
      else if (spanY > 1 && spanX > 1)
         {
         kind = GameBoard.getInstance().doubleBomb ? 9 : 1;
         }
      else
         {
         // Parsed as (spanY > 1 && hasSpecial) || ((spanX <= 1 || !hasSpecial) && random),
         // choosing 2 over 3. With hasSpecial, a vertical line gives 2 and a horizontal one 3;
         // without it the choice is random for either.
         kind = spanY > 1 && this.hasSpecial || (spanX <= 1 || !this.hasSpecial) && MathUtils.randomBoolean() ? 2 : 3;
         }

      Gem center;
      // The centre is the first movable of centerTile, specialTile and lowestTile.
      if (isMovable(this.centerTile))
         {
         center = this.centerTile;
         }
      else if (isMovable(specialTile))
         {
         center = specialTile;
         }
      else if (isMovable(lowestTile))
         {
         center = lowestTile;
         }
      else
         {
         center = null;
         }

      if (center == null)
         {
         // The fallback keeps the last tile whose cell has no upper, whatever its type. If the
         // centre stays null, no special is created and no tile is pulled.
         for (int i = 0; i < this.tiles.size; i++)
            {
            Gem tile = this.tiles.get(i);
            if (tile != null && !tile.cell.hasUpper())
               {
               center = tile;
               }
            }
         }

      int totalDelay = Physics.comboScore(this.hasSpecial);
      // The column burst starts at anchorTile and the row burst at startTile, each only when its
      // span exceeds one cell and the tile is set.
      if (spanY > 1 && this.anchorTile != null)
         {
         totalDelay += Physics.countDelay(spanY);
         MatchGroup.drawBurst(this.anchorTile.getCellX(), this.anchorTile.getCellY(), 1, spanY);
         }

      if (spanX > 1 && startTile != null)
         {
         totalDelay += Physics.countDelay(spanX);
         MatchGroup.drawBurst(startTile.getCellX(), startTile.getCellY(), spanX, 1);
         }

      HashSet<Gem> pending = SetPool.acquire();
      if (center != null)
         {
         // The centre is cleared like the rest but retained and given to PieceCallback with this
         // kind; its neighbour notice passes the whole group.
         center.onDestroy();
         center.addDelayedAction(MatchGroup.margin, Actions.action(ClearAndReleaseAction.class));
         center.retain();
         center.addDelayedAction(MatchGroup.baseSize, Actions.run(new PieceCallback(kind, 0, center, pending)));
         center.cell.enqueue(MatchGroup.margin, null);
         center.cell.notifyNeighbors(MatchGroup.margin, center, this.tiles);
         center.startChain(MatchGroup.margin, null, pending);
         totalDelay += Physics.gemScore(center);
         }

      for (int i = 0; i < this.tiles.size; i++)
         {
         Gem tile = this.tiles.get(i);
         if (tile != null && tile != center)
            {
            int pieceDelay;
            // Tiles under an upper layer stay: the cell is updated and, for the listed types, a
            // StepRunnable with code 22 runs at sizeScale minus 0.13. They get no onDestroy or
            // chain.
            if (tile.cell.hasUpper())
               {
               tile.cell.enqueue(MatchGroup.margin, null);
               int type = tile.type;
               if (type == 0 || type == 1 || type == 2 || type == 3 || type == 9 || type == 11)
                  {
                  tile.addDelayedAction(MatchGroup.margin, Actions.action(ClearAndReleaseAction.class));
                  tile.addAction(Actions.sequence(Actions.delay(MatchGroup.margin, Actions.action(ClearAndReleaseAction.class)), Actions.delay(MatchGroup.sizeScale - MatchGroup.margin - 0.13F, Actions.run(new StepRunnable(tile, 22)))));
                  }

               pieceDelay = Physics.gemScore(tile);
               }
            else
               {
               int type = tile.type;
               // Fixed tiles (UnitRules.isFixed) skip the clear, the pull and onDestroy, but still
               // update their cell and then either chain or break.
               if ((type == 0 || type == 1 || type == 2 || type == 3 || type == 9 || type == 11) && !UnitRules.isFixed(tile))
                  {
                  tile.addDelayedAction(MatchGroup.margin, Actions.action(ClearAndReleaseAction.class));
                  }

               // Pull the remaining pieces into the center piece
               if (center != null && !UnitRules.isFixed(tile))
                  {
                  tile.addAction(Actions.delay(MatchGroup.margin, Actions.moveTo(center.getX(), center.getY(), MatchGroup.gapScale, Interpolation.sineIn)));
                  tile.addDelayedDestroy(MatchGroup.sizeScale);
                  }

               if (!UnitRules.isFixed(tile))
                  {
                  tile.onDestroy();
                  }

               tile.cell.enqueue(MatchGroup.margin, null);
               tile.cell.notifyNeighbors(MatchGroup.margin, tile, null);
               // Tiles that can move start their chain with no delay; the rest go to
               // Physics.breakGem.
               if (UnitRules.canMove(tile))
                  {
                  tile.startChain(0.0F, null, pending);
                  }
               else
                  {
                  Physics.breakGem(tile);
                  }

               pieceDelay = Physics.gemScore(tile);
               }

            // Every non-centre tile adds its gemScore, upper-layer ones included.
            totalDelay = pieceDelay + totalDelay;
            }
         }

      Physics.addScore(totalDelay);
      SoundPlayer.playSound(49);
      }

   @Override
   public final void removeMatch()
      {
      // The total begins as in the plain removal: combo value plus the value for three.
      int baseDelay = Physics.comboScore(this.hasSpecial);
      int totalDelay = Physics.countDelay(3) + baseDelay;

      for (Gem tile : tiles)
         {
         Tile cell = tile.cell;
         // Tiles under an upper layer only update their cell at 0.2 and add no score.
         if (cell != null && cell.hasUpper())
            {
            tile.cell.enqueue(0.2F, null);
            continue;
            }

         int pieceDelay;
         if (PieceFinder.hasPiece(tile) && tile.type == 0)
            {
            PieceFinder.playMoveAnimation(tiles, tile);
            tile.cell.enqueue(0.1F, null);
            tile.cell.notifyNeighbors(0.1F, tile, null);
            pieceDelay = Physics.gemScore(tile);
            }
         else if (MatchGame.sessionStats.mode == 3 && CollectAnimator.isCollectable(tile))
            {
            CollectAnimator.playMatchEffect(tiles, tile);
            tile.cell.enqueue(0.1F, null);
            tile.cell.notifyNeighbors(0.1F, tile, null);
            pieceDelay = Physics.gemScore(tile);
            }
         else
            {
            // Only type 0 gets the pop animation, with StepRunnable code 21 when paused; other
            // types are just destroyed on schedule.
            if (tile.type == 0)
               {
               if (MatchGroup.paused)
                  {
                  tile.addAction(Actions.parallel(Actions.scaleTo(MatchGroup.bounceFactor, MatchGroup.bounceFactor, MatchGroup.minSpeed, Interpolation.sineOut), Actions.delay(MatchGroup.minSpeed, Actions.scaleTo(0.382F, 0.382F, MatchGroup.speedStep, Interpolation.sineIn)), Actions.delay(MatchGroup.baseSpeed, Actions.run(new StepRunnable(tile, 21))), Actions.delay(MatchGroup.sizeStep, Actions.alpha(0.0F, MatchGroup.gapStep, Interpolation.sineOut))));
                  }
               else
                  {
                  tile.addAction(Actions.parallel(Actions.scaleTo(MatchGroup.bounceFactor, MatchGroup.bounceFactor, MatchGroup.minSpeed, Interpolation.sineOut), Actions.delay(MatchGroup.minSpeed, Actions.scaleTo(0.382F, 0.382F, MatchGroup.speedStep, Interpolation.sineIn)), Actions.delay(MatchGroup.sizeStep, Actions.alpha(0.0F, MatchGroup.gapStep, Interpolation.sineOut))));
                  }
               }

            tile.addDelayedDestroy(MatchGroup.baseSpeed);
            tile.cell.enqueue(0.2F, null);
            // Neighbours are told about the whole group here, and fixed tiles skip onDestroy.
            tile.cell.notifyNeighbors(0.2F, tile, tiles);
            tile.startChainFrom(null);
            if (!UnitRules.isFixed(tile))
               {
               tile.onDestroy();
               }

            pieceDelay = Physics.gemScore(tile);
            }

         totalDelay += pieceDelay;
         }

      Physics.addScore(totalDelay);
      SoundPlayer.playSound(48);
      }
   }
