/*
 * Finds straight runs of three or more same-coloured gems on a CellGrid and flags them with 16
 * when the run touches a gem that is marked or has flag 4. The boolean grid kept in row records
 * which cells may take part. The other constructor only stores a game and a sprite batch in the
 * same two fields.
 */
package app.match3;

import com.badlogic.gdx.graphics.g2d.VelnedexOptimizedSpriteBatch;

import com.zentafen.three.game.MatchGame;

import app.game.Tile;

import app.level2.LevelManager;

import rules.UnitRules;

import gem.Gem;

import grid.CellGrid;

public final class MatchFinder {
  /**
   * Typed Object because the two constructors store different things here; markMatches casts them,
   * so it works only after the CellGrid constructor.
   */
  public Object row;
  
  public Object col;
  
  public MatchFinder(CellGrid paramActor2) {
    // This is a 9 by 11 grid indexed [column][row], so a larger board would overflow it.
    this.row = new boolean[9][11];
    this.col = paramActor2;
  }
  
  /**
   * Flags (16) every gem of a horizontal or vertical run of three or more equal colours
   * that contains a marked or special gem, repeating until nothing new gets flagged.
   */
  public final void markMatches() {
    // The first pass clears flag 16 everywhere so earlier results never carry over. It records a
    // cell as matchable when the cell holds a gem for which anyFlag(139) is false and UnitRules
    // accepts.
    for (int k = 0; k < LevelManager.instance.boardCols; k++) {
      for (int i = 0; i < LevelManager.instance.boardRows; i++) {
        Gem gem = ((CellGrid)this.col).getCell(k, i).gem;
        if (gem != null)
          gem.clearFlag(16); 
        boolean[] matchable = ((boolean[][])this.row)[k];
        Tile tile = ((CellGrid)this.col).getCell(k, i);
        Gem tileGem = tile.gem;
        matchable[i] = tileGem != null && !tileGem.anyFlag(139) && UnitRules.isMatchable(tileGem);
      } 
    } 
    boolean changed;
    // The loop ends only after a pass adds no flag. That relies on isMarked being true once a gem
    // carries flag 16; otherwise a qualifying run would set changed on every pass.
    do {
      changed = false;
      for (int i = 0; i < LevelManager.instance.boardCols; i++) {
        int j = 0;
        // A run cannot start in the last two rows, since from there it would be shorter than
        // three.
        while (j <= LevelManager.instance.boardRows - 3) {
          if (((boolean[][])this.row)[i][j]) {
            int color = ((CellGrid)this.col).getCell(i, j).gem.colorType;
            int length = 1;
            boolean special = ((CellGrid)this.col).getCell(i, j).gem.isMarked() || ((CellGrid)this.col).getCell(i, j).gem.hasFlags(4);
            // j leaves this loop at the first cell past the run, so the run covers j − length to j
            // − 1. Example: rows 2, 3 and 4 share a colour and row 5 differs, giving j = 5 and
            // length 3, which flags rows 2 to 4.
            while (true) {
              j++;
              if (j >= LevelManager.instance.boardRows || !((boolean[][])this.row)[i][j])
                break; 
              Gem gem = ((CellGrid)this.col).getCell(i, j).gem;
              if (gem.colorType != color)
                break; 
              if (gem.isMarked() || gem.hasFlags(4))
                special = true; 
              length++;
            } 
            // Gems that are already marked are skipped, so they neither get flag 16 nor count as a
            // change.
            if (length >= 3 && special) {
              for (; length > 0; length--) {
                Gem gem = ((CellGrid)this.col).getCell(i, j - length).gem;
                if (!gem.isMarked()) {
                  gem.addFlag(16);
                  changed = true;
                } 
              } 
            } 
            // continue skips the j++ below, so the cell that ended the run is tested as the start
            // of the next run.
            continue;
          } 
          j++;
        } 
      } 
      // Same scan along each row, with j as the column index.
      for (int i = 0; i < LevelManager.instance.boardRows; i++) {
        int j = 0;
        while (j <= LevelManager.instance.boardCols - 3) {
          if (((boolean[][])this.row)[j][i]) {
            int color = ((CellGrid)this.col).getCell(j, i).gem.colorType;
            int length = 1;
            boolean special = ((CellGrid)this.col).getCell(j, i).gem.isMarked() || ((CellGrid)this.col).getCell(j, i).gem.hasFlags(4);
            while (true) {
              j++;
              if (j >= LevelManager.instance.boardCols || !((boolean[][])this.row)[j][i])
                break; 
              Gem gem = ((CellGrid)this.col).getCell(j, i).gem;
              if (gem.colorType != color)
                break; 
              if (gem.isMarked() || gem.hasFlags(4))
                special = true; 
              length++;
            } 
            if (length >= 3 && special) {
              for (; length > 0; length--) {
                Gem gem = ((CellGrid)this.col).getCell(j - length, i).gem;
                if (!gem.isMarked()) {
                  gem.addFlag(16);
                  changed = true;
                } 
              } 
            } 
            continue;
          } 
          j++;
        } 
      } 
    } while (changed);
  }
  
  public MatchFinder(MatchGame paramMatchGame, VelnedexOptimizedSpriteBatch paramt) {
    this.row = paramMatchGame;
    this.col = paramt;
  }
}
