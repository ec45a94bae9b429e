/*
 * Owns the atlas-backed asset bundle for the cosy house background and the area registration that
 * points to it. The constructor loads the atlas and JSON layout scaled to 1350 by 2394. The static
 * instance field caches one bundle for CynoDorAnimatedBackground, and both dispose and
 * Hooks.onAreaOpened clear it so the next screen loads afresh.
 */
package app.cynodor;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class CynoDorBackgroundAsset extends AssetBundle {
    /**
     * Set by CynoDorAnimatedBackground's helper and reset to null on dispose or when the area
     * opens.
     */
    public static CynoDorBackgroundAsset instance;
    /**
     * Built once by Hooks.getCells and reused after that.
     */
    public static AreaRegistry.CellInfo[][] itemGroups;

    public CynoDorBackgroundAsset() {
        super(MatchGame.loadAtlas("cosy_house_bg_atlas"), "cosy_house_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
    }

    @Override
    public final void dispose() {
        // Releases the bundle's resources before dropping the cache, so ensureAsset builds a new
        // bundle instead of handing back a disposed one.
        super.dispose();
        instance = null;
    }

    public static final class Hooks implements AreaRegistry.AreaSpec {
        @Override
        public final AreaRegistry.CellInfo[][] getCells() {
            if (itemGroups == null) {
                // Ten items in five groups of 1, 2, 2, 2 and 3, with ids 0 to 9 in order. Each
                // description comes from a_2.c, given the id and a builder holding the shared
                // prefix.
                itemGroups = new AreaRegistry.CellInfo[][]{new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(0, 10, a_2.c(0, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_house")}, new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(1, 9, a_2.c(1, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_oven"), new AreaRegistry.CellInfo(2, 10, a_2.c(2, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_cat")}, new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(3, 11, a_2.c(3, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_garlands"), new AreaRegistry.CellInfo(4, 10, a_2.c(4, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_armchair")}, new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(5, 10, a_2.c(5, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_plants"), new AreaRegistry.CellInfo(6, 10, a_2.c(6, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_tea")}, new AreaRegistry.CellInfo[]{new AreaRegistry.CellInfo(7, 11, a_2.c(7, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_candles"), new AreaRegistry.CellInfo(8, 10, a_2.c(8, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_pie"), new AreaRegistry.CellInfo(9, 9, a_2.c(9, StringConcat.newBuilder("cosy_house_item_description_")), "cosy_house_books")}};
            }

            return itemGroups;
        }

        @Override
        public final LevelScreen getLevel() {
            // Returns a new screen on each call, but its constructor reuses the cached bundle when
            // one exists.
            return new CynoDorAnimatedBackground();
        }

        @Override
        public final EffectHandler getFlags() {
            EffectHandler items = new EffectHandler();
            // Reads 0 when the key has never been stored, and a new handler is returned on every
            // call.
            items.flags = MatchGame.getPreferences().getInteger("CynoDorAnimatedBackground_ITEMS_FLAGS_KEY", 0);
            return items;
        }

        @Override
        public final void onAreaOpened() {
            // Clears the cache without calling dispose, then releases the atlas by name. The next
            // ensureAsset call therefore builds a bundle whose constructor loads the atlas again.
            CynoDorBackgroundAsset.instance = null;
            MatchGame.disposeAtlas("cosy_house_bg_atlas");
        }
    }
}
