/*
 * Loads throne_aprils_fool_path.json from aprils_fool_atlas at scale 0.66, and unload also sets
 * the static instance back to null.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class AprilsFoolPathAsset extends AssetBundle {

    public static AprilsFoolPathAsset instance;

    public AprilsFoolPathAsset() {
        super(Assets.getAtlas("aprils_fool_atlas"), "throne_aprils_fool_path.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
