/*
 * Defines the library level's stage data and answers LevelScreen's queries from fixed tables. The
 * constructor borrows the shared LibraryAssets bundle, creating it only when
 * LibraryAssets.instance is null. Stage animation names, idle names, piece-name rows and the int
 * table behind getAudioIds are static arrays. The cell and stage queries build new objects on
 * every call, while getEffectNames and getAudioIds return the static arrays themselves. All six
 * void overrides have empty bodies, so this class adds its behaviour through the values it
 * returns.
 */
package library.level;

import app.area.LevelScreen;

public final class LibraryLevel extends LevelScreen {
    /**
     * Eleven names: index 0 is the background idle used by getIdleAnim, and indices 1 to 10 feed
     * getCrushCells, so stage k uses idleStageNames[k]; for stage 3 that is "03_stage_idle".
     */
    public static final String[] idleStageNames = {"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"};
    /**
     * Ten names with no background entry, so the index is one below the stage number: getCells
     * pairs animationStageNames[k - 1] with stage k, so stage 3 uses index 2,
     * "03_stage_animation". Adding a stage means extending both this array and idleStageNames and
     * adding a cell to each of getCells and getCrushCells.
     */
    public static final String[] animationStageNames = {"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation"};
    /**
     * Ten rows, the same count as the cells from getCells and getCrushCells, and the prefix digit
     * varies within a row. Names can recur across rows: "1_p50" sits in the seventh and eighth
     * rows and "3_p48" in the first and third, so the rows do not partition the names.
     * getEffectNames hands out this array itself.
     */
    public static final String[][] pieceNames = {
            {"1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p42", "1_p43", "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p55", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64", "1_p65", "1_p66", "1_p67", "1_p68", "1_p69", "1_p70", "1_p71", "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p77", "1_p78", "1_p79", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84", "1_p85", "1_p86", "1_p87", "1_p88", "1_p89", "1_p1", "1_p2", "1_p3", "1_p4", "1_p90", "1_p91", "1_p92", "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p98", "1_p99", "1_p100", "3_p48", "4_p40", "4_p41", "4_p122", "4_p123", "4_p124", "4_p129", "4_p130", "4_p131", "4_p136", "4_p137", "4_p138", "4_p140", "4_p141", "4_p146", "4_p148", "4_p150", "4_p156", "4_p158", "4_p159", "4_p167", "4_p168", "4_p170", "4_p171", "4_p172", "4_p179", "4_p180", "4_p182", "4_p188", "4_p191", "4_p192", "4_p198", "4_p199", "4_p205", "4_p207", "4_p214", "5_p7", "5_p8", "5_p9", "5_p10", "5_p12", "5_p13", "5_p14", "5_p15", "5_p16", "5_p17", "5_p18", "5_p19", "5_p20", "5_p21", "5_p22", "5_p23", "5_p24", "5_p25", "5_p26", "5_p27", "5_p28", "5_p29", "5_p30", "5_p31", "5_p32", "5_p33", "5_p34", "5_p35", "5_p36", "5_p37", "5_p38", "5_p39", "5_p40", "5_p41", "5_p42", "5_p43", "5_p44", "5_p45", "5_p46", "5_p47", "5_p48", "5_p49", "5_p50", "5_p51", "5_p52", "5_p53", "5_p54", "5_p55", "5_p56", "5_p57", "5_p58", "5_p59", "5_p60", "5_p61", "5_p62", "5_p63", "5_p64", "5_p65", "5_p66", "5_p67", "5_p68", "5_p69", "5_p70", "5_p71", "5_p72", "5_p73", "5_p74", "5_p75", "5_p76", "5_p77", "5_p78", "5_p79", "5_p80", "5_p81", "5_p82", "5_p83", "5_p84", "5_p85", "5_p86", "5_p87", "5_p88", "5_p89", "5_p90", "5_p91", "5_p92", "5_p93", "5_p94", "5_p95", "5_p96", "5_p97", "5_p98", "5_p99", "5_p100", "5_p101", "5_p102", "5_p103", "5_p104", "5_p105", "5_p106", "5_p107", "5_p108", "5_p109", "5_p110", "5_p111", "5_p112", "5_p113", "5_p114", "5_p115", "5_p116", "5_p117", "5_p118", "5_p119", "5_p120", "5_p121", "5_p122", "5_p123", "5_p124"},
            {"2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "2_p15", "2_p16", "2_p17", "2_p18", "2_p19", "2_p20", "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28", "2_p29", "2_p30", "2_p31", "2_p32", "2_p33", "2_p34", "2_p35", "2_p36", "2_p37", "2_p38", "2_p39", "2_p40", "2_p41", "2_p42", "2_p43", "2_p44", "2_p45", "2_p46", "2_p47", "2_p48", "2_p49", "2_p50", "2_p51", "2_p52", "2_p53", "2_p54", "2_p55", "2_p56", "2_p57", "2_p59", "2_p60", "2_p61", "2_p62", "2_p63", "2_p64", "2_p66", "2_p67", "2_p68", "2_p69", "2_p70", "2_p71", "2_p72", "2_p74", "2_p75", "2_p76", "2_p77", "2_p78", "2_p79", "2_p80", "2_p81", "2_p82", "2_p83", "2_p84", "2_p85", "2_p86", "2_p87", "2_p88", "2_p89", "2_p90", "2_p91", "2_p92", "2_p93", "2_p94", "2_p95", "2_p96", "2_p97", "2_p98", "2_p100", "2_p101", "2_p102", "2_p103", "2_p104", "2_p105", "2_p106", "2_p107", "2_p108", "2_p109", "2_p110", "2_p111", "2_p112", "2_p114", "2_p115", "2_p116", "2_p117", "2_p118", "2_p119", "2_p120", "2_p121", "2_p122", "2_p123", "2_p124", "2_p125", "2_p126", "2_p128", "2_p129", "2_p130", "2_p131", "2_p132", "2_p133", "2_p134", "2_p135", "2_p136", "2_p137", "2_p138", "2_p139", "2_p140", "2_p142", "2_p143", "2_p144", "2_p145", "2_p146", "2_p147", "2_p148", "2_p149", "2_p150", "2_p151", "2_p152", "2_p153", "2_p154", "2_p156", "2_p157", "2_p158", "2_p159", "2_p160", "2_p161", "2_p162", "2_p163", "2_p164", "2_p165", "2_p166", "2_p167", "2_p168", "2_p169", "2_p170", "2_p171", "2_p172", "2_p173", "2_p174", "2_p175", "2_p176", "2_p177", "2_p178", "2_p179", "2_p180", "2_p181", "2_p182", "2_p183", "2_p184", "2_p185", "2_p186", "2_p187", "2_p188", "2_p189", "2_p190", "2_p191", "2_p192", "2_p193", "2_p194", "2_p195", "2_p196", "2_p197", "2_p198", "2_p199", "2_p200", "2_p201", "2_p202", "2_p203", "2_p204", "2_p205", "2_p206", "2_p207", "2_p208", "2_p209", "2_p210", "2_p211", "2_p212", "2_p213", "2_p214", "2_p215", "2_p216", "2_p217", "2_p218", "2_p219", "2_p220", "2_p221", "2_p222", "2_p223", "2_p224", "2_p225", "2_p226", "2_p227", "2_p228"},
            {"3_p1", "3_p2", "3_p3", "3_p4", "3_p8", "3_p9", "3_p10", "3_p15", "3_p16", "3_p17", "3_p21", "3_p22", "3_p23", "3_p24", "3_p28", "3_p29", "3_p30", "3_p31", "3_p32", "3_p36", "3_p37", "3_p38", "3_p39", "3_p40", "3_p41", "3_p42", "3_p43", "3_p44", "3_p45", "3_p46", "3_p47", "3_p48", "3_p49", "3_p50", "3_p51", "3_p52", "3_p53", "3_p54", "3_p55", "3_p56", "3_p57", "3_p58", "3_p59", "3_p60", "3_p61", "3_p62", "3_p63", "3_p64", "3_p65", "3_p66", "3_p67", "3_p68", "3_p69", "3_p70", "3_p71", "3_p72", "3_p73", "3_p74", "3_p75", "3_p76", "3_p77", "3_p78", "3_p79", "3_p80", "3_p81"},
            {"4_p1", "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9", "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16", "4_p17", "4_p18", "4_p19", "4_p20", "4_p21", "4_p22", "4_p23", "4_p24", "4_p25", "4_p26", "4_p27", "4_p28", "4_p29", "4_p30", "4_p31", "4_p32", "4_p33", "4_p34", "4_p35", "4_p36", "4_p37", "4_p38", "4_p39", "4_p40", "4_p41", "4_p42", "4_p43", "4_p44", "4_p45", "4_p46", "4_p47", "4_p48", "4_p49", "4_p50", "4_p51", "4_p52", "4_p53", "4_p54", "4_p55", "4_p56", "4_p57", "4_p58", "4_p59", "4_p60", "4_p61", "4_p62", "4_p63", "4_p64", "4_p65", "4_p66", "4_p67", "4_p68", "4_p69", "4_p70", "4_p71", "4_p72", "4_p73", "4_p74", "4_p75", "4_p76", "4_p77", "4_p78", "4_p79", "4_p80", "4_p81", "4_p82", "4_p83", "4_p84", "4_p85", "4_p86", "4_p87", "4_p88", "4_p89", "4_p90", "4_p91", "4_p92", "4_p93", "4_p94", "4_p95", "4_p96", "4_p97", "4_p98", "4_p99", "4_p100", "4_p101", "4_p102", "4_p103", "4_p105", "4_p106", "4_p107", "4_p108", "4_p109", "4_p113", "4_p114", "4_p115", "4_p120", "4_p121", "4_p122", "4_p123", "4_p124", "4_p125", "4_p126", "4_p127", "4_p128", "4_p129", "4_p130", "4_p131", "4_p132", "4_p133", "4_p134", "4_p135", "4_p136", "4_p137", "4_p138", "4_p139", "4_p140", "4_p141", "4_p142", "4_p143", "4_p144", "4_p145", "4_p146", "4_p147", "4_p148", "4_p149", "4_p150", "4_p151", "4_p152", "4_p153", "4_p154", "4_p155", "4_p156", "4_p157", "4_p158", "4_p159", "4_p160", "4_p161", "4_p162", "4_p163", "4_p164", "4_p165", "4_p166", "4_p167", "4_p168", "4_p169", "4_p170", "4_p171", "4_p172", "4_p173", "4_p174", "4_p175", "4_p176", "4_p177", "4_p178", "4_p179", "4_p180", "4_p181", "4_p182", "4_p183", "4_p184", "4_p185", "4_p186", "4_p187", "4_p188", "4_p189", "4_p190", "4_p191", "4_p192", "4_p193", "4_p194", "4_p195", "4_p196", "4_p197", "4_p198", "4_p199", "4_p200", "4_p201", "4_p202", "4_p203", "4_p204", "4_p205", "4_p206", "4_p207", "4_p208", "4_p209", "4_p210", "4_p211", "4_p212", "4_p213", "4_p214", "4_p215", "4_p216", "4_p217", "4_p218", "4_p219", "4_p220", "4_p221", "4_p222", "4_p223", "4_p224", "4_p225", "4_p226", "4_p227", "4_p228", "4_p229", "4_p230", "4_p231", "4_p232", "4_p233", "4_p234", "4_p236", "4_p237", "4_p238", "4_p239", "3_p5", "3_p6", "3_p7", "3_p8", "3_p12", "3_p13", "3_p14", "3_p15", "3_p16", "3_p18", "3_p19", "3_p20", "3_p21", "3_p22", "3_p25", "3_p26", "3_p27", "3_p28", "3_p33", "3_p34", "3_p35"},
            {"1_p68", "1_p69", "1_p80", "1_p81", "1_p82", "1_p83", "5_p1", "5_p2", "5_p3", "5_p4", "5_p7", "5_p8", "5_p9", "5_p10", "5_p11", "5_p16", "5_p17", "5_p18", "5_p19", "5_p20", "5_p21", "5_p26", "5_p27", "5_p28", "5_p29", "5_p30", "5_p31", "5_p32", "5_p33", "5_p36", "5_p37", "5_p38", "5_p39", "5_p40", "5_p41", "5_p42", "5_p48", "5_p49", "5_p50", "5_p51", "5_p52", "5_p53", "5_p54", "5_p60", "5_p61", "5_p62", "5_p63", "5_p64", "5_p65", "5_p72", "5_p73", "5_p74", "5_p75", "5_p76", "3_p80", "3_p81", "3_p82", "3_p86", "3_p87", "3_p91", "3_p92", "3_p93", "3_p94", "3_p95", "3_p96", "3_p97", "3_p98"},
            {"3_p12", "3_p13", "3_p14", "3_p15", "3_p18", "3_p19", "3_p20", "3_p21", "3_p22", "3_p25", "3_p26", "3_p27", "3_p28", "3_p29", "3_p30", "3_p33", "3_p34", "3_p35", "3_p36", "3_p37", "3_p38", "3_p42", "3_p43", "3_p51", "3_p52", "3_p58", "3_p59", "3_p67"},
            {"1_p34", "1_p35", "1_p41", "1_p42", "1_p43", "1_p50", "1_p51", "1_p52", "2_p87", "2_p88", "2_p89", "2_p90", "2_p91", "2_p101", "2_p102", "2_p103", "2_p104", "2_p105", "2_p106", "2_p107", "2_p108", "2_p109", "2_p110", "2_p111", "2_p112", "2_p115", "2_p116", "2_p117", "2_p118", "2_p119", "2_p120", "2_p121", "2_p122", "2_p123", "2_p124", "2_p125", "2_p126", "2_p137", "2_p138", "2_p139", "2_p181", "2_p195", "3_p1", "3_p67", "3_p68", "3_p74", "3_p75", "5_p12", "5_p13", "5_p14", "5_p22", "5_p23", "5_p24", "5_p25", "5_p45", "5_p47", "5_p57", "5_p58", "5_p59", "3_p78", "3_p79", "3_p80", "3_p81", "3_p82", "3_p83", "3_p84", "3_p85", "3_p86", "3_p87", "3_p88", "3_p89", "3_p90", "3_p91", "3_p92", "3_p93", "3_p94", "3_p95", "3_p96", "3_p97", "3_p98", "3_p99", "3_p121", "3_p122", "3_p123", "3_p124", "3_p125", "3_p126"},
            {"1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64", "1_p68", "1_p69", "1_p70", "1_p71", "1_p72", "1_p74", "1_p75", "1_p76", "1_p77", "1_p78", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84", "1_p85", "1_p86", "4_p38", "4_p39", "5_p1", "5_p2", "5_p3", "5_p4", "5_p5", "5_p6", "5_p7", "6_p1", "6_p2", "6_p3", "6_p4", "6_p5", "6_p6", "6_p7", "6_p8", "6_p9", "6_p10", "6_p11", "6_p12", "6_p13", "6_p14", "6_p15", "6_p16", "6_p17", "6_p18", "6_p19", "6_p20", "6_p21", "6_p22", "6_p23", "6_p24", "6_p25", "6_p26", "6_p27", "6_p28", "6_p29", "6_p30", "6_p31", "6_p32", "6_p33", "6_p34", "6_p35", "6_p36", "6_p37", "6_p38", "6_p39", "6_p40", "6_p41", "6_p42", "6_p43", "6_p44", "6_p45", "6_p46", "6_p47"},
            {"1_p13", "1_p17", "1_p21", "2_p74", "2_p75", "2_p76", "5_p33", "5_p41", "5_p42", "5_p43", "5_p52", "5_p53", "5_p54", "5_p55", "5_p63", "5_p64", "5_p65", "5_p66", "5_p74", "5_p75", "5_p76", "5_p77", "5_p78", "5_p83", "5_p84", "5_p85", "5_p86", "1_p101", "1_p102", "1_p103", "1_p104", "1_p105", "1_p106", "1_p107"},
            {"3_p100", "3_p101", "3_p102", "3_p103", "3_p104", "3_p105", "3_p106", "3_p107", "3_p108", "3_p109", "3_p110", "3_p111", "3_p112", "3_p113", "3_p114", "3_p115", "3_p116", "3_p117", "3_p118", "3_p119", "3_p120"}
    };
    /**
     * Thirteen values, three more than the ten stage cells; getAudioIds returns this array as is,
     * so callers see exactly this length and order.
     */
    public static final int[] levelCounts = {138, 153, 142, 113, 143, 158, 71, 130, 175, 140, 149, 72, 159};

    /**
     * Because instance is read at construction time, levels built between two clears all share one
     * bundle. The first level built after dispose or LibraryProvider.onAreaOpened loads the atlas
     * again through the LibraryAssets constructor.
     */
    public LibraryLevel() {
        // Reuses the shared library assets, creating them on first use
        super(LibraryAssets.instance != null ? LibraryAssets.instance : (LibraryAssets.instance = new LibraryAssets()));
    }

    /**
     * Empty with no super call, so any LevelScreen body for this method does not run for the
     * library level.
     */
    @Override
    public final void onCreated() {
    }

    /**
     * Also empty and without a super call; the item table for the area is built separately by
     * LibraryAssets.LibraryProvider.getCells.
     */
    @Override
    public final void buildItems() {

    }

    @Override
    public final String getEnterAnim() {
        // This name is in neither stage array, so it is not tied to any stage index.
        return "00_empty_bg";
    }

    @Override
    public final String getIdleAnim() {
        // Index 0 is the only entry of idleStageNames that getCrushCells leaves out.
        return idleStageNames[0];
    }

    @Override
    public final StageCell[] getCells() {
        // Each call allocates ten new cells bound to the inherited board, numbered 1 to 10 with
        // the flag false. Callers get separate objects each time, so state kept on the cells of
        // one result does not carry into the next call's.
        return new StageCell[]{
                new StageCell(board, animationStageNames[0], 1, false),
                new StageCell(board, animationStageNames[1], 2, false),
                new StageCell(board, animationStageNames[2], 3, false),
                new StageCell(board, animationStageNames[3], 4, false),
                new StageCell(board, animationStageNames[4], 5, false),
                new StageCell(board, animationStageNames[5], 6, false),
                new StageCell(board, animationStageNames[6], 7, false),
                new StageCell(board, animationStageNames[7], 8, false),
                new StageCell(board, animationStageNames[8], 9, false),
                new StageCell(board, animationStageNames[9], 10, false)
        };
    }

    @Override
    public final int[][] getStages() {
        // Three groups that cover the values 0 to 9 once each, built fresh per call. They differ
        // from LibraryAssets.LibraryProvider.getCells, whose groups are ids 0 to 2, 3 to 5 and 6
        // to 9: here 6 sits with 3 and 4, and 5 sits with 7 to 9. Nothing shown links the two
        // tables, so editing one leaves the other as it is.
        return new int[][]{
                {0, 1, 2},
                {3, 4, 6},
                {5, 7, 8, 9}
        };
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the shared static rows, not a copy, so writes by a caller affect every
        // LibraryLevel.
        return pieceNames;
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Mirrors getCells with the idle names and the flag true. Stage 1 takes idleStageNames[1],
        // "01_stage_idle", where getCells took animationStageNames[0], so the two arrays are read
        // one index apart for the same stage number.
        return new StageCell[]{
                new StageCell(board, idleStageNames[1], 1, true),
                new StageCell(board, idleStageNames[2], 2, true),
                new StageCell(board, idleStageNames[3], 3, true),
                new StageCell(board, idleStageNames[4], 4, true),
                new StageCell(board, idleStageNames[5], 5, true),
                new StageCell(board, idleStageNames[6], 6, true),
                new StageCell(board, idleStageNames[7], 7, true),
                new StageCell(board, idleStageNames[8], 8, true),
                new StageCell(board, idleStageNames[9], 9, true),
                new StageCell(board, idleStageNames[10], 10, true)
        };
    }

    @Override
    public final int[] getAudioIds() {
        // Returns the shared levelCounts array itself, all thirteen entries, not a copy.
        return levelCounts;
    }

    /**
     * initLayout, onLevelStart, onLevelEnd and tick all have empty bodies with no super call, like
     * onCreated; because tick does nothing, this class does no per-frame work.
     */
    @Override
    public final void initLayout() {
    }

    @Override
    public final void onLevelStart() {
    }

    @Override
    public final void onLevelEnd() {
    }

    @Override
    public final void tick() {
    }

    @Override
    public final float getHeight2() {
        // Matches the 2394 height that the LibraryAssets constructor passes to
        // Assets.scaleToScreen; changing one without the other leaves them out of step.
        return 2394f;
    }

    @Override
    public final String getKeyPrefix() {
        // The preference key that LibraryProvider.getFlags reads starts with the same text but is
        // written out in full there, so this prefix does not build it.
        return "LIBRARY";
    }
}
