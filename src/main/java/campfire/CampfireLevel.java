/*
 * Describes the campfire level to LevelScreen through fixed name tables and small overrides. Ten
 * stage animations and ten idle animations become StageCell lists, effect sprites come from
 * spriteNames, audio ids from layerIds, and getStages splits stage indices 0 to 9 into three
 * groups. Before the base constructor runs, the constructor fetches or creates the shared
 * CampfireAssets. The lifecycle hooks are left empty.
 */
package campfire;

import app.area.BoardActor;
import app.area.LevelScreen;

/**
 * Level definition for the campfire stage.
 */
public final class CampfireLevel extends LevelScreen {
    /**
     * Index 0 is the background idle returned by getIdleAnim. Indexes 1 to 10 become the ten crush
     * cells, so there must be eleven entries.
     */
    public static final String[] idleNames = {
        "00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle",
        "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle",
        "08_stage_idle", "09_stage_idle", "10_stage_idle"
    };

    /**
     * Entry i becomes the cell numbered i + 1 in getCells, so the ten entries line up with idle
     * entries 1 to 10.
     */
    public static final String[] animationNames = {
        "01_stage_animation", "02_stage_animation", "03_stage_animation",
        "04_stage_animation", "05_stage_animation", "06_stage_animation",
        "07_stage_animation", "08_stage_animation", "09_stage_animation",
        "10_stage_animation"
    };

    /**
     * Returned unchanged by getEffectNames, one row for each of the ten stages. Rows differ in
     * length, and some reuse sprite names from other rows (row 3 lists "1_p68" twice and row 7
     * borrows tent and "2_p" frames); they are kept exactly as listed.
     */
    public static final String[][] spriteNames = {
        {"1_p1","1_p2","1_p3","1_p4","1_p5","1_p6","1_p7","1_p8","1_p9","1_p10","1_p11","1_p12","1_p13","1_p14","1_p15","1_p16","1_p17","1_p18","1_p19","1_p20","1_p21","1_p22","1_p23","1_p24","1_p25","1_p26","1_p27","1_p28","1_p29","1_p30","1_p31","1_p32","1_p33","1_p34","1_p35","1_p36","1_p37","1_p38","1_p39","1_p40","1_p41","1_p42","1_p43","1_p44","1_p45","1_p46","1_p47","1_p48","1_p49","1_p50","1_p51","1_p52","1_p53","1_p54","1_p55","1_p56","1_p57","1_p58","1_p59","1_p60","1_p61","1_p62","1_p63","1_p64","1_p65","1_p66","1_p67","1_p68","1_p69","1_p70","1_p71","1_p72","1_p73","1_p74","1_p75","1_p76","1_p77","1_p78"},
        {"2_p1","2_p2","2_p3","2_p4","2_p5","2_p6","2_p7","2_p8","2_p9","2_p10","2_p11","2_p12","2_p13","2_p14","2_p15","2_p16","2_p17","2_p18","2_p19","2_p20","2_p21","2_p22","2_p23","2_p24","2_p25","2_p26","2_p27","2_p28","2_p29","2_p30","2_p31","2_p32","2_p33","2_p34","2_p35","2_p36","2_p37","2_p38","2_p39","2_p40","2_p41","2_p42","2_p43","2_p44","2_p45","2_p46"},
        {"3_p1","3_p2","3_p3","3_p4","3_p5","3_p6","3_p7","3_p8","3_p9","3_p10","3_p11","3_p12","3_p13","3_p14","3_p15","3_p16","3_p17","3_p18","3_p19"},
        {"1_p78","1_p74","1_p72","1_p70","1_p67","1_p68","1_p68","1_p69","1_p63","4_p1","4_p2","4_p3","4_p4","4_p5","4_p6","4_p7","4_p8","4_p9","4_p10","4_p11","4_p12","4_p13","4_p14","4_p15","4_p16"},
        {"light_bulb_ad15","light_bulb_ad16","light_bulb_ad2","light_bulb_ad17","light_bulb_ad18","light_bulb_ad20","light_bulb_ad19","light_bulb_ad21","light_bulb_ad22","light_bulb_ad23","light_bulb_ad24","light_bulb_ad25","light_bulb_ad26","light_bulb_ad12","light_bulb_ad13","light_bulb_ad3","light_bulb_ad11","light_bulb_ad10","light_bulb_ad1","light_bulb_ad9","light_bulb_ad7","light_bulb_ad8","light_bulb_ad5","light_bulb_ad6","light_bulb_ad27","light_bulb_ad14","light_bulb_ad4"},
        {"6_p1","6_p2","6_p3","6_p4","6_p5","6_p6","6_p7","6_p8","6_p9","6_p10","6_p11","6_p12","6_p13","6_p14","6_p15","6_p16","6_p17","6_p18","6_p19","6_p20","6_p21","6_p22","6_p23","6_p24","6_p25","6_p26","6_p27","6_p28","6_p29","6_p30","6_p31","6_p32","6_p33","6_p34","6_p35","6_p36","6_p37"},
        {"7_p1","7_p2","7_p3","7_p4","7_p5","7_p6","7_p7","7_p8","7_p9","7_p10","7_p11","7_p12","7_p13","7_p14","7_p15","7_p16","7_p17","7_p18","7_p19","7_p20","7_p21","7_p22","7_p23","7_p24","7_p25","7_p26","7_p27","7_p28","7_p29","7_p30","7_p31","7_p32","7_p33","7_p34","7_p35","7_p36","7_p37","7_p38","7_p39","7_p40"},
        {"08_particles2","08_particles3","08_particles4","08_particles5","08_particles6","08_particles7","08_particles8","tent3","tent","7_p13","2_p6","2_p7","2_p13","2_p12","2_p9","2_p3","small_wood_e","small_wood_f","axe"},
        {"lantern_b","lantern_b2","lantern_a","lantern_a2"},
        {"10_p1","10_p2","10_p3","10_p4","10_p5","10_p6","10_p7","10_p8","10_p9","10_p10","10_p11","10_p12","10_p13","10_p14","10_p15","10_p16","10_p17","10_p18","10_p19","10_p20","10_p21","10_p22"}
    };

    /**
     * Returned as-is by getAudioIds: fourteen ids, in this order.
     */
    public static final int[] layerIds = {130, 129, 83, 84, 152, 138, 139, 128, 137, 147, 158, 151, 125, 159};

    public CampfireLevel() {
        // ensureAssets is static, so it can run inside the super argument. The level then shares
        // the cached bundle instead of loading the atlas again.
        super(CampfireLevel.ensureAssets());
    }

    @Override
    public final String[][] getEffectNames() {
        return CampfireLevel.spriteNames;
    }

    @Override
    public final int[] getAudioIds() {
        return CampfireLevel.layerIds;
    }
    /**
     * Each stage index 0 to 9 appears in exactly one of the three groups (4 + 3 + 3 = 10). A new
     * array is built on each call.
     */
    @Override public final int[][] getStages() { return new int[][]{{0, 1, 2, 5}, {3, 4, 7}, {6, 8, 9}}; }

    /**
     * This name is separate from idleNames[0], which getIdleAnim returns.
     */
    @Override public final String getEnterAnim() {
        return "00_empty_bg";
    }

    @Override public final String getKeyPrefix() {
        return "CAMPFIRE";
    }

    @Override public final String getIdleAnim() {
        return CampfireLevel.idleNames[0];
    }
    /**
     * Keep this equal to the height passed to Assets.scaleToScreen in CampfireAssets (1350 x 2394).
     */
    @Override public final float getHeight2() { return 2394f; }

    /**
     * Left empty: this level adds no items of its own.
     */
    @Override public final void buildItems() {
    }

    @Override
    public final StageCell[] getCells() {
        // The cells are bound to whatever board the level holds at call time, and a new array is
        // built on each call.
        BoardActor board = this.board;
        String[] animationNames = CampfireLevel.animationNames;
        
        // Animation i gets number i + 1 and false; for example, animationNames[0]
        // "01_stage_animation" becomes cell 1. getCrushCells uses the same numbers with true.
        return new StageCell[]{
                new StageCell(board, animationNames[0], 1, false),
                new StageCell(board, animationNames[1], 2, false),
                new StageCell(board, animationNames[2], 3, false),
                new StageCell(board, animationNames[3], 4, false),
                new StageCell(board, animationNames[4], 5, false),
                new StageCell(board, animationNames[5], 6, false),
                new StageCell(board, animationNames[6], 7, false),
                new StageCell(board, animationNames[7], 8, false),
                new StageCell(board, animationNames[8], 9, false),
                new StageCell(board, animationNames[9], 10, false)
        };
    }

    @Override
    public final StageCell[] getCrushCells() {
        BoardActor board = this.board;
        String[] idleNames = CampfireLevel.idleNames;
        
        // idleNames[0] is skipped because it is the background idle; idleNames[1] "01_stage_idle"
        // pairs with 1, up to idleNames[10] with 10.
        return new StageCell[]{
                new StageCell(board, idleNames[1], 1, true),
                new StageCell(board, idleNames[2], 2, true),
                new StageCell(board, idleNames[3], 3, true),
                new StageCell(board, idleNames[4], 4, true),
                new StageCell(board, idleNames[5], 5, true),
                new StageCell(board, idleNames[6], 6, true),
                new StageCell(board, idleNames[7], 7, true),
                new StageCell(board, idleNames[8], 8, true),
                new StageCell(board, idleNames[9], 9, true),
                new StageCell(board, idleNames[10], 10, true)
        };
    }

    /**
     * The creation, start, end, tick and layout hooks do nothing for this level.
     */
    @Override
    public final void onCreated() {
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

    @Override public final void initLayout() {
    }

    // Creates the shared campfire assets on first use.
    private static CampfireAssets ensureAssets() {
        // CampfireAssets.dispose and CampfireHooks.onAreaOpened both reset the field to null, so
        // the next level builds a new bundle after either one.
        if (CampfireAssets.instance == null) CampfireAssets.instance = new CampfireAssets();
        return CampfireAssets.instance;
    }
}
