/*
 * Starts the player row's move. In parallel, a RowScrollAction updates its rank as it passes rows,
 * a 0.7 s fade move brings its vertical centre to targetY, and after totalDuration - 0.5 s it
 * scales back to 1 over 0.4 s. The sequence waits for all three, so the closing runnable, built
 * from the list, the three layer groups and the row, runs only after the scroll action reaches the
 * final rank.
 */
package game.leaderboard;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class RowRevealTask implements Runnable {
    public final LeaderboardPopup.RowList rowList;
    public final Group row;
    public final int index;
    public final int endIndex;
    public final int stopIndex;
    public final float targetY;
    public final float totalDuration;
    public final Group headerGroup;
    public final Group bodyGroup;
    public final Group footerGroup;

    public RowRevealTask(LeaderboardPopup.RowList rowList, PulsingRowGroup row, int index,
                         int endIndex, int stopIndex, float targetY,
                         float totalDuration, Group headerGroup,
                         Group bodyGroup, Group footerGroup) {
        this.rowList = rowList;
        this.row = row;
        this.index = index;
        this.endIndex = endIndex;
        this.stopIndex = stopIndex;
        this.targetY = targetY;
        this.totalDuration = totalDuration;
        this.headerGroup = headerGroup;
        this.bodyGroup = bodyGroup;
        this.footerGroup = footerGroup;
    }

    @Override
    public final void run() {
        LeaderboardPopup.RowList list = this.rowList;
        Group pulsingRow = this.row;
        int index1 = this.index;
        int endIndex1 = this.endIndex;
        int stop = this.stopIndex;
        float target = this.targetY;
        float duration = this.totalDuration;
        Group header = this.headerGroup;
        Group body = this.bodyGroup;
        Group footer = this.footerGroup;
        float y = pulsingRow.getY();
        // The move is relative, so its distance is targetY minus the group's current centre.
        float centerY = pulsingRow.getHeight() / 2.0F + y;
        RowScrollAction scroll = new RowScrollAction(list, pulsingRow, index1,
                endIndex1, stop);
        Interpolation fade = Interpolation.fade;
        // With totalDuration 1.0 the scale-back starts at 0.5 s and ends at 0.9 s.
        pulsingRow.addAction(Actions.sequence(
                Actions.parallel(scroll, Actions.moveBy(0.0F, target - centerY, 0.7F, fade),
                        Actions.delay(duration - 0.5F, Actions.scaleTo(1.0F, 1.0F, 0.4F, fade))),
                Actions.run(new com.applovin.impl.a.a.e(list, header, body, footer, pulsingRow, 2))));
    }
}
