/*
 * Loads jr_area_completed.json from rare_assets_atlas at scale 1.0 and holds panel layout sizes as
 * mutable static floats, and unload resets the static instance to null.
 */
package app.assets2;

import app.animation.AssetBundle;
import com.zentafen.three.game.MatchGame;

public final class JrAreaCompletedAsset extends AssetBundle {

    /**
     * Each size is multiplied by 1.0, so each one equals its literal value.
     */
    public static float panelWidth = 333.5f * 1.0f;
    public static float panelHeight = 210f * 1.0f;
    public static float panelMarginX = 34f * 1.0f;
    public static float panelMarginY = 208f * 1.0f;
    public static float panelGap = 1.0f * 30f;

    public static JrAreaCompletedAsset instance;

    public JrAreaCompletedAsset() {
        super(MatchGame.loadAtlas("rare_assets_atlas"), "jr_area_completed.json", 1.0f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
