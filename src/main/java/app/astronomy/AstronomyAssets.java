/*
 * Holds the astronomy area's background bundle and, through the nested Callbacks, gives
 * AreaRegistry a cell grid, a level factory, a cleanup hook and a saved flags value. The bundle
 * lives in the static instance field, which AstronomyLevel fills when it is null and which dispose
 * and onAreaOpened clear. The cell grid is built on the first getCells call and shared afterwards.
 */
package app.astronomy;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class AstronomyAssets
extends AssetBundle {
    public static AreaRegistry.CellInfo[][] itemGroups;
    /**
     * Set by the AstronomyLevel constructor; a null value makes the next level load the atlas
     * again.
     */
    public static AstronomyAssets instance;

    public AstronomyAssets() {
        super(MatchGame.loadAtlas("astronomy_bg_atlas"), "astronomy_bg.json", Assets.scaleToScreen(1350.0f, 2394.0f));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the field keeps a later level from reusing a bundle whose resources were just
        // released.
        instance = null;
    }

    public static final class Callbacks
    implements AreaRegistry.AreaSpec {
        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            if (itemGroups == null) {
                // Four rows holding two, two, three and three cells; ids 0 to 9 each appear once,
                // as 0,1 / 2,9 / 3,4,7 / 5,6,8, and each cell's third argument is a_2.c called
                // with that same id.
                itemGroups = new AreaRegistry.CellInfo[][]{{new AreaRegistry.CellInfo(0, 12, a_2.c(0, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_bookshelves"), new AreaRegistry.CellInfo(1, 5, a_2.c(1, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_platform")}, {new AreaRegistry.CellInfo(2, 14, a_2.c(2, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_telescope"), new AreaRegistry.CellInfo(9, 9, a_2.c(9, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_plant")}, {new AreaRegistry.CellInfo(3, 8, a_2.c(3, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_worktable"), new AreaRegistry.CellInfo(4, 16, a_2.c(4, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_mappers_table"), new AreaRegistry.CellInfo(7, 10, a_2.c(7, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_books")}, {new AreaRegistry.CellInfo(5, 10, a_2.c(5, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_panets_parts"), new AreaRegistry.CellInfo(6, 6, a_2.c(6, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_desk"), new AreaRegistry.CellInfo(8, 10, a_2.c(8, StringConcat.newBuilder("astronomy_item_description_")), "astronomy_lights")}};
            }
            return itemGroups;
        }

        @Override
        public final LevelScreen getLevel() {
            return new AstronomyLevel();
        }

        @Override
        public final void onAreaOpened() {
            // Clears instance and frees the atlas through MatchGame but, unlike dispose, never
            // calls dispose on the bundle itself.
            instance = null;
            MatchGame.disposeAtlas("astronomy_bg_atlas");
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler effectHandler = new EffectHandler();
            // 0 is the fallback when the key has never been saved.
            effectHandler.flags = MatchGame.getPreferences().getInteger("ASTRONOMY_ITEMS_FLAGS_KEY", 0);
            return effectHandler;
        }
    }
}
