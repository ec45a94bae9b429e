/*
 * Checks the restart offer in the running game. The test serves eda_on_restart=1, seeds level 10
 * and 500 coins, and plays level 10 through SmallLevel.play. It then opens the pause popup with
 * back, taps the restart row, and buys the offer shown in PauseRestartPopup. Afterwards it checks
 * the stored coins, the move count, the absence of LevelStartPopup and that GameplayScreen is
 * still the screen.
 */
package app.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.progress.LevelStats;
import app.screen.SmallLevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The restart offer (served eda_on_restart): in level 10, Pause → Restart offers +5 moves for
 * coins; bought, the level goes on with them and no restart follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class PauseRestartPopupTest {
    /**
     * Taps the centre of an actor, converted from its local coordinates to stage coordinates.
     */
    static void tap(StartHost host, Actor a) {
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2f, a.getHeight() / 2f));
        host.tap(c.x, c.y);
    }

    @Test
    public void boughtMovesAreKept() throws Exception {
        System.setProperty("remote.config", "eda_on_restart=1");
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 10)
                .putBoolean("flag.first.advance", true).putInt("COINS_ID", 500).commit();
        StartHost host = new StartHost();
        // SmallLevel.play returns true only once level 10 is ready to take moves.
        assertTrue(SmallLevel.play(host, 10));
        host.back();
        host.frames(30);
        // The restart entry is found by a Label whose text contains "restart" in any case; the tap
        // goes to its parent, the actor that holds the label.
        Actor restart = StartHost.find(host.find("PausePopup"), a -> a instanceof Label
                && ((Label) a).getText().toString().toLowerCase().contains("restart"));
        tap(host, restart.getParent());
        host.frames(40);
        OfferPopup offer = (OfferPopup) host.find("PauseRestartPopup");
        assertNotNull(host.dump(), offer);
        // Tapping offerGroup buys the offer.
        tap(host, offer.offerGroup);
        host.frames(60);
        // Coins are read back from shared preferences, so the purchase must be stored. For
        // example, an offer amount of 100 would leave 400.
        assertEquals(500 - offer.offer.amount, RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).getInt("COINS_ID", 0));
        // No move has been made, so every SmallLevel.MOVES remains, plus the five bought.
        assertEquals(SmallLevel.MOVES + 5, LevelStats.baseMoves);
        // With no LevelStartPopup on the stage, the level did not restart after the purchase.
        assertNull(host.dump(), host.find("LevelStartPopup"));
        assertEquals("GameplayScreen", host.screenName());
    }
}
