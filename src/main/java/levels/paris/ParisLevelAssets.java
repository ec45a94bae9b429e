/*
 * Holds the Paris background bundle and the area hooks that go with it. The bundle loads the
 * paris_bg_atlas atlas and its JSON at a size scaled from 1350 by 2394, and one copy lives in the
 * static instance field that ParisLevel reuses. ParisLoader clears that copy when an area opens,
 * reads saved item flags, builds new ParisLevel screens and lazily builds the item description
 * table.
 */
package levels.paris;

import app.animation.AssetBundle;
import app.area.AreaRegistry.AreaSpec;
import app.area.AreaRegistry.CellInfo;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;
import com.zentafen.three.game.MatchGame;

public class ParisLevelAssets extends AssetBundle {

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the field makes the next ParisLevel constructor load a fresh bundle instead of
        // reusing a disposed one.
        instance = null;
    }

    public static ParisLevelAssets instance = null;

    public ParisLevelAssets() {
        super(MatchGame.loadAtlas("paris_bg_atlas"), "paris_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    public static class ParisLoader implements AreaSpec {

        @Override
        public void onAreaOpened() {
            // The atlas is released through MatchGame before the bundle is disposed; the field is
            // cleared either way.
            if(ParisLevelAssets.instance != null) {
                MatchGame.disposeAtlas("paris_bg_atlas");
                ParisLevelAssets.instance.dispose();
            }
            ParisLevelAssets.instance = null;
        }

        @Override
        public EffectHandler getFlags() {
            EffectHandler handler = new EffectHandler();
            // Defaults to 0 when the preference has never been saved.
            handler.flags = MatchGame.getPreferences().getInteger("PARIS_ITEMS_FLAGS_KEY", 0);
            return handler;
        }

        @Override
        public LevelScreen getLevel() {
            return new ParisLevel();
        }

        @Override
        public CellInfo[][] getCells() {
            // Built once into the static cellInfos, so later loaders return the same arrays.
            if(cellInfos == null) {
                final String prefix = "paris_item_description_";
                // Five groups holding 1, 2, 2, 2 and 3 items with ids 0 to 9; each description
                // comes from a_2.c given the id and a builder seeded with the prefix.
                cellInfos = new CellInfo[][] {
                    new CellInfo[] {new CellInfo(0, 13, com.yandex.div2.a_2.c(0, StringConcat.newBuilder(prefix)), "paris_tower_icon")},
                    new CellInfo[] {
                        new CellInfo(1, 3, com.yandex.div2.a_2.c(1, StringConcat.newBuilder(prefix)), "paris_canopies_icon"),
                        new CellInfo(2, 2, com.yandex.div2.a_2.c(2, StringConcat.newBuilder(prefix)), "paris_boxes_icon")
                    },
                    new CellInfo[] {
                        new CellInfo(3, 6, com.yandex.div2.a_2.c(3, StringConcat.newBuilder(prefix)), "paris_park_icon"),
                        new CellInfo(4, 4, com.yandex.div2.a_2.c(4, StringConcat.newBuilder(prefix)), "paris_teracce_icon")
                    },
                    new CellInfo[] {
                        new CellInfo(5, 5, com.yandex.div2.a_2.c(5, StringConcat.newBuilder(prefix)), "paris_fleur_icon"),
                        new CellInfo(6, 4, com.yandex.div2.a_2.c(6, StringConcat.newBuilder(prefix)), "paris_bakery_icon")
                    },
                    new CellInfo[] {
                        new CellInfo(7, 7, com.yandex.div2.a_2.c(7, StringConcat.newBuilder(prefix)), "paris_foliages_icon"),
                        new CellInfo(8, 2, com.yandex.div2.a_2.c(8, StringConcat.newBuilder(prefix)), "paris_drink_icon"),
                        new CellInfo(9, 4, com.yandex.div2.a_2.c(9, StringConcat.newBuilder(prefix)), "paris_lanterns_icon")
                    }
                };
            }
            return cellInfos;
        }

    }

    /**
     * Not cleared by dispose or onAreaOpened, so it outlives the background bundle.
     */
    public static CellInfo[][] cellInfos = null;
}
