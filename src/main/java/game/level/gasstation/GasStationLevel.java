/*
 * Describes the gas station level as fixed data for the LevelScreen base: ten stages, each with an
 * animation sprite, an idle sprite and a row of layer sprite names, plus audio ids, stage
 * groupings, a key prefix and a board height. The constructor hands the base the
 * GasStationLevelConfig cached in that class's static field, so screens built one after another
 * share one asset bundle until it is disposed. The getters either build fresh StageCell arrays
 * from the static name tables or return those tables directly. Every lifecycle hook is empty, so
 * all runtime behaviour comes from the base class.
 */
package game.level.gasstation;

import app.area.BoardActor;
import app.area.LevelScreen;

final
public
  class GasStationLevel
  extends LevelScreen
{
  /**
   * Because the assignment sits inside the conditional, the new bundle is stored in
   * GasStationLevelConfig.instance and passed to super in one expression, since super must be the
   * first statement. Once the config's dispose or its provider's onAreaOpened sets that field back
   * to null, the next screen built here loads a fresh bundle.
   */
  public
  GasStationLevel()
  {
    // the shared asset bundle is created on first use
    super( GasStationLevelConfig.instance != null
      ? GasStationLevelConfig.instance
      : ( GasStationLevelConfig.instance = new GasStationLevelConfig() ) );
  }

  /**
   * Builds a new array on every call, one cell per stage animation, pairing
   * stageAnimationSprites[i] with the number i + 1 and the flag false; for example the cell at
   * index 4 gets "05_stage_animation" and 5. Adding a stage means growing stageAnimationSprites,
   * stageIdleSprites, this list and getCrushCells together, since an index past the end of a table
   * throws ArrayIndexOutOfBoundsException when this runs.
   */
  @Override
  public final
  LevelScreen.StageCell[] getCells()
  {
    // Reads the inherited board field once, so all ten cells are built against the same board
    // reference.
    BoardActor board = this.board;
    return (new LevelScreen.StageCell[]
      {
        new LevelScreen.StageCell(board, stageAnimationSprites[0], 1, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[1], 2, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[2], 3, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[3], 4, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[4], 5, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[5], 6, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[6], 7, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[7], 8, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[8], 9, false),
        
        new LevelScreen.StageCell(board, stageAnimationSprites[9], 10, false) });
  }
  
  /**
   * Hands back the static layerSpriteNames table itself rather than a copy, so any change a caller
   * makes to it is seen by every later caller and every other instance.
   */
  @Override
  public final
  String[][] getEffectNames()
  {
    return layerSpriteNames;
  }

  /**
   * Index 0 of stageIdleSprites holds the background idle sprite, which is why the per-stage idle
   * sprites used by getCrushCells start at index 1.
   */
  @Override
  public final
  String getIdleAnim()
  {
    return stageIdleSprites[0];
  }

  /**
   * Mirrors getCells with the flag set to true and idle sprites in place of animations. Because
   * stageIdleSprites has the background at index 0, stage n reads index n, so the cell numbered 3
   * gets "03_stage_idle" here, while in getCells it gets stageAnimationSprites[2].
   */
  @Override
  public final
  LevelScreen.StageCell[] getCrushCells()
  {
    BoardActor board = this.board;
    return (new LevelScreen.StageCell[]
      {
      new LevelScreen.StageCell(board, stageIdleSprites[1], 1, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[2], 2, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[3], 3, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[4], 4, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[5], 5, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[6], 6, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[7], 7, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[8], 8, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[9], 9, true),
      
      new LevelScreen.StageCell(board, stageIdleSprites[10], 10, true) });
  }
  
  /**
   * Returns the shared static layerIndices array, not a copy, so its eighteen values reach the
   * caller unchanged.
   */
  @Override
  public final
  int[] getAudioIds()
  {
    return layerIndices;
  }

  /**
   * A constant sprite name; unlike the stage names it is not drawn from any of the static tables.
   */
  @Override
  public final
  String getEnterAnim()
  {
    return "00_empty_bg";
  }
  
  /**
   * Matches the 2394 height given to Assets.scaleToScreen in GasStationLevelConfig's constructor.
   */
  @Override
  public final
  float getHeight2()
  {
    return 2394.0F;
  }
  
  /**
   * Splits the zero-based stage indices 0 to 9 into three groups of five, three and two, with each
   * index appearing exactly once. A fresh array is built on each call, so a caller may change it
   * without affecting the next call.
   */
  @Override
  public final
  int[][] getStages()
  {
    return (new int[][]
    {
    { 0, 1, 3, 4, 5 },
    { 2, 7, 9 },
    { 8, 6 } });
  }
  
  /**
   * The same text begins the GAS_STATION_ITEMS_FLAGS_KEY preference name read in
   * GasStationLevelConfig.
   */
  @Override
  public final
  String getKeyPrefix()
  {
    return "GAS_STATION";
  }
  
  /**
   * Ten animation sprite names, read at index i for the stage cell numbered i + 1; the two-digit
   * prefix of each name equals that number.
   */
  public final static
  String[] stageAnimationSprites = 
  { "01_stage_animation", 
  "02_stage_animation", 
  "03_stage_animation", 
  "04_stage_animation", 
  "05_stage_animation", 
  "06_stage_animation", 
  "07_stage_animation", 
  "08_stage_animation", 
  "09_stage_animation", 
  "10_stage_animation" };
  
  /**
   * Eleven names: index 0 is the background returned by getIdleAnim, and indices 1 to 10 feed
   * getCrushCells. This array therefore needs one more entry than stageAnimationSprites.
   */
  public final static
  String[] stageIdleSprites = 
  { "00_stage_bg_idle",
    "01_stage_idle",
    "02_stage_idle",
    "03_stage_idle",
    "04_stage_idle",
    "05_stage_idle",
    "06_stage_idle",
    "07_stage_idle",
    "08_stage_idle",
    "09_stage_idle",
    "10_stage_idle" };
  
  /**
   * One row of sprite names per stage, ten rows in all. Where a row carries a numbered prefix, row
   * i uses the prefix of stage i + 1; for example the zero-based row 3 starts with "04_roofp1". A
   * name may sit in more than one row: "02_storep19" appears in both the store row and the third
   * row, and "04_roofp35" in both the roof row and the sign row. Row lengths range from 16 names
   * in the last row to 130 in the roof row.
   */
  public final static
  String[][] layerSpriteNames =
    {
    { "01_roadp1",
      "01_roadp2",
      "01_roadp3",
      "01_roadp4",
      "01_roadp5",
      "01_roadp6",
      "01_roadp7",
      "01_roadp8",
      "01_roadp9",
      "01_roadp10",
      "01_roadp11",
      "01_roadp12",
      "01_roadp13",
      "01_roadp14",
      "01_roadp15",
      "01_roadp16",
      "01_roadp17",
      "01_roadp18",
      "01_roadp19",
      "01_roadp20",
      "01_roadp21",
      "01_roadp22",
      "01_roadp23",
      "01_roadp24",
      "01_roadp25",
      "01_roadp26",
      
      "roadbone1",
      "roadbone2",
      "roadbone3",
      "roadbone4",
      "roadbone5",
      "roadbone6",
      "roadbone7",
      "roadbone8",
      "roadbone9",
      "roadbone10",
      "roadbone11",
      "roadbone12",
      "roadbone13",
      "roadbone14",
      "roadbone15",
      "roadbone16",
      "roadbone17",
      "roadbone18",
      "roadbone19",
      "roadbone20",
      "roadbone21",
      "roadbone22",
      "roadbone23",
      "roadbone24",
      "roadbone25",
      "roadbone26",
      "roadbone27",
      "roadbone28",
      "roadbone29",
      "roadbone30",
      "roadbone31",
      "roadbone32",
      "roadbone33",
      "roadbone34",
      "roadbone35",
      "roadbone36",
      "roadbone37",
      "roadbone38",
      "roadbone39",
      "roadbone40",
      "roadbone41",
      "roadbone42",
      "roadbone43",
      "roadbone44",
      "roadbone45",
      "roadbone46",
      "roadbone47",
      "roadbone48",
      
      "roadbone49",
      "roadbone50",
      "roadbone51",
      "roadbone52",
      "roadbone53",
      "roadbone54",
      "roadbone55",
      "roadbone56",
      "roadbone57",
      "roadbone58",
      "roadbone59",
      "roadbone60",
      "roadbone61",
      "roadbone62",
      "roadbone63",
      "roadbone64",
      "roadbone65",
      "roadbone66",
      "roadbone67",
      "roadbone68",
      "roadbone69",
      "roadbone70",
      "roadbone71",
      "roadbone72",
      "roadbone73",
      "roadbone74",
      "roadbone75",
      "roadbone76",
      "roadbone77",
      "roadbone78", 
      "roadbone79", 
      "roadbone80", 
      "roadbone81", 
      "roadbone82", 
      "roadbone83", 
      "roadbone84", 
      "roadbone85", 
      "roadbone86", 
      "roadbone87", 
      "roadbone88", 
      "roadbone89", 
      "roadbone90", 
      "roadbone91", 
      "roadbone92", 
      "roadbone93", 
      "roadbone94", 
      "roadbone95", 
      "roadbone96" },
      
      { "02_storep1",
        "02_storep2",
        "02_storep3",
        "02_storep4",
        "02_storep5",
        "02_storep6",
        "02_storep7",
        "02_storep8",
        "02_storep9",
        "02_storep10",
        "02_storep11",
        "02_storep12",
        "02_storep13",
        "02_storep14",
        "02_storep15",
        "02_storep16",
        "02_storep17",
        "02_storep18",
        "02_storep19",
        "02_storep20",
        "02_storep21",
        "02_storep22",
        "02_storep23",
        "02_storep24",
        "02_storep25",
        
        "02_storep26",
        "02_storep27",
        "02_storep28",
        "02_storep29",
        "02_storep30",
        "02_storep31",
        "02_storep32",
        "02_storep33",
        "02_storep34",
        "02_storep35",
        "02_storep36",
        "02_storep37",
        "02_storep38",
        "02_storep39",
        "02_storep40",
        "02_storep41",
        "02_storep42",
        "02_storep43",
        "02_storep44",
        "02_storep45",
        "02_storep46",
        "02_storep47",
        "02_storep48",
        "02_storep49",
        "02_storep50",
        "02_storep51",
        "02_storep52",
        "02_storep53",
        "02_storep54",
        "02_storep55",
        "02_storep56",
        "02_storep57",
        "02_storep58",
        "02_storep59",
        "02_storep60",
        "02_storep61",
        "02_storep62",
        "02_storep63",
        "02_storep64",
        "02_storep65",
        "02_storep66",
        "02_storep67",
        "02_storep68",
        "02_storep69",
        "02_storep70",
        "02_storep71",
        "02_storep72",
        "02_storep73",
        "02_storep74",
        "02_storep75",
        "02_storep76",
        "02_storep77",
        "02_storep78",
        "02_storep79",
        "02_storep80",
        "02_storep81",
        "02_storep82",
        "02_storep83",
        "02_storep84" },
        
        { "signboard", "signboard2", "signboard3", "signboard4", "tire2", "tire_c4", "tire_c", "tire_c2", "tire_a3", "tire_c3", "tire_c5", "tire_b2", "tire_a2", "02_storep19", "02_storep17", "02_storep15", "02_storep18", "02_storep49", "04_roofp14", "04_roofp13", "04_roofp15", "tire3" },
        
        { "04_roofp1",
          "04_roofp2",
          "04_roofp3",
          "04_roofp4",
          "04_roofp5",
          "04_roofp6",
          "04_roofp7",
          "04_roofp8",
          "04_roofp9",
          "04_roofp10",
          "04_roofp11",
          "04_roofp12",
          "04_roofp13",
          "04_roofp14",
          "04_roofp15",
          "04_roofp16",
          
          "04_roofp17",
          "04_roofp18",
          "04_roofp19",
          "04_roofp20",
          "04_roofp21",
          "04_roofp22",
          "04_roofp23",
          "04_roofp24",
          "04_roofp25",
          "04_roofp26",
          "04_roofp27",
          "04_roofp28",
          "04_roofp29",
          "04_roofp30",
          "04_roofp31",
          "04_roofp32",
          "04_roofp33",
          "04_roofp34",
          "04_roofp35",
          "04_roofp36",
          
          "04_roofp37",
          "04_roofp38",
          "04_roofp39",
          "04_roofp40",
          "04_roofp41",
          "04_roofp42",
          "04_roofp43",
          "04_roofp44",
          "04_roofp45",
          "04_roofp46",
          "04_roofp47",
          "04_roofp48",
          "04_roofp49",
          "04_roofp50",
          "04_roofp51",
          "04_roofp52",
          "04_roofp53",
          "04_roofp54",
          "04_roofp55",
          "04_roofp56",
          "04_roofp57",
          "04_roofp58",
          "04_roofp59",
          "04_roofp60",
          "04_roofp61",
          
          "04_roofp62",
          "04_roofp63",
          "04_roofp64",
          "04_roofp65",
          "04_roofp66",
          "04_roofp67",
          "04_roofp68",
          "04_roofp69",
          "04_roofp70",
          "04_roofp71",
          "04_roofp72",
          "04_roofp73",
          "04_roofp74",
          "04_roofp75",
          "04_roofp76",
          "04_roofp77",
          "04_roofp78",
          "04_roofp79",
          "04_roofp80",
          "04_roofp81",
          "04_roofp82",
          "04_roofp83",
          "04_roofp84",
          "04_roofp85",
          "04_roofp86",
          
          "04_roofp87", 
          "04_roofp88", 
          "04_roofp89", 
          "04_roofp90", 
          "04_roofp91", 
          "04_roofp92", 
          "04_roofp93", 
          "04_roofp94", 
          "04_roofp95", 
          "04_roofp96", 
          "04_roofp97", 
          "04_roofp98", 
          "04_roofp99", 
          "04_roofp100", 
          "04_roofp101", 
          "04_roofp102", 
          "04_roofp103", 
          "04_roofp104", 
          "04_roofp105", 
          "04_roofp106", 
          "04_roofp107", 
          "04_roofp108", 
          "04_roofp109", 
          "04_roofp110", 
          "04_roofp111", 
          "04_roofp112", 
          "04_roofp113", 
          "04_roofp114", 
          "04_roofp115", 
          "04_roofp116", 
          "04_roofp117", 
          "04_roofp118", 
          "04_roofp119", 
          "04_roofp120", 
          "04_roofp121", 
          "04_roofp122", 
          "04_roofp123", 
          "04_roofp124", 
          "04_roofp125", 
          "04_roofp126", 
          "04_roofp127", 
          "04_roofp128", 
          "04_roofp129", 
          "04_roofp130" },
          
          { "windows_sticker_a", "lamp", "lamp2", "lamp3", "lamp4", "lamp5", "lamp6", "lamp7", "lamp8", "lamp9", "lamp10", "lamp11", "lamp12", "lamp13", "lamp14", "roof_b", "shadow_store", "02_storep59", "02_storep73", "02_storep69", "02_storep74", "door_frame", "02_storep46", "02_storep48", "02_storep45", "02_storep51", "02_storep44" },
          
          { "06_signp1", "06_signp2", "06_signp3", "06_signp4", "06_signp5", "06_signp6", "06_signp7", "06_signp8", "06_signp9", "06_signp10", "06_signp11", "06_signp12", "06_signp13", "06_signp14", "06_signp15", "06_signp16", "06_signp17", "06_signp18", "06_signp19", "06_signp20", "06_signp21", "06_signp22", "06_signp23", "06_signp24", "06_signp25", "06_signp26", "06_signp27", "06_signp28", "06_signp29", "04_roofp35" },
          
          { "07_gasp1", "07_gasp2", "07_gasp3", "07_gasp4", "07_gasp5", "07_gasp6", "07_gasp7", "07_gasp8", "07_gasp9", "07_gasp10", "07_gasp11", "07_gasp12", "07_gasp13", "07_gasp14", "07_gasp15", "07_gasp16", "07_gasp17", "07_gasp18", "07_gasp19", "07_gasp20", "07_gasp21", "07_gasp22", "07_gasp23", "07_gasp24", "07_gasp25", "07_gasp26", "07_gasp27", "07_gasp28" },
          
          { "08_cactp1", "08_cactp2", "08_cactp3", "08_cactp4", "08_cactp5", "08_cactp6", "08_cactp7", "08_cactp8", "08_cactp9", "08_cactp10", "08_cactp11", "08_cactp12", "08_cactp13", "08_cactp14", "08_cactp15", "08_cactp16", "08_cactp17", "08_cactp18", "08_cactp19", "08_cactp20", "08_cactp21", "08_cactp22", "08_cactp23", "08_cactp24", "08_cactp25", "08_cactp26", "08_cactp27", "08_cactp28", "08_cactp29", "08_cactp30", "08_cactp31", "08_cactp32", "08_cactp33", "08_cactp34", "08_cactp35", "08_cactp36", "08_cactp37", "08_cactp38", "08_cactp39", "08_cactp40", "08_cactp41", "08_cactp42", "08_cactp43", "08_cactp44", "08_cactp45" },
          
          { "09_wirep1", "09_wirep2", "09_wirep3", "09_wirep4", "09_wirep5", "09_wirep6", "09_wirep7", "09_wirep8", "09_wirep9", "09_wirep10", "09_wirep11", "09_wirep12", "09_wirep13", "09_wirep14", "09_wirep15", "09_wirep16", "09_wirep17", "09_wirep18", "09_wirep19", "09_wirep20", "09_wirep21", "09_wirep22", "09_wirep23", "09_wirep24", "09_wirep25", "09_wirep26", "09_wirep27", "09_wirep28", "09_wirep29", "09_wirep30", "09_wirep31", "09_wirep32", "09_wirep33", "09_wirep34", "09_wirep35", "09_wirep36", "09_wirep37" },
          
          { "vm_b", "jar 4", "vm_d", "pillar_a", "jar 6", "store_glass", "vm_c", "02_storep53", "02_storep47", "02_storep54", "02_storep52", "02_storep61", "02_storep62", "02_storep75", "02_storep60", "10_vmp1" } };
          
          /**
           * Eighteen values, so their count is independent of the ten stages; getAudioIds returns
           * this array itself.
           */
          public final static
          int[] layerIndices = 
          { 130, 157, 129, 140, 141, 138, 139, 128, 137, 142, 147, 158, 151, 152, 159, 156, 149, 87 };
            
          
  /**
   * This and the hooks below are empty overrides, so the level does no work of its own at any of
   * these points; being final, they cannot be filled in by a subclass.
   */
  @Override
  public final
  void initLayout(){}
  
  @Override
  public final
  void onCreated()
  {
  }
  
  @Override
  public final
  void onLevelStart()
  {
  }
  
  /**
   * An empty tick means the level keeps no changing state of its own; everything it exposes is the
   * constant data above.
   */
  @Override
  public final
  void tick(){}
  
  @Override
  public final
  void buildItems()
  {
  }
  
  /**
   * Nothing is released here; in this code the shared bundle is freed by GasStationLevelConfig's
   * dispose or by its provider's onAreaOpened, not when a level ends.
   */
  @Override
  public final
  void onLevelEnd()
  {
  }
}
