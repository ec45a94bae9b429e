/*
 * Builds the shop's fixed grid. From the catalog's repeatable bundles it picks a few coin packages
 * and up to two reward bundles, stacks them bottom-up centred on the reference group's width, and
 * sizes itself to the stack. Bundles too small for a pending purchase are left out. Items start at
 * scale 0, and draw adds a ShaderLabel pass for the "ShopItemComp" tag after the children.
 */
package app.shop2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.zentafen.three.game.MatchGame;

import app.bridge.InventoryTracker;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.shop3.PendingAction;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.PopupWidget;

import java.util.TreeSet;

final public class ShopItemGrid extends BaseGroup {

    // items
    public TreeSet<ShopItem> boostItems;
    public TreeSet<ShopItem> championItems;
    public static final int DEFAULT_INDEX = 0;
    public boolean isBuyer;

    //<editor-fold defaultstate="collapsed" desc="ShopItemGrid()">
    public ShopItemGrid(final Group ref) {
        setTransform(false);


        // game data 
        ShopBundleCatalog.load();
        // The "first.buy" preference, false when absent, decides below whether the reward slots
        // are reversed.
        isBuyer = ShopBundleCatalog.prefs.getBoolean("first.buy", false);

        championItems = new TreeSet<ShopItem>(new com.applovin.exoplayer2.g.f.e(6));

        boostItems = new TreeSet<ShopItem>(new com.applovin.exoplayer2.g.f.e(7));
        ShopBundleCatalog.load();

        for (final ShopItem data : ShopBundleCatalog.bundles) {
            if (!data.oneTime) {
                // While a pending action has onClose set, a bundle is skipped when its quantity
                // plus the current coins falls below pendingCode. For example, pendingCode 500
                // with 100 coins drops a bundle of quantity 300.
                if (PendingAction.getInstance().onClose != null && PendingAction.getInstance().pendingCode > data.quantity + InventoryTracker.getCoins()) {
                    continue;
                }

                // Bundles flagged showsRewards are candidates for the reward slots, and the rest
                // for the coin slots. Each set keeps the order given by its own comparator.
                if (data.showsRewards) {
                    championItems.add(data);
                } else {
                    boostItems.add(data);
                }
            }
        }


        final ShopItem[] champIn = new ShopItem[2];
        // Slots stay null when too few reward bundles qualify; null slots are skipped below.
        champIn[0] = championItems.isEmpty() ? null : championItems.first();

        // An offset of 60 doubles to 120, which exceeds 100, so half becomes 1.
        boolean large = Assets.getOffsetY() * 2 > 100;
        final int half = large ? 1 : 0;

        for (int i = 1; i < champIn.length; i++) {
            champIn[i] = champIn[i - 1] == null ? null : championItems.higher(champIn[i - 1]);
        }
        // There are two coin slots, plus one more on large offsets and one more for any positive
        // offset. An offset of 60 gives 4 slots, and an offset of 0 gives 2.
        final ShopItem[] boostIn = new ShopItem[2 + half + (Assets.getOffsetY() > 0.0F ? 1 : 0)];
        boostIn[0] = boostItems.isEmpty() ? null : boostItems.first();

        for (int i = 1; i < boostIn.length; i++) {
            // Walks the set with higher, so the slots hold consecutive items from the first one.
            // Once a slot is null, all later slots stay null.
            boostIn[i] = boostIn[i - 1] == null ? null : boostItems.higher(boostIn[i - 1]);
        }

        /* - reverse order - */
        for (int i = 0; i < boostIn.length / 2; i++) {
            ShopItem temp = boostIn[i];
            boostIn[i] = boostIn[boostIn.length - i - 1];
            boostIn[boostIn.length - i - 1] = temp;
        }
        // Coin slots are always reversed. Reward slots are reversed only for players without a
        // first purchase, so a buyer sees them in set order.
        if (!isBuyer) {
            for (int i = 0; i < champIn.length / 2; i++) {
                ShopItem temp = champIn[i];
                champIn[i] = champIn[champIn.length - i - 1];
                champIn[champIn.length - i - 1] = temp;
            }
        }

        final float scale = 1;
        Actor splitItem;

        float y = scale * 0;

        for (int i = 0; i < boostIn.length; i++) {
            // Empty slots are skipped, so having fewer items than slots leaves no gaps in the
            // stack.
            if (boostIn[i] == null) continue;
            splitItem = new CoinPackageView(boostIn[i]);
            splitItem.setX(ref.getWidth() / 2f - splitItem.getWidth() / 2f);
            splitItem.setY(y);
            splitItem.setScale(0);
            addActor(splitItem);
            // y becomes the value c_2.a returns from scale, 5, the item's height and the current
            // y, and the next item is placed there. Coin packages are stacked first, then reward
            // bundles.
            y = androidx.appcompat.graphics.drawable.c_2.a(scale, 5, splitItem.getHeight(), y);
        }

        for (int i = 0; i < champIn.length; i++) {
            if (champIn[i] == null) continue;
            splitItem = new PopupWidget(champIn[i]);
            splitItem.setX(ref.getWidth() / 2f - splitItem.getWidth() / 2f);
            splitItem.setY(y);
            splitItem.setScale(0);
            addActor(splitItem);
            y = androidx.appcompat.graphics.drawable.c_2.a(5, scale, splitItem.getHeight(), y);
        }


        // The height adds a margin of 5 when the offset is positive and 24 otherwise. The width
        // copies the reference group.
        setHeight(y + (Assets.getOffsetY() > 0.0F ? scale * 5 : scale * 24));
        setWidth(ref.getWidth());
    }
    //</editor-fold>

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Runs the "ShopItemComp" ShaderLabel pass only after all children have been drawn.
        ShaderLabel.drawGroup(batch, "ShopItemComp");
    }
}
