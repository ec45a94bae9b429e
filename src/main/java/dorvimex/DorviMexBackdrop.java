/*
 * Supplies the backdrop and the area description for one area of a match game. DorviMexBackdrop is
 * an AssetBundle built from a named atlas and a json layout, scaled from a 1350 by 2394 design
 * size, and one copy is shared through the static instance field. The nested DorviMexSetup answers
 * the area registry: it reads stored flags, builds the item grid once and caches it in itemGrid,
 * and creates DorviMexLevel screens. When the area is opened it drops the shared backdrop and
 * unloads its atlas, so the next level loads both again.
 */
package dorvimex;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

public final class DorviMexBackdrop extends AssetBundle {

    /**
     * Read and filled by the DorviMexLevel constructor. Null means the next level creates a new
     * backdrop.
     */
    public static DorviMexBackdrop instance;

    /**
     * Built once by getCells and left set by onAreaOpened.
     */
    public static AreaRegistry.CellInfo[][] itemGrid;

    public DorviMexBackdrop() {
        // The height 2394 must match DorviMexLevel.getHeight2.
        super(MatchGame.loadAtlas("wild_west_bg_atlas"), "wild_west_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    /**
     * Calling super.dispose first releases the bundle; clearing instance afterwards stops the next
     * DorviMexLevel constructor from handing this disposed backdrop to its screen.
     */
    @Override public final void dispose() {
        super.dispose();
        instance = null;
    }

    public static final class DorviMexSetup implements AreaRegistry.AreaSpec {
        @Override public final EffectHandler getFlags() {
            // Each call returns a new handler whose flags hold the stored integer, or 0 when no
            // value was ever saved under that key.
            final EffectHandler effectHandler = new EffectHandler();
            effectHandler.flags = MatchGame.getPreferences().getInteger("DORVIMEX_ITEMS_FLAGS_KEY", 0);
            return effectHandler;
        }

        @Override public final AreaRegistry.CellInfo[][] getCells() {
            // Only the first call builds the grid; later calls return the same array, so every
            // caller shares it and a write into it is seen by all of them.
            if (itemGrid == null) {
                // Row sizes 3, 3 and 4 match the stage groups of DorviMexLevel.getStages, the
                // first arguments run 0 to 9 in order, and the last row is empty.
                itemGrid = new AreaRegistry.CellInfo[][]{
                    {
                        new AreaRegistry.CellInfo(0,  11, com.yandex.div2.a_2.c(0, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_saloon"),
                        new AreaRegistry.CellInfo(1,  11, com.yandex.div2.a_2.c(1, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_bank"),
                        new AreaRegistry.CellInfo(2,  10, com.yandex.div2.a_2.c(2, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_sheriff"),
                    },
                    {
                        new AreaRegistry.CellInfo(3,  11, com.yandex.div2.a_2.c(3, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_cacti"),
                        new AreaRegistry.CellInfo(4,   7, com.yandex.div2.a_2.c(4, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_hat"),
                        new AreaRegistry.CellInfo(5,  14, com.yandex.div2.a_2.c(5, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_other_houses"),
                    },
                    {
                        new AreaRegistry.CellInfo(6,  11, com.yandex.div2.a_2.c(6, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_cart"),
                        new AreaRegistry.CellInfo(7,   8, com.yandex.div2.a_2.c(7, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_wheel"),
                        new AreaRegistry.CellInfo(8,  11, com.yandex.div2.a_2.c(8, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_branche"),
                        new AreaRegistry.CellInfo(9,   6, com.yandex.div2.a_2.c(9, StringConcat.newBuilder("wild_west_item_description_")), "Wild_west_skull"),
                    },
                    new AreaRegistry.CellInfo[0],
                };
            }
            return itemGrid;
        }

        /**
         * Clearing instance before the atlas is disposed means no later DorviMexLevel reuses a
         * backdrop whose atlas is gone.
         */
        @Override public final void onAreaOpened() {
            DorviMexBackdrop.instance = null;
            MatchGame.disposeAtlas("wild_west_bg_atlas");
        }

        @Override public final LevelScreen getLevel() {
            // Each call gives a new screen, but that screen reuses the backdrop held in instance
            // while one is set.
            return new DorviMexLevel();
        }
    }
}
