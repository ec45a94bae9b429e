/*
 * Holds the mansion area's background bundle and the data the area registry reads for it.
 * MansionAssets wraps the mansion_bg_atlas atlas and its json layout, and its static instance is
 * shared with MansionLevel, which creates it on demand. The nested loader supplies the level
 * screen, a cached grid of item cells and the saved item flags. When the area is opened, it
 * releases the atlas and the shared bundle, so the next level starts from a new bundle.
 */
package app.mansion;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.input.Assets;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.area.LevelScreen;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class MansionAssets extends AssetBundle {
    /**
     * Shared bundle: set by MansionLevel's constructor and reset to null by dispose and
     * onAreaOpened, so null means the next level will build a new one.
     */
    public static MansionAssets instance;

    public MansionAssets() {
        // Scales a 1350 by 2394 design size to the screen; the height is the same 2394 that
        // MansionLevel.getHeight2 reports, so keep the two in step.
        super(MatchGame.loadAtlas("mansion_bg_atlas"), "mansion_bg.json", Assets.scaleToScreen(1350, 2394));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the static field after disposal keeps MansionLevel from reusing a bundle whose
        // resources are already gone.
        instance = null;
    }

    /**
     * Cached cell grid shared by every loader instance; filled lazily by getCells.
     */
    public static AreaRegistry.CellInfo[][] items;

    public static final class MansionAssetsLoader implements AreaRegistry.AreaSpec {
        @Override
        public final LevelScreen getLevel() {
            return new MansionLevel();
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            // Built on the first call only; later calls return the same array, so changes made by
            // callers persist. Rows hold one, one, two, three and three cells. Ids 0 to 9 each
            // appear once but not in row order (row four holds 4, 6, 7 and row five holds 5, 8,
            // 9), and only id 5 passes 2 as its second value.
            if (items == null) {
                items = new AreaRegistry.CellInfo[][]{
                        {
                                new AreaRegistry.CellInfo(0, 1, a_2.c(0, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_mansion")
                        },
                        {
                                new AreaRegistry.CellInfo(1, 1, a_2.c(1, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_frontyard")
                        },
                        {
                                new AreaRegistry.CellInfo(2, 1, a_2.c(2, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_garden"),
                                new AreaRegistry.CellInfo(3, 1, a_2.c(3, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_foliage")
                        },
                        {
                                new AreaRegistry.CellInfo(4, 1, a_2.c(4, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_pond"),
                                new AreaRegistry.CellInfo(6, 1, a_2.c(6, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_upgrade"),
                                new AreaRegistry.CellInfo(7, 1, a_2.c(7, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_flower")
                        },
                        {
                                new AreaRegistry.CellInfo(5, 2, a_2.c(5, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_fontain"),
                                new AreaRegistry.CellInfo(8, 1, a_2.c(8, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_statues"),
                                new AreaRegistry.CellInfo(9, 1, a_2.c(9, StringConcat.newBuilder("mansion_item_description_")), "mansion_icon_trees")
                        }};
            }
            return items;
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler h = new EffectHandler();
            // A new handler on each call, with flags read from saved preferences; the value is 0
            // when nothing is stored under the key.
            h.flags = MatchGame.getPreferences().getInteger("MANSION_ITEMS_FLAGS_KEY", 0);
            return h;
        }

        @Override
        public final void onAreaOpened() {
            // Releases the atlas first, then disposes the bundle only if one exists, so calling
            // this with no bundle built does not fail.
            MatchGame.disposeAtlas("mansion_bg_atlas");
            if (MansionAssets.instance != null) MansionAssets.instance.dispose();
            MansionAssets.instance = null;
        }
    }
}
