/*
 * Loads throne_default_night_path.json from night_throne_atlas at scale 0.66, and unload runs the
 * base unload before nulling the static instance.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class NightThronePathAsset extends AssetBundle {

    public static NightThronePathAsset instance;

    public NightThronePathAsset() {
        super(Assets.getAtlas("night_throne_atlas"), "throne_default_night_path.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
