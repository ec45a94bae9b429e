/*
 * Asset bundle for the sawmill area, built from the "sawmill_atlas" atlas and a background
 * animation file. One shared instance lives in a static field: SawmillLevel creates it when first
 * needed, dispose clears it, and the nested factory's onAreaOpened disposes the atlas and the
 * bundle when one exists. The factory also reads the area's item flags from preferences, builds
 * the item table once and caches it statically, and returns a new SawmillLevel for each request.
 */
package sawmill;

import app.animation.AssetBundle;
import app.area.AreaRegistry.AreaSpec;
import app.area.AreaRegistry.CellInfo;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;
import com.zentafen.three.game.MatchGame;
import com.yandex.div2.a_2;

public final class SawmillAtlas extends AssetBundle {

    public SawmillAtlas() {
        // The 2394 height here is the same value SawmillLevel.getHeight2 returns.
        super(MatchGame.loadAtlas("sawmill_atlas"), "jr_samwill_bg_anim.json", Assets.scaleToScreen(1350, 2394));
    }

    public static SawmillAtlas instance;
    public static CellInfo[][] itemTable;

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the field makes the next SawmillLevel build a fresh bundle instead of reusing a
        // disposed one.
        instance = null;
    }

    public static final class SawmillAtlasFactory implements AreaSpec {
        @Override
        public final void onAreaOpened() {
            if (SawmillAtlas.instance != null) {
                MatchGame.disposeAtlas("sawmill_atlas");
                SawmillAtlas.instance.dispose();
            }
            SawmillAtlas.instance = null;
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler flags = new EffectHandler();
            // Yields 0 when the key has never been saved.
            flags.flags = MatchGame.getPreferences().getInteger("SAWMILL_ITEMS_FLAGS_KEY", 0);
            return flags;
        }

        @Override
        public final CellInfo[][] getCells() {
            if (SawmillAtlas.itemTable == null) {
                // Ten single-cell rows with indices 0 to 9, each pairing a description built from
                // that index with an icon name; only the last row has 2 as its second value.
                SawmillAtlas.itemTable = new CellInfo[][]{
                        new CellInfo[]{ new CellInfo(0, 1, a_2.c(0, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_house_icon") },
                        new CellInfo[]{ new CellInfo(1, 1, a_2.c(1, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_timber_icon") },
                        new CellInfo[]{ new CellInfo(2, 1, a_2.c(2, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_key") },
                        new CellInfo[]{ new CellInfo(3, 1, a_2.c(3, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_tools_icon") },
                        new CellInfo[]{ new CellInfo(4, 1, a_2.c(4, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_mailbox_icon") },
                        new CellInfo[]{ new CellInfo(5, 1, a_2.c(5, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_birdhouse_icon") },
                        new CellInfo[]{ new CellInfo(6, 1, a_2.c(6, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_light_icon") },
                        new CellInfo[]{ new CellInfo(7, 1, a_2.c(7, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_bushes_icon") },
                        new CellInfo[]{ new CellInfo(8, 1, a_2.c(8, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_waterplants_icon") },
                        new CellInfo[]{ new CellInfo(9, 2, a_2.c(9, StringConcat.newBuilder("sawmill_item_description_")), "sawmill_lilies_icon") },
                };
            }
            // The same cached array is returned on every call, so changes made to it are seen by
            // later callers.
            return SawmillAtlas.itemTable;
        }

        @Override
        public final LevelScreen getLevel() {
            return new SawmillLevel();
        }
    }
}
