/*
 * Searches the live board, or a caller's gem layout, for one adjacent swap that would produce a
 * line of three. findMatches and findMatchesAfterFill load swapSources and pieceGrid, call trySwap
 * on every neighbouring pair, and call clearGrids before returning. They only write qualifying
 * cells and rely on the other entries being null. trySwap swaps two entries in pieceGrid, tests
 * both cells with isPartOfLine, swaps them back and records hits in cascadeMarks. hasPossibleMove
 * is a separate pattern test over swappable and matchCells, gated by typeCounts.
 */
package app.match3;

import physics.Physics;

import com.badlogic.gdx.utils.Array;

import actors.GameBoard;
import app.bridge.GameConstants;
import app.game.Tile;
import app.input.Assets;
import app.level2.LevelManager;
import rules.UnitRules;
import game.wall.WallOverlay;
import gem.Gem;
import grid.CellGrid;

/**
 * Static board search for currently playable 3-match moves.
 */
public final class MatchFinder2 {
   public final CellGrid board;
   public final WallOverlay listener;
   /**
    * Gems that findMatches(false) collects from every cell marked in cascadeMarks; strict calls
    * leave it as it was.
    */
   public final Array<Gem> matchedPieces;
   public Gem selected;
   /**
    * Gems allowed to take part in a swap; trySwap rejects a pair unless both entries are non-null.
    */
   public final Gem[][]  swapSources;
   /**
    * Gems that count toward a line; a null entry breaks a run in isSameType.
    */
   public final Gem[][]  pieceGrid;
   /**
    * Cells whose gem, once swapped, would make a line or a special move. The finds reset it at
    * their start; clearGrids does not touch it.
    */
   public final boolean[][] cascadeMarks;
   /**
    * Counts indexed by colorType and sized shuffleLimit - 1, so every counted colorType must be
    * below that bound.
    */
   public final int[]    typeCounts;
   public final boolean[][] matchCells;
   public final boolean[][] swappable;

   /**
    * A move from source into target needs both cells flagged in matchCells, the source marked
    * swappable, and the overlay's consent.
    */
   public boolean canSwapCandidate(int sourceRow, int sourceColumn, int targetRow, int targetColumn) {
      return this.matchCells[sourceRow][sourceColumn] && this.matchCells[targetRow][targetColumn] && this.swappable[sourceRow][sourceColumn] && this.listener.canSwap(sourceRow, sourceColumn, targetRow, targetColumn);
   }

   public boolean bothSwappable(int rowA, int columnA, int rowB, int columnB) {
      return this.swappable[rowA][columnA] && this.swappable[rowB][columnB];
   }

   public boolean isSameType(int row, int column, int type) {
      Gem piece = this.pieceGrid[row][column];
      return piece != null && piece.colorType == type;
   }

   /**
    * Counts equal colours outward from the cell on each side. Both counters start at 1 for the
    * cell itself, so the run length is distance + downDistance - 1. Example: the cell is at first
    * index 4, with the same colour at 3 and 5 but not at 2 or 6. distance stops at 2 and
    * downDistance at 2, giving a run of 3, so the result is true.
    */
   public boolean isPartOfLine(int row, int column) {
      Gem piece = this.pieceGrid[row][column];
      if (piece == null) {
         return false;
      } else {
         int type = piece.colorType;
         int distance = 1;

         while(row - distance >= 0 && this.isSameType(row - distance, column, type)) {
            ++distance;
         }

         int downDistance = 1;

         while(row + downDistance < LevelManager.instance.boardCols && this.isSameType(row + downDistance, column, type)) {
            ++downDistance;
         }

         // The first-index axis is tested first; the second is tried only when the first falls
         // short of three.
         if (distance + downDistance - 1 >= 3) {
            return true;
         } else {
            distance = 1;

            while(column - distance >= 0 && this.isSameType(row, column - distance, type)) {
               ++distance;
            }

            downDistance = 1;

            while(column + downDistance < LevelManager.instance.boardRows && this.isSameType(row, column + downDistance, type)) {
               ++downDistance;
            }

            return distance + downDistance - 1 >= 3;
         }
      }
   }

   public boolean trySwap(int rowA, int columnA, int rowB, int columnB) {
      // Both cells need a swap source and the overlay must allow the exchange; otherwise nothing
      // is marked.
      if (this.swapSources[rowA][columnA] != null && this.swapSources[rowB][columnB] != null && this.listener.canSwap(rowA, columnA, rowB, columnB)) {
         // 모든 교환은 렌더링되는 Actor가 아니라, 결과 판정용 임시 배열에서 발생한다.
         int typeA = this.swapSources[rowA][columnA].type;
         int typeB = this.swapSources[rowB][columnB].type;
         boolean isSpecialMove = UnitRules.isSpecialCombo(this.swapSources[rowA][columnA], this.swapSources[rowB][columnB]) || UnitRules.isSpecialSwap(this.swapSources[rowA][columnA], this.swapSources[rowB][columnB]);
         // Plain move: swap the two pieceGrid entries, test each cell, then swap them back so the
         // next pair sees the board unchanged.
         if (!isSpecialMove) {
            Gem source;
            Gem target = source = this.pieceGrid[rowA][columnA];
            this.pieceGrid[rowA][columnA] = this.pieceGrid[rowB][columnB];
            this.pieceGrid[rowB][columnB] = source;
            // A line at A is formed by the gem that came from B, so B is the cell marked, and the
            // reverse holds for the next test.
            if (this.isPartOfLine(rowA, columnA)) {
               this.cascadeMarks[rowB][columnB] = true;
            }

            if (this.isPartOfLine(rowB, columnB)) {
               this.cascadeMarks[rowA][columnA] = true;
            }

            target = this.pieceGrid[rowA][columnA];
            this.pieceGrid[rowA][columnA] = this.pieceGrid[rowB][columnB];
            this.pieceGrid[rowB][columnB] = target;
         } else if (typeA != 4 && typeB != 4) {
            this.cascadeMarks[rowA][columnA] = true;
            this.cascadeMarks[rowB][columnB] = true;
         } else {
            if (typeA == 4) {
               this.cascadeMarks[rowA][columnA] = true;
            }

            if (typeB == 4) {
               this.cascadeMarks[rowB][columnB] = true;
            }
         }

         // Marks left by earlier pairs in the same scan also make this true.
         return this.cascadeMarks[rowA][columnA] || this.cascadeMarks[rowB][columnB];
      } else {
         return false;
      }
   }

   /**
    * Nulls both gem grids only over the board area; entries beyond boardCols or boardRows are
    * never touched.
    */
   public void clearGrids() {
      for(int rowIndex = 0; rowIndex < LevelManager.instance.boardCols; ++rowIndex) {
         for(int columnIndex = 0; columnIndex < LevelManager.instance.boardRows; ++columnIndex) {
            this.swapSources[rowIndex][columnIndex] = null;
            this.pieceGrid[rowIndex][columnIndex] = null;
         }
      }

   }

   /**
    * 한 번의 교환으로 3매치를 만들 수 있는 수가 있는지 패턴으로 확인한다.
    */
   public boolean hasPossibleMove() {
      int row;

      for(row = 0; row < GameConstants.shuffleLimit - 1; ++row) {
         typeCounts[row] = 0;
      }

      // Counts the colour of every non-null gem that UnitRules does not report as blocked.
      for(row = 0; row < LevelManager.instance.boardCols; ++row) {
         for(int column = 0; column < LevelManager.instance.boardRows; ++column) {
            Gem piece = this.board.getCell(row, column).gem;
            boolean isBlocked = piece == null || UnitRules.isBlocked(piece);
            if (!isBlocked) {
               typeCounts[piece.colorType]++;
            }
         }
      }

      boolean hasLikelyMatch = false;

      // Without three gems of one colour no line can form, so the pattern checks are skipped.
      for(row = 0; row < GameConstants.shuffleLimit - 1; ++row) {
         if (typeCounts[row] >= 3) {
            hasLikelyMatch = true;
            break;
         }
      }

      if (!hasLikelyMatch) {
         return false;
      } else {
         int rowIndex;
         for(row = 0; row < LevelManager.instance.boardCols; ++row) {
            for(rowIndex = 0; rowIndex < LevelManager.instance.boardRows; ++rowIndex) {
               Tile spot = this.board.getCell(row, rowIndex);
               Gem piece = spot.gem;
               // swappable and matchCells are rewritten for every cell on each call, so no flags
               // from an earlier call carry over.
               this.swappable[row][rowIndex] = false;
               if (UnitRules.isSwappable(piece)) {
                  this.swappable[row][rowIndex] = true;
               }

               this.matchCells[row][rowIndex] = false;
               if (piece != null && spot.isSpecial()) {
                  this.matchCells[row][rowIndex] = true;
               }
            }
         }

         // Shapes along the first index cover three cells row..row+2. One cell behind, ahead or
         // beside the line is swapped in while the other two stay put. These tests use only the
         // swappable and matchCells flags and listener.canSwap; colour enters only through the
         // count above.
         for(row = 0; row + 2 < LevelManager.instance.boardCols; ++row) {
            for(rowIndex = 0; rowIndex < LevelManager.instance.boardRows; ++rowIndex) {
               // Example for row 2 and rowIndex 5: cell (1,5) moves into (2,5), and (3,5) and
               // (4,5) must be swappable. The next test moves (5,5) into (4,5), beside (2,5) and
               // (3,5).
               if (row > 0 && this.canSwapCandidate(row - 1, rowIndex, row, rowIndex) && this.bothSwappable(row + 1, rowIndex, row + 2, rowIndex)) {
                  return true;
               }

               if (row + 3 < LevelManager.instance.boardCols && this.canSwapCandidate(row + 3, rowIndex, row + 2, rowIndex) && this.bothSwappable(row, rowIndex, row + 1, rowIndex)) {
                  return true;
               }

               // The side tests move the neighbour at rowIndex - 1, and in the next block the one
               // at rowIndex + 1, into the start, middle or end cell of the three, while the other
               // two stay put.
               if (rowIndex > 0) {
                  if (this.canSwapCandidate(row, rowIndex - 1, row, rowIndex) && this.bothSwappable(row + 1, rowIndex, row + 2, rowIndex)) {
                     return true;
                  }

                  if (this.canSwapCandidate(row + 1, rowIndex - 1, row + 1, rowIndex) && this.bothSwappable(row, rowIndex, row + 2, rowIndex) || this.canSwapCandidate(row + 2, rowIndex - 1, row + 2, rowIndex) && this.bothSwappable(row, rowIndex, row + 1, rowIndex)) {
                     return true;
                  }
               }

               if (rowIndex + 1 < LevelManager.instance.boardRows) {
                  if (this.canSwapCandidate(row, rowIndex + 1, row, rowIndex) && this.bothSwappable(row + 1, rowIndex, row + 2, rowIndex)) {
                     return true;
                  }

                  if (this.canSwapCandidate(row + 1, rowIndex + 1, row + 1, rowIndex) && this.bothSwappable(row, rowIndex, row + 2, rowIndex) || this.canSwapCandidate(row + 2, rowIndex + 1, row + 2, rowIndex) && this.bothSwappable(row, rowIndex, row + 1, rowIndex)) {
                     return true;
                  }
               }
            }
         }

         // The same eight shapes along the second index, with row now the start of the three along
         // that index and rowIndex as the first index.
         for(row = 0; row + 2 < LevelManager.instance.boardRows; ++row) {
            for(rowIndex = 0; rowIndex < LevelManager.instance.boardCols; ++rowIndex) {
               if (row > 0 && this.canSwapCandidate(rowIndex, row - 1, rowIndex, row) && this.bothSwappable(rowIndex, row + 1, rowIndex, row + 2)) {
                  return true;
               }

               if (row + 3 < LevelManager.instance.boardRows && this.canSwapCandidate(rowIndex, row + 3, rowIndex, row + 2) && this.bothSwappable(rowIndex, row, rowIndex, row + 1)) {
                  return true;
               }

               if (rowIndex > 0) {
                  if (this.canSwapCandidate(rowIndex - 1, row, rowIndex, row) && this.bothSwappable(rowIndex, row + 1, rowIndex, row + 2)) {
                     return true;
                  }

                  if (this.canSwapCandidate(rowIndex - 1, row + 1, rowIndex, row + 1) && this.bothSwappable(rowIndex, row, rowIndex, row + 2) || this.canSwapCandidate(rowIndex - 1, row + 2, rowIndex, row + 2) && this.bothSwappable(rowIndex, row, rowIndex, row + 1)) {
                     return true;
                  }
               }

               if (rowIndex + 1 < LevelManager.instance.boardCols) {
                  if (this.canSwapCandidate(rowIndex + 1, row, rowIndex, row) && this.bothSwappable(rowIndex, row + 1, rowIndex, row + 2)) {
                     return true;
                  }

                  if (this.canSwapCandidate(rowIndex + 1, row + 1, rowIndex, row + 1) && this.bothSwappable(rowIndex, row, rowIndex, row + 2) || this.canSwapCandidate(rowIndex + 1, row + 2, rowIndex, row + 2) && this.bothSwappable(rowIndex, row, rowIndex, row + 1)) {
                     return true;
                  }
               }
            }
         }

         return false;
      }
   }

   /**
    * 현재 보드에서 한 번의 교환으로 매치가 생기는지 찾는다.
    * {@code strict}가 false이면 해당 젬을 모두 {@code matchedPieces}에 모은다.
    */
   public boolean findMatches(boolean strict) {
      int column;
      int row;
      for(row = 0; row < LevelManager.instance.boardCols; ++row) {
         for(column = 0; column < LevelManager.instance.boardRows; ++column) {
            Tile spot = this.board.getCell(row, column);
            // A gem is a swap source only on a selectable cell whose behaviour accepts it, but it
            // counts toward lines whenever its cell is filled. A gem can therefore be in pieceGrid
            // without being swappable.
            if (GameBoard.isSelectableCell(spot) && UnitRules.behaviorOf(spot.gem).matches(spot.gem)) {
               this.swapSources[row][column] = spot.gem;
            }

            if (GameBoard.isFilledCell(spot)) {
               this.pieceGrid[row][column] = spot.gem;
            }

            this.cascadeMarks[row][column] = false;
         }
      }

      for(row = 1; row < LevelManager.instance.boardCols; ++row) {
         for(column = 0; column < LevelManager.instance.boardRows; ++column) {
            // In strict mode the first hit returns at once; otherwise every pair is tried so that
            // cascadeMarks covers all of them.
            if (this.trySwap(row - 1, column, row, column) && strict) {
               this.clearGrids();
               return true;
            }
         }
      }

      for(row = 0; row < LevelManager.instance.boardCols; ++row) {
         for(column = 1; column < LevelManager.instance.boardRows; ++column) {
            if (this.trySwap(row, column - 1, row, column) && strict) {
               this.clearGrids();
               return true;
            }
         }
      }

      if (!strict) {
         // 교환으로 매치가 생기는 셀의 젬을 모은다.
         this.matchedPieces.clear();

         for(row = 0; row < LevelManager.instance.boardCols; ++row) {
            for(column = 0; column < LevelManager.instance.boardRows; ++column) {
               if (this.cascadeMarks[row][column]) {
                  this.matchedPieces.add(this.board.getCell(row, column).gem);
               }
            }
         }
      }

      this.clearGrids();
      // Strict mode reaches this point only when no move was found, so it returns false;
      // non-strict mode returns whether any gem was collected.
      return !strict && this.matchedPieces.size > 0;
   }

   /**
    * 주어진 젬 배치에서 한 번의 교환으로 매치가 생기는지 확인한다.
    */
   public boolean findMatchesAfterFill(Gem[][] currentGems) {
      int column;
      int row;
      for(row = 0; row < LevelManager.instance.boardCols; ++row) {
         for(column = 0; column < LevelManager.instance.boardRows; ++column) {
            Tile spot = this.board.getCell(row, column);
            // Swap sources are the caller's gems on special cells, excluding any gem with a flag
            // in mask 191. Line pieces are the gems on cells whose upper type allows matching and
            // that pass Physics.canMatch.
            if (spot.isSpecial() && (currentGems[row][column] != null && !currentGems[row][column].anyFlag(191))) {
               swapSources[row][column] = currentGems[row][column];
            }

            if (Assets.allowsMatch(spot.upperType) && Physics.canMatch(currentGems[row][column])) {
               pieceGrid[row][column] = currentGems[row][column];
            }

            this.cascadeMarks[row][column] = false;
         }
      }

      // Returns on the first pair that marks a cell; matchedPieces is left untouched.
      for(row = 1; row < LevelManager.instance.boardCols; ++row) {
         for(column = 0; column < LevelManager.instance.boardRows; ++column) {
            if (trySwap(row - 1, column, row, column)) {
               this.clearGrids();
               return true;
            }
         }
      }

      for(row = 0; row < LevelManager.instance.boardCols; ++row) {
         for(column = 1; column < LevelManager.instance.boardRows; ++column) {
            if (trySwap(row, column - 1, row, column)) {
               this.clearGrids();
               return true;
            }
         }
      }

      this.clearGrids();
      return false;
   }

   /**
    * The grids are fixed at 9x11, so boardCols and boardRows must not exceed 9 and 11.
    */
   public MatchFinder2(CellGrid board, WallOverlay listener) {
      this.swapSources = new Gem[9][11];
      this.pieceGrid = new Gem[9][11];
      this.cascadeMarks = new boolean[9][11];
      this.typeCounts = new int[GameConstants.shuffleLimit - 1];
      this.matchCells = new boolean[9][11];
      this.swappable = new boolean[9][11];
      this.matchedPieces = new Array<>(99);
      this.board = board;
      this.listener = listener;
   }
}
