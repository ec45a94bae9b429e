package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class TelneVoVsLoadingAsset extends AssetBundle {

    public static TelneVoVsLoadingAsset instance;

    public TelneVoVsLoadingAsset() {
        // Same atlas and scale as TelneVoCoinFillAsset, but a separate bundle and instance.
        super(Assets.getAtlas("piggy_race_atlas"), "piggy_race_vs_loading.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
