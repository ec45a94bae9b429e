/*
 * Loads the east room background atlas and its JSON layout into one cached AssetBundle, and
 * exposes the area entry that builds the level. ensureAssets creates the bundle on demand for
 * SydeZoBackground's constructor, and dispose and onAreaOpened null the cache so the atlas is
 * loaded again on the next call. The nested setup class makes levels, fills a table of items once,
 * and reads saved flags from preferences.
 */
package app.sydezo;

import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.animation.AssetBundle;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

/**
 * Texture-atlas holder for the east room animated background.
 */
public final class SydeZoBackgroundAssets extends AssetBundle {
  /**
   * This is the cached bundle. dispose and onAreaOpened clear it, so the next ensureAssets builds
   * a new one.
   */
  public static SydeZoBackgroundAssets instance;

  /**
   * The table is built once, on the first getCells call. dispose and onAreaOpened leave it set.
   */
  public static AreaRegistry.CellInfo[][] items;

  public SydeZoBackgroundAssets() {
    // Scales a 1350 by 2394 size to the screen. Each new bundle loads the atlas again here.
    super(MatchGame.loadAtlas("east_room_bg_atlas"), "east_room_bg.json",
        Assets.scaleToScreen(1350.0F, 2394.0F));
  }

  // Creates the shared instance on first use.
  final static SydeZoBackgroundAssets ensureAssets() {
    // A bundle is built only while the field is null, so repeated calls return the same one until
    // something clears it.
    if (instance == null) {
      instance = new SydeZoBackgroundAssets();
    }
    return instance;
  }

  /**
   * Area entry providing the east room level, its items and saved flags.
   */
  public static final class SydeZoBackgroundSetup implements AreaRegistry.AreaSpec {

    @Override
    public LevelScreen getLevel() {
      // A new level on each call, all of them sharing the cached bundle.
      return new SydeZoBackground();
    }

    @Override
    public AreaRegistry.CellInfo[][] getCells() {
      // Filled on the first call; later calls return the same arrays, so a change made by a caller
      // is seen by all.
      if (items == null) {
        // Three rows holding three, three and four CellInfo, with ids 0 to 9 in order. Each third
        // argument comes from a_2.c called with the same id as the first argument and a builder
        // started with the description prefix.
        items = new AreaRegistry.CellInfo[][] {
            new AreaRegistry.CellInfo[] {
                new AreaRegistry.CellInfo(0, 10,
                    com.yandex.div2.a_2.c(0, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_01_decor"),
                new AreaRegistry.CellInfo(1, 6,
                    com.yandex.div2.a_2.c(1, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_02_carpet"),
                new AreaRegistry.CellInfo(2, 8,
                    com.yandex.div2.a_2.c(2, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_03_sofa") },
            new AreaRegistry.CellInfo[] {
                new AreaRegistry.CellInfo(3, 13,
                    com.yandex.div2.a_2.c(3, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_04_vases"),
                new AreaRegistry.CellInfo(4, 10,
                    com.yandex.div2.a_2.c(4, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_05_tea"),
                new AreaRegistry.CellInfo(5, 14,
                    com.yandex.div2.a_2.c(5, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_06_baldachin") },
            new AreaRegistry.CellInfo[] {
                new AreaRegistry.CellInfo(6, 12,
                    com.yandex.div2.a_2.c(6, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_07_pillows"),
                new AreaRegistry.CellInfo(7, 9,
                    com.yandex.div2.a_2.c(7, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_08_lights"),
                new AreaRegistry.CellInfo(8, 8,
                    com.yandex.div2.a_2.c(8, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_09_outfit"),
                new AreaRegistry.CellInfo(9, 10,
                    com.yandex.div2.a_2.c(9, StringConcat.newBuilder("east_room_item_description_")), "arabic_room_10_wish") } };
      }
      return items;
    }

    @Override
    public EffectHandler getFlags() {
      EffectHandler fr = new EffectHandler();
      // Defaults to 0 when nothing is stored. A new holder is made on every call and holds the
      // value read at that time.
      fr.flags = MatchGame.getPreferences().getInteger("SydeZoAnimatedBackground_ITEMS_FLAGS_KEY", 0);
      return fr;
    }

    @Override
    public void onAreaOpened() {
      instance = null;
      // Released by the same name the constructor loads, so the two strings must stay equal.
      MatchGame.disposeAtlas("east_room_bg_atlas");
    }

  }

  @Override
  public final void dispose() {
    // super.dispose runs first. The shared field is then nulled whichever instance is disposed,
    // even one that is not the cached bundle.
    super.dispose();
    // Clears the cached instance.
    instance = null;
  }

}
