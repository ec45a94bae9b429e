/*
 * Supplies the library area's background art and its item table to the rest of the game.
 * LibraryAssets loads the background atlas, layout file and scaled size, and keeps one shared
 * bundle in the static instance field, which LibraryLevel reads or fills when it is constructed.
 * LibraryProvider is the area spec: it builds a new LibraryLevel on request, reads the stored item
 * flags from preferences, clears the shared bundle when the area is opened, and hands out a lazily
 * built, cached table of ten item cells.
 */
package library.level;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

/**
 * Background atlas and layout for the library area. One bundle is shared through instance, which
 * LibraryLevel fills on first use and dispose or onAreaOpened clears.
 */
public final class LibraryAssets extends AssetBundle {
    /**
     * Null until the first LibraryLevel is built; both dispose and LibraryProvider.onAreaOpened
     * set it back to null, so the next level constructs a new bundle.
     */
    public static LibraryAssets instance;
    /**
     * Written only by LibraryProvider.getCells; nothing shown resets it.
     */
    public static AreaRegistry.CellInfo[][] itemGroups;

    public LibraryAssets() {
        // The 2394 height matches the value LibraryLevel.getHeight2 returns.
        super(MatchGame.loadAtlas("library_bg_atlas"), "library_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Cleared after the parent releases its resources, so LibraryLevel never picks up a
        // disposed bundle.
        instance = null;
    }

    public static final class LibraryProvider implements AreaRegistry.AreaSpec {
        @Override
        public final LevelScreen getLevel() {
            return new LibraryLevel();
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler handler = new EffectHandler();
            // A missing key yields 0; each call builds a new handler from the value stored at that
            // moment.
            handler.flags = MatchGame.getPreferences().getInteger("LIBRARY_ITEMS_FLAGS_KEY", 0);
            return handler;
        }

        @Override
        public final void onAreaOpened() {
            // Drops the shared bundle and then releases the atlas by name, without calling dispose
            // on the bundle itself.
            instance = null;
            MatchGame.disposeAtlas("library_bg_atlas");
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            // Built on the first call and cached. dispose and onAreaOpened leave it in place, so later
            // calls return the same arrays. Item ids run 0 to 9 in three groups of 3, 3 and 4.
            if (itemGroups == null) {
                itemGroups = new AreaRegistry.CellInfo[][]{
                        new AreaRegistry.CellInfo[]{
                                new AreaRegistry.CellInfo(0, 7, a_2.c(0, StringConcat.newBuilder("Library_item_description_")), "library_vitrage"),
                                new AreaRegistry.CellInfo(1, 6, a_2.c(1, StringConcat.newBuilder("Library_item_description_")), "library_shelf"),
                                new AreaRegistry.CellInfo(2, 10, a_2.c(2, StringConcat.newBuilder("Library_item_description_")), "library_workplace")
                        },
                        new AreaRegistry.CellInfo[]{
                                new AreaRegistry.CellInfo(3, 7, a_2.c(3, StringConcat.newBuilder("Library_item_description_")), "library__plants"),
                                new AreaRegistry.CellInfo(4, 9, a_2.c(4, StringConcat.newBuilder("Library_item_description_")), "library_furniture"),
                                new AreaRegistry.CellInfo(5, 12, a_2.c(5, StringConcat.newBuilder("Library_item_description_")), "library_hyper")
                        },
                        new AreaRegistry.CellInfo[]{
                                new AreaRegistry.CellInfo(6, 17, a_2.c(6, StringConcat.newBuilder("Library_item_description_")), "library__decor"),
                                new AreaRegistry.CellInfo(7, 13, a_2.c(7, StringConcat.newBuilder("Library_item_description_")), "library_books"),
                                new AreaRegistry.CellInfo(8, 9, a_2.c(8, StringConcat.newBuilder("Library_item_description_")), "library_lights"),
                                new AreaRegistry.CellInfo(9, 10, a_2.c(9, StringConcat.newBuilder("Library_item_description_")), "library_certificate")
                        }
                };
            }
            // Returns the cached arrays themselves, so a caller's writes into them are seen by
            // every later caller.
            return itemGroups;
        }
    }
}
