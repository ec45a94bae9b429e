/*
 * Holds the deferred steps of the level-start popup, packed into one Runnable chosen by an integer
 * kind. Each instance acts on its target LevelStartPopup. Some kinds create further instances of
 * this class to continue a flow later: kind 1 schedules kind 5, and kind 4 may hand kind 6 to the
 * loading screen. Starting a level either restarts the running GameScreen or builds a fresh
 * GameplayScreen. When the gameplay assets are not yet loaded, that build is deferred behind a
 * loading screen.
 */
package app.popup;

import app.area.AreaManager;
import app.assets.MusicManager;
import app.contest.SlimeContestHandler;
import app.input.Assets;
import app.level2.LevelManager;
import app.loading.LoadingScreen2;
import app.progress.LevelStats;
import app.quests.QuestsEventManager;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.screen.GameplayScreen;
import physics.Physics;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;
import popups.PopupManager;

public final class GameStartAction implements Runnable {
    public final int kind;
    public final LevelStartPopup target;

    public GameStartAction(LevelStartPopup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // This flag is true only when a GameScreen exists and the popup holds a nonzero pendingId.
        // It is passed to Physics.schedule in kind 1.
        boolean z = false;
        switch (this.kind) {
            case 0:
                this.target.closing = false;
                return;
            case 1:
                LevelStartPopup levelStartPopup = this.target;
                if (GameScreen.instance != null) {
                    z = levelStartPopup.pendingId != 0;
                }
                // Schedules kind 5, which later applies pendingId as moves on GameScreen.instance.
                Physics.schedule(z, new GameStartAction(levelStartPopup, 5));
                return;
            case 2:
                this.target.dismissed = true;
                return;
            case 3:
                LevelStartPopup levelStartPopup2 = this.target;
                levelStartPopup2.getClass();
                // If the current screen is BaseScreen.current, the popup is simply removed.
                // Otherwise the running GameScreen restarts its level and the boost panel is
                // activated.
                if (MatchGame.getCurrentScreen() == BaseScreen.current) {
                    PopupManager.getInstance().remove(levelStartPopup2);
                } else {
                    LevelStats.pendingEvents.clear();
                    MusicManager.runInBackground();
                    GameScreen.instance.restartLevel();
                    PopupManager.getInstance().remove(levelStartPopup2);
                    levelStartPopup2.boostPanel.activate();
                }
                return;
            case 4:
                LevelStartPopup levelStartPopup3 = this.target;
                levelStartPopup3.getClass();
                // Both the started flag and the difficulty update happen before any screen change,
                // so they apply whichever branch below runs.
                MatchGame.getPreferences().putBoolean("DrasaTroHandler_IS_START_GAME", true).flush();
                SlimeContestHandler.markGameStarted();
                LevelManager.applyLevelOverride();
                LevelStats.updateDifficulty();
                if (MatchGame.getCurrentScreen() == BaseScreen.current) {
                    if (QuestsEventManager.getInstance().isActive()) {
                        MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", true).flush();
                    }
                    // With gameplay assets already loaded, the new screen is built right away.
                    // Otherwise the loading screen runs kind 6, which performs the same build
                    // after loading.
                    if (Assets.gameplayAssetsLoaded) {
                        Assets.unloadScreenAssets();
                        AreaManager.getInstance().onReset();
                        Assets.loadGameAssets();
                        MusicManager.runInBackground();
                        GameplayScreen gameplayScreen = new GameplayScreen();
                        gameplayScreen.startLevel();
                        MatchGame.instance.changeScreenSafely(gameplayScreen);
                        levelStartPopup3.boostPanel.activate();
                    } else {
                        LoadingScreen2.showLoading(new GameStartAction(levelStartPopup3, 6));
                    }
                } else {
                    // The same restart path as kind 3: pending events are cleared before
                    // restartLevel, and the popup is removed before its boost panel activates.
                    LevelStats.pendingEvents.clear();
                    MusicManager.runInBackground();
                    GameScreen.instance.restartLevel();
                    PopupManager.getInstance().remove(levelStartPopup3);
                    levelStartPopup3.boostPanel.activate();
                }
                return;
            case 5:
                AbstractPopup abstractPopup = this.target;
                GameScreen.instance.applyMoves(abstractPopup.pendingId);
                return;
            // Reached for kind 6, and for any kind not listed above. It adds a garbage-collection
            // pass before switching to the new gameplay screen.
            default:
                LevelStartPopup levelStartPopup4 = this.target;
                levelStartPopup4.getClass();
                Assets.unloadScreenAssets();
                AreaManager.getInstance().onReset();
                Assets.loadGameAssets();
                MusicManager.runInBackground();
                GameplayScreen gameplayScreen2 = new GameplayScreen();
                gameplayScreen2.startLevel();
                MatchGame.runGarbageCollection();
                MatchGame.instance.changeScreenSafely(gameplayScreen2);
                levelStartPopup4.boostPanel.activate();
        }
    }
}
