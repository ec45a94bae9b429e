/*
 * Describes one world: its level ids, name, asset prefix, position and cumulative level total.
 * createMirror copies name, prefix and levels into a new Array under a new index, leaving
 * endingCumLevel and isMirror for the caller to set. equals compares index, total, name and
 * prefix, but only the number of levels, not their ids, and it ignores isMirror.
 */
package com.zentafen.three.game.gameplay.load;

import com.badlogic.gdx.utils.Array;

public class WorldInfo {
   public int endingCumLevel;
   public int index;
   public boolean isMirror;
   public Array<Integer> levels;
   public String name;
   public String prefix;

   public WorldInfo createMirror(int index) {
      WorldInfo mirror = new WorldInfo();
      mirror.index = index;
      mirror.prefix = this.prefix;
      mirror.name = this.name;
      mirror.levels = new Array<>(this.levels);
      return mirror;
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof WorldInfo)) {
         return false;
      } else {
         WorldInfo info = (WorldInfo)other;
         if (info.index != this.index) {
            return false;
         } else if (info.endingCumLevel != this.endingCumLevel) {
            return false;
         } else if (!info.name.equals(this.name)) {
            return false;
         } else if (!info.prefix.equals(this.prefix)) {
            return false;
         } else {
            return info.levels.size == this.levels.size;
         }
      }
   }
}
