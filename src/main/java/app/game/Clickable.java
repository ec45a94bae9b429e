/*
 * Single callback, taking a gem id and a type, that tile overlays implement to react.
 */
package app.game;

public interface Clickable
{
    public void onClick(final int gemId, final int type);
}
