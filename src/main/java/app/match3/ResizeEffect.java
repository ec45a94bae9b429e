/*
 * Springs a gem's width and height towards the cell size on each call while enabled, using per-gem
 * size velocities.
 */
package app.match3;

import app.game.Tile;

import app.level2.LevelManager;

import gem.Gem;

public final class ResizeEffect {
  public float amount = 0.0F;
  
  public boolean enabled = false;
  
  /** Springs the gem's size back towards the cell size. */
  public final void applyResize(Tile paramTile) {
    if (this.enabled) {
      Gem gem = paramTile.gem;
      if (gem != null) {
        float f1 = (LevelManager.getCellScale() - gem.getWidth()) * 0.07F;
        float f3 = gem.widthVelocity;
        f3 *= 0.55F;
        float f2 = (LevelManager.getCellScale() - gem.getHeight()) * 0.07F;
        float f4 = gem.heightVelocity;
        f1 -= f3;
        f2 -= f4 * 0.55F;
        // The size first advances by the old velocity, and only then does the velocity gain 0.07 ×
        // (cellSize − size) − 0.55 × velocity. Example: cell 55, width 45 and velocity 0 leave the
        // width at 45 on this call and set the velocity to 0.7, so the next call makes the width
        // 45.7.
        gem.setWidth(gem.getWidth() + gem.widthVelocity);
        gem.setHeight(gem.getHeight() + gem.heightVelocity);
        gem.widthVelocity += f1;
        gem.heightVelocity += f2;
      } 
    } 
  }
}
