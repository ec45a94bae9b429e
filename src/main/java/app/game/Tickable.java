/*
 * Single no-argument callback for anything that advances one step per tick.
 */
package app.game;

public interface Tickable
{
    public void tick();
}
