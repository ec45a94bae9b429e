/*
 * Supplies the campfire area's background bundle and its area description. CampfireAssets loads
 * the campfire background atlas and layout file, and one shared copy is kept in the static
 * instance field; CampfireLevel creates it lazily. CampfireHooks answers the area registry: it
 * builds the item cell table, creates the level, frees the shared bundle when the area is opened,
 * and reads the saved item flags. Both the cell table and the bundle live in static fields, so
 * every hooks object sees the same state.
 */
package campfire;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

public final class CampfireAssets extends AssetBundle {
    public static CampfireAssets instance;

    public static AreaRegistry.CellInfo[][] itemGroups;

    public CampfireAssets() {
        // The atlas is loaded by name here and freed by name in onAreaOpened, so the two strings
        // must stay identical.
        super(MatchGame.loadAtlas("campfire_bg_atlas"), "campfire_bg.json", Assets.scaleToScreen(1350f, 2394f));
    }

    @Override public final void dispose() {
        super.dispose();
        // Clearing the static reference after the base release makes CampfireLevel.ensureAssets
        // build a new bundle next time instead of reusing a disposed one.
        instance = null;
    }

    public static final class CampfireHooks implements AreaRegistry.AreaSpec {
        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            // The table is built on the first call and cached in the static field, so later calls
            // return the same arrays. The four groups hold 3, 2, 2 and 3 cells, which numbers ten
            // items 0 to 9. Each description comes from a_2.c with that item's index and a builder
            // started with "campfire_item_description_".
            if (itemGroups == null)
                itemGroups = new AreaRegistry.CellInfo[][] {
                        {
                                new AreaRegistry.CellInfo(0, 9, com.yandex.div2.a_2.c(0, StringConcat.newBuilder("campfire_item_description_")), "campfire_van"),
                                new AreaRegistry.CellInfo(1, 7, com.yandex.div2.a_2.c(1, StringConcat.newBuilder("campfire_item_description_")), "campfire_tent"),
                                new AreaRegistry.CellInfo(2, 6, com.yandex.div2.a_2.c(2, StringConcat.newBuilder("campfire_item_description_")), "campfire_fire")
                        },
                        {
                                new AreaRegistry.CellInfo(3, 5, com.yandex.div2.a_2.c(3, StringConcat.newBuilder("campfire_item_description_")), "campfire_boat"),
                                new AreaRegistry.CellInfo(4, 5, com.yandex.div2.a_2.c(4, StringConcat.newBuilder("campfire_item_description_")), "campfire_light")
                        },
                        {
                                new AreaRegistry.CellInfo(5, 5, com.yandex.div2.a_2.c(5, StringConcat.newBuilder("campfire_item_description_")), "campfire_chairs"),
                                new AreaRegistry.CellInfo(6, 3, com.yandex.div2.a_2.c(6, StringConcat.newBuilder("campfire_item_description_")), "campfire_food and bottle")
                        },
                        {
                                new AreaRegistry.CellInfo(7, 3, com.yandex.div2.a_2.c(7, StringConcat.newBuilder("campfire_item_description_")), "campfire_stuff"),
                                new AreaRegistry.CellInfo(8, 2, com.yandex.div2.a_2.c(8, StringConcat.newBuilder("campfire_item_description_")), "campfire_lamp"),
                                new AreaRegistry.CellInfo(9, 5, com.yandex.div2.a_2.c(9, StringConcat.newBuilder("campfire_item_description_")), "campfire_guitar")
                        }
                };
            return itemGroups;
        }

        @Override public final LevelScreen getLevel() { return new CampfireLevel(); }

        @Override public final void onAreaOpened() {
            // The atlas is freed before the bundle is disposed; with no live bundle neither is
            // called, and the field is set to null in both cases.
            if (instance != null) {
                MatchGame.disposeAtlas("campfire_bg_atlas");
                instance.dispose();
            }
            instance = null;
        }

        @Override public final EffectHandler getFlags() {
            EffectHandler f = new EffectHandler();
            // When the key has never been saved, the flags start at 0.
            f.flags = MatchGame.getPreferences().getInteger("CAMPFIRE_ITEMS_FLAGS_KEY", 0);
            return f;
        }
    }
}
