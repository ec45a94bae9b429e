/*
 * Describes one level screen of the area as static tables served through LevelScreen overrides.
 * idleNames and animationNames hold animation names, cellIds holds a list of cell keys for each of
 * ten stages, and getStages groups the stage indices 0 to 9 into three groups. getCells and
 * getCrushCells turn the name tables into fresh StageCell arrays tied to the inherited board. The
 * constructor takes the shared DorviMexBackdrop and creates it only when none is stored, and the
 * lifecycle hooks are all empty.
 */
package dorvimex;

import app.area.BoardActor;
import app.area.LevelScreen;

public final class DorviMexLevel extends LevelScreen {

    /**
     * Index 0 is the background idle used by getIdleAnim; indices 1 to 10 feed getCrushCells, one
     * per stage number.
     */
    public static final String[] idleNames = {
        "00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle",
        "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle",
        "08_stage_idle", "09_stage_idle", "10_stage_idle"
    };
    /**
     * getCells reads indices 0 to 9, so entry k goes with stage number k+1; for example
     * animationNames[2], 03_stage_animation, is paired with 3.
     */
    public static final String[] animationNames = {
        "01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation",
        "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation",
        "09_stage_animation", "10_stage_animation", "10_stage_animation"
    };

    // Ключи ячеек по стадиям.
    public static final String[][] cellIds = {
        {"1_p31","1_p32","1_p51","1_p52","1_p53","1_p54","1_p71","1_p72","1_p73",
         "1_p74","1_p75","1_p76","1_p92","1_p93","1_p94","1_p95","1_p96","1_p97",
         "1_p113","1_p114","1_p115","1_p116","1_p117","1_p118","1_p134","1_p135",
         "1_p136","1_p137","1_p138","1_p139","1_p155","1_p156","1_p157","1_p158",
         "1_p159","1_p160","1_p176","1_p177","1_p178","1_p179","1_p180","1_p181",
         "1_p197","1_p198","1_p199","1_p200","1_p201","1_p202",
         "1_p211","1_p212","1_p213","1_p214","1_p215","1_p216","1_p217","1_p218",
         "1_p219","1_p220","1_p221","1_p222","1_p223","1_p224","1_p225","1_p226",
         "1_p227","1_p228","1_p229","1_p230","1_p231"},
        {"1_p6","1_p7","1_p27","1_p28","1_p47","1_p48","1_p49","1_p68","1_p69",
         "1_p70","1_p71","1_p88","1_p89","1_p90","1_p91","1_p92","1_p109","1_p110",
         "1_p111","1_p112","1_p113","1_p130","1_p131","1_p132","1_p133","1_p134",
         "1_p151","1_p152","1_p153","1_p154","1_p155","1_p172","1_p173","1_p174",
         "1_p175","1_p176","1_p193","1_p194","1_p195","1_p196","1_p197","1_p214",
         "1_p215","1_p216","1_p217","1_p218"},
        {"1_p57","1_p77","1_p78","1_p79","1_p97","1_p98","1_p99","1_p100","1_p101",
         "1_p118","1_p119","1_p120","1_p121","1_p122","1_p139","1_p140","1_p141",
         "1_p142","1_p143","1_p160","1_p161","1_p162","1_p163","1_p164","1_p181",
         "1_p182","1_p183","1_p184","1_p185","1_p202","1_p203","1_p204","1_p205",
         "1_p206","1_p223","1_p224","1_p225","1_p226","1_p227"},
        {"1_p249","1_p250","1_p251","1_p252","1_p266","1_p267","1_p269","1_p270",
         "1_p271","1_p272","1_p273","1_p287","1_p288","1_p290","1_p291","1_p292",
         "1_p293","1_p294","1_p308","1_p309","1_p310","1_p311","1_p312","1_p313",
         "1_p314","1_p315","1_p318","1_p319","1_p320","1_p331","1_p332","1_p333",
         "1_p334","1_p335","1_p336","1_p339","1_p340","1_p341","1_p352","1_p353",
         "1_p354","1_p355","1_p356","1_p357","1_p360","1_p361","1_p362","1_p373",
         "1_p374","1_p375","1_p376","1_p377","1_p378","1_p379","1_p380","1_p381",
         "1_p382","1_p383","1_p394","1_p395","1_p396","1_p397","1_p398","1_p399",
         "1_p400","1_p401","1_p402","1_p403","1_p404","1_p405","1_p406","1_p415",
         "1_p416","1_p417","1_p418","1_p419","1_p420","1_p421","1_p422","1_p423",
         "1_p424","1_p425","1_p426","1_p427","1_p442","1_p443","1_p444","1_p445",
         "1_p446","1_p447","1_p448","1_p463","1_p464","1_p465","1_p466","1_p467",
         "1_p468","1_p469","1_p484","1_p485","1_p486","1_p487","1_p488","1_p489",
         "1_p490","1_p505","1_p506","1_p507","1_p508","1_p509"},
        {"1_p201","1_p214","1_p215","1_p216","1_p217","1_p222","1_p234","1_p235",
         "1_p236","1_p237","1_p238","1_p256","1_p257","1_p258","1_p259","1_p277",
         "1_p278","1_p279","1_p280"},
        {"1_p64","1_p65","1_p66","1_p85","1_p86","1_p87","1_p88","1_p101","1_p102",
         "1_p103","1_p104","1_p105","1_p106","1_p107","1_p108","1_p109","1_p122",
         "1_p123","1_p124","1_p125","1_p126","1_p127","1_p128","1_p129","1_p130",
         "1_p143","1_p144","1_p145","1_p146","1_p147","1_p148","1_p149","1_p150",
         "1_p151","1_p164","1_p165","1_p166","1_p167","1_p168","1_p169","1_p170",
         "1_p171","1_p172","1_p185","1_p186","1_p187","1_p188","1_p189","1_p190",
         "1_p191","1_p192","1_p193","1_p206","1_p207","1_p208","1_p209","1_p210",
         "1_p211","1_p212","1_p213","1_p214"},
        {"1_p160","1_p161","1_p162","1_p163","1_p181","1_p182","1_p183","1_p184",
         "1_p185","1_p202","1_p203","1_p204","1_p205","1_p206","1_p223","1_p224",
         "1_p225","1_p226","1_p227","1_p238","1_p239","1_p240","1_p243","1_p244",
         "1_p245","1_p246","1_p247","1_p248","1_p259","1_p260","1_p261","1_p262",
         "1_p263","1_p264","1_p265","1_p266","1_p267","1_p268","1_p280","1_p281",
         "1_p282","1_p283","1_p284","1_p302","1_p303","1_p304","1_p305","1_p323",
         "1_p324","1_p325","1_p326"},
        {"1_p109","1_p110","1_p112","1_p113","1_p122","1_p123","1_p130","1_p131",
         "1_p133","1_p134","1_p143","1_p144","1_p198","1_p217","1_p218","1_p219",
         "1_p220","1_p239","1_p240"},
        {"1_p240","1_p241","1_p242","1_p243","1_p244","1_p261","1_p307","1_p308",
         "1_p309","1_p327","1_p328","1_p329","1_p330","1_p346","1_p347","1_p348",
         "1_p349","1_p350","1_p367","1_p368","1_p369"},
        {"1_p279","1_p280","1_p285","1_p286","1_p300","1_p301","1_p302"}
    };

    /**
     * The values are fixed when the class loads and are handed out through getAudioIds.
     */
    public static final int[] scoreTargets = {157, 140, 138, 139, 133, 142, 152, 113, 186, 147, 130, 130};

    /**
     * The same text starts the preference key read by DorviMexSetup.getFlags.
     */
    @Override public final String getKeyPrefix() { return "DORVIMEX"; }
    /**
     * Must stay equal to the height passed to Assets.scaleToScreen in DorviMexBackdrop, 2394, or the level
     * and its backdrop disagree on size.
     */
    @Override public final float getHeight2() { return 2394.0F; }

    /**
     * These six hooks do nothing, so this level adds no work at those points; what it contributes
     * comes from the getters and the constructor.
     */
    @Override public final void buildItems() {}
    @Override public final void onCreated() {}
    @Override public final void initLayout() {}
    @Override public final void onLevelStart() {}
    @Override public final void onLevelEnd() {}
    @Override public final void tick() {}

    /**
     * 00_empty_bg appears in neither name table, so it is not tied to any stage.
     */
    @Override public final String getEnterAnim() { return "00_empty_bg"; }
    /**
     * Uses the 00_stage_bg_idle entry at index 0 rather than any stage entry.
     */
    @Override public final String getIdleAnim() { return idleNames[0]; }
    /**
     * A new array is made on each call. The groups of 3, 3 and 4 indices cover all ten rows of
     * cellIds once each and match the row sizes in DorviMexSetup.getCells; stage 7, for example,
     * falls in the third group {6,7,8,9}.
     */
    @Override public final int[][] getStages() { return new int[][]{{0,1,2},{3,4,5},{6,7,8,9}}; }

    /**
     * Returns the shared static array itself, so a caller writing into it changes the data for
     * every DorviMexLevel.
     */
    @Override public final String[][] getEffectNames() { return cellIds; }
    /**
     * Returns scoreTargets itself rather than a copy, so a caller writing into it changes the
     * values for every DorviMexLevel.
     */
    @Override public final int[] getAudioIds() { return scoreTargets; }

    /**
     * Builds ten new StageCells on every call, one per stage number 1 to 10, each taking the
     * animationNames entry at that number minus one and false as its last argument.
     */
    @Override
    public final StageCell[] getCells() {
        // The inherited board is read once into b at call time, so all ten cells share whatever
        // board the screen holds at that moment.
        BoardActor b = board;
        return new StageCell[]{
            new StageCell(b, animationNames[0], 1, false), new StageCell(b, animationNames[1], 2, false),
            new StageCell(b, animationNames[2], 3, false), new StageCell(b, animationNames[3], 4, false),
            new StageCell(b, animationNames[4], 5, false), new StageCell(b, animationNames[5], 6, false),
            new StageCell(b, animationNames[6], 7, false), new StageCell(b, animationNames[7], 8, false),
            new StageCell(b, animationNames[8], 9, false), new StageCell(b, animationNames[9], 10, false),
        };
    }

    /**
     * Mirrors getCells but takes the idleNames entry at the stage number itself, skipping the
     * background entry at index 0, and passes true as the last argument; stage 1 thus gets
     * 01_stage_idle.
     */
    @Override
    public final StageCell[] getCrushCells() {
        BoardActor b = board;
        return new StageCell[]{
            new StageCell(b, idleNames[1], 1, true), new StageCell(b, idleNames[2], 2, true),
            new StageCell(b, idleNames[3], 3, true), new StageCell(b, idleNames[4], 4, true),
            new StageCell(b, idleNames[5], 5, true), new StageCell(b, idleNames[6], 6, true),
            new StageCell(b, idleNames[7], 7, true), new StageCell(b, idleNames[8], 8, true),
            new StageCell(b, idleNames[9], 9, true), new StageCell(b, idleNames[10], 10, true),
        };
    }

    // Фон биома создаётся один раз и переиспользуется всеми уровнями.
    public DorviMexLevel() {
        // The static field is assigned inside the expression, so a backdrop is built only when
        // none exists. DorviMexBackdrop.dispose and DorviMexSetup.onAreaOpened clear it, and the next
        // level then builds a new one, which loads the atlas again.
        super(DorviMexBackdrop.instance != null
                ? DorviMexBackdrop.instance
                : (DorviMexBackdrop.instance = new DorviMexBackdrop()));
    }
}
