/*
 * Supplies the auto-repair area's background asset bundle. Through the nested factory, it also
 * supplies what the area registry asks for: the stage screen, a flags holder read from
 * preferences, the item grid, and cleanup when the area is opened. The bundle lives in the static
 * instance field. AutoRepairStage's constructor creates it when that field is null, and dispose
 * and onAreaOpened clear it. The item grid is built once into the static itemGroups and then
 * shared by every caller.
 */
package app.autorepair;

import app.animation.AssetBundle;
import app.area.AreaRegistry.AreaSpec;
import app.area.AreaRegistry.CellInfo;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

public final class AutoRepairAssets extends AssetBundle {
    public static AutoRepairAssets instance;
    /**
     * Built on the first getCells call and kept afterwards; onAreaOpened does not clear it.
     */
    public static CellInfo[][] itemGroups;

    /**
     * Clearing instance after the base dispose stops the next AutoRepairStage from reusing a
     * bundle whose resources are already released.
     */
    @Override
    public final void dispose() {
        super.dispose();
        instance = null;
    }

    public AutoRepairAssets() {
        super(MatchGame.loadAtlas("auto_repair_shop_bg_atlas"), "auto_repair_shop_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    public static final class AutoRepairAssetsFactory implements AreaSpec {
        @Override
        public final LevelScreen getLevel() {
            return new AutoRepairStage();
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler newEffect = new EffectHandler();
            // When the preference key has never been written, getInteger returns the default, so a
            // fresh install starts with flags 0.
            newEffect.flags = MatchGame.getPreferences().getInteger("AUTOREPAIR_ITEMS_FLAGS_KEY", 0);
            return newEffect;
        }

        @Override
        public final CellInfo[][] getCells() {
            if (AutoRepairAssets.itemGroups == null) {
                // There are three groups of 3, 3 and 4 cells, and each of ids 0 to 9 appears
                // exactly once. The grouping {0,1,2}, {3,5,8}, {4,6,7,9} matches
                // AutoRepairStage.getStages, so the two must be changed together. Each description
                // comes from a_2.c with the cell's id and the shared prefix builder.
                AutoRepairAssets.itemGroups = new CellInfo[][]{{new CellInfo(0, 7, com.yandex.div2.a_2.c(0, StringConcat.newBuilder("auto_repair_shop_item_description_")), "tools"), new CellInfo(1, 11, com.yandex.div2.a_2.c(1,
                        StringConcat.newBuilder("auto_repair_shop_item_description_")), "wheels"), new CellInfo(2, 10, com.yandex.div2.a_2.c(2, StringConcat.newBuilder("auto_repair_shop_item_description_")), "car")}, {new CellInfo(3, 14, com.yandex.div2.a_2.c(3,
                        StringConcat.newBuilder("auto_repair_shop_item_description_")), "barrier"), new CellInfo(5, 15, com.yandex.div2.a_2.c(5, StringConcat.newBuilder("auto_repair_shop_item_description_")), "moto"), new CellInfo(8, 6, com.yandex.div2.a_2.c(8,
                        StringConcat.newBuilder("auto_repair_shop_item_description_")), "hammer")}, {new CellInfo(4, 11, com.yandex.div2.a_2.c(4, StringConcat.newBuilder("auto_repair_shop_item_description_")), "ladder"), new CellInfo(6, 8, com.yandex.div2.a_2.c(6,
                        StringConcat.newBuilder("auto_repair_shop_item_description_")), "bucket"), new CellInfo(7, 10, com.yandex.div2.a_2.c(7, StringConcat.newBuilder("auto_repair_shop_item_description_")), "tool_box"), new CellInfo(9, 8, com.yandex.div2.a_2.c(9,
                        StringConcat.newBuilder("auto_repair_shop_item_description_")), "extinguisher")}};
            }
            return AutoRepairAssets.itemGroups;
        }

        @Override
        public final void onAreaOpened() {
            AutoRepairAssets.instance = null;
            MatchGame.disposeAtlas("auto_repair_shop_bg_atlas");
        }
    }
}
