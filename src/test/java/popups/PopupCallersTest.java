/*
 * Runs the program with StartHost and opens popups the way the screens' buttons do, checking
 * through PopupManager that each shows and that Back dismisses it. Progress is written into the
 * "match.3.game" shared preferences before each start, so start-up reads it. The first test covers
 * the exit popup, the home tasks posted as ActionTask ids, and two stacked popups. The second
 * starts a throne race from its popup and expects the invite queued on return. Each check waits a
 * fixed number of frames after Back, since popups leave by animation.
 */
package popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.area.AreaManager;
import app.booster.HolidayRaceManager;
import app.event.popup.ThroneRaceInvitePopup;
import app.event.popup.ThroneRaceStartPopup;
import app.game.ui.ActionTask;
import app.input.DailyResetTimer;
import app.popup.ExitSessionPopup;
import app.quests.QuestsEventManager;
import app.screen.ThroneRaceScreen;
import holiday.throne.HolidayRace;

/** The popups that the title screen's Back and the home screen's buttons open show, and Back closes them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class PopupCallersTest {
    @Test
    public void callersPopupsShowAndBackClosesThem() {
        // A returning player past level 10, with the first-advance tutorial and today's daily bonus behind it.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));
        // Back on MainScreen must push ExitSessionPopup; dismissFirst then closes it without a
        // second Back.
        host.back();
        assertTrue(String.valueOf(PopupManager.getInstance().getFirstPopup()), PopupManager.getInstance().getFirstPopup() instanceof ExitSessionPopup);
        PopupManager.getInstance().dismissFirst();
        host.frames(30);

        host.tapOn("PlayButtonGroup");
        assertTrue(host.until("LevelScreen2", 300));
        host.frames(5);
        // Up to five Backs close whatever popups the level map opened on arrival, and the loop
        // stops once the stack is empty.
        for (int i = 0; i < 5 && !PopupManager.getInstance().isEmpty(); i++) {
            host.back();
            host.frames(30);
        }
        // The home buttons' tasks: lucky spin, area tasks, profile, gold treasure, settings, tickets,
        // marathon start, shield attack start and info.
        for (int id : new int[] {4, 7, 10, 12, 17, 18, 26, 28, 29}) {
            // postRunnable runs the task on the render thread at the next frame, and 45 frames let
            // its popup show.
            Gdx.app.postRunnable(new ActionTask(id));
            host.frames(45);
            AbstractPopup popup = PopupManager.getInstance().getFirstPopup();
            assertNotNull("task " + id, popup);
            host.back();
            host.frames(45);
            // Both conditions are required: the popup itself dismissed and the stack empty, so a
            // task that leaves a second popup open fails.
            assertTrue("task " + id + ": " + popup.getClass().getSimpleName() + " dismissed " + popup.dismissed + ", on top " + PopupManager.getInstance().getFirstPopup(), popup.dismissed && PopupManager.getInstance().isEmpty());
        }

        // The area tasks popup (its close counts a show) under another popup: each Back closes the
        // top popup and runs its own close task, so the tasks popup's show counts once.
        PopupManager.getInstance().push(AreaManager.getInstance().createReward());
        PopupManager.getInstance().push(new ExitSessionPopup());
        host.frames(45);
        for (int i = 0; i < 2; i++) {
            host.back();
            host.frames(45);
        }
        assertTrue(PopupManager.getInstance().isEmpty());
        assertEquals(1, MatchGame.getPreferences().getInteger("NUM_OF_SHOWS_TASK_POPUP", 0));
    }

    @Test
    public void throneRaceStartsFromItsPopupAndItsInviteIsQueued() {
        // The same setup as the first test, at level 25.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 25)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        // startAtHome returns whether the home screen was reached.
        assertTrue(host.startAtHome());
        host.frames(5);
        for (int i = 0; i < 5 && !PopupManager.getInstance().isEmpty(); i++) {
            host.back();
            host.frames(30);
        }
        // The race's start popup; its button (app.popups.ActionTask 27) starts the race and opens its screen.
        AbstractPopup start = HolidayRaceManager.getCurrentRace().createState();
        // With no race started yet, the race's current state must be its start popup.
        assertTrue(String.valueOf(start), start instanceof ThroneRaceStartPopup);
        PopupManager.getInstance().push(start);
        host.frames(30);
        // Fully qualified, because the ActionTask imported above is the one in app.game.ui.
        Gdx.app.postRunnable(new app.popups.ActionTask(27));
        host.frames(30);
        assertTrue(HolidayRace.hasRace());
        assertTrue(host.screenName(), host.screen() instanceof ThroneRaceScreen);
        // Later: this week's quests are done and the invite timer has run out; back on the home
        // screen the popup queue shows the invite, and Back closes it.
        QuestsEventManager.getInstance().flagStore.setFlag(29);
        QuestsEventManager.getInstance().flagStore.setFlag(30);
        HolidayRaceManager.getCurrentRace().inviteTimer = new DailyResetTimer(MatchGame.instance.refreshTimer(500L), 0L);
        // Back leaves ThroneRaceScreen for the home screen, and 60 frames let the popup queue run.
        host.back();
        host.frames(60);
        AbstractPopup invite = PopupManager.getInstance().getFirstPopup();
        assertTrue(host.screenName() + " " + invite, invite instanceof ThroneRaceInvitePopup);
        host.back();
        host.frames(45);
        // The same check as for the home tasks: dismissed, with nothing left on the stack.
        assertTrue(invite.dismissed && PopupManager.getInstance().isEmpty());
    }
}
