/*
 * Process-wide singleton holding the current level: a 9×11 cell grid with a parallel object grid,
 * count maps with read-only views, pending moves, tutorial moves and board size.
 * applyLevelOverride syncs an alternate level set from a preference flag and an experiment, then
 * decides which world and level to load. loadLevelFile resolves the file, decodes it through
 * GridDecoder, adjusts the reference width and loads tutorial moves. The static lastPath makes a
 * repeat load of the same path do nothing. reset restores default state.
 */
package app.level2;

import app.bridge.GameConstants;
import app.bridge.LevelOverride;
import app.board2.Component;
import app.experiment.DefaultExperiment;
import app.experiment.ExperimentHandler;
import app.input.Assets;
import app.util.PooledBundle;
import app.util.Pair2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class LevelManager {

  /**
   * Shared resolver; its world must be set before resolve runs, as the non-override path does.
   */
  public static LevelPathResolver levelResolver = new LevelPathResolver();
  public static LevelManager instance = new LevelManager();
  /**
   * Starts empty, so the first load always runs.
   */
  public static String lastPath = "";

  public int movesLeft;
  public int scoreBonus;
  public int comboCount;
  public int cascadeCount;
  public int levelIndex;
  public int goalCount;
  public boolean hasShuffled;
  public boolean tutorialEnabled;
  public boolean bossMode;
  public boolean candyLogic;
  public boolean frozen;
  public byte phase;
  /**
   * Indexed as [x][y] with x 0–8 and y 0–10; the accessors below add no checks beyond the array's
   * own bounds.
   */
  public int[][] cellValues = new int[9][11];
  public Pair2<Integer, Integer>[][] cellObjects = (Pair2[][]) Array.newInstance(Pair2.class, 9, 11);
  public LinkedList<Component> pendingMoves = new LinkedList<>();
  public LinkedHashMap<Integer, Integer> goalCounts = new LinkedHashMap<>(6);
  public LinkedHashMap<Integer, Integer> colorCounts = new LinkedHashMap<>();
  public LinkedHashMap<Integer, Integer> blockerCounts = new LinkedHashMap<>();
  public LinkedHashMap<Integer, Integer> specialCounts = new LinkedHashMap<>();
  public LinkedHashMap<Integer, Integer> collectCounts = new LinkedHashMap<>();
  public HashMap<String, TutorialMoveDef> tutorialMoves = new HashMap<>();
  /**
   * The views wrap the maps assigned at construction, so clear and put on those maps show through
   * them.
   */
  public Map<Integer, Integer> colorCountsView = Collections.unmodifiableMap(colorCounts);
  public Map<Integer, Integer> blockerCountsView = Collections.unmodifiableMap(blockerCounts);
  public Map<Integer, Integer> specialCountsView = Collections.unmodifiableMap(specialCounts);
  public Map<Integer, Integer> collectCountsView = Collections.unmodifiableMap(collectCounts);
  public List<Component> pendingMovesView = Collections.unmodifiableList(pendingMoves);
  /**
   * Defaults are an 8×8 board with 4 colour types; reset restores them.
   */
  public int boardRows = 8;
  public int boardCols = 8;
  public int colorTypes = 4;

  public static int getCell(int x, int y) {
    return instance.cellValues[x][y];
  }

  /**
   * Worked example: reference width 440 with 8 columns gives 55 per cell.
   */
  public static float getCellScale() {
    return GameConstants.referenceWidth / instance.boardCols;
  }

  /**
   * The level's own flag wins. Otherwise the IS_CANDY_LOGIC experiment decides, with false as the
   * default.
   */
  public static boolean isCandyLogic() {
    return instance.candyLogic || ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.valueOf(false), "IS_CANDY_LOGIC")).booleanValue();
  }

  // The cell is active while its highest bit is clear
  public static boolean isCellActive(int x, int y) {
    return (instance.cellValues[x][y] & 0x80000000) >> 18 == 0;
  }

  public static void applyLevelOverride() {
    // Turns the override on only once: the flag is absent but the experiment is on. It then
    // persists a 150-level set starting at level 101, covering levels 101–250, with its prefix.
    if (!MatchGame.getGameData().prefs.contains("IS_LEVEL_100_OVERRIDE") && ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.valueOf(false), "IS_LEVEL_100_OVERRIDE")).booleanValue()) {
      MatchGame.getGameData().prefs.putBoolean("IS_LEVEL_100_OVERRIDE", true).flush();

      LevelOverride levelOverride = LevelOverride.getInstance();
      String prefixPath = "maps_candy_100";
      levelOverride.levelPrefix = "maps_candy_100";
      levelOverride.testAmount = 150;
      levelOverride.testOffset = 101;
      levelOverride.overrideEnabled = true;
      Preferences prefs = MatchGame.getGameData().prefs;
      prefs.putString("override.levels.prefix.path", prefixPath);
      prefs.putInteger("override.levels.test.amount", levelOverride.testAmount);
      prefs.putInteger("override.levels.test.offset", levelOverride.testOffset);
      prefs.flush();
      levelOverride.gameInfo = levelOverride.getGameInfo();
      levelOverride.refresher = new androidx.core.view.inputmethod.InputCallbackDispatcher("maps_candy_100", 17);
    } else if (MatchGame.getGameData().prefs.contains("IS_LEVEL_100_OVERRIDE") && !((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.valueOf(false), "IS_LEVEL_100_OVERRIDE")).booleanValue()) {
      LevelOverride levelOverride = LevelOverride.getInstance();
      if (levelOverride.overrideEnabled) {
        Preferences prefs = MatchGame.getGameData().prefs;
        prefs.remove("override.levels.prefix.path");
        prefs.remove("override.levels.test.amount");
        prefs.remove("override.levels.test.offset");
        prefs.flush();
        levelOverride.overrideEnabled = false;
        levelOverride.gameInfo = null;
        levelOverride.refresher = null;
        levelOverride.levelPrefix = null;
        levelOverride.testAmount = -1;
        levelOverride.testOffset = -1;
      }

      MatchGame.getGameData().prefs.remove("IS_LEVEL_100_OVERRIDE");
      MatchGame.getGameData().prefs.flush();
    }

    LevelOverride activeOverride = LevelOverride.getInstance();
    int currentLevel = MatchGame.getGameData().currentLevel;
    boolean inOverrideRange;
    // The range is half-open: with offset 101 and amount 150, levels 101 to 250 qualify.
    if (activeOverride.overrideEnabled && currentLevel >= activeOverride.testOffset && currentLevel < activeOverride.testOffset + activeOverride.testAmount) {
      inOverrideRange = true;
    } else {
      inOverrideRange = false;
    }

    if (inOverrideRange) {
      LevelOverride override = LevelOverride.getInstance();
      int overrideLevel = MatchGame.getGameData().currentLevel;
      // One-based position in the override set; for example, level 130 with offset 101 gives 30.
      int newLevel = (overrideLevel - override.testOffset) + 1;

      // Find the world that contains the new level
      Iterator<WorldInfo> worlds = override.gameInfo.worlds.iterator();
      // Subtracts world sizes until the count reaches 0 or below. For sizes 20 and 20 with level
      // 30, the first pass leaves 10 and the second -10, so the second world is chosen. If the
      // worlds run out, peek() is used instead.
      int remaining = newLevel;
      WorldInfo world;
      do {
        if (!worlds.hasNext()) {
          world = override.gameInfo.worlds.peek();
          break;
        }
        world = worlds.next();
        remaining -= world.levels.size;
      } while (remaining > 0);

      // Level number inside that world
      Iterator<WorldInfo> worldsAgain = override.gameInfo.worlds.iterator();
      // Same walk, keeping the remainder. Level 30 becomes 10 in the second world; level 20 stops
      // in the first world with 20, because a remainder of 0 also ends the walk.
      int worldLevel = newLevel;
      while (true) {
        if (!worldsAgain.hasNext()) {
          worldLevel = override.gameInfo.worlds.peek().levels.size;
          break;
        }
        int left = worldLevel - worldsAgain.next().levels.size;
        if (left <= 0) {
          break;
        }
        worldLevel = left;
      }

      PooledBundle bundle = (PooledBundle) Pools.obtain(PooledBundle.class);
      bundle.put("override_level", overrideLevel + "");
      bundle.put("maps", override.levelPrefix + "");
      bundle.put("new_lvl", newLevel + "");
      bundle.put("world", world.name);
      bundle.put("world_lvl", worldLevel);
      MatchGame.instance.getClass();
      MatchGame.trackEventWithParams("level_override", bundle);
      // Saved so it is possible to tell afterward whether a new file was actually loaded.
      String previousPath = lastPath;
      loadLevelFile(override.refresher, world.name, worldLevel);
      LevelManager manager = instance;
      // Read after the load, so any hardening penalty has already been applied.
      int moves = manager.movesLeft;
      // This is skipped when loadLevelFile skipped the load because the path matched lastPath.
      if (!lastPath.equals(previousPath)) {
        manager.movesLeft = moves + ((Integer) ExperimentHandler.getInstance().applyOverride(Integer.valueOf(0), "GAME_EXTRA_MOVES")).intValue();
      }
    } else {
      // Normal path: world and level come from game data, and the resolver needs the world so it
      // can prefix paths.
      WorldInfo currentWorld = MatchGame.getGameData().currentWorld;
      int worldLevel = MatchGame.getGameData().levelInWorld;
      levelResolver.world = currentWorld;
      loadLevelFile(levelResolver, currentWorld.name, worldLevel);
    }

  }

  public static void loadLevelFile(FileHandleResolver resolver, String worldName, int level) {
    // For example, world "w1" and level 5 give "w1/5.lvl" and "w1/5.tutorial" before the resolver
    // adds its prefix.
    String levelPath = worldName + "/" + level + ".lvl";
    String tutorialPath = worldName + "/" + level + ".tutorial";
    FileHandle levelFile = resolver.resolve(levelPath);
    String path = levelFile.path();
    // An equal path skips everything below, tutorial loading included.
    if (!path.equals(lastPath)) {
      // Updated before decoding, so a file that fails to decode is not retried for the same path.
      lastPath = path;

      try {
        Gdx.app.log("ArcadeLevel", "loading map path: " + levelFile.file().getAbsolutePath());
        GridDecoder.decode(levelFile.readBytes(), worldName, level);
        if (instance.boardCols > 8) {
          // Wide boards get a width that divides evenly by the column count. Nine columns give
          // floor(50.56)·9 = 450; eleven give 41·11 = 451.
          GameConstants.referenceWidth = (float) (MathUtils.floor(455.0F / (float) instance.boardCols) * instance.boardCols);
        } else {
          GameConstants.referenceWidth = 440.0F;
        }

        int currentLevel = MatchGame.getGameData().currentLevel;
        // Hardening applies only to levels 855–955, only with the experiment on, and only outside
        // tutorials. It takes moves away using a weight looked up by offset from 855.
        if (currentLevel >= 855 && currentLevel <= 955 && ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.valueOf(false), "level_hardening")).booleanValue() && !instance.tutorialEnabled) {
          int index = currentLevel - 855;
          int penalty = 0;

          try {
            // An index beyond the table leaves the penalty at 0.
            penalty = DefaultExperiment.weights[index];
          } catch (ArrayIndexOutOfBoundsException ignored) {
            ;
          }

          instance.movesLeft -= penalty;
        }
      } catch (GdxRuntimeException e) {
        // After a failure the method continues, so the tutorial step still runs and lastPath keeps
        // the new path.
        e.printStackTrace();
      }

      // Clearing first means a missing or unparsable tutorial file leaves an empty map, since any
      // exception from the parse is swallowed.
      if (instance.tutorialEnabled) {
        FileHandle tutorialFile = resolver.resolve(tutorialPath);
        HashMap levelKeys = GridDecoder.lookup;
        instance.tutorialMoves.clear();

        try {
          Json json = new Json();
          instance.tutorialMoves = (HashMap) json.fromJson(HashMap.class, TutorialMoveDef.class, tutorialFile);
        } catch (Exception ignored) {
          ;
        }
      } else {
        instance.tutorialMoves.clear();
      }
    }

  }

  public static void setCell(int x, int y, int value) {
    instance.cellValues[x][y] = value;
  }

  /**
   * Fills every grid cell with Assets.writeBits(0, 31, 7) and nulls every object. It leaves
   * hasShuffled and lastPath as they are, so reloading the same level path after reset is still
   * skipped.
   */
  public final void reset() {
    this.movesLeft = 0;
    this.scoreBonus = 0;
    this.comboCount = 0;
    this.cascadeCount = 0;
    this.levelIndex = 0;
    this.goalCount = 0;
    this.colorTypes = 4;
    this.goalCounts.clear();
    this.colorCounts.clear();
    this.blockerCounts.clear();
    this.specialCounts.clear();
    this.collectCounts.clear();
    this.pendingMoves.clear();
    this.tutorialMoves.clear();

    for (int x = 0; x < 9; ++x) {
      for (int y = 0; y < 11; ++y) {
        this.cellValues[x][y] = Assets.writeBits(0, 31, 7);
        this.cellObjects[x][y] = null;
      }
    }

    this.boardCols = 8;
    this.boardRows = 8;
    this.tutorialEnabled = false;
    this.bossMode = false;
    this.candyLogic = false;
    this.frozen = false;
    this.phase = 0;
  }

  public static final class LevelPathResolver implements FileHandleResolver {

    public WorldInfo world;

    /**
     * The world must be set first; its prefix is joined with the relative name.
     */
    @Override
    public final FileHandle resolve(String fileName) {
      return Gdx.files.internal(this.world.prefix + "/" + fileName);
    }
  }
}
