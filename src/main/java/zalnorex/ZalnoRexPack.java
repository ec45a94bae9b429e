/*
 * Loads one themed area's atlas and background layout as an AssetBundle, and exposes the area to
 * AreaRegistry through ZalnoRexProvider. One pack is shared through the static current field:
 * ZalnoRexLevel creates it when first needed, and dispose or the provider's onAreaOpened clears it
 * so the next level loads a fresh one. The item cell table is built once and cached in items.
 */
package zalnorex;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class ZalnoRexPack extends AssetBundle {
    /**
     * The shared instance used by ZalnoRexLevel. It is null until the first level is built
     * and again after dispose.
     */
    public static ZalnoRexPack current;

    /**
     * Built on the first getCells call and kept afterwards; dispose doesn't clear it.
     */
    public static AreaRegistry.CellInfo[][] items;

    @Override
    public void dispose() {
        super.dispose();
        // Cleared after the base dispose so the next ZalnoRexLevel builds a new pack instead
        // of reusing a disposed one.
        current = null;
    }

    public ZalnoRexPack() {
        // The atlas is loaded on every construction. The 1350 x 2697 size must agree with
        // ZalnoRexLevel.getHeight2.
        super(MatchGame.loadAtlas("christmas_tale_atlas"),"jr_christmass_tale_bg.json",Assets.scaleToScreen(1350.0f,2697.0f));
    }

    public static final class ZalnoRexProvider implements AreaRegistry.AreaSpec {

        @Override
        public void onAreaOpened() {
            // Disposes the atlas and then the shared pack if one exists; the field is nulled on
            // every path, so the next getLevel builds a new pack.
            if (ZalnoRexPack.current != null) {
                MatchGame.disposeAtlas("christmas_tale_atlas");
                ZalnoRexPack.current.dispose();
            }
            ZalnoRexPack.current = null;
        }

        @Override
        public EffectHandler getFlags() {
            EffectHandler handler = new EffectHandler();
            // Reads the item flags as an int from preferences, 0 when the key is absent.
            handler.flags = MatchGame.getPreferences().getInteger("CHRISTMAS_TALE_ITEMS_FLAGS_KEY", 0);
            return handler;
        }

        @Override
        public AreaRegistry.CellInfo[][] getCells() {
            if (ZalnoRexPack.items == null) {
                // Four rows of 2, 2, 3 and 3 cells. The first arguments cover 0 to 9 once each,
                // out of order; the second run from 1 to 4 without decreasing; the description
                // argument takes 0 to 9 in row order.
                ZalnoRexPack.items = new AreaRegistry.CellInfo[][]{
                        {
                        new AreaRegistry.CellInfo(0, 1, a_2.c(0,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_lights_icon"),
                        new AreaRegistry.CellInfo(1, 2, a_2.c(1,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_stumps_icon")
                        },
                        {
                        new AreaRegistry.CellInfo(3, 2, a_2.c(2,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_snow_icon"),
                        new AreaRegistry.CellInfo(4, 3, a_2.c(3,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_lantern_icon")
                        },
                        {
                        new AreaRegistry.CellInfo(2, 3, a_2.c(4,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_chimney_icon"),
                        new AreaRegistry.CellInfo(5 ,3, a_2.c(5,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_mistletoe_icon"),
                        new AreaRegistry.CellInfo(6, 4, a_2.c(6,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_toys_icon")
                        },
                        {
                        new AreaRegistry.CellInfo(7, 4, a_2.c(7,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_star_icon"),
                        new AreaRegistry.CellInfo(8 ,4, a_2.c(8,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_snowman_icon"),
                        new AreaRegistry.CellInfo(9, 4, a_2.c(9,StringConcat.newBuilder("christmas_tale_item_description_")),"christmas_sleidge_icon"),
                        },
                        };
            }
            return ZalnoRexPack.items;
        }

        @Override
        public LevelScreen getLevel() {
            // Each call returns a new level, which reuses the shared pack when one exists.
            return new ZalnoRexLevel();
        }
    }
}
