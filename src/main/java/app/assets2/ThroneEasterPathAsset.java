/*
 * Loads throne_easter_path.json from throne_easter_path_atlas at scale 0.66, and after the base
 * unload it resets the static instance to null.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class ThroneEasterPathAsset extends AssetBundle {

    public static ThroneEasterPathAsset instance;

    public ThroneEasterPathAsset() {
        super(Assets.getAtlas("throne_easter_path_atlas"), "throne_easter_path.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
