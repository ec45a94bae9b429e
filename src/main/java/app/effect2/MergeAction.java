/*
 * Gives a gem a Spine effect and a wait counter that decide when the gem is added to a shared
 * static EffectQueue. attach adds the component to the screen's deferredQueue, and run, its
 * Runnable entry point, adds one wait tick while the gem is in a cell. update advances the
 * animation and, while the board is idle, spends those ticks checking the cell above and
 * enqueueing the gem. Spine events with value 1 or 2 lower activeCount, and value 2 also clears
 * and destroys the gem. EffectActor draws the Spine effect while activeCount is positive and a
 * plain region otherwise.
 */
package app.effect2;

import actors.GameBoard;
import app.animation.EffectAsset;
import app.animation.StageHolder;
import app.board.ListenerRegistry;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import app.effects4.RegionEffect;
import app.game.TextureBank;
import app.game.Tile;
import app.level2.LevelManager;
import physics.Physics;
import app.pool.NodeList;
import app.screen.GameScreen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Pools;
import gem.Gem;
import gem.GemEntry;

public final class MergeAction extends Component implements Runnable {
    public StageHolder effect;
    public int waitTicks;
    public int ticks;
    public int activeCount;
    /**
     * Shared by every createBounce call; moveDuration is split evenly between the scale-out step
     * and the scale-back step.
     */
    public static float moveDuration = 0.4f;
    public static float bigScale = 1.11f;
    public static float smallScale = 0.9f;
    public static EffectQueue queue = new EffectQueue();

    /**
     * Collects gems in two linked lists of pooled GemEntry nodes: pending for gems added one at a
     * time, and finished for pairs. The single static instance is shared by all MergeAction
     * components.
     */
    public static final class EffectQueue {
        public boolean active = false;
        public int lastIndex = -1;
        public int lastTime;
        public boolean paused = false;
        public NodeList pending;
        public NodeList finished;

        public EffectQueue() {
            this.pending = new NodeList();
            this.finished = new NodeList();
        }

        public final void enqueue(Gem gem) {
            GemEntry gemEntry = Pools.obtain(GemEntry.class);
            gemEntry.gem = gem;
            this.pending.add(gemEntry);
            // Only the first enqueue after the queue becomes active resets lastTime; later calls
            // leave it unchanged.
            if (!this.active) {
                this.active = true;
                this.lastTime = 0;
            }
            // While paused, each newly queued gem is marked selected and given flag 256 at once.
            if (this.paused) {
                gemEntry.gem.setSelected(true);
                gemEntry.gem.addFlag(256);
            }
        }

        public final void enqueuePair(Gem gem, Gem gem2) {
            if (gem != null) {
                GemEntry gemEntry = Pools.obtain(GemEntry.class);
                gemEntry.gem = gem;
                this.finished.add(gemEntry);
            }
            // Only the second gem of a pair is marked selected and flagged. A null gem is skipped,
            // so a pair can add zero, one or two entries.
            if (gem2 != null) {
                gem2.setSelected(true);
                gem2.addFlag(256);
                GemEntry gemEntry = Pools.obtain(GemEntry.class);
                gemEntry.gem = gem2;
                this.finished.add(gemEntry);
            }
        }
    }

    public static final class EffectActor extends RegionEffect {
        public StageHolder effectRenderer;

        public EffectActor() {
            reset();
        }

        @Override
        public final void load() {
            setRegion(TextureBank.mergeRegion);
        }

        @Override
        public final void reset() {
            super.reset();
            this.effectRenderer = null;
            this.region = null;
        }

        @Override
        public final void draw2(Batch batch) {
            Gem gem = this.actor;
            if (gem == null) {
                return;
            }
            if (this.effectRenderer == null) {
                // The renderer is fetched lazily from the gem's behavior, which must be a
                // MergeAction or the cast fails.
                this.effectRenderer = ((MergeAction) gem.behavior).effect;
            }
            if (this.region == null) {
                setRegion(TextureBank.mergeRegion);
            }
            Gem current = this.actor;
            // A positive activeCount draws the Spine effect at the gem's position with the gem's
            // alpha; zero or below falls back to the region.
            if (((MergeAction) current.behavior).activeCount > 0) {
                this.effectRenderer.draw(batch, current.getColor().a, this.actor.getX(), this.actor.getY());
            } else {
                super.draw2(batch);
            }
        }
    }

    public static ParallelAction createBounce(Tile tile, boolean enlarge) {
        // With enlarge and the default values, the gem scales to 1.11 over 0.2 s and back to 1
        // over 0.2 s while it moves to the tile over 0.4 s with exp5Out easing.
        float scale = enlarge ? bigScale : smallScale;
        return Actions.parallel(Actions.moveTo(tile.getX(), tile.getY(), moveDuration, Interpolation.exp5Out), Actions.sequence(Actions.scaleTo(scale, scale, moveDuration / 2.0f, Interpolation.sineOut), Actions.scaleTo(1.0f, 1.0f, moveDuration / 2.0f, Interpolation.sineIn)));
    }

    @Override
    public final void attach(Gem gem) {
        this.owner = gem;
        this.waitTicks = 0;
        GameScreen gameScreen = GameScreen.instance;
        // Adding the component to deferredQueue is undone at the start of release.
        gameScreen.deferredQueue.add(this);
        // The scale is the cell scale times 0.45833334 divided by 55; for example, a cell scale of
        // 1 gives about 0.00833.
        float scale = LevelManager.getCellScale() * 0.45833334f / 55.0f;
        // the shared asset is rebuilt only when the cell scale changes
        if (Physics.bundle == null || Physics.bundle.scale != scale) {
            Physics.bundle = new EffectAsset(scale, 0);
        }
        this.effect = new StageHolder(Physics.bundle);
        this.effect.createEntry(0, "static", true);
        this.effect.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public final void end(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void event(AnimationState.TrackEntry trackEntry, Event entry) {
                // Value 1 only lowers activeCount. Value 2 lowers it, reports the gem cleared with
                // false, then destroys it. Other values are ignored.
                int value = entry.getInt();
                if (value == 1) {
                    MergeAction.this.activeCount--;
                } else if (value == 2) {
                    MergeAction mergeAction = MergeAction.this;
                    mergeAction.activeCount--;
                    Gem owner = mergeAction.owner;
                    ListenerRegistry.getListener().onObjectCleared(owner, false);
                    owner.onDestroy();
                }
            }

            @Override
            public final void dispose(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void complete(AnimationState.TrackEntry entry) {
            }
        });
        this.effect.findBySlotName("tr_bone");
    }

    @Override
    public final void release() {
        GameScreen.instance.deferredQueue.remove(this);
        this.waitTicks = 0;
        super.release();
        this.effect = null;
        this.activeCount = 0;
    }

    @Override
    public final void update(float delta) {
        // effect is used without a null check, so attach must have run before update.
        this.effect.update(delta);
        // With no ticks pending and an idle board, ticks records the gem's current row as the
        // baseline for the row check below.
        if (this.owner.cell != null && this.waitTicks == 0 && GameBoard.getInstance().isBoardIdle()) {
            this.ticks = this.owner.cell.row;
        }
        // Nothing more happens until run has added a tick and the board is idle.
        if (this.waitTicks < 1 || !GameBoard.getInstance().isBoardIdle()) {
            return;
        }
        Gem gem = this.owner;
        boolean queued = false;
        // A gem already in pending keeps its ticks and is not queued a second time.
        GemEntry gemEntry = (GemEntry) queue.pending.head;
        while (true) {
            if (gemEntry == null) {
                break;
            } else if (gemEntry.gem == gem) {
                queued = true;
                break;
            } else {
                gemEntry = (GemEntry) gemEntry.next;
            }
        }
        if (queued) {
            return;
        }
        Tile tile = this.owner.cell;
        // If the gem has left its cell or its row is now below the baseline, one tick is spent,
        // and the baseline drops by one if ticks remain. For example, waitTicks 2 with baseline
        // row 5 becomes 1 and 4, while waitTicks 1 just drops to 0.
        if (tile == null || tile.row < this.ticks) {
            this.waitTicks--;
            if (this.waitTicks <= 0) {
                return;
            }
            this.ticks--;
            return;
        }
        Tile above = tile.getAbove();
        // The gem is queued only when the cell above exists, is active, passes canPlay and canAct
        // and holds a gem, and this cell also passes canAct.
        if (above != null && above.active && above.canPlay() && above.canAct() && tile.canAct() && above.gem != null) {
            // If the gem above cannot match, is releasing or carries flag 4 or 2, or if this gem
            // carries flag 2, the method returns without spending a tick, so the check repeats on
            // the next update.
            if (!above.gem.canMatch() || above.gem.hasFlags(4) || above.gem.isReleasing() || above.gem.hasFlags(2) || tile.gem.hasFlags(2)) {
                return;
            }
            // For a type 39 gem above, that gem's behavior is first updated with zero delta so it
            // can queue itself. This gem is queued only if the gem above then appears in pending,
            // and a tick is spent either way.
            if (above.gem.type == 39) {
                above.gem.behavior.update(0.0f);
                Gem aboveGem = above.gem;
                boolean aboveQueued = false;
                GemEntry aboveEntry = (GemEntry) queue.pending.head;
                while (true) {
                    if (aboveEntry == null) {
                        break;
                    } else if (aboveEntry.gem == aboveGem) {
                        aboveQueued = true;
                        break;
                    } else {
                        aboveEntry = (GemEntry) aboveEntry.next;
                    }
                }
                if (aboveQueued) {
                    queue.enqueue(this.owner);
                }
                this.waitTicks--;
                return;
            }
            queue.enqueue(this.owner);
            this.waitTicks--;
            return;
        }
        // When the cell above fails the checks, the tick is spent without queueing.
        this.waitTicks--;
    }

    @Override
    public final void run() {
        // run adds a tick only while the gem is in a cell.
        if (this.owner == null || this.owner.cell == null) {
            return;
        }
        this.waitTicks++;
    }
}
