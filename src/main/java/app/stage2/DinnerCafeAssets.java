/*
 * Background asset bundle for the dinner cafe area. It loads its atlas and layout json at a size
 * given by Assets.scaleToScreen for 1350 by 2394. The nested spec supplies the area's item flags
 * from preferences, a cached table of item slots and a new DinnerCafeStage as its level. The
 * static instance is shared: both onAreaOpened and dispose clear it, and onAreaOpened also
 * disposes the atlas by name.
 */
package app.stage2;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;
import com.zentafen.three.game.MatchGame;
import com.yandex.div2.a_2;

public final class DinnerCafeAssets extends AssetBundle {
    public static DinnerCafeAssets instance;
    /**
     * Built on the first getCells call and reused afterwards.
     */
    public static AreaRegistry.CellInfo[][] itemSlots;

    public static final class DinnerCafeSpec implements AreaRegistry.AreaSpec {
        @Override
        public final void onAreaOpened() {
            DinnerCafeAssets.instance = null;
            MatchGame.disposeAtlas("dinner_cafe_bg_atlas");
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler state = new EffectHandler();
            // Reads the stored item flags into a new EffectHandler on each call, defaulting to 0
            // when the key is absent.
            state.flags = MatchGame.getPreferences().getInteger("DINNERCAFFE_ITEMS_FLAGS_KEY", 0);
            return state;
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            // Four rows of 3, 1, 3 and 3 slots give ten items indexed 0 to 9. Each slot is paired
            // with a number, the a_2.c result for its index and the description prefix, and a
            // name.
            if (DinnerCafeAssets.itemSlots == null) {
                DinnerCafeAssets.itemSlots = new AreaRegistry.CellInfo[][]{new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(0, 7, a_2.c(0, StringConcat.newBuilder("dinner_cafe_item_description_")), "chairs_01_DC"), new AreaRegistry.CellInfo(1, 11, a_2.c(1, StringConcat.newBuilder("dinner_cafe_item_description_")), "sofas_02_DC"), new AreaRegistry.CellInfo(2, 10, a_2.c(2, StringConcat.newBuilder("dinner_cafe_item_description_")), "menu_03_DC")}, new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(3, 13, a_2.c(3, StringConcat.newBuilder("dinner_cafe_item_description_")), "jukebox_04_DC")}, new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(4, 11, a_2.c(4, StringConcat.newBuilder("dinner_cafe_item_description_")), "table_05_DC"), new AreaRegistry.CellInfo(5, 6, a_2.c(5, StringConcat.newBuilder("dinner_cafe_item_description_")), "sauces_06_DC"), new AreaRegistry.CellInfo(6, 11, a_2.c(6, StringConcat.newBuilder("dinner_cafe_item_description_")), "kitchen_07_DC")}, new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(7, 8, a_2.c(7, StringConcat.newBuilder("dinner_cafe_item_description_")), "burgers_08_DC"), new AreaRegistry.CellInfo(8, 15, a_2.c(8, StringConcat.newBuilder("dinner_cafe_item_description_")), "food_09_DC"), new AreaRegistry.CellInfo(9, 8, a_2.c(9, StringConcat.newBuilder("dinner_cafe_item_description_")), "plant_10_DC")}};
            }
            return DinnerCafeAssets.itemSlots;
        }

        @Override
        public final LevelScreen getLevel() {
            return new DinnerCafeStage();
        }
    }

    public DinnerCafeAssets() {
        // The atlas name here must match the one onAreaOpened disposes.
        super(MatchGame.loadAtlas("dinner_cafe_bg_atlas"), "dinner_cafe_bg.json", Assets.scaleToScreen(1350.0f, 2394.0f));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Only drops the shared reference; the atlas is freed in DinnerCafeSpec.onAreaOpened.
        instance = null;
    }
}
