/*
 * Builds a buy button: a nine-patch background sized to fit a price label and a currency label
 * side by side, with both labels centred in it. A named click action queues a PendingAction for
 * the item. Both labels carry the "ShopItemComp" tag, which ShopItemGrid and ShopItemList pass to
 * ShaderLabel.drawGroup.
 */
package app.shop2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.zentafen.three.game.MatchGame;

import app.bonus.PendingAction;
import app.widgets.NinePatchActor;
import app.input.Assets;
import app.input.LabelFactory;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import game.ui.widgets.BaseGroup;

public final class PriceButton extends BaseGroup {

    public static final int DEFAULT_INDEX = 0;

    //<editor-fold defaultstate="collapsed" desc="PriceButton(ShopItem)">
    public PriceButton(final ShopItem data) {

        ShaderLabel p_currency;

        ShaderLabel price;
        Actor currency;
        final Actor buy;

        StringBuilder sb = new StringBuilder();

        String currStr;
        // The catalog must hold a "bundle.champion" entry, because its price is read with no null
        // check.
        ShopBundleCatalog.load();
        ShopItem data2 = ShopBundleCatalog.findBundle("bundle.champion");
        currStr = androidx.concurrent.futures.a_2.c(sb, data2.price, "");

        // This label first holds the champion bundle's price, and it is used only to measure the
        // layout. As a result, the button width follows that price rather than this item's own.
        p_currency = LabelFactory.createLayer(currStr, MatchGame.getStringRaw("shop_buy_btn_price"), Color.valueOf("fff5da"), "ShopItemComp");

        currStr = androidx.concurrent.futures.a_2.c(new StringBuilder(), data.currency, "");

        currency = LabelFactory.createLayer(currStr, MatchGame.getStringRaw("shop_buy_btn_currency"), Color.valueOf("fff5da"), "ShopItemComp");
        // Serves as both the gap between price and currency and the padding on each side of the
        // button.
        float buttonW = 5;

        price = p_currency;

        price.setX(0);
        price.setY(0);
        currency.setX(price.getRight() + buttonW);
        currency.setY(price.getY());

        float size = currency.getRight();

        // button width
        buy = new NinePatchActor(Assets.uiAtlas.createPatch("money_btn"), size + buttonW * 2, 0);

        // Now the label shows the item's real price. pack resizes it, and the pair is laid out
        // again before centring.
        price.setText(data.price);
        price.pack();
        price.setX(0);
        price.setY(0);
        currency.setX(price.getRight() + buttonW);
        currency.setY(price.getY());

        size = currency.getRight();

        final float scale = 1;
        // Centres the repacked pair horizontally and the price vertically, and the currency takes
        // the price's y.
        price.setPosition(buy.getWidth() / 2 - size / 2, scale * 0 + buy.getHeight() / 2 - price.getHeight() / 2);
        currency.setPosition(price.getRight() + buttonW, price.getY());

        setSize(buy.getWidth(), buy.getHeight());
        addActor(buy);
        addActor(price);
        addActor(currency);

        // The action is named from a "buy(" prefix, the item's price and a closing parenthesis.
        // PendingAction receives code 5, this button and the item.
        ActorUtils.setNamedClickAction(this, androidx.concurrent.futures.a_2.c(new StringBuilder().append("buy("), data.price, ")"), new PendingAction(5, this, data));
    }
    //</editor-fold>
}
