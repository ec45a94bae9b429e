/*
 * Describes the Venice scene to LevelScreen through overrides. These cover ten item cells built
 * from the frame name tables, the background idle and entry animations, three stage groups and
 * per-item effect bones, all on the shared VeniceAssets bundle. The lifecycle hooks at the end are
 * left empty, so that behaviour comes from LevelScreen.
 */
package game.venice;

import app.area.LevelScreen;

/** The Venice area's scene: ten items, each with a "NN_stage_animation" and a "NN_stage_idle". */
public final class VeniceStage extends LevelScreen {
    /**
     * Index 0 is the background idle and items use indices 1 to 10, so item i's idle is
     * idleFrameNames[i + 1].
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
     * Indexed from zero by item, so animationFrameNames[0] is item 0's 01_stage_animation, one
     * slot behind idleFrameNames.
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

    /** Bones where the sparkles of item i appear once it is restored. */
    public final static String[][] effectBones = {
            { "item_01" }, { "item_02" }, { "item_03" }, { "item_04" }, { "item_05" },
            { "item_06" }, { "item_07" }, { "item_08" }, { "item_09" }, { "item_10" },
    };

    /**
     * getAudioIds returns this static array itself, so a caller that writes into it changes it for
     * every stage.
     */
    public static final int[] audioIds = { 128, 137, 155, 151, 140, 141, 130, 149, 156, 144, 145, 157, 129, 147, 158 };

    /**
     * The assignment inside the conditional stores a new bundle in instance before super receives
     * it, so each later VeniceStage gets that same object until dispose clears it.
     */
    public VeniceStage() {
        // All Venice scenes share one asset bundle, created on first use.
        super(VeniceAssets.instance != null ? VeniceAssets.instance : (VeniceAssets.instance = new VeniceAssets()));
    }

    @Override
    public final int[] getAudioIds() {
        return audioIds;
    }

    @Override
    public final String getKeyPrefix() {
        // The same prefix as the "VENICE_ITEMS_FLAGS_KEY" preference read in VeniceAssets.
        return "VENICE";
    }

    @Override
    public final StageCell[] getCells() {
        StageCell[] cells = new StageCell[10];
        for (int i = 0; i < cells.length; i++) {
            // Item i gets the animation name at i and the number i + 1. Apart from the frame name,
            // the only difference from getCrushCells is this false, which is true there.
            cells[i] = new StageCell(this.board, animationFrameNames[i], i + 1, false);
        }
        return cells;
    }

    @Override
    public final StageCell[] getCrushCells() {
        StageCell[] cells = new StageCell[10];
        for (int i = 0; i < cells.length; i++) {
            // i + 1 skips the background entry, so item 0 uses 01_stage_idle.
            cells[i] = new StageCell(this.board, idleFrameNames[i + 1], i + 1, true);
        }
        return cells;
    }

    @Override
    public final float getHeight2() {
        return 2394;
    }

    @Override
    public final String getIdleAnim() {
        return idleFrameNames[0];
    }

    @Override
    public final String getEnterAnim() {
        return "00_empty_bg";
    }

    @Override
    public final int[][] getStages() {
        // A fresh array on each call, so callers may change it; every item index from 0 to 9
        // appears exactly once.
        return new int[][]{
                new int[]{ 0, 1, 2 },
                new int[]{ 3, 4, 5 },
                new int[]{ 6, 7, 8, 9 },
        };
    }

    @Override
    public final String[][] getEffectNames() {
        // effectBones[i] lists item i's bones. Each item has one, item_01 for item 0.
        return effectBones;
    }

    @Override
    public final void buildItems() {
    }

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
