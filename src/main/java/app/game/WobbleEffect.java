/*
 * Tile entity whose click, when spriteCache has key 16 and itemCache holds a positive count for
 * it, plays sound 82 and a hit effect and starts a 0.3 s wobble. update turns the timer into
 * offsets that narrow the sprite by up to 12 and lift it by up to 12.
 */
package app.game;

import app.actions.HitEffects;
import app.assets.SoundPlayer;
import app.level2.LevelManager;
import app.progress.LevelStats;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Map;

public final class WobbleEffect extends Entity implements Clickable, LayeredDrawable {
   public float offsetX;
   public float offsetY;
   public float timer;

   public WobbleEffect(Tile owner) {
      this.timer = 0.3F;
      this.owner = owner;
   }

   @Override
   public final void drawBody(Batch batch, float parentAlpha) {
      TextureAtlas.AtlasRegion region = TextureBank.wobbleRegion;
      // Shifting x by half the negative width change keeps the narrowed sprite centered on the
      // cell.
      float x = this.owner.getX() + 0.0F - this.offsetX / 2.0F;
      float y = this.owner.getY();
      float drawY = this.offsetY + y;
      float cellScale = LevelManager.getCellScale();
      batch.draw(region, x, drawY, this.offsetX + cellScale, LevelManager.getCellScale() + 0.0F);
   }

   @Override
   public final void drawTop(Batch batch, float parentAlpha) {
   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final void onClick(int tileX, int tileY) {
      Map cache = LevelStats.spriteCache;
      Integer key = 16;
      if(cache.containsKey(key) && ((Integer)LevelStats.itemCache.get(key)).intValue() > 0) {
         // A click mid-wobble doesn't restart the timer, though sound and effect still play.
         if(this.timer >= 0.3F) {
            this.timer = 0.0F;
         }

         SoundPlayer.playSound(82);
         HitEffects.playEffect(this.owner);
      }

   }

   @Override
   public final void release() {
      this.timer = 0.3F;
      this.offsetY = 0.0F;
      this.offsetX = 0.0F;
      super.release();
   }

   @Override
   public final void update(float delta) {
      if(this.timer < 0.3F) {
         // Half a sine period: wave is 0 at the start, 1 at timer 0.15 (offsets 12 and -12), and
         // back to 0 at 0.3.
         float wave = (float)Math.sin((double)(this.timer / 0.3F) * 3.141592653589793D);
         this.offsetY = 12.0F * wave;
         this.offsetX = wave * -12.0F;
      } else {
         this.timer = 0.3F;
         this.offsetY = 0.0F;
         this.offsetX = 0.0F;
      }

      // The timer advances after the offsets are computed, so the first frame after a click draws
      // at wave 0.
      this.timer += delta;
   }
}
