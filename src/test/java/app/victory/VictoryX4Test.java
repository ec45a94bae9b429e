/*
 * Turns the x4 offer on through RemoteConfig.values, wins SmallLevel, and checks the victory
 * panel's x4 reward button. The first test checks the button's layout and hit-testing against the
 * weekly leaderboard and Remove-ads. It then taps the button on a compact panel and expects the
 * coins paid exactly once, with stderr captured during the tap. The second test uses
 * VictoryTest.win to get a full panel and expects the counter to reach the new total. After each
 * test the offer is turned off and the loaded progress dropped.
 */
package app.victory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bonus.CoinCounter;
import app.bonus.UpperPanel;
import app.bridge.InventoryTracker;
import app.bridge.RemoteConfig;
import app.screen.SmallLevel;
import physics.Physics;

/**
 * With the x4 offer on (remote config replace_rewarded_and_ads_free), the victory's weekly
 * leaderboard ends below the x4 button, which takes its tap beside Remove-ads: the video pays
 * its coins, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class VictoryX4Test {
    /** Turns the offer off and drops the loaded progress, so the next start reads its own, as a new process would. */
    @After
    public void offerOff() {
        RemoteConfig.values.put("replace_rewarded_and_ads_free", "");
        MatchGame.instance.gameData = null;
    }

    @Test
    public void x4ButtonTakesItsTapOverTheLeaderboard() throws Exception {
        RemoteConfig.values.put("replace_rewarded_and_ads_free", "on");
        StartHost host = new StartHost();
        // Cleared, so the victory layout is built again with the offer on.
        Physics.victoryLayout = null;
        assertTrue(SmallLevel.win(host, 0, 1200));
        host.frames(300);
        VictoryScreen victory = Physics.victoryLayout.victoryPanel;
        assertNotNull(victory.weeklyContest.get());
        // The leaderboard's top edge is at or below the button's bottom edge, so the two don't
        // overlap.
        assertTrue(victory.weeklyContest.get().getTop() <= victory.rewardButton.getY());
        // Remove-ads shows left of it, apart (the player has not bought ads-free).
        assertNotNull(victory.adsFreeButton.getStage());
        assertTrue(victory.adsFreeButton.getRight() <= victory.rewardButton.getX());
        int coins = InventoryTracker.getCoins();
        // The button's watchCount is taken as the coins one video pays.
        int pay = victory.rewardButton.watchCount;
        assertTrue(pay > 0);
        Vector2 c = victory.rewardButton.localToStageCoordinates(new Vector2(victory.rewardButton.getWidth() / 2, victory.rewardButton.getHeight() / 2));
        // The top actor hit at the button's centre must belong to the button, so the tap reaches
        // it and not the leaderboard.
        assertTrue(host.stage().hit(c.x, c.y, true).isDescendantOf(victory.rewardButton));
        // A new player's panel is compact (no coin fountain): the video pays once, without a
        // throw, its button stays hidden, and a second tap there pays nothing.
        assertTrue(victory.statsPanel.compact);
        // stderr is swapped for a buffer during the tap and restored in finally, so anything
        // printed there can be checked.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            host.tap(c.x, c.y);
            host.frames(200);
        } finally {
            System.setErr(stderr);
        }
        // The buffer must not mention RewardCollectCallback; its text serves as the failure
        // message.
        assertFalse(err.toString(), err.toString().contains("RewardCollectCallback"));
        assertEquals(coins + pay, InventoryTracker.getCoins());
        assertEquals(coins + pay, counter(victory).coins);
        assertFalse(victory.rewardButton.isVisible());
        // A second tap on the same point, where the hidden button was, must pay nothing.
        host.tap(c.x, c.y);
        host.frames(200);
        assertEquals(coins + pay, InventoryTracker.getCoins());
    }

    /** The victory's coin counter (the upper panel's money_item). */
    static CoinCounter counter(VictoryScreen victory) {
        // Walks the VictoryScreen's UPPER_PANEL child, the inner UPPER_PANEL, then money_item; if
        // any cast does not match, a ClassCastException ends the test.
        return (CoinCounter) ((UpperPanel) ((VictoryUpperPanel) victory.getChild("UPPER_PANEL")).getChild("UPPER_PANEL")).getChild("money_item");
    }

    /** On a full panel (coins on win) the video's coins fly to the counter, which ends at the player's coins. */
    @Test
    public void x4CoinsFlyToTheCounterOnAFullPanel() throws Exception {
        RemoteConfig.values.put("replace_rewarded_and_ads_free", "on");
        StartHost host = new StartHost();
        VictoryScreen victory = VictoryTest.win(host, false);
        host.frames(300);
        assertFalse(victory.statsPanel.compact);
        int coins = InventoryTracker.getCoins();
        assertEquals(coins, counter(victory).coins);
        int pay = victory.rewardButton.watchCount;
        host.tapOn("X4RewardButton");
        host.frames(30);
        assertEquals(coins + pay, InventoryTracker.getCoins());
        // 30 frames in, the coins are paid and extraStats.activeCount equals pay.
        assertEquals(pay, victory.extraStats.activeCount);
        host.frames(300);
        // After 300 more frames, the counter has caught up with the player's coins.
        assertEquals(coins + pay, counter(victory).coins);
    }
}
