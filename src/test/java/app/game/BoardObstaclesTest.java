/*
 * Builds hand-made 5x5 levels by patching SmallLevel's file bytes, plays each through StartHost
 * with swaps, and checks the board and the goal counters. cell packs a gem type, colour and upper
 * type into one cell's four bytes, goal writes a goal value and count at offsets 30 and 34, put
 * stores a value in little-endian order, and won runs frames until LevelStats.finished. The portal
 * tests fill every cell with plain gems of chosen colours, mark both ends as gaps and append the
 * portal's bytes with withPortal. Levels whose refills are random seed MathUtils.random before the
 * swap so the falls repeat from run to run.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import actors.GameBoard;
import app.effect2.EffectHolder;
import app.effect2.GemTile;
import app.bridge.InventoryTracker;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.screen.SmallLevel;
import fall.GemBoard;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.StartHost;
import gem.Gem;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The board's obstacles on hand-made levels (app.screen.SmallLevel's 5x5 level with obstacles put
 * into its cells), played by drags: each reacts to what hits it, counts its goal once and lets the
 * level be won.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class BoardObstaclesTest {
    /** Puts gem type, colour and upper type into cell (x, y) of the small level's file. */
    static void cell(byte[] level, int x, int y, int gem, int colour, int upper) {
        // Cell (x, y) is at 38 + 4 × (x × ROWS + y); the gem type goes from bit 21, the colour
        // from bit 18 and the upper type from bit 8, so gem 29 with colour 7 is (29 << 21) | (7 <<
        // 18).
        put(level, 38 + 4 * (x * SmallLevel.ROWS + y), (gem << 21) | (colour << 18) | (upper << 8));
    }

    /** Makes the small level's one goal: count of the given goal type (see GridDecoder). */
    static void goal(byte[] level, int type, int count) {
        // Offset 30 holds the goal value and offset 34 its count; callers build the value with the
        // same bit layout as a cell.
        put(level, 30, type);
        put(level, 34, count);
    }

    /**
     * Byte i takes bits 8i to 8i+7 of value, the lowest byte first.
     */
    static void put(byte[] level, int at, int value) {
        for (int i = 0; i < 4; i++) {
            level[at + i] = (byte) (value >> (8 * i));
        }
    }

    /** Runs frames until the level is won or the frames run out; true once won. */
    static boolean won(StartHost host, int maxFrames) {
        // Stops as soon as the level is finished, so maxFrames is only an upper bound.
        for (int i = 0; i < maxFrames && !LevelStats.finished; i++) {
            host.frames(1);
        }
        return LevelStats.finished;
    }

    /**
     * The winning match holds a row line gem (0,0) and a column line gem (1,0): the row blast opens
     * the chest (upper 6) at (4,0), its goal, and cracks the stone (29) at (3,0); the column blast
     * takes a layer off the piggy (35) at (1,3), which stays, and the cells it empties under the
     * piggy fill from the side.
     */
    @Test
    public void lineBlastsOpenTheChestCrackTheStoneAndHitThePiggy() throws Exception {
        byte[] level = SmallLevel.bytes();
        cell(level, 0, 0, 2, 0, 0);
        cell(level, 1, 0, 3, 0, 0);
        cell(level, 3, 0, 29, 7, 0);
        cell(level, 4, 0, 0, 4, 6);
        cell(level, 1, 3, 35, 7, 0);
        // Upper type 6 with colour 7, one of it: the chest at (4,0).
        goal(level, (6 << 8) | (7 << 18), 1);
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, level));
        // The chest's counter starts at 1; after the win it must be 0.
        assertEquals(1, LevelStats.itemCache.get(6));
        SmallLevel.swap(host, 2, 0, 2, 1);
        // 90 frames let both blasts land before the board is inspected.
        host.frames(90);
        GameBoard board = GameBoard.getInstance();
        // After the one move, the chest's upper type is 0, the stone's stage is 1 and the piggy's
        // layer is 2.
        assertEquals(0, board.getCell(4, 0).upperType);
        assertEquals(1, ((GemTile) board.getCell(3, 0).gem.behavior).stage);
        assertEquals(2, ((EffectHolder) board.getCell(1, 3).gem.behavior).layer);
        // Rows 0 to 2 of column 1, under the piggy at row 3, must all hold gems again.
        for (int y = 0; y < 3; y++) {
            assertNotNull("under the piggy, row " + y, board.getCell(1, y).gem);
        }
        assertTrue(SmallLevel.status(host), won(host, 600));
        assertEquals(0, LevelStats.itemCache.get(6));
    }

    /** The booster bar's shuffle moves the gems round the stone (29) and the piggy (35), which stay. */
    @Test
    public void shuffleLeavesTheStoneAndThePiggy() throws Exception {
        byte[] level = SmallLevel.bytes(40, 0, 999);
        cell(level, 2, 2, 29, 7, 0);
        cell(level, 1, 3, 35, 7, 0);
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, level));
        // The shuffle is unlocked and granted before reset() rebuilds its bar item, so the rebuilt
        // item reflects both.
        InventoryTracker.unlockItem("SHUFFLE_ID");
        InventoryTracker.grantItem(1, "SHUFFLE_ID");
        GameScreen.instance.panelLayout.getBottomPanel().createItem("SHUFFLE_ID").reset();
        host.frames(40);
        host.tapOn("ShuffleBoost");
        // After the booster tap, the next tap lands at the centre of cell (0,0).
        Vector2 centre = SmallLevel.centre(0, 0);
        host.tap(centre.x, centre.y);
        host.frames(60);
        // untilReady waits up to 300 frames for the board to settle; the stone and the piggy must
        // then still be in their cells with their types.
        assertTrue(SmallLevel.status(host), SmallLevel.untilReady(host, 300));
        assertEquals(29, GameBoard.getInstance().getCell(2, 2).gem.type);
        assertEquals(35, GameBoard.getInstance().getCell(1, 3).gem.type);
    }

    /**
     * Plays a level whose one goal is the gem type at (3,0), beside the winning match, which holds a
     * row line gem: the gem takes the match and the blast, the level is won; returns its counter.
     */
    static int goalLeftBeside(int type) throws Exception {
        byte[] level = SmallLevel.bytes();
        cell(level, 0, 0, 2, 0, 0);
        cell(level, 3, 0, type, 7, 0);
        // The goal uses the same type and colour 7 as the cell, so the gem at (3,0) is the one
        // goal; its counter starts at 1, so 0 is expected after a single count.
        goal(level, (type << 21) | (7 << 18), 1);
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, level));
        SmallLevel.swap(host, 2, 0, 2, 1);
        assertTrue(SmallLevel.status(host), won(host, 600));
        return (Integer) LevelStats.timeCache.get(type);
    }

    /** A honey pot (38, a BaseEffect) counts once. */
    @Test
    public void honeyPotCountsOnce() throws Exception {
        assertEquals(0, goalLeftBeside(38));
    }

    /** A pulse gem (20), broken by its second hit, counts once. */
    @Test
    public void pulseGemCountsOnce() throws Exception {
        assertEquals(0, goalLeftBeside(20));
    }

    /** The small level with gem colours by column and row, gaps at (0,0) and (4,4) and a portal between them. */
    static byte[] portalBoard(byte[] small, int[][] colours) {
        // Every cell first gets gem 0 with colour colours[x][y]; x indexes the outer array, so
        // each inner array is one column.
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                cell(small, x, y, 0, colours[x][y], 0);
            }
        }
        // Index 0 is (0,0) and index 24 is 4 × 5 + 4, that is (4,4), with five rows.
        put(small, 38, 1 << 31);             // (0, 0) and (4, 4): gaps, the portal's ends
        put(small, 38 + 4 * 24, 1 << 31);
        return small;
    }

    /** The level file with a portal from (0, 0) to (4, 4): one component (4), 5 bytes on, then the format's last byte. */
    static byte[] withPortal(byte[] small) {
        // The copy grows the file by 9 bytes; the 14 new bytes start 5 bytes before the old end,
        // so they overwrite the old last 5 and fill the 9 added (5 + 9 = 14).
        byte[] level = Arrays.copyOf(small, small.length + 9);
        System.arraycopy(new byte[] {1, 0, 0, 0, 5, 0, 0, 0, 4, 0, 0, 4, 4, 1}, 0, level, small.length - 5, 14);
        return level;
    }

    /**
     * A portal (component 4) from a gap under column 0 to a gap over column 4, a cauldron (upper 43)
     * and a flower (gem 33; the goal counts the grass it spreads) under row 1, whose columns 2-4 the
     * same swap lines up twice, and the fall a third time: the gem waiting in the portal passes once
     * the cell under the exit empties, the cauldron opens fully and its three acorns land, the
     * flower spreads its grass, and each time the board settles.
     */
    @Test
    public void portalPassesOnceCauldronOpensFlowerSpreads() throws Exception {
        int[][] colours = {{0, 3, 1, 0, 2}, {2, 1, 4, 1, 3}, {4, 0, 2, 3, 4}, {0, 0, 2, 3, 4}, {0, 1, 0, 2, 0}};
        byte[] small = portalBoard(SmallLevel.bytes(20, 0, 3), colours);
        // Gem 30 under upper 43 at (3,0) and the flower at (4,0) replace the plain gems that
        // portalBoard put there.
        cell(small, 3, 0, 30, 0, 43);
        cell(small, 4, 0, 33, 7, 0);
        goal(small, 1, 1);
        StartHost host = new StartHost();
        assertTrue(SmallLevel.status(host), SmallLevel.play(host, 0, withPortal(small)));
        // The gem at the portal's entry is kept before the move so its column can be checked after
        // it passes.
        Gem waiting = GameBoard.getInstance().getCell(0, 0).gem;
        // The cauldron is read from the cell's handler, not from its gem.
        CauldronActor cauldron = (CauldronActor) GameBoard.getInstance().getCell(3, 0).handler;
        // Seeding right before the swap fixes the random outcomes, so both swaps and their falls
        // play out the same on every run.
        MathUtils.random.setSeed(1);
        // The same swap is made twice: after the first the cauldron's stage is 2, after the second
        // it is finishing and its acorn pool is empty.
        SmallLevel.swap(host, 4, 1, 4, 2);
        host.frames(60);
        assertTrue(SmallLevel.status(host), SmallLevel.untilReady(host, 600));
        assertEquals(4, waiting.cell.column);
        assertEquals(2, cauldron.stage);
        SmallLevel.swap(host, 4, 1, 4, 2);
        host.frames(60);
        assertTrue(SmallLevel.status(host), SmallLevel.untilReady(host, 900));
        assertTrue(CauldronActor.finishing);
        assertEquals(0, CauldronActor.pool.size);
        // The grass goal's entry must exceed 1, so grass was counted more than once.
        assertTrue((Integer) LevelStats.effectCache.get(1) > 1);
    }

    /**
     * A column match under the portal's exit (swap (3,3) with (4,3)) draws three gems through the
     * portal, the later ones while still falling into its entry: the board settles with the
     * entry's claim released.
     */
    @Test
    public void gemsFallingThroughThePortalLeaveItsEntryUnclaimed() throws Exception {
        int[][] colours = {{0, 3, 1, 0, 2}, {2, 1, 4, 1, 3}, {4, 0, 2, 3, 4}, {0, 2, 4, 0, 1}, {1, 0, 0, 2, 0}};
        StartHost host = new StartHost();
        // A different colour layout with no extra obstacles, built on bytes(20, 1, 99).
        assertTrue(SmallLevel.status(host), SmallLevel.play(host, 0, withPortal(portalBoard(SmallLevel.bytes(20, 1, 99), colours))));
        MathUtils.random.setSeed(1);
        SmallLevel.swap(host, 3, 3, 4, 3);
        host.frames(60);
        assertTrue(SmallLevel.status(host), SmallLevel.untilReady(host, 600));
        // The entry cell's count must be back to 0 once the board has settled.
        assertEquals(0, GemBoard.cells[0][0].count);
    }

    /**
     * Pieces (under flags: the owner's kind 4, 8, 12 or 16 in bits 2 to 6, its members the next
     * kinds) under jelly on every cell, the goal upper 16 for the seven: a 2x2 owned by (0,1), 1x2s
     * upright at (2,2) and lying at (2,0) and (3,1) (above the first one's member), a 1x1 at (4,0),
     * 3x2s lying at (0,3) and upright at (3,4). Two colour bombs swapped clear the jelly: each piece
     * flies to its goal once, as one, and the level is won.
     */
    @Test
    public void piecesUnderJellyFlyToTheirGoal() throws Exception {
        byte[] level = SmallLevel.bytes();
        // Gem type 4 at (0,2) and (1,2), the two cells the swap below exchanges.
        cell(level, 0, 2, 4, 0, 0);
        cell(level, 1, 2, 4, 1, 0);
        // Read in triples: flag byte, column, row.
        int[] pieces = {0x20, 0, 1, 0x24, 0, 0, 0x28, 1, 1, 0x2c, 1, 0, 0x30, 2, 2, 0x34, 2, 1, 0x30, 2, 0, 0x34, 3, 0,
                0x30, 3, 1, 0x34, 4, 1, 0x10, 4, 0, 0x40, 0, 3, 0x44, 0, 4, 0x48, 1, 3, 0x4c, 1, 4, 0x50, 2, 3, 0x54, 2, 4,
                0x40, 3, 4, 0x44, 4, 4, 0x48, 3, 3, 0x4c, 4, 3, 0x50, 3, 2, 0x54, 4, 2};
        // Each flag, ORed with 1, overwrites only the first byte of its cell, which is the lowest
        // byte since put stores little-endian, leaving the gem bits set above untouched.
        for (int i = 0; i < pieces.length; i += 3) {
            level[38 + 4 * (pieces[i + 1] * SmallLevel.ROWS + pieces[i + 2])] = (byte) (pieces[i] | 1);
        }
        // Upper 16 with colour 7, count 7, one for each piece.
        goal(level, (16 << 8) | (7 << 18), 7);
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, level));
        SmallLevel.swap(host, 0, 2, 1, 2);
        assertTrue(SmallLevel.status(host), won(host, 900));
        assertEquals(0, LevelStats.itemCache.get(16));
    }

    /**
     * A 1x1 piece (0x10) under jelly at (0,1), the goal upper 16, one move (as level 10): the swap
     * of (0,2) with (1,2) lines up column 0's rows 0-2 and frees the piece, whose flight counts
     * before the level ends, which wins it, with no out-of-moves offer.
     */
    @Test
    public void pieceFreedByTheLastMoveWins() throws Exception {
        byte[] level = SmallLevel.bytes(1, 0, 3);
        // Cell (0,1) is cleared to zero before its low byte is set to 0x10 | 1, in the same form
        // the table above uses.
        cell(level, 0, 1, 0, 0, 0);
        level[38 + 4 * 1] = 0x10 | 1;
        goal(level, (16 << 8) | (7 << 18), 1);
        StartHost host = new StartHost();
        // Played as level 10 to get the one-move rule.
        assertTrue(SmallLevel.play(host, 10, level));
        SmallLevel.swap(host, 0, 2, 1, 2);
        assertTrue(SmallLevel.status(host), won(host, 900));
        // The piece goal's entry must be 0 after its single flight.
        assertEquals(0, LevelStats.itemCache.get(16));
    }
}
