/*
 * Describes the Halloween level to the LevelScreen base class mostly through fixed tables of asset
 * names and numbers returned from its overrides. Cell numbers 1 through 10 each get a StageCell
 * from getCells and a second one, flagged true, from getCrushCells, both built on the inherited
 * board. getStages splits item ids 0 to 9 into four groups, {0}, {1, 5, 3}, {4, 2, 6} and {7, 8,
 * 9}, matching the row order of the CellInfo table in HalloweenStageConfig.Callbacks.getCells, so
 * the two must be edited together. The lifecycle hooks are empty, and the stage's assets come from
 * the shared HalloweenStageConfig handed to the superclass constructor.
 */
package halloween;

import app.area.LevelScreen;

public final class HalloweenStage extends LevelScreen {

    /**
     * Index 0 is the background idle animation, read by getIdleAnim; indices 1 to 10 are read by
     * getCrushCells, where entry n goes to cell n, so cell 4 uses "04_stage_idle".
     */
    public static final String[] stageIdleNames = {"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"};
    /**
     * getCells reads entries 0 to 9, one index below the cell number, so cell 1 uses entry 0,
     * "01_stage_animation", and cell 10 uses entry 9.
     */
    public static final String[] stageAnimationNames = {"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation", "10_stage_animation"};
    /**
     * Ten rows of sprite names, the same count as the cells built by getCells and getCrushCells;
     * getEffectNames returns this array itself rather than a copy, so a caller that writes into a
     * row changes it for every later call and every stage instance.
     */
    public static final String[][] cellSprites = {{"1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p55", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p78", "1_p79", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84", "1_p85", "1_p101", "1_p102", "1_p103", "1_p104", "1_p105", "1_p106", "1_p107", "1_p108", "1_p124", "1_p125", "1_p126", "1_p127", "1_p128", "1_p129", "1_p130", "1_p131", "1_p146", "1_p147", "1_p148", "1_p149", "1_p150", "1_p151", "1_p152", "1_p153", "1_p154", "1_p166", "1_p167", "1_p168", "1_p169", "1_p170", "1_p171", "1_p172", "1_p173", "1_p174", "1_p175", "1_p176", "1_p177", "1_p187", "1_p188", "1_p189", "1_p190", "1_p191", "1_p192", "1_p193", "1_p194", "1_p195", "1_p196", "1_p197", "1_p198", "1_p199", "1_p200", "1_p210", "1_p211", "1_p212", "1_p213", "1_p214", "1_p215", "1_p216", "1_p217", "1_p218", "1_p219", "1_p220", "1_p221", "1_p222", "1_p223", "1_p233", "1_p234", "1_p235", "1_p236", "1_p237", "1_p238", "1_p239", "1_p240", "1_p241", "1_p242", "1_p243", "1_p244", "1_p245", "1_p246", "1_p257", "1_p258", "1_p259", "1_p260", "1_p261", "1_p262", "1_p263", "1_p264", "1_p265", "1_p266", "1_p267", "1_p268", "1_p269", "1_p280", "1_p281", "1_p282", "1_p283", "1_p284", "1_p285", "1_p286", "1_p287", "1_p288", "1_p289", "1_p290", "1_p291", "1_p292", "1_p293", "1_p303", "1_p304", "1_p305", "1_p306", "1_p307", "1_p308", "1_p309", "1_p310", "1_p311", "1_p312", "1_p313", "1_p314", "1_p315", "1_p316", "1_p317", "1_p326", "1_p327", "1_p328", "1_p329", "1_p330", "1_p331", "1_p332", "1_p333", "1_p334", "1_p335", "1_p336", "1_p337", "1_p338", "1_p339", "1_p340", "1_p341", "1_p342", "1_p343", "1_p349", "1_p350", "1_p351", "1_p352", "1_p353", "1_p354", "1_p355", "1_p356", "1_p357", "1_p358", "1_p359", "1_p360", "1_p361", "1_p362", "1_p363", "1_p364", "1_p365", "1_p366", "1_p372", "1_p373", "1_p374", "1_p375", "1_p376", "1_p380", "1_p381", "1_p382", "1_p383", "1_p384", "1_p385", "1_p386", "1_p387", "1_p388", "1_p395", "1_p396", "1_p397", "1_p398", "1_p403", "1_p404", "1_p405", "1_p294", "1_p318", "1_p344", "1_p367", "1_p390", "1_p410", "1_p433", "1_p456", "1_p345", "1_p368", "1_p86", "1_p63"}, {"1_p354", "1_p355", "1_p356", "1_p357", "1_p377", "1_p378", "1_p379", "1_p380", "1_p400", "1_p401", "1_p402", "1_p403", "1_p423", "1_p424", "1_p425", "1_p426"}, {"1_p168", "1_p169", "1_p170", "1_p191", "1_p192", "1_p193", "1_p214", "1_p215", "1_p216"}, {"1_p11", "1_p12", "1_p34", "1_p35", "1_p39", "1_p55", "1_p62", "1_p78", "1_p85", "1_p102", "1_p103", "1_p104", "1_p125", "1_p126", "1_p127", "1_p146", "1_p147", "1_p148", "1_p149", "1_p150", "1_p151", "1_p166", "1_p167", "1_p168", "1_p172", "1_p173", "1_p174", "1_p187", "1_p188", "1_p189", "1_p190", "1_p191", "1_p195", "1_p196", "1_p197", "1_p210", "1_p211", "1_p214", "1_p217", "1_p237", "1_p240", "1_p260", "1_p280", "1_p281", "1_p282", "1_p283", "1_p288", "1_p289", "1_p290", "1_p293", "1_p303", "1_p304", "1_p305", "1_p306", "1_p311", "1_p312", "1_p313", "1_p314", "1_p316", "1_p336", "1_p337", "1_p343", "1_p363", "1_p366", "1_p386", "1_p398", "1_p399", "1_p401", "1_p402", "1_p421", "1_p422", "1_p424", "1_p425", "1_p86", "1_p63"}, {"1_p149", "1_p150", "1_p154", "1_p172", "1_p173", "1_p177", "1_p195", "1_p196", "1_p200", "1_p241", "1_p242", "1_p264", "1_p265", "1_p285", "1_p287", "1_p288", "1_p308", "1_p310", "1_p311", "1_p312", "1_p313", "1_p331", "1_p333", "1_p334", "1_p335", "1_p336", "1_p351", "1_p354", "1_p374", "1_p397"}, {"1_p293", "1_p316", "1_p317", "1_p329", "1_p330", "1_p339", "1_p340", "1_p341", "1_p352", "1_p353", "1_p354", "1_p360", "1_p361", "1_p362", "1_p363", "1_p364", "1_p375", "1_p376", "1_p377", "1_p383", "1_p384", "1_p398", "1_p399", "1_p406", "1_p407", "1_p429", "1_p430"}, {"1_p359", "1_p360", "1_p382", "1_p383", "1_p405", "1_p406", "1_p408", "1_p431", "1_p432", "1_p454", "1_p455", "1_p478", "1_p479"}, {"1_p380", "1_p381", "1_p382", "1_p383", "1_p403", "1_p404", "1_p405", "1_p406", "1_p407", "1_p426", "1_p427", "1_p428", "1_p429", "1_p430"}, {"1_p286", "1_p287", "1_p309", "1_p310", "1_p332", "1_p333", "1_p355", "1_p356", "1_p378", "1_p379"}, {"1_p38", "1_p39", "1_p59", "1_p60", "1_p61", "1_p62", "1_p83", "1_p84", "1_p85", "1_p107", "1_p108", "1_p130", "1_p131", "1_p151", "1_p152", "1_p153", "1_p166", "1_p167", "1_p168", "1_p174", "1_p175", "1_p189", "1_p190", "1_p191", "1_p197", "1_p198", "1_p199", "1_p200", "1_p212", "1_p213", "1_p217", "1_p220", "1_p222", "1_p223", "1_p235", "1_p236", "1_p240", "1_p263", "1_p398", "1_p399", "1_p402", "1_p403", "1_p421", "1_p422", "1_p423", "1_p424", "1_p425", "1_p426"}};
    /**
     * Returned as-is by getAudioIds; final only fixes the reference, so any caller holding the
     * array can overwrite its fifteen elements for all instances.
     */
    public static final int[] levelScores = {157, 129, 175, 54, 125, 90, 151, 89, 84, 144, 147, 158, 130, 58, 140};

    public HalloweenStage() {
        // Reuses the cached config if there is one, otherwise creates one and stores it before
        // passing it on. All stages built between disposals therefore share one loaded atlas.
        // dispose and onAreaOpened reset it to null, so the next stage loads a new one.
        super(HalloweenStageConfig.instance != null ? HalloweenStageConfig.instance : (HalloweenStageConfig.instance = new HalloweenStageConfig()));
    }

    @Override
    public final String[][] getEffectNames() { return cellSprites; }
    @Override
    public final int[] getAudioIds() {
        return levelScores;
    }
    /**
     * Builds a fresh array on every call, so each caller gets its own cells; cell numbers run 1 to
     * 10, each paired with the animation name one index lower, all with false as the last
     * argument.
     */
    @Override
    public final StageCell[] getCells() { return new StageCell[]{new StageCell(board, stageAnimationNames[0], 1, false), new StageCell(board, stageAnimationNames[1], 2, false), new StageCell(board, stageAnimationNames[2], 3, false), new StageCell(board, stageAnimationNames[3], 4, false), new StageCell(board, stageAnimationNames[4], 5, false), new StageCell(board, stageAnimationNames[5], 6, false), new StageCell(board, stageAnimationNames[6], 7, false), new StageCell(board, stageAnimationNames[7], 8, false), new StageCell(board, stageAnimationNames[8], 9, false), new StageCell(board, stageAnimationNames[9], 10, false)}; }
    @Override
    public final String getIdleAnim() {
        return stageIdleNames[0];
    }
    /**
     * Mirrors getCells with true as the last argument and the idle names instead, read at the same
     * index as the cell number because index 0 holds the background; cell 10 therefore uses
     * "10_stage_idle".
     */
    @Override
    public final StageCell[] getCrushCells() { return new StageCell[]{new StageCell(board, stageIdleNames[1], 1, true), new StageCell(board, stageIdleNames[2], 2, true), new StageCell(board, stageIdleNames[3], 3, true), new StageCell(board, stageIdleNames[4], 4, true), new StageCell(board, stageIdleNames[5], 5, true), new StageCell(board, stageIdleNames[6], 6, true), new StageCell(board, stageIdleNames[7], 7, true), new StageCell(board, stageIdleNames[8], 8, true), new StageCell(board, stageIdleNames[9], 9, true), new StageCell(board, stageIdleNames[10], 10, true)}; }
    // Item ids grouped the same way as the area's item list
    @Override
    public final int[][] getStages() { return new int[][]{{0}, {1, 5, 3}, {4, 2, 6}, {7, 8, 9}}; }

    /**
     * This and the next five overrides have empty bodies and don't call super, so any body
     * LevelScreen gives these hooks does not run for this stage.
     */
    @Override
    public final void initLayout() {
    }

    @Override
    public final void buildItems() {
    }

    @Override
    public final void tick() {
    }

    @Override
    public final void onCreated() {
    }

    @Override
    public final void onLevelStart() {
    }

    @Override
    public final void onLevelEnd() {
    }

    /**
     * Entry animation name, distinct from the "00_stage_bg_idle" that getIdleAnim returns.
     */
    @Override
    public final String getEnterAnim() {
        return "00_empty_bg";
    }

    /**
     * Matches the "Halloween" prefix written out literally in the preference key and item names in
     * HalloweenStageConfig; those literals are not built from this method, so a rename has to
     * touch them too.
     */
    @Override
    public final String getKeyPrefix() {
        return "Halloween";
    }

    @Override
    public final float getHeight2() {
        // Same 2394 as the height HalloweenStageConfig passes to Assets.scaleToScreen(1350, 2394).
        // Change both together.
        return 2394.0F;
    }
}
