/*
 * Loads the gas station asset bundle from its atlas and background file, scaled to a 1350 by 2394
 * size, keeps the shared copy in the static instance field, and clears that field on dispose. The
 * nested provider builds the item catalog once into the static items field, reads the saved item
 * flags, disposes the cached bundle and atlas when its area is opened, and creates GasStationLevel
 * screens, which reuse or rebuild the cached bundle.
 */
package game.level.gasstation;

import app.animation.AssetBundle;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;

import com.yandex.div2.a_2;

final
public
  class GasStationLevelConfig
  extends AssetBundle
{
  public
  GasStationLevelConfig()
  {
    super(MatchGame.loadAtlas("gas_station_atlas"), "jr_gas_station_bg.json", Assets.scaleToScreen(1350.0F, 2394.0F));
  }
  
  @Override
  public final
  void dispose()
  {
    super.dispose();
    // Clearing the cache after the base cleanup makes the next GasStationLevel constructor build a
    // new bundle instead of reusing a disposed one.
    instance = null;
  }
  
  public static
  GasStationLevelConfig instance = null;
  
  public static
  AreaRegistry.CellInfo[][] items = null;
  
  final
  public static
  class GasStationConfigProvider
    implements AreaRegistry.AreaSpec
  {
    @Override
    public final
    AreaRegistry.CellInfo[][] getCells()
    {
      // Built once, then reused; dispose leaves it alone. Five rows of one, two, two, two and
      // three cells cover item ids 0 to 9 once each.
      if ( GasStationLevelConfig.items == null )
            GasStationLevelConfig.items = new AreaRegistry.CellInfo[][] {
          { new AreaRegistry.CellInfo(0, 1, a_2.c(0, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_road_icon") },
          
          { new AreaRegistry.CellInfo(7, 1, a_2.c(7, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_cactuses_icon"), new AreaRegistry.CellInfo(1, 1, a_2.c(1, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_store_icon") },
          
          { new AreaRegistry.CellInfo(8, 2, a_2.c(8, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_conduct_electricity_icon"), new AreaRegistry.CellInfo(3, 2, a_2.c(3, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_2nd_floor_icon") },
          
          { new AreaRegistry.CellInfo(6, 2, a_2.c(6, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_pump_icon"), new AreaRegistry.CellInfo(2, 2, a_2.c(2, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_tire_service_icon") }, 
          
          { new AreaRegistry.CellInfo(9, 3, a_2.c(9, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_take_drink_icon"), new AreaRegistry.CellInfo(4, 3, a_2.c(4, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_light_decor_icon"), new AreaRegistry.CellInfo(5, 3, a_2.c(5, StringConcat.newBuilder("gas_station_item_description_")), "gas_st_sign_icon") } };
      return GasStationLevelConfig.items;
    }
    
    @Override
    public final
    EffectHandler getFlags()
    {
      EffectHandler obj = new EffectHandler();
      // Falls back to 0 when nothing is stored under the key.
      obj.flags = MatchGame.getPreferences().getInteger("GAS_STATION_ITEMS_FLAGS_KEY", 0);
      return obj;
    }
    
    @Override
    public final
    void onAreaOpened()
    {
      if ( GasStationLevelConfig.instance != null )
      {
          // Frees the atlas before disposing the bundle, whose dispose also clears instance.
          MatchGame.disposeAtlas("gas_station_atlas");
          GasStationLevelConfig.instance.dispose();
      }
      GasStationLevelConfig.instance = null;
    }
    
    @Override
    public final
    LevelScreen getLevel()
    {
        return new GasStationLevel();
    }
  }
}
