/*
 * Holds the level's loaded art as one static bundle, along with a static table of the items shown
 * for its area. The constructor loads the japan_oriental_atlas, the background layout file and a
 * scale computed from 1350 by 2394, and OrientalLevel.obtainData calls it whenever instance is
 * null. Both dispose and LevelCallbacks.onAreaOpened clear instance, so the next OrientalLevel
 * that is built loads everything again. LevelCallbacks also creates new OrientalLevel screens,
 * caches the item grid after its first build and reads the saved item flags from preferences.
 */
package app.levels.oriental;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

public final class OrientalLevelData extends AssetBundle {
   /**
    * Shared bundle that is null until first requested and null again after dispose.
    */
   public static OrientalLevelData instance;
   /**
    * Cached result of LevelCallbacks.getCells, which stays set once it has been built.
    */
   public static AreaRegistry.CellInfo[][] itemGrid;

   public OrientalLevelData() {
      // The atlas is loaded here by the same name that onAreaOpened uses to release it, so the two
      // strings must match.
      super(MatchGame.loadAtlas("japan_oriental_atlas"), "jr_oriental_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
   }

   @Override
   public final void dispose() {
      super.dispose();
      // Clearing instance makes the next obtainData call build a fresh bundle instead of returning
      // this disposed one.
      instance = null;
   }

   public static final class LevelCallbacks implements AreaRegistry.AreaSpec {
      @Override
      public final void onAreaOpened() {
         // The atlas is released by name before the bundle is disposed. When no instance exists,
         // neither step runs and instance is only set to null.
         if (OrientalLevelData.instance != null) {
            MatchGame.disposeAtlas("japan_oriental_atlas");
            OrientalLevelData.instance.dispose();
         }

         OrientalLevelData.instance = null;
      }

      @Override
      public final LevelScreen getLevel() {
         // Each call returns a new screen, whose constructor either reuses the bundle or creates
         // it again.
         return new OrientalLevel();
      }

      @Override
      public final AreaRegistry.CellInfo[][] getCells() {
         // After the first build, every call returns the same grid, so changes made to its cells
         // last.
         if (OrientalLevelData.itemGrid != null) {
            return OrientalLevelData.itemGrid;
         } else {
            // Five rows of two cells hold ten items, with ids 0 to 9 each used once but not in
            // order: row 2 holds 9 and then 5. The second argument ranges from 1 to 3. Each
            // description argument is built from the same id as the cell and the
            // japan_oriental_item_description_ prefix, so the id and its description stay in step.
            AreaRegistry.CellInfo[][] grid = new AreaRegistry.CellInfo[5][];
            grid[0] = new AreaRegistry.CellInfo[]{
               new AreaRegistry.CellInfo(
                  0,
                  1,
                  com.yandex.div2.a_2.c(0, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_pagoda_icon"
               ),
               new AreaRegistry.CellInfo(
                  1,
                  1,
                  com.yandex.div2.a_2.c(1, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_sakuras_icon"
               )
            };
            grid[1] = new AreaRegistry.CellInfo[]{
               new AreaRegistry.CellInfo(
                  2,
                  1,
                  com.yandex.div2.a_2.c(2, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_pier_icon"
               ),
               new AreaRegistry.CellInfo(
                  3,
                  2,
                  com.yandex.div2.a_2.c(3, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_bamboo_icon"
               )
            };
            grid[2] = new AreaRegistry.CellInfo[]{
               new AreaRegistry.CellInfo(
                  9,
                  2,
                  com.yandex.div2.a_2.c(9, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_flashlights_icon"
               ),
               new AreaRegistry.CellInfo(
                  5,
                  3,
                  com.yandex.div2.a_2.c(5, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_fish_icon"
               )
            };
            grid[3] = new AreaRegistry.CellInfo[]{
               new AreaRegistry.CellInfo(
                  6,
                  2,
                  com.yandex.div2.a_2.c(6, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_tea_ceremony_icon"
               ),
               new AreaRegistry.CellInfo(
                  4,
                  2,
                  com.yandex.div2.a_2.c(4, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_lilies_icon"
               )
            };
            grid[4] = new AreaRegistry.CellInfo[]{
               new AreaRegistry.CellInfo(
                  7,
                  3,
                  com.yandex.div2.a_2.c(7, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_accessories_icon"
               ),
               new AreaRegistry.CellInfo(
                  8,
                  3,
                  com.yandex.div2.a_2.c(8, StringConcat.newBuilder("japan_oriental_item_description_")),
                  "Oriental_fountain_icon"
               )
            };
            itemGrid = grid;
            return itemGrid;
         }
      }

      @Override
      public final EffectHandler getFlags() {
         EffectHandler handler = new EffectHandler();
         // A new handler is made on each call, and 0 is the fallback passed for when the key has
         // no stored value.
         handler.flags = MatchGame.getPreferences().getInteger("JAPAN_ORIENTAL_ITEMS_FLAGS_KEY", 0);
         return handler;
      }
   }
}
