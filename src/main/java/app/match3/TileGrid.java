/*
 * Indexes gems by the board cell under their centre and tallies colours for one scan of the board.
 * Call clear first, then register for each tile or place for single gems; after that, findCell and
 * tileAt read the index. clear bumps stamp instead of wiping the arrays, and a slot counts only
 * while its stamp equals the current one. register also sets settled, hasSpecial and hasBonus.
 */
package app.match3;

import actors.GameBoard;

import app.bridge.GameConstants;

import app.game.Tile;

import app.level2.LevelManager;

import app.util.Point2i;

import rules.UnitRules;

import fall.GemBoard;

import gem.Gem;

import grid.CellGrid;

public final class TileGrid {
  public Gem[][] tiles;
  
  /**
   * The stamp is stored with each slot, and a slot is valid only while it equals stamp. Example:
   * after clear moves stamp from 4 to 5, tileAt returns null for every slot written under 4.
   */
  public long[][] stamps;
  
  public long stamp = 0L;
  
  /**
   * Indexed by colorType, so every colour must be below GameConstants.shuffleLimit. fallingCounts
   * holds the part of these counts judged still falling.
   */
  public int[] typeCounts;
  
  public int[] fallingCounts;
  
  public boolean hasSpecial;
  
  public boolean hasBonus;
  
  public boolean settled;
  
  public static int gridRows;
  
  public static int gridCols;
  
  public Point2i halfExtents;
  
  static {
    gridRows = 16;
    gridCols = 9;
  }
  
  public TileGrid() {
    // The arrays are [column][row], 9 by gridRows, and gridCols must equal the first size for
    // findCell's bounds checks to hold.
    this.tiles = new Gem[9][gridRows];
    this.stamps = new long[9][gridRows];
    this.fallingCounts = new int[GameConstants.shuffleLimit];
    this.typeCounts = new int[GameConstants.shuffleLimit];
    this.settled = true;
    this.halfExtents = new Point2i();
  }
  
  public final void clear() {
    for (int b = 0; b < this.typeCounts.length; b++) {
      this.typeCounts[b] = 0;
      this.fallingCounts[b] = 0;
    } 
    this.settled = true;
    this.hasSpecial = false;
    this.hasBonus = false;
    this.stamp++;
  }
  
  public final void register(Tile paramTile) {
    Gem gem = paramTile.gem;
    if (gem != null) {
      float f3 = gem.getCenterX();
      float f4 = gem.getCenterY();
      int i = CellGrid.toColumn(f3);
      int j = CellGrid.toRow(f4);
      // count how many corners of a small box around the centre fall outside the centre's cell
      int k = 0;
      if (i != CellGrid.toColumn(f3 + 3.0F) || j != CellGrid.toRow(f4 + 3.0F))
        k++; 
      if (i != CellGrid.toColumn(f3 + 3.0F) || j != CellGrid.toRow(f4 - 3.0F))
        k++; 
      if (i != CellGrid.toColumn(f3 - 3.0F) || j != CellGrid.toRow(f4 + 3.0F))
        k++; 
      if (i != CellGrid.toColumn(f3 - 3.0F) || j != CellGrid.toRow(f4 - 3.0F))
        k++; 
      // Three or more corners outside means the gem sits between cells; with a GemBoard spawner it
      // is then stored under the tile of its first reservation and is not counted.
      if (k >= 3 && gem.cell != null && GameBoard.getInstance().gemSpawner.getClass() == GemBoard.class) {
        GemBoard gemBoard = (GemBoard)GameBoard.getInstance().gemSpawner;
        // getItem takes the gem's cell row first, then its column. The gem is stored only if that
        // item's first reservation holds a tile.
        if (gemBoard.getItem(gem.getCellY(), gem.getCellX()) != null && 
          (gemBoard.getItem(gem.getCellY(), gem.getCellX())).reservations.head != null && 
          (gemBoard.getItem(gem.getCellY(), gem.getCellX())).reservations.head.tile != null) {
          Tile tile = (gemBoard.getItem(gem.getCellY(), gem.getCellX())).reservations.head.tile;
          int n = tile.column;
          int m = tile.row;
          this.tiles[n][m] = gem;
          this.stamps[n][m] = this.stamp;
        } 
      } else {
        int m = CellGrid.toColumn(gem.getCenterX());
        int n = CellGrid.toRow(gem.getCenterY());
        // A gem whose centre lies off the grid is neither stored nor counted.
        if (n < (this.tiles[0]).length && m < (this.tiles.length) && n >= 0 && m >= 0) {
          this.tiles[m][n] = gem;
          this.stamps[m][n] = this.stamp;
          // A gem counts as falling when active2 is set or its y lies more than half a cell below
          // minDistance.
          boolean falling = gem.active2 || (gem.getY() < gem.minDistance - LevelManager.getCellScale() / 2.0F);
          // A colour is counted only when isCountable returns false and the gem is not releasing.
          if (!UnitRules.isCountable(gem) && !gem.isReleasing()) {
            this.typeCounts[gem.colorType] = this.typeCounts[gem.colorType] + 1;
            if (falling)
              this.fallingCounts[gem.colorType] = this.fallingCounts[gem.colorType] + 1; 
          } 
        } 
      } 
    } 
    // These three flags are set from every tile, including gems that were not stored. Since clear
    // resets them, settled stays true only if no tile has flag 1 and no gem gives anyFlag(191).
    if (paramTile.hasFlag(1) || (gem != null && !!gem.anyFlag(191)))
      this.settled = false; 
    if (gem != null && gem.hasFlags(4))
      this.hasSpecial = true; 
    if (gem != null && UnitRules.isFallable(gem) && GameBoard.getInstance().gemLayer.isCellOn(paramTile.column, paramTile.row) && !paramTile.hasUpper())
      this.hasBonus = true; 
  }
  
  public final void findCell(Gem paramGem, Point2i paramPoint2i) {
    int k = CellGrid.toColumn(paramGem.getCenterX());
    int m = CellGrid.toRow(paramGem.getCenterY());
    paramPoint2i.x = k;
    paramPoint2i.y = m;
    // If the centre cell is on the grid but does not hold this gem from the current scan, the 3 by
    // 3 block around it is searched, which finds a gem filed under an adjacent reservation tile.
    // If nothing matches, the centre cell stays in the result, even when it is off the grid.
    if (k >= 0 && m >= 0 && k < gridCols && m < gridRows && 
      (this.tiles[k][m] != paramGem || this.stamps[k][m] != this.stamp)) {
      // look for the gem in the neighbouring cells
      for (int i = m - 1; i <= m + 1; i++) {
        for (int j = k - 1; j <= k + 1; j++) {
          if (j >= 0 && i >= 0 && i <= gridRows - 1 && j <= gridCols - 1 && 
            paramGem == this.tiles[j][i] && this.stamps[j][i] == this.stamp) {
            paramPoint2i.x = j;
            paramPoint2i.y = i;
            return;
          } 
        } 
      } 
    } 
  }
  
  public final void place(Gem paramGem) {
    int i = CellGrid.toColumn(paramGem.getCenterX());
    int j = CellGrid.toRow(paramGem.getCenterY());
    if (j < (this.tiles[0]).length && i < (this.tiles.length) && j >= 0 && i >= 0) {
      this.tiles[i][j] = paramGem;
      this.stamps[i][j] = this.stamp;
    } 
    // Unlike register, place counts the colour even when the gem is off the grid. It also ignores
    // falling state and the settled, special and bonus flags.
    if (!UnitRules.isCountable(paramGem))
      this.typeCounts[paramGem.colorType] = this.typeCounts[paramGem.colorType] + 1; 
  }
  
  public final Gem tileAt(int paramInt1, int paramInt2) {
    // There is no bounds check, so the indices must lie inside the 9 by gridRows arrays.
    if (this.stamps[paramInt1][paramInt2] == this.stamp)
      return this.tiles[paramInt1][paramInt2]; 
    return null;
  }
}
