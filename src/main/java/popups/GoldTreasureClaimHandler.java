/*
 * Listens for the result of a rewarded video for the gold treasure event, given the treasure slot
 * and placement id. onRewarded does nothing, and onFailed closes the slot's popup, grants the
 * coins for the current reward level and flies coin images from the treasure button to the level
 * screen's money counter. It then saves the next reward index and disables the slot's button
 * group. onFailed assumes the current screen is a LevelScreen2, since it casts to it.
 */
package popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnedex.vanEvents.ItemTransactionEvent;

import app.bonus.CoinCounter;
import app.bonus.TextStyleConfig;
import app.bonus.IconListGroup;
import app.bridge.InventoryTracker;
import app.events.GoldTreasureEvent;
import app.input.Assets;
import app.input.VideoRewardManager;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;
import ui.menu.DelayedRunnable;
import ui.menu.MetaMenu;

public final class GoldTreasureClaimHandler implements VideoRewardManager.VideoRewardListener {
    public final GoldTreasurePopup.TreasureSlot slot;
    public final String placementId;

    public GoldTreasureClaimHandler(GoldTreasurePopup.TreasureSlot slot, String placementId) {
        this.slot = slot;
        this.placementId = placementId;
    }

    @Override
    public final void onRewarded() {
    }

    @Override
    public final void onFailed() {
        PopupManager.getInstance().remove(slot.popup);
        final MetaMenu.UpperPanel upperPanel = (MetaMenu.UpperPanel) ((LevelScreen2) BaseScreen.current).hud.getChild(MetaMenu.defaultPanelKey);
        int rewardIndex = GoldTreasureEvent.getInstance().getRewardIndex();
        // Indices past 5 keep getting the sixth level's reward, for example index 7 reads
        // REWARD_LEVELS[5].
        final int reward =
                (rewardIndex < 6 ?
                        GoldTreasureEvent.REWARD_LEVELS[rewardIndex] : GoldTreasureEvent.REWARD_LEVELS[5]);
        TextStyleConfig coinFlight = ((LevelScreen2) BaseScreen.current).effects;
        coinFlight.applyDefaults();
        Actor treasureButton = ((IconListGroup) ((LevelScreen2) BaseScreen.current).getTopPanel().getChild("EVENT_COMPS")).getChild("GOLD_TREASURE_BTN");
        // coins fly from the treasure button to the money counter
        coinFlight.layout = (CoinCounter) upperPanel.children.get("money_item");
        coinFlight.centerX = coinFlight.layout.getX() + (upperPanel.getX() + 20f);
        coinFlight.centerY = coinFlight.layout.getY() + (upperPanel.getY() + 25f);
        coinFlight.spawnX = treasureButton.getWidth() / 2f + (treasureButton.getX() - Assets.getOffsetX());
        coinFlight.spawnY = treasureButton.getHeight() / 2f + (treasureButton.getY() - Assets.getOffsetY());
        // The coins are credited before the animation, and reward / tier sets how many coin images
        // fly.
        InventoryTracker.changeCoins(reward, ItemTransactionEvent.Placement.gold_treasure, placementId);
        coinFlight.spawn(reward / coinFlight.tier);
        // The fly-in starts after half a second.
        upperPanel.addAction(Actions.delay(0.5f, Actions.run(new DelayedRunnable(upperPanel, coinFlight, 0))));
        // The stored index is read again and incremented, so the next claim moves one reward level
        // up.
        MatchGame.getPreferences().putInteger("GoldTreasureEventManager_REWARD_INDEX", GoldTreasureEvent.getInstance().getRewardIndex() + 1).flush();
        slot.addButtonGroup.setTouchable(Touchable.disabled);
    }
}
