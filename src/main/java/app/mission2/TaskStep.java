package app.mission2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.screen.BaseScreen;
import app.screen.LevelScreen2;

public final class TaskStep implements Runnable {

    public final int mode;

    public final MissionRewardScreen task;

    public TaskStep(MissionRewardScreen task, int mode) {
        this.mode = mode;

        this.task = task;
    }

    @Override
    public void run() {
        // Mode 0 marks the screen ready, 1 grants the prize and goes on to the next steps, and 2
        // fades out the key label. Mode 3 and any other value clear animations.
        switch (mode) {
            case 0: {
                task.skipAnimations = true;
                break;
            }
            case 1: {
                MissionQueueHandler.getInstance().processMissionProgress();
                // The mission bar is null-checked here before reset, unlike in DeferredStep mode 0.
                if (((LevelScreen2) BaseScreen.current).getTopPanel().missionQueueBar != null) {
                    ((LevelScreen2) BaseScreen.current).getTopPanel().missionQueueBar.reset();
                }
                task.restartCollectionFlow();
                break;
            }
            case 2: {
                task.pulseHint.addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.fade), Actions.removeActor()));
                break;
            }
            case 3: {
                task.collectGroup.clearActions();
                break;
            }
            default: {
                task.collectGroup.clearActions();
                break;
            }
        }
    }
}
