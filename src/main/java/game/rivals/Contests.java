/*
 * Holds one shared static list of Contest entries; Contest itself declares no members.
 */
package game.rivals;

import com.badlogic.gdx.utils.Array;

public final class Contests {
    public static Array<Contest> contests;
    public static final class Contest {

    }
}
