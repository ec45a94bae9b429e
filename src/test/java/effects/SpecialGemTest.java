/*
 * Fires a line gem and a colour bomb with a player's swap and checks which dealt cells clear. deal
 * repaints every gem, then makes (2, 1) special. swapAndNoteCleared wraps each BoardListener in
 * ListenerRegistry with a proxy that records the cells of dealt gems, seeds the random, swaps (2,
 * 1) with (2, 0) and waits for the board to be ready. It returns the sorted set of "x,y" cells, so
 * each round is compared with a fixed list. The second deal works on the board the first swap
 * left.
 */
package effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.StartHost;

import actors.GameBoard;
import app.board.BoardListener;
import app.board.ListenerRegistry;
import app.screen.SmallLevel;
import gem.Gem;

/**
 * A line gem and a colour bomb fired by a player's swap on SmallLevel's 5x5 board, dealt again
 * with colours (x + y) % 4 + 1 (rows from the bottom: 1 2 3 4 1, 2 3 4 1 2, ...; no colour 0, so
 * the level's goal stays open and no line of three forms before or after).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class SpecialGemTest {
    /** Plain gems of the base colours, then (2, 1) turned into the given type and colour. */
    static void deal(int type, int colour) {
        GameBoard board = GameBoard.getInstance();
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                Gem gem = board.getCell(x, y).gem;
                // Type 0 goes on every cell first, so a special gem left by an earlier round turns
                // plain again.
                gem.setType(0);
                gem.setColorType((x + y) % 4 + 1);
            }
        }
        Gem special = board.getCell(2, 1).gem;
        special.setColorType(colour);
        special.setType(type);
    }

    /**
     * Swaps (2, 1) with (2, 0) as a player does and notes, through the board's listener, the cell
     * of each gem of the dealt board that is cleared until the board is ready again (the refill's
     * random gems may line up and go too; a dealt gem can't line up with them).
     */
    static String swapAndNoteCleared(StartHost host) {
        // TreeSet sorts the cell strings, so the result comes out in string order, e.g. "0,2"
        // before "1,1".
        final TreeSet<String> cleared = new TreeSet<>();
        assertTrue(SmallLevel.status(host), SmallLevel.untilReady(host, 100));
        // The set compares by identity, so only the gem objects on the board now count; refill
        // gems are not in it, and remove notes each gem once.
        final Set<Gem> dealt = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                dealt.add(GameBoard.getInstance().getCell(x, y).gem);
            }
        }
        // Each registered listener is replaced under its own key by a proxy that forwards every
        // call with the same arguments, so the game runs as before while clears are noted.
        for (Object key : ListenerRegistry.instance.listeners.keySet()) {
            final BoardListener real = (BoardListener) ListenerRegistry.instance.listeners.get(key);
            ListenerRegistry.instance.listeners.put(key, Proxy.newProxyInstance(BoardListener.class.getClassLoader(),
                    new Class[] {BoardListener.class}, (proxy, method, args) -> {
                        // Only onObjectCleared is inspected, and its first argument is the cleared
                        // gem.
                        if (method.getName().equals("onObjectCleared")) {
                            Gem gem = (Gem) args[0];
                            if (dealt.remove(gem)) {
                                cleared.add(gem.getCellX() + "," + gem.getCellY());
                            }
                        }
                        // The real listener's return value is passed back to the caller unchanged.
                        return method.invoke(real, args);
                    }));
        }
        // The refill is random; a fixed seed keeps three of colour 0 from ending the level.
        MathUtils.random.setSeed(1);
        SmallLevel.swap(host, 2, 1, 2, 0);
        assertTrue(SmallLevel.status(host), SmallLevel.untilReady(host, 600));
        return String.join(" ", cleared);
    }

    @Test
    public void lineGemClearsItsRowAndColourBombEveryGemOfTheColourItMeets() throws Exception {
        StartHost host = new StartHost();
        assertTrue("level not ready on " + host.screenName(), SmallLevel.play(host));

        // (3, 0) becomes 2, so the horizontal line gem of colour 2 moving down from (2, 1) makes
        // 2 2 2 in row 0; the whole row goes.
        deal(2, 2);
        // Row 0 is 1 2 3 4 1; with (3, 0) set to 2 it reads 1 2 3 2 1, and the line gem of colour
        // 2 swapped into (2, 0) makes 1 2 2 2 1, a line of three that fires the line gem.
        GameBoard.getInstance().getCell(3, 0).gem.setColorType(2);
        assertEquals("0,0 1,0 2,0 3,0 4,0", swapAndNoteCleared(host));

        // The colour bomb at (2, 1) meets colour 3 at (2, 0): every gem of colour 3 goes, and the bomb.
        deal(4, 0);
        // Colour 3 is where (x + y) % 4 = 2, so x + y is 2 or 6: (0,2) (1,1) (2,0) (2,4) (3,3)
        // (4,2); after the swap the colour 3 gem of (2, 0) sits at (2, 1) and the bomb at (2, 0),
        // giving seven cells.
        assertEquals("0,2 1,1 2,0 2,1 2,4 3,3 4,2", swapAndNoteCleared(host));
    }
}
