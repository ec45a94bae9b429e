/*
 * Dispatches one UI action from an integer id, so a single Runnable type can serve as the handler
 * for many buttons and popups. run reads taskId once and walks an if-else chain. Most branches
 * push a popup through the shared PopupManager singleton, often after dismissAll and after
 * pointing its stage at BaseScreen.current's front group; others swap screens through
 * MatchGame.instance or BaseScreen. Several branches cast BaseScreen.current to LevelScreen2 or
 * WindowScreen and so need that screen to be current. The contest branches choose a start, running
 * or ended popup from handler state.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.Color;

import app.input.Assets;
import app.assets.MusicManager;
import app.screen.BaseScreen;
import app.screen.GameplayScreen;
import app.screen.WindowScreen;
import app.screen.LevelScreen2;
import app.screen.PvpTournamentScreen;
import app.screen.EndContentScreen;
import app.selvafen.SelvaFenDefaults;
import app.selvafen.SelvaFenButton;
import app.selvafen.SelvaFenPopup;
import popups.PopupManager;
import app.shop2.TextAlert;
import app.popup.BackgroundTasksPopup;
import app.popup.EditProfilePopup;
import app.popup.HowToGetTicketsPopup;
import app.popup.SettingsPopup;
import app.popup.AddLivesPopup;
import app.contest2.DecorContest;
import popups.RaceCurrentPopup;
import popups.RaceStartPopup;
import popups.RaceLosePopup;
import popups.RaceWinPopup;
import popups.GoldTreasurePopup;
import app.bonus.AdsFreeRow;
import app.bonus.AreaButton;
import app.bonus.AvatarFrameActor;
import app.bonus.GoldTreasureButton;
import app.bonus.HomeButton;
import app.bonus.SettingsButton;
import app.bonus.GoldTicketsCounter;
import app.bonus.LeaderboardButton;
import app.bonus.LivesCounter;
import app.bonus.WorldButton;
import slider.WindowSlider;
import slider.SlideContainer;
import ui.menu.MetaMenu;
import ui.menu.PlayButton;
import app.leaderboard2.TournamentConstants;
import marathon.MarathonHandler;
import app.marathon.MarathonButton;
import app.marathon.MarathonStartPopup;
import app.marathon.MarathonEndPopup;
import app.marathon.MarathonPopup;
import app.marathon.MarathonInfoPopup;
import app.popups.DrasaTroButton;
import app.popups.DrasaTroStartPopup;
import app.popups.DrasaTroEndPopup;
import app.popups.DrasaTroPopup;
import app.popups.DrasaTroInfoPopup;
import app.drasatro.DrasaTroHandler;
import app.booster.FullLivesPhase;
import app.bridge.Lives;
import physics.Physics;
import com.zentafen.three.game.MatchGame;

/**
 * Runs one UI action chosen by taskId. Each id has its own branch, and any id without one (24,
 * anything below 3 or above 28) runs the final DrasaTro info branch.
 */
public final class ActionTask implements Runnable {
    /**
     * Fixed at construction and never changed by run, so the same instance repeats the same action
     * each time it runs.
     */
    public final int taskId;

    public ActionTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        int id = this.taskId;
        // Screen assets are unloaded before game assets load, and the level is started before the
        // screen change, so the new screen is shown with a level already set up.
        if (id == 3) {
            Assets.unloadScreenAssets();
            Assets.loadGameAssets();
            MusicManager.runInBackground();
            GameplayScreen gameplayScreen = new GameplayScreen();
            gameplayScreen.startLevel();
            MatchGame.instance.changeScreenSafely(gameplayScreen);
        } else if (id == 4) {
            int kind = SelvaFenDefaults.DEFAULT_COUNT;
            PopupManager.getInstance().dismissAll();
            // The stage is redirected only when the game's active screen is BaseScreen.current;
            // otherwise the popup goes onto whatever stage PopupManager already holds.
            if (MatchGame.getCurrentScreen() == BaseScreen.current) {
                PopupManager.setStage(BaseScreen.current.getFrontGroup());
            }
            PopupManager.getInstance().push(new SelvaFenPopup());
        } else if (id == 5) {
            int kind = SelvaFenButton.DEFAULT_STATE;
            PopupManager.getInstance().push(new SelvaFenPopup());
        } else if (id == 6) {
            int kind = AdsFreeRow.TYPE_DEFAULT;
            new TextAlert("ads_free_event_btn_jump_text");
        } else if (id == 7) {
            boolean counterAnimate = AreaButton.counterAnimate;
            PopupManager.getInstance().push(new BackgroundTasksPopup());
        } else if (id == 8) {
            boolean counterAnimate = AreaButton.counterAnimate;
            // A running contest (isEnded: its timer has not run out) has its scores brought up to
            // date and shows the standings, as its start does; an expired one (isActive) shows the
            // win or lose popup, whose claim finishes it. If none of the three conditions holds,
            // nothing replaces the top popup.
            if (DecorContest.isEnded()) {
                DecorContest.getInstance().updateScores();
                PopupManager.getInstance().replaceTop(new RaceCurrentPopup());
            } else if (DecorContest.getOrLoad() == null) {
                PopupManager.getInstance().replaceTop(new RaceStartPopup());
            } else if (DecorContest.isActive()) {
                if (DecorContest.getInstance().getCurrentRewards() == null) {
                    PopupManager.getInstance().replaceTop(new RaceLosePopup());
                } else {
                    PopupManager.getInstance().replaceTop(new RaceWinPopup());
                }
            }
        } else if (id == 9) {
            boolean counterAnimate = AreaButton.counterAnimate;
            new TextAlert("area_btn_coming_soon_alert");
        } else if (id == 10) {
            int index = AvatarFrameActor.INDEX_NONE;
            PopupManager.getInstance().dismissAll();
            // ActionTask(11) is handed to the profile popup; the id-11 branch makes no popup or
            // screen change.
            PopupManager.getInstance().push(new EditProfilePopup(new ActionTask(11)));
        } else if (id == 11) {
            int index = AvatarFrameActor.INDEX_NONE;
        } else if (id == 12) {
            int kind = GoldTreasureButton.KIND;
            PopupManager.getInstance().push(new GoldTreasurePopup());
        } else if (id == 13) {
            int kind = HomeButton.KIND;
            // On a WindowScreen this branch only calls switchScreen and returns, so the popup
            // dismissal and stage change below apply to other screens.
            if (BaseScreen.current.getClass() == WindowScreen.class) {
                BaseScreen.switchScreen();
                return;
            }
            PopupManager.getInstance().dismissAll();
            PopupManager.setStage(BaseScreen.current.getFrontGroup());
            if (BaseScreen.current.getClass() == WindowScreen.class) {
                ((WindowScreen) BaseScreen.current).windows.turnPage();
            } else if (BaseScreen.current.getClass() == LevelScreen2.class && WindowSlider.isWindowSlideActive()) {
                MetaMenu.BottomPanel bottomPanel = ((MetaMenu) BaseScreen.current.getHud()).bottomPanel;
                bottomPanel.homeButton.setVisible(false);
                bottomPanel.leaderboardButton.setVisible(true);
            }
        } else if (id == 14) {
            int kind = LeaderboardButton.KIND;
            // Needs BaseScreen.current to be a LevelScreen2. Index 1 is requested only when the
            // board is elsewhere and not mid-slide, so taps during an animation are dropped.
            SlideContainer slideContainer = ((LevelScreen2) BaseScreen.current).board;
            if (1 != slideContainer.currentIndex && !slideContainer.animating) {
                slideContainer.goToIndex(1);
            }
        } else if (id == 15) {
            int kind = WorldButton.KIND;
            // current is cleared before the new WindowScreen is built, and the calls after the
            // build read BaseScreen.current rather than the local windowScreen.
            BaseScreen.current = null;
            app.booster.PopupManager.clearAll();
            // The Exception is never thrown; it only captures the current call stack into
            // Physics.screenTraces.
            Physics.screenTraces.add(new Exception());
            // setBatch and build run before reset2 and setScreen, so the screen has the game's
            // shared sprite batch before it is reset and shown.
            WindowScreen windowScreen = new WindowScreen();
            windowScreen.setBatch(MatchGame.instance.spriteBatch);
            windowScreen.build();
            BaseScreen.current.reset2();
            MatchGame.instance.setScreen(BaseScreen.current);
        } else if (id == 16) {
            Color textColor = LivesCounter.TIMER_COLOR;
            Lives lives = Lives.getInstance();
            // A count of exactly 5 or unlimited lives queues the full-lives phase; any other
            // count, say 3, opens the add-lives popup with a translated title.
            if (lives.lives == 5 || lives.isUnlimited()) {
                app.booster.PopupManager.enqueue(new FullLivesPhase());
            } else {
                PopupManager.getInstance().push(new AddLivesPopup(MatchGame.translate("wooden_popup_add_lives_title")));
            }
        } else if (id == 17) {
            int kind = SettingsButton.KIND;
            // Checking the first popup keeps a second settings popup from stacking over an open
            // one.
            if (!(PopupManager.getInstance().getFirstPopup() instanceof SettingsPopup)) {
                PopupManager.getInstance().dismissAll();
                PopupManager.setStage(BaseScreen.current.getFrontGroup());
                PopupManager.getInstance().push(new SettingsPopup());
            }
        } else if (id == 18) {
            int index = GoldTicketsCounter.DEFAULT_INDEX;
            // Popups are dismissed, and a WindowScreen's page turned, only when the game's screen
            // is a BaseScreen subtype; the tickets popup is pushed in every case.
            if (BaseScreen.class.isAssignableFrom(MatchGame.instance.getScreen().getClass())) {
                PopupManager.getInstance().dismissAll();
                if (BaseScreen.current.getClass() == WindowScreen.class) {
                    ((WindowScreen) BaseScreen.current).windows.turnPage();
                }
            }
            PopupManager.getInstance().push(new HowToGetTicketsPopup());
        } else if (id == 19) {
            int index = TournamentConstants.DEFAULT_INDEX;
            PvpTournamentScreen.enter();
        } else if (id == 20) {
            int index = TournamentConstants.DEFAULT_INDEX;
        } else if (id == 21) {
            // Needs a LevelScreen2 as current; ids 21 and 22 do the same top-panel reset.
            float topMargin = MetaMenu.UpperPanel.topOffset;
            ((LevelScreen2) BaseScreen.current).getTopPanel().reset();
        } else if (id == 22) {
            float topMargin = MetaMenu.UpperPanel.topOffset;
            ((LevelScreen2) BaseScreen.current).getTopPanel().reset();
        } else if (id == 23) {
            Color textColor = PlayButton.TITLE_COLOR;
            EndContentScreen.open();
        } else if (id == 25) {
            int order = MarathonButton.ORDER;
        } else if (id == 26) {
            int order = MarathonButton.ORDER;
            // Handler state is checked first, so contest.isFinished is read only once a marathon
            // is active: inactive shows the start popup, finished shows the end popup, otherwise
            // the running popup.
            if (!MarathonHandler.isActive()) {
                PopupManager.getInstance().push(new MarathonStartPopup());
            } else if (MarathonHandler.contest.isFinished()) {
                PopupManager.getInstance().push(new MarathonEndPopup());
            } else {
                PopupManager.getInstance().push(new MarathonPopup());
            }
        } else if (id == 27) {
            int kind = MarathonPopup.BASE_STATE;
            PopupManager.getInstance().push(new MarathonInfoPopup());
        } else if (id == 28) {
            int kind = DrasaTroButton.INITIAL_STATE;
            // Same three-way choice as the marathon branch, applied to the DrasaTro contest.
            if (!DrasaTroHandler.isContestActive()) {
                PopupManager.getInstance().push(new DrasaTroStartPopup());
            } else if (DrasaTroHandler.contest.isFinished()) {
                PopupManager.getInstance().push(new DrasaTroEndPopup());
            } else {
                PopupManager.getInstance().push(new DrasaTroPopup());
            }
        } else {
            int kind = DrasaTroPopup.defaultId;
            PopupManager.getInstance().push(new DrasaTroInfoPopup());
        }
    }
}
