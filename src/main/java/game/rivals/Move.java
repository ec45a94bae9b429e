/*
 * One recorded move: count says how many entries of rows are filled, and rows holds up to four
 * entries of three values each.
 */
package game.rivals;

public final class Move {
    public int count = 0;
    public int[][] rows = new int[4][3];
}
