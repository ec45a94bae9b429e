/*
 * Runs the weekly contest end to end inside a Robolectric-hosted game: start, the map, joining
 * through the sign-up popup, stars, saving and reloading, the week's end and the paid claim. Time
 * moves only through ShadowSystemClock: the test advances it three days, then four days and a
 * minute, and the contest is unfinished after the first step and finished after the second. State
 * is shared through the static WeeklyContest.activeContest and the "weekly_contest" remote config
 * value, and forgetContest resets both after the test. Popups are pushed only after the host has
 * reached the main screen and run frames, because tapNamed needs a laid-out stage to find and hit
 * controls.
 */
package weeklycontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.bridge.InventoryTracker;
import app.bridge.RemoteConfig;
import app.contest2.ContestEntry;
import app.popup.WeeklyContestPopup;
import app.screen.BaseScreen;
import app.popup.WeeklyContestSignPopup;
import listeners.NamedClickListener;
import popups.CoinRewardPopup;
import popups.PopupManager;

/**
 * The weekly contest from the sign-up popup to the prize: join, stars and the friends' progress,
 * save and load, the week's end, and the claim button paying the player's place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class WeeklyContestTest {
    /**
     * Runs after every test, whether it passes or fails, and clears the static contest and the
     * switch. This method does not delete the saved weeklyContestData.json.
     */
    @After
    public void forgetContest() {
        WeeklyContest.activeContest = null;
        RemoteConfig.values.put("weekly_contest", "");
    }

    @Test
    public void joinPlayFinishAndClaim() {
        // Cleared again at the start so the join below has to create the contest instead of
        // finding one left in the static.
        WeeklyContest.activeContest = null;
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));
        // The map, where the menu popups open (as after a level).
        BaseScreen.switchScreen();
        host.frames(30);
        // Back closes the map's first tutorial, which covers the screen.
        host.back();
        host.frames(40);
        // Both values are set before the sign-up popup is pushed, so the popup is built with the
        // contest switched on and the player's name known.
        RemoteConfig.values.put("weekly_contest", "on");
        MatchGame.getPreferences().putString("USER_NAME_PREF_KEY", "Ann").flush();

        // Join: the sign-up popup's button starts and saves the contest and opens its standings.
        PopupManager.getInstance().push(new WeeklyContestSignPopup());
        host.frames(30);
        tapNamed(host, "weekly_contest_sign_popup_join_btn");
        host.frames(30);
        // The join tap is what fills the static. Its entries are the local player plus
        // WeeklyContest.FRIENDS others.
        WeeklyContest contest = WeeklyContest.activeContest;
        assertNotNull(contest);
        assertTrue(PopupManager.getInstance().getFirstPopup() instanceof WeeklyContestPopup);
        assertTrue(Gdx.files.local("weeklyContestData.json").exists());
        assertEquals(WeeklyContest.FRIENDS + 1, contest.entries.size());

        // Progress: three days pass and the player's stars count (as VictoryScreen adds them).
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        ContestEntry player = contest.getLocalContestant();
        player.setScore(player.getScore() + 900);
        contest.refresh();
        // Adds up every entry except the player's, compared by identity, to show that the friends'
        // scores grew from the passing days alone.
        int friendsStars = 0;
        for (ContestEntry entry : contest.entries) {
            friendsStars += entry == player ? 0 : entry.getScore();
        }
        assertTrue("the friends gained no stars in three days", friendsStars > 0);
        // Rank 1 means the player's 900 stars lead every friend after three days.
        assertEquals(1, contest.getRank());

        // Saved and loaded: the next start reads the same standings back.
        WeeklyContest.activeContest = null;
        // With the static cleared, getInstance has to build a new contest, which should hold the
        // standings saved to the file checked after joining.
        WeeklyContest loaded = WeeklyContest.getInstance();
        assertEquals(contest.entries.size(), loaded.entries.size());
        // Entries have to come back in the same order: ids and scores are compared index by index.
        for (int i = 0; i < contest.entries.size(); i++) {
            assertEquals(contest.entries.get(i).getContestant().getId(), loaded.entries.get(i).getContestant().getId());
            assertEquals(contest.entries.get(i).getScore(), loaded.entries.get(i).getScore());
        }
        assertEquals(900, loaded.getPlayerScore());
        assertEquals(1, loaded.getRank());
        // Three days into the week, no reward is pending yet.
        assertNull(loaded.getPendingReward());

        // The week ends: the standings popup's timer gives way to the claim button, which pays
        // the first prize and starts the next week.
        ShadowSystemClock.advanceBy(Duration.ofDays(4).plusMinutes(1));
        assertTrue(loaded.isFinished());
        assertSame(WeeklyContest.firstPrize, loaded.getPendingReward());
        // A fresh standings popup is built after the week has ended, so it shows the claim button
        // instead of the timer.
        PopupManager.getInstance().replaceTop(new WeeklyContestPopup());
        host.frames(60);
        // Coins are read right before the tap so that the check below sees exactly the 1000 paid
        // for first place.
        int coins = InventoryTracker.getCoins();
        tapNamed(host, "weekly_contest_popup_claim_btn");
        host.frames(30);
        assertEquals(coins + 1000, InventoryTracker.getCoins());
        assertTrue(PopupManager.getInstance().getFirstPopup() instanceof CoinRewardPopup);
        // After the claim, getInstance returns a different contest: a new, unfinished week with no
        // stars.
        assertFalse(WeeklyContest.getInstance() == loaded);
        assertFalse(WeeklyContest.getInstance().isFinished());
        assertEquals(0, WeeklyContest.getInstance().getPlayerScore());
    }

    /** Taps the centre of the visible control whose clicks are reported under this name. */
    static void tapNamed(StartHost host, String name) {
        // Finds the control by the name given to its NamedClickListener, not by the actor's own
        // name, searching the whole stage from the root.
        Actor actor = StartHost.find(host.stage().getRoot(), a -> a.getListeners().select(l -> l instanceof NamedClickListener && name.equals(((NamedClickListener) l).name)).iterator().hasNext());
        // The failure message includes host.dump() so the stage's contents can be read.
        assertNotNull("no control " + name + "\n" + host.dump(), actor);
        // Converts the actor's local centre to stage coordinates, so a control nested in groups is
        // still hit in its middle. For example, a 200 by 80 button placed at 140,300 under parents
        // that add no offset is tapped at 240,340.
        Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        host.tap(c.x, c.y);
    }
}
