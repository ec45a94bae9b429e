/*
 * Supplies the shared asset bundle for the children's room background and the area definition that
 * registers it. The bundle is held in the static instance field. LorbeLorAnimatedBackground fills
 * that field on first use, and both dispose and onAreaOpened clear it so the next screen builds a
 * new bundle. The nested spec builds the item groups once and caches them in the static itemGroups
 * field. It also reads the saved item flags from preferences, creates a new level screen on
 * request and lists the two files to download.
 */
package lorbelor;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.download.AtlasSource;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;
import com.zentafen.three.game.MatchGame;

public final class LorbeLorBackground extends AssetBundle {
    /**
     * Assigned only by LorbeLorBackgroundSpec.getCells and never reset, so once built it stays for
     * the rest of the process.
     */
    public static AreaRegistry.CellInfo[][] itemGroups;
    /**
     * The shared bundle used by every LorbeLorAnimatedBackground. Null means no bundle is loaded,
     * and the next screen constructor creates one.
     */
    public static LorbeLorBackground instance;

    /**
     * With no area registry, super receives a null atlas. The 1350 by 2394 size matches
     * getHeight2.
     */
    public LorbeLorBackground() {
        // The area registry is obtained before the atlas is fetched.
        super(AreaRegistry.getInstance() != null ? MatchGame.instance.assetLoader.getAtlas("children_room_bg") : null, "children_room_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the field after the base dispose means later screens build a fresh bundle
        // instead of reusing the disposed one.
        instance = null;
    }

    public static final class LorbeLorBackgroundSpec extends AreaRegistry.AreaDefinition {
        @Override
        public final EffectHandler getFlags() {
            EffectHandler h = new EffectHandler();
            // The key starts with the prefix returned by getKeyPrefix. When nothing is stored, the
            // flags start at 0.
            h.flags = MatchGame.getPreferences().getInteger("LorbeLorAnimatedBackground_ITEMS_FLAGS_KEY", 0);
            return h;
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            if (LorbeLorBackground.itemGroups == null) {
                // Groups and first arguments 0 to 9 must match getStages in
                // LorbeLorAnimatedBackground.
                LorbeLorBackground.itemGroups = new AreaRegistry.CellInfo[][]{{new AreaRegistry.CellInfo(0, 10, com.yandex.div2.a_2.c(0, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_curtains"), new AreaRegistry.CellInfo(1, 8, com.yandex.div2.a_2.c(1, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_puzzle")}, {new AreaRegistry.CellInfo(2, 9, com.yandex.div2.a_2.c(2, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_bed")}, {new AreaRegistry.CellInfo(3, 9, com.yandex.div2.a_2.c(3, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_rug"), new AreaRegistry.CellInfo(4, 10, com.yandex.div2.a_2.c(4, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_books")}, {new AreaRegistry.CellInfo(5, 10, com.yandex.div2.a_2.c(5, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_plant")}, {new AreaRegistry.CellInfo(6, 11, com.yandex.div2.a_2.c(6, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_pouffe_and_lamp"), new AreaRegistry.CellInfo(7, 8, com.yandex.div2.a_2.c(7, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_picture"), new AreaRegistry.CellInfo(8, 12, com.yandex.div2.a_2.c(8, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_vigvam"), new AreaRegistry.CellInfo(9, 13, com.yandex.div2.a_2.c(9, StringConcat.newBuilder("children_room_item_description_")), "Children_s_room_toy")}};
            }
            // Every call after the first returns the same cached array, so all callers share the
            // same CellInfo objects.
            return LorbeLorBackground.itemGroups;
        }

        @Override
        public final void onAreaOpened() {
            // Dropping the reference before the atlas is released makes the next screen
            // constructor build a new bundle rather than reuse one tied to the released atlas.
            LorbeLorBackground.instance = null;
            MatchGame.disposeAtlas("children_room_bg");
        }

        @Override
        public final LevelScreen getLevel() {
            // Each call makes a new screen, but all of them share the bundle in instance for as
            // long as that field stays set.
            return new LorbeLorAnimatedBackground();
        }

        @Override
        public final AtlasSource[] getAssets() {
            // One source for the atlas file and one for its png image. Each pairs a remote
            // location with the local file name used for it.
            return new AtlasSource[]{new AtlasSource("https://assets.example/base/children_room_bg.atlas", "children_room_bg.atlas"), new AtlasSource("https://assets.example/base/children_room_bg.png", "children_room_bg.png")};
        }
    }
}
