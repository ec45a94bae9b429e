package popups;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.game.ui.AtlasImage;

public final class NoTokensOfferScreen extends AbstractPopup {

    @Override
    public final void buildContent(Group group) {
        // there is no atlas for this image, so the popup cannot be built
        new AtlasImage((UnifiedTextureAtlas) null, "no_tokens_offer");
        // Throwing null raises a NullPointerException on every call to buildContent.
        throw null;
    }
}
