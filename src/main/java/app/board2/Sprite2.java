package app.board2;

/**
 * Component with type tag 1; its offsets are stored as shorts.
 */
public final class Sprite2 implements Component {
    public int extra;
    public short offsetX;
    public short offsetY;

    @Override
    public final byte getType() {
        return (byte) 1;
    }
}
