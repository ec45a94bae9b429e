/*
 * Supplies the PirateIsland level's background atlas and its area registration data.
 * PirateIslandAssets keeps the loaded bundle in a static instance, and PirateIslandLevel reuses
 * it. Both dispose and Callbacks.onAreaOpened clear that instance, and onAreaOpened also disposes
 * the atlas by name. Callbacks answers the area registry with three things: the saved flags from
 * preferences, a lazily built table of item cells, and a fresh level screen.
 */
package app.ixvivex;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

/**
 * Ассеты уровня PirateIsland.
 */
public final class PirateIslandAssets extends AssetBundle {

    /**
     * Shared bundle that the PirateIslandLevel constructor sets when it is null; reset to null
     * here so the next level builds a new one.
     */
    public static PirateIslandAssets instance;
    public static AreaRegistry.CellInfo[][] itemGroups;

    public PirateIslandAssets() {
        // Loads the atlas by name, pairs it with the layout JSON and scales the 1350 by 2394
        // design size to the screen.
        super(MatchGame.loadAtlas("ixvivex_bg_atlas"), "ixvivex_bg.json", Assets.scaleToScreen(1350f, 2394f));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Cleared after the superclass releases its resources, so a disposed bundle is not handed
        // to the next PirateIslandLevel.
        instance = null;
    }

    /**
     * Коллбэки регистрации уровня.
     */
    public static final class Callbacks implements AreaRegistry.AreaSpec {
        @Override
        public final void onAreaOpened() {
            // Drops the cached bundle before disposing its atlas, so the next PirateIslandLevel
            // builds a new bundle instead of reusing one whose atlas is gone.
            PirateIslandAssets.instance = null;
            MatchGame.disposeAtlas("ixvivex_bg_atlas");
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler f = new EffectHandler();
            // Reads the stored flags value under a key that starts with the level's key prefix;
            // when nothing is saved, the default 0 is used.
            f.flags = MatchGame.getPreferences().getInteger("PirateIsland_ITEMS_FLAGS_KEY", 0);
            return f;
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            // Built on the first call and cached in a static field. Neither dispose nor
            // onAreaOpened clears it, so later calls return the same array.
            if (PirateIslandAssets.itemGroups == null) {
                // Five groups of 2, 1, 3, 1 and 3 cells. The first argument runs 0 through 9
                // across all groups and is the same index passed to a_2.c together with the
                // description prefix builder.
                PirateIslandAssets.itemGroups = new AreaRegistry.CellInfo[][]{
                        new AreaRegistry.CellInfo[]{
                                new AreaRegistry.CellInfo(0, 10, a_2.c(0, StringConcat.newBuilder("ixvivex_item_description_")), "rocks_01_PI"),
                                new AreaRegistry.CellInfo(1, 11, a_2.c(1, StringConcat.newBuilder("ixvivex_item_description_")), "ship_02_PI")},
                        new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(2, 7, a_2.c(2, StringConcat.newBuilder("ixvivex_item_description_")), "anchor_03_PI")},
                        new AreaRegistry.CellInfo[]{
                                new AreaRegistry.CellInfo(3, 6, a_2.c(3, StringConcat.newBuilder("ixvivex_item_description_")), "pier_04_PI"),
                                new AreaRegistry.CellInfo(4, 13, a_2.c(4, StringConcat.newBuilder("ixvivex_item_description_")), "sail_05_PI"),
                                new AreaRegistry.CellInfo(5, 11, a_2.c(5, StringConcat.newBuilder("ixvivex_item_description_")), "wrecked_06_PI")},
                        new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(6, 11, a_2.c(6, StringConcat.newBuilder("ixvivex_item_description_")), "chest_07_PI")},
                        new AreaRegistry.CellInfo[]{
                                new AreaRegistry.CellInfo(7, 15, a_2.c(7, StringConcat.newBuilder("ixvivex_item_description_")), "treasure_08_PI"),
                                new AreaRegistry.CellInfo(8, 8, a_2.c(8, StringConcat.newBuilder("ixvivex_item_description_")), "shell_09_PI"),
                                new AreaRegistry.CellInfo(9, 8, a_2.c(9, StringConcat.newBuilder("ixvivex_item_description_")), "weapons_11_PI")}
                };
            }
            return PirateIslandAssets.itemGroups;
        }

        @Override
        public final LevelScreen getLevel() {
            // Returns a new screen on each call; its constructor reuses instance while it is still
            // set.
            return new PirateIslandLevel();
        }
    }
}
