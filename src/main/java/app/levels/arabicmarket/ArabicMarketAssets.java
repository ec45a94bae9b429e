/*
 * Holds the market level's loaded atlas and background as one static instance, along with the area
 * hooks that release it, read the saved item flags and build the item cell table.
 * ArabicMarketLevel creates the instance on demand, and dispose clears it, so the next level load
 * builds a new one. The cell table is cached in its own static and is left untouched by dispose.
 */
package app.levels.arabicmarket;

import app.animation.AssetBundle;

import app.area.AreaRegistry;
import app.area.LevelScreen;

import app.effect.EffectHandler;
import app.effect.StringConcat;

import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class ArabicMarketAssets extends AssetBundle {
    public static ArabicMarketAssets instance;
    public static AreaRegistry.CellInfo[][] slotTable;

    public ArabicMarketAssets() {
        // The atlas is loaded by name each time a bundle is constructed, and onAreaOpened disposes
        // it by that same name.
        super(MatchGame.loadAtlas("arabic_market_atlas"), "jr_arabic_market_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the static makes ArabicMarketLevel.ensureAssets build a fresh bundle the next
        // time a level is created.
        instance = null;
    }

    public static final class ArabicMarketHandler implements AreaRegistry.AreaSpec {
        @Override
        public final void onAreaOpened() {
            // When no bundle is loaded, both disposals are skipped; otherwise the atlas is
            // disposed before the bundle itself, and the static is cleared in either case.
            if (ArabicMarketAssets.instance != null) {
                MatchGame.disposeAtlas("arabic_market_atlas");
                ArabicMarketAssets.instance.dispose();
            }
            ArabicMarketAssets.instance = null;
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler effectHandler = new EffectHandler();
            // Returns 0 when nothing has been saved under the key; a new handler is built on each
            // call.
            effectHandler.flags = MatchGame.getPreferences().getInteger("ARABIC_MARKET_ITEMS_FLAGS_KEY", 0);
            return effectHandler;
        }

        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            // Built on the first call and then reused, because dispose clears only instance and
            // never this table.
            if (ArabicMarketAssets.slotTable == null) {
                // Ten cells spread over five rows, with ids 0 to 9 each used once but not in row
                // order (id 2 sits in the fourth row); each id is also passed to a_2.c together
                // with the description prefix.
                ArabicMarketAssets.slotTable = new AreaRegistry.CellInfo[][]{
                        {new AreaRegistry.CellInfo(0, 1, a_2.c(0, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_floor_carpet_icon")},
                        {new AreaRegistry.CellInfo(1, 2, a_2.c(1, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_shop_icon")},
                        {new AreaRegistry.CellInfo(3, 2, a_2.c(3, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_carpet_icon"), new AreaRegistry.CellInfo(4, 2, a_2.c(4, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_spice_icon")},
                        {new AreaRegistry.CellInfo(2, 3, a_2.c(2, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_drapery_icon"), new AreaRegistry.CellInfo(5, 3, a_2.c(5, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_bowls_icon"), new AreaRegistry.CellInfo(6, 3, a_2.c(6, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_flowers_icon")},
                        {new AreaRegistry.CellInfo(7, 3, a_2.c(7, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_flag_icon"), new AreaRegistry.CellInfo(8, 3, a_2.c(8, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_street_flag_icon"), new AreaRegistry.CellInfo(9, 3, a_2.c(9, StringConcat.newBuilder("arabic_market_item_description_")), "arabic_lamp")}
                };
            }
            return ArabicMarketAssets.slotTable;
        }

        @Override
        public final LevelScreen getLevel() {
            // Each call makes a new level, and that level reuses the shared bundle if one is still
            // loaded.
            return new ArabicMarketLevel();
        }
    }
}
