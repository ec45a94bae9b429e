/*
 * Atlas image that runs the given Runnable when clicked, taking the atlas either directly or by
 * name through MatchGame.loadAtlas.
 */
package app.game.ui;

import app.effects5.ActorUtils;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.zentafen.three.game.MatchGame;

public class ClickableAtlasImage extends AtlasImage {

    public ClickableAtlasImage(UnifiedTextureAtlas atlas, String id, Runnable clickAction) {
        super(atlas, id);
        ActorUtils.setClickAction(this, clickAction);
    }

    public ClickableAtlasImage(String atlasName, String id, Runnable clickAction) {
        super(MatchGame.loadAtlas(atlasName), id);
        ActorUtils.setClickAction(this, clickAction);
    }
}
