/*
 * Gives the player two hammers, builds the hammer's bar slot, taps the slot and then the gem at
 * (4, 4), and watches that gem frame by frame until it is released. It then checks that the board
 * is ready again, that the cell holds a gem, that one hammer was spent, and that
 * LevelStats.baseMoves still equals SmallLevel.MOVES.
 */
package game.powerup;

import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import actors.GameBoard;
import app.bridge.InventoryTracker;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.screen.SmallLevel;
import gem.Gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The booster bar's hammer on SmallLevel's board: a tap on its slot shows the guide, a tap on a
 * gem smashes it, the column refills, one hammer is spent and no move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class HammerBoostTest {
    @Test
    public void aHammerFromTheBarSmashesTheTappedGem() throws Exception {
        StartHost host = new StartHost();
        boolean ready = SmallLevel.play(host);
        assertTrue("level not ready: " + SmallLevel.status(host), ready);
        InventoryTracker.unlockItem("HAMMER_ID");
        InventoryTracker.grantItem(2, "HAMMER_ID");
        // The count is read after the grant, so the check below does not depend on what the
        // inventory held before.
        int hammers = InventoryTracker.getItemCount("HAMMER_ID");
        // The slot is made after the unlock and grant, and reset, before it is tapped.
        GameScreen.instance.panelLayout.getBottomPanel().createItem("HAMMER_ID").reset();
        // The level-start tutorial layer fades out over 0.4 s and takes the touches until then.
        host.frames(40);

        host.tapOn("HammerBoost");
        assertTrue(PowerupGuide.getInstance().guideActive);
        GameBoard board = GameBoard.getInstance();
        // The gem object itself is held, because after the smash the cell holds another gem.
        Gem target = board.getCell(4, 4).gem;
        Vector2 cell = SmallLevel.centre(4, 4);
        host.tap(cell.x, cell.y);
        boolean smashed = false;
        // isReleasing may be true only briefly, so it is polled on each of 90 frames and ORed
        // rather than checked once.
        for (int i = 0; i < 90; i++) {
            smashed |= target.isReleasing();
            host.frames(1);
        }
        assertTrue(smashed);
        assertTrue("board not ready: " + SmallLevel.status(host), SmallLevel.untilReady(host, 300));
        assertNotNull(board.getCell(4, 4).gem);
        assertEquals(hammers - 1, InventoryTracker.getItemCount("HAMMER_ID"));
        // baseMoves still equals the level's move count, so the hammer used no move.
        assertEquals(SmallLevel.MOVES, LevelStats.baseMoves);
    }
}
