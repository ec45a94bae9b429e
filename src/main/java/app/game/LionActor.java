/*
 * A multi-tile lion blocker built on a FlaggedNode group: the tile's upperType 39 to 42 sets one
 * of four distinct flag bits, and taps and drawing go through the group's ready node, whose
 * LionFrames holds the stage and drawn region. Each tap lowers that stage, swaps the region, kicks
 * the frames, plays one of four sounds and spawns stage-specific debris plus a pooled hit effect.
 * Reaching stage 0 reports the hit and clears the upper type on the owner and every child's tile.
 * The constructor creates the shared lion PieceHandler on first use, registers it once with
 * Manager and activates it.
 */
package app.game;

import app.effect3.SpriteParticle;
import app.level2.LevelManager;
import app.board.ListenerRegistry;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import app.effect3.ParticleLayer;
import app.screen.GameScreen;
import particles.ParticlePools;
import app.assets.SoundPlayer;

public final class LionActor extends FlaggedNode implements Clickable, LayeredDrawable {
   public LionFrames frames;

   public LionActor() {
   }

   @Override
   public final void drawTop(Batch batch, float delta) {
   }

   @Override
   public final void onClick(int tapX, int tapY) {
      // A tap on any tile of the group acts on its ready node, so the shared stage drops once per
      // tap whichever tile was hit.
      LionActor ready = (LionActor)this.findReadyNode();
      // each tap lowers the stage; stage 0 clears the whole group
      if(ready.frames.stage > 0) {
         --ready.frames.stage;
         switch(ready.frames.stage) {
         case 1:
            // Dropping to 1 draws idleRegion and to 2 walkRegion; other stages keep the current
            // region.
            ready.frames.attackRegion = ready.frames.idleRegion;
            break;
         case 2:
            ready.frames.attackRegion = ready.frames.walkRegion;
         }

         ready.frames.kick(1.0F);
         SoundPlayer.playSound(MathUtils.random(160, 163));
         switch(ready.frames.stage) {
         case 0:
            this.spawnEffects(TextureBank.lionDebrisFinal);
            ListenerRegistry.getListener().onBlockerHit(39, 0, true);

            // Clearing every child's tile as well as the owner removes the whole lion footprint in
            // one tap.
            for(int i = 0; i < this.children.length; ++i) {
               this.children[i].owner.setUpperType(0);
            }

            this.owner.setUpperType(0);
            break;
         case 1:
            this.spawnEffects(TextureBank.lionDebrisStage1);
            break;
         case 2:
            this.spawnEffects(TextureBank.lionDebrisStage2);
         }
      }

   }

   public LionActor(Tile tile) {
      this.owner = tile;
      switch(tile.upperType) {
      case 39:
         this.flags = 1;
         break;
      case 40:
         this.flags = 2;
         break;
      case 41:
         this.flags = 4;
         break;
      case 42:
         this.flags = 8;
         break;
      default:
         break;
      }

      // Only the first lion creates and registers the handler; later ones just reactivate it.
      if(PieceHandler.lionHandler == null) {
         PieceHandler.lionHandler = new PieceHandler(2);
         Manager.getInstance().add3(PieceHandler.lionHandler);
      }

      PieceHandler.lionHandler.setActive(true);
   }

   @Override
   public final void drawBody(Batch batch, float delta) {
      if(this.isReady()) {
         float x = this.owner.getX();
         float y = this.owner.getY();
         // Only the ready node draws, spanning 2 by 2 cells from its tile plus the frames' offset;
         // at stage 0 nothing is drawn.
         if(this.frames.stage > 0) {
            batch.draw(this.frames.attackRegion, x + this.frames.posX, y + this.frames.posY, 0.0F + LevelManager.getCellScale() * 2.0F, 0.0F + LevelManager.getCellScale() * 2.0F);
         }
      }

   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final void update(float delta) {
      if(this.isReady() && this.frames != null) {
         this.frames.update(delta);
      }

   }

   @Override
   public final boolean matches(Entity other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof LionActor)) {
         return false;
      } else {
         LionActor other2 = (LionActor)other;
         // Two lions match when they resolve to the same ready node, so the group behaves as one
         // piece.
         return other2.findReadyNode() != this.findReadyNode()?false:true;
      }
   }

   public final void spawnEffects(Array<? extends TextureRegion> regions) {
      for(int i = 0; i < regions.size; ++i) {
         TextureRegion region = regions.get(i);
         // Debris scatters within 24 px of the ready tile's top-right corner, the middle of the 2
         // by 2 drawing.
         float tx = this.findReadyNode().owner.getRightTile().getX() + MathUtils.random(-24.0F, 24.0F);
         float ty = this.findReadyNode().owner.getAbove().getY() + MathUtils.random(-24.0F, 24.0F);
         SpriteParticle.create(region, tx, ty);
      }

      ParticleLayer layer = new ParticleLayer();
      VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.hitEffects.obtain();
      layer.addEffect(effect);
      // Alignment 1 centres the effect layer on that same corner.
      layer.setPosition(this.findReadyNode().owner.getRight(), this.findReadyNode().owner.getAbove().getY(), 1);
      GameScreen.instance.addToLayer(1, layer);
      // the effect layer is removed and its effect pooled again after two seconds
      layer.addAction(Actions.delay(2.0F, Actions.run(new RemoveEffectTask(layer, effect, 0))));
   }
}
