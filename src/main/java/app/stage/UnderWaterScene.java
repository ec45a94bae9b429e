/*
 * Loads the underwater area's atlas and background layout as one shared asset bundle. A nested
 * factory supplies the area's item grid, its saved flags and its level screen. UnderWaterStage
 * reuses the bundle stored in the static instance field, or creates and stores it there. Both
 * dispose and the factory's onAreaOpened null that field, so the next stage builds a fresh bundle.
 * The item grid is built lazily on first request and then cached statically for every later call.
 */
package app.stage;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.AreaRegistry.CellInfo;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

public final class UnderWaterScene extends AssetBundle {

    public static UnderWaterScene instance;
    public static CellInfo[][] itemGroups;

    public UnderWaterScene() {
        // Loads the atlas through MatchGame and scales the 1350 by 2394 background size to the
        // screen before passing both to AssetBundle.
        super(MatchGame.loadAtlas("under_water_atlas"), "jr_underwater_bg.json", Assets.scaleToScreen(1350, 2394));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Nulling the field makes UnderWaterStage's constructor build a new scene instead of
        // reusing this disposed one.
        instance = null;
    }

    public static final class UnderWaterSceneFactory implements AreaRegistry.AreaSpec {

        @Override
        public final LevelScreen getLevel() {
            return new UnderWaterStage();
        }

        @Override
        public final CellInfo[][] getCells() {
            // Built only on the first call and then kept in the static field, so every caller
            // shares the same arrays. The grid has four rows of two, two, three and three cells,
            // and together they cover item ids 0 to 9, each exactly once.
            if (itemGroups == null)
                itemGroups = new CellInfo[][]{
                        {
                                new CellInfo(0, 4, com.yandex.div2.a_2.c(0, StringConcat.newBuilder("under_water_item_description_")), "underwater_seaweeds_icon"),
                                new CellInfo(1, 2, com.yandex.div2.a_2.c(1, StringConcat.newBuilder("under_water_item_description_")), "underwater_boat_icon")
                        },
                        {
                                new CellInfo(3, 6, com.yandex.div2.a_2.c(3, StringConcat.newBuilder("under_water_item_description_")), "underwater_anchor_icon"),
                                new CellInfo(4, 3, com.yandex.div2.a_2.c(4, StringConcat.newBuilder("under_water_item_description_")), "underwater_seaweeds_icon")
                        },
                        {
                                new CellInfo(2, 6, com.yandex.div2.a_2.c(2, StringConcat.newBuilder("under_water_item_description_")), "underwater_boat_decoration_icon"),
                                new CellInfo(5, 4, com.yandex.div2.a_2.c(5, StringConcat.newBuilder("under_water_item_description_")), "underwater_coral_icon"),
                                new CellInfo(6, 5, com.yandex.div2.a_2.c(6, StringConcat.newBuilder("under_water_item_description_")), "underwater_shell_icon")
                        },
                        {
                                new CellInfo(7, 1, com.yandex.div2.a_2.c(7, StringConcat.newBuilder("under_water_item_description_")), "underwater_chest_icon"),
                                new CellInfo(8, 4, com.yandex.div2.a_2.c(8, StringConcat.newBuilder("under_water_item_description_")), "underwater_gold_icon"),
                                new CellInfo(9, 5, com.yandex.div2.a_2.c(9, StringConcat.newBuilder("under_water_item_description_")), "underwater_fish_icon")
                        }
                };
            return itemGroups;
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler bundle = new EffectHandler();
            // Reads an integer from preferences, defaulting to 0 when nothing is stored yet. A new
            // handler is created on every call, so later changes to the preference show up the
            // next time this is called.
            bundle.flags = MatchGame.getPreferences().getInteger("UNDER_WATER_ITEMS_FLAGS_KEY", 0);
            return bundle;
        }

        @Override
        public final void onAreaOpened() {
            // Only a live scene is disposed, and its atlas is released through MatchGame first.
            // The field is nulled in both cases.
            if (instance != null) {
                MatchGame.disposeAtlas("under_water_atlas");
                instance.dispose();
            }
            instance = null;
        }
    }
}
