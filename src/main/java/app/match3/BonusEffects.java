/*
 * Keeps running bonus totals in a static map and, during a marathon contest, awards a bonus for
 * one board line and shows it. showLineBonus counts the active cells in one row or column. It adds
 * that count to the total under key 1 through accumulate. It then places a popup actor next to the
 * tile that triggered the bonus.
 */
package app.match3;

import actors.GameBoard;

import app.game.Tile;

import app.game.ui.MarathonBonusPopup;

import app.level2.LevelManager;

import app.screen.GameScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

import marathon.MarathonHandler;

public final class BonusEffects {
  /**
   * Maps each key to its summed amount, and a missing key counts as zero. Example: accumulate(1,
   * 3) then accumulate(1, 2) leaves 5 under key 1.
   */
  public static HashMap<Integer, Integer> totals = new HashMap<Integer, Integer>();
  
  public static void accumulate(int paramInt1, int paramInt2) {
    int total = totals.containsKey(Integer.valueOf(paramInt1)) ? paramInt2 + totals.get(Integer.valueOf(paramInt1)).intValue() : paramInt2;
    totals.put(paramInt1, total);
  }
  
  public static void showLineBonus(int paramInt1, int paramInt2, boolean paramBoolean) {
    boolean active = MarathonHandler.isActive();
    // Bonuses apply only while a marathon is running, its contest is unfinished and uses variant
    // 1, and the game is not in its bonus phase.
    if ((active && !MarathonHandler.contest.isFinished() && MarathonHandler.contest.variant == 1) && !GameScreen.instance.isBonusPhase()) {
      int count;
      // When paramBoolean is true, row paramInt2 is scanned across every column; when false,
      // column paramInt1 is scanned down every row. Only active cells are counted, so inactive
      // holes earn nothing.
      if (paramBoolean) {
        GameBoard gameBoard = GameBoard.getInstance();
        count = 0;
        for (int j = 0; j < LevelManager.instance.boardCols; j++) {
          if (gameBoard.getCell(j, paramInt2).active)
            count++; 
        } 
      } else {
        GameBoard gameBoard = GameBoard.getInstance();
        count = 0;
        for (int j = 0; j < LevelManager.instance.boardRows; j++) {
          if (gameBoard.getCell(paramInt1, j).active)
            count++; 
        } 
      } 
      // An empty line, with count 0, adds nothing and shows no popup.
      if (count > 0) {
        accumulate(1, count);
        Actor actor = MarathonBonusPopup.addBonus(1, count);
        if (actor != null) {
          Tile tile = GameBoard.getInstance().getCell(paramInt1, paramInt2);
          // The third setPosition argument is a libGDX Align value: 4 is bottom, 8 is left and 16
          // is right. For a row, the popup sits one cell height above the tile's bottom. For a
          // column, it is left-aligned at the tile's right edge, or right-aligned at its left edge
          // when the tile is in the last column.
          if (paramBoolean) {
            float f1 = androidx.appcompat.graphics.drawable.d.b(2.0F, tile.getX());
            float y = tile.getY();
            actor.setPosition(f1, LevelManager.getCellScale() + y, 4);
          } else if (tile.column < LevelManager.instance.boardCols - 1) {
            float x = tile.getX();
            float f2 = LevelManager.getCellScale() + x;
            float y = tile.getY();
            actor.setPosition(f2, LevelManager.getCellScale() / 2.0F + y, 8);
          } else {
            float x = tile.getX();
            float y = tile.getY();
            actor.setPosition(x, LevelManager.getCellScale() / 2.0F + y, 16);
          } 
          GameScreen.instance.addToLayer(2, actor);
        } 
      } 
    } 
  }
}
