/*
 * Checks that a popup a screen queues while it is being set up still shows after the change of
 * screen. A player at level 11, with the rate request due from level 5, goes from home to the map,
 * where the rate popup must be first in the queue. Then the weekly quests' flags are set, and the
 * switch back home must find the rate popup first again. closePopups, which other tests also use,
 * empties the queue between steps.
 */
package app.screen;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.events.EventManager;
import app.popup.RatePopup;
import app.quests.QuestsEventManager;
import popups.PopupManager;

/** The popups a screen queues in reset2 survive the change of screen: the map's on the map, the home's on the way back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class ScreenPopupsTest {
    /**
     * Presses back up to six times, 40 frames apart, and stops once the popup queue is empty. The
     * bound ends the loop even if a popup never closes.
     */
    public static void closePopups(StartHost host) {
        for (int i = 0; i < 6 && !PopupManager.getInstance().isEmpty(); i++) {
            host.back();
            host.frames(40);
        }
    }

    @Test
    public void mapAndHomeShowTheirQueuedPopups() {
        // A player past level 10 whose rate request is due (level 5).
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis())
                .putInt("next.rate.request", 5).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        host.frames(5);
        // Clears whatever the home shows on start, so the map's popup is the one checked next.
        closePopups(host);
        host.tapOn("WorldButton");
        host.frames(30);
        assertTrue(host.screenName() + " " + PopupManager.getInstance().getFirstPopup(),
                host.screen() instanceof WindowScreen && PopupManager.getInstance().getFirstPopup() instanceof RatePopup);
        closePopups(host);

        // This week's quests are done and no reward popup has shown lately: the home's reward
        // popup (the rate offer) is due when it opens again.
        QuestsEventManager.getInstance().flagStore.setFlag(29);
        QuestsEventManager.getInstance().flagStore.setFlag(30);
        // Set to 0 along with the quests' flags above, so that the home's reward popup is due.
        EventManager.getInstance().randomCount = 0;
        // Posted, so the switch runs inside the app's frame loop, which the next frames call
        // drives.
        Gdx.app.postRunnable(BaseScreen::switchScreen);
        host.frames(30);
        assertTrue(host.screenName() + " " + PopupManager.getInstance().getFirstPopup(),
                host.screen() instanceof LevelScreen2 && PopupManager.getInstance().getFirstPopup() instanceof RatePopup);
    }
}
