package app.mission2;

import app.bonus.MissionRewardItem;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;

public final class DeferredStep implements Runnable {

    public final int mode;

    public final MissionRewardScreen task;
    public final MissionRewardItem actor;

    public DeferredStep(MissionRewardScreen task, MissionRewardItem actor, int mode) {
        this.mode = mode;

        this.task = task;
        this.actor = actor;
    }

    @Override
    public void run() {
        // Mode 0 finishes the step: it resets the mission bar, advances the screen, then removes the
        // actor. Any other mode plays the collect animation.
        switch (mode) {
            case 0: {
                ((LevelScreen2) BaseScreen.current).getTopPanel().missionQueueBar.reset();
                task.processNextStep();
                actor.remove();
                break;
            }
            default: {
                task.collectStep(actor);
                break;
            }
        }
    }
}
