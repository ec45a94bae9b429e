/*
 * Keeps a static list of the shop's priced items, built on first use and rebuilt on request. Six
 * reward bundles are assembled through ShopItem.ShopItemBuilder, which fills every booster count
 * and derives an item chance. The other eleven items are filled field by field. Price and currency
 * strings are read from the game's preferences, mostly under the item's sku and the sku plus
 * "_currency", with hard-coded defaults. load and reload are synchronized on the class, and the
 * beginner bundle is added only while its purchase flag is unset.
 */
package app.shop;

import com.badlogic.gdx.Preferences;
import com.zentafen.three.game.MatchGame;

import java.util.LinkedList;
import java.util.TreeMap;

public final class ShopBundleCatalog {

    /**
     * Set from MatchGame.getPreferences() the first time reload runs, and reused afterwards,
     * including on forced reloads.
     */
    public static Preferences prefs;
    /**
     * Null until the first reload. A forced reload clears and refills this same list object rather
     * than replacing it.
     */
    public static LinkedList<ShopItem> bundles;

    /**
     * Seventeen ids, one for each sku that reload builds, listed in a different order from the
     * bundles list.
     */
    public static final String[] productIds = new String[]{
            "bundle.beginner",
            "bundle.jewels",
            "bundle.super",
            "bundle.mega",
            "bundle.giant",
            "bundle.champion",
            "coins.beginner",
            "coins.jewels",
            "coins.super",
            "coins.mega",
            "coins.giant",
            "coins.champion",
            "special.offer.beginner",
            "remove.ads",
            "pvp.tournament.tokens",
            "lucky.spin.offer",
            "lucky.spin.pack"
    };


    /**
     * Scans the list in order and returns the first item whose sku equals the argument, or null. A
     * null argument gives null, and so does the beginner bundle sku once that bundle has been left
     * out of the list.
     */
    public static ShopItem findBundle(String sku) {
        load();
        for (ShopItem bundle : bundles) {
            if (bundle.sku.equals(sku)) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Builds the list only if it does not exist yet.
     */
    public static synchronized void load() {
        ShopBundleCatalog.reload(false);
    }

    /**
     * With force false this does nothing once bundles exists. With force true it rebuilds every
     * item, so fresh prices, currencies and the beginner purchase flag are picked up.
     */
    public static synchronized void reload(boolean force) {
        if (ShopBundleCatalog.bundles == null || force) {
            if (ShopBundleCatalog.bundles == null) {
                ShopBundleCatalog.bundles = new LinkedList<ShopItem>();
            } else {
                ShopBundleCatalog.bundles.clear();
            }

            if (ShopBundleCatalog.prefs == null) {
                ShopBundleCatalog.prefs = MatchGame.getPreferences();
            }

            // Beginner bundle: 200 units at value ratio 0.75 plus one of each booster. setRewards
            // gives it an item chance of 0.25 / (1 × 7) ≈ 0.0357.
            ShopItem.ShopItemBuilder item1builder = new ShopItem.ShopItemBuilder();
            // setAmountAndRatio takes the ratio first and the amount second.
            item1builder.setAmountAndRatio(0.75F,200);
            item1builder.item.sku = "bundle.beginner";
            item1builder.item.visible = true;
            item1builder.item.category = "beginner_bundle";
            item1builder.setDescription("shop_bundle_beginner_title");
            item1builder.setRewards(0.25F,1);
            item1builder.item.badgeStyle = "shop_sale";
            item1builder.item.saleScale = 0.92F;
            item1builder.item.saleRatio = 0.8F;
            item1builder.item.badgeText = "shop_sale";
            // The price stays a string, defaulting to "1.99". The currency is read under the same
            // key plus "_currency" and defaults to "usd".
            item1builder.item.price = ShopBundleCatalog.prefs.getString("bundle.beginner","1.99");
            item1builder.item.currency = ShopBundleCatalog.prefs.getString("bundle.beginner_currency","usd");
            item1builder.item.hasCurrency = true;

            ShopItem.ShopItemBuilder item2builder = new ShopItem.ShopItemBuilder();
            item2builder.setAmountAndRatio(0.71428573F,500);
            item2builder.item.sku = "bundle.jewels";
            item2builder.item.visible = true;
            item2builder.item.category = "jewel_bundle";
            item2builder.setDescription("shop_bundle_jewels_title");
            // 0.2857143 / 7 ≈ 0.0408, since the count is 1.
            item2builder.setRewards(0.2857143F,1);
            item2builder.item.price = ShopBundleCatalog.prefs.getString("bundle.jewels","6.99");
            item2builder.item.currency = ShopBundleCatalog.prefs.getString("bundle.jewels_currency","usd");
            item2builder.item.hasCurrency = true;

            ShopItem.ShopItemBuilder item3builder = new ShopItem.ShopItemBuilder();
            item3builder.setAmountAndRatio(0.7692308F,1000);
            item3builder.item.sku = "bundle.super";
            item3builder.item.visible = true;
            item3builder.item.category = "super_bundle";
            item3builder.setDescription("shop_bundle_super_title");
            // With a count of 3 the chance is 0.3 / 21 ≈ 0.0143. Larger counts shrink it further,
            // down to 0.2 / 175 ≈ 0.00114 for the champion bundle's count of 25.
            item3builder.setRewards(0.3F,3);
            item3builder.item.badgeStyle = "shop_most_popular";
            item3builder.item.saleScale = 0.92F;
            item3builder.item.saleRatio = 0.8F;
            item3builder.item.badgeText = "shop_most_popular";
            item3builder.item.price = ShopBundleCatalog.prefs.getString("bundle.super","12.99");
            item3builder.item.currency = ShopBundleCatalog.prefs.getString("bundle.super_currency","usd");
            item3builder.item.hasCurrency = true;

            ShopItem.ShopItemBuilder item4builder = new ShopItem.ShopItemBuilder();
            item4builder.setAmountAndRatio(0.8F,2000);
            item4builder.item.sku = "bundle.mega";
            item4builder.item.visible = true;
            item4builder.item.category = "mega_bundle";
            item4builder.setDescription("shop_bundle_mega_title");
            item4builder.setRewards(0.2F,6);
            item4builder.item.price = ShopBundleCatalog.prefs.getString("bundle.mega","24.99");
            item4builder.item.currency = ShopBundleCatalog.prefs.getString("bundle.mega_currency","usd");
            item4builder.item.hasCurrency = true;

            ShopItem.ShopItemBuilder item5builder = new ShopItem.ShopItemBuilder();
            item5builder.setAmountAndRatio(0.8F,4000);
            item5builder.item.sku = "bundle.giant";
            item5builder.item.visible = true;
            item5builder.item.category = "giant_bundle";
            item5builder.setDescription("shop_bundle_giant_title");
            item5builder.setRewards(0.2F,12);
            item5builder.item.price = ShopBundleCatalog.prefs.getString("bundle.giant","49.99");
            item5builder.item.currency = ShopBundleCatalog.prefs.getString("bundle.giant_currency","usd");
            item5builder.item.hasCurrency = true;

            ShopItem.ShopItemBuilder item6builder = new ShopItem.ShopItemBuilder();
            item6builder.setAmountAndRatio(0.8F,8000);
            item6builder.item.sku = "bundle.champion";
            item6builder.item.visible = true;
            item6builder.item.category = "champion_bundle";
            item6builder.setDescription("shop_bundle_champion_title");
            item6builder.setRewards(0.2F,25);
            item6builder.item.badgeStyle = "shop_best_value";
            item6builder.item.saleScale = 0.92F;
            item6builder.item.saleRatio = 0.8F;
            item6builder.item.badgeText = "shop_best_value";
            item6builder.item.price = ShopBundleCatalog.prefs.getString("bundle.champion","99.99");
            item6builder.item.currency = ShopBundleCatalog.prefs.getString("bundle.champion_currency","usd");
            item6builder.item.hasCurrency = true;

            // Coin packs use a plain ShopItem with an empty reward map, showsRewards left false
            // and value ratio 1.0. Only the quantity changes, from 150 up to 8000.
            ShopItem item7 = new ShopItem();
            item7.category = "shop_item_cont";
            item7.rewardCounts = new TreeMap();
            item7.quantity = 150;
            item7.valueRatio = 1.0F;
            item7.sku = "coins.beginner";
            item7.visible = true;
            item7.price = ShopBundleCatalog.prefs.getString("coins.beginner","1.99");
            item7.currency = ShopBundleCatalog.prefs.getString("coins.beginner_currency","usd");
            item7.hasCurrency = true;

            ShopItem item8 = new ShopItem();
            item8.category = "shop_item_cont";
            item8.rewardCounts = new TreeMap();
            item8.quantity = 500;
            item8.valueRatio = 1.0F;
            item8.sku = "coins.jewels";
            item8.visible = true;
            item8.price = ShopBundleCatalog.prefs.getString("coins.jewels","4.99");
            item8.currency = ShopBundleCatalog.prefs.getString("coins.jewels_currency","usd");
            item8.hasCurrency = true;

            ShopItem item9 = new ShopItem();
            item9.category = "shop_item_cont";
            item9.rewardCounts = new TreeMap();
            item9.quantity = 1000;
            item9.valueRatio = 1.0F;
            item9.sku = "coins.super";
            item9.visible = true;
            item9.price = ShopBundleCatalog.prefs.getString("coins.super","9.99");
            item9.currency = ShopBundleCatalog.prefs.getString("coins.super_currency","usd");
            item9.hasCurrency = true;

            ShopItem item10 = new ShopItem();
            item10.category = "shop_item_cont";
            item10.rewardCounts = new TreeMap();
            item10.quantity = 2000;
            item10.valueRatio = 1.0F;
            item10.sku = "coins.mega";
            item10.visible = true;
            item10.price = ShopBundleCatalog.prefs.getString("coins.mega","19.99");
            item10.currency = ShopBundleCatalog.prefs.getString("coins.mega_currency","usd");
            item10.hasCurrency = true;

            ShopItem item11 = new ShopItem();
            item11.category = "shop_item_cont";
            item11.rewardCounts = new TreeMap();
            item11.quantity = 4000;
            item11.valueRatio = 1.0F;
            item11.sku = "coins.giant";
            item11.visible = true;
            item11.price = ShopBundleCatalog.prefs.getString("coins.giant","39.99");
            item11.currency = ShopBundleCatalog.prefs.getString("coins.giant_currency","usd");
            item11.hasCurrency = true;

            ShopItem item12 = new ShopItem();
            item12.category = "shop_item_cont";
            item12.rewardCounts = new TreeMap();
            item12.quantity = 8000;
            item12.valueRatio = 1.0F;
            item12.sku = "coins.champion";
            item12.visible = true;
            item12.price = ShopBundleCatalog.prefs.getString("coins.champion","79.99");
            item12.currency = ShopBundleCatalog.prefs.getString("coins.champion_currency","usd");
            item12.hasCurrency = true;

            // Special offer: 750 units at ratio 0.8 with three DYNAMITE_ID and three
            // LIGHTENING_ID, marked one-time. Its chance is set directly, not through setRewards.
            ShopItem item13 = new ShopItem();
            item13.category = "shop_item_cont";
            item13.rewardCounts = new TreeMap();
            item13.quantity = 750;
            item13.valueRatio = 0.8F;
            item13.sku = "special.offer.beginner";
            item13.visible = true;
            item13.oneTime = true;
            item13.rewardCounts.put("DYNAMITE_ID",3);
            item13.showsRewards = true;
            item13.rewardCounts.put("LIGHTENING_ID",3);
            item13.showsRewards = true;
            item13.itemChance = 0.033333335F;
            item13.price = ShopBundleCatalog.prefs.getString("special.offer.beginner","1.99");
            item13.currency = ShopBundleCatalog.prefs.getString("special.offer.beginner_currency","usd");
            item13.hasCurrency = true;

            // Neither a quantity nor any rewards are set here, so quantity stays 0 and the reward
            // map stays empty.
            ShopItem item14 = new ShopItem();
            item14.category = "shop_item_cont";
            item14.rewardCounts = new TreeMap();
            item14.sku = "remove.ads";
            item14.visible = true;
            item14.oneTime = true;
            item14.price = ShopBundleCatalog.prefs.getString("remove.ads","0.99");
            item14.currency = ShopBundleCatalog.prefs.getString("remove.ads_currency","usd");
            item14.hasCurrency = true;

            ShopItem item15 = new ShopItem();
            item15.category = "shop_item_cont";
            item15.rewardCounts = new TreeMap();
            // Unlike the items above, hasCurrency is not set here or on the next item, so it keeps
            // its default of false.
            item15.sku = "lucky.spin.offer";
            item15.visible = true;
            item15.oneTime = true;
            item15.price = ShopBundleCatalog.prefs.getString("lucky.spin.offer","0.99");
            item15.currency = ShopBundleCatalog.prefs.getString("lucky.spin.offer_currency","usd");

            ShopItem item16 = new ShopItem();
            item16.category = "shop_item_cont";
            item16.rewardCounts = new TreeMap();
            item16.sku = "lucky.spin.pack";
            item16.visible = true;
            item16.oneTime = true;
            item16.price = ShopBundleCatalog.prefs.getString("lucky.spin.pack","7.49");
            // Shows a reward count of 4 under the id "LUCY_SPIN_X10".
            item16.rewardCounts.put("LUCY_SPIN_X10",4);
            item16.showsRewards = true;
            item16.currency = ShopBundleCatalog.prefs.getString("lucky.spin.pack_currency","usd");

            ShopItem item17 = new ShopItem();
            item17.category = "shop_item_cont";
            item17.rewardCounts = new TreeMap();
            item17.sku = "pvp.tournament.tokens";
            item17.visible = true;
            item17.oneTime = true;
            item17.rewardCounts.put("TOKENS_ID",3000);
            item17.showsRewards = true;
            // Price and currency are read from the "bundle.super" keys, not from this item's sku.
            // "2.99" is used only when that key is absent.
            item17.price = ShopBundleCatalog.prefs.getString("bundle.super","2.99");
            item17.currency = ShopBundleCatalog.prefs.getString("bundle.super_currency","usd");
            item17.hasCurrency = true;


            // The list keeps insertion order: special offer and remove-ads first, then coin packs
            // from largest to smallest, then bundles from champion down to jewels, then tokens and
            // the lucky-spin items. findBundle scans in this order.
            ShopBundleCatalog.bundles.add(item13);
            ShopBundleCatalog.bundles.add(item14);
            ShopBundleCatalog.bundles.add(item12);
            ShopBundleCatalog.bundles.add(item11);
            ShopBundleCatalog.bundles.add(item10);
            ShopBundleCatalog.bundles.add(item9);
            ShopBundleCatalog.bundles.add(item8);
            ShopBundleCatalog.bundles.add(item7);
            ShopBundleCatalog.bundles.add(item6builder.item);
            ShopBundleCatalog.bundles.add(item5builder.item);
            ShopBundleCatalog.bundles.add(item4builder.item);
            ShopBundleCatalog.bundles.add(item3builder.item);
            ShopBundleCatalog.bundles.add(item2builder.item);
            ShopBundleCatalog.bundles.add(item17);

            ShopBundleCatalog.bundles.add(item15);
            ShopBundleCatalog.bundles.add(item16);

            // the beginner bundle is only offered until it has been bought
            if (!ShopBundleCatalog.prefs.getBoolean("beginner.sale.purchased")) {
                // getBoolean without a default returns false for a missing key, so a fresh install
                // gets the beginner bundle last in the list. Once the flag is stored, only a
                // reload with force true drops it from a list that is already built.
                ShopBundleCatalog.bundles.add(item1builder.item);
            }
        }
    }
}
