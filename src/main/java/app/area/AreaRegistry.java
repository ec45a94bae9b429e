/*
 * Ordered list of every area the player moves through, built once as a lazy singleton. AreaManager
 * indexes it by the stored current-area index and takes each area's cell sessions and flags from
 * it. A new player gets a persisted preference on first access that makes the constructor put the
 * mansion area in front, shifting every other area up by one. The registry can also report whether
 * any area whose assets must be present locally is missing a file.
 */
package app.area;

import app.download.AtlasSource;
import app.download.DownloadListener;
import app.effect.EffectHandler;
import app.levels.oriental.OrientalLevelData;
import app.levels.arabicmarket.ArabicMarketAssets;
import app.levels.amusement.AmusementBackground;
import app.astronomy.AstronomyAssets;
import app.autorepair.AutoRepairAssets;
import app.stage2.DinnerCafeAssets;
import app.stage.UnderWaterScene;
import app.windmill.WindmillAssets;
import app.talmerix.TalmeRixAssets;
import app.ixvivex.PirateIslandAssets;
import app.sydezo.SydeZoBackgroundAssets;
import app.cynodor.CynoDorBackgroundAsset;
import app.mansion.MansionAssets;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;
import game.level.gasstation.GasStationLevelConfig;
import game.venice.VeniceAssets;
import zalnorex.ZalnoRexPack;
import levels.paris.ParisLevelAssets;
import campfire.CampfireAssets;
import library.level.LibraryAssets;
import greek.pottery.GreekPotteryAssets;
import dalneza.DalneZaBackground;
import halloween.HalloweenStageConfig;
import lorbelor.LorbeLorBackground;
import dorvimex.DorviMexBackdrop;
import musicstore.MusicStoreBackground;
import sawmill.SawmillAtlas;

public final class AreaRegistry implements DownloadListener {
    
    public static AreaRegistry instance;
    
    /**
     * Position in this array is the area's progression order; AreaManager compares indices against
     * length - 1 and length - 2 to find the last areas.
     */
    public AreaSpec[] areas;
    
    /**
     * getCells() returns sessions of cells, and each cell's row is tested against getFlags().
     * AreaManager.onReset() calls onAreaOpened() on each area before the current one.
     */
    public interface AreaSpec {
        
        CellInfo[][] getCells();
        
        EffectHandler getFlags();
        
        LevelScreen getLevel();
        
        void onAreaOpened();
    }
    
    public AreaRegistry() {
        // Twenty-five fixed slots, each filled below, so no entry is null.
        this.areas = new AreaSpec[25];
        this.areas[0] = new SawmillAtlas.SawmillAtlasFactory();
        this.areas[1] = new OrientalLevelData.LevelCallbacks();
        this.areas[2] = new GasStationLevelConfig.GasStationConfigProvider();
        this.areas[3] = new VeniceAssets.VeniceStageFactory();
        this.areas[4] = new ArabicMarketAssets.ArabicMarketHandler();
        this.areas[5] = new ZalnoRexPack.ZalnoRexProvider();
        this.areas[6] = new UnderWaterScene.UnderWaterSceneFactory();
        this.areas[7] = new WindmillAssets.WindmillFactory();
        this.areas[8] = new ParisLevelAssets.ParisLoader();
        this.areas[9] = new CampfireAssets.CampfireHooks();
        this.areas[10] = new AmusementBackground.AmusementProvider();
        this.areas[11] = new AstronomyAssets.Callbacks();
        this.areas[12] = new LibraryAssets.LibraryProvider();
        this.areas[13] = new GreekPotteryAssets.GreekPotteryProvider();
        this.areas[14] = new DalneZaBackground.DalneZaConfig();
        this.areas[15] = new AutoRepairAssets.AutoRepairAssetsFactory();
        this.areas[16] = new DinnerCafeAssets.DinnerCafeSpec();
        this.areas[17] = new HalloweenStageConfig.Callbacks();
        this.areas[18] = new TalmeRixAssets.TalmeRixCallbacks();
        this.areas[19] = new PirateIslandAssets.Callbacks();
        this.areas[20] = new DorviMexBackdrop.DorviMexSetup();
        this.areas[21] = new MusicStoreBackground.MusicStoreBackgroundCallbacks();
        this.areas[22] = new SydeZoBackgroundAssets.SydeZoBackgroundSetup();
        this.areas[23] = new CynoDorBackgroundAsset.Hooks();
        this.areas[24] = new LorbeLorBackground.LorbeLorBackgroundSpec();

        // Players flagged on first launch get the mansion prepended as their first area
        if (MatchGame.getPreferences().getBoolean("AreasMap_IS_FIRST_BG_IS_MANSION", false)) {
            // Copying into a longer array shifts each area up one; the sawmill moves from 0 to 1,
            // and the length becomes 26.
            AreaSpec[] newAreas = new AreaSpec[this.areas.length + 1];
            newAreas[0] = new MansionAssets.MansionAssetsLoader();
            for (int i = 0; i < this.areas.length; i++) {
                newAreas[i + 1] = this.areas[i];
            }
            this.areas = newAreas;
        }
    }
    
    /**
     * On first access, a new player's mansion flag is written and flushed before construction, so
     * the constructor sees it. The flag stays set on later launches after the player is no longer
     * new.
     */
    public static AreaRegistry getInstance() {
        if (instance == null) {
            if (MatchGame.getGameData().isNewPlayer()) {
                MatchGame.getPreferences().putBoolean("AreasMap_IS_FIRST_BG_IS_MANSION", true).flush();
            }
            instance = new AreaRegistry();
        }
        return instance;
    }
    
    /**
     * Scans from the last area to the first and checks only entries that are AreaDefinition
     * subclasses. It returns true at the first one with a missing file.
     */
    public final boolean hasPendingDownloads() {
        for (int i = this.areas.length - 1; i >= 0; i--) {
            if (AreaDefinition.class.isAssignableFrom(this.areas[i].getClass()) && ((AreaDefinition) this.areas[i]).isAssetMissing()) {
                return true;
            }
        }
        return false;
    }
    
    public static abstract class AreaDefinition implements AreaSpec {
        public AtlasSource[] assets;
        
        public abstract AtlasSource[] getAssets();
        
        /**
         * Fills the cached asset list on the first call and reuses it afterwards. Each path is
         * checked in local storage, and any single missing file makes this true. An empty list
         * gives false.
         */
        public final boolean isAssetMissing() {
            if (this.assets == null) {
                this.assets = getAssets();
            }
            for (int i = 0; i < this.assets.length; i++) {
                if (!Gdx.files.local(this.assets[i].path).exists()) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * One collectible in a session: row is the flag bit AreaManager tests, and requiredCount is
     * compared with the player's gold-ticket count.
     */
    public static final class CellInfo {
        
        public final String iconId;
        public final String itemId;
        public final int requiredCount;
        public final int row;
        
        public CellInfo(int row, int requiredCount, String itemId, String iconId) {
            this.row = row;
            this.requiredCount = requiredCount;
            this.itemId = itemId;
            this.iconId = iconId;
        }
    }
}
