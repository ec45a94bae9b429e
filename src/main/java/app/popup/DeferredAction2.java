/*
 * A Runnable command whose single integer id selects one game or UI action when it runs. Callers
 * post it with Gdx.app.postRunnable, attach it as a click action, or hand it to a popup to run
 * later. Some cases build further DeferredAction2 instances, so one command can lead to another,
 * as confirm-exit leading to pause-exit. The actions change screens, popups, assets and scene2d
 * actors, which are worked on from the render thread.
 */
package app.popup;

import ads.AdsHelper;
import app.animation.AssetBundle;
import app.booster.WrappedPopupTask;
import app.bridge.AssetLoader;
import app.bridge.SessionTimer;
import app.events.AdsFreeEventManager;
import app.input.Assets;
import app.input.Assets2;
import physics.Physics;
import app.progress.LevelStats;
import app.screen.BaseScreen;
import app.screen.EndContentScreen;
import app.screen.GameScreen;
import app.shop2.TextAlert;
import app.victory.VictoryScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import panels.VictoryLayout;
import popups.AbstractPopup;
import popups.PopupManager;
import popups.QuitLevelPopup;

public final class DeferredAction2 implements Runnable {

    /**
     * Fixed at construction; run() only switches on it and keeps no other state, so an instance
     * can be run more than once.
     */
    public final int actionId;

    // Action ids handled by run(); any other id deletes the local leaderboard file.
    public final static int SELECT_CURRENT_LEVEL = 0;
    public final static int SWITCH_TO_MENU = 1;
    public final static int REFRESH_GAME_SCREEN = 3;
    public final static int CONFIRM_PAUSE_EXIT = 4;
    public final static int PAUSE_EXIT = 5;
    public final static int RELEASE_AND_EXIT = 7;
    public final static int OPEN_UPDATES_POPUP = 10;
    public final static int OPEN_PRIVACY_POLICY = 11;
    public final static int OPEN_EDIT_PROFILE = 12;
    public final static int OPEN_LANGUAGES_POPUP = 13;
    public final static int CHANGE_PHOTO_HIT_SUBMENU = 16;
    public final static int UPDATES_COPY_USER_ID = 17;
    public final static int CHANGE_PROFILE_PICTURE = 18;
    public final static int COMPENSATION_RESPONSE_NO_UPDATE =19 ;
    public final static int COMPENSATION_RESPONSE_FAILED = 20;
    public final static int SHOW_WEEKLY_CONTEST_LEADERBOARD_POPUP = 21;
    public final static int SHOW_WEEKLY_CONTEST_LEADERBOARD_POPUP2 = 22;
    public final static int UPDATE_SHOP_PANEL = 23;
    public final static int ON_BOARD_SETTLED = 24;
    public final static int SHOW_STARS_POPUP = 25;
    public final static int SET_CONFETTI = 26;
    public final static int CHAMPIONS_LEAGUE = 27;
    public final static int ADS_FREE_EVENT_ON_RESET = 28;


    public DeferredAction2(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case SELECT_CURRENT_LEVEL: {
                // Jumps to the highest reached level before replacing the top popup, so the level
                // start popup opens for that level.
                MatchGame.getGameData().setCurrentLevel(MatchGame.getGameData().getMaxLevel());
                PopupManager.getInstance().replaceTop(new LevelStartPopup());
                break;
            }
            case SWITCH_TO_MENU: {
                // Everything bundled is released and the cache cleared before both loaders run
                // again, so the next screen starts from freshly loaded assets.
                AssetBundle.releaseAll();
                Assets2.cache.clear();
                AssetLoader.loadAssets();
                Assets.loadAssets();
                BaseScreen.switchScreen();
                break;
            }
            case REFRESH_GAME_SCREEN: {
                // The refresh is dropped, not deferred, while a quit shield is active.
                if (!QuitLevelPopup.hasActiveShield()) {
                    GameScreen.instance.refreshState();
                }
                break;
            }
            case CONFIRM_PAUSE_EXIT: {
                DeferredAction2 deferredCloseTask2 = new DeferredAction2(
                        DeferredAction2.PAUSE_EXIT
                );
                // With a shield active, the pause-exit command is handed to a QuitLevelPopup
                // instead of running; otherwise it runs at once, inside this same call.
                if (QuitLevelPopup.hasActiveShield()) {
                    final AbstractPopup popup = new QuitLevelPopup(
                            deferredCloseTask2
                    );
                    PopupManager.getInstance().push(popup);
                } else {
                    deferredCloseTask2.run();
                }
                break;
            }
            case PAUSE_EXIT: {
                // Between-level pauses are logged as a plain level event; otherwise the level is
                // logged as ended by a pause exit, with false as the second argument.
                if (LevelStats.flagE || LevelStats.flagD) {
                    LevelTracker.trackLevelEvent("between_levels_pause_menu");
                } else {
                    LevelTracker.trackLevelEndEvent("level_pause_exit", false);
                }

                // The ad analytics event is logged when the game was not resumed, or when
                // SessionTimer allows tracking.
                if (!MatchGame.instance.resumed || SessionTimer.canTrackSession()) {
                    AdsHelper.logEvent("game_pause_exit", false);
                }

                BaseScreen.switchScreen();
                break;
            }
            case RELEASE_AND_EXIT: {
                // Pending asset work is flushed before everything is released, and only then is
                // the application asked to exit.
                Assets.flushPending();
                Assets.releaseAll();
                Gdx.app.exit();
                break;
            }
            case OPEN_UPDATES_POPUP:
                final UpdatesPopup updatesPopup = new UpdatesPopup();
                PopupManager.getInstance().push(updatesPopup);
                break;
            case OPEN_PRIVACY_POLICY:
                Gdx.net.openURI("https://privacy.example");
                break;
            case OPEN_EDIT_PROFILE:
                // The edit profile popup is given a CHANGE_PHOTO_HIT_SUBMENU command as its
                // callback.
                final AbstractPopup editProfilePopup = new EditProfilePopup(
                        new DeferredAction2(
                                DeferredAction2.CHANGE_PHOTO_HIT_SUBMENU
                        )
                );
                PopupManager.getInstance().push(editProfilePopup);
                break;
            case OPEN_LANGUAGES_POPUP:
                AbstractPopup languagesPopup = new LanguagesPopup();
                PopupManager.getInstance().push(languagesPopup);
                break;
            case CHANGE_PHOTO_HIT_SUBMENU:
                break;
            case UPDATES_COPY_USER_ID:
                // The user id goes to the system clipboard, and a TextAlert is constructed with
                // the copied message key without keeping a reference.
                Gdx.app.getClipboard().setContents(MatchGame.getGameData().getUserId());
                new TextAlert("updates_popup_id_copied");
                break;
            // The profile picture is chosen in EditProfilePopup; it replaces the top popup.
            case CHANGE_PROFILE_PICTURE:
                PopupManager.getInstance().replaceTop(new EditProfilePopup(
                        new DeferredAction2(DeferredAction2.CHANGE_PHOTO_HIT_SUBMENU)));
                break;
            case COMPENSATION_RESPONSE_NO_UPDATE:
                // Both compensation outcomes switch screens first and then queue a status popup;
                // status 2 gives the no-updates text in UpdatesStatusPopup and status 1 the
                // failure text.
                BaseScreen.switchScreen();
                app.booster.PopupManager.enqueue(new WrappedPopupTask(
                        new UpdatesStatusPopup(2), 0));
                break;
            case COMPENSATION_RESPONSE_FAILED:
                BaseScreen.switchScreen();
                app.booster.PopupManager.enqueue(new WrappedPopupTask(
                        new UpdatesStatusPopup(1), 0));
                break;
            case SHOW_WEEKLY_CONTEST_LEADERBOARD_POPUP:
                AbstractPopup baseTile = new LevelStartPopup();
                PopupManager.getInstance().push(baseTile);
                break;
            case SHOW_WEEKLY_CONTEST_LEADERBOARD_POPUP2:
                WeeklyContestPopup contestPopup = new WeeklyContestPopup();
                PopupManager.getInstance().replaceTop(contestPopup);
                break;
            case UPDATE_SHOP_PANEL:
                // The HUD of the current screen is reset before the screen itself refreshes.
                BaseScreen.current.getHud().reset();
                BaseScreen.current.refresh();
                break;
            case ON_BOARD_SETTLED:
                GameScreen.instance.restartLevel();
                break;
            // Requires Physics.panelLayout to be a VictoryLayout, or the cast throws.
            case SHOW_STARS_POPUP:
                ((VictoryLayout) Physics.panelLayout).victoryPanel.hide();
                break;
            case SET_CONFETTI:
                // The child named VICTORY_PANEL must be a VictoryScreen, or the cast throws
                // ClassCastException.
                VictoryScreen victoryPanel = (VictoryScreen) Physics.panelLayout.getChild("VICTORY_PANEL");
                victoryPanel.startConfetti();
                break;
            case CHAMPIONS_LEAGUE:
                EndContentScreen.open();
                break;
            case ADS_FREE_EVENT_ON_RESET:
                AdsFreeEventManager.getInstance().onReset();
                break;
            default:
                // Any failure while deleting is printed and swallowed, so an unlisted id does not
                // throw out of run.
                try {
                    FileHandle contest = Gdx.files.local("RealLeaderBoardContest.json");
                    contest.delete();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
