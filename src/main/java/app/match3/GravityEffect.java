/*
 * Applies a per-frame spring pull to a gem's positional offset. It acts only when the effect is
 * enabled, the tile holds an active gem, the gem's cell has one of seven listed upper types, and
 * the board is not animating. It writes only velocityX and velocityY.
 */
package app.match3;

import actors.GameBoard;

import app.bridge.GameConstants;
import app.bridge.GameSpeed;

import app.game.Tile;

import gem.Gem;

public final class GravityEffect {
  public float gravity = 0.0F;
  
  public boolean enabled = false;
  
  /** Pulls a moving gem's offset back towards its cell like a damped spring. */
  public final void applyGravity(Tile paramTile) {
    if (this.enabled) {
      Gem gem = paramTile.gem;
      if (gem != null && gem.active) {
        int i = gem.cell.upperType;
        boolean bool = !!((i == 0 || i == 1 || i == 2 || i == 7 || i == 44 || i == 46 || i == 47) ? true : false);
        if (bool) {
          GameBoard gameBoard = GameBoard.getInstance();
          if (!gameBoard.isAnimating()) {
            float f = gem.velocityX;
            // Each axis gets velocity += −offset × baseSize × speed / 60 − shortDelay × velocity,
            // which is a pull towards zero offset plus damping. Example with baseSize × speed / 60
            // = 0.5, shortDelay = 0.1, offset 10 and velocity 2: 2 + (−5) − 0.2 = −3.2.
            f += (0.0F - gem.positionX) * GameConstants.baseSize * GameSpeed.getInstance().speed * 1.0F / 60.0F - GameConstants.shortDelay * f;
            float f1 = gem.velocityY;
            f1 += (0.0F - gem.positionY) * GameConstants.baseSize * GameSpeed.getInstance().speed * 1.0F / 60.0F - GameConstants.shortDelay * f1;
            gem.velocityX = f;
            gem.velocityY = f1;
          } 
        } 
      } 
    } 
  }
}
