package ui.menu;

import app.assets.SoundPlayer;
import app.popup.LevelStartPopup;

import com.zentafen.three.game.MatchGame;

import popups.PopupManager;

/**
 * Type 0 is the play click; any other type gives sound and burst feedback on the button.
 */
public final class TaskRunnable implements Runnable {
    public final int type;
    public final PlayButton button;

    public TaskRunnable(PlayButton button, int type) {
        super();
        this.type = type;
        this.button = button;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                PlayButton button = this.button;
                MatchGame.getGameData().setFlag("flag.first.advance", true);
                // The player's level moves up to the next level shown on the button; reset() reads
                // it, so the advance must come first for the title to show the new level.
                MatchGame.getGameData().setCurrentLevel(app.booster.PopupManager.nextLevel);
                button.reset();
                MatchGame.getGameData().setCurrentLevel(MatchGame.getGameData().currentLevel);
                PopupManager.getInstance().push(new LevelStartPopup());
                return;
            }
            default: {
                PlayButton button = this.button;
                SoundPlayer.playSound(149);
                button.playBurst();
                return;
            }
        }
    }
}
