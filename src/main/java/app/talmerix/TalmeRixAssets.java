/*
 * Loads the screen-scaled background bundle for the TalmeRix area and supplies that area's
 * callbacks. The static instance is shared with TalmeRixLevel, which creates it on demand. dispose
 * and onAreaOpened both set it back to null, and onAreaOpened also releases the atlas by name. The
 * callbacks read item flags from preferences, build the item grid once and return a new level
 * screen on each call.
 */
package app.talmerix;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.AreaRegistry.AreaSpec;
import app.area.AreaRegistry.CellInfo;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;
import com.yandex.div2.a_2;

public final class TalmeRixAssets
        extends AssetBundle {

    /**
     * The shared bundle that TalmeRixLevel creates when this is null. Clearing it makes the next
     * level load the atlas again.
     */
    public static TalmeRixAssets instance = null;
    /**
     * Built by the first getCells call and kept afterwards. Neither dispose nor onAreaOpened
     * resets it.
     */
    public static CellInfo[][] itemGrid;

    public TalmeRixAssets() {
        // The 2394 height matches TalmeRixLevel.getHeight2().
        super(MatchGame.loadAtlas("maya_bg_atlas"), "maya_bg.json", Assets.scaleToScreen(1350F, 2394F));
    }

    @Override
    public final void dispose() {
        super.dispose();
        instance = null;
    }

    /**
     * Holds no state of its own. Its methods use the outer static fields and the game preferences.
     */
    public static final class TalmeRixCallbacks
            implements AreaSpec {

        @Override
        public final void onAreaOpened() {
            // The atlas is released by name after the reference is dropped. The bundle object
            // itself is not disposed here.
            instance = null;
            MatchGame.disposeAtlas("maya_bg_atlas");
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler config = new EffectHandler();
            // A new handler is built on each call, so it reflects the value stored at that moment.
            // A missing key gives flags of 0.
            config.flags = MatchGame.getPreferences().getInteger("TalmeRix_ITEMS_FLAGS_KEY", 0);

            return config;
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            // The rows hold 2, 4 and 4 cells, ten in all, one per stage id.
            if (itemGrid == null) {
                // Rows and first arguments match TalmeRixLevel.getStages. Each description key
                // is built from that same index.
                itemGrid = new CellInfo[][]{
                        new CellInfo[]{
                                new CellInfo(0, 16, a_2.c(0, StringConcat.newBuilder("maya_temple_item_description_")), "maya_maya_basement"),
                                new CellInfo(2, 12, a_2.c(2, StringConcat.newBuilder("maya_temple_item_description_")), "maya_river")
                        },
                        new CellInfo[]{
                                new CellInfo(1, 10, a_2.c(1, StringConcat.newBuilder("maya_temple_item_description_")), "maya_temple"),
                                new CellInfo(3, 10, a_2.c(3, StringConcat.newBuilder("maya_temple_item_description_")), "maya_fontain"),
                                new CellInfo(4, 9, a_2.c(4, StringConcat.newBuilder("maya_temple_item_description_")), "maya_sundial"),
                                new CellInfo(5, 6, a_2.c(5, StringConcat.newBuilder("maya_temple_item_description_")), "maya_plant")
                        },
                        new CellInfo[]{
                                new CellInfo(6, 10, a_2.c(6, StringConcat.newBuilder("maya_temple_item_description_")), "maya_maya_creeper"),
                                new CellInfo(7, 9, a_2.c(7, StringConcat.newBuilder("maya_temple_item_description_")), "maya_maya_bird"),
                                new CellInfo(8, 10, a_2.c(8, StringConcat.newBuilder("maya_temple_item_description_")), "maya_maya_decor"),
                                new CellInfo(9, 8, a_2.c(9, StringConcat.newBuilder("maya_temple_item_description_")), "maya_fans")
                        }
                };
            }
            return itemGrid;
        }

        @Override
        public final LevelScreen getLevel() {
            // Each call returns a fresh screen, and its constructor reuses instance if it is
            // already set.
            return new app.talmerix.TalmeRixLevel();
        }
    }
}
