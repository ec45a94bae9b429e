/*
 * Board part with type tag 0, holding a byte array and red, green and blue bytes.
 */
package app.board2;

public final class Header implements Component {
    public byte[] data;
    public byte red;
    public byte green;
    public byte blue;

    @Override
    public final byte getType() {
        return (byte) 0;
    }
}
