/*
 * Fills the shared WidgetPools arrays (actors, groups, children) with empty arrays and sets the
 * initialized flag, so any later init call leaves the pooled objects already in them untouched.
 */
package input;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import widgets.WidgetPools;

/**
 * Engine-wide setup that the boot (GameBootTask 10) runs before it makes the renderers.
 */
public final class EngineSetup {
    /** Creates the shared widget pools once; a second call keeps them. */
    public static void init() {
        if (!WidgetPools.initialized) {
            WidgetPools.actors = new Array<Actor>();
            WidgetPools.groups = new Array<Group>();
            WidgetPools.children = new Array<Actor>();
            WidgetPools.initialized = true;
        }
    }
}
