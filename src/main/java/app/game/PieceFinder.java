/*
 * Matches a gem to a piece of its color and flies the gem to it. initCells must run first: it
 * caches, in row-major order, the coordinates of each tile whose upper type is 31 or 33, and both
 * finders scan only that cache. playMoveAnimation prefers a matching piece that is not finished,
 * falls back to one that is ready, locks the piece's tile and chains an eight-action sequence on
 * the gem that ends by dropping the reference it took.
 */
package app.game;

import actors.GameBoard;
import app.assets.DeferredAction;
import app.bridge.GameConstants;
import app.effects5.SplineMoveAction;
import app.level2.LevelManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import gem.Gem;

import java.util.ArrayList;

public final class PieceFinder {
   /**
    * Cell coordinates with x as column and y as row; null until initCells runs.
    */
   public static ArrayList<Vector2> cells;

   public static void playMoveAnimation(Array<? extends Actor> gems, Gem gem) {
      Piece piece = findReadyPiece(gem);
      if(piece == null) {
         piece = findPiece(gem);
      }

      if(piece != null) {
         // The gem is retained here and released by step 2, the last action, so it stays alive for
         // the whole flight.
         piece.activate();
         gem.markReleased();
         gem.retain();
         piece.getTile().setLocked(true);
         Action[] actions = new Action[8];
         actions[0] = Actions.run(new StepRunnable(gem, 0));
         actions[1] = Actions.scaleTo(1.2F, 1.2F, 0.15F, Interpolation.sineOut);
         actions[2] = Actions.run(new StepRunnable(gem, 1));
         Actor leftmost = gems.get(0);

         for(int i = 0; i < gems.size; ++i) {
            Actor actor = gems.get(i);
            if(actor.getX() < leftmost.getX()) {
               leftmost = actor;
            }
         }

         Vector2 control = new Vector2(0.0F, 0.0F);
         Vector2 target = new Vector2(piece.getActor().getX() - gem.getX(1), piece.getActor().getY() - gem.getY(1));
         Vector2 start = new Vector2(target.x, GameConstants.referenceWidth * 3.0F);
         Vector2 end = new Vector2(0.0F, GameConstants.referenceWidth * 4.0F);
         Tile from = gem.cell;
         Tile to = piece.getTile();
         int columnDelta = to.column - from.column;
         int rowDelta = to.row - from.row;
         // Flight time grows with tile distance, capped at 3 tiles: a move of 3 columns and 4 rows
         // gives min(3, 5) / 8 * 0.7 + 0.4 = 0.6625 s, a single step 0.4875 s.
         float duration = Math.min(3.0F, (float)Math.sqrt((double)(rowDelta * rowDelta + columnDelta * columnDelta))) / 8.0F * 0.7F + 0.4F;

         // A gem not found in the array ends with index 0 and keeps the full duration.
         int index = 0;
         while(true) {
            if(index >= gems.size) {
               index = 0;
               break;
            }

            if(gems.get(index) == gem) {
               break;
            }

            ++index;
         }

         // later gems in the array fly slightly faster
         float adjustedDuration = duration - (float)index * 0.06F;
         // The points are offsets from the gem: target is the gap to the piece actor, and start
         // and end sit three and four reference widths up.
         SplineMoveAction move = SplineMoveAction.along(new Vector2[]{start, control, target, end}, false);
         move.setDuration(adjustedDuration);
         move.rotationOffset = 270.0F;
         move.setInterpolation(Interpolation.sineIn);
         actions[3] = move;
         actions[4] = Actions.run(new DeferredAction(piece, 3));
         actions[5] = Actions.scaleTo(0.2F, 0.2F, 0.15F);
         actions[6] = Actions.run(new com.applovin.impl.sdk.m0_2(9));
         actions[7] = Actions.run(new StepRunnable(gem, 2));
         gem.addAction(Actions.sequence(actions));
      }

   }

   public static Piece findReadyPiece(Gem gem) {
      int type = gem.type;
      // Only gem types 0 to 3 can be matched; any other type gets null.
      if(type != 0 && type != 1 && type != 2 && type != 3) {
         return null;
      }

      int side = gem.colorType;

      for(int i = 0; i < cells.size(); ++i) {
         Tile tile = GameBoard.getInstance().getCell((int)cells.get(i).x, (int)cells.get(i).y);
         if(tile.upperType == 31 || tile.upperType == 33) {
            // The cast requires each cached tile's handler to be a Piece.
            Piece candidate = (Piece)tile.handler;
            // The first piece in cache order with the gem's color that is not finished wins.
            if(!candidate.isFinished() && candidate.getSide() == side) {
               return candidate;
            }
         }
      }

      return null;
   }

   public static Piece findPiece(Gem gem) {
      int type = gem.type;
      if(type != 0 && type != 1 && type != 2 && type != 3) {
         return null;
      }

      int side = gem.colorType;

      for(int i = 0; i < cells.size(); ++i) {
         Tile tile = GameBoard.getInstance().getCell((int)cells.get(i).x, (int)cells.get(i).y);
         if(tile.upperType == 31 || tile.upperType == 33) {
            Piece candidate = (Piece)tile.handler;
            // This pass takes a piece only when isReady reports true.
            if(candidate.isReady() && candidate.getSide() == side) {
               return candidate;
            }
         }
      }

      return null;
   }

   public static boolean hasPiece(Gem gem) {
      Piece readyPiece = findReadyPiece(gem);
      Piece piece = findPiece(gem);
      // Both finders always run, even when the first already found a piece.
      return readyPiece != null || piece != null;
   }

   public static void initCells() {
      cells = new ArrayList<>();

      for(int row = 0; row < LevelManager.instance.boardRows; ++row) {
         for(int column = 0; column < LevelManager.instance.boardCols; ++column) {
            Tile tile = GameBoard.getInstance().getCell(column, row);
            if(tile.upperType == 31 || tile.upperType == 33) {
               cells.add(new Vector2((float)column, (float)row));
            }
         }
      }

   }

   public interface Piece {
      void activate();

      void advance();

      void count();

      Actor getActor();

      int getSide();

      Tile getTile();

      boolean isFinished();

      boolean isReady();
   }
}
