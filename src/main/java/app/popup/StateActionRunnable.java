package app.popup;

import com.zentafen.three.game.MatchGame;

import app.attacks.DrasaTroHandler;
import app.config.RemoteConfig;
import app.dialogs.LoseRewardPopup;
import popups.PopupManager;
import app.screen.GameScreen;
import app.tasks.TaskEvents;
import app.util.TaskRunner;

/**
 * Runs one action on a SpinningImage, chosen by actionId. Every id other than 0–5 runs the default
 * restart branch.
 */
public final class StateActionRunnable implements Runnable {
    public final SpinningImage owner;
    public final int actionId;

    public StateActionRunnable(SpinningImage owner, int action) {
        this.actionId = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                owner.refresh();
                break;
            case 1:
                // Delegates to id 6, which lands in the default branch.
                new StateActionRunnable(owner, 6).run();
                break;
            case 2:
                owner.animating = false;
                break;
            case 3: {
                boolean hasBonus = false;
                // A bonus counts only while a game screen exists and bonusMoves is non-zero. Case
                // 5 reads GameScreen.instance without a null check.
                if (GameScreen.instance != null) {
                    if (owner.bonusMoves != 0) {
                        hasBonus = true;
                    }
                }
                TaskRunner.execute(hasBonus, new StateActionRunnable(owner, 5));
                break;
            }
            case 4:
                owner.ready = true;
                break;
            case 5:
                GameScreen.instance.addScore(owner.bonusMoves);
                break;
            default:
                // The start flags are flushed before the level restarts so they persist even if a
                // later step fails.
                MatchGame.getPreferences().putBoolean("DrasaTroHandler_IS_START_GAME", true).flush();
                DrasaTroHandler.onGameStart();
                if (TaskEvents.getInstance().isActive()) {
                    MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", true).flush();
                }
                PopupManager.getInstance().close(owner);
                GameScreen.instance.restartLevel();
                owner.effect.activate();
                // The lose reward popup appears only from level 30 up and when the remote flag is
                // true; the flag defaults to false.
                if (MatchGame.getGameData().currentLevel >= 30
                        && ((Boolean) RemoteConfig.getInstance().getValue(Boolean.FALSE, "exp_lose_rew_is_active")).booleanValue()) {
                    PopupManager.getInstance().showNext(new LoseRewardPopup());
                }
                break;
        }
    }
}
