/*
 * Describes the auto-repair stage to the LevelScreen base through getters that return fixed
 * tables. These are idle and progress animation names, per-cell region name lists, an int table,
 * three stage groups of cell indices, and the enter and idle animation names. Every lifecycle hook
 * here is empty, so all behavior comes from the base class reading these tables.
 */
package app.autorepair;

import app.area.LevelScreen;

public final class AutoRepairStage extends LevelScreen {
    /**
     * Holds 11 names. Index 0 is the background idle returned by getIdleAnim, and indices 1 to 10
     * feed getCrushCells, where cell n uses idleNames[n].
     */
    public static final String[] idleNames = new String[]{"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle",
            "09_stage_idle", "10_stage_idle"};
    /**
     * getCells reads only indices 0 to 9, so cell n uses animationNames[n - 1]; for example, cell
     * 3 gets "03_stage_animation".
     */
    public static final String[] animationNames = new String[]{"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation",
            "08_stage_animation", "09_stage_animation", "10_stage_animation", "10_stage_animation"};

    /**
     * There are ten name lists, the same count as the cells built by getCells and getCrushCells.
     * The list lengths differ: the first has 32 names and the last has 6. Some names appear in
     * more than one list, for example "1_p120" is in both the first and the second.
     */
    public static final String[][] regionNames = new String[][]{{"1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p45", "1_p46", "1_p47", "1_p48", "1_p50",
            "1_p55", "1_p56", "1_p57", "1_p76", "1_p77", "1_p78", "1_p97", "1_p98", "1_p99", "1_p118", "1_p119", "1_p120", "1_p139", "1_p140", "1_p141"}, {"1_p120", "1_p121", "1_p122", "1_p123", "1_p124",
            "1_p141", "1_p142", "1_p143", "1_p144", "1_p145", "1_p164", "1_p165", "1_p166", "1_p171", "1_p172", "1_p173", "1_p174", "1_p175", "1_p191", "1_p192", "1_p193", "1_p194", "1_p195", "1_p196",
            "1_p212", "1_p213", "1_p214", "1_p215", "1_p216", "1_p217"}, {"1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p68", "1_p69", "1_p70", "1_p71", "1_p72", "1_p73", "1_p74",
            "1_p89", "1_p90", "1_p91", "1_p92", "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p109", "1_p110", "1_p111", "1_p112", "1_p113", "1_p114", "1_p115", "1_p116", "1_p117", "1_p118", "1_p129",
            "1_p130", "1_p131", "1_p132", "1_p133", "1_p134", "1_p135", "1_p136", "1_p137", "1_p138", "1_p139", "1_p150", "1_p151", "1_p152", "1_p153", "1_p154", "1_p155", "1_p156", "1_p157", "1_p158",
            "1_p159", "1_p171", "1_p172", "1_p173", "1_p174", "1_p175", "1_p176", "1_p177"}, {"1_p135", "1_p136", "1_p137", "1_p138", "1_p139", "1_p140", "1_p141", "1_p142", "1_p143", "1_p156", "1_p157",
            "1_p158", "1_p159", "1_p160", "1_p161", "1_p162", "1_p163", "1_p164", "1_p177", "1_p178", "1_p179", "1_p180", "1_p181", "1_p182", "1_p183", "1_p184", "1_p185", "1_p211", "1_p212", "1_p232",
            "1_p233", "1_p234", "1_p235", "1_p253", "1_p254", "1_p255", "1_p256", "1_p271", "1_p272", "1_p274", "1_p275", "1_p276", "1_p277", "1_p278", "1_p280", "1_p281", "1_p282", "1_p291", "1_p292",
            "1_p293", "1_p296", "1_p297", "1_p298", "1_p299", "1_p301", "1_p302", "1_p303", "1_p304", "1_p305", "1_p311", "1_p312", "1_p313", "1_p314", "1_p315", "1_p317", "1_p318", "1_p322", "1_p323",
            "1_p324", "1_p325", "1_p326", "1_p327", "1_p331", "1_p332", "1_p333", "1_p334", "1_p335", "1_p336", "1_p343", "1_p344", "1_p345", "1_p346", "1_p347", "1_p348", "1_p349", "1_p350", "1_p351",
            "1_p352", "1_p353", "1_p354", "1_p355", "1_p356", "1_p357", "1_p364", "1_p365", "1_p366", "1_p367", "1_p368", "1_p369", "1_p370", "1_p371", "1_p372", "1_p373", "1_p374", "1_p375", "1_p376",
            "1_p385", "1_p386", "1_p387", "1_p388", "1_p389", "1_p390", "1_p391", "1_p392", "1_p393", "1_p394", "1_p395", "1_p396", "1_p397", "1_p408", "1_p409", "1_p410", "1_p411", "1_p412", "1_p413",
            "1_p414", "1_p415", "1_p416", "1_p417", "1_p433", "1_p434", "1_p435", "1_p436", "1_p437", "1_p438", "1_p454", "1_p455", "1_p456", "1_p457", "1_p458", "1_p475", "1_p476", "1_p496", "1_p497"},
            {"1_p94", "1_p95", "1_p115", "1_p116", "1_p120", "1_p136", "1_p137", "1_p138", "1_p140", "1_p141", "1_p142", "1_p157", "1_p158", "1_p159", "1_p161", "1_p162", "1_p163", "1_p179", "1_p180"},
            {"1_p159", "1_p179", "1_p180", "1_p181", "1_p183", "1_p184", "1_p200", "1_p201", "1_p202", "1_p203", "1_p204", "1_p205", "1_p206", "1_p219", "1_p220", "1_p221", "1_p222", "1_p223", "1_p224",
            "1_p225", "1_p226", "1_p227", "1_p239", "1_p240", "1_p241", "1_p242", "1_p243", "1_p244", "1_p245", "1_p246", "1_p247", "1_p248", "1_p249", "1_p260", "1_p261", "1_p262", "1_p263", "1_p264",
            "1_p265", "1_p266", "1_p267", "1_p268", "1_p269", "1_p281", "1_p282", "1_p283", "1_p284", "1_p285", "1_p286", "1_p287"}, {"1_p135", "1_p136", "1_p155", "1_p156", "1_p157", "1_p176", "1_p177",
            "1_p178", "1_p179", "1_p197", "1_p198", "1_p199", "1_p200", "1_p217", "1_p218", "1_p219", "1_p220", "1_p221", "1_p238", "1_p239"}, {"1_p53", "1_p54", "1_p55", "1_p74", "1_p75", "1_p76", "1_p207",
            "1_p208", "1_p227", "1_p228", "1_p229", "1_p230", "1_p248", "1_p249", "1_p250", "1_p251", "1_p268", "1_p269", "1_p270", "1_p289", "1_p290"}, {"1_p216", "1_p217", "1_p218", "1_p236", "1_p237",
            "1_p238", "1_p239", "1_p240", "1_p257", "1_p258", "1_p259", "1_p260", "1_p261"}, {"1_p9", "1_p10", "1_p30", "1_p31", "1_p51", "1_p52"}};

    /**
     * getAudioIds returns this static array directly, not a copy, so any write through a caller's
     * reference changes it for every later call.
     */
    public static final int[] levelScores = new int[]{92, 75, 157, 128, 72, 138, 175, 88, 18, 151, 136, 149, 143, 100, 144, 147, 158};

    public AutoRepairStage() {
        // Reuses the shared asset bundle if one exists, otherwise creates and stores it. dispose
        // and onAreaOpened clear that field, so the next stage builds a fresh bundle and loads the atlas
        // again.
        super(AutoRepairAssets.instance != null ? AutoRepairAssets.instance : (AutoRepairAssets.instance = new AutoRepairAssets()));
    }

    /**
     * Matches the prefix of the "AUTOREPAIR_ITEMS_FLAGS_KEY" preference that the factory reads for
     * this area's flags.
     */
    @Override
    public final String getKeyPrefix() {
        return "AUTOREPAIR";
    }

    /**
     * Must match the 2394 height given to Assets.scaleToScreen in AutoRepairAssets.
     */
    @Override
    public final float getHeight2() {
        return 2394.0F;
    }

    @Override
    public final String[][] getEffectNames() {
        return regionNames;
    }

    @Override
    public final int[] getAudioIds() {
        return levelScores;
    }

    /**
     * Builds a new array on every call, with ten cells numbered 1 to 10, each bound to this.board
     * and flagged false.
     */
    @Override
    public final StageCell[] getCells() {
        return new StageCell[]{new StageCell(this.board, animationNames[0], 1, false), new StageCell(this.board, animationNames[1], 2, false), new StageCell(this.board, animationNames[2], 3, false),
                new StageCell(this.board, animationNames[3], 4, false), new StageCell(this.board, animationNames[4], 5, false), new StageCell(this.board, animationNames[5], 6, false),
                new StageCell(this.board, animationNames[6], 7, false), new StageCell(this.board, animationNames[7], 8, false), new StageCell(this.board, animationNames[8], 9, false),
                new StageCell(this.board, animationNames[9], 10, false)};
    }

    /**
     * These index groups must stay in step with the three groups in AutoRepairAssets.itemGroups.
     * Each of 0 to 9 appears once, and 0 to 2 form the first group.
     */
    @Override
    public final int[][] getStages() {
        return new int[][]{{0, 1, 2}, {3, 5, 8}, {4, 6, 7, 9}};
    }

    /**
     * This hook is empty, and so are initLayout, buildItems, tick, onLevelStart and onLevelEnd
     * below, so the stage adds no behavior of its own at these points.
     */
    @Override
    public final void onCreated() {
    }

    @Override
    public final void initLayout() {
    }

    @Override
    public final void buildItems() {
    }

    @Override
    public final String getEnterAnim() {
        // This name is not in idleNames; it is looked up separately from the numbered stage
        // animations.
        return "00_empty_bg";
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Cell n takes idleNames[n] with the flag true, so cell 1 gets "01_stage_idle".
        // idleNames[0] is left to getIdleAnim.
        return new StageCell[]{new StageCell(this.board, idleNames[1], 1, true), new StageCell(this.board, idleNames[2], 2, true), new StageCell(this.board, idleNames[3], 3, true),
                new StageCell(this.board, idleNames[4], 4, true), new StageCell(this.board, idleNames[5], 5, true), new StageCell(this.board, idleNames[6], 6, true),
                new StageCell(this.board, idleNames[7], 7, true), new StageCell(this.board, idleNames[8], 8, true), new StageCell(this.board, idleNames[9], 9, true),
                new StageCell(this.board, idleNames[10], 10, true)};
    }

    @Override
    public final String getIdleAnim() {
        return idleNames[0];
    }

    @Override
    public final void tick() {
    }

    @Override
    public final void onLevelStart() {
    }

    @Override
    public final void onLevelEnd() {
    }
}
