/*
 * Checks the decor race's scoring through the running game. It opens the home with seeded
 * progress, starts the race through its start popup, enters a small level from the play button and
 * wins it; the player's race entry must then go from 0 to 1. The race is started before the level,
 * and popups are closed after each step, so the taps land on the home and the level popup.
 */
package app.contest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.popup.LevelStartPopup;
import app.screen.ScreenPopupsTest;
import app.victory.VictoryTest;
import popups.PopupManager;
import popups.RaceStartPopup;

/** A level won from the home screen while the decor race runs adds a point to the player's entry. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class DecorRaceWinTest {
    @Test
    public void wonLevelCountsInTheRunningRace() throws Exception {
        // Written with commit() before the host starts, so the home opens with this saved
        // progress.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        ScreenPopupsTest.closePopups(host);
        // The race's start popup and its Start (app.slime.ActionRunnable 5).
        RaceStartPopup start = new RaceStartPopup();
        // The popup is pushed and given 30 frames to appear before its step runs.
        PopupManager.getInstance().push(start);
        host.frames(30);
        // Posted to the game loop rather than run on the test thread, so step 5 runs during the
        // following frames.
        Gdx.app.postRunnable(new app.slime.ActionRunnable(start, 5));
        host.frames(30);
        ScreenPopupsTest.closePopups(host);
        // The state right after the start: isEnded() is true and the score is 0, the baseline for
        // the win below.
        assertTrue(DecorContest.isEnded());
        assertEquals(0, DecorContest.getInstance().getPlayerEntry().getScore().intValue());

        host.tapOn("PlayButton");
        host.frames(30);
        // peek() gives the last child of the popup's content, which the test taps as the play
        // button, at its centre in stage coordinates.
        Actor play = ((LevelStartPopup) host.find("LevelStartPopup")).content.getChildren().peek();
        Vector2 c = play.localToStageCoordinates(new Vector2(play.getWidth() / 2f, play.getHeight() / 2f));
        host.tap(c.x, c.y);
        // The level must be won and the race point added by the time winSmallLevel returns.
        VictoryTest.winSmallLevel(host);
        assertEquals(1, DecorContest.getInstance().getPlayerEntry().getScore().intValue());
    }
}
