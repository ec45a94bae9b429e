/*
 * Supplies a LevelScreen with the animation names, stage groups and layer tables for one themed
 * area, all backed by the shared ZalnoRexPack. The getters hand back fixed names or build fresh
 * StageCell arrays on each call, and the lifecycle hooks here do no work of their own.
 */
package zalnorex;

import app.area.LevelScreen;

public final class ZalnoRexLevel extends LevelScreen {
    /**
     * Holds 11 names: entry 0 is the idle animation, and entries 1 to 10 go to the crush cells,
     * one per cell.
     */
    public static final String[] idleFrames = new String[]{"00_stage_bg_idle","01_stage_idle","02_stage_idle","03_stage_idle","04_stage_idle","05_stage_idle","06_stage_idle","07_stage_idle","08_stage_idle","09_stage_idle","10_stage_idle"};

    /**
     * Holds 10 names, used in order by getCells.
     */
    public static final String[] animationFrames = new String[]{"01_stage_animation","02_stage_animation","03_stage_animation","04_stage_animation","05_stage_animation","06_stage_animation","07_stage_animation","08_stage_animation","09_stage_animation","10_stage_animation"};

    /**
     * layerNames and layerIds are handed out unchanged by getEffectNames and getAudioIds.
     */
    public static final String[][] layerNames = {
            {"p_light_right","p_light1","p_light2","p_light3","p_light4","p_light5","p_light6","p_light7","p_light8","p_light9","p_light10","p_light11","p_light12","p_light13","p_light14","p_light15","p_light16","p_light17","p_light18","p_light19","p_light20","p_light21","p_light22","p_light23","p_light24","02_lightbulb24"},
            {"01_stumpsnow","01_snowtop","02_stumpsnow","02_snowtop","03_stumpsnow","04_stumpsnow","05_stumpsnow","06_stumpsnow","07_stumpsnow"},
            {"p_chimnsey1","p_chimnsey2","p_chimnsey3"},
            {"01_snowroof","13_snowroof","12_snowroof","03_snowroof","04_snowroof","01_hsnowb","02_hsnowb","03_hsnowb","04_hsnowb","05_hsnowb","p_snow1","p_snow2","p_snow3","p_snow4","p_snow5","p_snow6","p_snow7","p_snow8","p_snow9","p_snow10","p_snow11","p_snow12","p_snow13","p_snow14","p_snow15","p_snow16","p_snow17","p_snow18","p_snow19","p_snow20","p_snow21","p_snow22","p_snow23","p_snow24","p_snow25","p_snow26","p_snow27","p_snow28","p_snow29","p_snow30","p_snow31","p_snow32","p_snow33","p_snow34","p_snow35","psnow_roof1","psnow_roof2"},
            {"p_lighten1","p_lighten2","p_lighten3","p_lighten4","p_lighten5","p_lighten6","p_lighten7","p_lighten8","p_lighten9","p_lighten10","p_lighten11","p_lighten12","p_lighten13","p_lighten14","p_lighten15","p_lighten16"},
            {"01_foliage","02_foliage","02_foliage2","02_foliage3","02_foliage4"},
            {"p_circle1","p_circle2","p_circle3","p_circle4","p_circle5","p_circle6","p_circle7","p_circle8","p_circle9","p_circle10","p_circle11","p_circle12","p_circle13","p_circle14","p_circle15"},
            {"star","bell_down","hook","01_foliage"},
            {"snowman_shadow","button 4","02_snowball","02_hand","button 5","03_snowball","carrot","snowmanhat","p_snowman1","p_snowman2","p_snowman3","p_snowman4","p_snowman5","p_snowman6"},
            {"01_sledge","mask_ledge","left_foot","left_foot2","right_foot2","right_foot","left_foot3","right_foot3","left_foot4","right_foot4","right_foot5","left_foot5","p_ledge1","p_ledge2","p_ledge3","p_ledge4","p_ledge5","p_ledge6","p_ledge7","p_ledge8","p_ledge9","p_ledge10","p_ledge11","p_ledge12","p_ledge13","p_ledge14","p_ledge15","p_ledge16","p_ledge17","p_ledge18","p_ledge19","p_ledge20","p_ledge21","p_ledge22"}
    };

    public static final int[] layerIds = {128, 137, 138, 102, 140, 21, 130, 149, 147, 152, 83, 157, 84};

    @Override
    public StageCell[] getCells() {
        // Builds ten cells numbered 1 to 10, cell n using animationFrames[n - 1] with the flag
        // false; every call returns a new array.
        return new StageCell[]{new StageCell(board,animationFrames[0],1,false),new StageCell(board,animationFrames[1],2,false),new StageCell(board,animationFrames[2],3,false),new StageCell(board,animationFrames[3],4,false),new StageCell(board,animationFrames[4],5,false),new StageCell(board,animationFrames[5],6,false),new StageCell(board,animationFrames[6],7,false),new StageCell(board,animationFrames[7],8,false),new StageCell(board,animationFrames[8],9,false),new StageCell(board,animationFrames[9],10,false)};
    }

    @Override
    public String getIdleAnim() {
        return idleFrames[0];
    }

    @Override
    public StageCell[] getCrushCells() {
        // Mirrors getCells with idleFrames[1] to idleFrames[10] and the flag true, leaving out
        // idleFrames[0], which getIdleAnim returns.
        return new StageCell[]{new StageCell(board,idleFrames[1],1,true),new StageCell(board,idleFrames[2],2,true),new StageCell(board,idleFrames[3],3,true),new StageCell(board,idleFrames[4],4,true),new StageCell(board,idleFrames[5],5,true),new StageCell(board,idleFrames[6],6,true),new StageCell(board,idleFrames[7],7,true),new StageCell(board,idleFrames[8],8,true),new StageCell(board,idleFrames[9],9,true),new StageCell(board,idleFrames[10],10,true)};
    }

    @Override
    public int[][] getStages() {
        // The three groups hold the indices 0 to 9, each exactly once: 1, 0, 6 and 3; then 4, 2
        // and 5; then 9, 7 and 8.
        return new int[][]{{1,0,6,3},{4,2,5},{9,7,8}};
    }

    /**
     * This and the other empty overrides replace the base hooks without calling them, so nothing
     * level-specific runs on creation, layout, start, end or tick.
     */
    @Override
    public void buildItems() {
    }

    @Override
    public void onCreated() {
    }

    @Override
    public String getKeyPrefix() {
        // The same prefix begins the preferences key that ZalnoRexPack's provider reads for the
        // item flags.
        return "CHRISTMAS_TALE";
    }

    @Override
    public float getHeight2() {
        // Matches the 2697 height the pack passes to Assets.scaleToScreen, so both must change together.
        return 2697.0f;
    }

    @Override
    public void initLayout() {
    }

    @Override
    public void onLevelStart() {
    }

    @Override
    public String getEnterAnim() {
        // A fixed name, not taken from either frame table.
        return "00_empty_bg";
    }

    @Override
    public void onLevelEnd() {
    }

    @Override
    public void tick() {
    }

    @Override
    public String[][] getEffectNames() {
        return layerNames;
    }

    @Override
    public int[] getAudioIds() {
        return layerIds;
    }

    public ZalnoRexLevel() {
        // Levels share the single pack held in ZalnoRexPack.current. A new pack, and a new
        // atlas load, happens only after dispose has cleared it.
        super(ZalnoRexPack.current != null ? ZalnoRexPack.current : (ZalnoRexPack.current = new ZalnoRexPack()));
    }
}
