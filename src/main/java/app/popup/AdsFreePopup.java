/*
 * Builds the remove-ads popup as popup type 2: a description text centred above a purchase button
 * for the "remove.ads" bundle. Pressing the button runs a pending action of type 8 that carries
 * this popup and the bundle.
 */
package app.popup;

import app.bonus.PendingAction;
import app.bridge.GameConstants;
import app.effects5.ShaderTextLabel;
import app.input.LabelFactory;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class AdsFreePopup extends PopupBase {

    public static final int INDEX = 0;

    public AdsFreePopup() {
        super(MatchGame.translate("ads_free_popup_title"), 2);
        buildContent(this.content);
    }

    @Override
    public final void buildContent(Group container) {
        buildContent();
        ShaderTextLabel textLabel = LabelFactory.createLocalizedTextLayer("ads_remove_popup", GameConstants.brownColor);
        // Alignment 1 is Align.center. Layout runs before the fit, so the 350 width cap is applied
        // to the laid-out text size.
        textLabel.setAlignment(1);
        textLabel.layout();
        MatchGame.fitLabelWidth(textLabel, 350f);
        // The text is centred by its own width at a fixed y of 130, above the button.
        textLabel.setPosition(container.getWidth() / 2f - textLabel.getWidth() / 2f, 130f);
        ShopItem adsFree = ShopBundleCatalog.findBundle("remove.ads");
        Actor buyLivesBtn = createButton(MatchGame.translate("ads_remove_popup_buy"), 150f, new PendingAction(8, this, adsFree));
        buyLivesBtn.setX(container.getWidth() / 2f, Align.center);

        container.addActor(buyLivesBtn);
        container.addActor(textLabel);
    }
}
