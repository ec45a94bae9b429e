/*
 * Plain static fields with no setup of their own: the arrays are null and initialized is false
 * until something assigns them.
 */
package widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Shared lists of reusable widgets. EngineSetup.init creates them at boot; MatchGame.dispose
 * clears them and sets initialized back to false.
 */
public final class WidgetPools {
    public static Array<Actor> actors;
    public static Array<Group> groups;
    public static Array<Actor> children;
    public static boolean initialized;
}
