/*
 * Singleton that holds the state of the bonus-skip overlay and decides whether the finishing bonus
 * may be skipped.
 */
package app.effect3;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.bridge.GameConstants;
import com.zentafen.three.game.MatchGame;

public final class BonusSkipper {

    public static BonusSkipper instance;

    public static BonusSkipper getInstance() {
        if (instance == null)
            instance = new BonusSkipper();
        return instance;
    }

    public boolean active = false;
    public Group overlay;

// region Methods

    public final void hide() {
        active = false;
        if( overlay != null) {
            // Actions are cleared before removal so none keep running on the detached overlay.
            overlay.clearActions();
            overlay.remove();
        }
    }

    public static boolean canSkipBonus() {
        final int level = MatchGame.getGameData().currentLevel;
        final boolean enabled = MatchGame.getGameData().getFlag("flag.allow.skip.finish.bonus");
        // True only when the current level is at least GameConstants.tileTypes and the game data
        // flag is set.
        return level >= GameConstants.tileTypes && enabled;
    }

// endregion

}
