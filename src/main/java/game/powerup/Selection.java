/*
 * A single-method callback; the caller passes the tapped cell's column and row.
 */
package game.powerup;

/**
 * An in-level powerup: the next board tap after its guide opened applies it to that cell.
 */
public interface Selection {
    void activate(int column, int row);
}
