/*
 * Loads the Halloween background atlas and layout file and supplies the area callbacks. The
 * constructor loads "halloween_bg_atlas" with "halloween_bg.json", scaled for a 1350 by 2394
 * layout; HalloweenStage keeps one such object in the static instance field until dispose or
 * Callbacks.onAreaOpened sets it back to null. Callbacks reads saved item flags, builds the item
 * table once and creates a new HalloweenStage on each getLevel call.
 */
package halloween;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class HalloweenStageConfig extends AssetBundle {

    public static HalloweenStageConfig instance;
    /**
     * Callbacks.getCells fills this once and keeps it. dispose and onAreaOpened leave it in
     * place.
     */
    public static AreaRegistry.CellInfo[][] itemLevels;

    public HalloweenStageConfig() {
        super(MatchGame.loadAtlas("halloween_bg_atlas"), "halloween_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Cleared after the superclass has disposed, so the next HalloweenStage constructor loads
        // a new config instead of reusing this disposed one.
        instance = null;
    }

    public static final class Callbacks implements AreaRegistry.AreaSpec {

        @Override
        public final void onAreaOpened() {
            // Drops the cached config before disposing the atlas by name, so the next stage loads
            // both afresh.
            instance = null;
            MatchGame.disposeAtlas("halloween_bg_atlas");
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler itemFlags = new EffectHandler();
            // Defaults to 0 when the key is absent; each call reads the stored value again into a
            // new handler.
            itemFlags.flags = MatchGame.getPreferences().getInteger("Halloween_ITEMS_FLAGS_KEY", 0);
            return itemFlags;
        }

         @Override
         public final AreaRegistry.CellInfo[][] getCells() {
             if (itemLevels == null){
                 // Each row is one item group and each CellInfo's first argument is its item id,
                 // so ids 0 to 9 appear once each, in the order HalloweenStage.getStages uses.
                 itemLevels = new AreaRegistry.CellInfo[][] {
                         {new AreaRegistry.CellInfo(0, 16, a_2.c(0, StringConcat.newBuilder("halloween_item_description_")), "Halloween_house")},
                         {new AreaRegistry.CellInfo(1, 9, a_2.c(1, StringConcat.newBuilder("halloween_item_description_")), "Halloween_cauldron"), new AreaRegistry.CellInfo(5, 12, a_2.c(5, StringConcat.newBuilder("halloween_item_description_")), "Halloween_pumpkin"), new AreaRegistry.CellInfo(3, 10, a_2.c(3, StringConcat.newBuilder("halloween_item_description_")), "Halloween_spire")},
                         {new AreaRegistry.CellInfo(4, 9, a_2.c(4, StringConcat.newBuilder("halloween_item_description_")), "Halloween_window_glow"), new AreaRegistry.CellInfo(2, 6, a_2.c(2, StringConcat.newBuilder("halloween_item_description_")), "Halloween_statue"), new AreaRegistry.CellInfo(6, 10, a_2.c(6, StringConcat.newBuilder("halloween_item_description_")), "Halloween_candles")},
                         {new AreaRegistry.CellInfo(7, 10, a_2.c(7, StringConcat.newBuilder("halloween_item_description_")), "Halloween_scull"), new AreaRegistry.CellInfo(8, 10, a_2.c(8, StringConcat.newBuilder("halloween_item_description_")), "Halloween_eyes"), new AreaRegistry.CellInfo(9, 8, a_2.c(9, StringConcat.newBuilder("halloween_item_description_")), "Halloween_coweb")}
                 };
             }
             return itemLevels;
         }

        @Override
        public final LevelScreen getLevel() {
            return new HalloweenStage();
        }
    }
}
