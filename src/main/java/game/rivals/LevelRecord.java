/*
 * Recorded level run: total time, move count and the per-move routes parsed from the server
 * response.
 */
package game.rivals;

import com.badlogic.gdx.utils.Array;

public final class LevelRecord { public int time, moves; public Array<Move> routes; }
