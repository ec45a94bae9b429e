/*
 * Describes one level screen almost entirely through fixed tables and small overrides of
 * LevelScreen. Before the parent constructor runs, ensureAssets hands it the shared TalmeRixAssets
 * bundle, building one only when the static instance is null. getCells and getCrushCells each
 * build ten StageCell objects numbered 1 to 10 from the inherited board and the two name tables,
 * while getStages groups the stage ids 0 to 9 into three rows. The static tables come back as the
 * same array objects on every call, but the cell and stage arrays are rebuilt each time. Six
 * hooks, initLayout among them, have empty bodies.
 */
package app.talmerix;

import app.area.LevelScreen;

/**
 * Level screen for the Maya temple area. All its art comes from the shared TalmeRixAssets
 * bundle, and its tables are keyed by the stage ids 0 to 9 that getStages groups.
 */
public final class TalmeRixLevel
        extends LevelScreen {

    /**
     * Eleven entries. Index 0 is read only by getIdleAnim. getCrushCells reads indices 1 to 10 and
     * passes each index as the cell number, so number 3 gets "03_stage_idle".
     */
    public static final String[] stageIdleNames = new String[]{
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
            "10_stage_idle"
    };

    /**
     * Eleven entries, of which getCells reads indices 0 to 9 and passes index plus one as the cell
     * number. Index 0 gives "01_stage_animation" with number 1, and index 9 gives
     * "10_stage_animation" with number 10.
     */
    public static final String[] stageAnimationNames = new String[]{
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
            "10_stage_animation"
    };

    /**
     * Ten rows of names that getEffectNames returns unchanged. Row lengths differ, from 7 names in
     * the eighth row to 62 in the first and sixth. One name can appear in several rows, as "1_p92"
     * does in the first, second and eighth, so the rows do not split the names into separate sets.
     * Each row keeps the order written here, which is not always ascending; the third row, for
     * example, ends "1_p314", "1_p241".
     */
    public static final String[][] regionNames = new String[][]{
            new String[]{
                    "1_p92",
                    "1_p93",
                    "1_p94",
                    "1_p95",
                    "1_p96",
                    "1_p97",
                    "1_p98",
                    "1_p99",
                    "1_p100",
                    "1_p101",
                    "1_p114",
                    "1_p115",
                    "1_p116",
                    "1_p117",
                    "1_p118",
                    "1_p119",
                    "1_p120",
                    "1_p121",
                    "1_p122",
                    "1_p123",
                    "1_p124",
                    "1_p136",
                    "1_p137",
                    "1_p138",
                    "1_p139",
                    "1_p140",
                    "1_p141",
                    "1_p142",
                    "1_p143",
                    "1_p144",
                    "1_p145",
                    "1_p146",
                    "1_p147",
                    "1_p156",
                    "1_p157",
                    "1_p158",
                    "1_p159",
                    "1_p160",
                    "1_p161",
                    "1_p162",
                    "1_p163",
                    "1_p164",
                    "1_p165",
                    "1_p166",
                    "1_p167",
                    "1_p168",
                    "1_p169",
                    "1_p177",
                    "1_p178",
                    "1_p179",
                    "1_p180",
                    "1_p181",
                    "1_p182",
                    "1_p183",
                    "1_p184",
                    "1_p185",
                    "1_p186",
                    "1_p187",
                    "1_p188",
                    "1_p189",
                    "1_p190",
                    "1_p191"
            },
            new String[]{
                    "1_p6",
                    "1_p7",
                    "1_p8",
                    "1_p9",
                    "1_p10",
                    "1_p11",
                    "1_p29",
                    "1_p30",
                    "1_p31",
                    "1_p32",
                    "1_p33",
                    "1_p50",
                    "1_p51",
                    "1_p52",
                    "1_p53",
                    "1_p54",
                    "1_p55",
                    "1_p72",
                    "1_p73",
                    "1_p74",
                    "1_p75",
                    "1_p76",
                    "1_p77",
                    "1_p92",
                    "1_p93",
                    "1_p94",
                    "1_p95",
                    "1_p96",
                    "1_p97",
                    "1_p98",
                    "1_p99",
                    "1_p114",
                    "1_p115",
                    "1_p136",
                    "1_p137",
                    "1_p158",
                    "1_p159",
                    "1_p180",
                    "1_p181"
            },
            new String[]{
                    "1_p209",
                    "1_p210",
                    "1_p211",
                    "1_p230",
                    "1_p252",
                    "1_p274",
                    "1_p275",
                    "1_p276",
                    "1_p277",
                    "1_p278",
                    "1_p282",
                    "1_p283",
                    "1_p284",
                    "1_p285",
                    "1_p286",
                    "1_p287",
                    "1_p288",
                    "1_p289",
                    "1_p290",
                    "1_p291",
                    "1_p292",
                    "1_p293",
                    "1_p294",
                    "1_p296",
                    "1_p297",
                    "1_p298",
                    "1_p299",
                    "1_p300",
                    "1_p303",
                    "1_p304",
                    "1_p305",
                    "1_p306",
                    "1_p308",
                    "1_p309",
                    "1_p310",
                    "1_p311",
                    "1_p312",
                    "1_p313",
                    "1_p314",
                    "1_p241",
                    "1_p263",
                    "1_p264"
            },
            new String[]{
                    "1_p126",
                    "1_p127",
                    "1_p147",
                    "1_p148",
                    "1_p149",
                    "1_p150",
                    "1_p169",
                    "1_p170",
                    "1_p171",
                    "1_p172",
                    "1_p191",
                    "1_p192",
                    "1_p193",
                    "1_p194",
                    "1_p212",
                    "1_p213",
                    "1_p214",
                    "1_p215",
                    "1_p216",
                    "1_p233",
                    "1_p234",
                    "1_p235",
                    "1_p236",
                    "1_p237",
                    "1_p238",
                    "1_p239",
                    "1_p240",
                    "1_p255",
                    "1_p256",
                    "1_p257",
                    "1_p258",
                    "1_p259",
                    "1_p260",
                    "1_p261",
                    "1_p262"
            },
            new String[]{
                    "1_p203",
                    "1_p204",
                    "1_p205",
                    "1_p206",
                    "1_p207",
                    "1_p224",
                    "1_p225",
                    "1_p226",
                    "1_p227",
                    "1_p228",
                    "1_p229",
                    "1_p230",
                    "1_p246",
                    "1_p247",
                    "1_p248",
                    "1_p249",
                    "1_p250",
                    "1_p251",
                    "1_p252",
                    "1_p268",
                    "1_p269",
                    "1_p270",
                    "1_p271",
                    "1_p272",
                    "1_p273",
                    "1_p274"
            },
            new String[]{
                    "1_p208",
                    "1_p209",
                    "1_p210",
                    "1_p211",
                    "1_p230",
                    "1_p233",
                    "1_p234",
                    "1_p252",
                    "1_p255",
                    "1_p256",
                    "1_p257",
                    "1_p274",
                    "1_p275",
                    "1_p276",
                    "1_p277",
                    "1_p282",
                    "1_p283",
                    "1_p284",
                    "1_p285",
                    "1_p286",
                    "1_p287",
                    "1_p288",
                    "1_p289",
                    "1_p290",
                    "1_p291",
                    "1_p292",
                    "1_p293",
                    "1_p294",
                    "1_p296",
                    "1_p297",
                    "1_p298",
                    "1_p299",
                    "1_p300",
                    "1_p303",
                    "1_p304",
                    "1_p305",
                    "1_p306",
                    "1_p308",
                    "1_p309",
                    "1_p310",
                    "1_p311",
                    "1_p312",
                    "1_p313",
                    "1_p314",
                    "1_p302",
                    "1_p307",
                    "1_p315",
                    "1_p316",
                    "1_p317",
                    "1_p318",
                    "1_p319",
                    "1_p320",
                    "1_p321",
                    "1_p322",
                    "1_p323",
                    "1_p324",
                    "1_p325",
                    "1_p326",
                    "1_p327",
                    "1_p331",
                    "1_p332",
                    "1_p333"
            },
            new String[]{
                    "1_p8",
                    "1_p9",
                    "1_p30",
                    "1_p31",
                    "1_p50",
                    "1_p51",
                    "1_p53",
                    "1_p54",
                    "1_p55",
                    "1_p72",
                    "1_p73",
                    "1_p75",
                    "1_p95",
                    "1_p96",
                    "1_p97",
                    "1_p119",
                    "1_p120",
                    "1_p137",
                    "1_p138",
                    "1_p141",
                    "1_p142",
                    "1_p145",
                    "1_p146",
                    "1_p147",
                    "1_p159",
                    "1_p160",
                    "1_p161",
                    "1_p162",
                    "1_p163",
                    "1_p164",
                    "1_p167",
                    "1_p168",
                    "1_p169",
                    "1_p182",
                    "1_p183",
                    "1_p184",
                    "1_p185",
                    "1_p190",
                    "1_p191"
            },
            new String[]{
                    "1_p71",
                    "1_p72",
                    "1_p92",
                    "1_p93",
                    "1_p94",
                    "1_p114",
                    "1_p115"
            },
            new String[]{
                    "1_p9",
                    "1_p10",
                    "1_p11",
                    "1_p31",
                    "1_p32",
                    "1_p33",
                    "1_p53",
                    "1_p54",
                    "1_p55"
            },
            new String[]{
                    "1_p74",
                    "1_p75",
                    "1_p78",
                    "1_p79",
                    "1_p96",
                    "1_p97",
                    "1_p100",
                    "1_p101",
                    "1_p118",
                    "1_p119",
                    "1_p120",
                    "1_p123",
                    "1_p124",
                    "1_p141",
                    "1_p142",
                    "1_p145",
                    "1_p146",
                    "1_p163",
                    "1_p164",
                    "1_p167",
                    "1_p168",
                    "1_p185",
                    "1_p186"
            }
    };

    /**
     * Eleven values that getAudioIds returns, with indices 0 to 10; for example goals[0] is 157
     * and goals[6] is 40. The array is static, so a change made through the returned reference
     * shows in every instance.
     */
    public static final int[] goals = new int[]{
            157,
            129,
            140,
            175,
            149,
            113,
            40,
            146,
            145,
            147,
            158
    };

    /**
     * The null check runs before super, so the parent always receives a built bundle.
     * TalmeRixAssets.dispose() and onAreaOpened() set instance back to null. After either of
     * those, the next level builds a fresh bundle.
     */
    public TalmeRixLevel() {
        // ensureAssets is static so that it can run inside the super call, before any instance
        // state exists.
        super(TalmeRixLevel.ensureAssets());
    }

    // The asset bundle is shared and created on first use
    private static TalmeRixAssets ensureAssets() {
        if (TalmeRixAssets.instance == null) {
            // Building the bundle calls MatchGame.loadAtlas, so after a reset the atlas load
            // happens here, in the first level constructed.
            TalmeRixAssets.instance = new TalmeRixAssets();
        }
        return TalmeRixAssets.instance;
    }

    @Override
    public final String[][] getEffectNames() {
        // Returns the shared static table itself, not a copy.
        return regionNames;
    }

    @Override
    public final int[] getAudioIds() {
        // The same shared array on every call, as for getEffectNames.
        return goals;
    }

    @Override
    public final StageCell[] getCells() {
        // Builds ten new cells on each call, so two calls never share cell objects. Each cell
        // reads the inherited board field at call time and takes its name from
        // stageAnimationNames[n - 1] with number n from 1 to 10. It passes false where
        // getCrushCells passes true.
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
        // "00_stage_bg_idle" is the one idle name that getCrushCells skips.
        return stageIdleNames[0];
    }

    @Override
    public final String getEnterAnim() {
        // A literal not found in either name table, so a rename must be made here.
        return "00_empty_bg";
    }

    @Override
    public final StageCell[] getCrushCells() {
        // Parallel to getCells: cell n uses stageIdleNames[n] and the flag true. Both methods give
        // number 10 a name starting with "10_": getCells takes "10_stage_animation" from index 9,
        // and this method takes "10_stage_idle" from index 10.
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

    /**
     * Empty override; this level adds no layout step.
     */
    @Override
    public final void initLayout() {
    }

    @Override
    public final float getHeight2() {
        // Matches the 1350 by 2394 size given to the bundle in TalmeRixAssets. Change both
        // together.
        return 2394;
    }

    /**
     * Empty override: starting the level runs nothing extra here.
     */
    @Override
    public final void onLevelStart() {
    }

    /**
     * Empty override, like onLevelStart.
     */
    @Override
    public final void onLevelEnd() {
    }

    /**
     * Empty override: nothing is updated per tick for this level.
     */
    @Override
    public final void tick() {
    }

    @Override
    public final String getKeyPrefix() {
        // The same text begins the preference key "TalmeRix_ITEMS_FLAGS_KEY" read in
        // TalmeRixAssets, so keep the two in step.
        return "TalmeRix";
    }

    @Override
    public final int[][] getStages() {
        // Three groups that cover stage ids 0 to 9, each exactly once: {0,2}, {1,3,4,5} and
        // {6,7,8,9}. The rows of itemGrid in TalmeRixAssets use the same ids as their first
        // CellInfo argument, in the same order, so edit both together.
        return new int[][]{
                new int[]{
                        0,
                        2
                },
                new int[]{
                        1,
                        3,
                        4,
                        5
                },
                new int[]{
                        6,
                        7,
                        8,
                        9
                }
        };
    }

    /**
     * Empty override; creation adds nothing for this level.
     */
    @Override
    public final void onCreated() {
    }

    /**
     * Empty override; this method builds no items.
     */
    @Override
    public final void buildItems() {
    }
}
