/*
 * Finds straight runs of three or more same-colored, unlinked gems and groups each one, plus any
 * crossing run through one of its cells, into a pooled MatchGroup. The first scan walks runs along
 * the second grid index and the second scan walks runs along the first. A cell counts only if it
 * is filled and its gem has no gemLink. addTile sets that link, so gems claimed by an earlier run
 * or its crossing are skipped by later starts in both scans. At the end of findMatches, every
 * collected group is resolved and the list is emptied.
 */
package game.board;

import app.level2.LevelManager;
import com.badlogic.gdx.utils.Array;
import grid.CellGrid;
import actors.GameBoard;

public final class MatchFinder {
    public final CellGrid board;
    public final boolean[][] matchable;
    public final Array<MatchGroup> matches;

    public MatchFinder(final CellGrid board) {
        // The list is unordered with a starting capacity of 16, and it is only added to and
        // popped.
        this.matches = new Array<MatchGroup>(false, 16);
        // The fixed 9 by 11 snapshot requires boardCols <= 9 and boardRows <= 11; a larger board
        // would index past the array.
        this.matchable = new boolean[9][11];
        this.board = board;
    }

    public final void findMatches() {
        for (int x = 0; x < LevelManager.instance.boardCols; ++x) {
            for (int y = 0; y < LevelManager.instance.boardRows; ++y) {
                // Each later check reads matchable before .gem, so the && short-circuit never
                // dereferences the gem of an unfilled cell.
                this.matchable[x][y] = GameBoard.isFilledCell(this.board.getCell(x, y));
            }
        }
        // runs along the second index, each checked for a crossing run along the first
        for (int x = 0; x < LevelManager.instance.boardCols; ++x) {
            // A run must start at most three cells before the end to reach length three; with 8
            // rows, starts are 0 to 5.
            for (int y = 0; y <= LevelManager.instance.boardRows - 3; ++y) {
                // Skipping linked gems keeps a cell inside an already grouped run from starting a
                // shorter duplicate run.
                if (this.matchable[x][y] && this.board.getCell(x, y).gem.gemLink == null) {
                    final int targetGemColor = this.board.getCell(x, y).gem.colorType;
                    int matchEnd = y + 1;
                    int matchLength = 1;
                    // When the loop ends, matchEnd is one past the last matching cell and
                    // matchLength is the run size.
                    while (matchEnd < LevelManager.instance.boardRows && this.matchable[x][matchEnd] && this.board.getCell(x, matchEnd).gem.gemLink == null && this.board.getCell(x, matchEnd).gem.colorType == targetGemColor) {
                        ++matchEnd;
                        ++matchLength;
                    }
                    if (matchLength >= 3) {
                        // The group is registered in matches before its tiles are added.
                        final MatchGroup step = CascadeStep.POOL.obtain();
                        this.matches.add(step);
                        // anchorTile is the run's first cell, because matchEnd - matchLength still
                        // equals y at this point.
                        step.anchorTile = this.board.getCell(x, matchEnd - matchLength).gem;
                        boolean set = false;
                        while (matchLength > 0) {
                            // Rows count upward as matchLength shrinks. For a run from y=2 of
                            // length 4, matchEnd is 6 and the rows visited are 2, 3, 4 and 5.
                            final int row = matchEnd - matchLength;
                            step.addTile(this.board.getCell(x, row).gem);
                            // Only one crossing run per group is attached; set stays false until a
                            // crossing of three or more is found.
                            if (!set) {
                                int lastUpper = x;
                                int extraUp = 0;

                                // The crossing walk starts at the neighbors, since the shared cell
                                // was just linked by addTile and would fail the gemLink test.
                                while (lastUpper + 1 < LevelManager.instance.boardCols && this.matchable[lastUpper + 1][row] && this.board.getCell(lastUpper + 1, row).gem.gemLink == null && this.board.getCell(lastUpper + 1, row).gem.colorType == targetGemColor) {
                                    ++extraUp;
                                    ++lastUpper;
                                }

                                int firstUpper = x;
                                int extraDown = 0;

                                while (firstUpper - 1 >= 0 && this.matchable[firstUpper - 1][row] && this.board.getCell(firstUpper - 1, row).gem.gemLink == null && this.board.getCell(firstUpper - 1, row).gem.colorType == targetGemColor) {
                                    ++extraDown;
                                    --firstUpper;
                                }

                                // The shared cell counts toward the crossing, so one matching gem
                                // on each side gives exactly 3.
                                if (extraUp + extraDown + 1 >= 3) {
                                    // In this scan, startTile is the crossing's lowest first-index
                                    // cell and centerTile is the shared cell.
                                    step.startTile = this.board.getCell(firstUpper, row).gem;
                                    step.centerTile = this.board.getCell(x, row).gem;
                                    for (int i = firstUpper; i <= lastUpper; ++i) {
                                        // The shared cell was already added; addTile would also
                                        // ignore it because its gemLink is set.
                                        if (i != x) {
                                            step.addTile(this.board.getCell(i, row).gem);
                                        }
                                    }
                                    set = true;
                                }
                            }
                            --matchLength;
                        }
                    }
                }
            }
        }
        // runs along the first index, each checked for a crossing run along the second
        for (int y = 0; y < LevelManager.instance.boardRows; ++y) {
            // This scan mirrors the first with the indices swapped. Gems linked in the first scan
            // fail the gemLink test, so an L or T shape is grouped only once.
            for (int x = 0; x <= LevelManager.instance.boardCols - 3; ++x) {
                if (this.matchable[x][y] && this.board.getCell(x, y).gem.gemLink == null) {
                    final int targetGemColor = this.board.getCell(x, y).gem.colorType;
                    int matchEnd = x + 1;
                    int matchLength = 1;
                    while (matchEnd < LevelManager.instance.boardCols && this.matchable[matchEnd][y] && this.board.getCell(matchEnd, y).gem.gemLink == null && this.board.getCell(matchEnd, y).gem.colorType == targetGemColor) {
                        ++matchEnd;
                        ++matchLength;
                    }
                    if (matchLength >= 3) {
                        final MatchGroup step = CascadeStep.POOL.obtain();
                        this.matches.add(step);
                        // Here the roles swap: startTile is the run's first cell, and anchorTile
                        // (set below) is the crossing's first cell.
                        step.startTile = this.board.getCell(matchEnd - matchLength, y).gem;
                        boolean set = false;
                        while (matchLength > 0) {
                            final int column = matchEnd - matchLength;
                            step.addTile(this.board.getCell(column, y).gem);
                            if (!set) {
                                int extraUp = 0;
                                int lastUpper = y;

                                while (lastUpper + 1 < LevelManager.instance.boardRows && this.matchable[column][lastUpper + 1] && this.board.getCell(column, lastUpper + 1).gem.gemLink == null && this.board.getCell(column, lastUpper + 1).gem.colorType == targetGemColor) {
                                    ++extraUp;
                                    ++lastUpper;
                                }

                                int firstUpper = y;
                                int extraDown = 0;

                                while (firstUpper - 1 >= 0 && this.matchable[column][firstUpper - 1] && this.board.getCell(column, firstUpper - 1).gem.gemLink == null && this.board.getCell(column, firstUpper - 1).gem.colorType == targetGemColor) {
                                    ++extraDown;
                                    --firstUpper;
                                }
                                if (extraUp + extraDown + 1 >= 3) {
                                    step.centerTile = this.board.getCell(column, y).gem;
                                    step.anchorTile = this.board.getCell(column, firstUpper).gem;
                                    // The loop reuses firstUpper as its counter, walking the
                                    // crossing from its lowest to its highest second index.
                                    for (; firstUpper <= lastUpper; ++firstUpper) {
                                        if (firstUpper != y) {
                                            step.addTile(this.board.getCell(column, firstUpper).gem);
                                        }
                                    }
                                    set = true;
                                }
                            }
                            --matchLength;
                        }
                    }
                }
            }
        }
        // pop resolves groups from the last found to the first. resolve unlinks every tile, so all
        // gems are unlinked again when findMatches returns.
        while (!this.matches.isEmpty()) {
            this.matches.pop().resolve();
        }
    }
}
