/*
 * A Runnable that drives the victory panel reveal of a VictoryLayout in two steps chosen by id.
 * Step 0 adds an action that waits 0.15 s, fades the panel in over 0.2 s, then runs a new task
 * with id 1. Any other id runs the follow-up: it makes some Assets and button position calls while
 * ads are on and the banner is visible, then shows the race contest if one exists and is not
 * already showing.
 */
package panels;

import app.input.Assets;
import app.race.RaceContestManager;
import app.victory.VictoryScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.MatchGame;

public final class ActionTask implements Runnable {

    public final int id;
    public final VictoryLayout owner;

    public ActionTask(VictoryLayout owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void run() {
    switch (this.id) {
        case 0:
        // The chained task with id 1 runs only after the delay and fade finish, so the follow-up
        // always comes after the panel appears.
        this.owner.victoryPanel
                .addAction(Actions.sequence(Actions.delay(0.15f, Actions.parallel(Actions.fadeIn(0.2f))), Actions.run(new ActionTask(this.owner, 1))));
        return;
        default:
            VictoryScreen victoryPanel = this.owner.victoryPanel;
            if (!MatchGame.getGameData().adsFree && MatchGame.getGameData().bannerVisible
                    && MatchGame.getGameData().bannerVisible) {
                Assets.refresh();
                Assets.getOffsetY();
                victoryPanel.playButton.getY();
            }
            // Checking isShowing keeps a repeated run from showing the contest a second time.
            if (RaceContestManager.instance != null && !RaceContestManager.getInstance().isShowing()) {
                RaceContestManager.show();
            }
        }
    }
}
