/*
 * Loads piggy_race_coin_fill.json through Assets.getAtlas, and unload calls the base unload and
 * then sets the static instance to null.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class TelneVoCoinFillAsset extends AssetBundle {

    public static TelneVoCoinFillAsset instance;

    public TelneVoCoinFillAsset() {
        // Shares piggy_race_atlas with TelneVoVsLoadingAsset; both load at scale 0.66.
        super(Assets.getAtlas("piggy_race_atlas"), "piggy_race_coin_fill.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
