/*
 * Holds the Venice area's shared bundle and its area description. The constructor loads the
 * background atlas and its JSON layout, VeniceStage creates the bundle into instance on first use,
 * and onAreaOpened disposes and clears it. The nested factory also reads the saved item flags and
 * builds the item table once.
 */
package game.venice;

import app.animation.AssetBundle;
import app.area.AreaRegistry.AreaSpec;
import app.area.AreaRegistry.CellInfo;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;
import com.zentafen.three.game.MatchGame;
import com.yandex.div2.a_2;

/**
 * The shared asset bundle of the Venice area (area 3). instance holds the live copy, or null once
 * it has been disposed.
 */
public final class VeniceAssets extends AssetBundle {

    public VeniceAssets() {
        // The fitted height 2394 matches VeniceStage.getHeight2.
        super(MatchGame.loadAtlas("venice_bg_atlas"), "venice_bg.json", Assets.scaleToScreen(1350, 2394));
    }

    public static VeniceAssets instance;
    public static CellInfo[][] itemTable;

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing instance lets the next VeniceStage build a new bundle instead of reusing a
        // disposed one.
        instance = null;
    }

    public static final class VeniceStageFactory implements AreaSpec {
        @Override
        public final void onAreaOpened() {
            // The atlas is unloaded before the bundle is disposed.
            if (VeniceAssets.instance != null) {
                // Whenever the area is opened, any live bundle is released, so the next
                // VeniceStage rebuilds it from scratch.
                MatchGame.disposeAtlas("venice_bg_atlas");
                VeniceAssets.instance.dispose();
            }
            VeniceAssets.instance = null;
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler flags = new EffectHandler();
            // A missing preference yields 0, an empty flag word.
            flags.flags = MatchGame.getPreferences().getInteger("VENICE_ITEMS_FLAGS_KEY", 0);
            return flags;
        }

        @Override
        public final CellInfo[][] getCells() {
            // Three sessions of 3, 3 and 4 items, the same groups as VeniceStage.getStages.
            if (VeniceAssets.itemTable == null) {
                // Built once and then kept for every later call, even after the bundle is
                // disposed, because only this null check guards it. Description keys come out as
                // venice_item_description_0 to venice_item_description_9.
                VeniceAssets.itemTable = new CellInfo[][]{
                        new CellInfo[]{
                                new CellInfo(0, 1, a_2.c(0, StringConcat.newBuilder("venice_item_description_")), "venice_canal_icon"),
                                new CellInfo(1, 2, a_2.c(1, StringConcat.newBuilder("venice_item_description_")), "venice_bridge_icon"),
                                new CellInfo(2, 2, a_2.c(2, StringConcat.newBuilder("venice_item_description_")), "venice_house_icon") },
                        new CellInfo[]{
                                new CellInfo(3, 2, a_2.c(3, StringConcat.newBuilder("venice_item_description_")), "venice_gondola_icon"),
                                new CellInfo(4, 3, a_2.c(4, StringConcat.newBuilder("venice_item_description_")), "venice_lamps_icon"),
                                new CellInfo(5, 3, a_2.c(5, StringConcat.newBuilder("venice_item_description_")), "venice_balcony_icon") },
                        new CellInfo[]{
                                new CellInfo(6, 3, a_2.c(6, StringConcat.newBuilder("venice_item_description_")), "venice_flowers_icon"),
                                new CellInfo(7, 3, a_2.c(7, StringConcat.newBuilder("venice_item_description_")), "venice_masks_icon"),
                                new CellInfo(8, 3, a_2.c(8, StringConcat.newBuilder("venice_item_description_")), "venice_cafe_icon"),
                                new CellInfo(9, 3, a_2.c(9, StringConcat.newBuilder("venice_item_description_")), "venice_pigeons_icon") },
                };
            }
            return VeniceAssets.itemTable;
        }

        @Override
        public final LevelScreen getLevel() {
            // Each call builds a new VeniceStage, which reuses the shared bundle while one is
            // live.
            return new VeniceStage();
        }
    }
}
