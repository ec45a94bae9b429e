/*
 * Mutable column and row pair, both set by the constructor.
 */
package app.board2;

public final class Point {
    public int col;
    public int row;

    public Point(int col, int row) {
        this.col = col;
        this.row = row;
    }
}
