/*
 * Video-reward callback for the free-coins button. onFailed grants the reward coins and sets up
 * the screen's shared coin effect to fly from the button to the upper panel's coin counter. It
 * then schedules a counter update half a second later, marks the handler finished and disables the
 * button. onRewarded does nothing. The code casts the current screen to LevelScreen2, so it must
 * be that type.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnedex.vanEvents.ItemTransactionEvent;
import app.bridge.InventoryTracker;
import app.events.LevelRules;
import app.input.Assets;
import app.input.VideoRewardManager;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import ui.menu.DelayedRunnable;
import ui.menu.MetaMenu;

public final class ClaimFreeCoinsAction implements VideoRewardManager.VideoRewardListener {
  public final FreeCoinsButton button;
  public final String placement;
  public final LevelRules rewardHandler;

  public ClaimFreeCoinsAction(FreeCoinsButton button, String placement, LevelRules rewardHandler) {
    this.button = button;
    this.placement = placement;
    this.rewardHandler = rewardHandler;
  }

  @Override
  public final void onFailed() {
    MetaMenu.UpperPanel upperPanel = (MetaMenu.UpperPanel) ((LevelScreen2) BaseScreen.current).hud.getChild(MetaMenu.defaultPanelKey);
    final TextStyleConfig flyingCoin = ((LevelScreen2) BaseScreen.current).effects;
    // Defaults are applied again because the effect object belongs to the screen; this sets tier,
    // which divides the coin count below.
    flyingCoin.applyDefaults();
    Actor blinkBone = ((IconListGroup) ((LevelScreen2) BaseScreen.current).getTopPanel().getChild("EVENT_COMPS")).getChild("FREE_COINS_BTN");
    flyingCoin.layout = (CoinCounter) upperPanel.children.get("money_item");

    // Coins fly from the button's center to the coin counter in the upper panel.
    flyingCoin.centerX = flyingCoin.layout.getX() + (upperPanel.getX() + 20);
    flyingCoin.centerY = flyingCoin.layout.getY() + (upperPanel.getY() + 25);
    flyingCoin.spawnX = blinkBone.getX() + (-Assets.getOffsetX()) + blinkBone.getWidth() / 2;
    flyingCoin.spawnY = blinkBone.getY() + (-Assets.getOffsetY()) + blinkBone.getHeight() / 2;

    // Coins are added to the inventory now; the visible counter catches up through the delayed
    // runnable.
    InventoryTracker.changeCoins(MoneyRewardButton.getRewardAmount(), ItemTransactionEvent.Placement.meta_rv, this.placement);
    // Spawns one sprite per tier coins, e.g. a reward of 100 with tier 5 spawns 20 sprites;
    // integer division drops any remainder.
    flyingCoin.spawn(MoneyRewardButton.getRewardAmount() / flyingCoin.tier);
    upperPanel.addAction(Actions.delay(0.5f, Actions.run(new DelayedRunnable(upperPanel, flyingCoin, 1))));
    rewardHandler.finished = true;
    // Disabling touch blocks a second claim from the same button.
    button.setTouchable(Touchable.disabled);
  }

  @Override
  public final void onRewarded() {}
}
