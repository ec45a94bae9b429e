/*
 * Describes the amusement level as fixed tables of stage and piece names that it hands to
 * LevelScreen through overrides. Construction first obtains the shared background bundle, creating
 * it if absent, and passes it to the superclass constructor. Stages 1 to 10 each get two cells,
 * one from an animation name with flag false and one from an idle name with flag true. getStages
 * groups the stage indices 0 to 9 into three sets, and the remaining hooks are left empty.
 */
package app.levels.amusement;

import app.area.LevelScreen;

public final class AmusementLevel
extends LevelScreen {
    /**
     * Eleven entries: index 0 is the background idle returned by getIdleAnim, and indices 1 to 10
     * line up with stage numbers 1 to 10 in getCrushCells.
     */
    public static final String[] idleStageNames = new String[]{
            "00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle",
            "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"
    };
    /**
     * Ten entries with no background slot, so stage n uses index n - 1; stage 10, for example,
     * reads animationStageNames[9].
     */
    public static final String[] animationStageNames = new String[]{
            "01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation",
            "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation",
            "09_stage_animation", "10_stage_animation"
    };

    /**
     * Ten rows of piece names; most rows use their own numeric prefix, but rows 2, 4 and 8 draw on
     * names from other groups, such as row 2 reusing nine 2_p names from row 1.
     */
    public static final String[][] pieceNames = new String[][]{{
            "1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p42", "1_p43", "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49"
    }, {
            "2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "2_p15", "2_p16", "2_p17", "2_p18", "2_p19", "2_p20", "2_p21", "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28", "2_p29", "2_p30", "2_p31", "2_p32", "2_p33", "2_p34", "2_p35", "2_p36", "2_p37", "2_p38", "2_p39", "2_p40", "2_p41", "2_p42", "2_p43", "2_p44", "2_p45", "2_p46", "2_p47", "2_p48", "2_p49", "2_p50"
    }, {
            "2_p22", "2_p14", "2_p15", "2_p9", "2_p10", "2_p16", "2_p23", "2_p24", "2_p17"
    }, {
            "4_p1", "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9", "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16", "4_p17", "4_p18", "4_p19", "4_p20", "4_p21", "4_p22", "4_p23", "4_p24", "4_p25", "4_p26", "4_p27", "4_p28", "4_p29", "4_p30", "4_p31", "4_p32", "4_p33", "4_p34", "4_p35", "4_p36", "4_p37", "4_p38", "4_p39", "4_p40", "4_p41", "4_p42", "4_p43", "4_p44", "4_p45", "4_p46", "4_p47", "4_p48", "4_p49"
    }, {
            "05_gramophone_light", "05_gramophone_light2", "05_gramophone_light3", "4_p49", "4_p41", "4_p35", "4_p29", "4_p28", "4_p27", "4_p48", "4_p22", "4_p23", "4_p48", "1_p4", "1_p3", "4_p47", "4_p17", "4_p46", "1_p2", "1_p1", "4_p7", "4_p1", "4_p9", "4_p20", "4_p14", "4_p4", "4_p3", "4_p13"
    }, {
            "6_p1", "6_p2", "6_p3", "6_p4", "6_p5", "6_p6", "6_p7", "6_p8", "6_p9", "6_p10", "6_p11", "6_p12", "6_p13", "6_p14", "6_p15", "6_p16", "6_p17", "6_p18", "6_p19", "6_p20", "6_p21", "6_p22", "6_p23", "6_p24", "6_p25", "6_p26", "6_p27", "6_p28", "6_p29", "6_p30", "6_p31", "6_p32", "6_p33", "6_p34", "6_p35", "6_p36", "6_p37", "6_p38", "6_p39", "6_p40", "6_p41", "6_p42", "6_p43", "6_p44", "6_p45", "6_p46"
    }, {
            "7_p1", "7_p2", "7_p3", "7_p4", "7_p5", "7_p6", "7_p7", "7_p8", "7_p9", "7_p10", "7_p11", "7_p12", "7_p13", "7_p14", "7_p15", "7_p16", "7_p17", "7_p18", "7_p19", "7_p20", "7_p21", "7_p22", "7_p23", "7_p24", "7_p25", "7_p26", "7_p27", "7_p28", "7_p29", "7_p30", "7_p31", "7_p32", "7_p33", "7_p34", "7_p35", "7_p36", "7_p37", "7_p38", "7_p39", "7_p40"
    }, {
            "8_p1", "8_p2", "8_p3", "8_p4", "8_p5", "8_p6", "8_p7", "8_p8", "8_p9", "8_p10", "8_p11", "8_p12", "8_p13", "8_p14", "8_p15", "8_p16", "8_p17", "8_p18", "8_p19", "8_p20", "8_p21", "8_p22", "8_p23", "8_p24", "8_p25", "8_p26", "8_p27", "8_p28", "8_p29", "8_p30", "8_p31", "8_p32", "8_p33", "8_p34", "8_p35", "8_p36", "8_p37", "8_p38", "8_p39", "8_p40", "8_p41", "8_p42", "8_p43", "8_p44"
    }, {
            "09_decor_c", "09_decor_c2", "09_decor_d", "09_decor_d2", "09_decor_a", "05_letter_i", "09_light_7_part_a", "09_light_7_part_a2", "09_light_7_part_a13", "05_gramophone_light3", "09_light_7_part_a15", "09_light_7_part_a16", "09_light_7_part_a4", "09_light_7_part_a5", "09_light_7_part_a6", "09_light_7_part_a7", "02_gold_tip", "09_light_7_part_a8", "09_light_7_part_a9", "09_light_7_part_a10", "09_light_7_part_a11", "09_light_7_part_a12"
    }, {
            "10_p1", "10_p2", "10_p3", "10_p4", "10_p5", "10_p6", "10_p7", "10_p8", "10_p9", "10_p10", "10_p11", "10_p12", "10_p13", "10_p14", "10_p15", "10_p16", "10_p17", "10_p18", "10_p19", "10_p20", "10_p21", "10_p22", "10_p23"
    }};

    /**
     * Twelve values, returned unchanged by getAudioIds; like the name tables, this is a public
     * shared array, so a caller that writes into it changes it for every level.
     */
    public static final int[] pieceCounts = new int[]{130, 129, 83, 91, 152, 58, 141, 128, 137, 147, 158, 143};

    public AmusementLevel() {
        // The argument is evaluated before the superclass constructor runs, so the bundle exists
        // by the time LevelScreen receives it.
        super(AmusementLevel.ensureAssets());
    }

    // All amusement levels share one lazily created background bundle.
    private static AmusementBackground ensureAssets() {
        // Null both before the first level and after the bundle's dispose, so a new bundle is
        // built in either case.
        if (AmusementBackground.instance == null) {
            AmusementBackground.instance = new AmusementBackground();
        }
        return AmusementBackground.instance;
    }

    @Override
    public final String getKeyPrefix() {
        // Spelled AMUSMENT, the same prefix as the AMUSMENT_ITEMS_FLAGS_KEY preference the
        // provider reads.
        return "AMUSMENT";
    }

    @Override
    public final float getHeight2() {
        // Matches the 2394 design height the background bundle scales to screen.
        return 2394.0f;
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the shared static table itself, not a copy.
        return pieceNames;
    }

    @Override
    public final int[] getAudioIds() {
        return pieceCounts;
    }

    @Override
    public final String getEnterAnim() {
        return "00_empty_bg";
    }

    @Override
    public final StageCell[] getCells() {
        // A new array is built on every call; stage numbers 1 to 10 pair with
        // animationStageNames[0] to [9], all with flag false.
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
    public final void initLayout() {
    }

    @Override
    public final String getIdleAnim() {
        return idleStageNames[0];
    }

    @Override
    public final void buildItems() {
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Same stage numbering as getCells but taken from idleStageNames[1] to [10] with flag
        // true; index 0 is skipped because getIdleAnim uses it.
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
    public final int[][] getStages() {
        // Each index from 0 to 9 appears in exactly one group, with group sizes 4, 3 and 3, and a
        // fresh array is returned on each call.
        return new int[][]{{0, 1, 3, 5}, {2, 4, 7}, {6, 8, 9}};
    }

    @Override
    public final void onCreated() {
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
