/*
 * Feeds gems from its owner tile into the tile below. tick picks a weighted spawn rule when the
 * way is clear, queues its points in pending, and drops one queued gem per tick through dropItem.
 * When ready is false and nothing is queued, it drops a Fall gem instead. Each drop raises charge,
 * which update turns into back-to-back "spin" animations, and the listener clears spinning when a
 * spin ends. release resets rules, counts, flags and tracks.
 */
package app.game;

import app.animation.EffectAsset;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import actors.GameBoard;
import app.animation.AssetBundle;
import app.animation.StageHolder;
import physics.Physics;
import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import fall.Fall;
import fall.GemBoard;
import gem.Gem;
import app.level2.LevelManager;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.board2.LevelGrid;
import app.board2.Point;
import rules.UnitRules;

import java.util.ArrayList;
import java.util.HashMap;

public final class WheelSpinner extends Entity implements LayeredDrawable, Tickable {
   public StageHolder animator;
   /**
    * When false and nothing is queued, tick fills the tile below with Fall gems; release sets it
    * to false.
    */
   public boolean ready = true;
   public boolean visible;
   /**
    * Tried in order; each rule's stageIndex is its chance in percent, and its points are the gems
    * it queues.
    */
   public ArrayList<LevelGrid> rules = new ArrayList<LevelGrid>();
   /**
    * Remaining uses per rule; a rule with no entry has no limit, and a count of 0 or less blocks
    * it.
    */
   public HashMap useCounts = new HashMap();
   /**
    * Taken from the front; col is the gem type and row its color.
    */
   public ArrayList<Point> pending = new ArrayList<Point>();
   /**
    * Remaining-move count when tick last tried the rules; isEligible compares against it to bar
    * some rules within the same move.
    */
   public int lastId = 1;
   public int charge;
   public boolean spinning = false;
   /**
    * Holds a getPendingCount value until the gem below settles, then pays it out through
    * addBonusTurns; 0 means nothing is held.
    */
   public int pendingSound = 0;

   public WheelSpinner() {
      float scale = LevelManager.getCellScale() * 0.5F / 55.0F;
      // Shared asset in Physics, rebuilt only when the scale changes; a cell scale of 55 gives
      // 0.5.
      if (Physics.wheelAsset == null || Physics.wheelAsset.scale != scale) {
         Physics.wheelAsset = new EffectAsset(scale, 1);
      }

      this.animator = new StageHolder(Physics.wheelAsset);
      this.animator.addListener(new AnimationState.AnimationStateListener() {
         @Override
         public final void complete(AnimationState.TrackEntry entry) {
            if (entry.getAnimation().getName().equals("spin")) {
               WheelSpinner.this.spinning = false;
            }

         }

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
      });
      this.spinning = false;
      this.charge = 0;
   }

   public final void dropItem(Gem gem) {
      gem.setX(this.owner.getX());
      gem.setY(this.owner.getY());
      gem.active2 = false;
      gem.minDistance = this.owner.getY();
      GameBoard.getInstance().gemSlotGrid.place(gem);
      GemBoard fallBoard = GameBoard.getInstance().gemSpawner;
      Tile tile = this.owner;
      int column = tile.column;
      int row = tile.row - 1;
      fallBoard.moveItem(column, row, column, row);
      Tile below = this.owner.getBelow();
      Gem belowGem = GameBoard.getInstance().gemSlotGrid.tileAt(below.column, below.row);
      // A new gem dropping onto a gem with flag 4 copies that gem's falling speed, but only when
      // the spawner is exactly a GemBoard and has an item below.
      if (belowGem != null && belowGem.hasFlags(4)) {
         GemBoard board = GameBoard.getInstance().gemSpawner;
         if (board.getClass() == GemBoard.class) {
            GemBoard.FallingGemItem belowItem = board.getItem(belowGem.getCellY(), belowGem.getCellX());
            if (belowItem != null) {
               board.getItem(gem.getCellY(), gem.getCellX()).speed = belowItem.speed;
            }
         }
      }

      // Example: charge 2 becomes 3, and a fourth drop before any spin keeps it at 3.
      this.charge = Math.min(this.charge + 1, 3);
   }

   public final boolean isEligible(LevelGrid rule) {
      boolean blocked = false;

      // Any cell reporting isUnsatisfied(true), or any pending cell reporting
      // isUnsatisfied(false), blocks the rule.
      for(int index = 0; index < rule.cells.size(); ++index) {
         if (rule.cells.get(index).isUnsatisfied(true)) {
            blocked = true;
            break;
         }
      }

      if (!blocked) {
         for(int index = 0; index < rule.pendingCells.size(); ++index) {
            if (rule.pendingCells.get(index).isUnsatisfied(false)) {
               blocked = true;
               break;
            }
         }
      }

      boolean eligible = !blocked;
      // A dirty rule needs LevelStats.paused and a move count that differs from lastId; tick
      // clears paused after picking it, so it cannot fire again until paused is set once more.
      if (rule.dirty && (!LevelStats.paused || LevelStats.getRemainingMoves() == this.lastId)) {
         eligible = false;
      }

      // Visible rules are barred in the same move as the last pick attempt.
      if (rule.visible && LevelStats.getRemainingMoves() == this.lastId) {
         eligible = false;
      }

      if (this.useCounts.containsKey(rule) && (Integer)this.useCounts.get(rule) <= 0) {
         eligible = false;
      }

      int state = GameScreen.instance.state;
      // Screen states 7, 8 and 9 veto every rule, whatever the checks above found.
      if (state == 7 || state == 8 || state == 9) {
         return false;
      }

      return eligible;
   }

   public static String iconFor(Point point) {
      // Maps a gem type to its icon name; types not listed, such as 6 or 12, give "empty".
      switch(point.col) {
      case 1:
         return "icon_flame";
      case 2:
         return "icon_lightening_ho";
      case 3:
         return "icon_lightening_ve";
      case 4:
         return "icon_hyper";
      case 5:
         return "icon_paper_plane";
      case 9:
         return "icon_bomb";
      case 10:
         return "icon_globe";
      case 11:
         return "icon_bomb_color";
      case 14:
         return "icon_cup";
      case 15:
         return "icon_ring";
      case 16:
         return "icon_shield";
      case 17:
         return "icon_globe_cc";
      case 18:
         return "icon_lamp";
      case 20:
         return "icon_shell";
      case 21:
         return "icon_coral";
      case 22:
         return "icon_barrel";
      case 29:
         return "icon_stone_gem";
      case 33:
         return "icon_flower";
      case 34:
         return "icon_ice_talisman";
      case 36:
         return "icon_soap";
      case 38:
         return "icon_honey_pot";
      case 39:
         return "icon_balloon";
      default:
         return "empty";
      }
   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final void drawBody(Batch batch, float alpha) {
   }

   @Override
   public final void drawTop(Batch batch, float alpha) {
      if (this.visible) {
         // Drawn 6 units below the owner tile, and only while visible.
         this.animator.draw(batch, alpha, this.owner.getX(), this.owner.getY() - 6.0F);
      }

   }

   @Override
   public final void release() {
      super.release();
      this.rules.clear();
      this.useCounts.clear();
      this.lastId = 1;
      this.spinning = false;
      this.charge = 0;
      this.visible = false;
      this.ready = false;
      this.animator.controller.clearTracks();
   }

   @Override
   public final void tick() {
      Tile below = this.owner.getBelow();
      Gem belowGem = below.gem;
      // A new rule is drawn only when the tile below is free or releasing and lets gems through,
      // the spawner's own cell is empty, and nothing is queued.
      if ((belowGem == null || belowGem.isReleasing()) && Assets.letsGemsThrough(below.upperType)) {
         if (GameBoard.getInstance().gemSlotGrid.tileAt(this.owner.column, this.owner.row) == null && this.pending.isEmpty()) {
            // pick a spawn rule by its chance in percent
            float roll = MathUtils.random(1.0F);
            int index = 0;

            // Each chance is subtracted from roll in turn. Example with chances 30 and 50: roll
            // 0.6 fails the first, becomes 0.3 and picks the second. A hit on an ineligible rule
            // still lowers roll, so the next eligible rule is picked; roll 0.2 becomes -0.1. If
            // the chances sum below 100, a high roll picks nothing.
            while(true) {
               if (index >= this.rules.size()) {
                  // lastId updates whether or not a rule matched.
                  this.lastId = LevelStats.getRemainingMoves();
                  break;
               }

               LevelGrid rule = this.rules.get(index);
               if (roll <= (float)rule.stageIndex / 100.0F && this.isEligible(rule)) {
                  this.pending.addAll(rule.points);
                  if (rule.dirty) {
                     LevelStats.paused = false;
                  }

                  // Only positive counts are lowered; rules without an entry stay unlimited.
                  if (this.useCounts.containsKey(rule) && (Integer)this.useCounts.get(rule) > 0) {
                     HashMap counts = this.useCounts;
                     counts.put(rule, (Integer)counts.get(rule) - 1);
                  }

                  this.lastId = LevelStats.getRemainingMoves();
                  break;
               }

               roll -= (float)rule.stageIndex / 100.0F;
               ++index;
            }
         }
      }

      GemBoard fallBoard = GameBoard.getInstance().gemSpawner;
      if (below.gem == null && Assets.letsGemsThrough(below.upperType)) {
         if (GameBoard.getInstance().gemSlotGrid.tileAt(this.owner.column, this.owner.row) == null) {
            GemBoard.CellState cell = GemBoard.cells[below.column][below.row];
            // Spawning also needs the fall cell below to have count 0 or owner 0.
            if (cell.count == 0 || cell.owner == 0) {
               if (this.pending.isEmpty()) {
                  if (!this.ready) {
                     Fall spawner = Fall.getInstance();
                     Tile tile = this.owner;
                     this.dropItem(spawner.spawnGem(tile.column, tile.row - 1));
                  }
               } else {
                  // Queued points go first, one per tick; a Fall gem is dropped only with an empty
                  // queue and ready false.
                  Point point = this.pending.remove(0);
                  GameBoard board = GameBoard.getInstance();
                  Tile tile = this.owner;
                  Gem gem = board.spawnGem(tile.column, tile.row - 1);
                  if (UnitRules.isColorable(point.col)) {
                     int color = point.row;
                     // Color applies only to colorable types, and a row of 7 leaves the spawned
                     // color as it is.
                     if (color != 7) {
                        gem.setColorType(color);
                     }
                  }

                  gem.setType(point.col);
                  this.dropItem(gem);
               }
            }
         }
      }

      Tile nextBelow = this.owner.getBelow();
      // While the spawner is active and the way below is open, the pending count is captured and
      // the tick ends; the payout waits for a later tick.
      if (this.pendingSound == 0 && (!this.ready || !this.pending.isEmpty())) {
         Gem nextGem = nextBelow.gem;
         if ((nextGem == null || nextGem.isReleasing()) && Assets.letsGemsThrough(below.upperType)) {
            this.pendingSound = GameBoard.getInstance().getPendingCount();
            return;
         }
      }

      if (this.pendingSound != 0) {
         if (!this.ready || !this.pending.isEmpty()) {
            Gem nextGem = nextBelow.gem;
            // The payout is held while the gem below is missing, releasing or has flag 4; once the
            // spawner is idle, it pays out at once.
            if (nextGem == null || nextGem.isReleasing() || nextBelow.gem.hasFlags(4)) {
               return;
            }
         }

         GameBoard.getInstance().addBonusTurns(this.pendingSound);
         this.pendingSound = 0;
      }

   }

   @Override
   public final void update(float delta) {
      // Each spin uses one charge at its start, and the next starts only after the listener sees
      // "spin" complete, so three quick drops play three spins in a row.
      if (!this.spinning && this.charge > 0) {
         --this.charge;
         this.animator.createEntry(0, "spin", false);
         this.spinning = true;
      }

      this.animator.actor.act(delta);
   }
}
