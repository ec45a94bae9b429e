/*
 * Runs a tap-operated cauldron on a board tile through two Spine-driven StageHolders: cauldron,
 * drawn in the top pass, and clearEffect, drawn in the body pass. Taps lower stage from 3 toward
 * 0, and each step starts an "out" animation; at zero the actor is queued in the shared static
 * pool. CauldronListener reacts to finished non-zero tracks by settling idle loops. When
 * "03_cauldron_out" finishes, it launches projectile groups for the filled slots plus a particle
 * burst. Once the static finishing flag is set, update waits for track 3 to finish and then plays
 * the close animation, which also blocks further taps.
 */
package app.game;

import app.animation.EffectAsset;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import actors.GameBoard;
import app.animation.AssetBundle;
import app.animation.StageHolder;
import physics.Physics;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import app.effects.EffectActions;
import app.effect3.ParticleLayer;
import gem.Gem;
import app.level2.LevelManager;
import particles.ParticlePools;
import app.pool.NodeList;
import app.pool.PoolableNode;
import app.screen.GameScreen;
import app.assets.SoundPlayer;

import java.util.TreeMap;

public final class CauldronActor extends Entity implements Clickable, LayeredDrawable {
   public StageHolder clearEffect;
   public StageHolder cauldron;
   /**
    * Counts down from 3 as the player taps; release puts it back to 3, and listener callbacks
    * compare against it before starting idle loops.
    */
   public int stage;
   /**
    * Static, so one flag covers every cauldron; each constructor call resets it to false for all
    * of them.
    */
   public static boolean finishing;
   public boolean closing;
   /**
    * Shared by all cauldrons and created lazily by the first constructor; onClick adds a PoolItem
    * here when a cauldron's stage reaches 0.
    */
   public static EvraRix pool;
   /**
    * One per bone named in EffectActions.acornFrames; the listener reads each slot's actor, done
    * and index when launching projectiles.
    */
   public EffectActions.EffectState[] slots;
   /**
    * Cleared once the "03_cauldron_out" completion has launched its projectiles.
    */
   public boolean busy;

   public CauldronActor(Tile owner) {
      if (pool == null) {
         pool = new EvraRix();
      }

      this.owner = owner;
      // Scales the skeleton with the cell size; a cell scale of 55 gives 0.48.
      float scale = LevelManager.getCellScale() * 0.48F / 55.0F;
      // The asset is cached in Physics and shared by every cauldron; it is rebuilt only when the
      // cell scale differs from the cached one.
      if (Physics.cauldronAsset == null || Physics.cauldronAsset.scale != scale) {
         Physics.cauldronAsset = new EffectAsset(scale, 2);
      }

      this.cauldron = new StageHolder(Physics.cauldronAsset);
      this.clearEffect = new StageHolder(Physics.cauldronAsset);
      // Both first entries go on track 0, whose completions the listener ignores, so neither
      // triggers any follow-up.
      this.cauldron.createEntry(0, "01_cauldron_idle", false);
      this.clearEffect.createEntry(0, "00_clear_all", false);
      // Only the cauldron holder reports completions; clearEffect tracks are cleared from this
      // listener by animation name.
      CauldronActor.CauldronListener listener = new CauldronActor.CauldronListener(this);
      this.cauldron.addListener(listener);
      this.stage = 3;
      finishing = false;
      this.closing = false;
      // Every element is filled here, so the listener can read slots[i].actor without checking the
      // element for null.
      this.slots = new EffectActions.EffectState[3];

      for(int index = 0; index < this.slots.length; ++index) {
         this.slots[index] = new EffectActions.EffectState();
      }

      this.busy = false;
   }

   @Override
   public final int getLayer() {
      // Cauldrons draw in layer 1; WheelSpinner uses layer 0.
      return 1;
   }

   @Override
   public final void drawBody(Batch batch, float alpha) {
      // Both holders are anchored at the owner tile's position, clearEffect in the body pass and
      // cauldron above it in the top pass.
      this.clearEffect.draw(batch, alpha, this.owner.getX(), this.owner.getY());
   }

   @Override
   public final void drawTop(Batch batch, float alpha) {
      this.cauldron.draw(batch, alpha, this.owner.getX(), this.owner.getY());
   }

   @Override
   public final void onClick(int x, int y) {
      // Taps are ignored once closing is set or the static finishing flag is on.
      if (!this.closing) {
         if (!finishing) {
            --this.stage;
            // Clearing track 0 drops the current idle loop so the out animation on a higher track
            // shows alone; that animation's completion later starts the next idle.
            this.cauldron.controller.clearTrack(0);
            int current = this.stage;
            // Example: the first tap takes stage 3 to 2 and plays "01_cauldron_out" on track 1;
            // the second gives 1 and "02_cauldron_out" on track 2; the third gives 0 and queues
            // this cauldron in the pool. Further taps only clear track 0 and keep lowering stage.
            if (current != 0) {
               if (current != 1) {
                  if (current == 2) {
                     this.cauldron.createEntry(1, "01_cauldron_out", false);
                     SoundPlayer.playSound(172);
                  }
               } else {
                  this.cauldron.createEntry(2, "02_cauldron_out", false);
                  SoundPlayer.playSound(173);
               }
            } else {
               EvraRix activePool = pool;
               // Obtained from libGDX Pools, so when freed it is reset, which clears its owner
               // reference.
               EvraRix.PoolItem item = Pools.obtain(EvraRix.PoolItem.class);
               item.owner = this;
               activePool.items.add(item);
            }

         }
      }
   }

   @Override
   public final void release() {
      super.release();
      // Restoring 3 lets the listener's stage-3 check restart the first idle loop.
      this.stage = 3;
   }

   @Override
   public final void update(float delta) {
      // Both holders advance before the closing check, so track 3's state is current when it is
      // read.
      this.cauldron.update(delta);
      this.clearEffect.update(delta);
      if (finishing) {
         if (!this.closing) {
            Array<AnimationState.TrackEntry> tracks = this.cauldron.controller.getTracks();
            AnimationState.TrackEntry track;
            // index 3 can be read only when the tracks array holds more than three entries; a
            // shorter array means track 3 was never set.
            if (3 >= tracks.size) {
               track = null;
            } else {
               track = tracks.get(3);
            }

            // Closes once, when track 3 is absent or its animation has run to its end. Setting closing blocks
            // taps and stops this check from running again.
            if (track == null || track.isComplete()) {
               this.closing = true;
               this.cauldron.createEntry(4, "04_cauldron_close", false);
            }
         }
      }

   }

   public static final class CauldronListener implements AnimationState.AnimationStateListener {
      /**
       * The cauldron whose holders these callbacks change.
       */
      public CauldronActor owner2;

      public CauldronListener(CauldronActor owner2) {
         this.owner2 = owner2;
      }

      @Override
      public final void complete(AnimationState.TrackEntry entry) {
         // Track 0 only carries idle loops, so its completions are skipped.
         if (entry.getTrackIndex() != 0) {
            String name = entry.getAnimation().getName();
            switch(name) {
            case "00_clear_acorn":
               // The acorn clear ran on the cauldron's track 3; clearing it lets update treat
               // track 3 as absent when finishing.
               this.owner2.cauldron.controller.clearTrack(3);
               break;
            case "03_acorn_out":
               this.owner2.clearEffect.controller.clearTrack(3);
               break;
            case "03_cauldron_out": {
               // Queues the acorn clear on track 3, which update watches before closing; the first
               // idle loop restarts only if stage is 3 again.
               this.owner2.cauldron.createEntry(3, "00_clear_acorn", false);
               CauldronActor actor = this.owner2;
               if (actor.stage == 3) {
                  actor.cauldron.createEntry(0, "01_cauldron_idle", true);
               }

               CauldronActor current = this.owner2;
               Tile tile = current.owner;
               EffectActions.EffectState[] slots = current.slots;
               // Bones of the tile handler's cauldron give the launch points.
               StageHolder tileCauldron = ((CauldronActor)tile.handler).cauldron;
               EffectActions.EffectGroup[] groups = new EffectActions.EffectGroup[3];
               // top starts at the tile's own Y, so it never ends below it.
               float top = tile.getY();

               // highest point among the collected items
               for(int index = 0; index < 3; ++index) {
                  // A slot holds either a Tile, whose gem is used, or a Gem itself; the Y of both
                  // the gem and the slot actor feeds the maximum. Example: a tile at 100 with gems
                  // at 140 and 260 gives top 260.
                  EffectActions.EffectState state = slots[index];
                  if (state != null && state.actor != null) {
                     Actor gemActor;
                     if (state.actor.getClass() == Tile.class) {
                        gemActor = ((Tile)slots[index].actor).gem;
                     } else {
                        gemActor = (Gem)slots[index].actor;
                     }

                     if (gemActor != null) {
                        top = Math.max(top, Math.max(gemActor.getY(), slots[index].actor.getY()));
                     }
                  }
               }

               // One EffectGroup with one ProjectileAction per occupied slot; empty slots leave a
               // null in groups.
               for(int index = 0; index < 3; ++index) {
                  Actor slotActor = slots[index].actor;
                  if (slotActor != null) {
                     Tile source;
                     if (slotActor.getClass() == Tile.class) {
                        source = (Tile)slots[index].actor;
                     } else {
                        source = ((Gem)slots[index].actor).cell;
                     }

                     // Example with the cauldron in column 3: a source in column 5 gives rightward
                     // true, and a source in column 2 gives false. A cauldron in column 0 always
                     // goes rightward.
                     boolean rightward = !(source.column <= tile.column && tile.column != 0);
                     // The horizontal reach is clamped to two cell-scale units on the chosen side.
                     // With cell scale 55, a source 200 to the right adds 110, and a source 30 to
                     // the left adds -30.
                     float targetX = androidx.appcompat.graphics.drawable.d.b(2.0F, tile.getX()) + (rightward
                           ? Math.min(LevelManager.getCellScale() * 2.0F, source.getX() - tile.getX())
                           : Math.max(LevelManager.getCellScale() * -2.0F, source.getX() - tile.getX()));
                     // Projectiles aim two and a half cells above the highest collected item; cell
                     // scale 55 and top 300 give 437.5.
                     float targetY = LevelManager.getCellScale() * 2.5F + top;
                     Bone bone = tileCauldron.findBySlotName(EffectActions.acornFrames[index]);
                     groups[index] = new EffectActions.EffectGroup();
                     // Each group starts at its slot's bone, offset from the tile's origin.
                     groups[index].setPosition(tile.getX() + bone.getX(), tile.getY() + bone.getY(), 1);
                     Actor group = groups[index];
                     EffectActions.EffectState state = slots[index];
                     EffectActions.ProjectileAction action = Actions.action(EffectActions.ProjectileAction.class);
                     action.targetTile = tile;
                     // soundId takes the board's pending count at launch time.
                     action.soundId = GameBoard.getInstance().getPendingCount();
                     action.sourceTile = source;
                     action.anchor = state.actor;
                     action.offsetX = targetX;
                     action.offsetY = targetY;
                     // Only slots marked done ask the action to clear their tile and pass along
                     // their slot index.
                     if (state.done) {
                        action.clearTile = true;
                        action.slot = state.index;
                     }

                     group.addAction(action);
                  }
               }

               // If slot 0 is empty, no group, burst or sound 110 is added at all; otherwise
               // groups go in reverse order, 2 then 1 then 0.
               if (groups[0] != null) {
                  EffectActions.EffectGroup group = groups[2];
                  if (group != null) {
                     GameScreen.instance.addToLayer(0, group);
                  }

                  group = groups[1];
                  if (group != null) {
                     GameScreen.instance.addToLayer(0, group);
                  }

                  group = groups[0];
                  if (group != null) {
                     GameScreen.instance.addToLayer(0, group);
                  }

                  ParticleLayer layer = new ParticleLayer();
                  VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.effectPool14.obtain();
                  layer.addEffect(effect);
                  GameScreen.instance.addToLayer(1, layer);
                  // RemoveEffectTask runs after 2 seconds to take the layer and its pooled effect
                  // away.
                  layer.addAction(Actions.delay(2.0F, Actions.run(new RemoveEffectTask(layer, effect, 1))));
                  layer.setX(tile.getX(1), 1);
                  layer.setY(tile.getY(4), 2);
                  GameScreen.instance.addToLayer(1, layer);
                  SoundPlayer.playSound(110);
               }

               // This sound and resetting busy happen even when no slot was filled.
               SoundPlayer.playSound(169);
               current.busy = false;
               break;
            }
            case "02_cauldron_out": {
               // Out animations end by clearing their own track. An idle loop follows only if no
               // further tap changed stage meanwhile; for example, stage still at 1 starts
               // "03_cauldron_idle".
               this.owner2.cauldron.controller.clearTrack(2);
               CauldronActor actor = this.owner2;
               if (actor.stage == 1) {
                  actor.cauldron.createEntry(0, "03_cauldron_idle", true);
               }
               break;
            }
            case "01_cauldron_out": {
               this.owner2.cauldron.controller.clearTrack(1);
               CauldronActor actor = this.owner2;
               if (actor.stage == 2) {
                  actor.cauldron.createEntry(0, "02_cauldron_idle", true);
               }
               break;
            }
            case "04_cauldron_close":
               // The close ends in a single non-looping idle on track 0, which this listener then
               // ignores.
               this.owner2.cauldron.createEntry(0, "04_cauldron_idle", false);
               break;
            default:
               break;
            }
         }

      }

      /**
       * The other lifecycle callbacks do nothing.
       */
      @Override
      public final void start(AnimationState.TrackEntry entry) {
      }

      @Override
      public final void interrupt(AnimationState.TrackEntry entry) {
      }

      @Override
      public final void end(AnimationState.TrackEntry entry) {
      }

      @Override
      public final void event(AnimationState.TrackEntry entry, Event event) {
      }

      @Override
      public final void dispose(AnimationState.TrackEntry entry) {
      }
   }

   /**
    * Shared queue of cauldrons whose stage reached 0, plus a store of actors keyed by depth.
    */
   public static final class EvraRix {
      public NodeList<EvraRix.PoolItem> items;
      public TreeMap<Integer, Array<Actor>> actorsByDepth;
      public int size;

      public EvraRix() {
         this.items = new NodeList<>();
         this.size = 0;
         this.actorsByDepth = new TreeMap<>();
      }

      public final Actor popActor() {
         while(this.actorsByDepth.size() > 0) {
            // Takes from the highest key first and removes emptied lists so the loop ends.
            // Example: keys 1 and 4 with [a, b] under 4 return b, then a, then move to key 1.
            // Returns null only when no list holds an actor.
            Array<Actor> actors = this.actorsByDepth.lastEntry().getValue();
            if (actors.size > 0) {
               return actors.pop();
            }

            this.actorsByDepth.pollLastEntry();
         }

         return null;
      }

      public static final class PoolItem extends PoolableNode {
         public CauldronActor owner;

         @Override
         public final void reset() {
            super.reset();
            // Drops the cauldron reference so a freed item holds no actor while pooled.
            this.owner = null;
         }
      }
   }
}
