/*
 * Describes the animated music-shop background as data for the LevelScreen base. It holds names of
 * idle and animation clips, rows of frame names and an integer table, and builds ten stage cells
 * from those names. The getters hand these tables back, while every lifecycle hook is empty, so
 * this class adds no behaviour of its own. Animation cells and crush cells are both numbered 1 to
 * 10 and are created fresh on each call, and getStages splits cell indices 0 to 9 into three
 * groups. Construction shares a single MusicStoreBackground bundle, creating it on first use.
 */
package musicstore;

import app.area.LevelScreen;

public final class MusicShopAnimatedBackground extends LevelScreen {
	/**
	 * Index 0 is the base idle clip returned by getIdleAnim, and indices 1 to 10 feed
	 * getCrushCells, so crush cell n uses entry n; for example, cell 1 uses 01_stage_idle.
	 */
	public static final String[] stageIdleNames = {"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"};
	/**
	 * getCells reads indices 0 to 9, so animation cell n uses entry n-1; for example, cell 3 uses
	 * index 2, 03_stage_animation, and the entry at index 10 is not read by this class.
	 */
	public static final String[] stageAnimationNames = {"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation", "10_stage_animation"};
	
	/**
	 * Ten rows of frame names, returned unchanged by getEffectNames; rows differ in length, so any
	 * code walking them has to use each row's own length rather than a shared count.
	 */
	public static final String[][] frameNames = {{"1_p490", "1_p491", "1_p492", "1_p493", "1_p494", "1_p495", "1_p496", "1_p497", "1_p498", "1_p499", "1_p512", "1_p513", "1_p514", "1_p515", "1_p516", "1_p517", "1_p518", "1_p519", "1_p520", "1_p521", "1_p522", "1_p523", "1_p535", "1_p536", "1_p537", "1_p538", "1_p539", "1_p540", "1_p541", "1_p542", "1_p543", "1_p544", "1_p545", "1_p546", "1_p558", "1_p559", "1_p560", "1_p561", "1_p562", "1_p563", "1_p564", "1_p565", "1_p566", "1_p567", "1_p568", "1_p583", "1_p584", "1_p585", "1_p586", "1_p587", "1_p588", "1_p589"}, {"1_p331", "1_p332", "1_p333", "1_p334", "1_p335", "1_p354", "1_p355", "1_p356", "1_p357", "1_p358", "1_p377", "1_p378", "1_p379", "1_p380", "1_p381", "1_p392", "1_p393", "1_p394", "1_p395", "1_p400", "1_p401", "1_p402", "1_p403", "1_p404", "1_p415", "1_p416", "1_p417", "1_p418", "1_p423", "1_p424", "1_p425", "1_p426", "1_p427", "1_p438", "1_p439", "1_p440", "1_p441", "1_p462", "1_p463", "1_p464"}, {"1_p18", "1_p19", "1_p20", "1_p41", "1_p42", "1_p43", "1_p49", "1_p50", "1_p59", "1_p60", "1_p61", "1_p65", "1_p72", "1_p73", "1_p76", "1_p77", "1_p78", "1_p82", "1_p83", "1_p84", "1_p88", "1_p95", "1_p96", "1_p99", "1_p100", "1_p101", "1_p106", "1_p107", "1_p108", "1_p109", "1_p110", "1_p111", "1_p112", "1_p113", "1_p118", "1_p119", "1_p120", "1_p121", "1_p122", "1_p123", "1_p129", "1_p130", "1_p131", "1_p132", "1_p133", "1_p134", "1_p135", "1_p141", "1_p142", "1_p143", "1_p144", "1_p145", "1_p146", "1_p147", "1_p152", "1_p153", "1_p154", "1_p155", "1_p156", "1_p157", "1_p158", "1_p164", "1_p165", "1_p169", "1_p170", "1_p175", "1_p176", "1_p179", "1_p180", "1_p181", "1_p187", "1_p188", "1_p189", "1_p191", "1_p192", "1_p193", "1_p198", "1_p199", "1_p202", "1_p203", "1_p204", "1_p210", "1_p211", "1_p212", "1_p213", "1_p214", "1_p215", "1_p216", "1_p221", "1_p222", "1_p225", "1_p226", "1_p227", "1_p418", "1_p419", "1_p420", "1_p421", "1_p441", "1_p442", "1_p443", "1_p444", "1_p461", "1_p462", "1_p463", "1_p482", "1_p483", "1_p484", "1_p485", "1_p486", "1_p487", "1_p488", "1_p504", "1_p505", "1_p506", "1_p507", "1_p508", "1_p509", "1_p510", "1_p511", "1_p526", "1_p527", "1_p528", "1_p529", "1_p530", "1_p531", "1_p549", "1_p550", "1_p551", "1_p552"}, {"1_p349", "1_p350", "1_p372", "1_p373", "1_p374", "1_p395", "1_p396", "1_p397", "1_p418", "1_p419", "1_p420", "1_p421", "1_p422", "1_p444", "1_p445", "1_p490", "1_p491", "1_p492", "1_p493", "1_p494", "1_p495", "1_p496", "1_p515", "1_p516", "1_p517", "1_p518"}, {"1_p211", "1_p212", "1_p213", "1_p221", "1_p222", "1_p234", "1_p235", "1_p236", "1_p244", "1_p245", "1_p246", "1_p247", "1_p257", "1_p258", "1_p259", "1_p267", "1_p268", "1_p269", "1_p270", "1_p290", "1_p291", "1_p292", "1_p293", "1_p313", "1_p314", "1_p315", "1_p316", "1_p336", "1_p337", "1_p338", "1_p339"}, {"1_p218", "1_p219", "1_p241", "1_p242", "1_p263", "1_p264", "1_p265", "1_p266", "1_p286", "1_p287", "1_p288", "1_p289", "1_p309", "1_p310", "1_p311", "1_p312", "1_p332", "1_p333", "1_p334", "1_p351", "1_p352", "1_p353", "1_p355", "1_p356", "1_p357", "1_p374", "1_p375", "1_p376", "1_p382", "1_p383", "1_p384", "1_p385", "1_p397", "1_p398", "1_p399", "1_p405", "1_p406", "1_p407", "1_p408", "1_p420", "1_p421", "1_p422", "1_p426", "1_p427", "1_p428", "1_p429", "1_p430", "1_p431", "1_p432", "1_p449", "1_p450", "1_p451", "1_p452", "1_p453", "1_p454", "1_p455", "1_p472", "1_p473", "1_p474", "1_p475", "1_p476", "1_p477", "1_p478"}, {"1_p387", "1_p388", "1_p389", "1_p394", "1_p395", "1_p410", "1_p411", "1_p412", "1_p418", "1_p420", "1_p421", "1_p433", "1_p434", "1_p435", "1_p442", "1_p443", "1_p444", "1_p449", "1_p450", "1_p455", "1_p456", "1_p457", "1_p458", "1_p463", "1_p464", "1_p465", "1_p466", "1_p467", "1_p468", "1_p472", "1_p473", "1_p474", "1_p475", "1_p477", "1_p478", "1_p479", "1_p480", "1_p481", "1_p482", "1_p486", "1_p487", "1_p488", "1_p489", "1_p490", "1_p491", "1_p496", "1_p497", "1_p498", "1_p499", "1_p500", "1_p501", "1_p502", "1_p503", "1_p504", "1_p505"}, {"1_p214", "1_p215", "1_p216", "1_p231", "1_p232", "1_p233", "1_p237", "1_p238", "1_p239", "1_p254", "1_p255", "1_p256", "1_p260", "1_p261", "1_p262", "1_p277", "1_p278", "1_p279", "1_p283", "1_p284", "1_p285", "1_p301", "1_p302", "1_p306", "1_p307", "1_p308", "1_p324", "1_p325", "1_p329", "1_p330", "1_p331", "1_p347", "1_p348"}, {"1_p226", "1_p227", "1_p249", "1_p250", "1_p272", "1_p273", "1_p280", "1_p281", "1_p282", "1_p295", "1_p296", "1_p303", "1_p304", "1_p305", "1_p318", "1_p319", "1_p320", "1_p326", "1_p327", "1_p328", "1_p341", "1_p342", "1_p343", "1_p365"}, {"1_p351", "1_p352", "1_p353", "1_p360", "1_p361", "1_p374", "1_p375", "1_p376", "1_p382", "1_p383", "1_p384", "1_p399", "1_p400", "1_p407", "1_p408", "1_p423", "1_p424", "1_p425", "1_p430", "1_p431", "1_p448", "1_p470", "1_p471", "1_p472", "1_p473", "1_p474", "1_p475", "1_p495", "1_p496", "1_p498", "1_p499", "1_p500", "1_p518", "1_p519", "1_p521", "1_p522", "1_p523"}};
	
	/**
	 * Fourteen values, returned as-is by getAudioIds; the count does not follow the ten rows of
	 * frameNames or the ten cells.
	 */
	public static final int[] groupDelays = {141, 138, 175, 90, 18, 151, 149, 142, 113, 143, 100, 147, 158, 58};
	
	/**
	 * Both getters return the static arrays themselves, so a caller writing into them changes the
	 * data for every instance of this screen.
	 */
	@Override public final String[][] getEffectNames() { return frameNames; }
	@Override public final int[] getAudioIds() { return groupDelays; }
	
	/**
	 * A new array is built on every call, one cell per animation name with numbers 1 to 10 and the
	 * flag false; board is the field inherited from LevelScreen.
	 */
	@Override public final StageCell[] getCells() { return new StageCell[] {new StageCell(board, stageAnimationNames[0], 1, false), new StageCell(board, stageAnimationNames[1], 2, false), new StageCell(board, stageAnimationNames[2], 3, false), new StageCell(board, stageAnimationNames[3], 4, false), new StageCell(board, stageAnimationNames[4], 5, false), new StageCell(board, stageAnimationNames[5], 6, false), new StageCell(board, stageAnimationNames[6], 7, false), new StageCell(board, stageAnimationNames[7], 8, false), new StageCell(board, stageAnimationNames[8], 9, false), new StageCell(board, stageAnimationNames[9], 10, false)}; }
	@Override public final String getIdleAnim() { return stageIdleNames[0]; }
	/**
	 * Mirrors getCells but with the flag true and idle names shifted by one, because index 0 of
	 * stageIdleNames is kept for getIdleAnim.
	 */
	@Override public final StageCell[] getCrushCells() { return new StageCell[] {new StageCell(board, stageIdleNames[1], 1, true), new StageCell(board, stageIdleNames[2], 2, true), new StageCell(board, stageIdleNames[3], 3, true), new StageCell(board, stageIdleNames[4], 4, true), new StageCell(board, stageIdleNames[5], 5, true), new StageCell(board, stageIdleNames[6], 6, true), new StageCell(board, stageIdleNames[7], 7, true), new StageCell(board, stageIdleNames[8], 8, true), new StageCell(board, stageIdleNames[9], 9, true), new StageCell(board, stageIdleNames[10], 10, true)}; }
	
	/**
	 * Groups of three, three and four indices cover cells 0 to 9 exactly once, the same 3, 3, 4
	 * split as the item groups in MusicStoreBackground.getCells, so adding or moving a cell means
	 * keeping both tables in step.
	 */
	@Override public final int[][] getStages() { return new int[][] {{0, 1, 2}, {3, 4, 5}, {6, 7, 8, 9}}; }
	
	/**
	 * These hooks, through tick, are all empty, so layout, items and per-frame updates come only
	 * from the LevelScreen base acting on the data above.
	 */
	@Override public final void initLayout() { }
	@Override public final void buildItems() { }
	@Override public final void onCreated() { }
	@Override public final void onLevelStart() { }
	@Override public final void onLevelEnd() { }
	@Override public final void tick() { }
	
	/**
	 * The preference key read in MusicStoreBackground.getFlags begins with this same prefix.
	 */
	@Override public final String getKeyPrefix() { return "MusicShopAnimatedBackground"; }
	/**
	 * Uses a separate empty-background clip on entry rather than the idle clip at
	 * stageIdleNames[0].
	 */
	@Override public final String getEnterAnim() { return "00_empty_bg"; }
	/**
	 * This matches the height given to Assets.scaleToScreen in the MusicStoreBackground constructor (1350
	 * by 2394).
	 */
	@Override public final float getHeight2() { return 2394.0F; }
	
	public MusicShopAnimatedBackground() {
		// The assignment inside the conditional both stores and passes the new bundle, so after
		// dispose or onAreaOpened clears instance, the next screen built loads a fresh atlas
		// instead of reusing the old one.
		super(MusicStoreBackground.instance != null ? MusicStoreBackground.instance : (MusicStoreBackground.instance = new MusicStoreBackground()));
	}
}
