/*
 * Per-frame watcher, attached by MissionProgressBar, that resets the mission queue when the bar's
 * countdown reports more remaining time than the current mission's tier allows.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Action;
import app.input.TimeSignature;
import com.zentafen.three.game.MatchGame;
import app.mission2.MissionQueueHandler;

public final class MissionTimerAction extends Action {

    public final MissionProgressBar owner;

    public MissionTimerAction(MissionProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public final boolean act(float delta) {
        if (MissionQueueHandler.getInstance().hasMission()) {
            TimeSignature timeSignature = MatchGame.instance.refreshTimer(500L);

            if (this.owner.timerButton.timer.remainingTime(timeSignature) > MissionQueueHandler.getInstance().currentMission.tier.durationMillis)
                MissionQueueHandler.getInstance().onReset();
        }
        // Returning false keeps the action running until the bar's actions are cleared.
        return false;
    }
}
