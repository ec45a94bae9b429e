/*
 * Describes one animated level background as fixed tables of animation and frame names that the
 * LevelScreen base class reads through overrides. Each accessor returns either a static array or
 * new StageCell objects built from those tables against this.board, so no result depends on game
 * state. The constructor gives the base class a single LorbeLorBackground asset bundle, created on
 * first use and reused by later screens until something sets LorbeLorBackground.instance back to
 * null. The lifecycle and layout hooks are left empty, so this screen adds no per-frame or
 * per-level behaviour of its own.
 */
package lorbelor;

import app.area.LevelScreen;

public final class LorbeLorAnimatedBackground extends LevelScreen {
    /**
     * Index 0 is the whole-background idle animation returned by getIdleAnim. Indices 1 to 10
     * become the crush cells in getCrushCells, so entry k there belongs to cell number k.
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
        "10_stage_idle"
    };

    /**
     * Entry k feeds the cell numbered k + 1 in getCells, for k from 0 to 9. For example,
     * animationNames[4] becomes cell 5.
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
        "10_stage_animation"
    };

    /**
     * Ten rows of frame names, and the row lengths differ. getEffectNames returns this array
     * itself, so a change any caller makes to a row is seen by every later caller.
     */
    public static final String[][] spriteFrames = {
        {"1_p1", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p43", "1_p44", "1_p45", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p64", "1_p65", "1_p66", "1_p67", "1_p68", "1_p70", "1_p71", "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p77", "1_p87", "1_p88", "1_p89", "1_p90", "1_p91", "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p98", "1_p99", "1_p100", "1_p110", "1_p111", "1_p112", "1_p113", "1_p114", "1_p116", "1_p117", "1_p118", "1_p119", "1_p120", "1_p121", "1_p122", "1_p123", "1_p133", "1_p134", "1_p135", "1_p136", "1_p137", "1_p139", "1_p140", "1_p141", "1_p143", "1_p144", "1_p145", "1_p146", "1_p155", "1_p156", "1_p158", "1_p159", "1_p160", "1_p162", "1_p163", "1_p164", "1_p167", "1_p168", "1_p178", "1_p179", "1_p181", "1_p182", "1_p183", "1_p185", "1_p186", "1_p187", "1_p190", "1_p191", "1_p201", "1_p202", "1_p204", "1_p205", "1_p206", "1_p208", "1_p209", "1_p210", "1_p213", "1_p214", "1_p224", "1_p225", "1_p227", "1_p228", "1_p229", "1_p232", "1_p233", "1_p236", "1_p237", "1_p247", "1_p248", "1_p250", "1_p251", "1_p255", "1_p256", "1_p259", "1_p260", "1_p270", "1_p271", "1_p273", "1_p274", "1_p278", "1_p279", "1_p280", "1_p282", "1_p283", "1_p293", "1_p294", "1_p296", "1_p297", "1_p301", "1_p302", "1_p303", "1_p318", "1_p319", "1_p320", "1_p324", "1_p325", "1_p326", "1_p341", "1_p342", "1_p343", "1_p347", "1_p348", "1_p364", "1_p365", "1_p366", "1_p386", "1_p387", "1_p388", "1_p410", "1_p411", "1_p433", "1_p434"}, 
        {"1_p283", "1_p284", "1_p285", "1_p286", "1_p287", "1_p288", "1_p289", "1_p290", "1_p291", "1_p292", "1_p305", "1_p306", "1_p307", "1_p308", "1_p309", "1_p310", "1_p311", "1_p312", "1_p313", "1_p314", "1_p315", "1_p316", "1_p317", "1_p330", "1_p331", "1_p332", "1_p333", "1_p334", "1_p335", "1_p336", "1_p337", "1_p338", "1_p339", "1_p340", "1_p357", "1_p358", "1_p359", "1_p360", "1_p361", "1_p362", "1_p363", "1_p364"}, 
        {"1_p150", "1_p151", "1_p173", "1_p174", "1_p195", "1_p196", "1_p197", "1_p198", "1_p218", "1_p219", "1_p220", "1_p221", "1_p241", "1_p242", "1_p243", "1_p244", "1_p263", "1_p264", "1_p265", "1_p266", "1_p267", "1_p286", "1_p287", "1_p288", "1_p289", "1_p290", "1_p309", "1_p310", "1_p311", "1_p312", "1_p313"}, 
        {"1_p334", "1_p335", "1_p336", "1_p337", "1_p338", "1_p357", "1_p358", "1_p359", "1_p360", "1_p361", "1_p362", "1_p379", "1_p380", "1_p381", "1_p382", "1_p383", "1_p384", "1_p385", "1_p403", "1_p404", "1_p405", "1_p406", "1_p407", "1_p408", "1_p409", "1_p426", "1_p427", "1_p428", "1_p429", "1_p430", "1_p431", "1_p432", "1_p433"}, 
        {"1_p122", "1_p123", "1_p124", "1_p145", "1_p146", "1_p147", "1_p148", "1_p168", "1_p169", "1_p170", "1_p171", "1_p191", "1_p192", "1_p193", "1_p194", "1_p214", "1_p215", "1_p216", "1_p237", "1_p238", "1_p239", "1_p260", "1_p261", "1_p262", "1_p263", "1_p283", "1_p284", "1_p285"}, 
        {"1_p26", "1_p49", "1_p50", "1_p64", "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p86", "1_p87", "1_p95", "1_p96", "1_p97", "1_p98", "1_p99", "1_p103", "1_p104", "1_p105", "1_p106", "1_p107", "1_p108", "1_p109", "1_p110", "1_p116", "1_p118", "1_p119", "1_p120", "1_p121", "1_p126", "1_p127", "1_p128", "1_p129", "1_p130", "1_p131", "1_p132", "1_p139", "1_p140", "1_p141", "1_p163", "1_p164", "1_p186", "1_p187", "1_p257", "1_p258", "1_p280", "1_p281", "1_p293", "1_p294", "1_p295", "1_p303", "1_p304", "1_p316", "1_p317", "1_p318", "1_p326", "1_p327", "1_p339", "1_p340", "1_p341", "1_p349", "1_p350", "1_p362", "1_p363", "1_p364"}, 
        {"1_p258", "1_p259", "1_p260", "1_p267", "1_p268", "1_p269", "1_p281", "1_p282", "1_p283", "1_p290", "1_p291", "1_p292", "1_p304", "1_p305", "1_p306", "1_p313", "1_p314", "1_p315"}, 
        {"1_p131", "1_p153", "1_p154", "1_p155", "1_p176", "1_p177", "1_p178", "1_p199", "1_p200", "1_p201", "1_p222", "1_p223", "1_p245", "1_p246"}, 
        {"1_p283", "1_p305", "1_p306", "1_p307", "1_p328", "1_p329", "1_p330", "1_p331", "1_p350", "1_p351", "1_p352", "1_p353", "1_p354", "1_p355", "1_p371", "1_p372", "1_p373", "1_p374", "1_p375", "1_p376", "1_p377", "1_p394", "1_p395", "1_p396", "1_p397", "1_p398", "1_p399"}, 
        {"1_p214", "1_p215", "1_p216", "1_p237", "1_p238", "1_p239", "1_p261", "1_p262", "1_p263", "1_p284", "1_p285", "1_p286", "1_p331", "1_p332", "1_p335", "1_p336", "1_p354", "1_p355", "1_p357", "1_p358", "1_p359", "1_p360", "1_p361", "1_p376", "1_p377", "1_p379", "1_p380", "1_p381", "1_p382", "1_p383", "1_p384", "1_p403", "1_p404", "1_p405"}
    };

    /**
     * Twelve values that getAudioIds returns unchanged. Nothing in this class indexes into them.
     */
    public static final int[] frameCounts = {
        71,
        140,
        138,
        139,
        175,
        156,
        149,
        142,
        143,
        147,
        158,
        58
    };

    /**
     * Builds a fresh array of ten non-crush cells on every call, numbered 1 to 10 and all bound to
     * the same board. Callers that compare results by identity get a different array each time.
     */
    @Override
    public final StageCell[] getCells() {
        return new StageCell[]{new StageCell(this.board, animationNames[0], 1, false), new StageCell(this.board, animationNames[1], 2, false), new StageCell(this.board, animationNames[2], 3, false), new StageCell(this.board, animationNames[3], 4, false), new StageCell(this.board, animationNames[4], 5, false), new StageCell(this.board, animationNames[5], 6, false), new StageCell(this.board, animationNames[6], 7, false), new StageCell(this.board, animationNames[7], 8, false), new StageCell(this.board, animationNames[8], 9, false), new StageCell(this.board, animationNames[9], 10, false)};
    }

    /**
     * Uses the same numbers 1 to 10 as getCells but passes true and takes names from idleNames
     * shifted by one. So cell n uses idleNames[n] here and animationNames[n - 1] in getCells; for
     * n = 3 that is "03_stage_idle" and "03_stage_animation".
     */
    @Override
    public final StageCell[] getCrushCells() {
        return new StageCell[]{new StageCell(this.board, idleNames[1], 1, true), new StageCell(this.board, idleNames[2], 2, true), new StageCell(this.board, idleNames[3], 3, true), new StageCell(this.board, idleNames[4], 4, true), new StageCell(this.board, idleNames[5], 5, true), new StageCell(this.board, idleNames[6], 6, true), new StageCell(this.board, idleNames[7], 7, true), new StageCell(this.board, idleNames[8], 8, true), new StageCell(this.board, idleNames[9], 9, true), new StageCell(this.board, idleNames[10], 10, true)};
    }

    @Override
    public final String getIdleAnim() {
        return idleNames[0];
    }

    /**
     * The enter animation is a literal rather than a table entry, so edits to idleNames or
     * animationNames do not change it.
     */
    @Override
    public final String getEnterAnim() {
        return "00_empty_bg";
    }

    /**
     * Returns the static frameCounts array itself, not a copy, so writes into the result change it
     * for all later calls and for every screen instance.
     */
    @Override
    public final int[] getAudioIds() {
        return frameCounts;
    }

    @Override
    public final String getKeyPrefix() {
        // The same string starts the preferences key read in
        // LorbeLorBackgroundSpec.loadItemState. Changing one without the other breaks the link
        // between them.
        return "LorbeLorAnimatedBackground";
    }

    @Override
    public final int[][] getStages() {
        // Every cell index 0 to 9 appears exactly once. The grouping mirrors the item groups in
        // LorbeLorBackgroundSpec.getItemGroups, so both must change together.
        return new int[][]{{0, 1}, {2}, {3, 4}, {5}, {6, 7, 8, 9}};
    }

    @Override
    public final float getHeight2() {
        // Matches the height passed to Assets.scaleToScreen in the LorbeLorBackground
        // constructor.
        return 2394.0F;
    }

    @Override
    public final String[][] getEffectNames() {
        return spriteFrames;
    }

    /**
     * These two hooks do nothing, and final stops any subclass from filling them in.
     */
    @Override
    public final void buildItems() {
    }

    @Override
    public final void initLayout() {
    }

    /**
     * If dispose or onAreaOpened has set LorbeLorBackground.instance to null, the next
     * construction builds and stores a new bundle, which fetches the atlas again through the asset
     * loader.
     */
    public LorbeLorAnimatedBackground() {
        // The background bundle is created lazily and shared.
        super(LorbeLorBackground.instance != null ? LorbeLorBackground.instance : (LorbeLorBackground.instance = new LorbeLorBackground()));
    }

    /**
     * The lifecycle hooks from here to the end are no-ops, so the screen does no per-frame update
     * and takes no action when a level starts or ends.
     */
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
