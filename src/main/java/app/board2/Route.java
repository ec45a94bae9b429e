/*
 * Board part with type tag 2, holding an untyped linked list and the bytes from and to.
 */
package app.board2;

import java.util.LinkedList;

public final class Route implements Component {
    public LinkedList path = new LinkedList();
    public byte from;
    public byte to;

    @Override
    public final byte getType() {
        return (byte) 2;
    }
}
