/*
 * Holds only static code, with a private constructor. startGame moves progress to the furthest
 * level and starts it through TaskRunnable.
 */
package app.screen;

import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;

import app.assets.TaskRunnable;
import app.level2.LevelManager;

/**
 * Switches screens from outside a screen. The current home screen is BaseScreen.current.
 */
public final class ScreenManager {
    private ScreenManager() {
    }

    /**
     * The victory panel's Play button: the furthest level reached (the next one after a first
     * win) becomes current and is loaded as the start does, then it is played the way the title's
     * Play button does (kind 12 starts an early level at once, later ones go home first).
     */
    public static void startGame() {
        PlayerProgress progress = MatchGame.getGameData();
        progress.setCurrentLevel(progress.getMaxLevel());
        // The override applies only while the level is within the total. For example, level 301 of
        // 300 skips it, but TaskRunnable still runs.
        if (progress.currentLevel <= MatchGame.getGameInfo().getTotalLevels()) {
            LevelManager.applyLevelOverride();
        }
        new TaskRunnable(progress.currentLevel, 12).run();
    }
}
