/*
 * Checks the map's event scheduling through the running game: the order and layout of the event
 * buttons, the popups one scheduling round queues, the timers of running events, and the slime
 * contest's restart wait. Each test opens the map through onTheMap, changes saved progress, flags,
 * inventory or the clock, and reads the result with helpers. queuedPopups runs one round on an
 * emptied static task list and lists the wrapped popups as name@priority. column reads the button
 * classes top down while asserting that y strictly falls. tapText taps the parent of a label found
 * by its text.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import app.booster.PopupTask;
import app.booster.WrappedPopupTask;
import app.bonus.AdsFreeRow;
import app.bonus.IconListGroup;
import app.bridge.InventoryTracker;
import app.contest.SlimeContestHandler;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.slime.SlimeStartPopup;
import app.telnevo.TelneVoButton;
import app.telnevo.TelneVoPopup;
import game.ui.widgets.BaseGroup;
import popups.PopupManager;

/**
 * Which events the map shows, in what order: each column of event buttons holds the available
 * events of its list from the top down in ascending priority, with no gap; a main event's popup is
 * queued whenever it is due, a reward event's only when no main event's is, the cooldown is out and
 * no running timed event has a lower priority.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class EventSchedulingTest {
    @Test
    public void availableEventsShowInPriorityOrder() {
        StartHost host = onTheMap();
        // Read once; reset() rebuilds its rows, so every check below calls reset() after changing
        // state.
        IconListGroup icons = ((LevelScreen2) BaseScreen.current).getTopPanel().eventComps;

        // A new player: free coins (priority 0) over ads-free (0).
        assertEquals(List.of("FreeCoinsButton", "AdsFreeRow"), column(icons.bottomRows));

        // The progress backup says level 30: the daily spin (50) joins the column below them.
        MatchGame.getPreferences().putInteger("last-cum-level", 30).flush();
        // The preference alone does not change the level; restoreProgress reloads it into the game
        // data, as the getMaxLevel check confirms.
        MatchGame.getGameData().restoreProgress();
        assertEquals(30, MatchGame.getGameData().getMaxLevel());
        icons.reset();
        assertEquals(List.of("FreeCoinsButton", "AdsFreeRow", "SelvaFenButton"), column(icons.bottomRows));

        // The slime contest (28), registered after the spin, starts from its popup and shows
        // above the spin.
        PopupManager.getInstance().push(new SlimeStartPopup());
        host.frames(30);
        // The start button is found by its translated label rather than by position; the frames
        // around the tap let the popup appear and then act.
        tapText(host, MatchGame.translate("slime_start_popup_btn"));
        host.frames(30);
        icons.reset();
        assertEquals(List.of("FreeCoinsButton", "AdsFreeRow", "SlimeContestButton", "SelvaFenButton"), column(icons.bottomRows));

        // With the victory text redesign, free coins and ads-free are gone and the rest move up.
        float top = icons.bottomRows.get(0).getY();
        MatchGame.getGameData().setFlag("flag.victory.replace.text", true);
        icons.reset();
        assertEquals(List.of("SlimeContestButton", "SelvaFenButton"), column(icons.bottomRows));
        // Compared with a 0.01 tolerance because y is a float from layout.
        assertEquals(top, icons.bottomRows.get(0).getY(), 0.01f);
    }

    @Test
    public void rewardPopupsWaitForMainEventsAndTheCooldown() {
        StartHost host = onTheMap();
        EventManager events = EventManager.getInstance();

        // A player at level 30 who owns x10 spins: the spin offer (50) and the rate request (200)
        // are both due; the lower priority goes alone, once the cooldown is out, which each call
        // that adds no popup counts down by one.
        MatchGame.getPreferences().putInteger("last-cum-level", 30).flush();
        MatchGame.getGameData().restoreProgress();
        InventoryTracker.grantItem(1, "LUCY_SPIN_X10");
        // One round per step of the current cooldown; each empty round must lower randomCount by
        // one, for example 3, then 2, 1 and 0, after which the next round queues the spin offer.
        for (int cooldown = events.randomCount; cooldown > 0; cooldown--) {
            assertEquals(List.of(), queuedPopups());
            assertEquals(cooldown - 1, events.randomCount);
        }
        // Of the two due reward popups only the lower priority (50 before 200) is queued, and the
        // cooldown is then reset to a value from 2 to 5.
        assertEquals(List.of("SelvaFenPopup@50"), queuedPopups());
        int cooldown = events.randomCount;
        assertTrue("cooldown " + cooldown, cooldown >= 2 && cooldown <= 5);

        // The player reaches level 11: the weekly quests (35), the timed event, start and show
        // their popup; while they run, reward events above 35 stay back even once the cooldown
        // is out.
        MatchGame.getGameData().setCurrentLevel(11);
        // The quests' popup is queued as soon as level 11 is set, and the cooldown is left as it
        // was.
        assertEquals(List.of("QuestsPopup@35"), queuedPopups());
        assertEquals(cooldown, events.randomCount);
        // cooldown + 1 empty rounds: the cooldown counts down to 0 and one more round still queues
        // nothing, because the running quests at 35 hold back the spin at 50.
        for (int i = 0; i <= cooldown; i++) {
            assertEquals(List.of(), queuedPopups());
        }
        assertEquals(0, events.randomCount);

        // A slime contest whose day has ended: its result (a main event, at its sort order) is
        // queued on every call.
        PopupManager.getInstance().push(new SlimeStartPopup());
        host.frames(30);
        tapText(host, MatchGame.translate("slime_start_popup_btn"));
        host.frames(30);
        // The shadow clock is moved one day and one minute ahead so the contest's day is over.
        ShadowSystemClock.advanceBy(Duration.ofDays(1).plusMinutes(1));
        // Two rounds in a row both queue the result, so the first round does not consume it.
        for (int i = 0; i < 2; i++) {
            assertEquals(List.of("ContestResultPopup@28"), queuedPopups());
        }
    }

    /**
     * Running timed events show their buttons with their timers: the piggy race started from its
     * popup's button (a player of 30 days who played on 20) and ads-free time won by a video.
     */
    @Test
    public void runningEventsShowTheirTimers() {
        // Seeded before start: retention of 20 and a first play date 30 days back (30 × 86,400,000
        // ms).
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("play.retention", 20)
                .putLong("first.play.date", System.currentTimeMillis() - 30L * 86400000L).commit();
        StartHost host = onTheMap();
        IconListGroup icons = ((LevelScreen2) BaseScreen.current).getTopPanel().eventComps;
        // The start popup's button (shown on weekends) runs step 7.
        TelneVoPopup start = new TelneVoPopup();
        PopupManager.getInstance().push(start);
        host.frames(30);
        // The popup's task is run on the test thread at once, not through a tap.
        new app.telnevo.PopupTask(start, 7).run();
        // Adds 3,600,000 ms, one hour, of ads-free time.
        AdsFreeEventManager.extendAdsFree(3600000L);
        host.frames(30);
        icons.reset();
        // Only presence is checked: the piggy race's button among the top rows and ads-free among
        // the bottom rows.
        assertTrue(icons.topRows.stream().anyMatch(row -> row instanceof TelneVoButton));
        assertTrue(icons.bottomRows.stream().anyMatch(row -> row instanceof AdsFreeRow));
    }

    /** After a restart the same day, a slime contest whose 30-minute restart wait is over is offered again. */
    @Test
    public void slimeContestIsOfferedAgainAfterARestartOnceItsWaitIsOver() {
        onTheMap();
        MatchGame.getPreferences().putInteger("last-cum-level", 30).flush();
        MatchGame.getGameData().restoreProgress();
        // Today's contest was claimed 31 minutes ago: its saved restart wait (30 minutes) is out.
        TimeSignature claimed = MatchGame.instance.refreshTimer(500L).copy();
        // The wall time goes back 31 × 60,000 = 1,860,000 ms, one minute past the 1,800,000 ms
        // wait given to the timer below.
        claimed.wallTimeMs -= 31 * 60000L;
        claimed.nanoTime -= 31 * 60000L;
        // The saved keys mark the contest active and started today, and store the timer built from
        // the shifted signature, serialised by toString().
        MatchGame.getPreferences().putFloat("remote_extra_exp_exp_slime_contest_is_active", 1f)
                .putBoolean("SlimeContestHandler_IS_STARTED_TODAY_KEY", true)
                .putString("SlimeContestHandler_START_TIMER_KEY", new DailyResetTimer(claimed, 1800000L).toString()).flush();
        // Clearing the singleton makes isContestAvailable build it from the saved keys, as after a
        // restart; it is cleared again afterwards so later tests start fresh.
        SlimeContestHandler.instance = null;
        assertTrue(SlimeContestHandler.isContestAvailable());
        SlimeContestHandler.instance = null;
    }

    /** The map after the start, with its first tutorial closed by Back. */
    static StartHost onTheMap() {
        // Waits up to 900 frames for MainScreen, switches screens, then Back closes the first
        // tutorial; the frame counts give each change time to settle.
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));
        BaseScreen.switchScreen();
        host.frames(30);
        host.back();
        host.frames(40);
        return host;
    }

    /** One round of the map's popup scheduling: the event popups it queues, as class@priority. */
    static List<String> queuedPopups() {
        // The task list is static and shared, so it is emptied first and the result holds only
        // this round's tasks.
        app.booster.PopupManager.tasks.clear();
        app.booster.PopupManager.schedulePopups();
        List<String> popups = new ArrayList<>();
        for (PopupTask task : app.booster.PopupManager.tasks) {
            // Only WrappedPopupTask entries are listed; tasks of other kinds are left out of the
            // result.
            if (task instanceof WrappedPopupTask) {
                popups.add(((WrappedPopupTask) task).popup.getClass().getSimpleName() + "@" + task.priority());
            }
        }
        // Emptied again so this round's tasks are not left for the game or the next call.
        app.booster.PopupManager.tasks.clear();
        return popups;
    }

    /** The buttons' classes from the top down, checking that each sits below the one before. */
    static List<String> column(ArrayList<BaseGroup> rows) {
        List<String> names = new ArrayList<>();
        // Starting at Float.MAX_VALUE lets the first row pass; each later row needs a strictly
        // smaller y, which is lower on a y-up stage, so two rows at equal height fail.
        float y = Float.MAX_VALUE;
        for (BaseGroup row : rows) {
            assertTrue(row.getClass().getSimpleName() + " is not below the button above it", row.getY() < y);
            y = row.getY();
            names.add(row.getClass().getSimpleName());
        }
        return names;
    }

    /** Taps the centre of the group holding the visible label with this text. */
    static void tapText(StartHost host, String text) {
        // Searches the whole stage for a Label whose text equals the given string; the assert
        // reports the text when none is found.
        Actor label = StartHost.find(host.stage().getRoot(), a -> a instanceof Label && text.contentEquals(((Label) a).getText()));
        assertNotNull("no label " + text, label);
        Actor button = label.getParent();
        // The parent is tapped at its centre, converted to stage coordinates.
        Vector2 c = button.localToStageCoordinates(new Vector2(button.getWidth() / 2f, button.getHeight() / 2f));
        host.tap(c.x, c.y);
    }
}
