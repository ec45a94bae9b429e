/*
 * Describes the underwater level screen to LevelScreen as fixed tables: idle and animation clip
 * names for ten cells, particle sprite names grouped in ten lists, a list of numeric ids, and a
 * grouping of cells into three stages. The constructor first makes sure UnderWaterScene holds a
 * shared bundle, creating one if needed, and passes it to the superclass. getCells and
 * getCrushCells build new StageCell arrays on every call from the board field and the name tables,
 * pairing cell numbers 1 to 10 with clips. Every lifecycle hook here is empty.
 */
package app.stage;

import app.area.LevelScreen;

public final class UnderWaterStage extends LevelScreen {

    /**
     * Holds eleven names. Index 0 is the background idle clip returned by getIdleAnim, and indexes
     * 1 to 10 are the per-cell idle clips used by getCrushCells. Cell n therefore takes
     * idleNames[n], one place further along than in animationNames.
     */
    public static final String[] idleNames = {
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
     * Holds ten names with no background entry, so getCells pairs cell n with animationNames[n -
     * 1]. Keep this one-place offset against idleNames in mind when adding or reordering a cell;
     * otherwise the two clips of a cell drift apart.
     */
    public static final String[] animationNames = {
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
     * Ten groups, as many as there are cells, of 23, 63, 30, 7, 40, 67, 5, 9, 19 and 22 names.
     * Some names appear in more than one group: 02_particle38 and 02_particle58 are in both the
     * second and third groups, and the fifth group reuses 02_particle entries from the second and
     * third, including 02_particle78. Renaming a sprite can therefore mean editing several groups.
     */
    public static final String[][] particleNames = new String[][]{
            {
                    "01_particle1",
                    "01_particle2",
                    "01_particle3",
                    "01_particle4",
                    "01_particle5",
                    "01_particle6",
                    "01_particle7",
                    "01_particle8",
                    "01_particle9",
                    "01_particle10",
                    "01_particle11",
                    "01_particle12",
                    "01_particle13",
                    "01_particle14",
                    "01_particle15",
                    "01_particle16",
                    "01_particle17",
                    "01_particle18",
                    "01_particle19",
                    "01_particle20",
                    "01_particle21",
                    "01_particle22",
                    "01_particle23",
            },
            {
                    "02_particle1",
                    "02_particle2",
                    "02_particle3",
                    "02_particle4",
                    "02_particle5",
                    "02_particle6",
                    "02_particle7",
                    "02_particle8",
                    "02_particle9",
                    "02_particle10",
                    "02_particle11",
                    "02_particle12",
                    "02_particle13",
                    "02_particle14",
                    "02_particle15",
                    "02_particle16",
                    "02_particle17",
                    "02_particle18",
                    "02_particle19",
                    "02_particle20",
                    "02_particle21",
                    "02_particle22",
                    "02_particle23",
                    "02_particle24",
                    "02_particle25",
                    "02_particle26",
                    "02_particle27",
                    "02_particle28",
                    "02_particle29",
                    "02_particle30",
                    "02_particle31",
                    "02_particle32",
                    "02_particle33",
                    "02_particle34",
                    "02_particle35",
                    "02_particle36",
                    "02_particle37",
                    "02_particle38",
                    "02_particle39",
                    "02_particle40",
                    "02_particle41",
                    "02_particle42",
                    "02_particle43",
                    "02_particle44",
                    "02_particle45",
                    "02_particle46",
                    "02_particle47",
                    "02_particle48",
                    "02_particle49",
                    "02_particle50",
                    "02_particle51",
                    "02_particle52",
                    "02_particle53",
                    "02_particle54",
                    "02_particle55",
                    "02_particle56",
                    "02_particle57",
                    "02_particle58",
                    "02_particle59",
                    "02_particle60",
                    "02_particle61",
                    "02_particle62",
                    "02_particle63",
            },
            {
                    "01_canonball",
                    "02_canonball",
                    "03_canonball",
                    "02_particle38",
                    "02_particle64",
                    "02_particle65",
                    "02_particle66",
                    "02_particle67",
                    "02_particle68",
                    "02_particle69",
                    "02_particle70",
                    "02_particle71",
                    "02_particle72",
                    "02_particle73",
                    "02_particle74",
                    "02_particle75",
                    "02_particle76",
                    "02_particle77",
                    "02_particle78",
                    "02_particle79",
                    "02_particle80",
                    "01_canon_weels",
                    "01_canon",
                    "01_boat_plate",
                    "02_boat_plate",
                    "03_boat_plate",
                    "04_boat_plate",
                    "02_particle58",
                    "08_boat",
                    "09_boat",
            },
            {
                    "04_achnorp1",
                    "04_achnorp2",
                    "04_achnorp3",
                    "04_achnorp4",
                    "04_achnorp5",
                    "04_achnorp6",
                    "anchor_shadow",
            },
            {
                    "05_sewaeep1",
                    "05_sewaeep2",
                    "05_sewaeep3",
                    "05_sewaeep4",
                    "05_sewaeep5",
                    "05_sewaeep6",
                    "05_sewaeep7",
                    "05_sewaeep8",
                    "05_sewaeep9",
                    "05_sewaeep10",
                    "05_sewaeep11",
                    "05_sewaeep12",
                    "05_sewaeep13",
                    "05_sewaeep14",
                    "05_sewaeep15",
                    "05_sewaeep16",
                    "05_sewaeep17",
                    "05_sewaeep18",
                    "05_sewaeep19",
                    "05_sewaeep20",
                    "05_sewaeep21",
                    "05_sewaeep22",
                    "05_sewaeep23",
                    "05_sewaeep24",
                    "05_sewaeep25",
                    "05_sewaeep26",
                    "05_sewaeep27",
                    "05_sewaeep28",
                    "05_sewaeep29",
                    "02_particle8",
                    "02_particle78",
                    "02_particle25",
                    "02_particle29",
                    "02_particle30",
                    "02_particle24",
                    "02_particle33",
                    "02_particle14",
                    "02_particle63",
                    "02_particle60",
                    "02_particle61",
            },
            {
                    "06_coralp1",
                    "06_coralp2",
                    "06_coralp3",
                    "06_coralp4",
                    "06_coralp5",
                    "06_coralp6",
                    "06_coralp7",
                    "06_coralp8",
                    "06_coralp9",
                    "06_coralp10",
                    "06_coralp11",
                    "06_coralp12",
                    "06_coralp13",
                    "06_coralp14",
                    "06_coralp15",
                    "06_coralp16",
                    "06_coralp17",
                    "06_coralp18",
                    "06_coralp19",
                    "06_coralp20",
                    "06_coralp21",
                    "06_coralp22",
                    "06_coralp23",
                    "06_coralp24",
                    "06_coralp25",
                    "06_coralp26",
                    "06_coralp27",
                    "06_coralp28",
                    "06_coralp29",
                    "06_coralp30",
                    "06_coralp31",
                    "06_coralp32",
                    "06_coralp33",
                    "06_coralp34",
                    "06_coralp35",
                    "06_coralp36",
                    "06_coralp37",
                    "06_coralp38",
                    "06_coralp39",
                    "06_coralp40",
                    "06_coralp41",
                    "06_coralp42",
                    "06_coralp43",
                    "06_coralp44",
                    "06_coralp45",
                    "06_coralp46",
                    "06_coralp47",
                    "06_coralp48",
                    "06_coralp49",
                    "06_coralp50",
                    "01_coral",
                    "03_coral",
                    "04_coral",
                    "05_coral",
                    "06_coral",
                    "07_coral",
                    "08_coral",
                    "09_coral",
                    "10_coral",
                    "11_coral",
                    "12_coral",
                    "13_coral",
                    "14_coral",
                    "15_coral",
                    "01_flower",
                    "02_flower",
                    "03_flower",
            },
            {
                    "01_star",
                    "02_star",
                    "01_shell",
                    "02_shell",
                    "small_pearl",
            },
            {
                    "08_gold1",
                    "08_gold2",
                    "08_gold3",
                    "08_gold4",
                    "08_gold5",
                    "04_shine_ray4",
                    "glow_coins",
                    "04_shine_ray3",
                    "04_shine_ray",
            },
            {
                    "09_goldcoin1",
                    "09_goldcoin2",
                    "09_goldcoin3",
                    "09_goldcoin4",
                    "09_goldcoin5",
                    "09_goldcoin6",
                    "09_goldcoin7",
                    "09_goldcoin8",
                    "09_goldcoin9",
                    "09_goldcoin10",
                    "09_goldcoin11",
                    "09_goldcoin12",
                    "09_goldcoin13",
                    "09_goldcoin14",
                    "09_goldcoin15",
                    "09_goldcoin16",
                    "09_goldcoin17",
                    "09_goldcoin18",
                    "09_goldcoin19",
            },
            {
                    "fish6",
                    "fish7",
                    "fish8",
                    "fish9",
                    "fish10",
                    "fish11",
                    "fish12",
                    "fish13",
                    "fish14",
                    "fish15",
                    "01_bubble",
                    "02_bubble",
                    "01_bubble2",
                    "01_bubble3",
                    "01_bubble11",
                    "01_bubble12",
                    "01_bubble13",
                    "01_bubble14",
                    "01_bubble15",
                    "01_bubble16",
                    "01_bubble17",
                    "01_bubble18",
            },
    };

    /**
     * Holds fourteen ids, more than the ten cells, returned as the same array by getAudioIds.
     * Nothing in this class indexes them by cell.
     */
    public static final int[] spriteIds = {
            152,
            130,
            129,
            158,
            143,
            128,
            137,
            157,
            83,
            92,
            138,
            139,
            87,
            141,
    };

    public UnderWaterStage() {
        // Reuses UnderWaterScene.instance if one exists; otherwise it creates one and stores it
        // before the superclass constructor runs. All stages share that bundle until
        // UnderWaterScene.dispose or the factory's onAreaOpened clears the field.
        super(UnderWaterScene.instance = UnderWaterScene.instance == null ? new UnderWaterScene() : UnderWaterScene.instance);
    }

    @Override
    public final String getKeyPrefix() {
        // A fixed string for this area. It is the only identifying text the class returns about
        // itself, so changing it makes the area report a different prefix.
        return "UNDER_WATER";
    }

    /**
     * Left empty, so creation adds nothing beyond what LevelScreen does.
     */
    @Override
    public final void onCreated() {
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the static particleNames array itself, not a copy, so every caller sees the same
        // inner arrays.
        return particleNames;
    }

    @Override
    public final int[] getAudioIds() {
        // Like getEffectNames, this hands out the static array directly instead of a copy.
        return spriteIds;
    }

    @Override
    public final String getIdleAnim() {
        // Always index 0, the background idle clip that getCrushCells skips when it numbers the
        // cells.
        return idleNames[0];
    }

    @Override
    public final String getEnterAnim() {
        // Returns a background name that appears in none of the clip tables above, so it is kept
        // separate from idleNames.
        return "00_empty_bg";
    }

    @Override
    public final StageCell[] getCells() {
        // Builds ten cells with the flag false, numbered 1 to 10, pairing number n with
        // animationNames[n - 1]. For example, cell 1 gets 01_stage_animation and cell 10 gets
        // 10_stage_animation. The board field is read when the call runs, and a new array is
        // returned each time, so callers never share cell objects.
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
                new StageCell(board, animationNames[9], 10, false),
        };
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Uses the same numbering as getCells, but with the flag true and the idle clips. Number n
        // takes idleNames[n] because index 0 is the background; for example, cell 1 gets
        // 01_stage_idle and cell 10 gets 10_stage_idle.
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
                new StageCell(board, idleNames[10], 10, true),
        };
    }

    @Override
    public final int[][] getStages() {
        // Splits the values 0 to 9, each used once, into stages of four, three and three. These
        // values run one below the 1-to-10 numbers given to StageCell. UnderWaterScene's item grid
        // uses the same split, except that its first two rows, {0, 1} and {3, 4}, are merged here
        // into one stage. Keep the two in step when moving an item.
        return new int[][]{
                {0, 1, 3, 4},
                {2, 5, 6},
                {7, 8, 9}
        };
    }

    @Override
    public final float getHeight2() {
        // Matches the 2394 height passed to Assets.scaleToScreen in UnderWaterScene. Change both together.
        return 2394;
    }

    /**
     * Left empty, so this area builds no items here.
     */
    @Override
    public final void buildItems() {
    }

    /**
     * Left empty, so the layout comes entirely from LevelScreen and the cell tables above.
     */
    @Override
    public final void initLayout() {
    }

    /**
     * Does nothing at level start; there is no per-level setup for this area.
     */
    @Override
    public final void onLevelStart() {
    }

    /**
     * Does nothing at level end, so no state needs undoing here.
     */
    @Override
    public final void onLevelEnd() {
    }

    /**
     * Does nothing, so this stage adds no per-tick work.
     */
    @Override
    public final void tick() {
    }
}
