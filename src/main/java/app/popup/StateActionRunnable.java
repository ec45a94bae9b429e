/*
 * Ids chain into one another. Id 1 runs a fresh id-6 instance, which lands in the default restart
 * branch, and id 3 hands an id-5 instance to Physics.schedule together with whether a move bonus
 * is pending. The owner's closing, dismissed and pendingId fields are the state these branches
 * share with the popup.
 */
package app.popup;

import com.zentafen.three.game.MatchGame;

import app.contest.SlimeContestHandler;
import app.experiment.ExperimentHandler;
import popups.WatchAdsRewardPopup;
import popups.PopupManager;
import app.screen.GameScreen;
import app.quests.QuestsEventManager;
import physics.Physics;

/**
 * Runs one action on a BetweenLevelsLosePopup, chosen by actionId. Every id other than 0–5 runs the default
 * restart branch.
 */
public final class StateActionRunnable implements Runnable {
    public final BetweenLevelsLosePopup owner;
    public final int actionId;

    public StateActionRunnable(BetweenLevelsLosePopup owner, int action) {
        this.actionId = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                // The exit button leaves the level for the map.
                owner.requestClose();
                break;
            case 1:
                // Id 6 has no case of its own, so this runs the default restart branch.
                new StateActionRunnable(owner, 6).run();
                break;
            case 2:
                owner.closing = false;
                break;
            case 3: {
                boolean hasBonus = false;
                // A bonus counts only while a game screen exists and pendingId is non-zero. Case
                // 5 reads GameScreen.instance without a null check.
                if (GameScreen.instance != null) {
                    if (owner.pendingId != 0) {
                        hasBonus = true;
                    }
                }
                Physics.schedule(hasBonus, new StateActionRunnable(owner, 5));
                break;
            }
            case 4:
                owner.dismissed = true;
                break;
            case 5:
                GameScreen.instance.applyMoves(owner.pendingId);
                break;
            default:
                // The flags are flushed to preferences before the popup is removed and the level
                // is restarted.
                MatchGame.getPreferences().putBoolean("DrasaTroHandler_IS_START_GAME", true).flush();
                SlimeContestHandler.markGameStarted();
                if (QuestsEventManager.getInstance().isActive()) {
                    MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", true).flush();
                }
                PopupManager.getInstance().remove(owner);
                GameScreen.instance.restartLevel();
                owner.replayAction.activate();
                // The reward popup needs both level 30 or above and the experiment override
                // turning exp_lose_rew_is_active on. Its default is FALSE, so at level 29, or with
                // no override, nothing is pushed.
                if (MatchGame.getGameData().currentLevel >= 30
                        && ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "exp_lose_rew_is_active")).booleanValue()) {
                    PopupManager.getInstance().push(new WatchAdsRewardPopup());
                }
                break;
        }
    }
}
