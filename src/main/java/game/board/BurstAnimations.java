/*
 * Holds three burst animation slots that drawBurst indexes by run length minus three, so lengths 3
 * to 5 map to 0 to 2.
 */
package game.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class BurstAnimations {
    public static Animation<? extends TextureRegion>[] frames;

    static {
        frames = new Animation[3];
    }
}
