/*
 * Builds one coin-package row of the shop: the container image from the shop atlas, a label
 * combining the item's quantity with a localized amount string, and a price button for the item,
 * all sized to the image.
 */
package app.shop2;

import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.shop.ShopItem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class CoinPackageView extends BaseGroup {
    public CoinPackageView(ShopItem shopItem) {
        UnifiedTextureAtlas atlas = Assets.shopAtlas;

        Actor background = new AtlasImage(atlas, "coin_package_container");

        Actor amountLabel = LabelFactory.createLayer("" + shopItem.quantity, MatchGame.getStringRaw("wooden_popup_shop_coin_amount"),
                Color.valueOf("a31215"), "ShopItemComp");

        // With scale 1 the offsets below are used as written: the label sits 93 from the left, the
        // button 10 from the right, and both are vertically centered.
        float scale = 1;
        amountLabel.setX(93 * scale);

        amountLabel.setY(background.getHeight() / 2 - amountLabel.getHeight() / 2 + 0 * scale);

        PriceButton priceButton = new PriceButton(shopItem);
        priceButton.setX(background.getWidth() - priceButton.getWidth() - 10 * scale);
        priceButton.setY(background.getHeight() / 2 - priceButton.getHeight() / 2 + 0 * scale);

        setSize(background.getWidth(), background.getHeight());

        // A centered origin makes scale or rotation actions pivot on the row's middle.
        setOrigin(Align.center);

        // Children are added in this order so the label and button draw over the background.
        addActor(background);
        addActor(amountLabel);
        addActor(priceButton);
    }

}
