package app.board2;

/**
 * Component with type tag 1: a spawn rule. cellValue is the cell word of the gem to spawn,
 * columnMask has a bit for each column it spawns in, weight is its chance in %.
 */
public final class Sprite2 implements Component {
    public int cellValue;
    public short columnMask;
    public short weight;

    @Override
    public final byte getType() {
        return (byte) 1;
    }
}
