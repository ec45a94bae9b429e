/*
 * Keeps coin and item counts as integers in MatchGame preferences. Each change is written and
 * flushed at once, keyed by the item id. Most changes also send an item_transaction event to
 * VANSystem that carries the amount moved and the resulting balance, read before the write.
 * Requests for ADS_FREE_TIMED go to AdsFreeEventManager instead of a counter. grantPurchase and
 * recordIapPurchase combine a coin change with per-reward grants, and both use grantItem for the
 * counter writes.
 */
package app.bridge;

import app.assets.SoundPlayer;
import app.booster.PopupManager;
import app.events.AdsFreeEventManager;
import physics.Physics;
import app.progress.LevelStats;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.screen.LevelScreen2;
import app.shop.BoosterPackCatalog;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.util.Triple;
import com.applovin.impl.sdk.m0_2;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.velnedex.vanEvents.VANSystem;

import java.util.Map;
import java.util.Set;

public final class InventoryTracker {

    /**
     * A negative delta is logged as an out transaction with the positive amount, and any other
     * delta as an in transaction. In both cases the balance is current plus delta; for example,
     * 250 coins and a delta of -40 log out 40 with a balance of 210.
     */
    public static void changeCoins(int delta, ItemTransactionEvent.Placement placement, String subPlacement) {
        // getCoins seeds 100 coins, and logs that grant, if the key has never been stored.
        int current = getCoins();
        // A zero delta falls into the in branch and logs an in transaction of 0.
        if (delta < 0) {


            ItemTransactionEvent event = ItemTransactionEvent.createTransaction(

                    ItemTransactionEvent.fromInventory("COINS_ID"),

                    ItemTransactionEvent.TransactionType.out, placement, -delta, current + delta);


            event.level = "" + MatchGame.getGameData().currentLevel;

            if (subPlacement != null)

                event.sub_placement = subPlacement;

            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());

        } else {


            ItemTransactionEvent event = ItemTransactionEvent.createTransaction(

                    ItemTransactionEvent.fromInventory("COINS_ID"),

                    ItemTransactionEvent.TransactionType.in, placement, delta, current + delta);


            event.level = "" + MatchGame.getGameData().currentLevel;

            if (subPlacement != null)

                event.sub_placement = subPlacement;

            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());

        }


        // The new balance is stored only after the event has been sent.
        MatchGame.getPreferences().putInteger("COINS_ID", current + delta).flush();

    }

    /**
     * Adds amount to the stored count with no transaction event; a negative amount lowers the
     * count.
     */
    public static void grantItem(int amount, String item) {
        if (item.equals("ADS_FREE_TIMED")) {
            AdsFreeEventManager.extendAdsFree(amount);
            return;
        }
        int current = getItemCount(item);
        MatchGame.getPreferences().putInteger(item, current + amount).flush();
    }

    /**
     * Logs the item gain with its price, stores the new count, then takes the price from coins
     * through changeCoins, which logs a separate out event for the coins.
     */
    public static void buyItem(String item, int amount, ItemTransactionEvent.Placement placement, int price) {
        if (item.equals("ADS_FREE_TIMED")) {

            AdsFreeEventManager.extendAdsFree(amount);

            return;

        }


        int current = getItemCount(item);

        ItemTransactionEvent event = ItemTransactionEvent.createTransaction(

                ItemTransactionEvent.fromInventory(item),

                ItemTransactionEvent.TransactionType.in, placement, amount, current + amount);


        event.level = "" + MatchGame.getGameData().currentLevel;

        event.total_price = price;

        // Unit cost is the price split over the amount bought; for example, a price of 300 for 3
        // items gives 100.
        event.unit_cost = event.total_price / amount;

        VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());


        MatchGame.getPreferences().putInteger(item, current + amount).flush();

        changeCoins(-price, placement, null);

    }

    /**
     * Works like changeCoins for any item key but builds events with createTransactionWithLevel
     * and has no sub-placement.
     */
    public static void changeItem(int delta, ItemTransactionEvent.Placement placement, String item) {
        if (item.equals("ADS_FREE_TIMED")) {

            AdsFreeEventManager.extendAdsFree(delta);

            return;

        }


        int currentCount = getItemCount(item);

        if (delta < 0) {


            ItemTransactionEvent event = ItemTransactionEvent.createTransactionWithLevel(

                    ItemTransactionEvent.fromInventory(item),

                    ItemTransactionEvent.TransactionType.out, placement, -delta, currentCount + delta);


            event.level = "" + MatchGame.getGameData().currentLevel;

            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());

        } else {


            ItemTransactionEvent event = ItemTransactionEvent.createTransactionWithLevel(

                    ItemTransactionEvent.fromInventory(item),

                    ItemTransactionEvent.TransactionType.in, placement, delta, currentCount + delta);


            event.level = "" + MatchGame.getGameData().currentLevel;

            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());

        }

        MatchGame.getPreferences().putInteger(item, currentCount + delta).flush();

    }

    public static void grantPurchase(BoosterPackCatalog.BoosterPack pack) {
        // The pack's amount field is charged as coins before any reward is handed out.
        changeCoins(-pack.amount, ItemTransactionEvent.Placement.shop_popup, null);
        Physics.schedule(BaseScreen.current != null, new m0_2(2));
        for (Triple<String, Integer, Float> reward : pack.rewards) {

            // Every reward except MOVES_5_ID is logged with its count and its unit cost from the
            // triple's third value, then granted below.
            if (!((String) reward.first).equals("MOVES_5_ID")) {

                int currentCount = getItemCount((String) reward.first);

                ItemTransactionEvent event = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.fromInventory((String) reward.first), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.shop_popup, ((Integer) reward.second).intValue(), currentCount + ((Integer) reward.second).intValue());

                event.level = "" + MatchGame.getGameData().currentLevel;

                event.unit_cost = ((Float) reward.third).floatValue();

                event.currency_used = "COINS_ID";

                VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());


                // This reward always grants 5 lives whatever its count. They go through
                // PopupManager while LevelScreen2 is active, and to Lives otherwise.
                if (((String) reward.first).equals("LIVES_5_ID")) {

                    if (LevelScreen2.isActive()) {

                        PopupManager.addHearts(5);

                        continue;

                    }

                    Lives.getInstance().addLives(5);

                    continue;

                }

                // grantItem only adds to the counter, so this reward's event is not logged twice.
                grantItem(((Integer) reward.second).intValue(), (String) reward.first);

                continue;

            }

            // Moves are not stored. The gain is logged with a balance of 1 and then an immediate
            // spend with a balance of 0. After that, GameScreen.instance.addScore(5) is called and
            // LevelStats.currentIndex rises by 5 whatever the reward count. GameScreen.instance
            // must be non-null here.
            ItemTransactionEvent.TransactionItem item = ItemTransactionEvent.TransactionItem.moves;

            ItemTransactionEvent purchaseEvent = ItemTransactionEvent.createTransactionWithLevel(item, ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.shop_popup, ((Integer) reward.second).intValue(), 1);

            purchaseEvent.level = "" + MatchGame.getGameData().currentLevel;

            purchaseEvent.unit_cost = ((Float) reward.third).floatValue();

            purchaseEvent.currency_used = "COINS_ID";

            VANSystem.getInstance().trackEvent("item_transaction", purchaseEvent.convertToParamsAndFree());


            ItemTransactionEvent spendEvent = ItemTransactionEvent.createTransactionWithLevel(item, ItemTransactionEvent.TransactionType.out, ItemTransactionEvent.Placement.shop_popup, ((Integer) reward.second).intValue(), 0);

            spendEvent.level = "" + MatchGame.getGameData().currentLevel;

            VANSystem.getInstance().trackEvent("item_transaction", spendEvent.convertToParamsAndFree());


            GameScreen.instance.addScore(5);

            LevelStats.currentIndex += 5;

        }
    }

    /**
     * On the first read, when COINS_ID is absent, 100 coins are stored and logged as a game_start
     * grant at level 1; after that, the stored value is returned.
     */
    public static int getCoins() {
        if (!MatchGame.getPreferences().contains("COINS_ID")) {
            ItemTransactionEvent event = ItemTransactionEvent.createTransaction(ItemTransactionEvent.fromInventory("COINS_ID"), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.game_start, 100, 100);
            event.level = "1";
            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
            MatchGame.getPreferences().putInteger("COINS_ID", 100).flush();
        }
        return MatchGame.getPreferences().getInteger("COINS_ID", 100);
    }

    public static int getItemCount(String item) {
        return MatchGame.getPreferences().getInteger(item, 0);
    }

    /**
     * Unlock flags are stored under the item key plus _UNLOCK, the same key that unlockItem sets
     * to true.
     */
    public static boolean isItemUnlocked(String item) {
        return MatchGame.getPreferences().getBoolean(item + "_UNLOCK", false);
    }

    public static void recordIapPurchase(ShopItem item) {
        SoundPlayer.playSound(59);
        // Both reads return the same value. If COINS_ID was missing, the first read seeds it, so
        // the second sees 100 as well.
        int coins = getCoins();
        int coinAmount = item.quantity;
        int totalCoins = getCoins();
        MatchGame.getPreferences().putInteger("COINS_ID", totalCoins + coinAmount).flush();
        ItemTransactionEvent coinsEvent = ItemTransactionEvent.createTransaction(ItemTransactionEvent.fromInventory("COINS_ID"), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.shop, item.quantity, coins + item.quantity);
        coinsEvent.level = "" + MatchGame.getGameData().currentLevel;
        coinsEvent.currency_used = "iap";
        coinsEvent.iap_local_currency = item.currency;
        try {
            // The total is the parsed price times valueRatio, spread over the coin quantity. For
            // example, a price of 4.99 with ratio 1 and quantity 500 gives a unit cost of about
            // 0.00998. A price that fails to parse sets both fields to 0.
            coinsEvent.total_price = Float.parseFloat(item.price) * item.valueRatio;
            coinsEvent.unit_cost = coinsEvent.total_price / item.quantity;
        } catch (Exception e) {
            coinsEvent.unit_cost = 0.0F;
            coinsEvent.total_price = 0.0F;
        }
        VANSystem.getInstance().trackEvent("item_transaction", coinsEvent.convertToParamsAndFree());
        Physics.schedule(BaseScreen.current != null, new m0_2(3));
        Physics.schedule(item.sku.equals("bundle.beginner"), new m0_2(4));
        if (item.hasCurrency) {
            MatchGame.getGameData().setAdsFree(true);
        }
        // One-time items mark first.buy in the bundle catalog preferences, which are loaded first.
        if (item.oneTime) {
            ShopBundleCatalog.load();
            ShopBundleCatalog.prefs.putBoolean("first.buy", true).flush();
        }
        Set<Map.Entry<String, Integer>> entrySet = item.rewardCounts.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            int itemCount = getItemCount(entry.getKey());
            ItemTransactionEvent rewardEvent = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.fromInventory(entry.getKey()), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.shop, entry.getValue(), itemCount + entry.getValue());
            rewardEvent.level = "" + MatchGame.getGameData().currentLevel;
            rewardEvent.currency_used = "iap";
            rewardEvent.iap_local_currency = item.currency;
            try {
                // Each reward's unit cost is itemChance times the parsed price, and its total is
                // that times the count. For example, 0.1 times 4.99 for 3 items gives 0.499 each
                // and 1.497 in total.
                rewardEvent.unit_cost = (item.itemChance * Float.parseFloat(item.price));
                rewardEvent.total_price = rewardEvent.unit_cost * ((Integer) entry.getValue()).intValue();
            } catch (Exception e) {
                rewardEvent.unit_cost = 0.0F;
                rewardEvent.total_price = 0.0F;
            }
            VANSystem.getInstance().trackEvent("item_transaction", rewardEvent.convertToParamsAndFree());
            // grantItem sends ADS_FREE_TIMED to AdsFreeEventManager, so a reward of that kind
            // extends ads-free time instead of storing a count.
            grantItem(entry.getValue(), entry.getKey());
        }
    }

    public static void unlockItem(String item) {
        MatchGame.getPreferences().putBoolean(item + "_UNLOCK", true).flush();
    }
}
