/*
 * Common type for board parts, each reporting a one-byte type tag.
 */
package app.board2;

public interface Component {
    byte getType();
}
