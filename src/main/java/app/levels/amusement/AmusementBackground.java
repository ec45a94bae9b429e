/*
 * Loads the amusement area's background atlas and layout file as one screen-scaled asset bundle
 * shared through a static field, and supplies the area's entry points through the nested provider.
 * The provider creates a new level on each call, reads the area's flag bits from stored
 * preferences, builds the area's cell grid once and reuses it, and on area opening unloads the
 * atlas and disposes any live bundle.
 */
package app.levels.amusement;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class AmusementBackground
extends AssetBundle {
    /**
     * Set by AmusementLevel.ensureAssets and reset to null by dispose, so the next level
     * construction builds a fresh bundle.
     */
    public static AmusementBackground instance;
    public static AreaRegistry.CellInfo[][] items;

    public AmusementBackground() {
        // The 1350 by 2394 design size is converted to screen units; 2394 is also the height
        // AmusementLevel reports from getHeight2.
        super(MatchGame.loadAtlas("amusment_bg_atlas"), "amusment_bg.json", Assets.scaleToScreen(1350.0f, 2394.0f));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the static field keeps ensureAssets from handing out an already disposed
        // bundle.
        instance = null;
    }

    public static final class AmusementProvider
    implements AreaRegistry.AreaSpec {

        @Override
        public final LevelScreen getLevel() {
            return new AmusementLevel();
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler options = new EffectHandler();
            // A missing key yields 0, meaning no flag bits set.
            options.flags = MatchGame.getPreferences().getInteger("AMUSMENT_ITEMS_FLAGS_KEY", 0);
            return options;
        }

        @Override
        public final void onAreaOpened() {
            // The atlas is unloaded before the bundle built from it is disposed; with no live
            // bundle, nothing is unloaded.
            if (instance != null) {
                MatchGame.disposeAtlas("amusment_bg_atlas");
                instance.dispose();
            }
            instance = null;
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            if (items == null) {
                // Four rows of 2, 2, 3 and 3 cells, ten in all; each cell's first number runs 0 to
                // 9 once and is the same number passed to a_2.c with the description prefix.
                items = new AreaRegistry.CellInfo[][]{
                        {
                                new AreaRegistry.CellInfo(0, 10, a_2.c(0, StringConcat.newBuilder("amusment_item_description_")), "amusement_ferris_wheel"),
                                new AreaRegistry.CellInfo(1, 9, a_2.c(1, StringConcat.newBuilder("amusment_item_description_")), "amusement_carousel")
                        },
                        {
                                new AreaRegistry.CellInfo(3, 7, a_2.c(3, StringConcat.newBuilder("amusment_item_description_")), "amusement_car"),
                                new AreaRegistry.CellInfo(5, 4, a_2.c(5, StringConcat.newBuilder("amusment_item_description_")), "amusement_green_arches")
                        },
                        {
                                new AreaRegistry.CellInfo(2, 2, a_2.c(2, StringConcat.newBuilder("amusment_item_description_")), "amusement_horse"),
                                new AreaRegistry.CellInfo(4, 4, a_2.c(4, StringConcat.newBuilder("amusment_item_description_")), "amusement_plate"),
                                new AreaRegistry.CellInfo(6, 5, a_2.c(6, StringConcat.newBuilder("amusment_item_description_")), "amusement_thermos")
                        },
                        {
                                new AreaRegistry.CellInfo(7, 3, a_2.c(7, StringConcat.newBuilder("amusment_item_description_")), "amusement_balloons"),
                                new AreaRegistry.CellInfo(8, 4, a_2.c(8, StringConcat.newBuilder("amusment_item_description_")), "amusement_decor"),
                                new AreaRegistry.CellInfo(9, 2, a_2.c(9, StringConcat.newBuilder("amusment_item_description_")), "amusement_wastebasket")
                        }
                };
            }
            return items;
        }
    }

}
