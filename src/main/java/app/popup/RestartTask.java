/*
 * Carries out the pause popup's actions by mode: mode 0 just removes the pause popup, and any
 * other mode restarts the level. A restart first pushes QuitLevelPopup when a shield is active.
 * Below boardRows it logs the restart, shows an ad or runs session tracking, restarts in place and
 * closes the popup. Otherwise it replaces the top popup with either LevelStartPopup or a restart
 * offer for the pack tied to the remaining lives.
 */
package app.popup;

import app.bridge.GameConstants;
import app.bridge.SessionTimer;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.shop.BoosterPackCatalog;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import popups.PopupManager;
import popups.QuitLevelPopup;
import ads.AdsHelper;

public final class RestartTask implements Runnable {
    public final int mode;
    public final PausePopup owner;

    public RestartTask(PausePopup owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                PausePopup popup = owner;
                popup.getClass();
                PopupManager.getInstance().remove(popup);
                break;
            }
            default: {
                PausePopup popup = owner;
                popup.getClass();

                if (QuitLevelPopup.hasActiveShield()) {
                    PopupManager.getInstance().push(new QuitLevelPopup(0));
                } else if (MatchGame.getGameData().currentLevel < GameConstants.boardRows) {
                    // Between-level states log a plain event; otherwise the level is logged as
                    // ended without success.
                    if (LevelStats.flagE || LevelStats.flagD) {
                        LevelTracker.trackLevelEvent("between_levels_pause_restart");
                    } else {
                        LevelTracker.trackLevelEndEvent("level_pause_restart", false);
                    }

                    // With the every-restart flag set an ad is requested; otherwise SessionTimer
                    // decides whether to track the restart.
                    if (MatchGame.getGameData().getFlag("flag.ad.on.every.restart")) {
                        boolean sessionFlag = SessionTimer.sessionFlag;
                        AdsHelper.showAd("game_restart", false);
                    } else {
                        SessionTimer.trackIfEligible("game_restart");
                    }

                    GameScreen.instance.restartLevel();
                    PopupManager.getInstance().remove(popup);
                } else {
                    boolean edaOn = MatchGame.getGameData().getFlag("flag.eda.on.restart");
                    int livesLeft = LevelStats.lives;
                    String[] moveKeys = LevelStats.moveKeys;
                    String cfgPack = null;
                    // Remaining lives index into moveKeys. For example, 2 lives with three keys
                    // picks moveKeys[2], while 3 or more lives leave cfgPack null.
                    if (livesLeft < moveKeys.length) {
                        cfgPack = moveKeys[livesLeft];
                    }

                    // Falls back to LevelStartPopup when the offer flag is off, the level is below
                    // boardCols, or no pack key was found.
                    if (!edaOn
                            || MatchGame.getGameData().currentLevel < GameConstants.boardCols
                            || cfgPack == null) {
                        if (LevelStats.flagE || LevelStats.flagD) {
                            LevelTracker.trackLevelEvent("between_levels_pause_restart");
                        } else {
                            LevelTracker.trackLevelEndEvent("level_pause_restart", false);
                        }

                        if (MatchGame.getGameData().getFlag("flag.ad.on.every.restart")) {
                            boolean sessionFlag = SessionTimer.sessionFlag;
                            AdsHelper.showAd("game_restart", false);
                        } else {
                            SessionTimer.trackIfEligible("game_restart");
                        }

                        PopupManager.getInstance().replaceTop(new LevelStartPopup());
                    } else {
                        // The offer popup replaces the pause popup for the selected pack; no
                        // tracking or ad runs on this path.
                        PopupManager.getInstance().replaceTop(new PauseRestartPopup(BoosterPackCatalog.getPack(cfgPack)));
                    }
                }
                break;
            }
        }
    }
}
