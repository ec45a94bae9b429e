/*
 * A two-tap board piece drawn in two layers over its tile. drawTop paints a fixed base frame and,
 * on its first call with a gem present, shrinks the tile's gem actor and centres it on the tile.
 * drawBody paints the first frame of a flash animation, then plays it through once the piece is
 * tapped. The first tap (phase 0 to 1) starts the flash and queues a hop-and-wobble action on the
 * gem; any later tap cancels that action if it is still running, clears the tile's upper type,
 * reports the hit, adds 50 points, pops the gem to full size and spawns debris. release sets
 * phase, spawned and sequence back to their starting values.
 */
package app.game;

import app.effect3.SpriteParticle;
import app.level2.LevelManager;
import app.board.ListenerRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import app.assets.SoundPlayer;
import physics.Physics;

public final class BounceActor extends Entity implements Clickable, LayeredDrawable {
   /**
    * 0 until the first tap and 1 afterwards; drawBody and onClick both branch on it.
    */
   public int phase = 0;
   public TextureAtlas.AtlasRegion frame;
   public Animation animation;
   public float elapsed;
   /**
    * Makes the gem placement in drawTop run once; release clears it so placement happens again.
    */
   public boolean spawned;
   /**
    * Kept so a later tap can find and remove this exact action from the gem if it has not
    * finished.
    */
   public SequenceAction sequence;

   @Override
   public final void drawTop(Batch batch, float delta) {
      batch.draw(this.frame, this.owner.getX(), this.owner.getY(), LevelManager.getCellScale(), LevelManager.getCellScale());
      Actor gem = this.owner.gem;
      // place the gem once, shrunk and centred on the tile
      if(gem != null && !this.spawned) {
         this.spawned = true;
         // Origin 1 (centre alignment) makes the 0.65 scale shrink the gem around its middle; setX
         // with alignment 1 puts that middle on the tile's centre x, and y sits 4 px below the
         // tile bottom, the rest height the hop in onClick returns to.
         gem.setOrigin(1);
         this.owner.gem.setScale(0.65F);
         this.owner.gem.setX(this.owner.getX(1), 1);
         this.owner.gem.setY(this.owner.getY() + -4.0F);
      }

   }

   @Override
   public final void drawBody(Batch batch, float delta) {
      TextureRegion region = (TextureRegion)this.animation.getKeyFrames()[0];
      // Size is the region's pixels, less a small trim, scaled against a 55 px reference; e.g.
      // cell scale 60 and region width 58 give 60 * 55 / 55 = 60.
      float w = LevelManager.getCellScale() * (region.getRegionWidth() - 3) / 55.0F;
      float h = LevelManager.getCellScale() * (region.getRegionHeight() - 5) / 55.0F;
      switch(this.phase) {
      case 0:
         batch.draw(region, this.owner.getX() + -0.5F, this.owner.getY() + -0.5F, w, h);
         break;
      case 1:
         // Once elapsed passes the animation length nothing more is drawn here, so the flash
         // vanishes after one play.
         if(this.elapsed < this.animation.getAnimationDuration()) {
            TextureRegion keyFrame = (TextureRegion)this.animation.getKeyFrame(this.elapsed);
            batch.draw(keyFrame, this.owner.getX() + -0.5F, this.owner.getY() + -0.5F, w, h);
         }

         // Advances from the global frame time rather than the delta argument, and keeps counting
         // after the animation ends.
         this.elapsed = this.elapsed + Gdx.graphics.getDeltaTime();
      }

   }

   @Override
   public final void onClick(int tapX, int tapY) {
      // first tap makes the gem hop, the next one clears the piece
      if(this.phase == 0) {
         this.phase = 1;
         Actor gem = this.owner.gem;
         if(gem != null) {
            // Tilt of 12 degrees in a random direction.
            float angle = 12.0F * (MathUtils.randomBoolean() ? 1 : -1);
            float liftPx = 5.0F + MathUtils.random() * 2.0F;
            float duration = 0.4F + MathUtils.random() * 0.1F;
            SoundPlayer.playSound(89);
            // Three shrinking hops after a short delay: full lift over duration/2 while tilting to
            // angle, half lift over duration/4 tilting to -angle/2, then 2 px over duration/4 back
            // to 0 degrees; the three steps add up to duration. E.g. duration 0.4 and liftPx 6
            // rise 6 px in 0.1 s and fall in 0.1 s, then 3 px up and down in 0.05 s each.
            SequenceAction sequence = Actions.sequence(Actions.delay(0.05F + MathUtils.random() * 0.02F), Actions.parallel(Actions.sequence(Actions.moveTo(this.owner.getX(), this.owner.getY() + -4.0F + liftPx, duration / 4.0F, Interpolation.circleOut), Actions.moveTo(this.owner.getX(), this.owner.getY() + -4.0F, duration / 4.0F, Interpolation.circleIn)), Actions.rotateTo(angle, duration / 2.0F, Interpolation.linear)), Actions.parallel(Actions.sequence(Actions.moveTo(this.owner.getX(), this.owner.getY() + -4.0F + liftPx / 2.0F, duration / 8.0F, Interpolation.circleOut), Actions.moveTo(this.owner.getX(), this.owner.getY() + -4.0F, duration / 8.0F, Interpolation.circleIn)), Actions.rotateTo(-angle / 2.0F, duration / 4.0F, Interpolation.circleOut)), Actions.parallel(Actions.sequence(Actions.moveTo(this.owner.getX(), this.owner.getY() + -4.0F + 2.0F, duration / 8.0F, Interpolation.circleOut), Actions.moveTo(this.owner.getX(), this.owner.getY() + -4.0F, duration / 8.0F, Interpolation.circleIn)), Actions.rotateTo(0.0F, duration / 4.0F, Interpolation.circleOut)));
            this.sequence = sequence;
            gem.addAction(this.sequence);
         }
      } else {
         Actor gem = this.owner.gem;
         // Identity comparison (true) so only this piece's own sequence is removed.
         if(gem != null && gem.getActions().contains(this.sequence, true)) {
            this.owner.gem.removeAction(this.sequence);
         }

         this.sequence = null;
         SoundPlayer.playSound(76);
         this.owner.setUpperType(0);
         ListenerRegistry.getListener().onBlockerHit(28, 0, true);
         Physics.addScore(50);
         gem = this.owner.gem;
         if(gem != null) {
            gem.setOrigin(1);
            // Drops the 4 px offset so the gem rests on the tile's bottom edge.
            this.owner.gem.setY(this.owner.getY());
            // Pops from the 0.65 scale up to 1.2 with a 10 degree tilt, then settles through 0.95
            // to 1.0 while rotating back by 10 degrees.
            gem.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.2F, 1.2F, 0.15F, Interpolation.linear), Actions.rotateTo(10.0F, 0.15F, Interpolation.fade)), Actions.parallel(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F, Interpolation.linear), Actions.scaleTo(1.0F, 1.0F, 0.05F, Interpolation.linear)), Actions.rotateBy(-10.0F, 0.15F, Interpolation.fade))));
         }

         Array<TextureRegion> regions = TextureBank.bounceDebris;

         // Two rounds, so each debris region is spawned twice at random points 12 to 48 px inside
         // the tile from its bottom-left corner.
         for(int round = 0; round < 2; ++round) {
            for(int i = 0; i < regions.size; ++i) {
               TextureRegion region = regions.get(i);
               float tx = this.owner.getX() + MathUtils.random(12.0F, 48.0F);
               float ty = this.owner.getY() + MathUtils.random(12.0F, 48.0F);
               SpriteParticle.create(region, tx, ty);
            }
         }
      }

   }

   public BounceActor(Tile tile) {
      this.owner = tile;
      this.frame = TextureBank.bounceBase;
      this.animation = TextureBank.flashAnimation;
      this.elapsed = 0.0F;
   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final void release() {
      super.release();
      this.phase = 0;
      this.spawned = false;
      this.sequence = null;
   }
}
