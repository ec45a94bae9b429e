/*
 * Contract for toggled objects that act on a Tile.
 */
package app.game;

public interface Switchable {
   void apply(Tile tile);

   boolean isActive();

   void setActive(boolean active);
}
