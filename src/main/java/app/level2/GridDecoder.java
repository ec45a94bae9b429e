/*
 * Decodes a level's byte buffer into the shared LevelManager singleton, choosing between two
 * layouts by the buffer's last byte. Both paths first reset the manager, then write header fields,
 * per-cell bit words into cellValues, the anchor coordinates of multi-cell pieces into
 * cellObjects, goal tallies into several count maps, and trailing components into pendingMoves.
 * The layout with a nonzero last byte has a header at low offsets, a variable goal table, then
 * 4-byte cells. The zero-terminated layout has three per-cell sections from offset 0, then fixed
 * header fields from byte 267. All results live on LevelManager.instance, so a later decode
 * replaces an earlier one through reset().
 */
package app.level2;

import app.board2.Component;
import app.board2.LevelGrid;
import app.board2.Marker;
import app.experiment.ExperimentUtils;
import app.input.Assets;
import skeleton.OpcodeMap;
import physics.Physics;
import app.util.Pair2;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps no state except lookup; every result is written into LevelManager.instance, so callers
 * read the decoded level from there and not from a return value.
 */
public final class GridDecoder {
    /**
     * Maps a stateId to the level ids whose tutorial is switched on. Only decodeV2 reads it, and
     * only when byte 267 is below 1. It starts empty, so in that case tutorials stay off unless
     * other code has filled the map. It is public, static and mutable, and is shared by every
     * caller.
     */
    public static HashMap<String, Integer[]> lookup = new HashMap<>();

    /**
     * The last byte selects the layout: zero goes to decodeV2 and anything else to the header
     * layout below. An empty array throws ArrayIndexOutOfBoundsException on that first read.
     * stateId and levelId are used only by decodeV2.
     */
    public static void decode(byte[] bytes, String stateId, int levelId) {
        byte endByte = bytes[bytes.length - 1];
        if (endByte == 0) {
            decodeV2(bytes, stateId, levelId);
        } else {
            LevelManager manager = LevelManager.instance;
            // Runs before any field is written, so counts and pending moves from the previous
            // level cannot leak into this one. If the first byte is below 2, this reset is the
            // only change made.
            manager.reset();

            byte opCode = bytes[0];
            if (opCode >= 2) {
                LevelManager manager2 = LevelManager.instance;
                // Byte 4 goes to boardRows and byte 3 to boardCols. Both are signed bytes, so a
                // stored value of 128 or more would arrive negative.
                manager2.boardRows = bytes[4];
                manager2.boardCols = bytes[3];

                // Only bits 0, 1, 2 and 4 of byte 5 are read; bit 3 and bits 5 to 7 are ignored.
                // Example: flag 0x15 (binary 10101) sets tutorial, bossMode and frozen, and leaves
                // candyLogic false.
                byte flag = bytes[5];
                boolean bossMode = ((flag >> 2) & 1) == 1;
                boolean candyLogic = ((flag >> 1) & 1) == 1;
                boolean frozen = ((flag >> 4) & 1) == 1;
                boolean tutorial = ((flag >> 0) & 1) == 1;

                manager2.tutorialEnabled = tutorial;
                manager2.bossMode = bossMode;
                manager2.candyLogic = candyLogic;
                manager2.frozen = frozen;

                byte b1 = bytes[6];
                byte b2 = bytes[7];
                // Byte 7 is passed first and byte 6 second. decodeV2 passes its pair in the same
                // order (byte 271 first, then byte 270), so any change to one call must be copied
                // to the other.
                int combined = Assets.combineBytes(b2, b1);
                manager2.colorTypes = combined;

                LevelManager manager3 = LevelManager.instance;
                // The fixed header offsets are: a short at 8, an int at 10, a short at 14, and
                // ints at 16, 20 and 24. Byte 28 is never read, and byte 29 holds the goal-table
                // count.
                short maxMoves = Physics.readShort(bytes, 8);
                manager3.movesLeft = maxMoves;

                LevelManager manager4 = LevelManager.instance;
                int goalCount = Physics.readInt(bytes, 10);
                manager4.goalCount = goalCount;

                LevelManager manager5 = LevelManager.instance;
                short levelIndex = Physics.readShort(bytes, 14);
                manager5.levelIndex = levelIndex;

                LevelManager.instance.scoreBonus = Physics.readInt(bytes, 16);
                LevelManager.instance.comboCount = Physics.readInt(bytes, 20);
                LevelManager.instance.cascadeCount = Physics.readInt(bytes, 24);

                // This layout always counts as shuffled. decodeV2 instead takes the flag from byte
                // 282.
                LevelManager.instance.hasShuffled = true;
                // val15 is a signed byte, so a stored count of 128 or more reads as negative and
                // the loop is skipped. Each goal entry is 8 bytes starting at 30: a type int, then
                // a count int. Example: val15 = 2 puts entries at 30 and 38, and the cell data
                // then starts at 46.
                byte val15 = bytes[29];
                int i;
                for (i = 0; i < val15; i++) {
                    int baseOffset = 30 + i * 8;
                    int type = Assets.readIntAt(bytes, baseOffset + 0);
                    int count = Assets.readIntAt(bytes, baseOffset + 4);
                    // goalCounts is keyed by the full type word; the category maps below are keyed
                    // only by the extracted field. An equal type seen again overwrites the earlier
                    // count.
                    LevelManager.instance.goalCounts.put(type, count);

                    // The goal's category is given by which bit field of its type is set
                    int typ = type & 0xFF;
                    // The low byte is tested first, so a type with both bytes set is filed only
                    // under collectCounts. Example: type 0x80 files count under key 128.
                    if (typ != 0) {
                        LevelManager.instance.collectCounts.put((typ >> 0), count);
                        continue;
                    }

                    // Example: type 0x1100 gives 0x1100 >> 8 = 17, so the count goes to
                    // specialCounts[17].
                    int typ2 = type & 0xFF00;
                    if (typ2 != 0) {
                        LevelManager.instance.specialCounts.put((typ2 >> 8), count);
                        continue;
                    }

                    // Bits 18 to 20 give a value from 0 to 7; any value but 7 is a colour goal.
                    // Example: type 0x40000 gives typ3 = 1. A type of 0 also ends here, with
                    // colorCounts[0].
                    int typ3 = (type & 0x1C0000) >> 18;
                    if (typ3 != 7) {
                        LevelManager.instance.colorCounts.put(typ3, count);
                        continue;
                    }

                    // Reached only when bits 18 to 20 are all set. Bits 21 to 27 then choose
                    // between colorCounts[7] and blockerCounts. Example: type 0x3FC0000 has bits
                    // 18 to 25 set; masking keeps 0x3E00000, and shifting right by 21 gives 31, so
                    // the count goes to colorCounts[7].
                    int typ4 = (type & 0xFE00000) >> 21;
                    if (typ4 == 31) {
                        LevelManager.instance.colorCounts.put(7, count);
                    } else {
                        LevelManager.instance.blockerCounts.put(typ4, count);
                    }
                }

                // The names are crossed: boardW holds the row count and boardH the column count. x
                // walks columns and y walks rows, so cellValues is indexed [column][row].
                int boardW = LevelManager.instance.boardRows;
                int boardH = LevelManager.instance.boardCols;
                // i equals val15 after the goal loop (or 0 if val15 was negative), so cell data
                // starts right after the last goal entry.
                int offset = 30 + i * 8;

                // Load board cells; 9 x 11 is the largest board, and the first cell past the used area of a row gets a sentinel
                for (int x = 0; x < 9; x++) {
                    for (int y = 0; y < 11; y++) {
                        // Cells are read column by column, 4 bytes each. Example: 3 columns by 2
                        // rows reads 6 ints (24 bytes), puts the sentinel at [x][2] of each used
                        // column, and puts it at [x][0] of columns 3 to 8. A column that uses all
                        // 11 rows gets no sentinel, and cells after the sentinel keep whatever
                        // reset() left there.
                        if (x >= boardH || y >= boardW) {
                            LevelManager.instance.cellValues[x][y] = Integer.MIN_VALUE;
                            break;
                        }
                        LevelManager.instance.cellValues[x][y] = Assets.readIntAt(bytes, offset);
                        offset += 4;
                    }
                }

                // Process board
                for (int x = 0; x < boardH; x++) {
                    for (int y = 0; y < boardW; y++) {
                        // Each piece cell first points at itself. The switch below may then point
                        // neighbouring cells at this anchor.
                        if (Assets.isPiece((LevelManager.instance.cellValues[x][y] & 0xFF) >>> 0)) {
                            LevelManager.instance.cellObjects[x][y] = new Pair2<>(x, y);
                            // This keeps bits 2 to 6 of the low byte, giving 0 to 31. Example: low
                            // byte 0x20 gives 8, 0x30 gives 12, and 0x40 gives 16.
                            int typ2 = (((LevelManager.instance.cellValues[x][y] & 0xFF) >>> 0) & 124) >> 2;

                            switch (typ2) {
                                case 4:
                                    break;
                                // The shape covers columns x to x+1 and rows y-1 to y, and all
                                // four cells point at (x, y). It needs y ≥ 1 and x+1 inside the
                                // array, or the loop indexes out of bounds.
                                case 8:
                                    for (int i2 = x; i2 <= x + 1; i2++) {
                                        for (int j2 = y; j2 >= y - 1; j2--) {
                                            LevelManager.instance.cellObjects[i2][j2] = new Pair2<>(x, y);
                                        }
                                    }
                                    break;
                                case 12:
                                    // idx is -1 when the cell at y-1 is not shape 13; otherwise it
                                    // is 0 if that cell has no owner yet and 1 if it does. Only
                                    // idx 0 claims the cell at y-1; both 1 and -1 claim column x+1
                                    // in the same row.
                                    int idx = ((y > 0) && (((((LevelManager.instance.cellValues[x][y-1] & 0xFF) >>> 0) & 124) >> 2) == 13)) ?
                                            ((LevelManager.instance.cellObjects[x][y-1] == null) ? 0 : 1) : -1;
                                    if (idx == 0) LevelManager.instance.cellObjects[x][y-1] = new Pair2<>(x, y);
                                    else if (idx == 1) LevelManager.instance.cellObjects[x+1][y] = new Pair2<>(x, y);
                                    else LevelManager.instance.cellObjects[x+1][y] = new Pair2<>(x, y);
                                    break;
                                case 16:
                                    // The shape depends on the cell to the right. If that cell is
                                    // shape 17, the piece covers 2 columns by 3 rows (y-2 to y);
                                    // otherwise it covers 3 columns by 2 rows (y to y+1). Each
                                    // case needs the covered indexes inside the array.
                                    if (x < boardH - 1 && ((((LevelManager.instance.cellValues[x+1][y] & 0xFF) >>> 0) & 124) >> 2) == 17) {
                                        for (int i2 = x; i2 <= x + 1; i2++) {
                                            for (int j2 = y; j2 >= y - 2; j2--) {
                                                LevelManager.instance.cellObjects[i2][j2] = new Pair2<>(x, y);
                                            }
                                        }
                                    } else {
                                        for (int i2 = x; i2 <= x + 2; i2++) {
                                            for (int j2 = y; j2 <= y + 1; j2++) {
                                                LevelManager.instance.cellObjects[i2][j2] = new Pair2<>(x, y);
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }

                // The component section is read only if at least 4 bytes remain after the cells.
                // It is a count, then that many int offsets; offset is not moved past the table.
                if (bytes.length >= offset + 4) {
                    int size = Physics.readInt(bytes, offset);
                    offset += 4;

                    int i2;
                    for (i2 = 0; i2 < size; i2++) {
                        int idx = offset;
                        int val2 = Physics.readInt(bytes, offset + i2 * 4);
                        // Each entry is measured from the start of the offset table, minus one.
                        // Example: if the table starts at 200 and an entry holds 9, the component
                        // is read at 208. decodeV2 uses the same rule, with its table at 335.
                        Component comp = Physics.readComponent(bytes, idx + val2 - 1);
                        // Entries for which readComponent returns null are skipped, so
                        // pendingMoves may hold fewer items than size.
                        if (comp != null) {
                            LevelManager.instance.pendingMoves.add(comp);
                        }
                    }
                }

                // This pass runs after all components are loaded. Because reset() ran first, it
                // sees only this level's components. A type-3 component is treated as a LevelGrid
                // and updates the cell at row rows+1 of column columns. A type-5 component is
                // treated as a Marker, so the last marker in the list sets phase.
                Iterator<Component> it = LevelManager.instance.pendingMoves.iterator();
                while (it.hasNext()) {
                    Component next = it.next();
                    if (next.getType() == 3) {
                        LevelGrid g = (LevelGrid) next;
                        int col = g.columns;
                        int row = g.rows + 1;
                        int val3 = Assets.setBit(LevelManager.instance.cellValues[col][row], 35);
                        LevelManager.instance.cellValues[col][row] = val3;
                    } else if (next.getType() == 5) {
                        Marker m = (Marker) next;
                        LevelManager.instance.phase = m.value;
                    }
                }

                // When a collect goal keyed 128 exists, the stored count is replaced by a count
                // from the board: active cells whose low byte is not 128. isCellActive and
                // cellValues both take the column index first, which is why y leads here.
                if (LevelManager.instance.collectCounts.containsKey(128)) {
                    int count = 0;
                    for (int x = 0; x < LevelManager.instance.boardRows; x++) {
                        for (int y = 0; y < LevelManager.instance.boardCols; y++) {
                            if (LevelManager.instance.isCellActive(y, x) &&
                                    ((LevelManager.instance.cellValues[y][x] & 0xFF) >> 0) != 128) {
                                count++;
                            }
                        }
                    }
                    LevelManager.instance.collectCounts.put(128, count);
                }
            }
        }
    }

    /**
     * Reads a fixed-offset layout. It has three per-cell sections from offset 0 (1, 1 and 2 bytes
     * per cell), header fields from byte 267 to 295, a goal table from byte 301 and components
     * from byte 334. This method never assigns boardRows or boardCols, so the loops use whatever
     * reset() leaves there. Unlike decode, it does not run the LevelGrid/Marker pass or recount
     * collect goal 128.
     */
    public static void decodeV2(byte[] bytes, String stateId, int levelId) {
        LevelManager.instance.reset();
        // Read before the first section because cases 1 to 7 there depend on it. The same byte is
        // read again near the end with the same result.
        LevelManager.instance.hasShuffled = bytes[282] != 0;

        int offset = 0;
        // Rows are stored top-down in the buffer: stored row i is written to row boardRows-1-i.
        // Example: with 9 rows, stored row 0 fills row 8.
        for (int i = 0; i < LevelManager.instance.boardRows; i++) {
            for (int j = 0; j < LevelManager.instance.boardCols; j++) {
                byte b = bytes[offset++];
                int cell;
                // Every cell starts from this base, whatever its byte. Case 15 writes the same
                // base, so it behaves like an unmatched byte.
                cell = Assets.writeBits(LevelManager.instance.cellValues[j][LevelManager.instance.boardRows - 1 - i], 31, 7);

                // The signed byte indexes opcodeValues, so a byte of 128 or more (negative) or one
                // past the table's end throws. An ordinal that matches no case leaves the base
                // value.
                switch (OpcodeMap.ordinalOf(ExperimentUtils.opcodeValues()[b])) {
                    case 0:
                        cell = Assets.writeBits(cell, 30, 7);
                        break;
                    case 1:
                        // Cases 1 to 7 apply only to shuffled levels; otherwise the cell keeps its
                        // base.
                        if (LevelManager.instance.hasShuffled)
                            cell = Assets.writeBits(cell, 0, 1);
                        break;
                    case 2:
                        if (LevelManager.instance.hasShuffled)
                            cell = Assets.writeBits(cell, 0, 0);
                        break;
                    case 3:
                        if (LevelManager.instance.hasShuffled)
                            cell = Assets.writeBits(cell, 0, 5);
                        break;
                    case 4:
                        if (LevelManager.instance.hasShuffled)
                            cell = Assets.writeBits(cell, 0, 2);
                        break;
                    case 5:
                        if (LevelManager.instance.hasShuffled)
                            cell = Assets.writeBits(cell, 0, 3);
                        break;
                    case 6:
                        if (LevelManager.instance.hasShuffled)
                            cell = Assets.writeBits(cell, 0, 4);
                        break;
                    case 7:
                        if (LevelManager.instance.hasShuffled)
                            cell = Assets.writeBits(cell, 0, 6);
                        break;
                    case 8:
                        // Masking with 0x7FFFFFFF and then ORing 0x80000000 just sets the sign
                        // bit. Example: 5 becomes 0x80000005, a negative int.
                        cell = (cell & 0x7FFFFFFF) | 0x80000000;
                        break;
                    case 9:
                        cell = Assets.writeBits(cell, 4, 7);
                        break;
                    case 10:
                        cell = Assets.writeBits(cell, 14, 7);
                        break;
                    case 11:
                        cell = Assets.writeBits(cell, 15, 7);
                        break;
                    case 12:
                        cell = Assets.setBit(cell, 3);
                        break;
                    case 13:
                        cell = Assets.setBit(cell, 4);
                        break;
                    case 14:
                        cell = Assets.setBit(cell, 5);
                        break;
                    case 15:
                        cell = Assets.writeBits(cell, 31, 7);
                        break;
                    case 16:
                        cell = Assets.setBit(cell, 6);
                        break;
                    case 17:
                        cell = Assets.writeBits(cell, 10, 7);
                        break;
                    case 18:
                        cell = Assets.setBit(cell, 8);
                        break;
                    case 19:
                        cell = Assets.setBit(cell, 9);
                        break;
                    case 20:
                        cell = Assets.setBit(cell, 10);
                        break;
                    case 21:
                        cell = Assets.setBit(cell, 11);
                        break;
                    case 22:
                        cell = Assets.setBit(cell, 12);
                        break;
                    case 23:
                        cell = Assets.setBit(cell, 13);
                        break;
                    case 24:
                        cell = Assets.setBit(cell, 14);
                        break;
                    case 25:
                        cell = Assets.writeBits(cell, 16, 7);
                        break;
                    case 26:
                        cell = Assets.writeBits(cell, 17, 7);
                        break;
                    case 27:
                        cell = Assets.writeBits(cell, 18, 7);
                        break;
                    case 28:
                        cell = Assets.writeBits(cell, 20, 7);
                        break;
                    case 29:
                        cell = Assets.setBit(cell, 16);
                        break;
                    case 30:
                        cell = Assets.setBit(cell, 24);
                        break;
                    case 31:
                        cell = Assets.setBit(cell, 17);
                        break;
                    case 32:
                        cell = Assets.writeBits(cell, 21, 7);
                        break;
                    case 33:
                        cell = Assets.setBit(cell, 29);
                        break;
                    case 34:
                        cell = Assets.writeBits(cell, 22, 7);
                        break;
                    case 35:
                        cell = Assets.setBit(cell, 30);
                        break;
                    case 36:
                        cell = Assets.setBit(cell, 31);
                        break;
                    case 37:
                        cell = Assets.setBit(cell, 33);
                        break;
                    case 38:
                        cell = Assets.writeBits(cell, 29, 7);
                        break;
                }

                // Written back to the same flipped index it was read from, so the later sections
                // see this value.
                LevelManager.instance.cellValues[j][LevelManager.instance.boardRows - 1 - i] = cell;
            }
        }


        // The table is fetched once for the second flag loop, while the first flag loop fetches it
        // again on each step. Both loops index the same table by bit position.
        int[] cellFlagTypes = com.yandex.div2.a_2._values();

        for (int j = 0; j < LevelManager.instance.boardRows; j++) {
            for (int k = 0; k < LevelManager.instance.boardCols; k++) {
                byte layerByte = bytes[offset++];
                // The low nibble selects one of the first 16 category values. The high bit decides
                // whether bits 4 to 6 are copied into the cell.
                int categoryId = OpcodeMap.valuesOf(6)[layerByte & 0x0F];

                int cellValue = LevelManager.instance.cellValues[k][LevelManager.instance.boardRows - 1 - j];

                // Ordinals 1 to 4 each clear one bit. Any other ordinal leaves the cell unchanged.
                switch (OpcodeMap.ordinalOf(categoryId)) {
                    case 1:
                        cellValue = Assets.clearBit(cellValue, 2);
                        break;
                    case 2:
                        cellValue = Assets.clearBit(cellValue, 3);
                        break;
                    case 3:
                        cellValue = Assets.clearBit(cellValue, 1);
                        break;
                    case 4:
                        cellValue = Assets.clearBit(cellValue, 9);
                        break;
                }

                LevelManager.instance.cellValues[k][LevelManager.instance.boardRows - 1 - j] = cellValue;

                // Bits 4 to 6 of the byte replace bits 18 to 20 of the cell, the same field the
                // goal tables read as a colour. Example: layer byte 0xA3 has the high bit set;
                // 0xA3 & 0x70 is 0x20, which shifts to 2 and is stored as 0x80000.
                if (((layerByte & 0x80) >> 7) != 0) {
                    cellValue = LevelManager.instance.cellValues[k][LevelManager.instance.boardRows - 1 - j];
                    cellValue &= ~0x1C0000;
                    cellValue |= (((layerByte & 0x70) >> 4)) << 18;

                    LevelManager.instance.cellValues[k][LevelManager.instance.boardRows - 1 - j] = cellValue;
                }
            }
        }

        for (int j = 0; j < LevelManager.instance.boardRows; j++) {
            for (int k = 0; k < LevelManager.instance.boardCols; k++) {
                byte[] data = new byte[2];
                data[0] = bytes[offset++];
                data[1] = bytes[offset++];
                // Two bytes per cell form a short whose bit l selects entry l of the flag-type
                // table.
                short flags = Physics.bytesToShort(data);

                int cellValue = LevelManager.instance.cellValues[k][LevelManager.instance.boardRows - 1 - j];

                // The ordinals handled in this loop change only the current cell. Ordinals 9 to 14
                // match no case here and are handled by the second loop.
                for (int l = 0; l < com.yandex.div2.a_2._values().length; l++) {
                    if (((flags >> l) & 1) == 1) {
                        switch (OpcodeMap.ordinalOf(com.yandex.div2.a_2._values()[l])) {
                            case 15:
                                cellValue = Assets.setBit(cellValue, 7);
                                break;
                            case 1:
                                cellValue = Assets.setBit(cellValue, 2);
                                break;
                            case 2:
                                cellValue = Assets.setBit(cellValue, 1);
                                break;
                            case 3:
                                cellValue = Assets.clearBit(cellValue, 8);
                                break;
                            case 4:
                                cellValue = Assets.toggleBit(cellValue, 2);
                                break;
                            case 5:
                                cellValue = Assets.toggleBit(cellValue, 1);
                                break;
                            case 6:
                                // Clearing and then ORing the same bit is just a set. 0x10000
                                // equals 65536, so this sets bit 16; case 7 likewise sets bit 17
                                // (0x20000 = 131072).
                                cellValue &= ~0x10000;
                                cellValue |= 65536;
                                break;
                            case 7:
                                cellValue &= ~0x20000;
                                cellValue |= 131072;
                                break;
                            case 8:
                                cellValue = Assets.setBit(cellValue, 28);
                                break;
                        }
                    }
                }

                // Stored before the second loop, which changes cells through getCell and setCell
                // instead of this local variable.
                LevelManager.instance.cellValues[k][LevelManager.instance.boardRows - 1 - j] = cellValue;

                // Starts at table index 9, so only the multi-cell flags are handled here. Each
                // flag toggles bits in the anchor and its neighbours, so the same flag applied
                // twice cancels out. All neighbours must lie inside the board.
                for (int l = 9; l < cellFlagTypes.length; l++) {
                    if (((flags >> l) & 1) == 1) {
                        switch (OpcodeMap.ordinalOf(cellFlagTypes[l])) {
                            case 9:
                                {
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 1 - j), 16));
                                    break;
                                }
                            case 10:
                                {
                                    // Covers a 2 by 2 block: columns k and k+1, row r and the row
                                    // below it (r-1), where r = boardRows-1-j.
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 1 - j), 32));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 1 - j), 36));
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 2 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 2 - j), 40));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 2 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 2 - j), 44));
                                    break;
                                }
                            case 11:
                                {
                                    // Covers a vertical pair: column k, rows r and r-1.
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 1 - j), 48));
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 2 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 2 - j), 52));
                                    break;
                                }
                            case 12:
                                {
                                    // Covers a horizontal pair: columns k and k+1, row r.
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 1 - j), 48));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 1 - j), 52));
                                    break;
                                }
                            case 13:
                                {
                                    // Covers 2 columns by 3 rows, going downward from r to r-2.
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 1 - j), 64));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 1 - j), 68));
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 2 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 2 - j), 72));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 2 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 2 - j), 76));
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 3 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 3 - j), 84));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 3 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 3 - j), 88));
                                    break;
                                }
                            case 14:
                                {
                                    // Covers 3 columns (k to k+2) by 2 rows, going upward from r
                                    // to r+1, unlike the other shapes, which go downward.
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 1 - j), 64));
                                    LevelManager.instance.setCell(k, LevelManager.instance.boardRows - 1 - j + 1,
                                            Assets.toggleBit(LevelManager.instance.getCell(k, LevelManager.instance.boardRows - 1 - j + 1), 68));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 1 - j), 72));
                                    LevelManager.instance.setCell(k + 1, LevelManager.instance.boardRows - 1 - j + 1,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 1, LevelManager.instance.boardRows - 1 - j + 1), 76));
                                    LevelManager.instance.setCell(k + 2, LevelManager.instance.boardRows - 1 - j,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 2, LevelManager.instance.boardRows - 1 - j), 84));
                                    LevelManager.instance.setCell(k + 2, LevelManager.instance.boardRows - 1 - j + 1,
                                            Assets.toggleBit(LevelManager.instance.getCell(k + 2, LevelManager.instance.boardRows - 1 - j + 1), 88));
                                    break;
                                }
                        }
                    }
                }
            }
        }

        for (int col = 0; col < LevelManager.instance.boardCols; col++) {
            for (int row = 0; row < LevelManager.instance.boardRows; row++) {
                int cellValue = LevelManager.instance.cellValues[col][row];
                // This pass uses natural [col][row] order with no flip. Bits 8 to 15 give the
                // special type. Example: 0x1800 gives 24, 0x1100 gives 17, 0x1F00 gives 31 and
                // 0x2100 gives 33.
                int specialType = (cellValue & 0xFF00) >>> 8;

                // Multi-cell specials mark the neighbouring cells they cover
                switch (specialType) {
                    // Types 24 and 17 mark the other three cells of a 2 by 2 block, each with its
                    // own bit, so each covered cell records its corner. Type 31 marks only row+1
                    // and type 33 only col+1. An anchor must not sit on the last column or row.
                    case 24: {
                        LevelManager.instance.cellValues[col + 1][row] = Assets.setBit(LevelManager.instance.cellValues[col + 1][row], 25);
                        LevelManager.instance.cellValues[col][row + 1] = Assets.setBit(LevelManager.instance.cellValues[col][row + 1], 26);
                        LevelManager.instance.cellValues[col + 1][row + 1] = Assets.setBit(LevelManager.instance.cellValues[col + 1][row + 1], 27);
                        break;
                    }
                    case 17: {
                        LevelManager.instance.cellValues[col + 1][row] = Assets.setBit(LevelManager.instance.cellValues[col + 1][row], 19);
                        LevelManager.instance.cellValues[col][row + 1] = Assets.setBit(LevelManager.instance.cellValues[col][row + 1], 21);
                        LevelManager.instance.cellValues[col + 1][row + 1] = Assets.setBit(LevelManager.instance.cellValues[col + 1][row + 1], 23);
                        break;
                    }
                    case 31: {
                        LevelManager.instance.cellValues[col][row + 1] = Assets.setBit(LevelManager.instance.cellValues[col][row + 1], 32);
                        break;
                    }
                    case 33: {
                        LevelManager.instance.cellValues[col + 1][row] = Assets.setBit(LevelManager.instance.cellValues[col + 1][row], 34);
                        break;
                    }
                }

                // Repeats the ownership logic from decode, with column and row in place of x and
                // y, so a change to one copy must be made to the other. The markings above are
                // written to cells to the right and above before the loop reaches them.
                if (Assets.isPiece((LevelManager.instance.cellValues[col][row] & 0xFF) >>> 0)) {
                    LevelManager.instance.cellObjects[col][row] = new Pair2<>(col, row);
                    int type = (((LevelManager.instance.cellValues[col][row] & 0xFF) >>> 0) & 124) >> 2;

                    switch (type) {
                        case 4:
                            break;
                        case 8: {
                            for (int i = col; i <= col + 1; ++i) {
                                for (int j = row; j >= row - 1; --j) {
                                    LevelManager.instance.cellObjects[i][j] = new Pair2<>(col, row);
                                }
                            }
                            break;
                        }
                        case 12: {
                            // The cell in the row below is claimed only if it is shape 13 and has
                            // no owner yet. Otherwise the cell to the right is claimed.
                            if (row > 0 && ((((LevelManager.instance.cellValues[col][row - 1] & 0xFF) >>> 0) & 124) >> 2) == 13) {
                                Pair2<Integer, Integer> pair = LevelManager.instance.cellObjects[col][row - 1];
                                if (pair == null) {
                                    LevelManager.instance.cellObjects[col][row - 1] = new Pair2<>(col, row);
                                } else {
                                    LevelManager.instance.cellObjects[col + 1][row] = new Pair2<>(col, row);
                                }
                            } else {
                                LevelManager.instance.cellObjects[col + 1][row] = new Pair2<>(col, row);
                            }
                            break;
                        }
                        case 16: {
                            // A shape-17 cell to the right selects the tall form (2 by 3, rows
                            // downward). Otherwise the piece takes the wide form (3 by 2, rows
                            // upward), as in decode.
                            if (col < LevelManager.instance.boardCols - 1 && ((((LevelManager.instance.cellValues[col + 1][row] & 0xFF) >>> 0) & 124) >> 2) == 17) {
                                for (int i = col; i <= col + 1; ++i) {
                                    for (int j = row; j >= row - 2; --j) {
                                        LevelManager.instance.cellObjects[i][j] = new Pair2<>(col, row);
                                    }
                                }
                            } else {
                                for (int i = col; i <= col + 2; ++i) {
                                    for (int j = row; j <= row + 1; ++j) {
                                        LevelManager.instance.cellObjects[i][j] = new Pair2<>(col, row);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        // When byte 267 is at least 1, bit 0 of byte 269 decides the tutorial and byte 268 is not
        // read. Otherwise the tutorial is on only if lookup lists levelId under stateId. Example:
        // lookup maps "s1" to [3, 5], so stateId "s1" with levelId 5 turns it on.
        if (bytes[267] >= 1) {
            boolean tutorialEnabled = ((bytes[269] >> 0) & 1) == 1;
            LevelManager.instance.tutorialEnabled = tutorialEnabled;
        } else {
            boolean tutorialEnabled = false;

            if (lookup.containsKey(stateId)) {
                Integer[] levelArray = lookup.get(stateId);
                for (int level : levelArray) {
                    if (level == levelId) {
                        tutorialEnabled = true;
                        break;
                    }
                }
            }

            LevelManager.instance.tutorialEnabled = tutorialEnabled;
        }

        // Bytes 270 and 271 form colorTypes. Bytes 272 to 275 hold two move limits, and only one
        // of them is kept.
        byte flag1 = bytes[270];
        byte flag2 = bytes[271];

        byte[] tempShort = new byte[2];
        tempShort[0] = bytes[272];
        tempShort[1] = bytes[273];
        short maxMovesShort = Physics.bytesToShort(tempShort);

        tempShort[0] = bytes[274];
        tempShort[1] = bytes[275];
        short maxMovesShort2 = Physics.bytesToShort(tempShort);

        LevelManager.instance.colorTypes = Assets.combineBytes(flag2, flag1);
        int mode = com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes);

        // Ordinal 0 takes the short at 274 and ordinal 1 the short at 272. Any other ordinal
        // leaves movesLeft at its reset value.
        switch (OpcodeMap.ordinalOf(mode)) {
            case 0:
                LevelManager.instance.movesLeft = maxMovesShort2;
                break;
            case 1:
                LevelManager.instance.movesLeft = maxMovesShort;
                break;
            default:
                break;
        }

        // A second value derived from colorTypes picks one of four ways to fill the goals. Any
        // other ordinal sets no goals.
        int modeAddon = com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes).ordinal();

        int count;
        switch (modeAddon) {
            case 0:
                count = 0;
                for (int x = 0; x < LevelManager.instance.boardRows; x++) {
                    for (int y = 0; y < LevelManager.instance.boardCols; y++) {
                        // Counts every cell whose low two bits are not both zero. Example: low
                        // byte 0x06 gives 0x06 & 3 = 2, so that cell is counted. The total becomes
                        // collectCounts[1].
                        count += (((LevelManager.instance.cellValues[y][x] & 0xFF) >>> 0) & 3) >> 0 > 0 ? 1 : 0;
                    }
                }
                LevelManager.instance.collectCounts.put(1, count);
                break;

            case 1:
                // Only positive bytes are stored. A stored value of 128 or more reads as negative
                // and is skipped, as is 0.
                byte b1 = (byte)bytes[280];
                if (b1 > 0) LevelManager.instance.blockerCounts.put(14, (int)b1);

                b1 = (byte) bytes[281];
                if (b1 > 0) LevelManager.instance.blockerCounts.put(15, (int)b1);
                break;

            case 2:
                byte[] b2 = new byte[4];
                b2[0] = bytes[276];
                b2[1] = bytes[277];
                b2[2] = bytes[278];
                b2[3] = bytes[279];
                LevelManager.instance.goalCount = Physics.bytesToInt(b2);
                break;

            case 3:
                // The count at byte 301 is signed, and entries are 8 bytes from 302. Unlike
                // decode, a colour goal needs bits 21 to 27 to be zero, there is no
                // colorCounts[7], and blocker 3 is filed as 2. Example: type 0x600000 gives typ3 =
                // 0 and typ4 = 3, so its count goes to blockerCounts[2].
                count = bytes[301];
                for (int i = 0; i < count; i++) {
                    int entryOffset = i * 8;
                    int type = Assets.readIntAt(bytes, entryOffset + 302);
                    int n = Assets.readIntAt(bytes, entryOffset + 306);

                    LevelManager.instance.goalCounts.put(type, n);

                    int typ = type & 0xFF;
                    if (typ != 0) {
                        LevelManager.instance.collectCounts.put((typ >> 0), n);
                        continue;
                    }

                    typ = type & 0xFF00;
                    if (typ != 0) {
                        LevelManager.instance.specialCounts.put((typ >> 8), n);
                        continue;
                    }

                    int typ3 = (type & 0x1C0000) >> 18;
                    int typ4 = (type & 0xFE00000) >> 21;
                    if (typ3 != 7 && typ4 == 0) {
                        LevelManager.instance.colorCounts.put(typ3, n);
                    } else {
                        if (typ4 == 3) typ4 = 2;
                        LevelManager.instance.blockerCounts.put(typ4, n);
                    }
                }
                break;
        }

        LevelManager.instance.hasShuffled = bytes[282] != 0;

        // Here the level index is a single signed byte; decode reads a short.
        LevelManager.instance.levelIndex = bytes[283];

        // Three ints at 284, 288 and 292 correspond to the ints decode reads at 16, 20 and 24.
        // Bytes 296 to 300 are not read.
        byte[] score = new byte[4];
        for (int i = 0; i < 4; i++) {
            score[i] = bytes[i + 284];
        }
        LevelManager.instance.scoreBonus = Physics.bytesToInt(score);

        byte[] combo = new byte[4];
        for (int i = 0; i < 4; i++) {
            combo[i] = bytes[i + 288];
        }
        LevelManager.instance.comboCount = Physics.bytesToInt(combo);

        byte[] cascade = new byte[4];
        for (int i = 0; i < 4; i++) {
            cascade[i] = bytes[i + 292];
        }
        LevelManager.instance.cascadeCount = Physics.bytesToInt(cascade);

        int i;
        // The signed count at 334 allows at most 127 components. Offsets are ints from 335,
        // measured from 334, which equals the table start minus one, matching decode. Example: an
        // entry holding 10 reads a component at 344. Null results are skipped.
        if (bytes.length > 334) {
            i = bytes[334];
            if (i > 0) {
                for (int j = 0; j < i; j++) {
                    int index = j * 4 + 335;

                    byte[] offsetBytes = new byte[4];
                    offsetBytes[0] = bytes[index + 0];
                    offsetBytes[1] = bytes[index + 1];
                    offsetBytes[2] = bytes[index + 2];
                    offsetBytes[3] = bytes[index + 3];
                    int value = Physics.bytesToInt(offsetBytes);

                    Component component = Physics.readComponent(bytes, value + 334);
                    if (component != null) {
                        LevelManager.instance.pendingMoves.add(component);
                    }
                }
            }
        }
    }
}
