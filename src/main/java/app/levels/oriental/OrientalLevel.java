/*
 * Describes one level screen as fixed tables of sprite names and numeric ids, which the base
 * LevelScreen reads through overridden getters. The constructor gives the base class the shared
 * OrientalLevelData bundle, which is created lazily and reused until OrientalLevelData.instance is
 * cleared. The idle table supplies the background name and the ten crush cells, and the animation
 * table supplies the ten ordinary cells. The nested layer table and the id array are returned as
 * they are. Most lifecycle hooks have empty bodies, so this class adds only data on top of
 * LevelScreen.
 */
package app.levels.oriental;

import app.area.LevelScreen;

public final class OrientalLevel extends LevelScreen {
   /**
    * Index 0 is the background name returned by getIdleAnim, and getCrushCells pairs indices 1 to
    * 10 with cell ids 1 to 10, so the array needs at least eleven entries.
    */
   public static final String[] idleSprites = new String[] {
      "00_stage_bg_idle",
      "01_stage_idle",
      "02_stage_idle",
      "03_stage_idle",
      "04_stage_idle",
      "05_stage_idle",
      "06_stage_idle",
      "07_stage_idle",
      "08_stage_idle",
      "09_stage_idle",
      "10_stage_idle"
   };
   /**
    * Entry i becomes the cell with id i + 1 in getCells: index 0 gives id 1 and index 9 gives id
    * 10, so ten entries are needed.
    */
   public static final String[] animationSprites = new String[] {
      "01_stage_animation",
      "02_stage_animation",
      "03_stage_animation",
      "04_stage_animation",
      "05_stage_animation",
      "06_stage_animation",
      "07_stage_animation",
      "08_stage_animation",
      "09_stage_animation",
      "10_stage_animation"
   };
   /**
    * Ten groups of sprite names, returned unchanged by getEffectNames. The item icons in
    * OrientalLevelData line up with these positions: id 0 goes with the pagoda icon and group 0
    * lists pagoda sprites, and ids 5 and 8 go with the fish and fountain icons to match groups 5
    * and 8. Some names appear in more than one group, such as pbridge24 in groups 2 and 6 and
    * ppagoda2 in groups 0 and 7, so a renamed sprite must be changed in every group that lists it.
    */
   public static final String[][] layerSprites = new String[][]{
      {
         "01_colmun",
         "02_colmun",
         "03_colmun",
         "04_colmun",
         "01_wall",
         "02_wall",
         "03_wall",
         "pagoda_under_roof",
         "pagoda_top",
         "ppagoda1",
         "ppagoda2",
         "ppagoda3",
         "ppagoda4",
         "ppagoda5",
         "ppagoda6",
         "ppagoda7",
         "ppagoda8",
         "ppagoda9",
         "ppagoda10",
         "ppagoda11",
         "ppagoda12",
         "ppagoda13",
         "ppagoda14",
         "ppagoda15",
         "ppagoda16",
         "ppagoda17",
         "ppagoda18",
         "ppagoda19",
         "ppagoda20",
         "ppagoda21",
         "ppagoda22",
         "ppagoda23",
         "ppagoda24",
         "ppagoda25",
         "ppagoda26",
         "ppagoda27",
         "ppagoda28",
         "ppagoda29",
         "ppagoda30",
         "ppagoda31",
         "ppagoda32",
         "ppagoda33",
         "ppagoda34",
         "ppagoda35",
         "ppagoda36",
         "ppagoda37",
         "ppagoda38",
         "ppagoda39",
         "ppagoda40",
         "ppagoda41",
         "ppagoda42",
         "ppagoda43",
         "ppagoda44",
         "ppagoda45",
         "ppagoda46",
         "ppagoda47",
         "ppagoda48",
         "ppagoda49",
         "ppagoda50"
      },
      {
         "05_sakuramain",
         "06_sakuramain",
         "02_sakuramain",
         "08_sakuramain",
         "05_flower",
         "05_flower4",
         "01_sakuramain2",
         "05_flower7",
         "05_flower6",
         "05_flower9",
         "07_sakuramain",
         "05_flower8",
         "01_grass3",
         "02_grass2",
         "06_sakuratree",
         "03_sakuratree",
         "01_sakuratree",
         "03_grass2",
         "02_flower4",
         "14_sakuramain",
         "02_flower3",
         "01_flower4",
         "01_flower",
         "02_flower",
         "07_flower2",
         "01_flower3",
         "01_flower2",
         "05_flower3",
         "06_flower",
         "10_sakuramain",
         "13_sakuramain",
         "05_flower2",
         "07_flower",
         "ptree1",
         "ptree2",
         "ptree3",
         "ptree4",
         "ptree5",
         "ptree6",
         "ptree7",
         "ptree8",
         "ptree9",
         "ptree10",
         "ptree11",
         "ptree12",
         "ptree13",
         "ptree14",
         "ptree15",
         "ptree16",
         "ptree17",
         "ptree18",
         "ptree19",
         "ptree20",
         "ptree21",
         "ptree22",
         "ptree23",
         "ptree24",
         "ptree25",
         "ptree26",
         "ptree27",
         "ptree28",
         "ptree29",
         "ptree36",
         "ptree37",
         "ptree38",
         "ptree39",
         "ptree40",
         "ptree41",
         "ptree42",
         "ptree43",
         "ptree44",
         "ptree45",
         "ptree46",
         "ptree47",
         "ptree48",
         "ptree49",
         "ptree50",
         "ptree51",
         "ptree52",
         "ptree53",
         "ptree54",
         "ptree55",
         "ptree56",
         "ptree57",
         "ptree58",
         "ptree59",
         "ptree60",
         "ptree61",
         "ptree62",
         "ptree63",
         "ptree64",
         "ptree65",
         "ptree66",
         "ptree67",
         "ptree68",
         "ptree69",
         "ptree70",
         "ptree71",
         "ptree72",
         "ptree73",
         "ptree74",
         "ptree75"
      },
      {
         "02_bottom_pier_support2",
         "02_bottom_pier_support3",
         "02_bottom_pier_support4",
         "02_bottom_pier_support",
         "02_bottom_pier_support5",
         "04_bottom_pier_support2",
         "04_bottom_pier_support",
         "04_bottom_pier_support3",
         "03_bottom_pier_support3",
         "01_bottom_pier_support",
         "lantern_bottom7",
         "lantern_bottom6",
         "lantern_bottom5",
         "lantern_bottom",
         "03_handrail",
         "lamp_on",
         "02_handrail",
         "01_handrail",
         "lamp_on6",
         "01_bridge_support",
         "03_bridge_support",
         "stick1",
         "stick2",
         "stick3",
         "stick4",
         "stick5",
         "stick6",
         "stick7",
         "stick8",
         "stick9",
         "stick10",
         "stick11",
         "stick12",
         "stick13",
         "stick14",
         "stick15",
         "pbridge1",
         "pbridge2",
         "pbridge3",
         "pbridge4",
         "pbridge5",
         "pbridge6",
         "pbridge7",
         "pbridge8",
         "pbridge9",
         "pbridge10",
         "pbridge11",
         "pbridge12",
         "pbridge13",
         "pbridge14",
         "pbridge15",
         "pbridge16",
         "pbridge17",
         "pbridge18",
         "pbridge19",
         "pbridge20",
         "pbridge21",
         "pbridge22",
         "pbridge23",
         "pbridge24",
         "pbridge25",
         "pbridge26",
         "pbridge27",
         "pbridge28",
         "pbridge29",
         "pbridge30",
         "pbridge31",
         "pbridge32",
         "pbridge33",
         "pbridge34",
         "pbridge35",
         "pbridge36",
         "pbridge37",
         "pbridge38",
         "pbridge39",
         "pbridge40",
         "pbridge41",
         "pbridge42",
         "pbridge43",
         "pbridge44",
         "pbridge45",
         "pbridge46",
         "pbridge47",
         "pbridge48",
         "pbridge49",
         "pbridge50",
         "pbridge51",
         "pbridge52",
         "pbridge53",
         "pbridge54",
         "pbridge55",
         "pbridge56",
         "pbridge57"
      },
      {
         "01_bamboo",
         "02_bamboo",
         "03_bamboo",
         "04_bamboo",
         "05_bamboo",
         "06_bamboo",
         "07_bamboo",
         "08_bamboo",
         "09_bamboo",
         "01_vase_stone",
         "pbambo1",
         "pbambo2",
         "pbambo3",
         "pbambo4",
         "pbambo5",
         "pbambo6",
         "pbambo7",
         "pbambo8",
         "pbambo9",
         "pbambo10",
         "pbambo11",
         "pbambo12",
         "pbambo13",
         "pbambo14",
         "pbambo15",
         "pbambo16",
         "pbambo17",
         "pbambo18",
         "pbambo19",
         "pbambo20",
         "pbambo21",
         "pbambo22",
         "pbambo23",
         "pbambo24",
         "pbambo25",
         "pbambo26"
      },
      {
         "plilie1",
         "plilie2",
         "plilie3",
         "plilie4",
         "plilie5",
         "plilie6",
         "plilie7",
         "plilie8",
         "plilie9",
         "plilie10",
         "plilie11",
         "plilie12"
      },
      {
         "pfish1",
         "pfish2",
         "pfish3",
         "pfish4",
         "pfish5",
         "pfish6",
         "pfish7",
         "pfish8",
         "pfish9",
         "pfish10",
         "pfish11",
         "pfish12"
      },
      {
         "pbridge24",
         "pbridge23",
         "tea_stone",
         "tea_tray",
         "01_teacup",
         "pbridge27",
         "pbridge13",
         "pbridge28",
         "03_bottom_pier_support2",
         "pbridge30",
         "03_bottom_pier_support",
         "pbridge32",
         "main_platform"
      },
      {
         "01_jewel",
         "02_jewel",
         "golden_pagoda",
         "golden_pagoda2",
         "golden_pagoda3",
         "02_stick",
         "01_stick",
         "cat",
         "ppagoda2",
         "ppagoda4",
         "ppagoda3",
         "ppagoda8",
         "ppagoda9",
         "cat_paw",
         "01_wall"
      },
      {
         "01_fontain_part",
         "03_fontain_part",
         "06_fontain_part",
         "05_fontain_part",
         "04_foam",
         "01_foam2",
         "03_water",
         "07_fontain_part",
         "pfounta1",
         "pfounta2",
         "pfounta3",
         "pfounta4",
         "pfounta5",
         "pfounta6",
         "pfounta7",
         "pfounta8",
         "pfounta9",
         "pfounta10",
         "pfounta11",
         "pfounta12",
         "pfounta13"
      },
      {
         "plight1",
         "plight2",
         "plight3",
         "plight4",
         "lantern_bottom7",
         "03_handrail",
         "lantern_top7",
         "lantern_bottom",
         "lamp_on",
         "lantern_top",
         "02_handrail3",
         "lamp_on5",
         "lantern_top5",
         "04_handrail2",
         "lamp_on6",
         "lantern_top6"
      }
   };
   /**
    * Thirteen ids returned by getAudioIds. This array and layerSprites are public static arrays
    * handed out directly, so a caller that writes into them changes what every later call and
    * every OrientalLevel sees.
    */
   public static final int[] layerIds = new int[] {
      130, 157, 129, 140, 141, 138, 139, 128, 137, 144, 145, 146, 154
   };

   /**
    * The bundle must exist before super runs, so it comes from a static helper rather than from
    * instance state.
    */
   public OrientalLevel() {
      super(obtainData());
   }

   // Creates the shared asset bundle on first use
   private static OrientalLevelData obtainData() {
      // A null instance means either first use or that dispose or onAreaOpened has cleared it. In
      // both cases a new bundle is built, which loads the atlas again.
      if (OrientalLevelData.instance == null) {
         OrientalLevelData.instance = new OrientalLevelData();
      }

      return OrientalLevelData.instance;
   }

   @Override
   public final int[] getAudioIds() {
      // Returns the shared static array itself, not a copy.
      return layerIds;
   }

   @Override
   public final String[][] getEffectNames() {
      return layerSprites;
   }

   /**
    * The body is empty, so building items adds nothing for this level.
    */
   @Override
   public final void buildItems() {
   }

   @Override
   public final String getIdleAnim() {
      // Takes the first idle entry, 00_stage_bg_idle. getCrushCells starts at index 1, so this
      // background never becomes a cell.
      return idleSprites[0];
   }

   @Override
   public final LevelScreen.StageCell[] getCells() {
      // A new array of new StageCell objects is built on every call, each one bound to the current
      // board with ids 1 to 10 and the flag false. getCrushCells builds the matching set from the
      // idle sprites with the flag true.
      return new LevelScreen.StageCell[]{
         new LevelScreen.StageCell(this.board, animationSprites[0], 1, false),
         new LevelScreen.StageCell(this.board, animationSprites[1], 2, false),
         new LevelScreen.StageCell(this.board, animationSprites[2], 3, false),
         new LevelScreen.StageCell(this.board, animationSprites[3], 4, false),
         new LevelScreen.StageCell(this.board, animationSprites[4], 5, false),
         new LevelScreen.StageCell(this.board, animationSprites[5], 6, false),
         new LevelScreen.StageCell(this.board, animationSprites[6], 7, false),
         new LevelScreen.StageCell(this.board, animationSprites[7], 8, false),
         new LevelScreen.StageCell(this.board, animationSprites[8], 9, false),
         new LevelScreen.StageCell(this.board, animationSprites[9], 10, false)
      };
   }

   /**
    * The body is empty, so this level does no per-frame work of its own.
    */
   @Override
   public final void tick() {
   }

   @Override
   public final String getEnterAnim() {
      // A literal that is not in idleSprites, kept apart from the idle background returned by
      // getIdleAnim.
      return "00_empty_bg";
   }

   /**
    * Creation, level start and level end hooks all have empty bodies here.
    */
   @Override
   public final void onCreated() {
   }

   @Override
   public final void onLevelEnd() {
   }

   @Override
   public final void onLevelStart() {
   }

   @Override
   public final LevelScreen.StageCell[] getCrushCells() {
      // Id k takes idleSprites[k]: id 3 uses 03_stage_idle and id 10 uses 10_stage_idle, which
      // leaves index 0 for the background only.
      return new LevelScreen.StageCell[]{
         new LevelScreen.StageCell(this.board, idleSprites[1], 1, true),
         new LevelScreen.StageCell(this.board, idleSprites[2], 2, true),
         new LevelScreen.StageCell(this.board, idleSprites[3], 3, true),
         new LevelScreen.StageCell(this.board, idleSprites[4], 4, true),
         new LevelScreen.StageCell(this.board, idleSprites[5], 5, true),
         new LevelScreen.StageCell(this.board, idleSprites[6], 6, true),
         new LevelScreen.StageCell(this.board, idleSprites[7], 7, true),
         new LevelScreen.StageCell(this.board, idleSprites[8], 8, true),
         new LevelScreen.StageCell(this.board, idleSprites[9], 9, true),
         new LevelScreen.StageCell(this.board, idleSprites[10], 10, true)
      };
   }

   @Override
   public final String getKeyPrefix() {
      // The preference key read in OrientalLevelData.getFlags begins with this same string.
      return "JAPAN_ORIENTAL";
   }

   @Override
   public final float getHeight2() {
      // Equals the height passed to Assets.scaleToScreen in OrientalLevelData. Change both values together.
      return 2394.0F;
   }

   /**
    * The body is empty, so layout stays as the base class sets it up.
    */
   @Override
   public final void initLayout() {
   }

   @Override
   public final int[][] getStages() {
      // The numbers 0 to 9 each appear exactly once across the three inner arrays, which hold two,
      // five and three entries. The order inside each array stays as written, for example 8 before
      // 7. A new array is returned on each call.
      return new int[][]{{0, 1}, {2, 3, 4, 8, 7}, {5, 6, 9}};
   }
}
