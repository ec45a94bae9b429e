/*
 * Keeps the moving player row's rank label in step with the rows it passes, finishing once it
 * shows stopIndex.
 */
package game.leaderboard;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class RowScrollAction extends Action {
    public final int target;
    public final LeaderboardPopup.RowList rowList;
    public final int offset;
    public final Group row;
    public final int stopIndex;

    public RowScrollAction(LeaderboardPopup.RowList rowList, Group row, int target, int offset, int stopIndex) {
        this.rowList = rowList;
        this.row = row;
        this.target = target;
        this.offset = offset;
        this.stopIndex = stopIndex;
    }

    @Override
    public final boolean act(float delta) {
        // count the rows still below the moving player row
        int passed;
        for (passed = 0; passed < this.rowList.rows.size(); ++passed) {
            LeaderboardRow other = this.rowList.rows.get(passed);
            if (!(other.avatar.getY() > this.row.getY())) {
                continue;
            }
            break;
        }

        // rows run bottom to top, so passed starts at offset and the rank starts at target; each
        // row overtaken lowers it by one. With target 8 and offset 2, passed 3 gives rank 7.
        this.rowList.playerRow.setRank(this.target - (passed - this.offset));
        int rank = this.target - (passed - this.offset);
        int stop = this.stopIndex;
        boolean done;
        // Completes only on an exact match with stopIndex; until then it runs again every frame.
        if (rank == stop) {
            this.rowList.playerRow.setRank(stop);
            done = true;
        } else {
            done = false;
        }

        return done;
    }
}
