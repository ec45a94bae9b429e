/*
 * Shares one lazily created bundle of marathon_images.json, loaded from marathon_atlas at scale
 * 0.66. getInstance builds it on the first call, and unload clears it so the next call builds a
 * fresh one.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class MarathonImagesAsset extends AssetBundle {

    public static MarathonImagesAsset instance;

    public static MarathonImagesAsset getInstance() {
        if (instance == null) {
            instance = new MarathonImagesAsset();
        }
        return instance;
    }

    public MarathonImagesAsset() {
        super(Assets.getAtlas("marathon_atlas"), "marathon_images.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
