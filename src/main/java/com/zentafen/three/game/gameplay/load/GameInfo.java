/*
 * Loads the world and level layout from JSON and keeps running level totals across worlds.
 * fromJson stamps the given prefix on every world, sorts each world's level ids and gives each
 * world the count of levels up to and including itself. addMirrorWorlds then appends copies of
 * selected worlds from a fixed asset folder and carries that count on. getNextWorld and
 * getPrevWorld find neighbours by object identity in the worlds array.
 */
package com.zentafen.three.game.gameplay.load;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import app.bridge.GameConstants;

public class GameInfo {
   public String levelPrefix;
   public int totalLevels;
   public int totalLevelsBeforeMirroring;
   public Array<WorldInfo> worlds;

   public static GameInfo fromJson(String levelPrefix, String json) {
      Json parser = new Json();
      GameInfo info = parser.fromJson(GameInfo.class, json);
      info.levelPrefix = levelPrefix;

      for(int i = 0; i < info.worlds.size; ++i) {
         info.worlds.get(i).prefix = levelPrefix;
         info.worlds.get(i).levels.sort();
      }

      info.totalLevels = 0;

      // Each world records the running level total up to and including itself.
      for(WorldInfo world : info.worlds) {
         // Example: worlds of 20 and 15 levels get endingCumLevel 20 and 35, and totalLevels ends
         // at 35.
         world.endingCumLevel = info.totalLevels + world.levels.size;
         info.totalLevels = world.endingCumLevel;
      }

      // Saved here because addMirrorWorlds raises totalLevels afterwards.
      info.totalLevelsBeforeMirroring = info.totalLevels;
      return info;
   }

   /**
    * Call after fromJson, since each mirror extends the existing totalLevels; every call appends
    * another full set. Each mirror's index is the current world count, so indices keep counting on
    * past the loaded worlds.
    */
   public void addMirrorWorlds() {
      Json parser = new Json();
      GameInfo source = parser.fromJson(GameInfo.class, Gdx.files.internal("maps_toon_w8_e2/worlds.json").readString("UTF-8"));
      int[] mirrorIndices = GameConstants.bonusLevelIds;
      int count = mirrorIndices.length;

      for(int i = 0; i < count; ++i) {
         WorldInfo mirror = source.worlds.get(mirrorIndices[i]).createMirror(this.worlds.size);
         mirror.isMirror = true;
         mirror.prefix = "maps_toon_w8_e2";
         this.totalLevels += mirror.levels.size;
         mirror.endingCumLevel = this.totalLevels;
         this.worlds.add(mirror);
      }

   }

   /**
    * Matching uses ==, not equals; returns null when the world is last or not in the array.
    */
   public WorldInfo getNextWorld(WorldInfo world) {
      int next = this.worlds.size;
      int i = 0;

      while(true) {
         if (i >= this.worlds.size) {
            i = next;
            break;
         }

         if (this.worlds.get(i) == world) {
            i = i + 1;
            break;
         }

         ++i;
      }

      if (i == this.worlds.size) {
         return null;
      } else {
         return this.worlds.get(i);
      }
   }

   /**
    * Returns null for the first world, where prev becomes -1, or for a world not in the array.
    */
   public WorldInfo getPrevWorld(WorldInfo world) {
      int i = 0;

      int prev;
      while(true) {
         prev = i;
         if (i >= this.worlds.size) {
            prev = -1;
            break;
         }

         if (this.worlds.get(i) == world) {
            prev = i - 1;
            break;
         }

         ++i;
      }

      return prev == -1 ? null : this.worlds.get(prev);
   }

   public int getTotalLevels() {
      return this.totalLevels;
   }

   @Override
   public String toString() {
      return (new Json(JsonWriter.OutputType.json)).prettyPrint(this);
   }
}
