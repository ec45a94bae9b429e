/*
 * Defines the pottery level's content as static tables: eleven idle names, where index 0 is the
 * background and indexes 1 to 10 are stages; ten stage animation names; ten lists of piece names;
 * and twelve ids. getCells and getCrushCells turn the animation and idle names into two
 * ten-element StageCell arrays whose positions share the numbers 1 to 10. getStages groups the
 * indexes 0 to 9 into three sets, and getEffectNames returns the ten piece lists. The constructor
 * borrows the shared GreekPotteryAssets bundle, and every layout and lifecycle hook here is empty,
 * so this class supplies data and no behaviour.
 */
package greek.pottery;

import app.area.LevelScreen;

public final class GreekPotteryLevel extends LevelScreen {
    /**
     * Index 0 is the background idle returned by getIdleAnim, and index n for n from 1 to 10 is
     * the idle for stage n, which getCrushCells reads. This array therefore has one more entry
     * than stageAnimationNames.
     */
    public static final String[] stageIdleNames = {
        "00_stage_bg_idle", "01_stage_idle", "02_stage_idle",
        "03_stage_idle", "04_stage_idle", "05_stage_idle",
        "06_stage_idle", "07_stage_idle", "08_stage_idle",
        "09_stage_idle", "10_stage_idle"
    };

    /**
     * Offset by one from stageIdleNames: the animation for stage n sits at index n minus 1, so
     * index 0 is "01_stage_animation".
     */
    public static final String[] stageAnimationNames = {
        "01_stage_animation", "02_stage_animation", "03_stage_animation",
        "04_stage_animation", "05_stage_animation", "06_stage_animation",
        "07_stage_animation", "08_stage_animation", "09_stage_animation",
        "10_stage_animation"
    };

    /**
     * Ten lists at indexes 0 to 9, the same range getStages groups. The lists differ in length,
     * and one name can appear in several lists; for example, "1_p52" is in lists 0, 2 and 9. Order
     * within a list follows the literal, not the numbers, as with "2_p95" placed after "2_p113" in
     * list 1.
     */
    public static final String[][] pieceNames = {
        {
        "1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8",
        "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15",
        "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22",
        "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29",
        "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36",
        "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p42", "1_p43",
        "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50",
        "1_p51", "1_p52", "1_p53", "1_p54", "1_p55", "1_p56", "1_p57",
        "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64",
        "1_p65", "1_p66", "1_p67", "1_p68", "1_p69", "1_p70", "1_p71",
        "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p77", "1_p78",
        "1_p79", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84", "1_p85",
        "1_p86", "1_p87", "1_p88", "1_p89", "1_p90", "1_p91", "1_p92",
        "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p98", "1_p99",
        "01_add1", "01_add2", "01_add3", "01_add4", "01_add5", "01_add6"
        },
        {
        "2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p6", "2_p7",
        "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14",
        "2_p15", "2_p16", "2_p17", "2_p18", "2_p19", "2_p20", "2_p21",
        "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28",
        "2_p29", "2_p30", "2_p31", "2_p32", "2_p33", "2_p34", "2_p35",
        "2_p36", "2_p37", "2_p38", "2_p39", "2_p40", "2_p41", "2_p42",
        "2_p43", "2_p44", "2_p45", "2_p46", "2_p47", "2_p48", "2_p49",
        "2_p50", "2_p51", "2_p52", "2_p53", "2_p54", "2_p55", "2_p56",
        "2_p57", "2_p58", "2_p59", "2_p60", "2_p61", "2_p62", "2_p63",
        "2_p64", "2_p65", "2_p66", "2_p67", "2_p68", "2_p69", "2_p70",
        "2_p71", "2_p72", "2_p73", "2_p74", "2_p75", "2_p76", "2_p77",
        "2_p78", "2_p79", "2_p80", "2_p81", "2_p82", "2_p83", "2_p84",
        "2_p85", "2_p87", "2_p88", "2_p89", "2_p90", "2_p91", "2_p92",
        "2_p93", "2_p94", "2_p96", "2_p99", "2_p100", "2_p101", "2_p102",
        "2_p103", "2_p104", "2_p105", "2_p106", "2_p107", "2_p108",
        "2_p109", "2_p110", "2_p111", "2_p112", "2_p113", "2_p95",
        "2_p114", "2_p97", "2_p98", "2_p115", "2_p116", "2_p117",
        "2_p118", "2_p119", "2_p120", "2_p121", "2_p122", "2_p123",
        "2_p124", "2_p125", "2_p126", "2_p127", "2_p128", "2_p129",
        "2_p130", "2_p131", "2_p132", "2_p133", "2_p134", "2_p135",
        "2_p136", "2_p137", "2_p138", "2_p139", "2_p140", "2_p141",
        "2_p142", "2_p143", "2_p144", "2_p145", "2_p146", "2_p147",
        "2_p148", "2_p150", "2_p151", "2_p152", "2_p153", "2_p154",
        "2_p155", "2_p156", "2_p157", "2_p158", "2_p159", "2_p160",
        "2_p161", "2_p162", "2_p163", "2_p164", "2_p165", "2_p166"
        },
        {
        "1_p52", "1_p55", "4_p16", "1_p99", "1_p98", "1_p97", "1_p96",
        "1_p94", "1_p93", "1_p72", "1_p73", "1_p74", "1_p75", "1_p77",
        "1_p78", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63",
        "1_p64", "1_p65", "1_p41", "1_p42", "1_p43", "1_p44", "1_p45",
        "1_p46", "1_p47", "1_p48", "1_p31", "1_p32", "1_p33", "1_p34",
        "1_p35", "1_p36", "1_p37", "1_p38", "1_p21", "1_p22", "1_p23",
        "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p9", "1_p10",
        "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p2", "1_p3",
        "2_p212", "temple_decor_a", "2_p88", "2_p72", "2_p89", "2_p59",
        "2_p71", "2_p74", "2_p91", "2_p75", "2_p48", "2_p60", "2_p47",
        "2_p46", "2_p36", "2_p35", "2_p214", "2_p215", "2_p216", "2_p217",
        "2_p218", "2_p211", "2_p213", "2_p219", "2_p208", "2_p209",
        "2_p210", "2_p205", "2_p206"
        },
        {
        "5_p1", "5_p2", "5_p3", "5_p4", "5_p5", "5_p6", "5_p7", "5_p8",
        "5_p9", "5_p10", "5_p11", "5_p12", "5_p13", "5_p14", "5_p15",
        "5_p16", "5_p17", "5_p18", "5_p19", "5_p20", "5_p21", "5_p22",
        "5_p23", "5_p24", "5_p25", "5_p26", "5_p27", "5_p28", "5_p29",
        "5_p30", "5_p31", "5_p32", "5_p33", "5_p34", "5_p35", "5_p36",
        "5_p37", "5_p38", "5_p39", "5_p40", "5_p41", "5_p42", "5_p43",
        "5_p44", "5_p45", "5_p46", "5_p47", "5_p48", "5_p49", "5_p50",
        "5_p51", "5_p52", "5_p53", "5_p54", "5_p55", "5_p56", "5_p57"
        },
        {
        "1_p100", "1_p101", "1_p102", "1_p103", "1_p104", "1_p105",
        "1_p106", "1_p107", "1_p108", "1_p109", "1_p110", "1_p111",
        "1_p112", "1_p113", "1_p114", "1_p115", "1_p116", "1_p117",
        "1_p118", "1_p119", "1_p120", "1_p121", "1_p122", "1_p123",
        "1_p124", "1_p125", "1_p126", "1_p127", "1_p128", "1_p129",
        "1_p130", "1_p131", "1_p132", "1_p133", "1_p134", "1_p135",
        "1_p136", "1_p137", "1_p138", "1_p139", "1_p140", "1_p141",
        "1_p142", "1_p143", "1_p144", "1_p145", "1_p146", "1_p147",
        "1_p148", "1_p149", "1_p150", "1_p151", "1_p152", "1_p153",
        "1_p154", "1_p155", "1_p156", "1_p157", "1_p158", "1_p159",
        "1_p160", "1_p161", "1_p162", "1_p167", "1_p168", "1_p169",
        "1_p170", "1_p171", "1_p172", "1_p173", "1_p174", "1_p175",
        "1_p176", "1_p177", "1_p178", "1_p179", "1_p180", "1_p181"
        },
        {
        "3_p1", "3_p2", "3_p3", "3_p4", "3_p5", "3_p6", "3_p7", "3_p8",
        "3_p9", "3_p10", "3_p11", "3_p12", "3_p13", "3_p14", "3_p15",
        "3_p16", "3_p17", "3_p18", "3_p19", "3_p20", "3_p21", "3_p23",
        "3_p24", "3_p25", "3_p26", "3_p27", "3_p22", "3_p28", "3_p29",
        "3_p30", "3_p31", "3_p32", "3_p33", "3_p35"
        },
        {
        "2_p91", "2_p207", "2_p203", "2_p20", "greek_roll_2", "2_p55",
        "2_p66", "greek_roll_1", "2_p69", "2_p84", "2_p96", "2_p80",
        "2_p93", "2_p107", "2_p124", "2_p136", "2_p141", "2_p158", "2_p156"
        },
        {
        "1_p120", "1_p121", "1_p122", "5_p7", "5_p6", "5_p5", "clay_oven",
        "1_p106", "1_p105"
        },
        {
        "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9",
        "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16",
        "2_p1", "2_p2", "2_p3", "2_p4", "2_p6", "2_p7", "2_p8", "2_p9",
        "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "2_p17", "2_p18",
        "2_p24", "2_p25", "2_p26", "2_p34", "2_p35", "2_p166", "2_p167",
        "2_p168", "2_p169", "2_p170", "2_p171", "2_p172", "2_p173",
        "2_p174", "2_p175", "2_p176", "2_p177", "2_p178", "2_p179",
        "2_p180", "2_p181", "2_p182", "2_p183", "2_p184", "2_p185",
        "2_p186", "2_p187", "2_p188", "2_p189", "2_p190", "2_p191",
        "2_p192", "2_p193", "2_p194", "2_p195", "2_p196", "2_p197",
        "2_p198", "2_p199", "2_p200", "2_p201", "2_p202", "2_p203",
        "2_p207"
        },
        {
        "01_add4", "01_add5", "1_p100", "1_p101", "1_p167", "1_p170",
        "01_add6", "01_add1", "1_p172", "1_p166", "1_p86", "1_p87",
        "1_p88", "1_p165", "1_p164", "1_p83", "1_p84", "1_p85",
        "1_p69", "1_p70", "1_p71", "1_p52", "1_p53", "1_p54"
        }
    };

    /**
     * Returned directly by getAudioIds with no copy, so a write through the returned array changes
     * this static array for every level instance.
     */
    public static final int[] itemIds = {
        130, 157, 129, 140, 141, 138, 139, 128, 137, 147, 144, 125
    };

    public GreekPotteryLevel() {
        // Every level built here gets the one shared bundle until dispose or onAreaOpened clears
        // it.
        super(GreekPotteryAssets.getBundle());
    }

    @Override
    public String getIdleAnim() {
        // Uses the background idle at index 0, which getCrushCells never uses.
        return stageIdleNames[0];
    }

    @Override
    public String getEnterAnim() {
        // A literal name that does not come from any of the name tables.
        return "00_empty_bg";
    }

    @Override
    public int[] getAudioIds() {
        return itemIds;
    }

    @Override
    public void initLayout() {
    }

    @Override
    public void buildItems() {
    }

    @Override
    public int[][] getStages() {
        // The groups hold five, two and three indexes and cover 0 to 9 exactly once, though not in
        // order; for example, 5 is in the first group while 4 is in the second. A new array is
        // built on each call.
        return new int[][] { { 0, 1, 2, 3, 5 }, { 4, 6 }, { 7, 8, 9 } };
    }

    @Override
    public String[][] getEffectNames() {
        // Returns the static array itself, so the same caveat as itemIds applies to writes.
        return pieceNames;
    }

    @Override
    public StageCell[] getCells() {
        // Element k gets stageAnimationNames[k], the number k+1 and false; for example, element 2
        // is "03_stage_animation" with 3. this.board comes from the base class, and new cells are
        // built on each call.
        return new StageCell[] {
            new StageCell(this.board, stageAnimationNames[0], 1, false),
            new StageCell(this.board, stageAnimationNames[1], 2, false),
            new StageCell(this.board, stageAnimationNames[2], 3, false),
            new StageCell(this.board, stageAnimationNames[3], 4, false),
            new StageCell(this.board, stageAnimationNames[4], 5, false),
            new StageCell(this.board, stageAnimationNames[5], 6, false),
            new StageCell(this.board, stageAnimationNames[6], 7, false),
            new StageCell(this.board, stageAnimationNames[7], 8, false),
            new StageCell(this.board, stageAnimationNames[8], 9, false),
            new StageCell(this.board, stageAnimationNames[9], 10, false)
        };
    }

    @Override
    public StageCell[] getCrushCells() {
        // Element k gets stageIdleNames[k+1], the number k+1 and true; for example, element 0 is
        // "01_stage_idle" with 1. Index 0 is skipped, so element k here and element k of getCells
        // carry the same number.
        return new StageCell[] {
            new StageCell(this.board, stageIdleNames[1], 1, true),
            new StageCell(this.board, stageIdleNames[2], 2, true),
            new StageCell(this.board, stageIdleNames[3], 3, true),
            new StageCell(this.board, stageIdleNames[4], 4, true),
            new StageCell(this.board, stageIdleNames[5], 5, true),
            new StageCell(this.board, stageIdleNames[6], 6, true),
            new StageCell(this.board, stageIdleNames[7], 7, true),
            new StageCell(this.board, stageIdleNames[8], 8, true),
            new StageCell(this.board, stageIdleNames[9], 9, true),
            new StageCell(this.board, stageIdleNames[10], 10, true)
        };
    }

    @Override
    public String getKeyPrefix() {
        // Matches the start of the preferences key "GREEK_POTTERY_ITEMS_FLAGS_KEY" that the
        // provider's getFlags reads.
        return "GREEK_POTTERY";
    }

    /**
     * This hook, along with onLevelStart, tick and onLevelEnd below, has an empty body, so this
     * level adds no work at creation, start, each tick or end.
     */
    @Override
    public void onCreated() {
    }

    @Override
    public void onLevelStart() {
    }

    @Override
    public void tick() {
    }

    @Override
    public void onLevelEnd() {
    }

    @Override
    public float getHeight2() {
        // The raw height, not scaled; the bundle passes this same 2394 to Assets.scaleToScreen.
        return 2394.0f;
    }
}
