/*
 * Supplies the market level's content to LevelScreen: animation names per stage, sprite name
 * groups, audio ids, and the grouping of indexes into stages. Cells from getCells pair
 * animationNames[i] with number i+1, while getCrushCells pairs idleNames[i+1] with the same
 * number, leaving idleNames[0] as the idle animation. The shared ArabicMarketAssets bundle is
 * fetched before the superclass constructor runs and is rebuilt only after dispose has cleared it.
 * Many hooks are empty overrides, so this level adds no work at those points.
 */
package app.levels.arabicmarket;

import app.area.BoardActor;
import app.area.LevelScreen;

public final class ArabicMarketLevel extends LevelScreen {
    /**
     * Eleven names: index 0 is the background idle, and indexes 1 to 10 line up with the numbers 1
     * to 10 used by getCrushCells.
     */
    public static final String[] idleNames = {"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"};
    /**
     * Ten names, where index i goes with number i+1 in getCells.
     */
    public static final String[] animationNames = {"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation"};
    /**
     * Ten groups, the same count as the stage cells; a name can appear more than once, as
     * s_flag_dcyan does within the ninth group, and sm_pot and orange_spice3 each appear in both
     * the fifth and sixth groups.
     */
    public static final String[][] spriteGroups = {
            {"orange_carpet", "01_purple_carpet2", "01_purple_carpet4", "02_purple_carpet2", "02_purple_carpet4", "red_carpet", "red_carpet2", "red_carpet3", "green_carpet_p", "carpet_pr", "carpet_pr2", "green_carpet_p2", "green_carpet_p3", "green_carpet_p4", "green_carpet_p5"},
            {"roof_p", "roof_p2", "roof_p3", "roof_p4", "roof_p5", "roof_p6", "stand_p", "stand_p2", "right_stand", "left_stand", "left_l_stand_wood", "left_r_stand_wood", "stand_p3", "stand_p4", "roof_p7", "roof_p8", "roof_p9", "roof_p10", "roof_p11"},
            {"text_p", "text_p2", "text_p3", "text_p4", "text_p5", "text_p6", "text_p7", "text_p8"},
            {"greenl_carpet", "bluel_carpet", "fly_carpet3", "fly_carpet", "carpet_p", "carpet_p2", "carpet_p3", "carpet_p4", "carpet_p5", "carpet_p6", "carpet_p7", "carpet_p8", "carpet_p9", "carpet_p10", "cyan_stand_carpet", "green_stand_carpet", "blue_stand_carpet", "carpet_p11", "carpet_p12"},
            {"brown_small_pot", "brown_small_pot2", "red_spice5", "pink_pot", "pink_spice", "sm_pot", "orange_spice3", "small_ypot", "red_spice2", "small_ypot3", "red_spice4", "small_ypot2", "red_spice3", "brown_pl", "brown_pl2"},
            {"brown_bpot", "brown_bpot2", "brown_bpot3", "brown_bpot4", "brown_bpot5", "brown_bpot6", "brown_bpot7", "brown_bpot8", "red_spice_long", "brown_pot3", "brown_pot4", "red_spice7", "yellow_spice2", "yellow_lpot2", "yellow_lpot", "orange_basket_front", "brown_pot", "brown_pot2", "01_orange4", "01_orange2", "01_orange5", "red_spice6", "red_spice", "orange_spice3", "sm_pot", "brown_bpot9", "brown_bpot10", "brown_bpot11", "brown_bpot12", "brown_bpot13"},
            {"02_wflower13", "01_foliage", "01_wflower9", "01_wflower10", "03_wflower11", "03_wflower10", "01_front_foliage", "03_wflower6", "01_wflower4", "01_wflower2", "02_wflower", "03_wflower", "03_wflower3", "01_wflower6", "02_wflower8", "02_wflower10", "03_wflower9", "02_front_foliage2"},
            {"pink_flag_front", "flag_p", "flag_p2", "pink_flag_side2", "pink_flag_side", "flag_p3", "flag_p4", "pink_flag_side3", "pink_flag_side4", "pink_flag_front2", "pink_flag_front3"},
            {"s_flag_dorange", "s_flag_dcyan", "s_flag_dcyan", "s_flag_dcyan2", "s_flag_dorange3", "s_flag_red3", "s_flag_purple2", "s_flag_red2", "s_flag_purple", "s_flag_red", "s_flag_cyan2", "s_flag_orange2", "s_flag_cyan", "s_flag_orange"},
            {"g_lamp", "g_lamp4", "g_lamp2", "g_lamp3", "djinn_lamp2", "djinn_lsmoke_add", "djinn_lsmoke_add4", "djinn_sparticles6"}
    };
    /**
     * Twelve ids, not in numeric order, returned as-is by getAudioIds.
     */
    public static final int[] levelIds = {128, 137, 138, 139, 140, 141, 130, 142, 143, 152, 151, 129};

    public ArabicMarketLevel() {
        // A static helper is used because nothing that depends on the instance can run before
        // super.
        super(ensureAssets());
    }

    /**
     * Builds the shared assets on first use. It reuses them until dispose clears the instance,
     * after which the next level builds them again.
     */
    private static ArabicMarketAssets ensureAssets() {
        if (ArabicMarketAssets.instance == null) {
            ArabicMarketAssets.instance = new ArabicMarketAssets();
        }
        return ArabicMarketAssets.instance;
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the shared static array itself, not a copy.
        return spriteGroups;
    }

    @Override
    public final int[] getAudioIds() {
        return levelIds;
    }

    @Override
    public final LevelScreen.StageCell[] getCells() {
        BoardActor board;
        String[] animationNames;
        // The board and the name array are read once into locals and reused for all ten cells; the
        // number is index+1, so animationNames[9] gets 10, and every cell passes false.
        return new LevelScreen.StageCell[]{
                new LevelScreen.StageCell(board = this.board, (animationNames = ArabicMarketLevel.animationNames)[0], 1, false),
                new LevelScreen.StageCell(board, animationNames[1], 2, false),
                new LevelScreen.StageCell(board, animationNames[2], 3, false),
                new LevelScreen.StageCell(board, animationNames[3], 4, false),
                new LevelScreen.StageCell(board, animationNames[4], 5, false),
                new LevelScreen.StageCell(board, animationNames[5], 6, false),
                new LevelScreen.StageCell(board, animationNames[6], 7, false),
                new LevelScreen.StageCell(board, animationNames[7], 8, false),
                new LevelScreen.StageCell(board, animationNames[8], 9, false),
                new LevelScreen.StageCell(board, animationNames[9], 10, false)
        };
    }

    @Override
    public final String getIdleAnim() {
        // Index 0 is the background idle and is left out of getCrushCells.
        return idleNames[0];
    }

    @Override
    public final LevelScreen.StageCell[] getCrushCells() {
        BoardActor board;
        String[] idleNames;
        // Shifted by one compared with getCells: idleNames[1] pairs with 1 and idleNames[10] with
        // 10, and every cell passes true.
        return new LevelScreen.StageCell[]{
                new LevelScreen.StageCell(board = this.board, (idleNames = ArabicMarketLevel.idleNames)[1], 1, true),
                new LevelScreen.StageCell(board, idleNames[2], 2, true),
                new LevelScreen.StageCell(board, idleNames[3], 3, true),
                new LevelScreen.StageCell(board, idleNames[4], 4, true),
                new LevelScreen.StageCell(board, idleNames[5], 5, true),
                new LevelScreen.StageCell(board, idleNames[6], 6, true),
                new LevelScreen.StageCell(board, idleNames[7], 7, true),
                new LevelScreen.StageCell(board, idleNames[8], 8, true),
                new LevelScreen.StageCell(board, idleNames[9], 9, true),
                new LevelScreen.StageCell(board, idleNames[10], 10, true)
        };
    }

    @Override
    public final int[][] getStages() {
        // Three groups covering the values 0 to 9, each exactly once; the second group has four
        // entries, with 9 placed after 5.
        return new int[][]{{0, 1, 2}, {3, 4, 5, 9}, {6, 7, 8}};
    }

    @Override
    public final void buildItems() {
    }

    @Override
    public final void onCreated() {
    }

    @Override
    public final String getKeyPrefix() {
        // The flags key read in ArabicMarketAssets starts with this same prefix.
        return "ARABIC_MARKET";
    }

    @Override
    public final float getHeight2() {
        // Matches the 2394 height passed to Assets.scaleToScreen in ArabicMarketAssets; change both
        // together.
        return 2394.0F;
    }

    @Override
    public final void initLayout() {
    }

    @Override
    public final void onLevelStart() {
    }

    @Override
    public final String getEnterAnim() {
        // Entering uses 00_empty_bg, while idling uses idleNames[0], 00_stage_bg_idle.
        return "00_empty_bg";
    }

    @Override
    public final void onLevelEnd() {
    }

    @Override
    public final void tick() {
    }
}
