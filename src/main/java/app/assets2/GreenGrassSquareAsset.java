/*
 * Loads green_grass_square.json from the common atlas at a scale the caller chooses.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class GreenGrassSquareAsset extends AssetBundle {

    public GreenGrassSquareAsset(float scale) {
        super(Assets.commonAtlas, "green_grass_square.json", scale);
    }
}
