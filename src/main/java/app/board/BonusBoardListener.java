/*
 * Tracks level goal counters in LevelStats maps as board events arrive. Each counter keyed k has a
 * bonus copy at k + 1000000. Clears and hits change the main counter at once and schedule
 * follow-up runnables through Physics.schedule, while spawns and type changes adjust only the
 * bonus copies. After each change, allCountersZero sets goalsDone from the main counters or
 * bonusGoalsDone from the copies, and neither flag is cleared here. onBoardLoaded records the
 * board's active rows and may turn one plain gem into the bonus object; onUpdate queues another
 * whenever none is found.
 */
package app.board;

import app.action2.AddValueAction;
import app.actions.HintAnimator;
import app.assets.SoundPlayer;
import app.assets.TaskRunnable;
import app.game.Tile;
import app.input.Assets;
import app.level2.LevelManager;
import app.progress.LevelStats;

import actors.GameBoard;

import physics.Physics;

import rules.UnitRules;

import gem.Gem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Iterator;
import java.util.Random;

public final class BonusBoardListener extends DefaultBoardListener {

    /**
     * True from the moment onUpdate queues an AddValueAction until a selectable collectible is
     * collected, so only one action is queued at a time.
     */
    public boolean pending;
    /**
     * The board passed to onBoardLoaded; every later scan reads its cells from here.
     */
    public GameBoard topRows;
    /**
     * Holds, per column (9 slots), the lowest active row index, or -1 for a column with no active
     * cell; onUpdate checks the cell at this row first.
     */
    public int[] topRows2;

    // Checks every counter keyed below 1000000; with bonus set, its copy at key + 1000000 is read instead.
    public static boolean allCountersZero(boolean bonus) {
        Iterator iterator = LevelStats.moveNames.keySet().iterator();

        int key;

        while (iterator.hasNext()) {
            key = (Integer) iterator.next();
            if (key >= 1000000) continue;
            // With bonus set, every main key needs its copy present, because unboxing a missing
            // entry throws NullPointerException. Empty maps leave the result true.
            if ((Integer) LevelStats.moveNames.get(bonus ? key + 1000000 : key) > 0) return false;
        }

        iterator = LevelStats.timeCache.keySet().iterator();

        while (iterator.hasNext()) {
            key = (Integer) iterator.next();
            if (key >= 1000000) continue;
            if ((Integer) LevelStats.timeCache.get(bonus ? key + 1000000 : key) > 0) return false;
        }

        iterator = LevelStats.iconCache.keySet().iterator();

        while (iterator.hasNext()) {
            key = (Integer) iterator.next();
            if (key >= 1000000) continue;
            if ((Integer) LevelStats.iconCache.get(bonus ? key + 1000000 : key) > 0) return false;
        }

        iterator = LevelStats.itemCache.keySet().iterator();

        while (iterator.hasNext()) {
            key = (Integer) iterator.next();
            if (key >= 1000000) continue;
            if ((Integer) LevelStats.itemCache.get(bonus ? key + 1000000 : key) > 0) return false;
        }

        return true;
    }

    /**
     * Checks types in the fixed order 14, then 15, then 39, reading their bonus copies in
     * timeCache; a missing or non-positive copy is skipped. Example: 1000014 at 0 and 1000015 at 2
     * give 15, and all at 0 give 0, meaning no bonus object.
     */
    public static int getBonusObjectType() {
        int bonusToasters = LevelStats.timeCache.containsKey(1000014) ? (Integer) LevelStats.timeCache.get(1000014) : 0;
        int bonusButtons = LevelStats.timeCache.containsKey(1000015) ? (Integer) LevelStats.timeCache.get(1000015) : 0;
        int bonusScrolls = LevelStats.timeCache.containsKey(1000039) ? (Integer) LevelStats.timeCache.get(1000039) : 0;

        if (bonusToasters > 0) return 14;
        if (bonusButtons > 0) return 15;
        if (bonusScrolls > 0) return 39;

        return 0;
    }

    @Override
    public final void onUpdate() {
        // Only levels whose timeCache tracks type 14, 15 or 39 need this scan.
        if (!LevelStats.timeCache.containsKey(14) && !LevelStats.timeCache.containsKey(15) && !LevelStats.timeCache.containsKey(39))
            return;
        if (!topRows.gemLayer.ready) {
            boolean hasTop = false;

            for (int x = 0; x < LevelManager.instance.boardCols; ++x) {
                // Columns with no active cell hold -1 and are skipped.
                int y = topRows2[x];
                if (y < 0) continue;
                Tile cell = topRows.getCell(x, y);
                Gem unit = cell.gem;
                if (unit != null && UnitRules.isCollectible(unit)) {
                    // A selectable collectible in the stored row is collected (flies to its
                    // badge), with sound 45 unless it is a balloon (39), and pending clears. One
                    // that is not selectable still counts as present.
                    if (GameBoard.isSelectableCell(cell)) {
                        pending = false;
                        if (unit.type == 39)
                            HintAnimator.playHint(unit);
                        else {
                            HintAnimator.playHint(unit);
                            SoundPlayer.playSound(45);
                        }
                        hasTop = true;
                        break;
                    }
                    hasTop = true;
                }
                // Once a collectible is known or a spawn is pending, the deeper column scan is not
                // needed.
                if (pending || hasTop) continue;
                // Otherwise, searches every active cell from the highest row index down to the
                // stored row for a collectible.
                for (int y2 = LevelManager.instance.boardRows - 1; y2 >= topRows2[x]; --y2) {
                    if (!topRows.getCell(x, y2).active) continue;
                    Gem lowerUnit = topRows.getCell(x, y2).gem;
                    if (lowerUnit == null || !UnitRules.isCollectible(lowerUnit)) continue;
                    hasTop = true;
                    break;
                }
            }
            // When nothing collectible is left and a bonus type is still wanted, an AddValueAction
            // with that type runs on the board after 0.5 s. Setting pending stops it from being
            // queued again.
            if (!pending && !hasTop && getBonusObjectType() != 0) {
                AddValueAction action = Actions.action(AddValueAction.class);
                action.target = topRows;
                action.value = getBonusObjectType();
                topRows.addAction(Actions.delay(0.5f, action));
                pending = true;
            }
        }
    }

    @Override
    public final void onCellCleared(int colorType, int cellType, boolean hasEffect) {
        super.onCellCleared(colorType, cellType, hasEffect);
        // Colour type 3 is counted as 2 throughout this listener.
        int colorType2 = colorType == 3 ? 2 : colorType;
        if (UnitRules.countsByColor(colorType2)) {
            if (LevelStats.moveNames.containsKey(cellType)) {
                // The main counter drops now. The bonus copy's current value is captured here, and
                // CounterDecrement writes it back minus one when Physics runs it. Example: main 5
                // and copy 5 become main 4 at once and copy 4 once the task runs.
                int cnt = (Integer) LevelStats.moveNames.get(cellType);
                int cnt2 = (Integer) LevelStats.moveNames.get(cellType + 1000000);
                LevelStats.moveNames.put(cellType, cnt - 1);
                Physics.schedule(hasEffect, new CounterDecrement(cellType, cnt2, 0));
            }
        }

        // Applies the same two-step update to the timeCache counter keyed by the folded colour,
        // using CounterDecrement mode 1.
        if (LevelStats.timeCache.containsKey(colorType2)) {
            int cnt = (Integer) LevelStats.timeCache.get(colorType2);
            int cnt2 = (Integer) LevelStats.timeCache.get(1000000 + colorType2);
            LevelStats.timeCache.put(colorType2, cnt - 1);
            Physics.schedule(hasEffect, new CounterDecrement(colorType2, cnt2, 1));
        }

        // This only sets the flag; a later rise in a counter does not clear it here.
        if (allCountersZero(false))
            LevelStats.goalsDone = true;
    }

    @Override
    public final void onObjectCleared(final Gem o, boolean hasEffect) {
        // Passes the gem's type as the first argument and its colorType as the second, so the
        // super call tallies a GemType built from those two ints.
        this.onCellCleared(o.type, o.colorType, hasEffect);
    }

    @Override
    public final void onBoardLoaded(GameBoard b) {
        int idx;
        this.topRows = b;
        // Both arrays have 9 slots, whatever boardCols is.
        this.topRows2 = new int[9];

        int[] cols = new int[9];
        int[] ints = new int[9];

        // Starts from column order 0..8, which is shuffled later so the bonus object lands in a
        // random column.
        for (idx = 0; idx < 9; ++idx) ints[idx] = idx;

        idx = 0;

        // The first 9 passes fill the per-column row data; the idx >= 9 branch then runs once and
        // always returns or throws.
        while (true) {
            if (idx >= 9) {
                if (!this.topRows.gemLayer.ready) {
                    boolean hasOrbs = false;

                    for (idx = 0; idx < LevelManager.instance.boardCols; ++idx) {
                        if (this.topRows2[idx] >= 0) {
                            for (int y = LevelManager.instance.boardRows - 1; y >= 0; --y) {
                                if (!this.topRows.getCell(idx, y).active) continue;
                                Gem unit = topRows.getCell(idx, y).gem;
                                if (unit != null && UnitRules.isCollectible(unit)) {
                                    hasOrbs = true;
                                    break;
                                }
                            }
                        }
                        if (hasOrbs) break;
                    }

                    // Nothing is placed if a collectible is already on the board or no bonus type
                    // is set.
                    if (hasOrbs || getBonusObjectType() == 0) {
                        return;
                    }

                    Random random = MathUtils.random;
                    idx = 9;

                    int pick;
                    int temp;
                    // Fisher-Yates shuffle: each pass picks a slot in [0, idx) and swaps it into
                    // the last unshuffled slot. For example, idx 9 picks from 0..8 and swaps into
                    // slot 8.
                    while (idx > 1) {
                        pick = random.nextInt(idx);
                        --idx;

                        temp = ints[idx];
                        ints[idx] = ints[pick];
                        ints[pick] = temp;
                    }

                    idx = 0;

                    // Converts the gem in the first shuffled column whose highest active cell can
                    // hold an object and holds a gem of type 0.
                    do {
                        pick = ints[idx];
                        if (cols[pick] >= 0) {
                            Tile cell = GameBoard.getInstance().getCell(pick, cols[pick]);
                            if (cell.active && Assets.canHoldObject(cell.upperType)) {
                                Gem unit = cell.gem;
                                if (unit != null && unit.type == 0) {
                                    unit.setType(getBonusObjectType());
                                    return;
                                }
                            }
                        }
                        ++idx;
                    } while (idx <= LevelManager.instance.boardCols);

                    // Reached only when no column qualifies.
                    throw new GdxRuntimeException("No free cell found to put there object");
                }
                return;
            }

            cols[idx] = -1;

            this.topRows2[idx] = -1;
            // Rows are scanned from the highest index down, so topRows2 ends at the lowest active
            // index while cols keeps the highest. Both stay -1 if the column has no active cell.
            for (int i = LevelManager.instance.boardRows - 1; i >= 0; --i)
                if (this.topRows.getCell(idx, i).active) {
                    this.topRows2[idx] = i;
                    if (cols[idx] == -1) cols[idx] = i;
                }

            ++idx;
        }
    }

    @Override
    public final void onCellChanged(int oldType, int newType) {
        // Lowers oldType's bonus icon counter and raises newType's when their guards hold. Main
        // counters are untouched, so only bonusGoalsDone can result.
        if (LevelStats.iconCache.containsKey(oldType))
            LevelStats.iconCache.put(oldType + 1000000, (Integer) LevelStats.iconCache.get(oldType + 1000000) - 1);
        if (LevelStats.effectCache.containsKey(newType))
            LevelStats.iconCache.put(newType + 1000000, (Integer) LevelStats.iconCache.get(newType + 1000000) + 1);
        if (allCountersZero(true))
            LevelStats.bonusGoalsDone = true;
    }

    @Override
    public final void onObjectSpawned(final Gem o) {
        // Spawns lower bonus copies only. The moveNames copy keyed by the gem's colorType drops
        // when the folded type counts by colour, and the timeCache copy keyed by the folded type
        // drops when present.
        int t = o.type;
        int cT = t == 3 ? 2 : t;
        if (UnitRules.countsByColor(cT))
            if (LevelStats.moveNames.containsKey(o.colorType))
                LevelStats.moveNames.put(o.colorType + 1000000, (Integer) LevelStats.moveNames.get(o.colorType + 1000000) - 1);
        if (LevelStats.timeCache.containsKey(cT))
            LevelStats.timeCache.put(cT + 1000000, (Integer) LevelStats.timeCache.get(cT + 1000000) - 1);
        if (allCountersZero(true))
            LevelStats.bonusGoalsDone = true;
    }

    @Override
    public final void onTargetHit(int colorType, int cellType, boolean hasEffect) {
        // Hitting a target lowers its iconCache counter; Physics.schedule then runs TaskRunnable
        // with code 4.
        if (LevelStats.iconCache.containsKey(colorType)) {
            LevelStats.iconCache.put(colorType, (Integer) LevelStats.iconCache.get(colorType) - 1);
            Physics.schedule(hasEffect, new TaskRunnable(colorType, 4));
        }
        // A cellType tracked in effectCache raises both its effectCache and iconCache counters,
        // followed by TaskRunnable code 5.
        if (LevelStats.effectCache.containsKey(cellType)) {
            LevelStats.effectCache.put(cellType, (Integer) LevelStats.effectCache.get(cellType) + 1);
            LevelStats.iconCache.put(cellType, (Integer) LevelStats.iconCache.get(cellType) + 1);
            Physics.schedule(hasEffect, new TaskRunnable(cellType, 5));
        }
        if (allCountersZero(false))
            LevelStats.goalsDone = true;
    }

    @Override
    public final void onBlockerHit(int colorType, int cellType, boolean hasEffect) {
        // The blocker's itemCache counter drops, and so does its linked type's when Assets reports
        // one, with TaskRunnable codes 6 and 7.
        if (LevelStats.itemCache.containsKey(colorType)) {
            LevelStats.itemCache.put(colorType, (Integer) LevelStats.itemCache.get(colorType) - 1);
            Physics.schedule(hasEffect, new TaskRunnable(colorType, 6));
        }
        if (Assets.hasLinkedType(colorType)) {
            if (LevelStats.itemCache.containsKey(Assets.linkedType(colorType))) {
                int a = Assets.linkedType(colorType);
                LevelStats.itemCache.put(a, (Integer) LevelStats.itemCache.get(a) - 1);
                Physics.schedule(hasEffect, new TaskRunnable(a, 7));
            }
        }
        // Only cell types 2 and 47 raise spriteCache and itemCache counters, for the type itself
        // and its linked type, with codes 8 and 9.
        boolean check = cellType == 2 || cellType == 47;
        if (check) {
            if (LevelStats.spriteCache.containsKey(cellType)) {
                LevelStats.spriteCache.put(cellType, (Integer) LevelStats.spriteCache.get(cellType) + 1);
                LevelStats.itemCache.put(cellType, (Integer) LevelStats.itemCache.get(cellType) + 1);
                Physics.schedule(hasEffect, new TaskRunnable(cellType, 8));
            }

            if (Assets.hasLinkedType(cellType)) {
                if (LevelStats.spriteCache.containsKey(Assets.linkedType(cellType))) {
                    int a = Assets.linkedType(cellType);
                    LevelStats.spriteCache.put(a, (Integer) LevelStats.spriteCache.get(a) + 1);
                    LevelStats.itemCache.put(a, (Integer) LevelStats.itemCache.get(a) + 1);
                    Physics.schedule(hasEffect, new TaskRunnable(a, 9));
                }
            }
        }

        if (allCountersZero(false))
            LevelStats.goalsDone = true;
    }

    @Override
    public final void onBlockerChanged(int oldType, int newType) {
        // Mirrors onBlockerHit on the bonus copies without scheduling any task.
        if (LevelStats.itemCache.containsKey(oldType))
            LevelStats.itemCache.put(oldType + 1000000, (Integer) LevelStats.itemCache.get(oldType + 1000000) - 1);
        if (Assets.hasLinkedType(oldType))
            if (LevelStats.itemCache.containsKey(Assets.linkedType(oldType))) {
                int a = Assets.linkedType(oldType);
                LevelStats.itemCache.put(a + 1000000, (Integer) LevelStats.itemCache.get(a + 1000000) - 1);
            }
        boolean check = newType == 2 || newType == 47;
        if (check)
            if (LevelStats.spriteCache.containsKey(newType))
                LevelStats.itemCache.put(newType + 1000000, (Integer) LevelStats.itemCache.get(newType + 1000000) + 1);
        if (allCountersZero(true))
            LevelStats.bonusGoalsDone = true;
    }
}
