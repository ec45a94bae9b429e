/*
 * Coin-burst effect with a preset for coins per sprite, sprite scale, and scale and move
 * durations, set by applyDefaults.
 */
package app.bonus;

import game.ui.widgets.CoinShower;

public final class TextStyleConfig extends CoinShower {
  public final void applyDefaults() {
    tier = 5; // Each sprite represents 5 coins
    coinScale = 0.7f;
    scaleDuration = 0.2f;
    moveDuration = 0.6f;
  }
}
