/*
 * Spreads upper type 2 to one more cell each time showHint runs. The scan marks every type-2 cell
 * and every active type-0 cell. It then gathers the type-0 cells that share a side with a type-2
 * cell, converts one chosen at random, restarts its slide animation and notifies the registered
 * listener. Once a scan finds no type-2 cell at all, noHints latches on, nothing in this class
 * clears it, and every later call returns at once.
 */
package app.match3;

import actors.GameBoard;

import app.assets.SoundPlayer;

import app.board.ListenerRegistry;

import app.game.Tile;

import app.level2.LevelManager;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class HintFinder {
  public final GameBoard board;
  
  public final boolean[][] specialCells;
  
  public final boolean[][] candidates;
  
  public final ArrayList cells;
  
  public boolean skipNext;
  
  public boolean pending;
  
  public boolean noHints = false;
  
  public HintFinder(GameBoard paramGameBoard) {
    // These are fixed 9 by 11 grids indexed [column][row], so the board's column and row counts
    // must not exceed them.
    this.specialCells = new boolean[9][11];
    this.candidates = new boolean[9][11];
    this.cells = new ArrayList(99);
    this.board = paramGameBoard;
  }
  
  public final void showHint() {
    // A call made while skipNext is set consumes it and does nothing else. skipNext is also
    // cleared when the early return is caused by noHints.
    if (this.skipNext || this.noHints) {
      this.skipNext = false;
      return;
    } 
    int k = 0;
    for (int j = 0; j < LevelManager.instance.boardCols; j++) {
      for (int i = 0; i < LevelManager.instance.boardRows; i++) {
        Tile tile = this.board.getCell(j, i);
        this.specialCells[j][i] = false;
        if (tile.upperType == 2) {
          this.specialCells[j][i] = true;
          k = 1;
        } 
        this.candidates[j][i] = false;
        if (tile.active && tile.upperType == 0)
          this.candidates[j][i] = true; 
      } 
    } 
    if (k != 0) {
      // collect free cells next to a special cell
      for (int m = 0; m < LevelManager.instance.boardCols; m++) {
        // k is reused here as the row index, because its role as the found-a-type-2 flag ended
        // with the check above.
        for (k = 0; k < LevelManager.instance.boardRows; k++) {
          if (this.candidates[m][k]) {
            // The else-if chain adds a candidate only once, even when several of its sides touch
            // type-2 cells.
            if (m > 0 && this.specialCells[m - 1][k]) {
              this.cells.add(this.board.getCell(m, k));
            } else if (m + 1 < LevelManager.instance.boardCols && this.specialCells[m + 1][k]) {
              this.cells.add(this.board.getCell(m, k));
            } else if (k > 0 && this.specialCells[m][k - 1]) {
              this.cells.add(this.board.getCell(m, k));
            } else if (k + 1 < LevelManager.instance.boardRows && this.specialCells[m][k + 1]) {
              this.cells.add(this.board.getCell(m, k));
            } 
          } else {
            continue;
          } 
        } 
      } 
      // If no type-2 cell has a free neighbour, the list stays empty. Then nothing changes, no
      // sound plays and noHints stays false.
      if (!this.cells.isEmpty()) {
        // Shuffling with the shared MathUtils random picks one neighbour at random. The list is
        // emptied afterwards so the next call starts fresh.
        Collections.shuffle(this.cells, MathUtils.random);
        Tile tile = (Tile) this.cells.get(0);
        if (tile.upperType == 0) {
          tile.upperType = 2;
          tile.slideAction.restart();
          tile.slideAction.setValue(0.0F);
          if (!tile.getActions().contains(tile.slideAction, true))
            tile.addAction(tile.slideAction); 
          ListenerRegistry.getListener().onBlockerHit(0, 2, true);
        } 
        this.cells.clear();
        SoundPlayer.playSound(74);
      } 
    } else {
      this.noHints = true;
    } 
  }
}
