/*
 * Sawmill level screen that hands LevelScreen its data: frame names, per-item effect region names,
 * audio ids and the grouping of items into stages. getCells pairs each animation frame name with
 * stage numbers 1 to 10. getCrushCells pairs idle frames 1 to 10 with the same numbers and a true
 * flag, leaving idle frame 0 as the level's idle animation. The constructor shares the
 * SawmillAtlas bundle across instances, creating it again after it has been disposed.
 */
package sawmill;

import app.area.LevelScreen;

public final class SawmillLevel  extends LevelScreen {
    /**
     * Eleven names: index 0 is the background idle used by getIdleAnim, and indices 1 to 10 are
     * read by getCrushCells.
     */
    public final static String[] idleFrameNames = {
            "00_stage_bg_idle",
            "01_stage_idle",
            "02_stage_idle",
            "03_stage_idle",
            "04_stage_idle",
            "05_stage_idle",
            "06_stage_idle",
            "07_stage_idle",
            "08_stage_idle",
            "09_stage_idle",
            "10_stage_idle",
    };

    /**
     * Ten names, read by getCells with entry i going to stage i + 1.
     */
    public final static String[] animationFrameNames = {
            "01_stage_animation",
            "02_stage_animation",
            "03_stage_animation",
            "04_stage_animation",
            "05_stage_animation",
            "06_stage_animation",
            "07_stage_animation",
            "08_stage_animation",
            "09_stage_animation",
            "10_stage_animation",
    };

    /**
     * One row per item, in the same order as the item table in SawmillAtlas from house to lilies;
     * some names, such as house_p13 and timber_ground_9, appear in more than one row.
     */
    public final static String[][] regionNamesByItem = {
            new String[]{ "house_p", "house_p2", "house_p3", "house_p4", "house_p5", "house_p6", "house_p7", "house_p8", "house_p9", "house_p10", "house_p11", "house_p12", "house_p13", "house_p14", "house_p15", "house_p16", "house_p17", "house_p18", "house_p19", "house_p20", "house_p21", "house_p22", "house_p23", "house_p24", "house_p25", "house_p26", "house_p27", "house_p28", "house_p29", "house_p30", "house_p31", "house_p32", "house_p33", "house_p34", "house_p35", "house_p36", "house_p37" },
            new String[]{ "pwood2", "pwood3", "pwood4", "pwood5", "pwood6", "pwood7", "pwood8", "pwood9", "pwood10", "pwood11", "pwood12", "pwood13", "02_timber_top2", "house_p13", "01_timber_top2", "01_timber_top", "02_timber", "01_timber", "01_timber2", "timber_ground_1", "timber_ground_2", "timber_ground_3", "timber_ground_4", "timber_ground_7", "timber_ground_8", "timber_ground_9", "timber_ground_10" },
            new String[]{ "tube", "p_tube2", "p_tube3", "p_tube4", "p_tube5", "p_tube6", "p_tube7", "p_tube8", "p_tube9", "key_h" },
            new String[]{ "itemsp", "itemsp2", "itemsp3", "itemsp4", "itemsp5", "itemsp6", "01_blade", "02_axe", "house_p14", "03_saw" },
            new String[]{ "03_mail", "mailp", "mailp2", "mailp3", "mailp4", "mailp5", "mailp6", "mailp7", "02_mail_f", "04_mail" },
            new String[]{ "birdp", "birdp2", "birdp3", "birdp4", "birdp5", "birdp6", "birdp7", "birdp8", "birdp9" },
            new String[]{ "lamp_main", "lamp_main2", "lamp_main3", "01_fire16", "01_fire25", "01_fire22", "01_fire17" },
            new String[]{ "bushp", "bushp2", "bushp3", "bushp4", "bushp5", "bushp6", "bushp7", "bushp8", "bushp9", "03_bush", "02_bery", "05_bush", "timber_ground_9", "01_fire12", "01_bush", "01_fire13", "01_fire19", "06_bery", "03_hstick", "04_bush", "pwood8", "04_bery" },
            new String[]{ "reedp", "reedp2", "reedp3", "reedp4", "reedp5", "reedp6", "reedp7", "reedp8", "reedp9", "reedp10", "reedp11", "reedp12", "reedp13", "reedp14", "reedp15", "reedp16", "reedp17", "reedp18", "reedp19", "reedp20", "reedp21", "reedp22", "reedp23", "02_wlily2", "01_wlily", "04_wlily2", "03_wlily", "04_wlily", "03_wlily2", "06_willy", "05_wlily", "01_reed2", "02_reed2", "03_reed", "01_reed", "02_reed3", "02_reed" },
            new String[]{ "moshe_be_teiva", "moshe_be_teiva2", "02_lily2", "02_lily", "01_lily3", "01_lily", "02_lily4", "01_lily4", "02_lily3", "02_lily5", "01_lily5" },
    };

    /**
     * Fifteen ids, handed out by getAudioIds.
     */
    public static final int[] regionIndices = { 128, 137, 155, 151, 140, 141, 130, 149, 156, 144, 145, 157, 129, 147, 158 };

    public SawmillLevel() {
        // All sawmill levels share one asset bundle, created on first use.
        super(SawmillAtlas.instance != null ? SawmillAtlas.instance : (SawmillAtlas.instance = new SawmillAtlas()));
    }

    @Override
    public final int[] getAudioIds() {
        // Returns the static array itself, so a caller that changes it changes it for every level.
        return regionIndices;
    }

    @Override
    public final void buildItems() {
    }

    @Override
    public final String getKeyPrefix() {
        // The same prefix begins the SAWMILL_ITEMS_FLAGS_KEY preference read by the factory.
        return "SAWMILL";
    }

    @Override
    public final StageCell[] getCells() {
        // Builds a new array on each call; e.g. entry 0 pairs "01_stage_animation" with 1, so the
        // number in each name matches its stage number.
        return new StageCell[] {
                new StageCell(this.board, animationFrameNames[0], 0 + 1, false),
                new StageCell(this.board, animationFrameNames[1], 1 + 1, false),
                new StageCell(this.board, animationFrameNames[2], 2 + 1, false),
                new StageCell(this.board, animationFrameNames[3], 3 + 1, false),
                new StageCell(this.board, animationFrameNames[4], 4 + 1, false),
                new StageCell(this.board, animationFrameNames[5], 5 + 1, false),
                new StageCell(this.board, animationFrameNames[6], 6 + 1, false),
                new StageCell(this.board, animationFrameNames[7], 7 + 1, false),
                new StageCell(this.board, animationFrameNames[8], 8 + 1, false),
                new StageCell(this.board, animationFrameNames[9], 9 +1, false),
        };
    }

    @Override
    public final float getHeight2() {
        // Matches the height passed to the SawmillAtlas bundle.
        return 2394;
    }

    @Override
    public final String getIdleAnim() {
        // Index 0 is the background idle frame, the one getCrushCells skips.
        return idleFrameNames[0];
    }

    @Override
    public final String getEnterAnim() {
        return "00_empty_bg";
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Reads idle frames from index 1, e.g. "01_stage_idle" with 1, and marks every cell true
        // where getCells uses false.
        return new StageCell[]{
                new StageCell(this.board, idleFrameNames[0 + 1], 0 + 1, true),
                new StageCell(this.board, idleFrameNames[1 + 1], 1 + 1, true),
                new StageCell(this.board, idleFrameNames[2 + 1], 2 + 1, true),
                new StageCell(this.board, idleFrameNames[3 + 1], 3 + 1, true),
                new StageCell(this.board, idleFrameNames[4 + 1], 4 + 1, true),
                new StageCell(this.board, idleFrameNames[5 + 1], 5 + 1, true),
                new StageCell(this.board, idleFrameNames[6 + 1], 6 + 1, true),
                new StageCell(this.board, idleFrameNames[7 + 1], 7 + 1, true),
                new StageCell(this.board, idleFrameNames[8 + 1], 8 + 1, true),
                new StageCell(this.board, idleFrameNames[9 + 1], 9 +1, true),
        };
    }

    @Override
    public final int[][] getStages() {
        // Three groups that together name each of the ten items 0 to 9 exactly once: item 0 alone,
        // then five, then four.
        return new int[][]{
                new int[]{ 0 },
                new int[]{ 5, 2, 3, 6, 1 },
                new int[]{ 4, 7, 8, 9 },
        };
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the shared static table, not a copy.
        return regionNamesByItem;
    }

    @Override
    public final void tick() {

    }

    @Override
    public final void onCreated() {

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
