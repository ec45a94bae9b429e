/*
 * Opens the home with seeded progress, taps the free-coins button and checks two things: the
 * counter grows by exactly the reward amount within ten frames, and the coin effect it starts has
 * every spawned coin detached from the stage 150 frames later.
 */
package app.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bridge.InventoryTracker;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.screen.ScreenPopupsTest;

/** The home's free-coins video pays its coins, and the coins it spawns fly to the counter and leave. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class FreeCoinsTest {
    @Test
    public void videoCoinsFlyToTheCounter() {
        // Written with commit() before the host starts, so the game reads these values on launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        ScreenPopupsTest.closePopups(host);
        // The balance before the tap is the baseline for the reward check.
        int coins = InventoryTracker.getCoins();
        host.tapOn("FreeCoinsButton");
        host.frames(10);
        assertEquals(coins + MoneyRewardButton.getRewardAmount(), InventoryTracker.getCoins());
        // The effect is read off the current level screen; a positive activeCount shows that coins
        // were spawned.
        TextStyleConfig shower = ((LevelScreen2) BaseScreen.current).effects;
        assertTrue(shower.activeCount > 0);
        host.frames(150);
        // Only the first activeCount coins are checked, and each must have lost its parent; the
        // message gives the position of any coin still attached.
        for (int i = 0; i < shower.activeCount; i++) {
            assertTrue("coin " + i + " at " + shower.coins[i].getX() + "," + shower.coins[i].getY(), !shower.coins[i].hasParent());
        }
    }
}
