package app.victory;

import app.bonus.CoinCounter;
import app.bonus.UpperPanel;
import app.bridge.InventoryTracker;
import app.input.VideoRewardManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnedex.vanEvents.ItemTransactionEvent;
import physics.Physics;

/**
 * Listener for the x4 coin video. onRewarded only hides the button and lets it re-show. onFailed
 * grants watchCount coins, blocks re-showing and, on a full panel, sends coins flying to the upper panel.
 */
public final class RewardCollectCallback implements VideoRewardManager.VideoRewardListener {
   public final X4RewardButton panel;
   public final String placement;

   public RewardCollectCallback(X4RewardButton panel, String placement) {
      this.panel = panel;
      this.placement = placement;
   }

   @Override
   public final void onRewarded() {
      this.panel.setVisible(false);
      this.panel.canShow = true;
   }

   @Override
   public final void onFailed() {
      this.panel.setVisible(false);
      X4RewardButton panel = this.panel;
      panel.canShow = false;
      InventoryTracker.changeCoins(panel.watchCount, ItemTransactionEvent.Placement.level_end_rv, this.placement);
      VictoryScreen victory = (VictoryScreen)Physics.panelLayout.getChild("VICTORY_PANEL");
      VictoryUpperPanel upperPanel = (VictoryUpperPanel)victory.getChild("UPPER_PANEL");
      CoinCounter counter = (CoinCounter)((UpperPanel)upperPanel.getChild("UPPER_PANEL")).getChild("money_item");
      // A compact panel (no coins on win) has no coin fountain, as in VictoryScreen.hide: its
      // counter shows the paid coins at once.
      if(victory.noCoinsOnWin) {
         counter.setCoins(InventoryTracker.getCoins());
         return;
      }
      VictoryScorePopup ___statsPanel = (VictoryScorePopup)victory.getChild("STATS_PANEL");
      // The fountain starts at the centre of the stats panel's COIN child, in victory-screen
      // coordinates.
      float fountainX = ___statsPanel.getX() + ___statsPanel.getChild("COIN").getX() + ___statsPanel.getChild("COIN").getWidth() / 2.0F;
      float fountainY = ___statsPanel.getY() + ___statsPanel.getChild("COIN").getY() + ___statsPanel.getChild("COIN").getHeight() / 2.0F;
      // The target is the money counter in the upper panel, offset by 20 and 25.
      float hubCoinImageX = upperPanel.getX() + 20.0F + counter.getX();
      float hubCoinImageY = upperPanel.getY() + 25.0F + counter.getY();
      ___statsPanel.onStarAwarded(panel.watchCount);
      victory.extraStats.spawnX = fountainX;
      victory.extraStats.spawnY = fountainY;
      victory.extraStats.centerX = hubCoinImageX;
      victory.extraStats.centerY = hubCoinImageY;
      // Each paid coin flies and adds one to the counter.
      victory.extraStats.tier = 1;
      victory.extraStats.spawn(panel.watchCount);
      victory.extraStats.container.addAction(Actions.delay(0.5F, Actions.run(new DelayedAction(victory, 2))));
   }
}
