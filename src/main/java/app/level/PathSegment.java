/*
 * A plain holder linking a board to a run of gems: an index range, a length and a target point,
 * with no behaviour of its own.
 */
package app.level;

import com.badlogic.gdx.utils.Array;

import actors.GameBoard;
import gem.Gem;

public final class PathSegment {
    public GameBoard owner;
    public Array<Gem> actors;
    public int length;
    public int startIndex;
    public int endIndex;
    public float targetX;
    public float targetY;

    public PathSegment(GameBoard owner) {
        this.owner = owner;
    }
}
