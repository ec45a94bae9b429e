/*
 * Checks the bit layout of one level cell word: gem type in bits 21 to 27, colour in bits 18 to
 * 20, upper type in bits 8 to 15 and the under byte in bits 0 to 7. It also checks the two byte
 * readers, the little-endian int and the two-byte combine.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The level cell word as GridDecoder writes it and GameBoard and Tile read it back. */
public class AssetsCellWordTest {

	@Test
	public void decodedCellReadsBackItsFields() {
		// A random gem of any colour, as LevelManager.reset leaves every cell.
		int cell = Assets.writeBits(0, 31, 7);
		// v2 opcode "colour 3": a plain gem (type 0) of colour 5.
		cell = Assets.writeBits(cell, 0, 5);
		// The obstacle under the wheel spinner (upper 35) and a 2x2 piece corner with one jelly.
		cell = Assets.setBit(cell, 35);
		// The asserts below read the under byte as 33: bits 0 and 1 give 1, and bits 2 to 6 give
		// 32 >> 2 = 8.
		cell = Assets.toggleBit(cell, 1);
		cell = Assets.toggleBit(cell, 32);

		// 0xFE00000 masks the 7-bit type field, 0x1C0000 the 3-bit colour, 0xFF00 the upper byte.
		assertEquals(0, (cell & 0xFE00000) >> 21);
		assertEquals(5, (cell & 0x1C0000) >> 18);
		assertEquals(35, (cell & 0xFF00) >>> 8);
		assertEquals(1, cell & 3);
		assertEquals(8, ((cell & 0xFF) & 124) >> 2);
		assertTrue(Assets.isPiece(cell & 0xFF));

		// A new upper replaces the old one and keeps every other field.
		int changed = Assets.setBit(cell, 2);
		assertEquals(2, (changed & 0xFF00) >>> 8);
		// Every bit outside the upper byte is the same as before.
		assertEquals(cell & ~0xFF00, changed & ~0xFF00);

		// Replacing the under byte drops the piece.
		assertFalse(Assets.isPiece(Assets.clearBit(cell, 2) & 0xFF));
	}

	@Test
	public void levelIntsAreLittleEndian() {
		byte[] bytes = {0, (byte) 0x78, 0x56, 0x34, 0x12};
		// Reads four bytes from offset 1, lowest first: 78 56 34 12 becomes 0x12345678.
		assertEquals(0x12345678, Assets.readIntAt(bytes, 1));
		// combineBytes takes its first argument as the high byte, so (0x12, 0x34) gives 0x1234.
		assertEquals(0x1234, Assets.combineBytes((byte) 0x12, (byte) 0x34));
	}
}
