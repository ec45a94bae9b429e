/*
 * Holds the lucky spin event rules, all stored in MatchGame preferences: a daily spin offer
 * counter that starts at 4, a daily offer shown flag, and an x10 pack offer counter with its own
 * shown-today flag. onDayChanged restores the daily values and buySpins grants a slot's prize. The
 * nested SelvaFenEvent uses the same checks to decide which popup to open.
 */
package app.selvafen;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.bridge.InventoryTracker;
import app.booster.PopupTask;
import app.events.DailyEventScheduler;
import app.events.EventBase;
import app.input.VideoRewardManager;
import app.popup.TaskPopup;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import popups.AbstractPopup;

public final class SelvaFenManager implements DailyEventScheduler.DayChangeListener {
    public static SelvaFenManager instance;
    /**
     * Eight ascending values ending at 100.0.
     */
    public static final float[] FIRST_TIER_VALUES = new float[]{0.5f, 4.0f, 11.4f, 18.8f, 29.4f, 47.0f, 64.6f, 100.0f};
    public static final float[] SECOND_TIER_VALUES = new float[]{0.1f, 20.1f, 27.5f, 36.8f, 47.4f, 52.4f, 70.0f, 100.0f};

    /**
     * Creates the single instance on the first call; later calls return it.
     */
    public static synchronized SelvaFenManager getInstance() {
        SelvaFenManager selvaFenManager = null;
        synchronized (SelvaFenManager.class) {
            if (instance == null) {
                instance = new SelvaFenManager();
            }
            selvaFenManager = instance;
        }
        return selvaFenManager;
    }

    public static int getDailyOfferCount() {
        // An unset counter reads as 4, and negative values are clamped to 0.
        return Math.max(0, MatchGame.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4));
    }

    public static void buySpins(int id, boolean rv, boolean extra, boolean buy, boolean x10) {
        // Placement: buy wins over the other flags, then rv with or without extra, then extra
        // alone, else the plain spin wheel.
        ItemTransactionEvent.Placement placement;
        if (buy) {
            placement = ItemTransactionEvent.Placement.buying_spin_wheel;
        } else if (rv) {
            if (extra) {
                placement = ItemTransactionEvent.Placement.extra_spin_wheel_rv_multiplier;
            } else {
                placement = ItemTransactionEvent.Placement.spin_wheel_rv_multiplier;
            }
        } else if (extra) {
            placement = ItemTransactionEvent.Placement.extra_spin_wheel;
        } else {
            placement = ItemTransactionEvent.Placement.spin_wheel;
        }
        // Reward multiplier: x10 pack, bought spin, or a single spin
        int amount;
        if (x10) {
            amount = 10;
        } else if (buy) {
            amount = 4;
        } else {
            amount = 1;
        }
        // Example: id 4 with x10 grants 30 ROCKET_ID items, and id 0 with buy grants 4000 coins
        // under buying_spin_wheel. Ids outside 0 to 7 grant nothing.
        switch (id) {
            case 0:
                InventoryTracker.changeCoins(amount * 1000, placement, null);
                return;
            case 1:
                InventoryTracker.changeCoins(amount * 10, placement, null);
                return;
            case 2:
                InventoryTracker.changeItem(amount * 1, placement, "HAMMER_ID");
                return;
            case 3:
                InventoryTracker.changeCoins(amount * 25, placement, null);
                return;
            case 4:
                InventoryTracker.changeItem(amount * 3, placement, "ROCKET_ID");
                return;
            case 5:
                InventoryTracker.changeCoins(amount * 50, placement, null);
                return;
            case 6:
                InventoryTracker.changeItem(amount * 1, placement, "ARROW_ID");
                return;
            case 7:
                InventoryTracker.changeCoins(amount * 25, placement, null);
                return;
            default:
                return;
        }
    }

    public static boolean hasDailyOfferLeft() {
        if (MatchGame.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDailyOfferFull() {
        // True only while the counter still holds the 4 that onDayChanged writes, or is unset.
        if (MatchGame.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4) == 4) {
            return true;
        }
        return false;
    }

    public static boolean shouldShowPackOffer() {
        boolean levelAvailable;
        if (MatchGame.getGameData().getMaxLevel() >= 30) {
            levelAvailable = true;
        } else {
            levelAvailable = false;
        }
        // Needs max level 30 or more and any one of: the full daily offer not yet shown with a
        // video available, at least one LUCY_SPIN_X10 item, or a positive x10 pack counter not
        // shown today. E.g. level 35, counter 4, flag false and a video ready give true.
        if (levelAvailable && ((isDailyOfferFull() && !MatchGame.getPreferences().getBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", false) && VideoRewardManager.isVideoRewardAvailable()) || InventoryTracker.getItemCount("LUCY_SPIN_X10") > 0 || (getInstance() != null && MatchGame.getPreferences().getInteger("SelvaFenManager_OFFER_X10_PACK_COUNTER") > 0 && !MatchGame.getPreferences().getBoolean("SelvaFenManager_OFFER_X10_PACK_SHOWED_TODAY", false)))) {
            return true;
        }
        return false;
    }

    @Override
    public final void onDayChanged() {
        // The x10 pack counter is left as is; only the daily counter and both shown flags are
        // reset.
        MatchGame.getPreferences().putInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4).putBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", false).putBoolean("SelvaFenManager_OFFER_X10_PACK_SHOWED_TODAY", false).flush();
    }

    /**
     * Event entry for the lucky spin: its view is a SelvaFenButton, availability needs max level
     * 30, and repeatability defers to shouldShowPackOffer.
     */
    public static final class SelvaFenEvent extends EventBase {
        @Override
        public final AnimatedButton createView(GameAnimationController screenContext) {
            return new SelvaFenButton(screenContext);
        }

        @Override
        public final AbstractPopup createReward() {
            TaskPopup popup;
            // && binds tighter than ||, so an owned LUCY_SPIN_X10 item alone opens the spin popup;
            // either way the daily offer is marked shown.
            if (SelvaFenManager.isDailyOfferFull() && !MatchGame.getPreferences().getBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", false)
                    && VideoRewardManager.isVideoRewardAvailable() || InventoryTracker.getItemCount("LUCY_SPIN_X10") > 0) {
                SelvaFenManager.getInstance();
                MatchGame.getPreferences().putBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", true).flush();
                popup = new SelvaFenPopup();
            } else {
                SelvaFenManager.getInstance();
                // Same x10 pack test as shouldShowPackOffer; setting isX10Offer makes the popup
                // spend one impression when it finishes opening. When neither case holds, no popup
                // is returned.
                if (MatchGame.getPreferences().getInteger("SelvaFenManager_OFFER_X10_PACK_COUNTER") > 0
                        && !MatchGame.getPreferences().getBoolean("SelvaFenManager_OFFER_X10_PACK_SHOWED_TODAY", false)) {
                    X10OfferPopup offerPopup = new X10OfferPopup();
                    popup = offerPopup;
                    offerPopup.isX10Offer = true;
                } else {
                    popup = null;
                }
            }
            return popup;
        }

        @Override
        public final boolean isAvailable() {
            return MatchGame.getGameData().getMaxLevel() >= 30;
        }

        @Override
        public final boolean isRepeatable() {
            return SelvaFenManager.shouldShowPackOffer();
        }

        @Override
        public final int getPriority() {
            return 50;
        }

        @Override
        public final PopupTask createOverlay() {
            return null;
        }

        @Override
        public final boolean canShow(int level, boolean won) {
            return false;
        }

        @Override
        public final boolean isEnabled() {
            return false;
        }

        @Override
        public final void onReset() {
        }
    }
}
