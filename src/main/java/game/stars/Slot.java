/*
 * Pooled position holder; reset returns both coordinates to zero for reuse.
 */
package game.stars;

import com.badlogic.gdx.utils.Pool;

public final class Slot implements Pool.Poolable {
    public float posY, posX;
    @Override public final void reset() {
        posY = 0.0F; posX = 0.0F;
    }
}
