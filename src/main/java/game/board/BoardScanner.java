/*
 * Resolves a matched group that may contain several crossing runs. The group's tiles are laid into
 * per-instance grids, and every vertical and horizontal run of three or more is found. Cells
 * shared by two runs are marked and some are promoted, which decides which cells become special
 * pieces. createSpecial turns those cells into delayed PieceCallback tasks and slides every other
 * tile towards the nearest one, while removeMatch plays the ordinary pop-and-fade removal; both
 * add a Physics total and play a sound. Instances come from a pool of six and return to it in
 * onResolved, so the grids must be left zeroed after each use.
 */
package game.board;

import physics.Physics;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

import java.lang.reflect.Array;
import java.util.HashSet;

import app.action2.ClearAndReleaseAction;
import app.actions.CollectAnimator;
import app.assets.SoundPlayer;
import app.game.PieceFinder;
import app.game.StepRunnable;
import app.level2.LevelManager;
import com.zentafen.three.game.MatchGame;
import app.match3.SwapAnimator;
import gem.Gem;

public final class BoardScanner extends MatchGroup
   {
   /**
    * Unit offsets for four neighbour directions, as x,y pairs (0,-1), (-1,0), (1,0), (0,1); the
    * target search in createSpecial breaks ties between equally distant cells in this order.
    */
   public static final int[] DIR_X;
   public static final int[] DIR_Y;
   /**
    * Initial capacity and maximum are both six, and the static block prefills it, so the first six
    * obtains reuse existing scanners.
    */
   public static Pool<BoardScanner> POOL;
   /**
    * Per-cell count of runs of three or more covering the cell, indexed [x][y]; 2 marks a crossing
    * and 3 an upgraded crossing. createSpecial zeroes it again while computing kinds.
    */
   public final byte[][] counts;
   /**
    * Tiles of the current group by [x][y]; null cells act as gaps that end a run, and
    * createSpecial nulls the bounding box again at the end.
    */
   public final Gem[][] grid;
   /**
    * Special kind per cell: 0 none, 1 crossing, 2 and 3 for vertical and horizontal runs of four,
    * 4 for runs of five or more or upgraded crossings.
    */
   public final int[][] kinds;

   static
      {
      DIR_X = new int[]{0, -1, 1, 0};
      DIR_Y = new int[]{-1, 0, 0, 1};
      POOL = new Pool<BoardScanner>(6, 6) { @Override public final BoardScanner newObject() { return new BoardScanner(); } };

      int i = 0;

      while (i < 6)
         {
         POOL.free(new BoardScanner());
         ++i;
         }

      }

   public BoardScanner()
      {
      LevelManager.LevelPathResolver resolver = LevelManager.levelResolver;
      // Arrays are 9 by 11 indexed [x][y], so every tile column must be below 9 and every row
      // below 11.
      this.counts = (byte[][]) Array.newInstance(byte.class, 9, 11);
      this.grid = (Gem[][]) Array.newInstance(Gem.class, 9, 11);
      this.kinds = (int[][]) Array.newInstance(int.class, 9, 11);
      }

   @Override
   public final void onResolved()
      {
      // Returns this instance to the pool, so it must not be used afterwards; reuse relies on
      // createSpecial having cleared grid, kinds and counts.
      POOL.free(this);
      }

   @Override
   public final void createSpecial()
      {
      LevelManager level = LevelManager.instance;
      // The bounding box starts inverted, min at the board size and max at -1, so the first tile
      // sets both ends.
      int minX = level.boardCols;
      int minY = level.boardRows;
      int maxX = -1;
      int maxY = -1;

      for (Gem tile : this.tiles)
         {
         int x = tile.getCellX();
         minX = Math.min(x, minX);
         maxX = Math.max(x, maxX);
         int y = tile.getCellY();
         minY = Math.min(y, minY);
         maxY = Math.max(y, maxY);
         this.grid[tile.getCellX()][tile.getCellY()] = tile;
         }

      // Last positions where a run of three can still start
      int lastStartX = maxX + 1 - 3;
      int lastStartY = maxY + 1 - 3;

      // Count cells covered by both a horizontal and a vertical run
      int crossings = 0;
      // Within a column the inner while moves y past the run, so the for's y++ skips the gap cell
      // and no run is counted twice. Example: tiles at y 0,1,2 and 4 with minY 0 and maxY 4 give
      // lastStartY 2; the run from 0 has length 3, y stops at 3, counts rise at y 0..2, then y
      // becomes 4 and the loop ends.
      for (int x = minX; x <= maxX; x++)
         {
         for (int y = minY; y <= lastStartY; y++)
            {
            if (this.grid[x][y] != null)
               {
               int run = 1;
               while (++y <= maxY && this.grid[x][y] != null)
                  {
                  run++;
                  }

               if (run >= 3)
                  {
                  for (; run > 0; run--)
                     {
                     // y is one past the run's end, so y - run walks the run from its first cell
                     // to its last.
                     if (++this.counts[x][y - run] == 2)
                        {
                        crossings++;
                        }
                     }
                  }
               }
            }
         }

      // Same scan along each row, with x moved past each run.
      for (int y = minY; y <= maxY; y++)
         {
         for (int x = minX; x <= lastStartX; x++)
            {
            if (this.grid[x][y] != null)
               {
               int run = 1;
               while (++x <= maxX && this.grid[x][y] != null)
                  {
                  run++;
                  }

               if (run >= 3)
                  {
                  for (; run > 0; run--)
                     {
                     // A cell left at 1 by the vertical scan reaches 2 here, so each crossing is
                     // tallied exactly once.
                     if (++this.counts[x - run][y] == 2)
                        {
                        crossings++;
                        }
                     }
                  }
               }
            }
         }

      // A crossing fully surrounded by other crossings is upgraded
      if (crossings >= 9)
         {
         // Upgrading needs at least nine crossings, because a cell's whole 3x3 block must be
         // crossings. Cells already upgraded to 3 still pass the neighbour test, so loop order
         // does not matter.
         for (int x = minX; x <= maxX; x++)
            {
            for (int y = minY; y <= maxY; y++)
               {
               if (this.counts[x][y] == 2)
                  {
                  // Any failing neighbour clears the flag; only in-board neighbours with counts of
                  // at least 2 skip the clear, so a crossing on the board's edge is never
                  // upgraded. The cell itself is part of the block and passes.
                  int surrounded = 1;

                  for (int nx = x - 1; nx <= x + 1; nx++)
                     {
                     for (int ny = y - 1; ny <= y + 1; ny++)
                        {
                        if (nx >= 0)
                           {
                           LevelManager board = LevelManager.instance;
                           if (nx < board.boardCols && ny >= 0 && ny < board.boardRows && this.counts[nx][ny] >= 2)
                              {
                              continue;
                              }
                           }

                        surrounded = 0;
                        }
                     }

                  if (surrounded != 0)
                     {
                     this.counts[x][y]++;
                     }
                  }
               }
            }
         }

      // Converts counts to kinds and zeroes counts in the same pass; a count of 3 becomes kind 4.
      for (int x = minX; x <= maxX; x++)
         {
         for (int y = minY; y <= maxY; y++)
            {
            byte[] row = this.counts[x];
            byte count = row[y];
            if (count > 2)
               {
               this.kinds[x][y] = 4;
               }
            else if (count == 2)
               {
               this.kinds[x][y] = 1;
               }
            else
               {
               this.kinds[x][y] = 0;
               }

            row[y] = 0;
            }
         }

      // Running total handed to Physics.addScore at the end: the combo value, plus one value per
      // run and one per tile.
      int totalDelay = Physics.comboScore(this.hasSpecial);

      // Second pass over the same vertical runs, now drawing bursts and choosing specials for
      // longer runs. It must follow the kinds pass, because pickPieceInRegion skips cells whose
      // kind is already non-zero.
      for (int x = minX; x <= maxX; x++)
         {
         for (int y = minY; y <= lastStartY; y++)
            {
            if (this.grid[x][y] != null)
               {
               int run = 1;
               while (++y <= maxY && this.grid[x][y] != null)
                  {
                  run++;
                  }

               if (run >= 3)
                  {
                  // y is one past the run's end; a run at y 3..6 leaves y at 7, giving start 3 and
                  // the region 3..6.
                  int start = y - run;
                  drawBurst(x, start, 1, run);
                  if (run > 3)
                     {
                     Gem picked = pickPieceInRegion(x, x, start, y - 1);
                     if (picked != null)
                        {
                        // A vertical run of four gives kind 2, five or more kind 4; if every cell
                        // in the run already has a kind, picked is null and nothing changes.
                        this.kinds[picked.getCellX()][picked.getCellY()] = run == 4 ? 2 : 4;
                        }
                     }

                  totalDelay += Physics.countDelay(run);
                  }
               }
            }
         }

      // Same for rows, where a run of four gives kind 3 instead.
      for (int y = minY; y <= maxY; y++)
         {
         for (int x = minX; x <= lastStartX; x++)
            {
            if (this.grid[x][y] != null)
               {
               int run = 1;
               while (++x <= maxX && this.grid[x][y] != null)
                  {
                  run++;
                  }

               if (run >= 3)
                  {
                  int start = x - run;
                  drawBurst(start, y, run, 1);
                  if (run > 3)
                     {
                     Gem picked = pickPieceInRegion(start, x - 1, y, y);
                     if (picked != null)
                        {
                        this.kinds[picked.getCellX()][picked.getCellY()] = run == 4 ? 3 : 4;
                        }
                     }

                  totalDelay += Physics.countDelay(run);
                  }
               }
            }
         }

      // One shared set is filled by every PieceCallback of this group and passed to startChain for
      // each tile.
      HashSet<Gem> pending = SetPool.acquire();
      for (int x = minX; x <= maxX; x++)
         {
         for (int y = minY; y <= maxY; y++)
            {
            Gem tile = this.grid[x][y];
            if (tile != null)
               {
               tile.onDestroy();
               tile.addDelayedAction(margin, Actions.action(ClearAndReleaseAction.class));
               int kind = this.kinds[x][y];
               if (kind != 0)
                  {
                  // Retained here and released by PieceCallback when it runs after baseSize, where
                  // the piece's nextStage becomes this kind.
                  tile.retain();
                  tile.addDelayedAction(baseSize, Actions.run(new PieceCallback(kind, 1, tile, pending)));
                  }
               else
                  {
                  // Move towards the nearest piece that becomes a special
                  Actor target = null;
                  // Searches along the four axes at growing distance inside the bounding box, and
                  // the first hit wins in DIR order; reaching distance 8 without a hit throws.
                  // Example: a tile at (1,0) in a horizontal five-run whose special is at (3,0) is
                  // found at distance 2 going right.
                  int distance = 1;
                  while (target == null)
                     {
                     if (distance >= 8)
                        {
                        throw new AssertionError();
                        }

                     for (int dir = 0; dir < 4; dir++)
                        {
                        int nx = DIR_X[dir] * distance + x;
                        int ny = DIR_Y[dir] * distance + y;
                        if (nx >= minX && nx <= maxX && ny >= minY && ny <= maxY && this.kinds[nx][ny] != 0)
                           {
                           target = this.grid[nx][ny];
                           break;
                           }
                        }

                     distance++;
                     }

                  // The tile slides onto the chosen special after margin and is destroyed after
                  // sizeScale.
                  tile.addAction(Actions.delay(margin, Actions.moveTo(target.getX(), target.getY(), gapScale, Interpolation.sineIn)));
                  tile.addDelayedDestroy(sizeScale);
                  }

               // Cell updates and chain starts use margin for every tile, special or not.
               tile.cell.enqueue(margin, null);
               tile.cell.notifyNeighbors(margin, tile, null);
               tile.startChain(margin, null, pending);
               totalDelay += Physics.gemScore(tile);
               }
            }
         }

      // Clears grid and kinds over the bounding box, reusing minX as the column cursor, so the
      // pooled instance starts its next use empty.
      for (; minX <= maxX; minX++)
         {
         for (int y = minY; y <= maxY; y++)
            {
            this.grid[minX][y] = null;
            this.kinds[minX][y] = 0;
            }
         }

      Physics.addScore(totalDelay);
      SoundPlayer.playSound(49);
      }

   @Override
   public final void removeMatch()
      {
      // Plain removal: the total starts from the combo value plus the value for a run of three,
      // whatever the group's size.
      int baseDelay = Physics.comboScore(this.hasSpecial);
      int totalDelay = Physics.countDelay(3) + baseDelay;

      for (Gem tile : this.tiles)
         {
         int pieceDelay;
         // A type 0 tile with a finder piece flies off via PieceFinder, and in mode 3 a
         // collectable tile plays the collect effect. Both update their cells after 0.1 and skip
         // the destroy steps below.
         if (PieceFinder.hasPiece(tile) && tile.type == 0)
            {
            PieceFinder.playMoveAnimation(this.tiles, tile);
            tile.cell.enqueue(0.1F, null);
            tile.cell.notifyNeighbors(0.1F, tile, null);
            pieceDelay = Physics.gemScore(tile);
            }
         else if (MatchGame.sessionStats.mode == 3 && CollectAnimator.isCollectable(tile))
            {
            CollectAnimator.playMatchEffect(this.tiles, tile);
            tile.cell.enqueue(0.1F, null);
            tile.cell.notifyNeighbors(0.1F, tile, null);
            pieceDelay = Physics.gemScore(tile);
            }
         else
            {
            // Pop sequence: scale to bounceFactor, shrink to 0.382 after minSpeed, fade after
            // sizeStep. When paused, a StepRunnable with code 23 also runs at baseSpeed.
            if (paused)
               {
               tile.addAction(Actions.parallel(Actions.scaleTo(bounceFactor, bounceFactor, minSpeed, Interpolation.sineOut), Actions.delay(minSpeed, Actions.scaleTo(0.382F, 0.382F, speedStep, Interpolation.sineIn)), Actions.delay(baseSpeed, Actions.run(new StepRunnable(tile, 23))), Actions.delay(sizeStep, Actions.alpha(0.0F, gapStep, Interpolation.sineOut))));
               }
            else
               {
               tile.addAction(Actions.parallel(Actions.scaleTo(bounceFactor, bounceFactor, minSpeed, Interpolation.sineOut), Actions.delay(minSpeed, Actions.scaleTo(0.382F, 0.382F, speedStep, Interpolation.sineIn)), Actions.delay(sizeStep, Actions.alpha(0.0F, gapStep, Interpolation.sineOut))));
               }

            // The tile is destroyed at baseSpeed, while its cell is updated at 0.2.
            tile.addDelayedDestroy(baseSpeed);
            tile.cell.enqueue(0.2F, null);
            tile.cell.notifyNeighbors(0.2F, tile, null);
            tile.startChainFrom(null);
            tile.onDestroy();
            pieceDelay = Physics.gemScore(tile);
            }

         totalDelay += pieceDelay;
         }

      Physics.addScore(totalDelay);
      SoundPlayer.playSound(48);
      }

   // Prefers a piece that owns its effect, then any piece with an effect, then the latest one
   public final Gem pickPieceInRegion(int fromX, int toX, int fromY, int toY)
      {
      // Only cells whose kind is still 0 are candidates, and each must hold a tile, so the region
      // has to lie within the group laid out by createSpecial.
      Gem withEffect = null;
      Gem latest = null;
      float latestElapsed = Float.NEGATIVE_INFINITY;

      for (; fromX <= toX; fromX++)
         {
         for (int y = fromY; y <= toY; y++)
            {
            if (this.kinds[fromX][y] == 0)
               {
               Gem candidate = this.grid[fromX][y];
               if (candidate == null)
                  {
                  throw new AssertionError();
                  }

               SwapAnimator effect = candidate.pendingEffect;
               if (effect != null)
                  {
                  // A candidate that is its effect's firstPiece ends the search at once; otherwise
                  // the last candidate with an effect is kept.
                  if (effect.firstPiece == candidate)
                     {
                     return candidate;
                     }

                  withEffect = candidate;
                  }
               else if (latestElapsed == -1.0F || candidate.elapsed >= latestElapsed)
                  {
                  // Reached when elapsed is at least the highest seen so far, so ties go to the
                  // cell scanned last.
                  latestElapsed = candidate.elapsed;
                  latest = candidate;
                  }
               }
            }
         }

      // Null only when the region holds no cell with kind 0.
      return withEffect == null ? latest : withEffect;
      }
   }
