/*
 * Runs a color-clearing blast as a scene2d Action. start() prepares the origin gem and the
 * blackout. The first act() call then scans the whole board once: it converts and destroys
 * matching gems, ignites nearby tiles and launches particles from the origin toward the targets.
 * Gems of delayed types are queued in pending and fire one per act() call, once spreadDelay has
 * passed and the board is idle. Static timings are shared by every instance and recomputed by
 * rescale(). When active is set and both the particle group and the queue are empty, the action
 * frees its color slot, grants bonus turns, applies moves and reports done, and reset() readies it
 * for pooling.
 */
package fire;

import actors.GameBoard;
import app.bridge.GameSpeed;
import app.effect2.GrassSpread;
import app.game.Tile;
import app.game.ui.MarathonBonusPopup;
import app.input.Assets;
import app.level2.LevelManager;
import app.match3.BonusEffects;
import app.pool.NodeList;
import app.screen.GameScreen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import gem.Gem;
import gem.GemEntry;
import grid.CellGrid;
import marathon.MarathonHandler;
import physics.Physics;
import rules.UnitRules;

import java.util.HashSet;

public final class SpreadAction extends Action {

    // divisor applied to particle lifetimes
    public static float spawnSpeed;

    // delay between detonations of queued gems
    public static float spreadDelay;

    /**
     * Phases of the origin's scale-up, hold and scale-down sequence in start(). totalDuration is
     * their sum and is the delay given to every target destroyed during the board scan.
     */
    public static float scaleInDuration;
    public static float holdDuration;
    public static float scaleOutDuration;
    public static float totalDuration;

    static {
        spawnSpeed = 1f;
        spreadDelay = 0.15f;
        scaleInDuration = 0.1f;
        holdDuration = 0.7f;
        scaleOutDuration = 0.05f;
        totalDuration = scaleInDuration + holdDuration + scaleOutDuration;
    }

    /**
     * Durations shrink in inverse proportion to the game speed, while spawnSpeed grows with its
     * square. At speed 2: spawnSpeed 4, spreadDelay 0.1, scaleIn 0.05, hold 0.35, scaleOut 0.025,
     * total 0.425. At speed 1, spreadDelay becomes 0.2 rather than the initial 0.15.
     */
    public static void rescale() {
        float speed = GameSpeed.getInstance().speed;
        spawnSpeed = speed * speed;
        spreadDelay = 0.2f / GameSpeed.getInstance().speed;
        scaleInDuration = 0.1f / GameSpeed.getInstance().speed;
        holdDuration = 0.7f / GameSpeed.getInstance().speed;
        scaleOutDuration = 0.05f / GameSpeed.getInstance().speed;
        totalDuration = scaleInDuration + holdDuration + scaleOutDuration;
    }

    /**
     * Board taken from the origin gem in start().
     */
    public GameBoard      map;
    public Gem            origin;
    /**
     * Optional second gem; its reference is dropped in the first scan when autoStop is set and it
     * is releasing.
     */
    public Gem            source;
    /**
     * Effect kind. Kind 4 hits every color; other kinds target only the slot's color and choose
     * the conversion applied in alternate mode.
     */
    public int            kind;
    /**
     * Color index to clear. The first scan may replace it, and it indexes ParticleEffects.counts,
     * which is incremented at the scan and decremented on finish.
     */
    public int            slot;
    /**
     * Score handle from takeScore(), handed back to applyMoves() on finish.
     */
    public int            handle;
    public int            level;
    /**
     * Pending count captured in start() and passed to addBonusTurns() on finish.
     */
    public int            sessionId;
    public float          originX;
    public float          originY;
    /**
     * Tiles already pushed by igniteNeighbors, so each tile gets pushState at most once per run.
     */
    public HashSet        visited;
    public boolean        autoStop;
    public boolean        useAltMode;
    /**
     * Must be true for queued detonations and completion to run; reset() clears it.
     */
    public boolean        active;
    /**
     * Set after the one-time board scan so that later act() calls skip it.
     */
    public boolean        expanded;
    public boolean        sourceStopped;
    public boolean        finished;
    /**
     * Delayed gems waiting to fire; also registered in ParticleEffects.activeEffects under this
     * action.
     */
    public NodeList<GemEntry> pending;
    /**
     * Holds the flying particles; completion waits until it has no children.
     */
    public Group          group;
    /**
     * Time since the last queued detonation; it is zeroed after each one.
     */
    public float          elapsed;

    {
        group = new Group();
        pending = new NodeList<>();
        visited = new HashSet();
    }

    /**
     * Ignites the tile under (x, y) with no target gem; the four adjacent tiles are pushed too
     * only when diagonals is true.
     */
    public final void spreadFrom(float x, float y, float delay, boolean diagonals) {
        igniteNeighbors(x, y, delay, diagonals, null);
    }

    /**
     * Returns true only once finished is set, and false otherwise so the actor keeps it. Each call
     * runs up to three stages: the one-time scan, at most one queued detonation, and the
     * completion check.
     */
    @Override
    public final boolean act(float delta) {
        elapsed += delta;
        if (this.finished) {
            return true;
        } else if (!this.expanded) {
            this.group.setTransform(false);
            // bx is 1 only for kind 4, which ignores color and hits every gem.
            int bx = this.kind == 4 ? 1 : 0;
            int[] colorCounts = GameBoard.getInstance().gemSlotGrid.typeCounts;
            int[] usedColors = ParticleEffects.counts;
            // For kinds other than 4, the slot is replaced when it is 7, has no gems left, or is
            // already counted in ParticleEffects.counts. The new slot is the color with the most
            // gems, scanning all but the last entry and keeping the first maximum: counts
            // {3,5,5,1,...} pick index 1.
            if ((this.slot == 7 || colorCounts[this.slot] == 0 || usedColors[this.slot] > 0) && this.kind != 4) {
                this.slot = 0;
                for (int i = 0; i < colorCounts.length - 1; ++i) {
                    if (colorCounts[i] > colorCounts[this.slot]) {
                        this.slot = i;
                    }
                }
            }
            if (this.autoStop && this.source.isReleasing()) {
                this.sourceStopped = true;
                this.source.releaseRef();
            }
            // Claims the slot; the matching decrement happens at completion.
            ++ParticleEffects.counts[this.slot];
            int burstCount = 0;
            int ty = LevelManager.instance.boardRows;
            float minLifetime = 5f;
            // visit every cell, last row first
            while (ty > 0) {
                --ty;
                for (int tx = 0; tx < LevelManager.instance.boardCols; ++tx) {
                    Tile t = this.map.getCell(tx, ty);
                    Gem gem = t.gem;
                    // A gem is a target only if it is not the source, not being released, not
                    // immune, and its tile's upper layer allows matching.
                    if (gem != null && gem != this.source && !gem.isReleasing() && !UnitRules.isImmune(gem) && Assets.allowsMatch(t.upperType)) {
                        // Visible means below the board's top edge (rows times cell scale) and
                        // either active2 or more than half a cell below minDistance. Only visible
                        // gems get a particle and the grass check.
                        boolean isVisible = gem.getY() < LevelManager.getCellScale() * (float) LevelManager.instance.boardRows && (gem.active2 || gem.getY() < gem.minDistance - LevelManager.getCellScale() / 2f);
                        if (bx != 0 || gem.colorType == this.slot) {
                            // Alternate mode converts the target first: kind 1 turns type 0 into
                            // 1; line kinds turn type 0 (or upgradable gems in cascade mode)
                            // randomly into 2 or 3; kind 5 gives 5; kind 9 gives 9 when doubleBomb
                            // is on.
                            if (this.useAltMode) {
                                if (this.kind == 1) {
                                    if (gem.type == 0) {
                                        gem.changeType(1);
                                    }
                                } else if (UnitRules.isLineType(this.kind) && (gem.type == 0 || GameBoard.getInstance().cascadeMode && UnitRules.isUpgradable(gem))) {
                                    gem.changeType(MathUtils.randomBoolean() ? 2 : 3);
                                } else if (this.kind == 5) {
                                    gem.changeType(5);
                                } else if (GameBoard.getInstance().doubleBomb && this.kind == 9) {
                                    gem.changeType(9);
                                }
                            }
                            if (isVisible) {
                                gem.addToBoard();
                                Tile targetCell = GameBoard.getInstance().getCell(CellGrid.toColumn(gem.getCenterX()), CellGrid.toRow(gem.getCenterY()));
                                GrassSpread.spreadIfAdjacent(this.source, this.origin, targetCell);
                            }
                            // Delayed types are queued instead of destroyed now. Color-bound
                            // restricted kinds accept any tile whose upper layer allows matching;
                            // others need an upper type of 0.
                            if (UnitRules.isDelayedType(gem.type) && (UnitRules.isRestrictedKind(this.kind) && bx == 0 ? Assets.allowsMatch(t.upperType) : t.upperType == 0)) {
                                NodeList<GemEntry> nodeList = this.pending;
                                GemEntry node = (GemEntry) Pools.get(GemEntry.class).obtain();
                                node.gem = gem;
                                nodeList.add(node);
                            } else {
                                // Immediate destruction lands after totalDuration and ignites
                                // around this gem; the four adjacent tiles are included only in
                                // cascade mode for color-bound kinds. If the upper layer blocks
                                // it, only the tile itself is ignited.
                                if (GameBoard.getInstance().cascadeMode ? t.upperType == 0 : Assets.canSwapUpper(t.upperType)) {
                                    if (!UnitRules.isDestroying(gem)) {
                                        gem.onDestroy();
                                    }
                                    gem.addDelayedEffectWithType(totalDuration, 20);
                                    gem.addDelayedDestroy(totalDuration);
                                    gem.startBurst(totalDuration, this.slot, this.kind);
                                    igniteNeighbors(gem.getCenterX(), gem.getCenterY(), totalDuration, GameBoard.getInstance().cascadeMode && bx == 0, gem);
                                } else {
                                    float rx = gem.getCenterX();
                                    float ry = gem.getCenterY();
                                    spreadFrom(rx, ry, totalDuration, false);
                                }
                            }
                            if (isVisible) {
                                Particle particle = this.createParticle(gem.getCenterX(), gem.getCenterY());
                                this.group.addActor(particle);
                                ++burstCount;
                                minLifetime = Math.min(minLifetime, particle.lifetime);
                            }
                        }
                    } else if (GameBoard.getInstance().cascadeMode && bx != 0) {
                        // In cascade mode, kind 4 also handles cells that are not targets. Covered
                        // tiles are ignited, idle destructible gems are destroyed with a burst or
                        // effect, and empty active tiles with under flags are ignited. Every
                        // active tile gets a particle.
                        if (t.hasUpper()) {
                            spreadFrom(CellGrid.columnToCenterX(t.column), CellGrid.rowToCenterY(t.row), totalDuration, false);
                        } else if (gem != null && gem != this.origin && gem != this.source && !gem.isReleasing() && !gem.isMoving() && !gem.isPinned()
                                && !UnitRules.isIndestructibleType(gem.type)) {
                            if (!UnitRules.isDestroying(gem)) {
                                gem.onDestroy();
                            }
                            gem.addDelayedDestroy(totalDuration);
                            if (UnitRules.hasBurst(gem) && gem.type != 4) {
                                gem.startBurst(totalDuration, this.slot, this.kind);
                            } else {
                                gem.addDelayedEffectWithType(totalDuration, 20);
                            }
                            // Only special types that are not line types ignite their own tile
                            // from here.
                            if (!GameBoard.getInstance().cascadeMode || UnitRules.isSpecialType(gem.type) && !UnitRules.isLineType(gem.type)) {
                                spreadFrom(gem.getCenterX(), gem.getCenterY(), totalDuration, false);
                            }
                        } else if (t.active && gem == null && t.underFlags != 0) {
                            spreadFrom(CellGrid.columnToCenterX(t.column), CellGrid.rowToCenterY(t.row), totalDuration, false);
                        }
                        if (t.active) {
                            Particle particle = this.createParticle(CellGrid.columnToCenterX(t.column), CellGrid.rowToCenterY(t.row));
                            this.group.addActor(particle);
                            ++burstCount;
                            minLifetime = Math.min(minLifetime, particle.lifetime);
                        }
                    }
                }
            }
            // Grass spread is also checked at the origin and source cells themselves.
            if (this.origin != null) {
                GrassSpread.spreadIfAdjacent(this.source, this.origin, this.origin.cell);
            }
            if (this.source != null) {
                GrassSpread.spreadIfAdjacent(this.source, this.origin, this.source.cell);
            }
            // Particles reach layer 1 only after the whole scan has created them.
            GameScreen.instance.addToLayer(1, this.group);
            // In a running, unfinished variant-0 marathon outside the bonus phase, the bonus is
            // the burst count plus one, so 6 particles give 7. The popup is bottom-aligned one
            // cell scale above the origin cell.
            if (MarathonHandler.isActive() && !MarathonHandler.contest.isFinished() && MarathonHandler.contest.variant == 0 && !GameScreen.instance.isBonusPhase()) {
                int bonusCount = burstCount + 1;
                BonusEffects.accumulate(0, bonusCount);
                Actor component = MarathonBonusPopup.addBonus(0, bonusCount);
                if (component != null) {
                    Actor cell = this.origin.cell;
                    float lx = androidx.appcompat.graphics.drawable.d.b(2.0F, cell.getX());
                    float ly = cell.getY();
                    component.setPosition(lx, LevelManager.getCellScale() + ly, 4);
                    GameScreen.instance.addToLayer(2, component);
                }
            }
            this.expanded = true;
        }
        // Queued gems wait for active, spreadDelay since the previous detonation, and an idle
        // board.
        if (this.active && this.pending.head != null && this.elapsed > spreadDelay && !this.map.isAnimating()) {
            GemEntry current = (GemEntry) this.pending.head;
            while (current != null) {
                Gem gem = current.gem;
                // Gems already being released are dropped, and their entries go back to the pool
                // without firing.
                if (gem.isReleasing()) {
                    GemEntry next = (GemEntry) current.next;
                    this.pending.remove(current);
                    Pools.get(GemEntry.class).free(current);
                    current = next;
                    continue;
                }
                int ty = CellGrid.toRow(gem.getCenterY());
                int tx = CellGrid.toColumn(gem.getCenterX());
                float tx1 = CellGrid.columnToCenterX(tx);
                float ty1 = CellGrid.rowToCenterY(ty);
                // A queued gem fires only once settled: not flagged 4 and under 5 units from its
                // cell center. An offset of (3,4) gives exactly 5, so it still waits.
                float dist = (float) Math.sqrt((gem.getCenterX() - tx1) * (gem.getCenterX() - tx1) + (gem.getCenterY() - ty1) * (gem.getCenterY() - ty1));
                if (!gem.hasFlags(4) && dist < 5f) {
                    Tile targetTile = this.map.getCell(tx, ty);
                    // Outside cascade mode the tile is always ignited; in cascade mode only when
                    // it has an upper layer.
                    if (!GameBoard.getInstance().cascadeMode || targetTile.hasUpper()) {
                        float rx = gem.getCenterX();
                        float ry = gem.getCenterY();
                        spreadFrom(rx, ry, 0f, false);
                    }
                    gem.setSelected(false);
                    if (!UnitRules.isDestroying(gem)) {
                        gem.onDestroy();
                    }
                    // Gems without a burst get a plain effect; the others add their score plus 20
                    // and burst immediately.
                    if (!UnitRules.hasBurst(gem)) {
                        gem.addEffectWithType(20);
                    } else {
                        Physics.addScore(Physics.gemScore(gem) + 20);
                        gem.startBurst(0f, this.slot, this.kind);
                    }

                    // In cascade mode, a non-line gem on a tile with either of the two low
                    // under-flag bits set ignites its position again.
                    if (this.map.cascadeMode && this.map.isInside(tx, ty) && !UnitRules.isLineType(gem.type) && (targetTile.underFlags & 3) >> 0 > 0) {
                        spreadFrom(gem.getCenterX(), gem.getCenterY(), 0f, false);
                    }

                    // Zeroing elapsed spaces the next detonation by spreadDelay, and the break
                    // limits this call to one.
                    this.elapsed = 0f;
                    this.pending.remove(current);
                    Pools.get(GemEntry.class).free(current);
                    break;
                }
                current = (GemEntry) current.next;
            }
        }
        // Completion releases the blackout group, the color slot, the bonus turns and the score
        // handle once, then sets finished so later calls return true.
        if (this.active && this.group.getChildren().size == 0 && this.pending.head == null) {
            this.group.remove();
            --ParticleEffects.counts[this.slot];
            GameBoard.getInstance().addBonusTurns(this.sessionId);
            GameScreen.instance.applyMoves(this.handle);
            this.finished = true;
        }
        return false;
    }

    /**
     * Enqueues the tile under (x, y) with the delay. With diagonals, it also pushes the tiles
     * below, above, right and left with the target gem, skipping any already visited so
     * overlapping ignitions never push a tile twice. Points off the board do nothing.
     */
    public final void igniteNeighbors(float x, float y, float delay, boolean diagonals, Gem target) {
        int tx = CellGrid.toColumn(x);
        int ty = CellGrid.toRow(y);
        if (this.map.isInside(tx, ty)) {
            Tile t = this.map.getCell(tx, ty);
            t.enqueue(delay, null);
            if (diagonals) {
                Tile neighbor = t.getBelow();
                if (neighbor != null && !this.visited.contains(neighbor)) {
                    neighbor.pushState(delay, target);
                    this.visited.add(neighbor);
                }
                neighbor = t.getAbove();
                if (neighbor != null && !this.visited.contains(neighbor)) {
                    neighbor.pushState(delay, target);
                    this.visited.add(neighbor);
                }
                neighbor = t.getRightTile();
                if (neighbor != null && !this.visited.contains(neighbor)) {
                    neighbor.pushState(delay, target);
                    this.visited.add(neighbor);
                }
                neighbor = t.getLeft();
                if (neighbor != null && !this.visited.contains(neighbor)) {
                    neighbor.pushState(delay, target);
                    this.visited.add(neighbor);
                }
            }
        }
    }

    /**
     * Places a pooled particle at the origin, aimed at (x, y) along a random path curve. Its
     * radius is the distance divided by that curve's length, its angle is atan2 converted to
     * degrees, and its lifetime is sqrt(distance)/cellScale/spawnSpeed. A distance of 400 with a
     * cell scale of 80 at speed 1 gives 20/80 = 0.25.
     */
    public final Particle createParticle(float x, float y) {
        Particle particle = Pools.obtain(Particle.class);
        particle.setPosition(this.originX, this.originY);
        particle.sparkTexture = SparkTextures.spark;
        particle.glowTexture = SparkTextures.glow;
        float dx = x - this.originX;
        float dy = y - this.originY;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        int pathIndex = MathUtils.random(ParticleEffects.pathLengths.length - 1);
        particle.pathCurve = ParticleEffects.pathCurves[pathIndex];
        particle.radius = dist / ParticleEffects.pathLengths[pathIndex];
        particle.angle = MathUtils.atan2(dy, dx) * 57.295776f;
        particle.lifetime = (float) (Math.sqrt(dist) / LevelManager.getCellScale()) / spawnSpeed;
        return particle;
    }

    /**
     * Must run before the action acts. It records the origin and its center, registers pending,
     * and captures the pending count. If the origin is not releasing, it is retained, selected and
     * destroyed, and a score handle is taken. The origin is then raised to layer 2 to play the
     * scale sequence followed by a run action.
     */
    public final void start(Gem origin, int slot, int kind, boolean useAltMode) {
        this.map = origin.getBoard();
        this.origin = origin;
        this.slot = slot;
        this.kind = kind;
        this.useAltMode = useAltMode;
        this.originX = origin.getCenterX();
        this.originY = origin.getCenterY();
        ParticleEffects.activeEffects.put(this, this.pending);
        this.sessionId = GameBoard.getInstance().getPendingCount();
        if (!origin.isReleasing()) {
            origin.retain();
            origin.setSelected(true);
            origin.onDestroy();
            this.handle = GameScreen.instance.takeScore();
            // For kind 4 in cascade mode, no blackout id is taken, so level stays 0.
            boolean cascadeScreenBlackout = kind == 4 && GameBoard.getInstance().cascadeMode;
            if (!cascadeScreenBlackout) {
                GameBoard board = this.map;
                // Only the first holder fades the blackout in; each run still gets its own id in
                // level.
                if (!board.blackoutCounter.hasIds()) {
                    board.blackoutActor.fadeIn(0.2f);
                }
                this.level = board.blackoutCounter.acquireId();
            }
            GameScreen.instance.addToLayer(2, origin);
            origin.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, scaleInDuration), Actions.delay(holdDuration), Actions.scaleTo(1f, 1f, scaleOutDuration), Actions.run(new androidx.profileinstaller.a_2(this, origin, kind, 8))));
        }
    }

    /**
     * Clears references, flags and ids for pool reuse, empties the collections in place, and
     * removes the action from activeEffects; start() sets kind, slot, mode and origin coordinates
     * again.
     */
    @Override
    public final void reset() {
        super.reset();
        this.map = null;
        this.origin = null;
        this.source = null;
        this.expanded = false;
        this.finished = false;
        this.autoStop = false;
        this.active = false;
        this.sourceStopped = false;
        this.handle = 0;
        this.level = 0;
        this.sessionId = 0;
        this.visited.clear();
        this.pending.clear();
        this.group.clear();
        ParticleEffects.activeEffects.remove(this);
        this.group.setPosition(0f, 0f);
    }
}
