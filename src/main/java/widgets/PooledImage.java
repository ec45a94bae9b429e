/*
 * An image actor that can be pooled: each draw sets the tint to white before drawing, and reset
 * clears the drawable and calls resetState for reuse.
 */
package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Pool;

import support.ImageActor;

public final class PooledImage extends ImageActor implements Pool.Poolable {
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Always drawn untinted.
        setColor(Color.WHITE);
        super.draw(batch, parentAlpha);
    }

    @Override
    public final void reset() {
        drawable = null;
        resetState();
    }
}
