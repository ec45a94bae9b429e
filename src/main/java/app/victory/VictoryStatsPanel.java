/*
 * Coin shower for the victory screen. setupCoins binds it to the money counter inside the upper
 * panel, loads the current coin total into that counter, and sets the coin scale and timings. When
 * the game screen is ready, the move time is 0.5 × 0.8 = 0.4 s and the collect delay is 0.1 × 0.6
 * = 0.06 s. When it is not, they are 0.8 s and 0.6 s.
 */
package app.victory;

import app.bonus.CoinCounter;
import app.bonus.MetaPanel;
import app.bonus.UpperPanel;
import app.bridge.InventoryTracker;
import physics.Physics;
import app.screen.GameScreen;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;
import game.ui.widgets.CoinShower;

public class VictoryStatsPanel extends CoinShower {
   public final void setupCoins() {
      this.reset();
      ChildrenGroup root = Physics.panelLayout;
      int mode = MatchGame.sessionStats.mode;
      // Requires VICTORY_PANEL under Physics.panelLayout, with nested UPPER_PANEL groups and a money_item
      // child. A missing one fails on the cast or with a null dereference.
      ChildrenGroup victoryPanel = (VictoryScreen)root.getChild("VICTORY_PANEL");
      float topOffset = MetaPanel.TOP_OFFSET;
      ChildrenGroup upperPanel = (UpperPanel)((VictoryUpperPanel)victoryPanel.getChild("UPPER_PANEL")).getChild("UPPER_PANEL");
      float moneyOffset = UpperPanel.MONEY_Y_OFFSET;
      (this.layout = (CoinCounter)upperPanel.getChild("money_item")).setCoins(InventoryTracker.getCoins());
      // Coins are drawn at 70% scale and take 0.3 s for their scale change, whatever the
      // readiness.
      this.coinScale = 0.7F;
      this.scaleDuration = 0.3F;
      boolean ready = GameScreen.instance.ready;
      this.moveDuration = (ready ? 0.5F : 1.0F) * 0.8F;
      this.collectDelay = (ready ? 0.1F : 1.0F) * 0.6F;
   }
}
