/*
 * Opens a ShopItemGrid while a purchase waits for more coins than any bundle covers, and checks
 * that the grid is built with no children.
 */
package app.shop2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.shop3.PendingAction;

/** The shop's grid of coin bundles. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class ShopItemGridTest {
    /** The shop opened for a purchase that no bundle's coins cover shows an empty grid instead of crashing. */
    @Test
    public void aShortfallNoBundleCoversLeavesTheGridEmpty() {
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));
        // A purchase waiting for 100000 coins: more than any bundle (8000 at most) plus the player's coins.
        PendingAction.setPending(() -> { });
        PendingAction.getInstance().pendingCode = 100000;
        try {
            assertEquals(0, new ShopItemGrid(new Group()).getChildren().size);
        } finally {
            // Cleared in finally, so later tests in the same JVM see no pending purchase even when
            // the assert fails.
            PendingAction.instance = null;
        }
    }
}
