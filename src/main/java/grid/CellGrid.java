/*
 * Owns the 9 by 11 grid of Tile actors, created once and added as children so they act and draw
 * with the group. The static helpers convert between cell indices and board coordinates using
 * LevelManager's cell scale. isInside bounds indices by the current level's columns and rows,
 * which can be fewer than the array holds. act runs the children first, then ticks each registered
 * entity.
 */
package grid;

import actors.GameBoard;
import app.game.Tickable;
import app.game.Tile;
import app.level2.LevelManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * The board's cells: a fixed 9 x 11 grid of tiles, column first, row 0 at the bottom, in board
 * coordinates of one cell scale a cell. Its act() also ticks the cell handlers that need a step
 * each frame (the gem cannon).
 */
public final class CellGrid extends Group {

    public final GameBoard owner;
    public final Tile[][] cells = new Tile[9][11];
    /** The handlers ticked every frame; the level setup fills it. */
    public final Array<Tickable> entities = new Array<>();
    public boolean changed;
    /** Whether the level has portal cells (upper type 2). */
    public boolean hasPortals;

    public CellGrid(GameBoard owner) {
        this.owner = owner;
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 11; row++) {
                Tile tile = new Tile(this, column, row);
                this.cells[column][row] = tile;
                // Every tile of the full grid is created and added, including those outside the
                // current level's board.
                this.addActor(tile);
            }
        }
    }

    public final Tile getCell(int column, int row) {
        return this.cells[column][row];
    }

    /** Whether the cell is on the current level's board. */
    public final boolean isInside(int column, int row) {
        // Checks the level's size, not the array's: a cell that exists in cells but lies beyond
        // boardCols counts as outside.
        return column >= 0 && column < LevelManager.instance.boardCols && row >= 0 && row < LevelManager.instance.boardRows;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The loop reads size on each pass, so an entity appended during a tick is ticked in the
        // same frame.
        for (int i = 0; i < this.entities.size; i++) {
            this.entities.get(i).tick();
        }
    }

    /** The board x of a column's left edge. */
    public static float columnToX(int column) {
        return column * LevelManager.getCellScale();
    }

    /** The board y of a row's bottom edge. */
    public static float rowToY(int row) {
        return row * LevelManager.getCellScale();
    }

    /** The board x of a column's centre (where a gem's getCenterX is when it rests there). */
    public static float columnToCenterX(int column) {
        // With a cell scale of 80, column 2 gives 160 + 40 = 200.
        return columnToX(column) + LevelManager.getCellScale() / 2;
    }

    /** The board y of a row's centre. */
    public static float rowToCenterY(int row) {
        return rowToY(row) + LevelManager.getCellScale() / 2;
    }

    /** The column under a board x; negative left of the board. */
    public static int toColumn(float x) {
        // Uses floor, not a plain cast, so x = -10 at scale 80 gives column -1 rather than 0.
        return (int) Math.floor(x / LevelManager.getCellScale());
    }

    /** The row under a board y; negative below the board. */
    public static int toRow(float y) {
        return (int) Math.floor(y / LevelManager.getCellScale());
    }
}
