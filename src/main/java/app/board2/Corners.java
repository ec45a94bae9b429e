/*
 * Board part with type tag 4, holding one byte per compass side.
 */
package app.board2;

public final class Corners implements Component {
    public byte north;
    public byte east;
    public byte south;
    public byte west;

    @Override
    public final byte getType() {
        return (byte) 4;
    }
}
