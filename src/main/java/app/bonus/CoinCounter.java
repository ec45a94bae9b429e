/*
 * Coin counter widget for the upper panel: a background image and a number label wrapped in a
 * pulse group, which opens the shop on click through ScreenTransitionTask. The shown number is
 * kept in coins and changed by addCoins, setCoins and reset. Each of these re-centers the label on
 * its previous center, so a wider number grows both ways. The first value subtracts
 * PopupManager.pendingCoins from the inventory total.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import app.bridge.GameConstants;
import app.booster.PopupManager;
import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.effects5.PulseGroup;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import game.ui.widgets.PopupWidget;

public final class CoinCounter extends PopupWidget {
  public static final Color TEXT_COLOR = GameConstants.brownColor;
  public Label label;
  public ScalableNonTransformableGroup panel;
  public PulseGroup scaler;
  public int coins = 0;

  public CoinCounter() {
    super(2);
    Actor panelBg = new AtlasImage(Assets.uiAtlas, "money_cont");
    // E.g. 500 coins in the inventory with 100 pending shows 400.
    coins = InventoryTracker.getCoins() - PopupManager.pendingCoins;
    label = LabelFactory.createTextLayer(coins + "", MatchGame.getStringRaw("money_count_upper_panel"), TEXT_COLOR);
    label.setPosition(107, 31, Align.center);
    panel = new ScalableNonTransformableGroup();
    panel.addActor(panelBg);
    panel.addActor(label);
    panel.setSize(panelBg.getWidth(), panelBg.getHeight());
    panel.setOrigin(Align.center);
    scaler = new PulseGroup(panel, 0.1, -0.1);
    scaler.cycleLength = 0.1;
    addActor(scaler);
    setSize(panel.getWidth(), panel.getHeight());
    ActorUtils.setClickAction(this, new ScreenTransitionTask(this, 0));
  }


  /**
   * Variant with a different font: it builds the same text with font key s and swaps it in at the
   * old label's center and position in the child order.
   */
  public CoinCounter(String s) {
    this();
    ShaderLabel newLabel = LabelFactory.createLayer(coins + "", MatchGame.getStringRaw("money_count_upper_panel"), TEXT_COLOR, s);
    newLabel.setPosition(label.getX(Align.center), label.getY(Align.center), Align.center);
    // The new label is inserted after the old one first, so the draw order is kept, and then the
    // old one is removed.
    label.getParent().addActorAfter(label, newLabel);
    label.remove();
    label = newLabel;
  }

  public final void addCoins(int coins) {
    // The center is captured before setText and pack change the label's width.
    float x = label.getX(Align.center), y = label.getY(Align.center);
    this.coins += coins;
    label.setText(this.coins + "");
    label.pack();
    label.setPosition(x, y, Align.center);
  }


  public final void setCoins(int coins) {
    // Returns early when the value is unchanged, which skips the relayout.
    if (this.coins == coins) return;
    float x = label.getX(Align.center), y = label.getY(Align.center);
    this.coins = coins;
    label.setText(this.coins + "");
    label.pack();
    label.setPosition(x, y, Align.center);
  }

  @Override
  public final void reset() {
    // Unlike the constructor, reset shows the full inventory count without subtracting pending
    // coins.
    coins = InventoryTracker.getCoins();
    float x = label.getX(Align.center), y = label.getY(Align.center);
    label.setText(this.coins + "");
    label.pack();
    label.setPosition(x, y, Align.center);
  }
}
