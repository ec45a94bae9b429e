/*
 * Loads finish_line.json at scale 0.5 from the atlas that MatchGame.loadAtlas returns for
 * density_in_game_ui_atlas, and unload then nulls the static instance.
 */
package app.assets2;

import app.animation.AssetBundle;
import com.zentafen.three.game.MatchGame;

public final class FinishLineAsset extends AssetBundle {

    public static FinishLineAsset instance;

    public FinishLineAsset() {
        super(MatchGame.loadAtlas("density_in_game_ui_atlas"), "finish_line.json", 0.5f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
