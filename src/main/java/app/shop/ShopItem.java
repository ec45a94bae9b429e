/*
 * Mutable data holder for one shop entry. Its builder creates an item with category
 * "shop_item_cont" and an empty reward map, then sets quantity, value ratio, description and
 * booster rewards on that same item in place.
 */
package app.shop;

import java.util.TreeMap;

public final class ShopItem {

    public static final class ShopItemBuilder {
        public ShopItem item;
        public ShopItemBuilder() {
            this.item = new ShopItem();
            this.item.category = "shop_item_cont";
            this.item.rewardCounts = new TreeMap();
        }
        // gives every booster the same count and spreads the chance over the seven boosters
        public final void setRewards(float chance, int count) {
            this.item.rewardCounts.put("ARROW_ID", count);
            this.item.rewardCounts.put("DYNAMITE_ID",count);
            this.item.rewardCounts.put("HAMMER_ID",count);
            this.item.rewardCounts.put("HYPER_ID",count);
            this.item.rewardCounts.put("LIGHTENING_ID",count);
            this.item.rewardCounts.put("SHUFFLE_ID",count);
            this.item.rewardCounts.put("ROCKET_ID",count);
            // Example: chance 0.2 and count 6 give 0.2 / 42 ≈ 0.00476. A count of 0 makes the
            // float division yield Infinity.
            this.item.itemChance = chance / (count * 7F);
        }
        public final void setDescription(String key) {
            this.item.descKey = key;
            // Setting a description also turns on showsRewards.
            this.item.showsRewards = true;
        }
        public final void setAmountAndRatio(float ratio, int amount) {
            this.item.quantity = amount;
            this.item.valueRatio = ratio;
        }
    }

    public String category;
    public String sku;
    public String price;
    public String currency;
    public String descKey;
    public float itemChance;
    public int quantity;
    public float valueRatio;
    /**
     * Raw TreeMap from reward id to count, so ids iterate in sorted key order.
     */
    public TreeMap rewardCounts;
    public boolean visible;
    public boolean showsRewards;
    public boolean oneTime;
    public boolean hasCurrency;

    public float saleRatio;
    public float saleScale;
    public String badgeText;
    public String badgeStyle;
}
