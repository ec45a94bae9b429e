/*
 * Loads pvp_vs_screen.json at scale 0.66 from the atlas that MatchGame.loadAtlas returns for
 * loading_atlas, and unload nulls the static instance.
 */
package app.assets2;

import app.animation.AssetBundle;
import com.zentafen.three.game.MatchGame;

public final class PvpVsScreenAsset extends AssetBundle {

    public static PvpVsScreenAsset instance;

    public PvpVsScreenAsset() {
        super(MatchGame.loadAtlas("loading_atlas"), "pvp_vs_screen.json", 0.66f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
