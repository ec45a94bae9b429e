/*
 * Loads honey_square.json from the common atlas at a scale the caller chooses.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class HoneySquareAsset extends AssetBundle {

    public HoneySquareAsset(float scale) {
        super(Assets.commonAtlas, "honey_square.json", scale);
    }
}
