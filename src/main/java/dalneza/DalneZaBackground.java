/*
 * Background asset bundle for an area, built from the "art_studio_bg_atlas" atlas and
 * "art_studio_bg.json" at 1350 by 2394 scaled to the screen. Its nested config reads the area's
 * saved item flags, lazily builds a three-row grid of ten item cells, returns a new DalneZaStage
 * as the level screen, and on opening drops the static instance and disposes the background atlas.
 */
package dalneza;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;
import com.zentafen.three.game.MatchGame;

public final class DalneZaBackground extends AssetBundle {
   /**
    * Cleared by dispose() and by the config's onAreaOpened().
    */
   public static DalneZaBackground instance = null;
   /**
    * Cache built on the first getCells() call and returned on later calls; being static, it is
    * shared by every config.
    */
   public static AreaRegistry.CellInfo[][] cells;

   public DalneZaBackground() {
      super(MatchGame.loadAtlas("art_studio_bg_atlas"), "art_studio_bg.json",
              Assets.scaleToScreen(1350.0F, 2394.0F));
   }

   @Override
   public final void dispose() {
      // Only the static reference is cleared here; onAreaOpened releases the atlas.
      instance = null;
   }

   public static final class DalneZaConfig implements AreaRegistry.AreaSpec {
      @Override
      public final EffectHandler getFlags() {
         // A fresh handler on each call, holding the saved flags value.
         EffectHandler handler = new EffectHandler();
         // Item flags are stored in preferences under "DalneZa_ITEMS_FLAGS_KEY" and read as 0
         // when nothing has been saved yet.
         handler.flags = MatchGame.getPreferences().getInteger("DalneZa_ITEMS_FLAGS_KEY", 0);
         return handler;
      }

      @Override
      public final AreaRegistry.CellInfo[][] getCells() {
         // Rows hold 3, 3 and 4 cells, numbered 0 to 9 in row order. Each cell takes its index, a
         // second number from 7 to 12, the value a_2.c returns for that index and a builder
         // holding "art_studio_item_description_", and an art name.
         if(DalneZaBackground.cells == null) {
            DalneZaBackground.cells = new AreaRegistry.CellInfo[][]{{new AreaRegistry.CellInfo(0, 7,
                    com.yandex.div2.a_2.c(0, StringConcat.newBuilder("art_studio_item_description_")),
                    "art_studio_01_furniture"),
                    new AreaRegistry.CellInfo(1, 11, com.yandex.div2.a_2.c(1,
                    StringConcat.newBuilder("art_studio_item_description_")),
                    "art_studio_02_carpet"),
                    new AreaRegistry.CellInfo(2, 10,
                            com.yandex.div2.a_2.c(2, StringConcat.newBuilder("art_studio_item_description_")),
                            "art_studio_03_plants")},
                    {new AreaRegistry.CellInfo(3, 8,
                    com.yandex.div2.a_2.c(3, StringConcat.newBuilder("art_studio_item_description_")),
                    "art_studio_04_easel"),
                    new AreaRegistry.CellInfo(4, 12,
                            com.yandex.div2.a_2.c(4, StringConcat.newBuilder("art_studio_item_description_")),
                            "art_studio_05_workplace"),
                    new AreaRegistry.CellInfo(5, 12,
                            com.yandex.div2.a_2.c(5, StringConcat.newBuilder("art_studio_item_description_")),
                            "art_studio_06_preparation")},
                    {new AreaRegistry.CellInfo(6, 12,
                    com.yandex.div2.a_2.c(6, StringConcat.newBuilder("art_studio_item_description_")),
                    "art_studio_07_masterpiece"),
                    new AreaRegistry.CellInfo(7, 10,
                            com.yandex.div2.a_2.c(7, StringConcat.newBuilder("art_studio_item_description_")),
                            "art_studio_08_paints"),
                    new AreaRegistry.CellInfo(8, 10, com.yandex.div2.a_2.c(8,
                    StringConcat.newBuilder("art_studio_item_description_")),
                    "art_studio_09_artworks"),
                    new AreaRegistry.CellInfo(9, 8, com.yandex.div2.a_2.c(9,
                    StringConcat.newBuilder("art_studio_item_description_")), "art_studio_10_table")}};
         }

         return DalneZaBackground.cells;
      }

      @Override
      public final LevelScreen getLevel() {
         // A new stage object is returned on every call.
         return new DalneZaStage();
      }

      @Override
      public final void onAreaOpened() {
         // Clears the static reference and then releases the background atlas by name. A new
         // DalneZaBackground loads it again.
         DalneZaBackground.instance = null;
         MatchGame.disposeAtlas("art_studio_bg_atlas");
      }
   }
}
