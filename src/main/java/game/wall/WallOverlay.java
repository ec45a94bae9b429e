/*
 * Holds two column-first boolean grids sized to the 9 by 11 board. canSwap answers by looking up
 * the wall on the edge the two cells share.
 */
package game.wall;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The walls between board cells, from the level's cell words (bit 16 a wall on a cell's right
 * side, bit 17 on its top). A wall stops a swap across it.
 */
public final class WallOverlay extends Actor {

    /** horizontalWalls[column][row]: a wall along the top of the cell. */
    public final boolean[][] horizontalWalls = new boolean[9][11];
    /** verticalWalls[column][row]: a wall along the right side of the cell. */
    public final boolean[][] verticalWalls = new boolean[9][11];

    /** Whether no wall lies between two neighbouring cells. */
    public final boolean canSwap(int column1, int row1, int column2, int row2) {
        if (row1 == row2) {
            int left = Math.min(column1, column2);
            // In one row, the wall lives on the left cell's right side, so columns 3 and 4 check
            // verticalWalls[3][row]. Cells that are not exactly one column apart return true
            // without a lookup.
            return Math.abs(column1 - column2) != 1 || !this.verticalWalls[left][row1];
        }
        if (column1 == column2) {
            int below = Math.min(row1, row2);
            // Vertical neighbours use the lower cell's top wall, so rows 5 and 6 check
            // horizontalWalls[column][5].
            return Math.abs(row1 - row2) != 1 || !this.horizontalWalls[column1][below];
        }
        // Pairs that share neither a row nor a column, such as diagonal cells, always pass.
        return true;
    }
}
