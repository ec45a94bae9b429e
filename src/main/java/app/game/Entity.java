/*
 * Base for board entities owned by a tile; release returns the instance to the shared Entity pool,
 * which keeps at most 64 free.
 */
package app.game;

import com.badlogic.gdx.utils.Pools;

public abstract class Entity {
   public Tile owner;

   public boolean matches(Entity other) {
      return false;
   }

   public void release() {
      Pools.get(Entity.class, 64).free(this);
   }

   public void update(float delta) {
   }
}
