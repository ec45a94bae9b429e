// Stand-in for the pause-ad actor of the ad service (app.ads): BaseScreen2 adds it to a new stage
// only under the "pause_ad_is_active" experiment (default off). It shows nothing and serves no ad;
// it keeps the two statics that each new stage resets.
package app.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class PauseAdActor extends Actor {
    /** Whether the pause ad was shown on the current stage. */
    public static boolean shown;
    /** When the current stage was created, in milliseconds. */
    public static long resetTime;

    public PauseAdActor() {
        setTouchable(Touchable.disabled);
    }
}
