/*
 * Keeps a linked list of poolable items. ActorItem wraps a Gem and, on reset, restores that gem to
 * the cell size before releasing it.
 */
package app.match3;

import app.level2.LevelManager;

import com.badlogic.gdx.utils.Pool;

import gem.Gem;

import java.util.LinkedList;

public final class EvraRix {
  public LinkedList<PoolItem> items = new LinkedList<PoolItem>();
  
  public interface PoolItem extends Pool.Poolable {}
  
  public static final class ActorItem implements PoolItem {
    public Gem tile;
    
    @Override
    public final void reset() {
      if (this.tile != null) {
        this.tile.setWidth(LevelManager.getCellScale());
        this.tile.setHeight(LevelManager.getCellScale());
      } 
      // Clearing the reference means a reused item never still points at its previous gem.
      this.tile = null;
    }
  }
}
