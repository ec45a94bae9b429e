/*
 * A one-tap blocker drawn on layer 1. drawBody paints joints toward header tiles on the right and
 * above, a corner piece when the right, above and above-right tiles are all headers, then its own
 * sprite at cell size; drawTop draws nothing. A tap clears the tile's upper type, reports the hit,
 * adds 50 points, plays one of two sounds at random and spawns five rounds of debris.
 */
package app.game;

import app.effect3.SpriteParticle;
import app.level2.LevelManager;
import app.board.ListenerRegistry;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import app.assets.SoundPlayer;
import app.stage.textures.StageTextures;
import physics.Physics;

public final class HeaderLabel extends Entity implements Clickable, LayeredDrawable {
   public TextureRegion sprite;

   @Override
   public final void drawTop(Batch batch, float delta) {
   }

   @Override
   public final void onClick(int tapX, int tapY) {
      this.owner.setUpperType(0);
      ListenerRegistry.getListener().onBlockerHit(47, 0, true);
      Physics.addScore(50);
      SoundPlayer.playSound(MathUtils.randomBoolean() ? 199 : 200);
      Array<TextureRegion> regions = StageTextures.headerDebris;

      for(int round = 0; round < 5; ++round) {
         for(int i = 0; i < regions.size; ++i) {
            TextureRegion region = regions.get(i);
            float tx = this.owner.getX() + MathUtils.random(12.0F, 48.0F);
            float ty = this.owner.getY() + MathUtils.random(12.0F, 48.0F);
            SpriteParticle.create(region, tx, ty);
         }
      }

   }

   public HeaderLabel(Tile tile) {
      this.owner = tile;
      this.sprite = TextureBank.headerSprite;
   }

   @Override
   public final void drawBody(Batch batch, float delta) {
      // A neighbour counts as a header when its upperType is 47, the same code this piece reports
      // on a tap.
      boolean hasaboveheader = this.owner.getAbove() != null && this.owner.getAbove().upperType == 47;
      boolean hasrightheader = this.owner.getRightTile() != null && this.owner.getRightTile().upperType == 47;
      // joints towards neighbouring header tiles
      if(hasrightheader) {
         TextureRegion hr = TextureBank.headerJoint;
         // Joint centred horizontally on the shared right edge, 2 px below the tile bottom.
         batch.draw(hr, this.owner.getRight() - hr.getRegionWidth() / 2.0F, this.owner.getY() - 2.0F);
      }

      if(hasaboveheader) {
         TextureRegion pa = TextureBank.headerJoint;
         float hx = this.owner.getX() - 1.0F;
         float hy = this.owner.getTop() + pa.getRegionWidth() / 2.0F;
         // Rotating 270 degrees about the bottom-left corner swings the region's width downward,
         // so starting half a width above the top edge centres the joint on that edge.
         batch.draw(pa, hx, hy, 0.0F, 0.0F, pa.getRegionWidth(), pa.getRegionHeight(), 1.0F, 1.0F, 270.0F);
      }

      // corner piece where right, above and above-right are all headers
      if(hasaboveheader && hasrightheader) {
         Tile hr = this.owner.getRightTile().getAbove();
         if(hr != null && hr.upperType == 47) {
            TextureRegion pa = TextureBank.headerCorner;
            // Corner centred on the tile's top-right corner, where the four header tiles meet.
            batch.draw(pa, this.owner.getRight() - pa.getRegionWidth() / 2.0F, this.owner.getTop() - pa.getRegionHeight() / 2.0F);
         }
      }

      // Drawn after the joints, so the sprite covers their inner halves.
      batch.draw(this.sprite, this.owner.getX() - 0.0F, this.owner.getY() - 0.0F, 0.0F + LevelManager.getCellScale(), 0.0F + LevelManager.getCellScale());
   }

   @Override
   public final int getLayer() {
      return 1;
   }
}
