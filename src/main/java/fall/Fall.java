/*
 * Chooses the type and color of each gem spawned into a board column. spawnGem takes a gem from
 * GameBoard and tries three things in order: the column's queued forced gem, unless its type has
 * reached its limit; then a weighted roll in the column's table; then a recolor toward a color the
 * board holds one or two of. It then updates the board's per-color counts and pools plain gems.
 * With hasDistributionRules set, it also counts limited types and strips spent types from every
 * table. Fall is a lazy singleton. distributionLimits is never created here, so it must be
 * assigned before spawnGem meets a queued gem or enabled rules.
 */
package fall;

import app.input.Assets;

import actors.GameBoard;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameEvents;
import com.zentafen.three.game.MatchGame;

import app.bridge.GameConstants;

import gem.Gem;
import gem.GemGroup;

import app.board2.Point;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import app.level2.LevelManager;

import app.pool.NodeList;
import app.pool.PoolableNode;

import rules.UnitRules;

import app.util.PoolHolder;
import app.util.PooledBundle;

import app.effect.StringConcat;

public final class Fall {
    public static Fall instance;
    /**
     * How many times each type may be spawned; types 18 and 19 share the entry stored under 19.
     */
    public Map<Integer, Integer> distributionLimits;
    /**
     * Spawn count of each limited type, keyed by the gem's own type, so 18 and 19 are counted
     * apart while both are checked against one limit.
     */
    public HashMap typeCounts = new HashMap();
    public boolean hasDistributionRules = false;
    /**
     * One weighted table per column index; a null slot or an empty entry list means no roll for
     * that column.
     */
    public PoolHolder<Integer>[] distributionTables;
    /**
     * Per column, gems to spawn before anything else; each Point holds the type in col and the
     * color in row.
     */
    public Queue<Point>[] pendingGems;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static Fall getInstance() {
        if (instance == null) {
            instance = new Fall();
        }
        return instance;
    }

    public Fall() {
        LevelManager.LevelPathResolver resolver = LevelManager.levelResolver;
        // Both arrays have 9 slots, so spawnGem's index must be 0 to 8; every slot starts null.
        this.distributionTables = new PoolHolder[9];
        this.pendingGems = new Queue[9];
    }

    public final Gem spawnGem(int index, int yMax) {
        boolean possibleFromPool;
        // The board supplies the gem with its spawned type and color; the steps below may
        // overwrite them.
        Gem gem = GameBoard.getInstance().spawnGem(index, yMax);
        // The board's per-color count array, changed in place below.
        int[] gemColorCount = GameBoard.getInstance().gemSlotGrid.typeCounts;
        boolean hasPendingGem = false;
        if (this.pendingGems[index] == null || this.pendingGems[index].size() <= 0) {
            possibleFromPool = false;
        } else {
            Point pendingPoint = this.pendingGems[index].remove();
            int pendingType = pendingPoint.col;
            // Type 18 is looked up under 19's limit.
            if (pendingType == 18) {
                pendingType = 19;
            }
            if (this.distributionLimits.containsKey(Integer.valueOf(pendingType))) {
                // A type that already reached its limit is dropped; the queued point is still
                // consumed, and the table roll below is tried instead.
                if (this.typeCounts.containsKey(Integer.valueOf(pendingPoint.col)) && ((Integer) this.typeCounts.get(Integer.valueOf(pendingPoint.col))).intValue() >= this.distributionLimits.get(Integer.valueOf(pendingType)).intValue()) {
                    System.out.println("Invalid gem type - this type has already appeared enough times to reach the goal");
                    possibleFromPool = false;
                } else {
                    possibleFromPool = true;
                }
            } else {
                possibleFromPool = true;
            }
            if (possibleFromPool) {
                int pendingColor = pendingPoint.row;
                int pendingType2 = pendingPoint.col;
                gem.setType(pendingType2);
                // For type 0 or a type UnitRules allows, color 7 keeps the gem's spawned color;
                // any other pair sets the color as given, and either way the queued gem counts as
                // applied.
                if ((pendingType2 == 0 || UnitRules.isAllowedType(pendingType2)) && pendingColor == 7) {
                    hasPendingGem = true;
                }
                if (!hasPendingGem) {
                    gem.setColorType(pendingColor);
                }
                hasPendingGem = true;
            }
        }
        if (!hasPendingGem && this.distributionTables[index] != null && this.distributionTables[index].entryPool.head != null) {
            // Weighted pick: walk the entries until the roll falls within an entry's weight.
            PoolHolder table = this.distributionTables[index];
            // Each entry's key is its weight. With weights 30 and 50, a roll of 65 passes the
            // first entry (65 > 30, leaving 35) and picks the second; a roll of 95 leaves 15 after
            // both and falls back to the table's own value.
            float roll = MathUtils.random() * 100.0F;
            PoolableNode node = table.entryPool.head;
            Object picked;
            while (true) {
                if (node == null) {
                    picked = table.value;
                    break;
                }
                PoolHolder.Entry entry = (PoolHolder.Entry) node;
                if (!(roll > (Float) entry.key)) {
                    picked = entry.entryValue;
                    break;
                }
                roll -= (Float) entry.key;
                node = node.next;
            }
            int index2 = ((Integer) picked).intValue();
            int index3 = this.distributionTables[index].value.intValue();
            // Picking the table's own value leaves the gem unchanged, and the rebalancing below
            // can still run.
            if (index2 != index3) {
                // The picked int packs both type and color index, which are pulled out with masks
                // and shifts; a packed 19 becomes type 18.
                int type = (266338304 & index2) >>> 21;
                if (type == 19) {
                    type = 18;
                }
                int colorIndex = (1835008 & index2) >>> 18;
                gem.setColorType(colorIndex);
                gem.setType(type);
                hasPendingGem = true;
            }
        }
        // Color 7 is never counted.
        if (gem.colorType != 7) {
            int[] iArr = gemColorCount;
            int i = gem.colorType;
            iArr[i] = iArr[i] + 1;
        }
        boolean rebalanced = false;
        // Only gems that were set by neither the queue nor the table are rebalanced.
        if (!hasPendingGem) {
            int[] colorCounts = GameBoard.getInstance().gemSlotGrid.typeCounts;
            boolean hasFull = false;
            int i2 = 0;
            while (true) {
                // Only colors 0 to shuffleLimit − 2 are checked for a count of three or more, and
                // those counts already include the new gem.
                if (i2 >= GameConstants.shuffleLimit - 1) {
                    break;
                } else if (colorCounts[i2] >= 3) {
                    hasFull = true;
                    break;
                } else {
                    i2++;
                }
            }
            // With no color at three, the gem turns plain and takes the first color holding
            // exactly 2, else the first holding exactly 1, moving its count across. For example,
            // counts [2, 0, 1] and a new color-1 gem give [2, 1, 1]; index 0 has 2, so the counts
            // become [3, 0, 1] and the gem takes color 0.
            if (!hasFull) {
                int i3 = 0;
                while (true) {
                    if (i3 >= gemColorCount.length) {
                        break;
                    } else if (gemColorCount[i3] == 2) {
                        gem.setType(0);
                        if (gem.colorType != 7) {
                            int[] iArr2 = gemColorCount;
                            int i4 = gem.colorType;
                            iArr2[i4] = iArr2[i4] - 1;
                        }
                        gemColorCount[i3] = gemColorCount[i3] + 1;
                        gem.setColorType(i3);
                        rebalanced = true;
                        break;
                    } else {
                        i3++;
                    }
                }
                if (!rebalanced) {
                    int i5 = 0;
                    while (true) {
                        if (i5 >= gemColorCount.length) {
                            break;
                        } else if (gemColorCount[i5] == 1) {
                            gem.setType(0);
                            if (gem.colorType != 7) {
                                int[] iArr3 = gemColorCount;
                                int i6 = gem.colorType;
                                iArr3[i6] = iArr3[i6] - 1;
                            }
                            gemColorCount[i5] = gemColorCount[i5] + 1;
                            gem.setColorType(i5);
                            rebalanced = true;
                            break;
                        } else {
                            i5++;
                        }
                    }
                }
            }
        }
        // Plain gems that were not rebalanced go to the board's gem pool; rebalanced ones do not.
        if (!rebalanced && gem.type == 0) {
            GemGroup gemGroup = GameBoard.getInstance().gemPool;
            if (gem.type == 0) {
                gemGroup.gemPool.add(gem);
            }
        }
        if (this.hasDistributionRules) {
            // The else branch runs only when typeCounts is null; it reports the problem as an
            // event rather than throwing, and the gem is still returned.
            if (this.hasDistributionRules && this.typeCounts != null) {
                int type2 = gem.type;
                if (type2 == 18) {
                    type2 = 19;
                }
                if (this.distributionLimits.containsKey(Integer.valueOf(type2))) {
                    HashMap hashMap = this.typeCounts;
                    // Raises this type's count, starting from 0 when the type is absent.
                    this.typeCounts.put(Integer.valueOf(gem.type), Integer.valueOf((hashMap.containsKey(Integer.valueOf(gem.type)) ? ((Integer) this.typeCounts.get(Integer.valueOf(gem.type))).intValue() : 0) + 1));
                    // Once a type reaches its limit, entries equal to Assets.writeBits(0,
                    // type2, 7) are unlinked from every column's table and freed to the pool.
                    if (((Integer) this.typeCounts.get(Integer.valueOf(gem.type))).intValue() >= this.distributionLimits.get(Integer.valueOf(type2)).intValue()) {
                        for (int i7 = 0; i7 < this.distributionTables.length; i7++) {
                            PoolHolder noRemoveTable = this.distributionTables[i7];
                            Integer typeToNotRemove = Integer.valueOf(Assets.writeBits(0, type2, 7));
                            if (noRemoveTable != null) {
                                for (PoolableNode node = noRemoveTable.entryPool.head; node != null; node = node.next) {
                                    PoolHolder.Entry entry = (PoolHolder.Entry) node;
                                    if (entry.entryValue.equals(typeToNotRemove)) {
                                        // Unlink the entry from the table's list.
                                        PoolableNode prev = node.previous;
                                        // A lone entry clears head, tail and size; otherwise its
                                        // neighbors are relinked, and head or tail moves when the
                                        // entry sat at an end.
                                        if (prev == null && node.next == null) {
                                            NodeList list = noRemoveTable.entryPool;
                                            list.head = null;
                                            list.tail = null;
                                            list.size = 0;
                                        } else {
                                            if (prev != null) {
                                                prev.next = node.next;
                                            } else {
                                                noRemoveTable.entryPool.head = (PoolHolder.Entry) node.next;
                                            }
                                            PoolableNode next = node.next;
                                            if (next != null) {
                                                next.previous = prev;
                                            } else {
                                                noRemoveTable.entryPool.tail = (PoolHolder.Entry) prev;
                                            }
                                        }
                                        // The unlinked entry goes back to libGDX's pool.
                                        Pools.free(entry);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String str = "Called validateDistributionRules while Fall.hasDistributionRules is";
                String errorString = StringConcat.newBuilder(str).append(this.hasDistributionRules ? " true" : " false").toString();
                if (this.typeCounts == null) {
                    errorString = StringConcat.newBuilder(errorString).append(" and specialTypeAppeard is null.").toString();
                } else {
                    errorString = StringConcat.newBuilder(errorString).append(".").toString();
                }
                PooledBundle errorBundle = (PooledBundle) Pools.obtain(PooledBundle.class);
                errorBundle.put("exception", new Exception(StringConcat.concat(errorString, " Make sure to check Fall.hasDistributionRules before calling validateDistributionRules.")));
                MatchGame game = MatchGame.instance;
                GameEvents.send("crashlytics.exception", errorBundle);
            }
        }
        return gem;
    }
}
