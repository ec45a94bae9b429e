/*
 * Loads violet_grass_square.json from the common atlas at a scale the caller chooses.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class VioletGrassSquareAsset extends AssetBundle {

    public VioletGrassSquareAsset(float scale) {
        super(Assets.commonAtlas, "violet_grass_square.json", scale);
    }
}
