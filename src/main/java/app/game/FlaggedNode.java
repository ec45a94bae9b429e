/*
 * Entity with a bit-flag word and three child slots, where a set bit 0 marks a node ready.
 */
package app.game;

public abstract class FlaggedNode extends Entity {
   public int flags = 0;
   public FlaggedNode[] children = new FlaggedNode[3];

   public final void setChildren(FlaggedNode first, FlaggedNode second, FlaggedNode third) {
      this.children[0] = first;
      this.children[1] = second;
      this.children[2] = third;
   }

   /**
    * Returns this node if ready, else the first ready child in slot order, else null; when this
    * node isn't ready, all three slots must be filled.
    */
   public final FlaggedNode findReadyNode() {
      if(this.isReady()) {
         return this;
      } else {
         for(int i = 0; i < this.children.length; ++i) {
            if(this.children[i].isReady()) {
               return this.children[i];
            }
         }

         return null;
      }
   }

   public final boolean isReady() {
      return (this.flags & 1) != 0;
   }
}
