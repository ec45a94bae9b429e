/*
 * Board part with type tag 5, holding one byte that starts at zero.
 */
package app.board2;

public final class Marker implements Component {
    public byte value = 0;

    @Override
    public final byte getType() {
        return (byte) 5;
    }

}
