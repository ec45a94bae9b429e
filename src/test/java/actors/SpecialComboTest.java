package actors;

import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.progress.LevelStats;
import app.screen.SmallLevel;
import gem.Gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Two specials swapped together on SmallLevel's board (40 moves, a goal out of reach) go off and
 * the board comes back idle for the next move: a colour bomb with a line gem (SpreadAction fires
 * the line gems it makes), two colour bombs, and on a candy-logic level (flags bit 1) two double
 * bombs (type 9), which blast, pulse and blast again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class SpecialComboTest {
    /** Makes (2,1) and (2,2) the given types and drags one onto the other; true once both went off and the board is idle. */
    static boolean swapSpecials(StartHost host, int type1, int type2) {
        GameBoard board = GameBoard.getInstance();
        Gem first = board.getCell(2, 1).gem;
        Gem second = board.getCell(2, 2).gem;
        first.setType(type1);
        second.setType(type2);
        host.frames(3);
        SmallLevel.swap(host, 2, 1, 2, 2);
        boolean firstFired = false;
        boolean secondFired = false;
        for (int i = 0; i < 900 && !(firstFired && secondFired && SmallLevel.untilReady(host, 1)); i++) {
            firstFired |= first.isReleasing();
            secondFired |= second.isReleasing();
            host.frames(1);
        }
        return firstFired && secondFired && SmallLevel.untilReady(host, 1);
    }

    @Test
    public void colourBombCombosEndIdle() throws Exception {
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, SmallLevel.bytes(40, 0, 999)));
        assertTrue("colour bomb + line gem: " + SmallLevel.status(host), swapSpecials(host, 4, 2));
        assertTrue("two colour bombs: " + SmallLevel.status(host), swapSpecials(host, 4, 4));
        assertEquals(38, LevelStats.baseMoves);
    }

    @Test
    public void twoDoubleBombsEndIdle() throws Exception {
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, SmallLevel.bytes(40, 0, 999, 0x12)));
        assertTrue(GameBoard.getInstance().doubleBomb);
        assertTrue("two double bombs: " + SmallLevel.status(host), swapSpecials(host, 9, 9));
        assertEquals(39, LevelStats.baseMoves);
    }
}
