package app.input;

import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.popup.WeeklyContestSignPopup;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import popups.PopupManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start's fetch of the remote config from the local config server: a served experiment
 * parameter (remote_extra_exp_window_slide_is_active) gives the home its leaderboard slide, and the
 * served weekly_contest opens the weekly star contest, whose sign-up popup the world map shows;
 * the served force_immersive sets the immersive flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class RemoteConfigFetchTest {
    @Test
    public void servedValuesReachTheHomeAndTheMap() {
        System.setProperty("remote.config", "remote_extra_exp_window_slide_is_active=1,weekly_contest=1,force_immersive=1");
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 12)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        assertTrue("home not reached, on " + host.screenName(), host.startAtHome());
        host.frames(60);
        assertTrue(MatchGame.getGameData().getFlag("flag.force.immersive"));
        for (int i = 0; i < 4 && PopupManager.getInstance().getFirstPopup() != null; i++) {
            host.back();
            host.frames(40);
        }
        host.tapOn("LeaderboardButton");
        host.frames(60);
        assertEquals(host.dump(), 1, ((LevelScreen2) BaseScreen.current).board.currentIndex);
        host.tapOn("WorldButton");
        assertTrue(host.until("WindowScreen", 300));
        host.frames(120);
        assertNotNull(host.dump(), host.find("WeeklyContestSignPopup"));
        assertTrue(PopupManager.getInstance().getFirstPopup() instanceof WeeklyContestSignPopup);
    }
}
