/*
 * Drives two special gems into each other on the small level and waits until both have gone off
 * and the level takes input again. swapSpecials sets the types of (2,1) and (2,2), swaps them and
 * stores in the static otherLines how many line gems besides the pair went off; each test reads it
 * right after the call. Tests chain several combos on one host, so each needs the board left idle
 * by the one before, and the move counter drops by one per combo.
 */
package actors;

import com.zentafen.three.game.StartHost;

import com.badlogic.gdx.math.MathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import app.popup.WoodenPopup;
import app.progress.LevelStats;
import app.screen.SmallLevel;
import gem.Gem;
import popups.PopupManager;
import rules.UnitRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Two specials swapped together on SmallLevel's board (40 moves, a goal out of reach) go off and
 * the board comes back idle for the next move: a colour bomb with a line gem (SpreadAction fires
 * the line gems it makes), two colour bombs, a plane (5) with a line gem or a bomb (its three
 * flights turn their targets into line gems, which fire), and on a candy-logic level (flags bit 1)
 * two double bombs (type 9), which blast, pulse and blast again, and a double bomb with a line gem.
 * A firecracker goal counts each double bomb a combo takes once, and a plane combo as the last
 * move counts its gems before the level ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class SpecialComboTest {
    /** The line gems other than the swapped two that went off during the last swapSpecials. */
    static int otherLines;

    /** Makes (2,1) and (2,2) the given types and drags one onto the other; true once both went off and the board is idle. */
    static boolean swapSpecials(StartHost host, int type1, int type2) {
        GameBoard board = GameBoard.getInstance();
        Gem first = board.getCell(2, 1).gem;
        Gem second = board.getCell(2, 2).gem;
        first.setType(type1);
        second.setType(type2);
        // A few frames let the new types take effect before the swap starts.
        host.frames(3);
        SmallLevel.swap(host, 2, 1, 2, 2);
        boolean firstFired = false;
        boolean secondFired = false;
        Set<Gem> lines = new HashSet<>();
        // Ends early only once both gems fired and the level reports ready; after 900 frames it
        // gives up and the method returns false.
        for (int i = 0; i < 900 && !(firstFired && secondFired && SmallLevel.untilReady(host, 1)); i++) {
            // A gem that went off and was freed during the drag may already be reused, as another type.
            firstFired |= first.isReleasing() || first.type != type1;
            // The flags only ever turn true, so a firing seen in one frame is kept even when the
            // gem later shows neither sign.
            secondFired |= second.isReleasing() || second.type != type2;
            for (int x = 0; x < SmallLevel.COLS; x++) {
                for (int y = 0; y < SmallLevel.ROWS; y++) {
                    Gem gem = board.getCell(x, y).gem;
                    // Every frame the whole board is scanned for releasing line gems other than
                    // the pair; the set keeps each gem once, however many frames it is seen
                    // releasing.
                    if (gem != null && gem != first && gem != second && gem.isReleasing() && UnitRules.isLineType(gem.type)) {
                        lines.add(gem);
                    }
                }
            }
            host.frames(1);
        }
        // Set before returning, also when the loop ran out of frames.
        otherLines = lines.size();
        return firstFired && secondFired && SmallLevel.untilReady(host, 1);
    }

    @Test
    public void colourBombCombosEndIdle() throws Exception {
        StartHost host = new StartHost();
        // bytes(40, 0, 999) gives 40 moves and a goal out of reach, so no combo can end the level.
        assertTrue(SmallLevel.play(host, 0, SmallLevel.bytes(40, 0, 999)));
        assertTrue("colour bomb + line gem: " + SmallLevel.status(host), swapSpecials(host, 4, 2));
        assertTrue("two colour bombs: " + SmallLevel.status(host), swapSpecials(host, 4, 4));
        // Two combos from 40 moves leave 38.
        assertEquals(38, LevelStats.baseMoves);
    }

    @Test
    public void planeCombosFireLines() throws Exception {
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, SmallLevel.bytes(40, 0, 999)));
        assertTrue("plane + line gem: " + SmallLevel.status(host), swapSpecials(host, 5, 2));
        // A positive count shows the plane's flights made line gems that then fired.
        assertTrue("plane + line gem fired no line", otherLines > 0);
        assertTrue("bomb + plane: " + SmallLevel.status(host), swapSpecials(host, 1, 5));
        assertTrue("bomb + plane fired no line", otherLines > 0);
        assertEquals(38, LevelStats.baseMoves);
    }

    @Test
    public void doubleBombCombosEndIdle() throws Exception {
        StartHost host = new StartHost();
        // The extra 0x12 sets flags bit 1, making the level candy-logic, which the next line
        // checks through doubleBomb.
        assertTrue(SmallLevel.play(host, 0, SmallLevel.bytes(40, 0, 999, 0x12)));
        assertTrue(GameBoard.getInstance().doubleBomb);
        assertTrue("two double bombs: " + SmallLevel.status(host), swapSpecials(host, 9, 9));
        assertTrue("double bomb + line gem: " + SmallLevel.status(host), swapSpecials(host, 9, 2));
        assertTrue("line gem + double bomb: " + SmallLevel.status(host), swapSpecials(host, 3, 9));
        // Three combos from 40 moves leave 37.
        assertEquals(37, LevelStats.baseMoves);
    }

    /** On a candy-logic level whose goal is 5 firecrackers (9), each one a combo takes counts once. */
    @Test
    public void firecrackersInCombosCountOnce() throws Exception {
        byte[] level = SmallLevel.bytes(40, 0, 999, 0x12);
        for (int i = 0; i < 4; i++) {
            // Each int is written low byte first, byte i being the value shifted right by 8i:
            // bytes 30 to 33 carry 9 from bit 21 up and 7 in bits 18 to 20, bytes 34 to 37 the
            // count 5.
            level[30 + i] = (byte) (((9 << 21) | (7 << 18)) >> (8 * i));
            level[34 + i] = (byte) (5 >> (8 * i));
        }
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, level));
        // Fixes the random choices the combos make, so the counts below repeat on every run.
        MathUtils.random.setSeed(1);
        assertTrue("firecracker + line gem: " + SmallLevel.status(host), swapSpecials(host, 9, 2));
        // The combo took one double bomb: 5 left becomes 4.
        assertEquals(4, LevelStats.timeCache.get(9));
        assertTrue("plane + firecracker: " + SmallLevel.status(host), swapSpecials(host, 5, 9));
        // The plane's combo takes one more: 3.
        assertEquals(3, LevelStats.timeCache.get(9));
        assertTrue("two firecrackers: " + SmallLevel.status(host), swapSpecials(host, 9, 9));
        // Both swapped double bombs are taken, each counted once: 3 becomes 1.
        assertEquals(1, LevelStats.timeCache.get(9));
    }

    /**
     * A plane with a line gem as the one move of level 10 meets its goal, 8 gems of colour 2, the
     * last three of them matched after the blasts and flown to the goal: the level waits for them
     * and is won, with no out-of-moves offer, and each gem counts once.
     */
    @Test
    public void planeComboAsLastMoveWins() throws Exception {
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 10, SmallLevel.bytes(1, 2, 8)));
        GameBoard board = GameBoard.getInstance();
        board.getCell(2, 1).gem.setType(5);
        board.getCell(2, 2).gem.setType(2);
        host.frames(3);
        // Seed 17 fixes the plane's targets and the refills for every run.
        MathUtils.random.setSeed(17);
        SmallLevel.swap(host, 2, 1, 2, 2);
        // Stops as soon as the level finishes or a WoodenPopup leads the popup queue, so a run
        // that shows that popup fails the next assertion rather than using up all 900 frames.
        for (int i = 0; i < 900 && !LevelStats.finished && !(PopupManager.getInstance().getFirstPopup() instanceof WoodenPopup); i++) {
            host.frames(1);
        }
        assertTrue(SmallLevel.status(host), LevelStats.finished);
        // Sixty more frames let any gem still flying reach the goal, so one counted twice would
        // leave a value other than 0.
        host.frames(60);
        assertEquals(0, LevelStats.moveNames.get(2));
    }
}
