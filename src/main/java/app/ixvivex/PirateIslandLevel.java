/*
 * Describes the PirateIsland level screen as fixed data tables returned through LevelScreen
 * overrides. Its constructor takes the shared PirateIslandAssets bundle and creates it when the
 * static instance is null. Stage cells are built on each call from the animation and idle name
 * tables, and each cell pairs a name with its 1-based number. Piece name groups, an int table and
 * stage groupings are returned as arrays. Lifecycle hooks such as tick and onLevelStart are left
 * empty, so the level's behavior comes from the superclass driven by these tables.
 */
package app.ixvivex;

import app.area.LevelScreen;

/**
 * Уровень PirateIsland.
 */
public final class PirateIslandLevel extends LevelScreen {

    /**
     * Index 0 is the background idle animation returned by getIdleAnim. Indices 1 to 10 feed
     * getCrushCells, so cell n uses entry n; for example, cell 4 gets 04_stage_idle.
     */
    public static final String[] stageIdleNames =
            {"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle",
                    "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle",
                    "10_stage_idle", "11_stage_idle"};

    /**
     * getCells reads entry n minus 1 for cell n, so cell 1 uses 01_stage_animation at index 0;
     * only entries 0 to 9 are read there.
     */
    public static final String[] stageAnimationNames =
            {"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation",
                    "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation",
                    "10_stage_animation"};

    /**
     * Eleven groups of piece names handed out by getEffectNames. The groups overlap: 1_p122 and
     * 1_p123 appear in both the second and third group, and 1_p335 ends the first group and also
     * appears in the seventh and the last. One piece name can therefore belong to several groups.
     */
    public static final String[][] pieceNames =
            {{"1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20",
                     "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40",
                     "1_p41", "1_p42", "1_p43", "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p55", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60",
                     "1_p61", "1_p62", "1_p63", "1_p64", "1_p65", "1_p66", "1_p67", "1_p68", "1_p69", "1_p70", "1_p73", "1_p74", "1_p75", "1_p76", "1_p77", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84",
                     "1_p85", "1_p87", "1_p88", "1_p89", "1_p92", "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p103", "1_p104", "1_p105", "1_p106", "1_p107", "1_p108", "1_p109", "1_p110", "1_p111", "1_p112",
                     "1_p113", "1_p124", "1_p125", "1_p126", "1_p127", "1_p128", "1_p129", "1_p130", "1_p131", "1_p132", "1_p133", "1_p149", "1_p150", "1_p151", "1_p152", "1_p153", "1_p154", "1_p155", "1_p156", "1_p157", "1_p158", "1_p222", "1_p223",
                     "1_p224", "1_p225", "1_p226", "1_p227", "1_p228", "1_p229", "1_p230", "1_p231", "1_p232", "1_p233", "1_p234", "1_p235", "1_p236", "1_p237", "1_p238", "1_p239", "1_p240", "1_p243", "1_p244", "1_p245",
                     "1_p246", "1_p247", "1_p248", "1_p249", "1_p250", "1_p255", "1_p256", "1_p257", "1_p258", "1_p259", "1_p260", "1_p261", "1_p262", "1_p264", "1_p265", "1_p266", "1_p267", "1_p268", "1_p269", "1_p270",
                     "1_p271", "1_p272", "1_p273", "1_p274", "1_p275", "1_p276", "1_p277", "1_p278", "1_p279", "1_p280", "1_p281", "1_p282", "1_p283", "1_p284", "1_p285", "1_p286", "1_p335"},
             {"1_p122", "1_p123", "1_p136", "1_p137", "1_p138", "1_p139", "1_p140", "1_p141", "1_p142", "1_p143", "1_p144", "1_p145", "1_p147", "1_p148", "1_p164", "1_p165", "1_p166", "1_p167", "1_p168", "1_p169",
                     "1_p171", "1_p172", "1_p173", "1_p174", "1_p175", "1_p176", "1_p177", "1_p178", "1_p179", "1_p180", "1_p181", "1_p182", "1_p183", "1_p184", "1_p185", "1_p186", "1_p188", "1_p189", "1_p190", "1_p191",
                     "1_p192", "1_p193", "1_p194", "1_p195", "1_p196", "1_p197", "1_p198", "1_p199", "1_p200", "1_p201", "1_p202", "1_p203", "1_p204", "1_p205", "1_p206", "1_p207", "1_p208", "1_p209", "1_p210", "1_p211",
                     "1_p212", "1_p213", "1_p214", "1_p215", "1_p216"},
             {"1_p101", "1_p102", "1_p115", "1_p116", "1_p117", "1_p118", "1_p119", "1_p120", "1_p121", "1_p122", "1_p123", "1_p134", "1_p135", "1_p136", "1_p137", "1_p138", "1_p139", "1_p141", "1_p142", "1_p143",
                     "1_p144", "1_p145", "1_p147", "1_p148", "1_p164", "1_p165", "1_p166", "1_p167", "1_p168", "1_p170", "1_p171", "1_p172", "1_p173", "1_p174", "1_p175", "1_p176", "1_p177", "1_p178", "1_p179", "1_p181",
                     "1_p182", "1_p183", "1_p185", "1_p186"},
             {"1_p293", "1_p294", "1_p295", "1_p296", "1_p297", "1_p298", "1_p299", "1_p300", "1_p301", "1_p303", "1_p304", "1_p305", "1_p306", "1_p307", "1_p308", "1_p309", "1_p310", "1_p311", "1_p313", "1_p314",
                     "1_p315", "1_p316", "1_p317", "1_p318", "1_p319", "1_p320", "1_p321", "1_p322", "1_p323", "1_p324", "1_p325", "1_p326", "1_p329", "1_p330", "1_p331", "1_p332", "1_p333"},
             {"1_p71", "1_p72", "1_p78", "1_p79", "1_p86", "1_p98", "1_p99", "1_p100", "1_p114", "1_p115", "1_p135", "1_p136", "1_p138", "1_p139", "1_p140", "1_p141", "1_p142", "1_p143",
                     "1_p145", "1_p146", "1_p147", "1_p148", "1_p159", "1_p160", "1_p161", "1_p162", "1_p163", "1_p164", "1_p167", "1_p168", "1_p171", "1_p172", "1_p173", "1_p174", "1_p175",
                     "1_p176", "1_p177", "1_p178", "1_p179", "1_p181", "1_p182", "1_p183", "1_p184", "1_p186"},
             {"1_p217", "1_p218", "1_p219", "1_p220", "1_p221", "1_p223", "1_p224", "1_p226", "1_p228", "1_p229", "1_p230", "1_p231", "1_p232", "1_p233", "1_p235", "1_p236", "1_p237", "1_p238",
                     "1_p239", "1_p240", "1_p244", "1_p245", "1_p246", "1_p247", "1_p248", "1_p249", "1_p250", "1_p256", "1_p257", "1_p258", "1_p259", "1_p260", "1_p261", "1_p262",
                     "1_p263", "1_p269", "1_p270", "1_p271"},
             {"1_p235", "1_p236", "1_p237", "1_p238", "1_p239", "1_p241", "1_p244", "1_p245", "1_p246", "1_p247", "1_p248", "1_p251", "1_p252", "1_p253", "1_p254", "1_p256", "1_p257", "1_p258",
                     "1_p259", "1_p260", "1_p265", "1_p266", "1_p267", "1_p268", "1_p269", "1_p270", "1_p273", "1_p274", "1_p275", "1_p276", "1_p277", "1_p302", "1_p312", "1_p334", "1_p335"},
             {"1_p228", "1_p229", "1_p230", "1_p231", "1_p235", "1_p236", "1_p237", "1_p238", "1_p239", "1_p244", "1_p245", "1_p246", "1_p247", "1_p248", "1_p249", "1_p256", "1_p257", "1_p258",
                     "1_p259", "1_p260", "1_p265", "1_p266", "1_p267", "1_p268", "1_p269", "1_p270", "1_p273", "1_p274", "1_p275", "1_p276", "1_p277", "1_p278", "1_p280", "1_p281"},
             {"1_p287", "1_p288", "1_p289", "1_p290", "1_p291", "1_p292", "1_p295", "1_p296", "1_p305", "1_p321", "1_p322"},
             {"1_p294", "1_p295", "1_p296", "1_p297", "1_p306", "1_p307", "1_p313", "1_p314", "1_p315", "1_p321", "1_p322", "1_p323", "1_p327", "1_p328", "1_p329", "1_p330"},
             {"1_p234", "1_p241", "1_p242", "1_p243", "1_p244", "1_p251", "1_p252", "1_p253", "1_p254", "1_p255", "1_p256", "1_p302", "1_p312", "1_p334", "1_p335"}};

    /**
     * Fourteen values, returned as is by getAudioIds.
     */
    public static final int[] sizes =
            {140, 152, 129, 144, 113, 138, 158, 157, 175, 135, 76, 72, 89, 130};

    /**
     * Reuses the static instance while it is set. Both dispose and onAreaOpened clear it, so the
     * first level built after either one loads the atlas again.
     */
    public PirateIslandLevel() {
        // Creates the shared assets on first use
        super(PirateIslandAssets.instance != null
                ? PirateIslandAssets.instance
                : (PirateIslandAssets.instance = new PirateIslandAssets()));
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the static array itself rather than a copy, so any write into it is seen by
        // every later caller.
        return pieceNames;
    }

    @Override
    public final int[] getAudioIds() {
        // Same shared array on every call, as with getEffectNames.
        return sizes;
    }

    @Override
    public final String getEnterAnim() {
        // Name of the entry animation, separate from the background idle held in
        // stageIdleNames[0].
        return "00_empty_bg";
    }

    /**
     * Empty hook, as are onLevelEnd, tick, initLayout, buildItems and onCreated, so this level
     * adds no work at these points.
     */
    @Override
    public final void onLevelStart() {}

    @Override
    public final void onLevelEnd() {}

    @Override
    public final void tick() {}

    @Override
    public final void initLayout() {}

    @Override
    public final void buildItems() {}

    @Override
    public final StageCell[] getCells() {
        // Builds a new array of ten cells on each call from the inherited board, so callers never
        // share cell instances. Numbers run 1 to 10 with the flag false; getCrushCells uses the
        // same numbers with the flag true.
        return new StageCell[]{
                new StageCell(board, stageAnimationNames[0], 1, false),
                new StageCell(board, stageAnimationNames[1], 2, false),
                new StageCell(board, stageAnimationNames[2], 3, false),
                new StageCell(board, stageAnimationNames[3], 4, false),
                new StageCell(board, stageAnimationNames[4], 5, false),
                new StageCell(board, stageAnimationNames[5], 6, false),
                new StageCell(board, stageAnimationNames[6], 7, false),
                new StageCell(board, stageAnimationNames[7], 8, false),
                new StageCell(board, stageAnimationNames[8], 9, false),
                new StageCell(board, stageAnimationNames[9], 10, false),
        };
    }

    @Override
    public final String getIdleAnim() {
        // The background idle at index 0, which getCrushCells leaves out because it starts at
        // index 1.
        return stageIdleNames[0];
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Mirrors getCells number for number but takes its names from stageIdleNames shifted by
        // one; for example, number 10 uses 10_stage_idle at index 10.
        return new StageCell[]{
                new StageCell(board, stageIdleNames[1], 1, true),
                new StageCell(board, stageIdleNames[2], 2, true),
                new StageCell(board, stageIdleNames[3], 3, true),
                new StageCell(board, stageIdleNames[4], 4, true),
                new StageCell(board, stageIdleNames[5], 5, true),
                new StageCell(board, stageIdleNames[6], 6, true),
                new StageCell(board, stageIdleNames[7], 7, true),
                new StageCell(board, stageIdleNames[8], 8, true),
                new StageCell(board, stageIdleNames[9], 9, true),
                new StageCell(board, stageIdleNames[10], 10, true),
        };
    }

    @Override
    public final void onCreated() {}

    @Override
    public final float getHeight2() {
        // Equals the 2394 height that PirateIslandAssets passes to Assets.scaleToScreen.
        return 2394f;
    }

    @Override
    public final String getKeyPrefix() {
        // Matches the prefix of the PirateIsland_ITEMS_FLAGS_KEY preference read in
        // PirateIslandAssets.Callbacks.getFlags.
        return "PirateIsland";
    }

    @Override
    public final int[][] getStages() {
        // Three groups that together hold 0 through 9 once each, ten values in all, matching the
        // ten cells of getCells. 6 sits in the second group and 5 in the third, so the groups are
        // not consecutive ranges. A new array is built on each call.
        return new int[][]{
                new int[]{0, 1, 2},
                new int[]{3, 4, 6},
                new int[]{5, 7, 8, 9}
        };
    }
}
