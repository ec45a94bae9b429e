/*
 * Holds the music-store background atlas bundle and the area callbacks that describe its items and
 * open the animated screen. A single bundle lives in the static instance field;
 * MusicShopAnimatedBackground's constructor sets it, and dispose or onAreaOpened clears it. The
 * item table is built once and cached in itemGroups.
 */
package musicstore;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

public final class MusicStoreBackground extends AssetBundle {
	public static MusicStoreBackground instance;
	/**
	 * Ten items in groups of three, three and four, with indices 0 to 9 matching the cells of
	 * MusicShopAnimatedBackground.
	 */
	public static AreaRegistry.CellInfo[][] itemGroups;
	@Override
	public final void dispose() {
		super.dispose();
		// Cleared after the base dispose so that the next constructed screen makes a new bundle
		// rather than holding a disposed one.
		instance = null;
	}
	public static final class MusicStoreBackgroundCallbacks implements AreaRegistry.AreaSpec {
		@Override
		public final void onAreaOpened() {
			// Drops the shared reference and then frees the atlas by name, so any later screen has
			// to load both again.
			MusicStoreBackground.instance = null;
			MatchGame.disposeAtlas("music_store_bg_atlas");
		}
		@Override
		public final EffectHandler getFlags() {
			EffectHandler i = new EffectHandler();
			// A missing key yields 0, and a new handler is returned on every call.
			i.flags = MatchGame.getPreferences().getInteger("MusicShopAnimatedBackground_ITEMS_FLAGS_KEY", 0);
			return i;
		}
		@Override
		public final AreaRegistry.CellInfo[][] getCells() {
			// Built on the first call and reused afterwards; each entry carries its index, an
			// integer, a description value from a_2.c with that index and a builder seeded with
			// the description prefix, and a short item name.
			if (MusicStoreBackground.itemGroups == null) MusicStoreBackground.itemGroups = new AreaRegistry.CellInfo[][] {{new AreaRegistry.CellInfo(0, 10, a_2.c(0, StringConcat.newBuilder("music_shop_item_description_")), "sofa"), new AreaRegistry.CellInfo(1, 8, a_2.c(1, StringConcat.newBuilder("music_shop_item_description_")), "drums"), new AreaRegistry.CellInfo(2, 9, a_2.c(2, StringConcat.newBuilder("music_shop_item_description_")), "lightning")}, {new AreaRegistry.CellInfo(3, 9, a_2.c(3, StringConcat.newBuilder("music_shop_item_description_")), "vinyl"), new AreaRegistry.CellInfo(4, 10, a_2.c(4, StringConcat.newBuilder("music_shop_item_description_")), "exclusive"), new AreaRegistry.CellInfo(5, 10, a_2.c(5, StringConcat.newBuilder("music_shop_item_description_")), "system")}, {new AreaRegistry.CellInfo(6, 11, a_2.c(6, StringConcat.newBuilder("music_shop_item_description_")), "guitar"), new AreaRegistry.CellInfo(7, 8, a_2.c(7, StringConcat.newBuilder("music_shop_item_description_")), "rare_vinyl"), new AreaRegistry.CellInfo(8, 12, a_2.c(8, StringConcat.newBuilder("music_shop_item_description_")), "neon_lights"), new AreaRegistry.CellInfo(9, 13, a_2.c(9, StringConcat.newBuilder("music_shop_item_description_")), "maracasi")}};
			return MusicStoreBackground.itemGroups;
		}
		@Override
		public final LevelScreen getLevel() {
			// Each call makes a new screen, but all of them share the one bundle through the
			// constructor.
			return new MusicShopAnimatedBackground();
		}
	}
	/**
	 * Loads the atlas and layout file at a size scaled from 1350 by 2394, the same height that
	 * getHeight2 reports.
	 */
	public MusicStoreBackground() { super(MatchGame.loadAtlas("music_store_bg_atlas"), "music_store_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F)); }
}
