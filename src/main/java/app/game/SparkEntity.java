/*
 * A tile blocker broken in four clicks. stage starts at 4 and each click lowers it: stages 3, 2
 * and 1 play one of two random ring-break animations on tracks 1 to 3 with sounds 120 to 122, and
 * stage 0 bursts the blocker. Animation events reach the listener, which spawns flying light
 * sprites at the broken rings' bounding-box slots; the burst clears the tile, reports the hit,
 * adds 50 coins and scatters particles.
 */
package app.game;

import app.animation.AssetBundle;
import app.animation.PyramidRingAsset;
import app.animation.StageHolder;
import app.assets.SoundPlayer;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import app.board.ListenerRegistry;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import app.effect3.SpriteParticle;
import app.input.Assets;
import app.level2.LevelManager;
import physics.Physics;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.LightActable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class SparkEntity extends Entity implements Clickable, LayeredDrawable {
   public StageHolder animation;
   public int stage;

   public SparkEntity(Tile owner) {
      this.owner = owner;
      this.stage = 4;
      // Ties the shared rig to the cell size: a cell scale of 55 gives 0.48.
      float scale = LevelManager.getCellScale() * 0.48F / 55.0F;
      AssetBundle bundle = Physics.pyramidAsset;
      // the shared asset is rebuilt only when the cell scale changed
      if(bundle == null || bundle.scale != scale) {
         Physics.pyramidAsset = new PyramidRingAsset(scale);
      }

      this.animation = new StageHolder(Physics.pyramidAsset);
      // Track 0 holds the idle animation; the break animations go on tracks 1 to 3.
      this.animation.createEntry(0, "01_idle_4x4", false);
      // The listener keeps a back reference so animation events can call spawnLight and
      // triggerBurst.
      AnimationListener listener = new AnimationListener(this);
      this.animation.addListener(listener);
   }

   public final void spawnLight(String slotName, String regionName) {
      StageHolder holder = this.animation;
      Slot slot = holder.model.findSlot(slotName);
      BoundingBoxAttachment box = (BoundingBoxAttachment)slot.getAttachment();
      Vector2 offset = new Vector2(0.0F, 0.0F);
      String boneName = slot.getData().getBoneData().getName();

      // Adds the local x and y of the slot's bone and each ancestor, ignoring rotation and scale,
      // to approximate where the box sits.
      for(Bone bone = holder.model.findBone(boneName); bone != null; bone = bone.getParent()) {
         offset.x += bone.getX();
         offset.y += bone.getY();
      }

      float[] vertices = box.getVertices();
      int sign = 1;
      float minX = Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;

      // Vertices alternate x and y, so odd indices are y values; the box's lowest x and y are
      // added to the offset.
      for(int i = 1; i < vertices.length; i += 2) {
         minY = Math.min(vertices[i], minY);
      }

      for(int i = 0; i < vertices.length; i += 2) {
         minX = Math.min(vertices[i], minX);
      }

      offset.x += minX;
      offset.y += minY;
      TextureRegion region = Assets.atlas.findRegion(regionName);
      float width = (float)region.getRegionWidth() * 0.48F;
      float height = (float)region.getRegionHeight() * 0.48F;
      // The spawn point is owner position plus offset plus half the scaled region: a 100 by 60
      // region scales to 48 by 28.8 and shifts by 24 and 14.4.
      float x = this.owner.getX() + offset.x + width / 2.0F;
      float y = height / 2.0F + (this.owner.getY() + offset.y);
      float angle = (float)MathUtils.random(-100, 100);
      // sign is always 1, so direction is randomly 1 or -1 and sets the sign of the 50 to 100
      // value passed to the particle.
      int direction = !MathUtils.randomBoolean() ? -1 : sign;
      LightActable light = SpriteParticle.spawn(region, x, y, angle, 250.0F, MathUtils.random(50, 100) * direction);
      light.setScale(0.48F);
      light.setRotation(0.0F);
   }

   public final void triggerBurst() {
      this.owner.setUpperType(0);
      ListenerRegistry.getListener().onBlockerHit(30, 0, true);
      Physics.addCoins(50);
      Array regions = TextureBank.ringRegions;

      // Two passes spawn two particles per ring region, each 12 to 48 units into the owner tile,
      // e.g. x from 112 to 148 for an owner at x 100.
      for(int pass = 0; pass < 2; ++pass) {
         for(int i = 0; i < regions.size; ++i) {
            TextureRegion region = (TextureRegion)regions.get(i);
            float ownerX = this.owner.getX();
            float x = MathUtils.random(12.0F, 48.0F) + ownerX;
            float ownerY = this.owner.getY();
            SpriteParticle.create(region, x, MathUtils.random(12.0F, 48.0F) + ownerY).setScale(0.48F);
         }
      }

      // The fourth ring box and its back region are used only here; the other three come from
      // animation events.
      this.spawnLight("04_ring_box", "pyramid_ring_back_d");
   }

   @Override
   public final void drawBody(Batch batch, float parentAlpha) {
      // Drawn one unit left of and below the owner's position.
      this.animation.draw(batch, parentAlpha, this.owner.getX() - 1.0F, this.owner.getY() - 1.0F);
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
      // Clicks after stage 0 push stage below zero and match no case, so they do nothing.
      --this.stage;
      switch(this.stage) {
      case 0:
         this.triggerBurst();
         SoundPlayer.playSound(123);
         break;
      case 1:
         // MathUtils.random(0, 1) is inclusive, so either variant can play.
         this.animation.createEntry(3, PyramidRingAsset.ring2x1Anims[MathUtils.random(0, 1)], false);
         SoundPlayer.playSound(122);
         break;
      case 2:
         this.animation.createEntry(2, PyramidRingAsset.ring3x2Anims[MathUtils.random(0, 1)], false);
         SoundPlayer.playSound(121);
         break;
      case 3:
         this.animation.createEntry(1, PyramidRingAsset.ring4x3Anims[MathUtils.random(0, 1)], false);
         SoundPlayer.playSound(120);
      }

   }

   @Override
   public final void release() {
      super.release();
      // Puts the click count back to four for the next use.
      this.stage = 4;
   }

   @Override
   public final void update(float delta) {
      this.animation.update(delta);
   }

   public static final class AnimationListener implements AnimationState.AnimationStateListener {
      public SparkEntity owner;

      public AnimationListener(SparkEntity owner) {
         this.owner = owner;
      }

      @Override
      public final void dispose(AnimationState.TrackEntry entry) {
      }

      @Override
      public final void end(AnimationState.TrackEntry entry) {
      }

      @Override
      public final void complete(AnimationState.TrackEntry entry) {
         // An entry on track 4 also triggers the burst.
         if(entry.getTrackIndex() == 4) {
            this.owner.triggerBurst();
         }

      }

      @Override
      public final void event(AnimationState.TrackEntry entry, Event event) {
         String name = event.getData().getName();
         switch(name) {
         case "event_break_ring_01":
            this.owner.spawnLight("01_ring_box", "pyramid_ring_back_a");
            break;
         case "event_break_ring_02":
            this.owner.spawnLight("02_ring_box", "pyramid_ring_back_b");
            break;
         case "event_break_ring_03":
            this.owner.spawnLight("03_ring_box", "pyramid_ring_back_c");
            break;
         default:
            break;
         }

      }

      @Override
      public final void interrupt(AnimationState.TrackEntry entry) {
      }

      @Override
      public final void start(AnimationState.TrackEntry entry) {
      }
   }
}
