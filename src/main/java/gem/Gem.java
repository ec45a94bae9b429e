/*
 * A pooled board piece actor whose int type chooses its behaviour component (createBehavior, when
 * the type changes) and its pooled renderer (ensureRenderer, lazily at draw). State sits in a bit
 * field of flags: 1 selected, 2 highlighted, 8 releasing, 32 chain started and 128 pinned. Each
 * delayed action calls retain. act finishes a release only when the releasing bit is set and
 * refCount is zero or less. It then either returns the gem to the libGDX pool, whose free calls
 * reset, or turns it into nextStage and starts again. attemptMatch combines two gems and adds
 * their score.
 */
package gem;

import actors.GameBoard;
import app.action.NeighborScanAction;
import app.action2.ActorDispatchAction;
import app.action2.HideActorAction;
import app.action2.ResetActorAction;
import app.assets.SoundPlayer;
import app.board.ListenerRegistry;
import app.bridge.GameSpeed;
import app.effect2.BaseEffect;
import app.effect2.BombFuse;
import app.effect2.BurstEffect;
import app.effect2.Component;
import app.effect2.CountdownComponent;
import app.effect2.EffectHolder;
import app.effect2.GemHitComponent;
import app.effect2.GemTile;
import app.effect2.GrassStart;
import app.effect2.HoneyStart;
import app.effect2.ItemEffect;
import app.effect2.MergeAction;
import app.effect2.PulseComponent;
import app.effect2.PulseEffect;
import app.effect2.SparkleEffect;
import app.effect3.AnimatedEffect;
import app.effects4.AcornEffect;
import app.effects4.AffectedEffect;
import app.effects4.AffectedX2V1Effect;
import app.effects4.AffectedX2V2Effect;
import app.effects4.AnimatedGemRenderer;
import app.effects4.AnimatedRectRenderer;
import app.effects4.AnimatedRegionEffect;
import app.effects4.AnimationEffect;
import app.effects4.BombRenderer;
import app.effects4.BoxModeEffect;
import app.effects4.ColorfulAffectedEffect;
import app.effects4.CrackerEffect;
import app.effects4.Destroy3MatchesEffect;
import app.effects4.Destroy4MatchesEffect;
import app.effects4.Destroy5MatchesEffect;
import app.effects4.FlowerGemRenderer;
import app.effects4.GlowOverlayRenderer;
import app.effects4.HoneyPotRenderer;
import app.effects4.MatchTypeEffect;
import app.effects4.Object1Renderer;
import app.effects4.Object2Renderer;
import app.effects4.PiggyRenderer;
import app.effects4.PlaneRenderer;
import app.effects4.PooledEffect;
import app.effects4.RegionEffect;
import app.effects4.ShieldEffect;
import app.effects4.StoneGemEffect;
import app.effects4.TimeEffect;
import app.effects4.ToggleRegionEffect;
import app.effects5.ParticleActor;
import app.game.PieceFinder;
import app.game.Tile;
import app.input.Assets;
import app.level2.LevelManager;
import app.match3.SwapAnimator;
import app.match3.TileGrid;
import app.pool.NodeList;
import app.progress.LevelStats;
import physics.Physics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import rules.UnitRules;
import fire.ParticleEffects;
import game.board.MatchGroup;
import game.board.SetPool;
import grid.CellGrid;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class Gem extends ParticleActor implements Pool.Poolable {

    /**
     * Board tile holding this gem, or null when it is off the board; getCellX and getCellY then
     * give -1, and getBoard gives null.
     */
    public Tile cell;
    public PooledEffect renderer;
    /**
     * Number of pending holders. retain adds one per delayed action and releaseRef removes one,
     * and act will not finish a release while this is above zero.
     */
    public int refCount;
    public Component behavior;
    /**
     * Recycled by clearState and by act before the gem is pooled; reset only drops the reference.
     */
    public SwapAnimator pendingEffect;
    /**
     * Selects behaviour and renderer. setType is the path that rebuilds both, while createBehavior
     * itself rewrites types 23 to 27 into 28.
     */
    public int type;
    public MatchGroup gemLink;
    /**
     * setType forces this to 7 for any type that UnitRules.hasColor rejects.
     */
    public int colorType;
    public boolean added;
    public boolean released;
    /**
     * Type to turn into when the release finishes; -1 means none, so act recycles the gem instead.
     */
    public int nextStage = -1;
    /**
     * Bit field read through hasFlags (every bit of a mask) and anyFlag (any bit). reset leaves it
     * at 128, so a freshly pooled gem counts as pinned.
     */
    public int flags;
    public float elapsed;
    /**
     * Both bounds start at the infinities, and reset puts them back.
     */
    public float minDistance = Float.POSITIVE_INFINITY;
    public float maxDistance = Float.NEGATIVE_INFINITY;
    public boolean active2 = true;
    /** The speed of the size spring that ResizeEffect runs. */
    public float widthVelocity;
    public float heightVelocity;

    /**
     * active is inherited from ParticleActor and starts true for each new gem.
     */
    public Gem() {
        this.active = true;
    }


    public final boolean isReleasing() { return hasFlags(8); }
    /**
     * True when either bit 16 or bit 256 is set.
     */
    public final boolean isMarked() { return hasFlags(16) || hasFlags(256); }

    /**
     * Reports the old type as cleared before switching, but only if that type is non-zero and
     * listed in LevelStats.timeCache. The flag passed stays true until markReleased has run.
     */
    public final void changeType(int newType) {
        if (this.type != 0 && LevelStats.timeCache.containsKey(this.type)) {
            ListenerRegistry.getListener().onObjectCleared(this, !this.released);
        }
        setType(newType);
    }

    /**
     * Balances retain; act treats zero or less as no holders left.
     */
    public final void releaseRef() { this.refCount--; }

    public final boolean isPinned() { return hasFlags(128); }

    public final GameBoard getBoard() { return this.cell != null ? this.cell.getBoard() : null; }

    /**
     * Refused while the pinned bit 128 is set, when the rules for this gem refuse entry, or while
     * the board is animating.
     */
    public final boolean canSwap() {
        return !anyFlag(128) && UnitRules.rulesFor(this).allowsEntry(this) && !GameBoard.getInstance().isAnimating();
    }

    /**
     * Every bit of flag must be set. With flags 9, hasFlags(8) is true but hasFlags(137) is false,
     * while anyFlag(137) would be true.
     */
    public final boolean hasFlags(int flag) { return (this.flags & flag) == flag; }

    /**
     * Returns motion, flags and timers to a fresh state and detaches every effect entry, renderer,
     * behaviour and action, keeping cell and type. nextStage goes back to -1 and refCount to 0.
     */
    public final void clearState() {
        this.velocityX = 0.0f;
        this.accelerationX = 0.0f;
        this.velocityY = 0.0f;
        this.accelerationY = 0.0f;
        this.positionX = 0.0f;
        this.positionY = 0.0f;
        this.scale = 1.0f;
        this.spin = 0.0f;
        this.spinSpeed = 0.0f;
        this.decay = 0.0f;
        this.flags = 0;
        this.elapsed = 0.0f;
        if (this.pendingEffect != null) {
            this.pendingEffect.recycle();
        }
        // Drop every pending effect entry that still points at this gem.
        for (NodeList list : (Collection<NodeList>) ParticleEffects.activeEffects.values()) {
            GemEntry nextEntry;
            // The next link is read before the entry is removed and freed, because freeing runs
            // GemEntry.reset on it.
            for (GemEntry entry = (GemEntry) list.head; entry != null; entry = nextEntry) {
                nextEntry = (GemEntry) entry.next;
                if (entry.gem == this) {
                    list.remove(entry);
                    Pools.free(entry);
                }
            }
        }

        this.gemLink = null;
        // Frees the pooled renderer; the next draw obtains a fresh one through ensureRenderer.
        this.setRenderer(null);
        // Releases the old behaviour. Callers that need a new one call createBehavior afterwards,
        // as act does.
        this.setBehavior(null);
        // Both sides take the cell scale, so the gem is square.
        this.setSize(LevelManager.getCellScale(), LevelManager.getCellScale());
        this.setVisible(true);
        this.setColor(Color.WHITE);
        this.setScale(1.0F);
        this.setRotation(0.0F);
        this.nextStage = -1;
        this.refCount = 0;
        this.added = false;
        this.released = false;
        // Pending actions are dropped without running, and any retain they held is wiped by the
        // refCount reset above rather than by releaseRef.
        this.clearActions();
    }

    /**
     * Reloads the current renderer, if there is one, so it draws with the new colour; without one,
     * ensureRenderer loads it later.
     */
    public final void setColorType(int colorType) {
        this.colorType = colorType;
        if (this.renderer != null) {
            this.renderer.load();
        }

    }

    /**
     * Builds the behaviour for the current type; types without a case, such as 0, get none.
     */
    public final void createBehavior() {
        switch (this.type) {
            case 9:
                // Type 9 gets a PulseEffect only in double-bomb mode, which attemptMatch relies on
                // when two type-9 gems meet.
                if (GameBoard.getInstance().doubleBomb) {
                    this.setBehavior(new PulseEffect());
                } else {
                    this.setBehavior(null);
                }
                break;
            case 11:
                this.setBehavior(new BombFuse());
                break;
            case 20:
                this.setBehavior(new PulseComponent());
                break;
            case 21:
                this.setBehavior(new CountdownComponent());
                break;
            case 22:
                BaseEffect effect = new BaseEffect();
                effect.frame = 3;
                this.setBehavior(effect);
                break;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                // The item keeps the original kind and the gem becomes type 28. For example, type
                // 25 gives ItemEffect(25) and type 28. ensureRenderer maps 23 to 28 alike, so the
                // renderer class does not change. The plain assignment skips setType, so no second
                // rebuild runs.
                this.setBehavior(new ItemEffect(this.type));
                this.type = 28;
                break;
            case 29:
                this.setBehavior(new GemTile());
                break;
            case 32:
                this.setBehavior(new ItemEffect());
                break;
            case 33:
                this.setBehavior(new GrassStart());
                break;
            case 34:
                this.setBehavior(new SparkleEffect());
                break;
            case 35:
                this.setBehavior(new EffectHolder());
                break;
            case 36:
                this.setBehavior(new BurstEffect());
                break;
            case 37:
                this.setBehavior(new GemHitComponent());
                break;
            case 38:
                this.setBehavior(new HoneyStart());
                break;
            case 39:
                this.setBehavior(new MergeAction());
                break;
            default:
                this.setBehavior(null);
        }

    }

    /**
     * The old behaviour is released only when a different one replaces it. Passing the current one
     * again keeps it and attaches it once more.
     */
    public final void setBehavior(Component behavior) {
        if (this.behavior != null && behavior != this.behavior) {
            this.behavior.release();
        }

        this.behavior = behavior;
        if (behavior != null) {
            behavior.attach(this);
        }

    }


    /**
     * Sets the releasing bit 8, so act can finish the gem once refCount reaches zero.
     */
    public final void onDestroy() {
        this.addFlag(8);
        if (this.behavior != null) {
            this.behavior.dispose();
        }

        // A gem that belongs to a piece counts toward that piece when PieceFinder has one ready.
        // Otherwise the listener hears of the clear, unless the rules skip that event.
        if (PieceFinder.hasPiece(this)) {
            PieceFinder.Piece piece = PieceFinder.findReadyPiece(this);
            if (piece != null) {
                piece.count();
            }
        } else if (!UnitRules.skipsRemovalEvent(this)) {
            ListenerRegistry.getListener().onObjectCleared(this, !this.released);
        }

    }

    /**
     * -1 when the gem has no cell.
     */
    public final int getCellX() {
        return this.cell == null ? -1 : this.cell.column;
    }
    public final float getCenterX() {
        return androidx.appcompat.graphics.drawable.d.b(2.0F, this.getX());
    }
    /**
     * The type goes into the action's offset field. retain keeps act from finishing a release
     * before the action runs, so it must be matched by a releaseRef or the gem is never recycled.
     */
    public final void addDelayedEffectWithType(float delay, int type) {
        HideActorAction action = Actions.action(HideActorAction.class);
        action.offset = type;
        action.relatedActor = this;
        this.retain();
        this.addDelayedAction(delay, action);
    }

    public final void setSelected(boolean selected) {
        if (selected) {
            this.addFlag(1);
        } else {
            this.clearFlag(1);
        }

    }

    public final void setHighlighted(boolean highlighted) {
        if (highlighted) {
            this.addFlag(2);
        } else {
            this.clearFlag(2);
        }

    }

    /**
     * Retains like addDelayedEffectWithType, then queues a ResetActorAction after delay seconds.
     */
    public final void addDelayedDestroy(float delay) {
        this.retain();
        this.addDelayedAction(delay, Actions.action(ResetActorAction.class));
    }

    /**
     * Finds the cell from the pixel centre rather than from cell, so it reflects where the gem is
     * drawn; null when that point falls outside the board.
     */
    public final Tile getBoardCell() {
        int row = CellGrid.toRow(this.getCenterY());
        int column = CellGrid.toColumn(this.getCenterX());
        return GameBoard.getInstance().isInsideBoard(column, row) ? GameBoard.getInstance().getCell(column, row) : null;
    }

    /**
     * Does nothing when the current renderer already has the requested class, so repeated calls
     * keep its loaded state. Otherwise the old renderer goes back to its pool, and a pooled
     * instance of the class is linked to this actor and loaded; null just clears it.
     */
    public final void setRenderer(Class renderer) {
        if (this.renderer == null || this.renderer.getClass() != renderer) {
            if (this.renderer != null) {
                Pools.free(this.renderer);
            }

            if (renderer != null) {
                this.renderer = (PooledEffect) Pools.obtain(renderer);
                this.renderer.actor = this;
                this.renderer.load();
            } else {
                this.renderer = null;
            }

        }
    }

    /**
     * Besides the releasing bit, sets released, which makes later onObjectCleared reports from
     * changeType and onDestroy pass false.
     */
    public final void markReleased() {
        this.addFlag(8);
        this.released = true;
        ListenerRegistry.getListener().onObjectSpawned(this);
    }

    /**
     * Same as addDelayedEffectWithType with no delay; the retain still needs a matching
     * releaseRef.
     */
    public final void addEffectWithType(int type) {
        HideActorAction action = Actions.action(HideActorAction.class);
        action.offset = type;
        action.relatedActor = this;
        this.retain();
        this.addAction(action);
    }

    /**
     * Only a gem on a board's cell is added, into the overlay of that board's gemPool; otherwise
     * added stays false.
     */
    public final void addToBoard() {
        GameBoard board = this.getBoard();
        if (board != null) {
            board.gemPool.overlay.addActor(this);
            this.added = true;
        }

    }

    public final void retain() { this.refCount++; }

    public final boolean anyFlag(int flag) { return (this.flags & flag) != 0; }

    /**
     * The same type keeps renderer and behaviour. A new type drops the renderer, so draw loads the
     * matching one, and rebuilds the behaviour. The colour check runs either way, so a colourless
     * type always ends with colorType 7.
     */
    public final void setType(int newType) {
        if (this.type != newType) {
            this.type = newType;
            this.setRenderer(null);
            this.createBehavior();
        }

        if (!UnitRules.hasColor(this)) {
            this.colorType = 7;
        }

    }

    /**
     * Bit 32 lets the chain start only once per gem until flags are cleared; isMoving reads the
     * same bit. alreadyVisited is passed to the action unchanged.
     */
    public final void startChain(float delay, Gem startGem, HashSet<Gem> alreadyVisited) {
        if (!this.hasFlags(32) && UnitRules.canActivate(this)) {
            this.addFlag(32);
            ActorDispatchAction action = Actions.action(ActorDispatchAction.class);
            action.pivot = startGem;
            // The start gem is retained while the action holds it as pivot; with no start gem, the
            // action gets colour 7 and type 31.
            if (startGem != null) {
                startGem.retain();
                action.init(startGem.colorType, startGem.type, this, alreadyVisited);
            } else {
                action.init(7, 31, this, alreadyVisited);
            }

            // A positive delay queues the action on this actor; zero or less runs it at once.
            if (delay > 0.0F) {
                this.addDelayedAction(delay, action);
            } else {
                action.perform();
            }
        }

    }

    /**
     * Lazy lookup from type to renderer class, run at each draw. It acts only while renderer is
     * null, so setType and clearState are what make it choose again.
     */
    public final void ensureRenderer() {
        if (this.renderer == null) {
            switch (this.type) {
                case 0:
                    this.setRenderer(RegionEffect.class);
                    break;
                case 1:
                    this.setRenderer(AnimatedGemRenderer.class);
                    break;
                case 2:
                case 3:
                    this.setRenderer(AnimatedRectRenderer.class);
                    break;
                case 4:
                    this.setRenderer(GlowOverlayRenderer.class);
                    break;
                case 5:
                    this.setRenderer(PlaneRenderer.class);
                    break;
                case 8:
                    this.setRenderer(TimeEffect.class);
                    break;
                case 9:
                    // Type 9 picks its renderer from the same doubleBomb switch that
                    // createBehavior uses.
                    if (GameBoard.getInstance().doubleBomb) {
                        this.setRenderer(AnimationEffect.class);
                    } else {
                        this.setRenderer(CrackerEffect.class);
                    }
                    break;
                case 10:
                    this.setRenderer(AffectedEffect.class);
                    break;
                case 11:
                    this.setRenderer(BombRenderer.class);
                    break;
                case 14:
                    this.setRenderer(Object1Renderer.class);
                    break;
                case 15:
                    this.setRenderer(Object2Renderer.class);
                    break;
                case 16:
                    this.setRenderer(ShieldEffect.class);
                    break;
                case 17:
                    this.setRenderer(ColorfulAffectedEffect.class);
                    break;
                case 18:
                    this.setRenderer(AffectedX2V1Effect.class);
                    break;
                case 19:
                    this.setRenderer(AffectedX2V2Effect.class);
                    break;
                case 20:
                    this.setRenderer(AnimatedRegionEffect.class);
                    break;
                case 21:
                    this.setRenderer(MatchTypeEffect.class);
                    break;
                case 22:
                    this.setRenderer(Destroy3MatchesEffect.class);
                    break;
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                    this.setRenderer(BoxModeEffect.class);
                    break;
                case 29:
                    this.setRenderer(StoneGemEffect.class);
                    break;
                case 32:
                    this.setRenderer(AcornEffect.class);
                    break;
                case 33:
                    this.setRenderer(FlowerGemRenderer.class);
                    break;
                case 34:
                    this.setRenderer(Destroy4MatchesEffect.class);
                    break;
                case 35:
                    this.setRenderer(PiggyRenderer.class);
                    break;
                case 36:
                    this.setRenderer(Destroy5MatchesEffect.class);
                    break;
                case 37:
                    this.setRenderer(ToggleRegionEffect.class);
                    break;
                case 38:
                    this.setRenderer(HoneyPotRenderer.class);
                    break;
                case 39:
                    this.setRenderer(MergeAction.EffectActor.class);
            }
        }

    }

    public final boolean canMatch() {
        // 137 = 128 + 8 + 1: a pinned, releasing or selected gem cannot match. A swapped gem
        // (flag 2, kept until SwapAnimator's SwapAction) can, and MatchGroup puts its bonus there.
        return !this.anyFlag(137) && UnitRules.rulesFor(this).matches(this);
    }

    /**
     * Runs the chain at once with no visited set.
     */
    public final void startChainFrom(Gem startGem) {
        this.startChain(0.0F, startGem, null);
    }

    public final void clearFlag(int flag) { this.flags &= ~flag; }

    public final void addFlag(int flag) { this.flags |= flag; }

    /**
     * Pool hook, called when the gem is freed. It leaves the cell first, so the tile no longer
     * points here, and then clears state.
     */
    @Override
    public final void reset() {
        this.colorType = 0;
        this.type = 0;
        if (this.cell != null) {
            this.cell.setGem(null);
        }

        this.cell = null;
        this.pendingEffect = null;
        this.clearState();
        // Set after clearState, which zeroes flags, so a pooled gem stays pinned and canSwap and
        // canMatch refuse it until flags change.
        this.flags = 128;
        this.minDistance = Float.POSITIVE_INFINITY;
        this.maxDistance = Float.NEGATIVE_INFINITY;
        this.active2 = true;
        Iterator<HashSet<Gem>> iterator = SetPool.inUse.iterator();

        while(iterator.hasNext()) {
            HashSet<Gem> set = iterator.next();

            // Stops right after removing, since the for-each iterator would fail on its next step
            // after the set changed.
            for(Gem next : set) {
                if (next == this) {
                    set.remove(this);
                    break;
                }
            }
        }

        // Detaches from the parent group, which GemGroup.clearGroup depends on to shrink its child
        // list.
        this.remove();
    }

    /**
     * Returns false without effects when the rules forbid combining; otherwise plays the pair's
     * effect, adds score and returns true.
     */
    public static boolean attemptMatch(Gem gem1, Gem gem2) {
        if (!UnitRules.canCombine(gem1, gem2)) {
            return false;
        }
        int type1 = gem1.type;
        // A type-4 gem paired with a type-5 gem destroys the type-5 one and enqueues its cell.
        // Either way, the effect plays with the type-4 gem first. The next branch mirrors this
        // with the gems swapped.
        if (type1 == 4) {
            if (gem2.type == 5) {
                Physics.prepareRemoval(gem2);
                gem2.onDestroy();
                int column = CellGrid.toColumn(gem2.getCenterX());
                int row = CellGrid.toRow(gem2.getCenterY());
                GameBoard.getInstance().getCell(column, row).enqueue(0.0F, null);
            }

            ParticleEffects.playEffect(gem1, gem2, true);
        } else if (gem2.type == 4) {
            if (type1 == 5) {
                Physics.prepareRemoval(gem1);
                gem1.onDestroy();
                int column = CellGrid.toColumn(gem1.getCenterX());
                int row = CellGrid.toRow(gem1.getCenterY());
                GameBoard.getInstance().getCell(column, row).enqueue(0.0F, null);
            }

            ParticleEffects.playEffect(gem2, gem1, true);
        } else if (gem2.type == 9 && type1 == 9) {
            float x1 = gem1.getCenterX();
            float y1 = gem1.getCenterY();
            float x2 = gem2.getCenterX();
            float y2 = gem2.getCenterY();
            ((PulseEffect)gem1.behavior).special = true;
            ((PulseEffect)gem2.behavior).special = true;
            Physics.prepareRemoval(gem1);
            Physics.prepareRemoval(gem2);
            // Scaled by game speed: at speed 2 a frame lasts 0.015 s and each effect 0.225 s.
            Assets.effectAnimation.setFrameDuration(0.03F / GameSpeed.getInstance().speed);
            NeighborScanAction scanAction = Actions.action(NeighborScanAction.class);
            scanAction.begin(gem1);
            GameBoard.getInstance().addAction(scanAction);
            // Scaled by 8 over the board's row count, so a board of 8 rows gives 1 before the 1.1
            // scale. Each gem gets its own scan action, effect and sound.
            AnimatedEffect.create(Assets.effectAnimation, 0.45F / GameSpeed.getInstance().speed, x1, y1, 0.0F, 8.0F / LevelManager.instance.boardRows).setScale(1.1F);
            SoundPlayer.playSound(56);
            scanAction = Actions.action(NeighborScanAction.class);
            scanAction.begin(gem2);
            GameBoard.getInstance().addAction(scanAction);
            AnimatedEffect.create(Assets.effectAnimation, 0.45F / GameSpeed.getInstance().speed, x2, y2, 0.0F, 8.0F / LevelManager.instance.boardRows).setScale(1.1F);
            SoundPlayer.playSound(56);
        }

        // The total added is the combo score plus each gem's score; for example, 10 + 3 + 5 adds
        // 18.
        int count = Physics.comboScore(true);
        count += Physics.gemScore(gem1);
        Physics.addScore(Physics.gemScore(gem2) + count);
        return true;
    }

    public final int getCellY() {
        return this.cell == null ? -1 : this.cell.row;
    }

    /**
     * Wraps action in a delay action lasting delay seconds.
     */
    public final void addDelayedAction(float delay, Action action) {
        this.addAction(Actions.delay(delay, action));
    }

    public final float getCenterY() {
        return androidx.appcompat.graphics.drawable.d.b(2.0F, this.getY());
    }

    /**
     * Like startChain, but with an explicit colour and merge type and no pivot, so nothing is
     * retained.
     */
    public final void startBurst(float delay, int colorType, int mergeType) {
        if (!this.hasFlags(32) && UnitRules.canActivate(this)) {
            this.addFlag(32);
            ActorDispatchAction action = Actions.action(ActorDispatchAction.class);
            action.init(colorType, mergeType, this, null);
            if (delay > 0.0F) {
                this.addDelayedAction(delay, action);
            } else {
                action.perform();
            }
        }

    }

    /**
     * Bit 32, the same one that startChain and startBurst set.
     */
    public final boolean isMoving() {
        return this.hasFlags(32);
    }

    @Override
    public String toString() {
        return "(Gem: u: " + this.getCellX() + ", v: " + this.getCellY() + ", [y: " + this.getY() + "], Type: " + this.type + ", Color: " + this.colorType + ", release refs: " + this.refCount + ", hash: " + this.hashCode() + ")";
    }

    /**
     * The renderer is created on the first draw.
     */
    @Override
    public final void draw(Batch batch, float alpha) {
        this.ensureRenderer();
        float packedColor = batch.getPackedColor();
        Color color = this.getColor();
        // Multiplies the parent alpha into the gem colour. The saved packed colour is put back
        // afterwards, so later actors draw with the batch colour they expect.
        batch.setColor(color.r, color.g, color.b, color.a * alpha);
        this.renderer.draw2(batch);
        batch.setPackedColor(packedColor);
    }

    /**
     * Actions run first, then the behaviour, then the release check.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        this.elapsed += delta;
        if (this.behavior != null) {
            this.behavior.update(delta);
        }

        // A release finishes only when the releasing bit 8 is set and nothing holds a reference.
        if (this.isReleasing() && this.refCount <= 0) {
            int stage = this.nextStage;
            if (stage < 0) {
                // No follow-up stage: take the gem off the board and return it to the pool.
                if (this.pendingEffect != null) {
                    this.pendingEffect.recycle();
                }
                this.remove();
                TileGrid grid = GameBoard.getInstance().gemSlotGrid;
                int column = CellGrid.toColumn(this.getCenterX());
                int row = CellGrid.toRow(this.getCenterY());
                // Clears the grid slot only when the centre maps inside the array on both axes,
                // and zeroes that slot's stamp with it. Out-of-range indices leave the grid
                // untouched.
                if (column >= 0 && row >= 0) {
                    Gem[][] gems = grid.tiles;
                    if (column < gems.length) {
                        Gem[] columnGems = gems[column];
                        if (row < columnGems.length) {
                            columnGems[row] = null;
                            grid.stamps[column][row] = 0L;
                        }
                    }
                }
                if (this.cell != null) {
                    this.cell.setGem(null);
                }

                // Returns the gem to its pool, which calls reset.
                Pools.free(this);
            } else {
                // Stages 1 to 4 play a sound first; other stages change silently.
                switch (stage) {
                    case 1:
                        SoundPlayer.playSound(51);
                        break;
                    case 2:
                    case 3:
                        SoundPlayer.playSound(50);
                        break;
                    case 4:
                        SoundPlayer.playSound(52);
                }

                // setType builds the new behaviour, but clearState then removes it and clears
                // flags. That drops the releasing bit, so this branch does not run again, and
                // createBehavior rebuilds the behaviour afterwards.
                this.setType(this.nextStage);
                this.clearState();
                this.createBehavior();
            }
        }

    }
}
