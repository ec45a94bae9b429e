/*
 * Tests the little-endian readers of Physics, then GridDecoder.decode on a level built byte by
 * byte: a fixed header, one goal, six cell words and a table of offsets to six component parts.
 * decode fills the LevelManager.instance singleton, and the test reads back its fields, its cell
 * grid and its pendingMoves list. Each part keeps its place in that list and its leading type
 * byte, 0 to 5; the first five are cast to Header, Sprite2, Route, LevelGrid and Corners.
 */
package app.level2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.board2.Component;
import app.board2.Corners;
import app.board2.Header;
import app.board2.LevelGrid;
import app.board2.Marker;
import app.board2.Route;
import app.board2.Sprite2;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import physics.Physics;

public class GridDecoderTest {

    /**
     * Writes value as size bytes, lowest first; write keeps only the low 8 bits of each shift, so
     * 70000 over 4 bytes gives 0x70, 0x11, 0x01, 0x00.
     */
    private static void le(ByteArrayOutputStream out, int value, int size) {
        for (int i = 0; i < size; i++) {
            out.write(value >> (8 * i));
        }
    }

    @Test
    public void littleEndianReaders() {
        byte[] bytes = {0x01, 0x02, 0x03, (byte) 0x80, (byte) 0xFF, (byte) 0xFF};
        assertEquals(0x0201, Physics.readShort(bytes, 0));
        // 0xFF 0xFF reads as -1, so readShort sign-extends.
        assertEquals(-1, Physics.readShort(bytes, 4));
        // The high byte 0x80 sets the int's sign bit, so the expected value is negative.
        assertEquals(0x80030201, Physics.readInt(bytes, 0));
        assertEquals(0x0201, Physics.bytesToShort(bytes));
        assertEquals(0x80030201, Physics.bytesToInt(bytes));
    }

    @Test
    public void decodesAHandMadeLevelWithItsComponents() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);                           // format
        out.write(0);
        out.write(0);
        out.write(2);                           // columns
        out.write(3);                           // rows
        out.write(1);                           // flags: tutorial
        out.write(0x34);                        // colour types, low then high byte
        out.write(0x12);
        le(out, 25, 2);                         // moves
        // A value above 65535 makes all four bytes of the field matter.
        le(out, 70000, 4);                      // goal count
        le(out, 7, 2);                          // level index
        // Three ints; the third is read back as cascadeCount.
        le(out, 100, 4);
        le(out, 200, 4);
        le(out, 300, 4);
        out.write(0);
        out.write(1);                           // one goal: collect 6 of item 5
        le(out, 5, 4);
        le(out, 6, 4);
        for (int i = 0; i < 6; i++) {
            // With 3 rows, cell i is column i / 3, row i % 3, so cellValues[1][2] is cell 5 and
            // holds 0x500.
            le(out, 0x100 * i, 4);              // cells, column by column
        }
        byte[] header = {0, 1, 2, 2, 9, 8};
        byte[] sprite = {1, 0x21, 0, 0, 0, 0x05, 0, 50, 0};
        byte[] route = {2, 3, 4, 2, 0, 10, 0, (byte) 0xFE, (byte) 0xFF};
        byte[] grid = {3, 1, 0, 30, 5, 2, 1, 0, 4, 1, 2, 5, 0, 0, 0x40, 0, 0};
        byte[] corners = {4, 1, 2, 3, 4};
        byte[] marker = {5, 3};
        // getType returns each part's leading type byte, checked below against its place in the
        // list.
        List<byte[]> parts = Arrays.asList(header, sprite, route, grid, corners, marker);
        le(out, parts.size(), 4);
        // With 6 parts the first offset is 1 + 24 = 25, and adding each part's length gives 31,
        // 40, 49, 66 and 71.
        int at = 1 + parts.size() * 4;          // offsets count from the byte before the table
        for (byte[] part : parts) {
            le(out, at, 4);
            at += part.length;
        }
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }

        GridDecoder.decode(out.toByteArray(), "", 1);
        LevelManager level = LevelManager.instance;
        assertEquals(2, level.boardCols);
        assertEquals(3, level.boardRows);
        assertTrue(level.tutorialEnabled);
        assertEquals(0x1234, level.colorTypes);
        assertEquals(25, level.movesLeft);
        assertEquals(70000, level.goalCount);
        assertEquals(7, level.levelIndex);
        assertEquals(300, level.cascadeCount);
        assertEquals(Integer.valueOf(6), level.collectCounts.get(5));
        assertEquals(0x500, level.cellValues[1][2]);
        // Row 3 is past the level's three rows and reads as Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, level.cellValues[0][3]);

        // The decoded components, in the order of the offset table.
        List<Component> read = level.pendingMoves;
        assertEquals(6, read.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(i, read.get(i).getType());
        }
        Header h = (Header) read.get(0);
        assertEquals(2, h.blue);
        assertArrayEquals(new byte[] {9, 8}, h.data);
        Sprite2 s = (Sprite2) read.get(1);
        assertEquals(0x21, s.cellValue);
        assertEquals(5, s.columnMask);
        assertEquals(50, s.weight);
        Route r = (Route) read.get(2);
        assertEquals(3, r.from);
        // The path holds signed shorts, so a -2 comes back negative.
        assertEquals(Arrays.asList((short) 10, (short) -2), r.path);
        LevelGrid g = (LevelGrid) read.get(3);
        assertEquals(30, g.stageIndex);
        assertTrue(g.dirty && !g.locked && g.visible);
        assertEquals(4, g.points.get(0).row);
        assertEquals(0x400000, g.cells.get(0).typeFlags);
        // decode leaves no cells pending.
        assertEquals(0, g.pendingCells.size());
        // The cannon of the rule at column 1, row 0 sits at row 1.
        assertEquals(35, (level.cellValues[1][1] & 0xFF00) >> 8);
        Corners c = (Corners) read.get(4);
        assertEquals(4, c.west);
        // After decode the manager is in phase 3.
        assertEquals(3, level.phase);
    }
}
