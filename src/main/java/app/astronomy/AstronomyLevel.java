/*
 * Supplies the astronomy level's data to LevelScreen: animation names, part-name groups, a number
 * table and a stage grouping, each handed back from an override. The constructor reuses the shared
 * AstronomyAssets bundle or creates it. getCells and getCrushCells each build ten new StageCell
 * objects on the current board with ids 1 to 10, the first from animation names with false, the
 * second from idle names with true. getStages splits 0 to 9 into three groups. Six overrides have
 * empty bodies.
 */
package app.astronomy;

import app.area.LevelScreen;

public final class AstronomyLevel
extends LevelScreen {
    /**
     * Eleven names: index 0 is the background idle returned by getIdleAnim, and indices 1 to 10 go
     * to getCrushCells with ids equal to their index.
     */
    public static final String[] stageIdleNames = new String[]{"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"};
    /**
     * Ten names. Index i becomes the cell with id i + 1 in getCells.
     */
    public static final String[] stageAnimationNames = new String[]{"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation"};
    /**
     * Ten groups, returned as they are by getEffectNames. Groups overlap, for example 2_p4 is in
     * both the second and third group, and order inside a group is not numeric, as 1_p70 comes
     * after 1_p126 in the first group, so edit entries in place rather than re-sorting.
     */
    public static final String[][] partGroups = new String[][]{{"1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p42", "1_p43", "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p55", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64", "1_p65", "1_p66", "1_p67", "1_p68", "1_p69", "1_p71", "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p78", "1_p79", "1_p80", "1_p81", "1_p82", "1_p83", "1_p85", "1_p86", "1_p87", "1_p88", "1_p89", "1_p90", "1_p92", "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p99", "1_p100", "1_p101", "1_p102", "1_p103", "1_p104", "1_p106", "1_p107", "1_p108", "1_p109", "1_p110", "1_p111", "1_p113", "1_p114", "1_p115", "1_p116", "1_p117", "1_p118", "1_p121", "1_p122", "1_p123", "1_p124", "1_p125", "1_p126", "1_p70", "1_p77", "1_p84", "1_p91", "1_p98", "1_p105", "1_p112", "1_p119", "1_p120", "1_p127", "1_p128", "1_p131", "1_p132", "1_p133", "1_p134", "1_p129", "1_p130", "1_p135", "1_p136", "1_p137", "1_p138", "1_p139", "1_p140", "1_p141", "1_p142"}, {"2_p3", "2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "2_p15", "2_p19", "2_p20", "2_p21", "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28", "2_p29", "2_p30", "2_p31", "2_p35", "2_p36", "2_p37", "2_p38", "2_p39", "2_p40", "2_p41", "2_p42", "2_p43", "2_p44", "2_p45", "2_p46", "2_p52", "2_p53", "2_p54", "2_p55", "2_p56", "2_p57", "2_p58", "2_p59", "2_p60", "2_p61", "2_p78", "2_p66", "2_p67", "2_p68", "2_p69", "2_p81", "2_p82", "2_p83", "2_p84", "2_p85", "2_p97", "2_p98", "2_p130", "2_p131", "2_p132", "2_p133", "2_p145", "2_p146", "2_p147", "2_p148"}, {"2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28", "2_p29", "2_p40", "2_p41", "2_p42", "2_p43", "2_p44", "2_p45", "2_p67", "2_p68", "2_p69", "2_p81", "2_p82", "2_p83", "2_p84", "2_p130", "2_p131", "2_p132", "2_p133", "2_p145", "2_p158", "2_p161", "2_p162", "2_p163", "2_p177", "2_p178", "2_p179", "2_p193", "2_p194", "2_p195", "2_p196", "2_p210", "2_p211", "2_p212", "2_p213", "2_p226", "2_p227", "2_p228", "2_p229", "2_p243", "2_p244", "2_p245"}, {"2_p82", "2_p99", "2_p133", "2_p145", "2_p146", "2_p147", "2_p148", "2_p149", "2_p150", "2_p151", "2_p162", "2_p163", "2_p164", "2_p165", "2_p166", "2_p167", "2_p168", "2_p169", "2_p179", "2_p180", "2_p181", "2_p182", "2_p183", "2_p184", "2_p198", "2_p199"}, {"2_p13", "2_p14", "2_p15", "2_p16", "2_p17", "2_p18", "2_p19", "2_p20", "2_p33", "2_p34", "2_p35", "2_p36", "2_p49", "2_p50", "2_p51", "2_p52", "2_p53", "2_p54", "2_p55", "2_p56", "2_p57", "2_p58", "2_p70", "2_p71", "2_p72", "2_p73", "2_p74", "2_p75", "2_p76", "2_p77", "2_p78", "2_p79", "2_p80", "2_p86", "2_p87", "2_p88", "2_p89", "2_p90", "2_p91", "2_p92", "2_p93", "2_p94", "2_p95", "2_p96", "2_p101", "2_p102", "2_p103", "2_p104", "2_p105", "2_p106", "2_p107", "2_p108", "2_p109", "2_p110", "2_p111", "2_p112", "2_p117", "2_p118", "2_p119", "2_p120", "2_p121", "2_p122", "2_p123", "2_p124", "2_p125", "2_p126", "2_p127", "2_p128", "2_p134", "2_p135", "2_p136", "2_p137", "2_p138", "2_p139", "2_p140", "2_p141", "2_p142", "2_p143", "2_p144", "2_p159", "2_p160", "2_p99"}, {"4_p1", "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9", "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16", "4_p17", "4_p18", "4_p19", "4_p20", "4_p21", "4_p22", "4_p23", "4_p24", "4_p25", "4_p26", "4_p27", "4_p28", "4_p29", "4_p30", "4_p31", "4_p32", "4_p33", "4_p34", "4_p35", "4_p36", "4_p37", "4_p38", "4_p39", "4_p40", "4_p41", "4_p42", "4_p43", "4_p44", "4_p45", "4_p46", "4_p47", "4_p48", "4_p49", "4_p50", "4_p51", "4_p52", "4_p53", "4_p54", "4_p55", "4_p56", "4_p57", "4_p58", "4_p59", "4_p60", "4_p61", "4_p62", "4_p63", "4_p64", "4_p65", "4_p66", "4_p67", "4_p68", "4_p69", "4_p70", "4_p71", "4_p72", "4_p73", "4_p74", "4_p75", "4_p76", "4_p77", "4_p78", "4_p79", "4_p80", "4_p81", "4_p82", "4_p83", "4_p84", "4_p85", "4_p86", "4_p87", "4_p88", "4_p89", "4_p90", "4_p91", "4_p92", "4_p93", "4_p94", "4_p95", "4_p96", "4_p97", "4_p98", "4_p99", "4_p100", "4_p101", "4_p102", "4_p103", "4_p104", "4_p105", "4_p106", "4_p107", "4_p108", "4_p109", "4_p110", "4_p111", "4_p112", "4_p113", "4_p114"}, {"1_p37", "1_p38", "1_p39", "1_p40", "1_p43", "1_p44", "1_p45", "1_p47", "1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p59", "2_p64", "2_p65", "2_p66", "2_p115", "3_p4"}, {"2_p1", "2_p2", "2_p5", "2_p10", "2_p11", "2_p12", "2_p21", "2_p22", "2_p23", "2_p24", "2_p30", "2_p31", "2_p32", "2_p39", "2_p40", "2_p45", "2_p46", "2_p47", "2_p48", "2_p62", "2_p63", "2_p85", "2_p97", "2_p98", "2_p100", "2_p148", "2_p151", "2_p169", "3_p14"}, {"1_p124", "1_p119", "1_p120", "1_p132", "1_p133", "1_p135", "1_p136", "1_p138", "1_p139", "2_p169", "2_p185", "2_p186", "2_p200", "2_p201", "2_p202", "2_p217"}, {"1_p54", "1_p55", "1_p56", "1_p64", "1_p65", "1_p71", "1_p72", "1_p78", "1_p79", "1_p80", "1_p85", "1_p86", "1_p87", "1_p92", "1_p93", "1_p94", "1_p100", "1_p101", "1_p107", "1_p108", "1_p114", "1_p115", "1_p116", "1_p123", "1_p124", "1_p125", "1_p70", "1_p77", "3_p1", "3_p2", "3_p3", "3_p4", "3_p5", "3_p6", "3_p7", "3_p8", "3_p10", "3_p11", "3_p12", "3_p14", "3_p15", "3_p16", "3_p17", "3_p19", "3_p20", "3_p21", "3_p22", "3_p23", "3_p24", "3_p25", "3_p26", "3_p27", "3_p28", "3_p29", "3_p30", "3_p31", "3_p32", "3_p34", "3_p35", "3_p36", "3_p38", "3_p39", "3_p40", "3_p42", "3_p43", "3_p44", "3_p9", "3_p13", "3_p18", "3_p33", "3_p37", "3_p41", "3_p45", "3_p46", "3_p47", "3_p48", "3_p49", "3_p50", "3_p51", "3_p52", "3_p53", "3_p54", "3_p55", "3_p56", "3_p57", "3_p58", "3_p59", "3_p60", "3_p61", "3_p63", "3_p64", "3_p65"}};
    /**
     * Eighteen values, returned by getAudioIds as this same array.
     */
    public static final int[] thresholds = new int[]{157, 143, 113, 114, 142, 154, 141, 74, 83, 130, 175, 147, 158, 186, 138, 69, 126, 187};

    /**
     * Because AstronomyAssets.dispose and Callbacks.onAreaOpened set instance to null, the first
     * level built after either one loads the atlas again; otherwise every level shares one bundle.
     */
    public AstronomyLevel() {
        // shared background assets, created on first use
        super(AstronomyAssets.instance != null ? AstronomyAssets.instance : (AstronomyAssets.instance = new AstronomyAssets()));
    }

    @Override
    public final String[][] getEffectNames() {
        // The static array itself goes out, not a copy, so a caller that changes an entry changes
        // it for every later level.
        return partGroups;
    }

    @Override
    public final int[] getAudioIds() {
        // Same sharing as getEffectNames: the caller gets the static thresholds array.
        return thresholds;
    }

    @Override
    public final LevelScreen.StageCell[] getCells() {
        // A new array on every call, all flagged false. Ids line up with getCrushCells, so id 3
        // here uses 03_stage_animation while id 3 there uses 03_stage_idle.
        return new LevelScreen.StageCell[]{new LevelScreen.StageCell(this.board, stageAnimationNames[0], 1, false), new LevelScreen.StageCell(this.board, stageAnimationNames[1], 2, false), new LevelScreen.StageCell(this.board, stageAnimationNames[2], 3, false), new LevelScreen.StageCell(this.board, stageAnimationNames[3], 4, false), new LevelScreen.StageCell(this.board, stageAnimationNames[4], 5, false), new LevelScreen.StageCell(this.board, stageAnimationNames[5], 6, false), new LevelScreen.StageCell(this.board, stageAnimationNames[6], 7, false), new LevelScreen.StageCell(this.board, stageAnimationNames[7], 8, false), new LevelScreen.StageCell(this.board, stageAnimationNames[8], 9, false), new LevelScreen.StageCell(this.board, stageAnimationNames[9], 10, false)};
    }

    /**
     * This and onCreated override with empty bodies and no super call, so whatever LevelScreen's
     * own versions do is not run for this level.
     */
    @Override
    public final void buildItems() {
    }

    @Override
    public final String getIdleAnim() {
        // Index 0, 00_stage_bg_idle, the one name getCrushCells leaves out.
        return stageIdleNames[0];
    }

    @Override
    public final LevelScreen.StageCell[] getCrushCells() {
        // Same ids 1 to 10 as getCells, paired with stageIdleNames 1 to 10 and true. Index 0 is
        // left out because it is the background idle.
        return new LevelScreen.StageCell[]{new LevelScreen.StageCell(this.board, stageIdleNames[1], 1, true), new LevelScreen.StageCell(this.board, stageIdleNames[2], 2, true), new LevelScreen.StageCell(this.board, stageIdleNames[3], 3, true), new LevelScreen.StageCell(this.board, stageIdleNames[4], 4, true), new LevelScreen.StageCell(this.board, stageIdleNames[5], 5, true), new LevelScreen.StageCell(this.board, stageIdleNames[6], 6, true), new LevelScreen.StageCell(this.board, stageIdleNames[7], 7, true), new LevelScreen.StageCell(this.board, stageIdleNames[8], 8, true), new LevelScreen.StageCell(this.board, stageIdleNames[9], 9, true), new LevelScreen.StageCell(this.board, stageIdleNames[10], 10, true)};
    }

    @Override
    public final int[][] getStages() {
        // Values 0 to 9 each appear once, in groups of two, five and three; they start at 0 while
        // the cell ids start at 1.
        return new int[][]{{0, 1}, {2, 3, 4, 5, 6}, {7, 8, 9}};
    }

    @Override
    public final void onCreated() {
    }

    @Override
    public final String getKeyPrefix() {
        // The preference key read in AstronomyAssets.Callbacks.getFlags begins with this same
        // string.
        return "ASTRONOMY";
    }

    @Override
    public final String getEnterAnim() {
        // Unlike the other names in this class, 00_empty_bg is in neither stageIdleNames nor
        // stageAnimationNames.
        return "00_empty_bg";
    }

    @Override
    public final float getHeight2() {
        // Matches the height given to Assets.scaleToScreen in AstronomyAssets. Change both together.
        return 2394.0f;
    }

    /**
     * tick, initLayout, onLevelStart and onLevelEnd all override with empty bodies and no super
     * call, so the base class versions are skipped for this level; any per-frame or start and end
     * work would have to be added here.
     */
    @Override
    public final void tick() {
    }

    @Override
    public final void initLayout() {
    }

    @Override
    public final void onLevelStart() {
    }

    @Override
    public final void onLevelEnd() {
    }
}
