/*
 * Entity with an active flag that links to another through next.
 */
package app.game;

public abstract class ChainNode extends Entity {
   public boolean active = false;
   public ChainNode next;
}
