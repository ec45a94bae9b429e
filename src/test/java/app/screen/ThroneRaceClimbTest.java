/*
 * Opens the throne race from its start popup, taps Climb, and checks the path being loaded and
 * that the race stays on. While the race level loads, SmallLevel's file takes its place under
 * World 1, level 1, so the usual winning swap finishes it. After the win the app must be back on
 * ThroneRaceScreen with the race's level index at 2.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.booster.HolidayRaceManager;
import app.level2.LevelManager;
import app.mission2.MissionFlowTest;
import app.progress.LevelStats;
import holiday.throne.HolidayRace;
import popups.PopupManager;

/**
 * The throne race's Climb loads the race's own level (maps_new_year) and keeps the race; the won
 * level climbs one step, back on the race's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class ThroneRaceClimbTest {
    @Test
    public void climbPlaysTheRaceLevelAndRecordsTheWin() throws Exception {
        // Stored before StartHost starts, so the game reads a player at level 25 with the first
        // tutorial and the last reward already marked.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 25)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        ScreenPopupsTest.closePopups(host);
        // The race's start popup and its button (app.popups.ActionTask 27) open the race's screen.
        PopupManager.getInstance().push(HolidayRaceManager.getCurrentRace().createState());
        host.frames(30);
        // Posted to run in the frame loop, as a tap on the popup's button would.
        Gdx.app.postRunnable(new app.popups.ActionTask(27));
        host.frames(60);
        String climbText = MatchGame.translate("throne_race_screen_climb_btn");
        Actor climb = StartHost.find(host.stage().getRoot(), a -> a instanceof Label && climbText.contentEquals(((Label) a).getText()));
        assertNotNull(host.dump(), climb);
        // Tapped through the label's parent, the actor that holds the label.
        MissionFlowTest.tap(host, climb.getParent());
        host.frames(1);
        // Checked one frame after the tap, while the load is still running, so the file written
        // next still takes the level's place.
        assertEquals("maps_new_year/World 1/1.lvl", LevelManager.lastPath);
        assertTrue(HolidayRace.hasRace());

        // While it loads, the small level takes the race level's place; its winning swap.
        SmallLevel.load("World 1", 1, SmallLevel.bytes());
        assertTrue(host.until("GameplayScreen", 300) && SmallLevel.untilReady(host, 600));
        SmallLevel.swap(host, 2, 0, 2, 1);
        for (int i = 0; i < 1200 && !LevelStats.finished; i++) {
            host.frames(1);
        }
        // 300 more frames let the victory play out and the race's screen come back.
        host.frames(300);
        assertTrue(host.screen() instanceof ThroneRaceScreen);
        assertTrue(HolidayRace.hasRace());
        assertEquals(2, HolidayRace.getLevelIndex());
    }
}
