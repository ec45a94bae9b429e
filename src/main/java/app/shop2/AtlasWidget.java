/*
 * Lays out a three-star rating from an atlas: unrotated, unscaled stars, the outer two 110 to
 * either side of the middle one and 10 higher in y, then rebuilds them.
 */
package app.shop2;

import app.victory.StarRating;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public final class AtlasWidget extends StarRating {
    public AtlasWidget(UnifiedTextureAtlas atlas) {
        super(atlas);
        this.atlas = atlas;
        this.starRotations = new float[]{0.0f, 0.0f, 0.0f};
        this.starScales = new float[]{1.0f, 1.0f, 1.0f};
        this.starPositions = new float[][]{new float[]{-110.0f, 20.0f}, new float[]{0.0f, 10.0f}, new float[]{110.0f, 20.0f}};
        rebuildStars();
    }
}
