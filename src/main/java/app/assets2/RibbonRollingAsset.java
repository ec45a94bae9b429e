/*
 * Loads ribbon_rolling.json from rare_assets_atlas at scale 0.66, and unload clears the static
 * instance.
 */
package app.assets2;

import app.animation.AssetBundle;
import com.zentafen.three.game.MatchGame;

public final class RibbonRollingAsset extends AssetBundle {

    /**
     * The base size of 673 times the bundle scale of 0.66 gives about 444.18.
     */
    public static float ribbonSize = 673f * 0.66f;

    public static RibbonRollingAsset instance;

    public RibbonRollingAsset() {
        super(MatchGame.loadAtlas("rare_assets_atlas"), "ribbon_rolling.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
