/*
 * Supplies the layout data for one animated area background: static tables of stage ids, idle and
 * animation names, and ten groups of region names, which the LevelScreen overrides hand out. Every
 * instance is built on the one CynoDorBackgroundAsset bundle that ensureAsset creates lazily and
 * caches in a static field, so several screens share one loaded atlas until dispose or
 * Hooks.onAreaOpened clears it. getStages splits the ten indices 0 to 9 into five stages, and
 * getCells and getCrushCells each build ten cells, one per index. The remaining lifecycle hooks do
 * nothing.
 */
package app.cynodor;

import app.area.LevelScreen;

public final class CynoDorAnimatedBackground extends LevelScreen {
    /**
     * Sixteen ids that getAudioIds hands out as this very array, not a copy, so a caller writing
     * into the result changes it for every instance.
     */
    public static final int[] stageIds = new int[]{71, 157, 129, 140, 128, 137, 138, 139, 175, 125, 142, 152, 143, 147, 158, 58};
    /**
     * Entry 0 is the whole-background idle returned by getIdleAnim. Entries 1 to 10 feed
     * getCrushCells, so entry k belongs to cell number k.
     */
    public static final String[] idleNames = new String[]{"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"};
    /**
     * getCells reads entries 0 to 9, so entry k belongs to cell number k + 1. For example, index
     * 3, "04_stage_animation", goes to cell 4.
     */
    public static final String[] animationNames = new String[]{"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation", "10_stage_animation"};
    /**
     * Ten groups of region names, indexed 0 to 9 like the cells and referred to by getStages.
     * Groups may overlap: "1_p108" appears in both group 0 and group 1.
     */
    public static final String[][] regionGroups = new String[][]{new String[]{"1_p14", "1_p15", "1_p16", "1_p17", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64", "1_p78", "1_p79", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84", "1_p85", "1_p86", "1_p87", "1_p88", "1_p89", "1_p90", "1_p91", "1_p99", "1_p100", "1_p101", "1_p102", "1_p103", "1_p104", "1_p105", "1_p106", "1_p107", "1_p108", "1_p109", "1_p110", "1_p111", "1_p112", "1_p113", "1_p114", "1_p115", "1_p122", "1_p123", "1_p124", "1_p125", "1_p126", "1_p127", "1_p128", "1_p129", "1_p130", "1_p131", "1_p132", "1_p133", "1_p134", "1_p135", "1_p136", "1_p137", "1_p138", "1_p145", "1_p146", "1_p147", "1_p148", "1_p149", "1_p150", "1_p151", "1_p152", "1_p153", "1_p154", "1_p155", "1_p156", "1_p157", "1_p158", "1_p159", "1_p160", "1_p161", "1_p168", "1_p169", "1_p170", "1_p171", "1_p172", "1_p173", "1_p174", "1_p175", "1_p176", "1_p177", "1_p178", "1_p179", "1_p180", "1_p181", "1_p182", "1_p183", "1_p184", "1_p191", "1_p192", "1_p193", "1_p194", "1_p195", "1_p196", "1_p197", "1_p198", "1_p199", "1_p200", "1_p201", "1_p202", "1_p203", "1_p204", "1_p205", "1_p206", "1_p207", "1_p214", "1_p215", "1_p216", "1_p217", "1_p218", "1_p219", "1_p220", "1_p221", "1_p222", "1_p223", "1_p224", "1_p225", "1_p226", "1_p227", "1_p228", "1_p229", "1_p230", "1_p237", "1_p238", "1_p239", "1_p240", "1_p241", "1_p242", "1_p243", "1_p244", "1_p245", "1_p246", "1_p247", "1_p248", "1_p249", "1_p250", "1_p251", "1_p252", "1_p253", "1_p260", "1_p261", "1_p262", "1_p263", "1_p264", "1_p265", "1_p266", "1_p267", "1_p268", "1_p269", "1_p270", "1_p271", "1_p272", "1_p273", "1_p274", "1_p275", "1_p283", "1_p284", "1_p285", "1_p286", "1_p287", "1_p288", "1_p289", "1_p290", "1_p291", "1_p292", "1_p293", "1_p294", "1_p295", "1_p296", "1_p297"}, new String[]{"1_p108", "1_p109", "1_p110", "1_p131", "1_p132", "1_p133", "1_p154", "1_p155", "1_p156", "1_p177", "1_p178", "1_p179", "1_p200", "1_p201", "1_p202", "1_p223", "1_p224", "1_p225", "1_p246", "1_p247", "1_p248", "1_p249", "1_p268", "1_p269", "1_p270", "1_p271", "1_p272", "1_p273", "1_p291", "1_p292", "1_p293", "1_p294", "1_p295", "1_p296", "1_p314", "1_p315", "1_p316"}, new String[]{"1_p124", "1_p125", "1_p126", "1_p127", "1_p147", "1_p148", "1_p149", "1_p150", "1_p170", "1_p171", "1_p172", "1_p173", "1_p190", "1_p191", "1_p193", "1_p194", "1_p195", "1_p196", "1_p213", "1_p214", "1_p215", "1_p216", "1_p217", "1_p218", "1_p219", "1_p221", "1_p236", "1_p237", "1_p238", "1_p239", "1_p240", "1_p241", "1_p242", "1_p244", "1_p259", "1_p260", "1_p261", "1_p262", "1_p263", "1_p264", "1_p265", "1_p267", "1_p282", "1_p283", "1_p284", "1_p285", "1_p286", "1_p287", "1_p288", "1_p291", "1_p305", "1_p306", "1_p307", "1_p308", "1_p309", "1_p310", "1_p314", "1_p332", "1_p333"}, new String[]{"1_p97", "1_p116", "1_p117", "1_p118", "1_p119", "1_p120", "1_p139", "1_p140", "1_p141", "1_p142", "1_p169", "1_p170", "1_p171", "1_p172", "1_p173", "1_p183", "1_p187", "1_p188", "1_p189", "1_p190", "1_p191", "1_p192", "1_p193", "1_p194", "1_p195", "1_p196", "1_p197", "1_p202", "1_p205", "1_p206", "1_p209", "1_p210", "1_p211", "1_p212", "1_p213", "1_p214", "1_p215", "1_p216", "1_p217", "1_p220", "1_p221", "1_p222", "1_p223", "1_p224", "1_p225", "1_p226", "1_p227", "1_p228", "1_p232", "1_p233", "1_p234", "1_p235", "1_p236", "1_p237", "1_p243", "1_p244", "1_p245", "1_p246", "1_p247", "1_p254", "1_p255", "1_p277", "1_p278", "1_p279", "1_p280", "1_p300", "1_p301", "1_p302", "1_p303"}, new String[]{"1_p303", "1_p304", "1_p305", "1_p326", "1_p327", "1_p328", "1_p349", "1_p350", "1_p351", "1_p352", "1_p353", "1_p354", "1_p355", "1_p357", "1_p358", "1_p372", "1_p373", "1_p374", "1_p375", "1_p376", "1_p377", "1_p378", "1_p379", "1_p380", "1_p381", "1_p398", "1_p399", "1_p400", "1_p401", "1_p402", "1_p403", "1_p404", "1_p424", "1_p425", "1_p426", "1_p427"}, new String[]{"1_p214", "1_p215", "1_p234", "1_p235", "1_p236", "1_p237", "1_p257", "1_p258", "1_p259", "1_p260", "1_p266", "1_p267", "1_p289", "1_p290", "1_p291", "1_p307", "1_p308", "1_p312", "1_p313", "1_p330", "1_p331", "1_p353", "1_p354"}, new String[]{"1_p329", "1_p330", "1_p331", "1_p332", "1_p333", "1_p352", "1_p353", "1_p354", "1_p355", "1_p356", "1_p375", "1_p376", "1_p377", "1_p378", "1_p379"}, new String[]{"1_p214", "1_p237", "1_p260", "1_p261", "1_p262", "1_p265", "1_p283", "1_p284", "1_p285", "1_p288", "1_p311", "1_p313", "1_p336"}, new String[]{"1_p249", "1_p250", "1_p268", "1_p269", "1_p270", "1_p271", "1_p272", "1_p273", "1_p291", "1_p292"}, new String[]{"1_p292", "1_p293", "1_p314", "1_p315", "1_p316", "1_p337", "1_p338", "1_p339", "1_p360", "1_p361", "1_p362", "1_p363", "1_p364", "1_p371", "1_p372", "1_p373", "1_p382", "1_p383", "1_p384", "1_p385", "1_p386", "1_p387", "1_p394", "1_p395", "1_p396", "1_p397", "1_p405", "1_p406", "1_p407", "1_p408", "1_p409", "1_p410", "1_p418", "1_p419", "1_p420", "1_p428", "1_p429", "1_p430", "1_p431", "1_p432", "1_p433"}};

    // Creates the shared asset bundle on first use.
    private static CynoDorBackgroundAsset ensureAsset() {
        // The cached bundle is cleared by CynoDorBackgroundAsset.dispose and by
        // Hooks.onAreaOpened. After either, the next call builds a new bundle.
        if (CynoDorBackgroundAsset.instance == null) {
            CynoDorBackgroundAsset.instance = new CynoDorBackgroundAsset();
        }

        return CynoDorBackgroundAsset.instance;
    }

    public CynoDorAnimatedBackground() {
        // The bundle must exist before the superclass constructor runs. Java only allows static
        // expressions inside the super call, which is why it comes from a static helper here.
        super(ensureAsset());
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the shared static table itself, so changes made by a caller are seen everywhere.
        return regionGroups;
    }

    @Override
    public final int[] getAudioIds() {
        return stageIds;
    }

    @Override
    public final int[][] getStages() {
        // Builds a new array on each call: five stages over indices 0 to 9, the first holding only
        // 0, then three pairs, and a last stage of 7, 8 and 9. The same 1, 2, 2, 2, 3 split
        // appears in itemGroups in CynoDorBackgroundAsset.Hooks.getCells, where item ids 7, 8 and
        // 9 share the last group.
        return new int[][]{new int[]{0}, new int[]{1, 2}, new int[]{3, 4}, new int[]{5, 6}, new int[]{7, 8, 9}};
    }

    @Override
    public final LevelScreen.StageCell[] getCells() {
        // Builds ten fresh cells on each call from this.board, which is inherited from
        // LevelScreen. Each cell gets the number index + 1 and the boolean false, where
        // getCrushCells passes true.
        return new LevelScreen.StageCell[]{new LevelScreen.StageCell(this.board, animationNames[0], 1, false), new LevelScreen.StageCell(this.board, animationNames[1], 2, false), new LevelScreen.StageCell(this.board, animationNames[2], 3, false), new LevelScreen.StageCell(this.board, animationNames[3], 4, false), new LevelScreen.StageCell(this.board, animationNames[4], 5, false), new LevelScreen.StageCell(this.board, animationNames[5], 6, false), new LevelScreen.StageCell(this.board, animationNames[6], 7, false), new LevelScreen.StageCell(this.board, animationNames[7], 8, false), new LevelScreen.StageCell(this.board, animationNames[8], 9, false), new LevelScreen.StageCell(this.board, animationNames[9], 10, false)};
    }

    @Override
    public final LevelScreen.StageCell[] getCrushCells() {
        // Mirrors getCells with the same numbers 1 to 10 and the boolean true. The name is taken
        // one index higher because idleNames[0] is the background idle, so cell 4 uses
        // idleNames[4], "04_stage_idle".
        return new LevelScreen.StageCell[]{new LevelScreen.StageCell(this.board, idleNames[1], 1, true), new LevelScreen.StageCell(this.board, idleNames[2], 2, true), new LevelScreen.StageCell(this.board, idleNames[3], 3, true), new LevelScreen.StageCell(this.board, idleNames[4], 4, true), new LevelScreen.StageCell(this.board, idleNames[5], 5, true), new LevelScreen.StageCell(this.board, idleNames[6], 6, true), new LevelScreen.StageCell(this.board, idleNames[7], 7, true), new LevelScreen.StageCell(this.board, idleNames[8], 8, true), new LevelScreen.StageCell(this.board, idleNames[9], 9, true), new LevelScreen.StageCell(this.board, idleNames[10], 10, true)};
    }

    @Override
    public final String getIdleAnim() {
        return idleNames[0];
    }

    @Override
    public final String getEnterAnim() {
        // A literal name that appears in neither name table.
        return "00_empty_bg";
    }

    @Override
    public final String getKeyPrefix() {
        // The flags key read in CynoDorBackgroundAsset.Hooks.getFlags starts with this same
        // text.
        return "CynoDorAnimatedBackground";
    }

    @Override
    public final float getHeight2() {
        // Must stay equal to the height passed to Assets.scaleToScreen in the CynoDorBackgroundAsset
        // constructor.
        return 2394.0F;
    }

    // This background needs no extra work in the following hooks.
    @Override
    public final void initLayout() {}

    @Override
    public final void onCreated() {}

    @Override
    public final void onLevelStart() {}

    @Override
    public final void onLevelEnd() {}

    @Override
    public final void tick() {}

    @Override
    public final void buildItems() {}
}
