/*
 * Holds the windmill area's background asset bundle, loaded from the "windmill_bg_atlas" atlas and
 * "windmill_bg.json" at a screen-scaled 1350×2394 size. One bundle is shared through a static
 * field. WindmillFactory plugs the area into AreaRegistry. It creates WindmillLevel screens, reads
 * the saved item flags from preferences, builds the item cell grid once, and releases the atlas
 * and the shared bundle in onAreaOpened.
 */
package app.windmill;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.AreaRegistry.CellInfo;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

public final class WindmillAssets extends AssetBundle {
    /**
     * WindmillLevel creates this on demand; dispose clears it so the next level loads a fresh
     * bundle.
     */
    public static WindmillAssets instance;

    /**
     * Built on the first getCells call and reused afterwards.
     */
    public static CellInfo[][] itemGrid;

    public WindmillAssets() {
        super(MatchGame.loadAtlas("windmill_bg_atlas"), "windmill_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    @Override
    public final void dispose() {
        super.dispose();

        instance = null;
    }

    public static final class WindmillFactory implements AreaRegistry.AreaSpec {
        @Override
        public final LevelScreen getLevel() {
            return new WindmillLevel();
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler flags = new EffectHandler();
            // Gives 0, meaning no flags set, when the key has never been saved.
            flags.flags = MatchGame.getPreferences().getInteger("WINDMILL_ITEMS_FLAGS_KEY", 0);

            return flags;
        }

        @Override
        public final CellInfo[][] getCells() {
            // Four rows of 3, 2, 2 and 3 cells. Ids 0–9 each appear once, and each id is also
            // passed, as the same number, to the description key builder.
            if (itemGrid == null) {
                itemGrid = new CellInfo[][] {new CellInfo[] {
                        new CellInfo(0, 9, com.yandex.div2.a_2.c(0, StringConcat.newBuilder("windmill_item_description_")), "windmill_house"),
                        new CellInfo(3, 3, com.yandex.div2.a_2.c(3, StringConcat.newBuilder("windmill_item_description_")), "windmill_grow"),
                        new CellInfo(5, 4, com.yandex.div2.a_2.c(5, StringConcat.newBuilder("windmill_item_description_")), "windmill_well")
                }, new CellInfo[] {
                        new CellInfo(1, 7, com.yandex.div2.a_2.c(1, StringConcat.newBuilder("windmill_item_description_")), "windmill_mill"),
                        new CellInfo(2, 8, com.yandex.div2.a_2.c(2, StringConcat.newBuilder("windmill_item_description_")), "windmill_bridge")
                }, new CellInfo[] {
                        new CellInfo(6, 3, com.yandex.div2.a_2.c(6, StringConcat.newBuilder("windmill_item_description_")), "windmill_tulips"),
                        new CellInfo(4, 3, com.yandex.div2.a_2.c(4, StringConcat.newBuilder("windmill_item_description_")), "windmill_tulips_in_cart")
                }, new CellInfo[] {
                        new CellInfo(7, 5, com.yandex.div2.a_2.c(7, StringConcat.newBuilder("windmill_item_description_")), "windmill_brake"),
                        new CellInfo(8, 4, com.yandex.div2.a_2.c(8, StringConcat.newBuilder("windmill_item_description_")), "windmill_instruments"),
                        new CellInfo(9, 4, com.yandex.div2.a_2.c(9, StringConcat.newBuilder("windmill_item_description_")), "windmill_flour")
                }};
            }

            return itemGrid;
        }

        @Override
        public final void onAreaOpened() {
            // dispose() already sets instance to null; the assignment below leaves the field null
            // on both paths, so a second call does nothing.
            if (instance != null) {
                MatchGame.disposeAtlas("windmill_bg_atlas");
                instance.dispose();
            }

            instance = null;
        }
    }
}
