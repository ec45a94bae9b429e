/*
 * Marks goalsDone once LevelStats.score reaches the level's goalCount, for example 1000 of 1000;
 * clears still tally through the base class.
 */
package app.board;

import app.level2.LevelManager;
import app.progress.LevelStats;

import actors.GameBoard;

public final class GoalCheckListener extends DefaultBoardListener {

    @Override
    public final void onUpdate() {
        if (LevelStats.score >= LevelManager.instance.goalCount)
            LevelStats.goalsDone = true;
    }

    @Override
    public final void onBoardLoaded(GameBoard b) {
    }
}
