package app.screen;

import com.zentafen.three.game.MatchGame;

import app.assets.TaskRunnable;

/**
 * Switches screens from outside a screen. The current home screen is BaseScreen.current.
 */
public final class ScreenManager {
    private ScreenManager() {
    }

    /**
     * The victory panel's Play button: plays the current level the way the title's Play button
     * does (kind 12 loads an early level at once, later ones go home first).
     */
    public static void startGame() {
        new TaskRunnable(MatchGame.getGameData().currentLevel, 12).run();
    }
}
