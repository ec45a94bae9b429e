/*
 * Re-ranks and moves the leaderboard rows once the player row starts its move.
 */
package game.leaderboard;

import com.badlogic.gdx.math.Interpolation;

public final class RowShiftTask implements Runnable {
    public final int startIndex;
    public final LeaderboardPopup.RowList rowList;
    public final int count;
    public final float targetY;
    public final float duration;

    public RowShiftTask(LeaderboardPopup.RowList rowList, int startIndex, int count, float targetY, float duration) {
        this.rowList = rowList;
        this.startIndex = startIndex;
        this.count = count;
        this.targetY = targetY;
        this.duration = duration;
    }

    @Override
    public final void run() {
        LeaderboardPopup.RowList list = this.rowList;
        int start = this.startIndex;
        int n = this.count;
        float y = this.targetY;
        float d = this.duration;
        // Rows at indices startIndex to startIndex + count - 1 are the ones the player overtakes,
        // and each drops one rank. With start 2 and count 3, ranks 7, 6, 5 become 8, 7, 6.
        int i = start;
        int end;
        while (true) {
            end = start + n;
            if (i >= end) {
                break;
            }
            LeaderboardRow r = list.rows.get(i);
            r.setRank(r.rank + 1);
            i++;
        }
        for (int i2 = 0; i2 < list.rows.size(); i2++) {
            LeaderboardRow ir = list.rows.get(i2);
            // Overtaken rows move one extra step (50.6664) down into the player's vacated slot;
            // every row also moves by targetY.
            if (i2 >= start && i2 < end) {
                ir.animateMove(y - 50.6664F, d, Interpolation.fade);
            } else {
                ir.animateMove(y, d, Interpolation.fade);
            }
        }
    }
}
