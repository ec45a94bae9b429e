/*
 * Holds the grid settings and the point and goal-cell lists for a level, with type tag 3; its
 * nested Cell checks level goals. A Cell unpacks a goal type and flags from typeFlags. It counts
 * matching pieces either from LevelStats totals or by scanning GameBoard through matches, then
 * tests that count in isUnsatisfied. Counts depend on whatever board and stats are current at the
 * time of the call.
 */
package app.board2;

import actors.GameBoard;
import app.game.Tile;
import app.game.WheelSpinner;
import app.progress.LevelStats;
import gem.Gem;
import java.util.ArrayList;

public final class LevelGrid implements Component {
    public static int index1;
    public static int index2;
    public static int index3;
    public static int index4;
    public static int index5;
    public static int index6;
    public static int index7;
    public static int index8;
    public static int index9;
    public int columns;
    public boolean dirty;
    public boolean locked;
    public boolean visible;
    public int rows;
    public int stageIndex;

    public int cursor;
    public ArrayList<Point> points = new ArrayList<>();
    public ArrayList<Cell> cells = new ArrayList<>();
    public ArrayList<Cell> pendingCells = new ArrayList<>();

    static {
        index1 = 0 + 1;
        index2 = index1 + 1;
        index3 = index2 + 1;
        index4 = index3 + 1;
        index5 = index4 + 1;
        index6 = index5 + 1;
        index7 = index6 + 1;
        index8 = index7 + 1;
        index9 = index8 + 1;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    /**
     * typeFlags packs the goal type in bits 21 to 27 and its flags in bits 18 to 20. minCount and
     * maxCount are inclusive bounds, and both at -1 selects the stats-versus-board comparison.
     */
    public static final class Cell {
        public final byte minCount;
        public final byte maxCount;
        public final int typeFlags;

        public Cell(byte minCount, byte maxCount, int typeFlags) {
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.typeFlags = typeFlags;
        }

        // Reads the stored totals when fromStats is set, otherwise counts matching pieces on the board.
        public static int count(int goalType, int flags, boolean fromStats) {
            int result = 0;
            if (fromStats) {
                switch (goalType) {
                    case 0:
                        if (LevelStats.moveNames.containsKey(flags)) {
                            result = (Integer) LevelStats.moveNames.get(flags + 1000000);
                            break;
                        }
                        break;
                    // Goal type 18 is looked up as 19 by falling through into the default case.
                    case 18:
                        goalType = 19;
                    default:
                        if (LevelStats.timeCache.containsKey(goalType)) {
                            result = (Integer) LevelStats.timeCache.get(goalType + 1000000);
                            break;
                        }
                        break;
                }
            } else {
                // Scans 11 columns by 9 rows, adding each tile's gem and, for upper type 35, every
                // pending point held by its WheelSpinner.
                int col = 0;
                while (col < 11) {
                    int row = 0;
                    while (row < 9) {
                        Tile cell = GameBoard.getInstance().getCell(row, col);
                        Gem gem = cell.gem;
                        if (gem != null) {
                            result += Cell.matches(gem.type, gem.colorType, goalType, flags);
                        }
                        int upperType = cell.upperType;
                        if (upperType == 35) {
                            WheelSpinner wheel = (WheelSpinner) cell.handler;
                            for (int i = 0; i < wheel.pending.size(); i++) {
                                Point pt = wheel.pending.get(i);
                                result += Cell.matches(pt.col, pt.row, goalType, flags);
                            }
                        }
                        row++;
                    }
                    col++;
                }
            }
            return result;
        }

        /**
         * Returns 1 when a piece of this type and sub type counts toward the goal, else 0, so
         * count can simply sum the results.
         */
        public static int matches(int type, int subType, int goalType, int goalFlags) {
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 9:
                    // 7 matches any sub type
                    return (type == goalType && (subType == goalFlags || goalFlags == 7)) ? 1 : 0;
                // For these types only the type must equal the goal type, and the sub type is
                // ignored.
                case 4:
                case 10:
                case 14:
                case 15:
                case 16:
                case 20:
                case 21:
                case 22:
                case 28:
                case 29:
                case 33:
                case 34:
                case 36:
                case 38:
                case 39:
                    return type == goalType ? 1 : 0;
                // Types 0 and 17 need an equal type and a sub type exactly equal to the goal
                // flags, with no wildcard.
                case 0:
                case 17:
                    return (type == goalType && subType == goalFlags) ? 1 : 0;
                // Pieces of type 18 or 19 both count toward goal 18, so a type 19 piece gives 1
                // for goalType 18.
                case 18:
                case 19:
                    return 18 == goalType ? 1 : 0;
                default:
                    return 0;
            }
        }

        public final boolean isUnsatisfied(boolean fromStats) {
            // Example: typeFlags (5 << 21) | (3 << 18) gives goalType 5 and, below, flags 3.
            int goalType = (this.typeFlags & (127 << 21)) >>> 21;
            switch (goalType) {
                // Goal types 23 to 27 are all counted as type 28.
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    goalType = 28;
                    break;
            }
            int flags = (this.typeFlags & (7 << 18)) >>> 18;
            // With both bounds at -1 the goal is unsatisfied when the stats total does not exceed
            // the board count, e.g. stats 4 and board 4 gives true.
            if (this.minCount == -1 && this.maxCount == -1) {
                if (Cell.count(goalType, flags, true) - Cell.count(goalType, flags, false) <= 0) {
                    return true;
                }
            } else {
                int catchCount = Cell.count(goalType, flags, fromStats);
                // The count must lie within minCount and maxCount inclusive, so with bounds 2 and
                // 5 a count of 6 returns true.
                if (this.minCount > catchCount || catchCount > this.maxCount) {
                    return true;
                }
            }
            return false;
        }
    }
}
