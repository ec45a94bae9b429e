/*
 * Judges whether a 9x11 board needs reshuffling, and reshuffles it. hasMatch fills the shared
 * matchable mask from the live board and rejects any ready-made line of three. It then asks the
 * MatchFinder2 passed to the constructor for a playable swap. shuffleUntilValid redeals marked
 * cells from shufflePool, recolours randomized cells and repeats that test. hasLineOfThree runs
 * the same line scan over the scratch grid instead of the board.
 */
package app.match3;

import physics.Physics;

import com.badlogic.gdx.math.MathUtils;

import actors.GameBoard;
import app.action2.OneShotAction;
import app.input.Assets;
import app.level2.LevelManager;
import gem.Gem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Board match checker for the current 9x11 game layout.
 */
public final class BoardMatcher {
   public final MatchFinder2 solver;

   // === 9x11 scratch arrays ===
   public final boolean[][] marked      = new boolean[9][11];
   /**
    * Coordinates that are allowed to be randomized during shuffle.
    */
   public final boolean[][] randomized  = new boolean[9][11];
   /**
    * Mask of cells that are checked for lines of three.
    */
   public final boolean[][] matchable   = new boolean[9][11];
   public final Gem[][]         grid        = new Gem[9][11];
   /**
    * Holds the gems dealt back onto marked cells in scan order. It needs at least one gem per
    * marked cell, and shuffleUntilValid clears it on every return, so it must be refilled before
    * each call.
    */
   public final ArrayList<Gem> shufflePool = new ArrayList<>(99);
   /**
    * With shuffleOnly false every cell qualifies; with it true, only the cells the shuffle touches
    * (marked or randomized) qualify.
    */
   public boolean isCandidate(int row, int column, boolean shuffleOnly) {
      return !shuffleOnly || marked[row][column] || randomized[row][column];
   }

   /**
    * MathUtils.random(n) includes n, so the swap partner comes from 0..index-1 and a slot never
    * swaps with itself. No element ends where it started, and a list of two elements is always
    * reversed. Lists of size 0 or 1 are left as they are.
    */
   public static void shuffleList(ArrayList list) {
      int index = list.size() - 1;

      while(index > 0) {
         int swapIndex = MathUtils.random(index - 1);
         Object tmp = list.get(swapIndex);
         list.set(swapIndex, list.get(index));
         list.set(index, tmp);
         --index;
      }

   }

   public static <T> void shuffleArray(T[] array) {
      int index = array.length - 1;

      while(index > 0) {
         int swapIndex = MathUtils.random(index - 1);
         T tmp = array[swapIndex];
         array[swapIndex] = array[index];
         array[index] = tmp;
         --index;
      }

   }

   /**
    * Returns false on any run of three same-coloured filled cells that includes a candidate cell;
    * otherwise it returns what solver.findMatches(true) reports. True therefore means no ready
    * line but at least one move, which is the board shuffleUntilValid accepts.
    */
   public boolean hasMatch(boolean stableOnly) {
      int row;
      int column;
      for (row = 0; row < LevelManager.instance.boardCols; row++) {
         for (column = 0; column < LevelManager.instance.boardRows; column++) {
            matchable[row][column] = GameBoard.isFilledCell(GameBoard.getInstance().getCell(row, column));
         }
      }

      for (row = 0; row < LevelManager.instance.boardCols; ++row) {
         for(int line = 0; line <= LevelManager.instance.boardRows - 3; ++line) {
            if (matchable[row][line]) {
               int type = GameBoard.getInstance().getCell(row, line).gem.colorType;
               boolean hadCandidate = isCandidate(row, line, stableOnly);
               column = line;
               int runLength = 1;

               // hadCandidate is tested only when runLength becomes exactly 3. A candidate that is
               // the fourth cell of a run is still caught by the window that starts one cell
               // later.
               while (++column < LevelManager.instance.boardRows && matchable[row][column] && GameBoard.getInstance().getCell(row, column).gem.colorType == type) {
                  hadCandidate |= isCandidate(row, column, stableOnly);
                  if (++runLength == 3 && hadCandidate) {
                     return false;
                  }
               }
            }
         }
      }

      for (row = 0; row < LevelManager.instance.boardRows; ++row) {
         for(int line = 0; line <= LevelManager.instance.boardCols - 3; ++line) {
            if (matchable[line][row]) {
               int type = GameBoard.getInstance().getCell(line, row).gem.colorType;
               boolean hadCandidate = isCandidate(line, row, stableOnly);
               column = line;
               int runLength = 1;

               while (++column < LevelManager.instance.boardCols && matchable[column][row] && GameBoard.getInstance().getCell(column, row).gem.colorType == type) {
                  hadCandidate |= isCandidate(column, row, stableOnly);
                  if (++runLength == 3 && hadCandidate) {
                     return false;
                  }
               }
            }
         }
      }

      // 기존 보드에서 3매치가 없어도 터치 조작으로 만들 수 있는 수가 한 번이라도 있으면 셔플하지 않는다.
      if (solver.findMatches(true)) {
         return true;
      }

      return false;
   }

   /**
    * 표시된 셀을 다시 섞어 유효한 판이 나올 때까지 최대 1000번 반복한다.
    */
   public boolean shuffleUntilValid(boolean stableOnly) {
      boolean hadMatch;
      int attempt;
      // hasMatch(false) counts every run, so a board that already passes is left unshuffled.
      if (stableOnly && hasMatch(false)) {
         shufflePool.clear();
         return true;
      }

      attempt = 0;

      do {
         Collections.shuffle(shufflePool, MathUtils.random);
         int index = 0;

         for (int row = 0; row < LevelManager.instance.boardCols; ++row) {
            for (int column = 0; column < LevelManager.instance.boardRows; ++column) {
               if (randomized[row][column]) {
                  // The bound is inclusive, so for levelIndex 5 the colour is one of 0..4.
                  GameBoard.getInstance().getCell(row, column).gem.setColorType(MathUtils.random(LevelManager.instance.levelIndex - 1));
               }

               if (marked[row][column]) {
                  // index counts the marked cells seen so far, with the first index as the outer
                  // loop, so a pool that is too short throws here.
                  GameBoard.getInstance().getCell(row, column).setGem(shufflePool.get(index));
                  ++index;
               }
            }
         }

         // cascadeMode decides whether a run must touch a shuffled cell to reject the attempt.
         hadMatch = hasMatch(GameBoard.getInstance().cascadeMode);
         ++attempt;
      } while(!hadMatch && (long)attempt < 1000L);

      shufflePool.clear();
      return hadMatch;
   }

   /**
    * 임시 그리드에서 가로나 세로로 같은 색 젬 3개가 이어진 곳이 있는지 확인한다.
    */
   public boolean hasLineOfThree() {
      int row;

      for (row = 0; row < LevelManager.instance.boardCols; row++) {
         for (int line = 0; line < LevelManager.instance.boardRows; line++) {
            // A cell qualifies by the live cell's upper type and by its scratch gem passing
            // Physics.canMatch, so grid must be filled for the whole board first. Any run of three
            // counts here, with no candidate filter.
            matchable[row][line] = Assets.allowsMatch(GameBoard.getInstance().getCell(row, line).upperType) && Physics.canMatch(grid[row][line]);
         }
      }

      for (row = 0; row < LevelManager.instance.boardCols; ++row) {
         for(int line = 0; line <= LevelManager.instance.boardRows - 3; ++line) {
            if (matchable[row][line]) {
               int type = grid[row][line].colorType;
               int runLength = 1;
               int column = line;

               while (++column < LevelManager.instance.boardRows && matchable[row][column] && grid[row][column].colorType == type) {
                  if (++runLength == 3) {
                     return true;
                  }
               }
            }
         }
      }

      for (row = 0; row < LevelManager.instance.boardRows; ++row) {
         for(int line = 0; line <= LevelManager.instance.boardCols - 3; ++line) {
            if (matchable[line][row]) {
               int type = grid[line][row].colorType;
               int runLength = 1;
               int column = line;

               while (++column < LevelManager.instance.boardCols && matchable[column][row] && grid[column][row].colorType == type) {
                  if (++runLength == 3) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }

   /**
    * Clears the selection on the Gem it runs on and makes it active again; actor is cast to Gem,
    * so it must run on a Gem.
    */
   public static final class ResetPieceAction extends OneShotAction {
      @Override
      public void perform() {
         ((Gem)actor).setSelected(false);
         ((Gem)actor).active = true;
      }
   }

   public BoardMatcher(MatchFinder2 wallsActor) {
      this.solver = wallsActor;
   }
}
