/*
 * Bundles the pottery area's background atlas, its layout file and a screen-scaled size, and keeps
 * one lazily created shared copy in the static instance field. The nested provider supplies the
 * area's item grid, reads the saved item flags from preferences and builds a level screen, whose
 * constructor fetches that shared bundle. Both dispose and the provider's onAreaOpened set
 * instance to null, so the next getBundle call builds a fresh bundle rather than returning the old
 * one.
 */
package greek.pottery;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;
import com.zentafen.three.game.MatchGame;

public final class GreekPotteryAssets extends AssetBundle {
    /**
     * Written by getBundle, dispose and onAreaOpened; a null value means the next getBundle call
     * constructs a new bundle.
     */
    public static GreekPotteryAssets instance;
    /**
     * Outer index is a row of cells; the rows are built in getCells and read there only.
     */
    public static AreaRegistry.CellInfo[][] itemLayout;

    public GreekPotteryAssets() {
        // The atlas is loaded by name, and the size 1350 by 2394 is passed through
        // Assets.scaleToScreen; GreekPotteryLevel.getHeight2 returns the same unscaled height.
        super(MatchGame.loadAtlas("greek_pottery_bg_atlas"),
        "greek_pottery_bg.json",
        Assets.scaleToScreen(1350.0f, 2394.0f));
    }

    // Shared instance, created on first use.
    public static GreekPotteryAssets getBundle() {
        if (instance == null) {
            instance = new GreekPotteryAssets();
        }
        return instance;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the superclass has released its resources, so getBundle never returns a
        // bundle that has already been disposed.
        instance = null;
    }

    public static final class GreekPotteryProvider implements AreaRegistry.AreaSpec {
        @Override
        public void onAreaOpened() {
            // Only drops the reference without calling dispose on the old bundle, then releases
            // the atlas through MatchGame under the same name the constructor loaded it with.
            GreekPotteryAssets.instance = null;
            MatchGame.disposeAtlas("greek_pottery_bg_atlas");
        }

        @Override
        public AreaRegistry.CellInfo[][] getCells() {
            // Built once and kept in a static field; neither dispose nor onAreaOpened resets it.
            if (itemLayout == null) {
                // Four rows of 3, 2, 3 and 2 cells hold first numbers 0 to 9, each exactly once.
                // Each cell passes its own first number to a_2.c along with a builder for the same
                // description prefix, and the final string names that cell.
                itemLayout = new AreaRegistry.CellInfo[][] {
                    {
                        new AreaRegistry.CellInfo(0, 14, com.yandex.div2.a_2.c(0, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_residence_house"),
                        new AreaRegistry.CellInfo(1, 18, com.yandex.div2.a_2.c(1, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_base_temple"),
                        new AreaRegistry.CellInfo(5, 10, com.yandex.div2.a_2.c(5, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_fountain")
                    },
                    {
                        new AreaRegistry.CellInfo(4, 5, com.yandex.div2.a_2.c(4, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_pots"),
                        new AreaRegistry.CellInfo(9, 7, com.yandex.div2.a_2.c(9, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_long_pots")
                    },
                    {
                        new AreaRegistry.CellInfo(2, 10, com.yandex.div2.a_2.c(2, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_foliages"),
                        new AreaRegistry.CellInfo(3, 9, com.yandex.div2.a_2.c(3, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_clay_oven"),
                        new AreaRegistry.CellInfo(6, 8, com.yandex.div2.a_2.c(6, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_decor")
                    },
                    {
                        new AreaRegistry.CellInfo(7, 7, com.yandex.div2.a_2.c(7, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_pottery_wheel"),
                        new AreaRegistry.CellInfo(8, 12, com.yandex.div2.a_2.c(8, StringConcat.newBuilder("greek_pottery_item_description_")), "greek_upgrade_temple")
                    }
                };
            }
            return itemLayout;
        }

        @Override
        public EffectHandler getFlags() {
            EffectHandler flags = new EffectHandler();
            // A missing key yields 0, so a fresh profile starts with no flags set; each call
            // builds a new handler and rereads preferences.
            flags.flags = MatchGame.getPreferences().getInteger("GREEK_POTTERY_ITEMS_FLAGS_KEY", 0);
            return flags;
        }

        @Override
        public LevelScreen getLevel() {
            // A new level is created on each call, but all of them share the bundle from
            // getBundle.
            return new GreekPotteryLevel();
        }
    }
}
