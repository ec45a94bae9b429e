/*
 * Runs one EndContentScreen action chosen by step, so that different actions can be passed around
 * as plain Runnables. Step 0 draws an end-of-content level, may cut its moves under the hardening
 * experiment, and starts it with a LevelEndListener attached. Steps 3 and 4 pick the finished or
 * active contest view; step 3 first asks for a profile name when none is stored, and chains a
 * step-4 task to do so. Steps 1 and 2, and any unknown value, switch screens or show the finished
 * contest.
 */
package app.screen;

import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;

import app.assets.MusicManager;
import app.input.Assets;
import app.contest3.EndOfContentContest;
import app.experiment.ChampionsLevelHardeningExperiment;
import app.experiment.ExperimentHandler;
import app.contest.SlimeContestHandler;
import app.level2.LevelManager;
import app.loading.LoadingScreen2;
import app.popup.EditProfilePopup;
import app.progress.LevelStats;
import app.util.PooledBundle;
import app.bonus.PendingAction;
import popups.PopupManager;

public final class GameFlowTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 4 falls to the default finished-contest
     * view.
     */
    public final int step;
    public final EndContentScreen screen;

    public GameFlowTask(EndContentScreen owner, int step) {
        this.step = step;
        this.screen = owner;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0: {
                EndContentScreen owner = this.screen;
                // Marked as loading here; LevelEndListener.onCellChanged sets it back to false on
                // both of its exits.
                owner.loading = true;

                int level;
                // The experiment handler receives FALSE as the default, so without an override the
                // plain branch below is taken.
                if ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "champions_league_level_hardening")) {
                    byte hardening = 0;
                    level = 0;
                    LevelManager manager;
                    String previousPath;
                    do {
                        // level is still 0 on the first pass, so the generator is only advanced on
                        // retries. The loop repeats until the level is not an excluded (milestone)
                        // level, as generateLevel's other branch does.
                        if (level != 0) {
                            // Advance the generator before drawing another level
                            EndOfContentContest.getInstance().randomState.nextLong();
                        }
                        level = EndOfContentContest.getInstance().generateLevel();
                        MatchGame.getGameData().setCurrentLevel(level);
                        // Captured before applyLevelOverride so that the check after the loop can
                        // tell whether a new level path was loaded.
                        previousPath = LevelManager.lastPath;
                        LevelManager.applyLevelOverride();
                        manager = LevelManager.instance;
                    } while (EndOfContentContest.excludedLevels.contains(level));

                    int moves = manager.movesLeft;
                    // Levels 300 to 2255 map to table slots 0 to 1955, so level 310 reads slot 10.
                    // Every other level keeps hardening 0 and loses no moves.
                    int index = level - 300;
                    if (index >= 0) {
                        byte[] weights = ChampionsLevelHardeningExperiment.bucketWeights;
                        if (index < 1956) {
                            hardening = weights[index];
                        }
                    }
                    // Skipped when the load was skipped because the path matched lastPath.
                    if (!LevelManager.lastPath.equals(previousPath)) {
                        // movesLeft was read after the last applyLevelOverride, so the cut applies
                        // to the moves of the accepted level.
                        manager.movesLeft = moves - hardening;
                    }
                } else {
                    level = EndOfContentContest.getInstance().generateLevel();
                    MatchGame.getGameData().setCurrentLevel(level);
                    LevelManager.applyLevelOverride();
                }

                // Flushed at once so the flag is stored before the level starts.
                MatchGame.getPreferences().putBoolean("DrasaTroHandler_IS_START_GAME", true).flush();
                SlimeContestHandler.markGameStarted();
                LevelStats.updateDifficulty();
                LevelEndListener listener = new LevelEndListener(owner);
                // The same params serve both the start event and the deferred PendingAction,
                // carrying the level number as text and the level path.
                PooledBundle params = PooledBundle.obtain();
                params.put("level", Integer.toString(level));
                params.put("maps", MatchGame.getGameData().getLevelPath());
                // With assets loaded, the board's textures are filled and the level starts at once
                // and its start event is tracked. Otherwise the loading screen gets the listener and
                // params through PendingAction 24, which does the same.
                if (Assets.loaded) {
                    Assets.loadGameAssets();
                    MusicManager.runInBackground();
                    GameplayScreen gameplay = new GameplayScreen();
                    // Registering the listener first means it is already on the gameplay screen
                    // when startLevel and the screen change run.
                    gameplay.listeners.addLast(listener);
                    MatchGame.trackEventWithParams("eoc_level_start", params);
                    gameplay.startLevel();
                    MatchGame.instance.changeScreenSafely(gameplay);
                } else {
                    LoadingScreen2.showLoading(new PendingAction(24, listener, params));
                }

                return;
            }
            case 1:
                BaseScreen.switchScreen();
                return;
            case 2: {
                EndContentScreen owner = this.screen;
                // The contest is finished before the completion check, whichever screen follows.
                EndOfContentContest.getInstance().finish();
                if (PlayerProgress.isGameComplete()) {
                    owner.showEnterScreen();
                    return;
                }

                BaseScreen.switchScreen();
                return;
            }
            case 3: {
                EndContentScreen owner = this.screen;
                // With a stored user name the contest view opens directly. Otherwise the profile
                // popup receives a step-4 task, which runs the same refresh-and-show code as this
                // branch.
                if (MatchGame.getPreferences().contains("USER_NAME_PREF_KEY")) {
                    // The refresh comes first so that isEnded is checked against updated contest
                    // state.
                    EndOfContentContest.getInstance().refresh();
                    if (EndOfContentContest.getInstance().isEnded()) {
                        owner.showFinishedContest();
                        return;
                    }

                    owner.showActiveContest();
                    return;
                }

                PopupManager.getInstance().push(new EditProfilePopup(new GameFlowTask(owner, 4)));
                return;
            }
            case 4: {
                EndContentScreen owner = this.screen;
                EndOfContentContest.getInstance().refresh();
                if (EndOfContentContest.getInstance().isEnded()) {
                    owner.showFinishedContest();
                    return;
                }

                owner.showActiveContest();
                return;
            }
            default:
                this.screen.showFinishedContest();
        }
    }
}
