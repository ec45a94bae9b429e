/*
 * Popup offering the lucky.spin.pack product. buildContent stacks a scaled background image, a
 * localized title and description, a buy button showing the catalog price and a close button,
 * wiring the buttons to OfferActionTask ids 1 and 0. When opened as the x10 offer, finishing the
 * open marks the offer shown today and lowers its counter; those two values gate
 * SelvaFenManager.shouldShowPackOffer and createReward.
 */
package app.selvafen;

import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.ScreenMetrics;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentUtils;
import app.popup.TaskPopup;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.MatchGame;

public final class X10OfferPopup extends TaskPopup {
    /**
     * Set by SelvaFenEvent.createReward; only then does opening change the offer preferences.
     */
    public boolean isX10Offer = false;

    @Override
    public final void onOpenFinished() {
        // Showing the x10 offer uses up one of the remaining offer impressions for today
        if (this.isX10Offer) {
            SelvaFenManager.getInstance();
            // An unset counter reads as 0 and becomes -1; a counter of 3 becomes 2. The shown flag
            // blocks the offer until onDayChanged clears it.
            MatchGame.getPreferences().putBoolean("SelvaFenManager_OFFER_X10_PACK_SHOWED_TODAY", true).putInteger("SelvaFenManager_OFFER_X10_PACK_COUNTER", MatchGame.getPreferences().getInteger("SelvaFenManager_OFFER_X10_PACK_COUNTER", 0) - 1).flush();
        }
    }

    @Override
    public final void buildContent(Group container) {
        Texture selvaFenTutorial = MatchGame.loadTexture("lucky_spin_special_offer.png");
        selvaFenTutorial.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Actor tutorial = new Image(selvaFenTutorial);
        container.addActor(tutorial);
        tutorial.setScale(0.6f);
        // setScale does not change getWidth or getHeight, so the container size is scaled by hand
        // to match the drawn image.
        container.setSize(tutorial.getWidth() * 0.6f, tutorial.getHeight() * 0.6f);
        Actor header = LabelFactory.createLocalizedLayer("lucky_spin_popup_x10_offer_title", GameConstants.creamColor, "PopupAbs");
        ShaderLabel text = LabelFactory.createLocalizedLayer("lucky_spin_popup_x10_offer_description", GameConstants.creamColor, "PopupAbs");
        text.setAlignment(1);
        Group buyBtn = new ScalableNonTransformableGroup();
        NinePatchActor btnImg = new NinePatchActor(Assets.uiAtlas.createPatch("square_green_btn"), 200.0f, 0.0f);
        // findBundle must find lucky.spin.pack, since its price and currency are read without a
        // null check.
        ShopItem item = ShopBundleCatalog.findBundle("lucky.spin.pack");
        ShaderLabel price = LabelFactory.createLayer(item.price + " " + item.currency, MatchGame.getStringRaw("lucky_spin_popup_x10_offer_btn"), GameConstants.creamColor, "PopupAbs");
        price.pack();
        ExperimentUtils.placeAtHeightRatio(btnImg, 2.0f, price, btnImg.getWidth() / 2.0f, 1);
        buyBtn.addActor(btnImg);
        buyBtn.addActor(price);
        buyBtn.setSize(btnImg.getWidth(), btnImg.getHeight());
        ActorUtils.setClickAction(buyBtn, new OfferActionTask(this, 1));
        AtlasImage closeBtn = new AtlasImage(Assets.uiAtlas, "exit_btn");
        closeBtn.rescale(0.6f);
        ActorUtils.setClickAction(closeBtn, new OfferActionTask(this, 0));
        float header2;
        // Only the ru locale shifts the title 12 units left.
        if (Localization.instance.gameLocale.equals("ru")) {
            header2 = -12.0f;
        } else {
            header2 = 0.0f;
        }
        header.setPosition(container.getWidth() / 2.0f + header2, 561.60004f, 1);
        // In libGDX, align 16 is right with vertical centering and 4 is bottom center. So the
        // close button's right edge sits 35 in from the container edge, 2 below the title's
        // center, and the buy button rests 15 above the bottom.
        closeBtn.setPosition(container.getWidth() - 35.0f, header.getY(1) - 2.0f, 16);
        text.setPosition(container.getWidth() / 2.0f, 447.00003f, 1);
        buyBtn.setPosition(container.getWidth() / 2.0f, 15.0f, 4);
        container.addActor(buyBtn);
        container.addActor(text);
        container.addActor(header);
        container.addActor(closeBtn);
        container.setX(240.0f, 1);
        // Center vertically within the visible area between the insets
        float y = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY();
        // E.g. a top inset of 50 and an offset of 20 give y = 30 and a center of (20 + 800 - 30) /
        // 2 + 30 = 425.
        float y2 = (Assets.getOffsetY() + 800 - y) / 2.0f + y;
        container.setY(y2, 1);
        // Centering the origin makes any scaling of the container pivot on its middle.
        container.setOrigin(1);
    }

    public X10OfferPopup() {
        super("start_popup_start_level", 3, 3);
    }
}
