/*
 * Builds the full shop list. Every repeatable catalog bundle that passes the pending-purchase
 * filter is shown: reward bundles as PopupWidget and the rest as CoinPackageView. Items are
 * stacked from startY plus 20 and centred on the reference group's width. Players without a first
 * purchase see catalog order. Buyers see all coin packages first in catalog order, then reward
 * bundles in reverse catalog order. Items start at scale 0.
 */
package app.shop2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.zentafen.three.game.MatchGame;
import app.input.Assets;

import app.bridge.InventoryTracker;
import app.effects5.ShaderLabel;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.shop3.PendingAction;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.PopupWidget;

import java.util.Iterator;

final public class ShopItemList extends BaseGroup {

    //<editor-fold defaultstate="collapsed" desc="ShopItemList()">
    public ShopItemList(final Group ref, final float startY) {
        setTransform(false);


        final float scale = 1;

        Actor splitItem;

        float y = startY + 20 * scale;

        ShopBundleCatalog.load();
        // The "first.buy" preference, false when absent, chooses between the two orderings.
        final boolean isBuyer = ShopBundleCatalog.prefs.getBoolean("first.buy", false);

        if (!isBuyer) {
            ShopBundleCatalog.load();
            for (ShopItem data : ShopBundleCatalog.bundles) {
                if (!data.oneTime) {
                    // Uses the same filter as ShopItemGrid: while a pending action has onClose
                    // set, bundles whose quantity plus the current coins falls below pendingCode
                    // are skipped.
                    if (PendingAction.getInstance().onClose != null && PendingAction.getInstance().pendingCode > data.quantity + InventoryTracker.getCoins()) {
                        continue;
                    }

                    if (data.showsRewards) {
                        splitItem = new PopupWidget(data);
                    } else {
                        splitItem = new CoinPackageView(data);
                    }

                    splitItem.setX(ref.getWidth() / 2f - splitItem.getWidth() / 2f);
                    splitItem.setY(y);
                    splitItem.setScale(0);
                    addActor(splitItem);
                    // y becomes the value c_2.a returns from 2, scale, the item's height and the
                    // current y, and the next item is placed at that y.
                    y = androidx.appcompat.graphics.drawable.c_2.a(2, scale, splitItem.getHeight(), y);
                }
            }
        } else {
            // The first buyer pass keeps only coin packages, in catalog order.
            ShopBundleCatalog.load();
            for (ShopItem data : ShopBundleCatalog.bundles) {
                if (!data.oneTime) {
                    if (PendingAction.getInstance().onClose != null && PendingAction.getInstance().pendingCode > data.quantity + InventoryTracker.getCoins()) {
                        continue;
                    }

                    if (!data.showsRewards) {
                        splitItem = new CoinPackageView(data);

                        splitItem.setX(ref.getWidth() / 2f - splitItem.getWidth() / 2f);
                        splitItem.setY(y);
                        splitItem.setScale(0);
                        addActor(splitItem);
                        y = androidx.appcompat.graphics.drawable.c_2.a(2, scale, splitItem.getHeight(), y);
                    }
                }
            }
            ShopBundleCatalog.load();
            // The second pass walks the catalog from its last bundle backwards and keeps only
            // reward bundles, so they follow every coin package.
            Iterator<ShopItem> iterator = ShopBundleCatalog.bundles.descendingIterator();
            while (iterator.hasNext()) {
                ShopItem data = iterator.next();
                if (!data.oneTime) {
                    if (PendingAction.getInstance().onClose != null && PendingAction.getInstance().pendingCode > data.quantity + InventoryTracker.getCoins()) {
                        continue;
                    }

                    if (data.showsRewards) {
                        splitItem = new PopupWidget(data);

                        splitItem.setX(ref.getWidth() / 2f - splitItem.getWidth() / 2f);
                        splitItem.setY(y);
                        splitItem.setScale(0);
                        addActor(splitItem);
                        y = androidx.appcompat.graphics.drawable.c_2.a(2, scale, splitItem.getHeight(), y);
                    }
                }
            }

        }

        // The height adds 28 when the offset is positive and 22 otherwise. The width copies the
        // reference group.
        setHeight(y + (Assets.getOffsetY() > 0.0F ? 28 : 22));
        setWidth(ref.getWidth());

    }
    //</editor-fold>  

    @Override
    final public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Runs the "ShopItemComp" ShaderLabel pass only after the children have been drawn.
        ShaderLabel.drawGroup(batch, "ShopItemComp");
    }
}
