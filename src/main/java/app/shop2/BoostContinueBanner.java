/*
 * Builds a fixed, non-touchable badge: the continue-boost background from the popups atlas with a
 * quantity label centered on it, and the group sized to that image.
 */
package app.shop2;

import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import game.ui.widgets.BaseGroup;

public final class BoostContinueBanner extends BaseGroup {
    public BoostContinueBanner(String quantityText){
        setTransform(false);

        // With touch disabled, hits skip the badge and its children, so input reaches whatever
        // lies below it.
        setTouchable(Touchable.disabled);

        final AtlasImage background = new AtlasImage("popups_atlas", "boost_continue_cont");
        addActor(background);
        setSize(background.getWidth(), background.getHeight());

        final Actor quantityLabel = LabelFactory.createLayer(quantityText, "bitmap_32", Color.valueOf("6a3221"), "round");
        // Centering uses the label's own size, so text of any length stays centered on the
        // background.
        quantityLabel.setX(background.getWidth() / 2 - quantityLabel.getWidth() / 2);
        quantityLabel.setY(background.getHeight() / 2 - quantityLabel.getHeight() / 2);
        addActor(quantityLabel);
    }
}
