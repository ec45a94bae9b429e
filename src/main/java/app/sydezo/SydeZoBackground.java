/*
 * Supplies a LevelScreen with the fixed names and tables for one animated background: an idle
 * animation, an enter animation, ten numbered stage cells built two ways, per-row region name
 * lists, an int table and a three-group split of item ids. The constructor takes the shared
 * SydeZoBackgroundAssets bundle from ensureAssets, so every instance reuses one cached bundle
 * until that cache is cleared. getCrushCells, getCells and getStages build fresh arrays on each
 * call, while the static string and int arrays are handed out by reference. Every lifecycle hook
 * here is empty, so this class adds data only and no behaviour of its own.
 */
package app.sydezo;

import app.area.BoardActor;
import app.area.LevelScreen;

/**
 * Animated background level with a looping idle animation and ten additional
 * stage configurations.
 */
public final class SydeZoBackground extends LevelScreen {
  /**
   * Index 0 goes to getIdleAnim and indexes 1 to 10 go to getCrushCells, where index n becomes
   * stage number n; for example idleNames[3], "03_stage_idle", is paired with stage 3. A new stage
   * would need a name here and a matching cell there.
   */
  public static final String[] idleNames = { "00_stage_bg_idle", "01_stage_idle", "02_stage_idle",
      "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle",
      "09_stage_idle", "10_stage_idle" };
  /**
   * getCells reads this at stage number minus one, so stage 4 reads animationNames[3],
   * "04_stage_animation". Each name shares its two-digit prefix with the idleNames entry for the
   * same stage.
   */
  public static final String[] animationNames = { "01_stage_animation", "02_stage_animation",
      "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation",
      "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation",
      "10_stage_animation" };
  /**
   * Ten rows, the same count as the cells in getCrushCells and getCells. Rows differ in length
   * (the fifth holds 27 names), and one name can appear in more than one row, e.g. "1_p304" is in
   * both the first and the third row.
   */
  public static final String[][] regionNames = { { "1_p67", "1_p68", "1_p69", "1_p70", "1_p71", "1_p72", "1_p73",
      "1_p74", "1_p75", "1_p76", "1_p77", "1_p78", "1_p79", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84", "1_p85",
      "1_p86", "1_p87", "1_p89", "1_p90", "1_p91", "1_p92", "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p98",
      "1_p99", "1_p100", "1_p101", "1_p102", "1_p103", "1_p104", "1_p105", "1_p106", "1_p107", "1_p108", "1_p109",
      "1_p110", "1_p112", "1_p113", "1_p114", "1_p115", "1_p116", "1_p117", "1_p118", "1_p119", "1_p120", "1_p121",
      "1_p122", "1_p123", "1_p124", "1_p125", "1_p126", "1_p127", "1_p128", "1_p129", "1_p130", "1_p131", "1_p132",
      "1_p133", "1_p135", "1_p136", "1_p137", "1_p140", "1_p141", "1_p142", "1_p143", "1_p144", "1_p145", "1_p147",
      "1_p151", "1_p153", "1_p154", "1_p155", "1_p156", "1_p157", "1_p158", "1_p163", "1_p164", "1_p165", "1_p166",
      "1_p167", "1_p168", "1_p175", "1_p176", "1_p177", "1_p178", "1_p179", "1_p180", "1_p181", "1_p182", "1_p185",
      "1_p186", "1_p187", "1_p188", "1_p189", "1_p190", "1_p191", "1_p198", "1_p199", "1_p200", "1_p201", "1_p202",
      "1_p203", "1_p204", "1_p205", "1_p208", "1_p209", "1_p210", "1_p211", "1_p212", "1_p213", "1_p214", "1_p221",
      "1_p222", "1_p223", "1_p224", "1_p225", "1_p226", "1_p227", "1_p228", "1_p231", "1_p232", "1_p233", "1_p234",
      "1_p235", "1_p236", "1_p237", "1_p244", "1_p245", "1_p246", "1_p247", "1_p248", "1_p249", "1_p250", "1_p251",
      "1_p254", "1_p255", "1_p256", "1_p257", "1_p258", "1_p259", "1_p260", "1_p277", "1_p278", "1_p279", "1_p280",
      "1_p281", "1_p282", "1_p283", "1_p300", "1_p301", "1_p302", "1_p303", "1_p304", "1_p305", "1_p306", "1_p323",
      "1_p324", "1_p325", "1_p326", "1_p327", "1_p328", "1_p329", "1_p346", "1_p347", "1_p348", "1_p349", "1_p350",
      "1_p351", "1_p352", "1_p369", "1_p370", "1_p371", "1_p372", "1_p373", "1_p374", "1_p375" }, { "1_p468",
          "1_p469", "1_p470", "1_p471", "1_p472", "1_p473", "1_p474", "1_p475", "1_p476", "1_p477", "1_p489",
          "1_p490", "1_p491", "1_p492", "1_p493", "1_p494", "1_p495", "1_p496", "1_p497", "1_p498", "1_p499",
          "1_p500", "1_p501", "1_p502", "1_p503", "1_p511", "1_p512", "1_p513", "1_p514", "1_p515", "1_p516",
          "1_p517", "1_p518", "1_p519", "1_p520", "1_p521", "1_p522", "1_p523", "1_p524", "1_p525", "1_p526",
          "1_p534", "1_p535", "1_p536", "1_p537", "1_p538", "1_p539", "1_p540", "1_p541", "1_p542", "1_p543",
          "1_p544", "1_p545", "1_p546", "1_p547", "1_p548", "1_p549", "1_p558", "1_p559", "1_p560", "1_p561",
          "1_p562", "1_p563", "1_p564", "1_p565", "1_p566", "1_p567", "1_p568", "1_p569", "1_p570", "1_p571",
          "1_p583", "1_p584", "1_p585", "1_p586", "1_p587", "1_p588", "1_p589", "1_p590", "1_p591", "1_p592" },
      { "1_p304", "1_p305", "1_p306", "1_p326", "1_p327", "1_p328", "1_p329", "1_p330", "1_p347", "1_p348",
          "1_p349", "1_p350", "1_p351", "1_p352", "1_p353", "1_p354", "1_p355", "1_p356", "1_p357", "1_p369",
          "1_p370", "1_p371", "1_p372", "1_p373", "1_p374", "1_p375", "1_p376", "1_p377", "1_p378", "1_p379",
          "1_p380", "1_p392", "1_p393", "1_p394", "1_p395", "1_p396", "1_p397", "1_p398", "1_p399", "1_p400",
          "1_p401", "1_p402", "1_p415", "1_p416", "1_p417", "1_p418", "1_p419", "1_p420", "1_p421", "1_p422",
          "1_p423", "1_p424", "1_p425", "1_p438", "1_p439", "1_p440", "1_p441", "1_p442", "1_p443", "1_p444" },
      { "1_p228", "1_p229", "1_p244", "1_p245", "1_p246", "1_p247", "1_p248", "1_p249", "1_p250", "1_p251",
          "1_p252", "1_p267", "1_p268", "1_p269", "1_p270", "1_p271", "1_p272", "1_p273", "1_p274", "1_p288",
          "1_p289", "1_p290", "1_p291", "1_p292", "1_p293", "1_p294", "1_p295", "1_p296", "1_p297", "1_p312",
          "1_p313", "1_p314", "1_p315", "1_p316", "1_p317", "1_p318", "1_p319", "1_p320", "1_p336", "1_p337",
          "1_p338", "1_p339", "1_p340", "1_p341", "1_p342", "1_p343", "1_p344", "1_p345", "1_p347", "1_p348",
          "1_p349", "1_p350", "1_p359", "1_p360", "1_p361", "1_p362", "1_p363", "1_p364", "1_p365", "1_p366",
          "1_p367", "1_p368", "1_p369", "1_p370", "1_p371", "1_p372", "1_p373", "1_p382", "1_p383", "1_p384",
          "1_p385", "1_p386", "1_p387", "1_p388", "1_p389", "1_p390", "1_p391", "1_p392", "1_p393", "1_p394",
          "1_p395", "1_p396", "1_p405", "1_p406", "1_p407", "1_p409", "1_p410", "1_p411", "1_p412", "1_p413",
          "1_p414", "1_p415", "1_p416", "1_p417", "1_p418", "1_p419", "1_p428", "1_p429", "1_p430", "1_p433",
          "1_p434", "1_p435", "1_p436", "1_p437", "1_p438", "1_p439", "1_p440", "1_p441", "1_p442", "1_p456",
          "1_p457", "1_p458", "1_p459", "1_p460", "1_p461", "1_p462", "1_p463", "1_p464", "1_p465", "1_p479",
          "1_p480", "1_p481", "1_p482", "1_p483", "1_p484", "1_p485", "1_p486", "1_p487", "1_p488", "1_p489",
          "1_p502", "1_p503", "1_p504", "1_p505", "1_p506", "1_p507", "1_p508", "1_p509", "1_p510", "1_p511",
          "1_p512", "1_p525", "1_p526", "1_p527", "1_p528", "1_p529", "1_p530", "1_p531", "1_p532", "1_p533",
          "1_p534", "1_p535", "1_p548", "1_p549", "1_p550", "1_p551", "1_p552", "1_p553", "1_p554", "1_p555",
          "1_p556", "1_p557", "1_p571", "1_p572", "1_p573", "1_p574", "1_p575", "1_p576", "1_p577", "1_p578",
          "1_p579", "1_p580", "1_p595", "1_p596", "1_p597", "1_p598", "1_p599", "1_p600", "1_p601", "1_p602",
          "1_p603", "1_p618", "1_p619", "1_p620", "1_p622", "1_p623", "1_p624", "1_p625", "1_p626", "1_p647",
          "1_p648" },
      { "1_p380", "1_p402", "1_p403", "1_p404", "1_p425", "1_p426", "1_p427", "1_p447", "1_p448", "1_p449",
          "1_p450", "1_p451", "1_p470", "1_p471", "1_p472", "1_p473", "1_p474", "1_p493", "1_p494", "1_p495",
          "1_p496", "1_p497", "1_p516", "1_p517", "1_p518", "1_p519", "1_p520" },
      { "1_p28", "1_p29", "1_p30", "1_p31", "1_p51", "1_p52", "1_p53", "1_p54", "1_p75", "1_p76", "1_p98",
          "1_p99", "1_p121", "1_p122", "1_p144", "1_p145", "1_p166", "1_p167", "1_p168", "1_p169", "1_p188",
          "1_p189", "1_p190", "1_p191", "1_p192", "1_p193", "1_p210", "1_p211", "1_p212", "1_p213", "1_p214",
          "1_p215", "1_p216", "1_p217", "1_p233", "1_p234", "1_p235", "1_p236", "1_p237", "1_p238", "1_p239",
          "1_p240", "1_p256", "1_p257", "1_p258", "1_p259", "1_p260", "1_p261", "1_p262", "1_p263", "1_p279",
          "1_p280", "1_p281", "1_p282", "1_p283", "1_p284", "1_p285", "1_p286", "1_p287", "1_p301", "1_p302",
          "1_p303", "1_p304", "1_p305", "1_p306", "1_p307", "1_p308", "1_p309", "1_p310", "1_p323", "1_p324",
          "1_p325", "1_p326", "1_p327", "1_p328", "1_p329", "1_p330", "1_p331", "1_p332", "1_p333", "1_p334",
          "1_p346", "1_p347", "1_p348", "1_p349", "1_p350", "1_p351", "1_p352", "1_p353", "1_p354", "1_p355",
          "1_p356", "1_p357", "1_p369", "1_p370", "1_p371", "1_p372", "1_p373", "1_p374", "1_p375", "1_p376",
          "1_p377", "1_p378", "1_p379", "1_p380", "1_p381", "1_p392", "1_p393", "1_p394", "1_p395", "1_p396",
          "1_p397", "1_p398", "1_p399", "1_p400", "1_p401", "1_p402", "1_p403", "1_p404", "1_p415", "1_p416",
          "1_p417", "1_p418", "1_p419", "1_p420", "1_p421", "1_p422", "1_p423", "1_p424", "1_p425", "1_p426",
          "1_p427", "1_p438", "1_p439", "1_p440", "1_p441", "1_p442", "1_p443", "1_p444" },
      { "1_p347", "1_p348", "1_p349", "1_p350", "1_p351", "1_p352", "1_p353", "1_p354", "1_p370", "1_p371",
          "1_p372", "1_p373", "1_p374", "1_p375", "1_p376", "1_p377", "1_p378", "1_p379", "1_p393", "1_p394",
          "1_p395", "1_p396", "1_p397", "1_p398", "1_p399", "1_p400", "1_p401", "1_p402", "1_p417", "1_p418",
          "1_p419", "1_p421", "1_p422", "1_p468", "1_p469", "1_p474", "1_p475", "1_p476", "1_p477", "1_p489",
          "1_p490", "1_p491", "1_p492", "1_p493", "1_p497", "1_p498", "1_p499", "1_p500", "1_p501", "1_p512",
          "1_p513", "1_p514", "1_p515", "1_p517", "1_p518", "1_p519", "1_p521", "1_p522", "1_p523", "1_p524",
          "1_p535", "1_p536", "1_p537", "1_p538", "1_p539", "1_p540", "1_p541", "1_p542", "1_p543", "1_p544",
          "1_p545", "1_p546", "1_p547", "1_p560", "1_p561", "1_p562", "1_p563", "1_p564", "1_p567", "1_p568",
          "1_p569", "1_p570", "1_p584", "1_p585", "1_p586", "1_p587", "1_p588", "1_p589", "1_p590", "1_p591",
          "1_p608", "1_p609", "1_p610", "1_p611", "1_p612", "1_p613", "1_p614", "1_p615", "1_p634", "1_p635",
          "1_p636", "1_p637", "1_p638", "1_p639", "1_p657", "1_p658", "1_p659", "1_p660", "1_p661", "1_p662" },
      { "1_p11", "1_p12", "1_p13", "1_p14", "1_p34", "1_p35", "1_p36", "1_p57", "1_p58", "1_p59", "1_p80",
          "1_p81", "1_p82", "1_p103", "1_p104", "1_p105", "1_p126", "1_p127", "1_p128", "1_p149", "1_p150",
          "1_p151", "1_p172", "1_p173", "1_p174", "1_p195", "1_p196", "1_p197", "1_p217", "1_p218", "1_p219",
          "1_p220", "1_p221", "1_p240", "1_p241", "1_p242", "1_p243", "1_p244", "1_p263", "1_p264", "1_p265",
          "1_p266", "1_p267", "1_p337", "1_p338", "1_p339", "1_p360", "1_p361", "1_p362", "1_p363", "1_p383",
          "1_p384", "1_p385", "1_p386", "1_p406", "1_p407", "1_p408" },
      { "1_p311", "1_p312", "1_p313", "1_p334", "1_p335", "1_p336", "1_p357", "1_p358", "1_p359", "1_p380",
          "1_p381", "1_p382", "1_p403", "1_p404", "1_p405", "1_p426", "1_p427", "1_p428", "1_p429", "1_p430",
          "1_p431", "1_p432", "1_p449", "1_p450", "1_p451", "1_p452", "1_p453", "1_p454", "1_p455" },
      { "1_p284", "1_p285", "1_p306", "1_p307", "1_p308", "1_p309", "1_p329", "1_p330", "1_p331", "1_p332",
          "1_p351", "1_p352", "1_p353", "1_p354", "1_p374", "1_p375", "1_p376", "1_p377", "1_p397", "1_p398",
          "1_p399", "1_p400", "1_p421", "1_p422" } };
  /**
   * Fifteen ints, handed out unchanged by getAudioIds. The count does not match the ten stages,
   * and nothing in this class reads a single entry.
   */
  public static final int[] frameDelays = { 140, 128, 137, 138, 139, 87, 153, 151, 132, 142, 113, 143, 147, 158,
      58 };

  /**
   * Each new level passes the one cached bundle up to LevelScreen. The first level built after
   * dispose or onAreaOpened has cleared the cache makes ensureAssets build a new bundle, which
   * loads the atlas again.
   */
  public SydeZoBackground() {
    super(SydeZoBackgroundAssets.ensureAssets());
  }

  /**
   * The preference key for saved item flags in SydeZoBackgroundAssets begins with this same
   * string.
   */
  @Override
  public final String getKeyPrefix() {
    // The saved-flags key read in getFlags is written out in full there, so a change to this
    // string needs the same change in that key.
    return "SydeZoAnimatedBackground";
  }

  /**
   * This matches the 2394 height given to Assets.scaleToScreen in SydeZoBackgroundAssets.
   */
  @Override
  public final float getHeight2() {
    // Kept as a literal rather than read from the bundle, so both numbers must be edited together.
    return 2394.0F;
  }

  @Override
  public final String getIdleAnim() {
    // The only idleNames entry that getCrushCells does not use.
    return idleNames[0];
  }

  @Override
  public final String getEnterAnim() {
    // This name is not in any of the arrays above, so edits to those arrays leave the enter
    // animation unchanged.
    return "00_empty_bg";
  }

  /**
   * Builds a new array of ten cells on every call. Stages run from 1 to 10, each paired with the
   * idleNames entry at the same index, and each with the flag true. A caller can change the
   * returned array without affecting later calls.
   */
  @Override
  public final LevelScreen.StageCell[] getCrushCells() {
    // Reads the inherited board once. All ten cells get whatever value it holds when this method
    // is called.
    BoardActor board = this.board;
    // For example, the fifth entry is built from idleNames[5], "05_stage_idle", with stage number
    // 5.
    return new LevelScreen.StageCell[] { new LevelScreen.StageCell(board, idleNames[1], 1, true),
        new LevelScreen.StageCell(board, idleNames[2], 2, true), new LevelScreen.StageCell(board, idleNames[3], 3, true),
        new LevelScreen.StageCell(board, idleNames[4], 4, true), new LevelScreen.StageCell(board, idleNames[5], 5, true),
        new LevelScreen.StageCell(board, idleNames[6], 6, true), new LevelScreen.StageCell(board, idleNames[7], 7, true),
        new LevelScreen.StageCell(board, idleNames[8], 8, true), new LevelScreen.StageCell(board, idleNames[9], 9, true),
        new LevelScreen.StageCell(board, idleNames[10], 10, true) };
  }

  /**
   * These use the same stage numbers as getCrushCells, but animationNames is indexed at number minus
   * one and the flag is false. animationNames[10] is never read here.
   */
  @Override
  public final LevelScreen.StageCell[] getCells() {
    // As in getCrushCells, all ten cells share the board value read at call time, and a new array
    // is returned on each call.
    BoardActor board = this.board;
    // For example, the third cell gets animationNames[2], "03_stage_animation", with stage 3.
    // Position by position, the stage numbers line up with the array from getCrushCells.
    return new LevelScreen.StageCell[] { new LevelScreen.StageCell(board, animationNames[0], 1, false),
        new LevelScreen.StageCell(board, animationNames[1], 2, false), new LevelScreen.StageCell(board, animationNames[2], 3, false),
        new LevelScreen.StageCell(board, animationNames[3], 4, false), new LevelScreen.StageCell(board, animationNames[4], 5, false),
        new LevelScreen.StageCell(board, animationNames[5], 6, false), new LevelScreen.StageCell(board, animationNames[6], 7, false),
        new LevelScreen.StageCell(board, animationNames[7], 8, false), new LevelScreen.StageCell(board, animationNames[8], 9, false),
        new LevelScreen.StageCell(board, animationNames[9], 10, false) };
  }

  @Override
  public final String[][] getEffectNames() {
    // Returns the static array itself, not a copy. A caller that writes into a row changes it for
    // every later call and every instance.
    return regionNames;
  }

  @Override
  public final int[] getAudioIds() {
    // Also the shared static array, so a write into it by a caller is seen by all levels of this
    // class.
    return frameDelays;
  }

  /**
   * The item ids 0 to 9 are grouped three, three and four, the same split as the rows of CellInfo
   * in SydeZoBackgroundSetup.getCells. A change to one grouping needs the same change in the
   * other.
   */
  @Override
  public final int[][] getStages() {
    // A fresh array on each call, with every id from 0 to 9 appearing exactly once. For example,
    // id 4 sits in the second group, just as the CellInfo with id 4 sits in the second row of the
    // setup table.
    return new int[][] { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8, 9 } };
  }

  /**
   * Empty: this level builds nothing in this step.
   */
  @Override
  public final void buildItems() {
  }

  /**
   * Empty: ticking this level does no work of its own.
   */
  @Override
  public final void tick() {
  }

  /**
   * Empty: starting the level runs no extra steps here.
   */
  @Override
  public final void onLevelStart() {
  }

  /**
   * Empty: ending the level does not release the shared bundle. In the code shown, only dispose
   * and onAreaOpened in SydeZoBackgroundAssets clear it.
   */
  @Override
  public final void onLevelEnd() {
  }

  /**
   * Empty: the layout needs no setup beyond what LevelScreen does.
   */
  @Override
  public final void initLayout() {
  }

  /**
   * Empty: creation adds nothing beyond the constructor.
   */
  @Override
  public final void onCreated() {
  }
}
