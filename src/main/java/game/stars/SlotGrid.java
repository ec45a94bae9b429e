/*
 * Floating element that lays out up to nine slot positions in three rows of two, three and four,
 * scaled from a 55-unit cell to the level's cell size. The constructor fills the bottom row first
 * and passes any remaining count upward. update runs the base floater update.
 */
package game.stars;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

import actors.Floater;
import app.level2.LevelManager;

public final class SlotGrid extends Floater implements Pool.Poolable {
    public int slotCount;
    public Slot[][] slots;

    public SlotGrid() {
        // Clamping the fixed 9 into 0..9 leaves 9, so all three rows get slots.
        slotCount = MathUtils.clamp(9, 0, 9);
        slots = new Slot[][]{new Slot[2], new Slot[3], new Slot[4]};
        int i = 0;
        // Offsets below are in 55-unit design space; e.g. a cell scale of 110 doubles every
        // offset.
        float cellScale = LevelManager.getCellScale() / 55;
        // Bottom row holds up to four slots, the next three, the top two
        float slotX = 15 * cellScale;
        float slotY = 10 * cellScale;
        // Bottom row: x starts at 15 and steps by 20 at y 10, giving x 15, 35, 55 and 75.
        for (i = 0; i < Math.min(4, slotCount); i++) {
            Slot slot = new Slot();
            slots[2][i] = slot;
            slot.posX = slotX;
            slot.posY = slotY;
            slotX += cellScale * 20;
        }
        // Count left after the bottom row; e.g. 9 leaves 5, three for the middle row and two for
        // the top row.
        int amount =  Math.max(0, slotCount - 4);
        slotY = 25 * cellScale;
        slotX = 35 * cellScale;
        for (i = 0; i < Math.min(3, amount); i++) {
            Slot slot = new Slot();
            slots[1][i] = slot;
            slot.posX = slotY;
            slot.posY = slotX;
            slotY += cellScale * 20;
        }
        slotY = 60 * cellScale;
        amount = Math.max(0, amount - 3);
        for (i = 0; i < Math.min(2, amount); i++) {
            Slot slot = new Slot();
            slots[0][i] = slot;
            slot.posX = slotX;
            slot.posY = slotY;
            slotX += cellScale * 20;
        }
    }

    @Override public final void update(float delta) {
        super.update(delta);
        Slot[][] rows = this.slots;
        int rowCount = rows.length;
        for(int row = 0; row < rowCount; ++row) {
            for (Slot slot : rows[row]) {
            }
        }
    }

    @Override public final void reset() {
    }
}
