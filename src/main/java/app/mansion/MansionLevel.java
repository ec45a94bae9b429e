/*
 * Describes the mansion level to the shared LevelScreen machinery: which animations, part names,
 * sprite ids and stage groups it uses. The constructor attaches the shared MansionAssets bundle.
 * Each getter either hands back one of the static tables or builds StageCell arrays from them on
 * demand. Stages are numbered 1 to 10, and stage n takes idleAnimations[n] for its crush cell and
 * animationNames[n - 1] for its regular cell.
 */
package app.mansion;

import app.area.LevelScreen;

public final class MansionLevel extends LevelScreen {

    /**
     * Eleven entries: index 0 is the background idle returned by getIdleAnim, and indices 1 to 10
     * feed getCrushCells as stages 1 to 10, so stage n uses idleAnimations[n].
     */
    public static final String[]   idleAnimations = {"00_stage_bg_idle" , "01_stage_idle" , "02_stage_idle" , "03_stage_idle" , "04_stage_idle" , "05_stage_idle" , "06_stage_idle" , "07_stage_idle" , "08_stage_idle" , "09_stage_idle" , "10_stage_idle"};
    /**
     * Ten entries, one fewer than idleAnimations, so stage n uses animationNames[n - 1]; for
     * example, stage 3 plays 03_stage_animation from index 2.
     */
    public static final String[]   animationNames = {"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation"};
    /**
     * Ten rows of part names, returned as is by getEffectNames. Rows are not limited to their own
     * prefix: the third row repeats names from rows one, two and seven, so 2_p131 appears in both
     * rows two and three. Order within a row is as written, not numeric: row two lists 2_p121 to
     * 2_p128 before 2_p118 to 2_p120.
     */
    public static final String[][] partNames      = {{"1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p42", "1_p43", "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p55", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64", "1_p65", "1_p66", "1_p67", "1_p68", "1_p69", "1_p70", "1_p71", "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p77", "1_p78", "1_p79", "1_p80"}, {"2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "2_p15", "2_p16", "2_p17", "2_p18", "2_p19", "2_p20", "2_p21", "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28", "2_p29", "2_p30", "2_p31", "2_p32", "2_p33", "2_p34", "2_p35", "2_p36", "2_p37", "2_p38", "2_p39", "2_p40", "2_p41", "2_p42", "2_p43", "2_p44", "2_p45", "2_p46", "2_p47", "2_p48", "2_p49", "2_p50", "2_p51", "2_p52", "2_p53", "2_p54", "2_p55", "2_p56", "2_p57", "2_p58", "2_p59", "2_p60", "2_p61", "2_p62", "2_p63", "2_p64", "2_p65", "2_p66", "2_p67", "2_p68", "2_p69", "2_p70", "2_p71", "2_p72", "2_p73", "2_p74", "2_p75", "2_p76", "2_p77", "2_p78", "2_p79", "2_p80", "2_p81", "2_p82", "2_p83", "2_p84", "2_p85", "2_p86", "2_p87", "2_p88", "2_p89", "2_p90", "2_p91", "2_p92", "2_p93", "2_p94", "2_p95", "2_p96", "2_p97", "2_p98", "2_p99", "2_p100", "2_p101", "2_p102", "2_p103", "2_p104", "2_p105", "2_p106", "2_p107", "2_p108", "2_p109", "2_p110", "2_p111", "2_p112", "2_p113", "2_p114", "2_p115", "2_p116", "2_p117", "2_p121", "2_p122", "2_p123", "2_p124", "2_p125", "2_p126", "2_p127", "2_p128", "2_p118", "2_p119", "2_p120", "2_p129", "2_p130", "2_p131"}, {"3_p1", "3_p2", "3_p3", "3_p4", "3_p5", "3_p6", "3_p7", "3_p8", "3_p9", "3_p10", "3_p11", "3_p12", "3_p13", "3_p14", "3_p15", "3_p16", "3_p17", "3_p18", "3_p19", "3_p20", "3_p21", "3_p22", "3_p23", "2_p131", "2_p97", "1_p4", "1_p10", "1_p11", "1_p51", "1_p71", "1_p74", "7_p22", "7_p4", "2_p106", "2_p112", "2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p7", "2_p8", "2_p10", "2_p12", "2_p14", "2_p15", "2_p18", "2_p22", "2_p23", "2_p24", "2_p25", "2_p34", "2_p35", "2_p36", "2_p37", "2_p44", "2_p45", "2_p46", "2_p47", "2_p48", "2_p49", "2_p50", "2_p51", "2_p82", "2_p83", "2_p85", "2_p86", "2_p87", "2_p91", "2_p95", "2_p96", "2_p98", "2_p99", "2_p100", "2_p101", "2_p102", "2_p103", "2_p104", "2_p105", "2_p109", "2_p111", "2_p113", "2_p114", "2_p115", "2_p116", "2_p117", "2_p119", "2_p121", "2_p128", "04_bush_small_c"}, {"4_p1", "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9", "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16", "4_p17", "4_p18", "4_p19", "4_p20", "4_p21", "4_p22", "4_p23", "4_p24", "4_p25", "4_p26", "4_p27", "4_p28", "4_p29", "4_p30", "4_p31", "4_p32", "4_p33", "4_p34", "4_p35", "4_p36", "4_p37", "4_p38", "4_p39", "4_p40", "4_p41", "4_p42", "4_p43", "4_p44", "4_p45", "4_p46", "4_p47", "4_p48", "4_p49", "4_p50", "4_p51", "4_p52", "4_p53", "4_p54", "4_p55", "4_p56", "4_p57", "4_p58", "4_p59", "4_p60", "4_p61", "4_p62", "4_p63", "4_p64", "4_p65", "4_p66", "4_p67", "4_p68", "4_p69", "4_p70", "4_p71", "4_p72", "4_p73", "4_p74", "4_p75", "4_p76", "4_p77", "4_p78", "4_p79", "4_p80", "4_p81", "4_p82", "4_p83", "4_p84"}, {"5_p1", "5_p2", "5_p3", "5_p4", "5_p5", "5_p6", "5_p7", "5_p8", "5_p9", "5_p10", "5_p11", "5_p12", "5_p13", "5_p14", "5_p15", "5_p16", "5_p17", "5_p18", "5_p19", "5_p20", "5_p21"}, {"05_water_light_c", "05_water_light_e", "06_part_f", "06_part_g", "5_p1", "06_part_c", "2_p21", "2_p20", "06_highlight_f"}, {"7_p1", "7_p2", "7_p3", "7_p4", "7_p5", "7_p6", "7_p7", "7_p8", "7_p9", "7_p10", "7_p11", "7_p12", "7_p13", "7_p14", "7_p15", "7_p16", "7_p17", "7_p18", "7_p19", "7_p20", "7_p21", "7_p22", "7_p23", "7_p24", "7_p25", "07_right_build", "07_left_build", "1_p7", "1_p8", "1_p9", "1_p68", "1_p69", "1_p70", "1_p72", "1_p73"}, {"08_flower_a", "08_flower_b", "08_flower_c", "08_flower_d", "08_flower_e", "08_flower_f", "08_flower_g", "08_flower_b2", "08_flower_b3", "08_flower_c2", "08_flower_d2", "08_flower_d3", "08_flower_d4", "08_flower_f2", "08_flower_g2", "08_purple_a2", "08_purple_a6", "08_purple_a8", "08_purple_b10", "08_purple_b12", "08_purple_b6", "08_purple_b", "08_purple_b5", "08_purple_b14", "08_purple_b8", "08_purple_b7"}, {"9_p1", "9_p2", "9_p3", "9_p4", "09_column_g", "09_column_f", "09_column_d", "09_vase_d", "09_column_c", "vase_c", "09_column_b", "vase_b", "09_column_a", "vase_a", "09_stairs_basement", "2_p52", "2_p56", "2_p57", "2_p58", "2_p59", "2_p60"}, {"10_p1", "10_p2", "10_p3", "10_p4", "10_p5", "10_p6", "10_p7", "10_p8", "10_p9", "10_p10", "10_p11", "10_p12", "10_p13", "10_p14", "10_p15", "10_p16", "10_p17", "10_p18", "10_p19", "10_p20", "10_p21", "10_p22", "10_p23", "10_p24", "10_p25", "10_p26", "10_p27", "10_p28", "10_p29", "10_p30", "10_p31", "10_p32", "10_p33", "10_p34", "10_p35", "10_p36", "10_p37", "10_p38", "10_p39", "10_p40", "10_p41", "10_p42", "10_p43", "10_p44", "10_p45", "10_p46", "10_p47", "10_p48", "10_p49", "10_p50", "10_p51", "10_tree_a2", "10_tree_b2", "10_tree_d", "10_tree_a", "10_tree_a4", "10_tree_b3", "08_purple_a7", "10_tree_a3", "10_tree_c", "3_p13", "2_p11", "2_p26", "2_p123", "2_p124", "2_p126", "2_p129"}};
    /**
     * Fourteen ids in no sorted order, returned by getAudioIds; their count is not tied to the ten
     * stages.
     */
    public static final int[]      spriteIds      = {130, 157, 129, 140, 141, 138, 139, 128, 137, 142, 147, 146, 145, 90};

    public MansionLevel() {
        // Reuses the shared MansionAssets bundle if one exists, otherwise creates and stores it.
        // Both dispose() and onAreaOpened clear the field, so the next screen builds a fresh
        // bundle.
        super(MansionAssets.instance != null ? MansionAssets.instance : (MansionAssets.instance = new MansionAssets()));
    }

    @Override
    public final void onCreated() {

    }

    @Override
    public final void buildItems() {

    }

    @Override
    public final String getKeyPrefix() {
        // Matches the start of the MANSION_ITEMS_FLAGS_KEY preference key read by the area loader.
        return "MANSION";
    }

    @Override
    public final int[] getAudioIds() {
        // Returns the shared static array itself, so a caller that writes into it changes what
        // every MansionLevel reports.
        return spriteIds;
    }

    @Override
    public final String[][] getEffectNames() {
        // Also the shared static table, so the same rule about writes applies here.
        return partNames;
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Builds new cells on every call, bound to this.board as it is at that moment. It reads
        // idleAnimations from index 1, skipping the background entry at 0, and passes true as the
        // last argument.
        return new StageCell[]{new StageCell(this.board, idleAnimations[1], 1, true), new StageCell(this.board, idleAnimations[2], 2, true), new StageCell(this.board, idleAnimations[3], 3, true), new StageCell(this.board, idleAnimations[4], 4, true), new StageCell(this.board, idleAnimations[5], 5, true), new StageCell(this.board, idleAnimations[6], 6, true), new StageCell(this.board, idleAnimations[7], 7, true), new StageCell(this.board, idleAnimations[8], 8, true), new StageCell(this.board, idleAnimations[9], 9, true), new StageCell(this.board, idleAnimations[10], 10, true)};
    }

    @Override
    public final StageCell[] getCells() {
        // Uses the same stage numbers 1 to 10 as getCrushCells, but with the play animations and
        // false; the name index is always one below the stage number.
        return new StageCell[]{new StageCell(this.board, animationNames[0], 1, false), new StageCell(this.board, animationNames[1], 2, false), new StageCell(this.board, animationNames[2], 3, false), new StageCell(this.board, animationNames[3], 4, false), new StageCell(this.board, animationNames[4], 5, false), new StageCell(this.board, animationNames[5], 6, false), new StageCell(this.board, animationNames[6], 7, false), new StageCell(this.board, animationNames[7], 8, false), new StageCell(this.board, animationNames[8], 9, false), new StageCell(this.board, animationNames[9], 10, false)};
    }

    @Override
    public final int[][] getStages() {
        // Three groups that together hold each of 0 to 9 exactly once, with four, three and three
        // values. A new array is built on each call, so callers may change it without affecting
        // later calls.
        return new int[][]{{0, 1, 2, 8}, {3, 4, 6}, {5, 7, 9}};
    }

    @Override
    public final String getIdleAnim() {
        // Index 0 is the only idleAnimations entry that getCrushCells does not use.
        return idleAnimations[0];
    }

    @Override
    public final float getHeight2() {
        // Equals the 2394 design height that MansionAssets scales to the screen.
        return 2394;
    }

    @Override
    public final String getEnterAnim() {

        // A name from neither animation table, and distinct from the background idle returned by
        // getIdleAnim.
        return "00_empty_bg";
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

    @Override
    public final void tick() {

    }
}
