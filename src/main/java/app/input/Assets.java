/*
 * Holds the game's atlases and board textures as static fields, which loadAssets and
 * loadGameAssets fill. loadGameAssets calls loadAssets when needed and then copies regions into
 * the holder classes the board draws from. releaseAll clears the loaded flags so that the next
 * call loads again. The visible world size is cached in two fields, computed lazily by refresh,
 * and the offsets and scales read it. The remaining statics pack and unpack level cell words,
 * classify upper types, pick a hit handler for each gem type, and track pending saves and one-time
 * analytics events.
 */
package app.input;

import app.assets.AssetLoader;
import app.action.NeighborScanAction;
import app.bridge.GameSpeed;
import app.effect3.AnimatedEffect;
import game.board.BurstAnimations;
import game.powerup.EffectAssets;
import physics.Physics;
import app.assets.SoundPlayer;
import app.level2.LevelManager;
import app.progress.LevelStats;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.MatchGame;
import effects3.EffectHandler;
import effects3.ScaleUpEffectHandler;
import effects3.ShakeEffectHandler;
import gem.Gem;
import app.bridge.GameConstants;
import app.game.TextureBank;
import app.game.TileRegions;
import app.game.TileTextures;
import app.stage.textures.StageTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import fire.SparkTextures;
import game.stars.StarRegions;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.concurrent.ExecutorService;

/**
 * The game's shared assets and screen metrics: the atlases that the loader publishes, the size of
 * the visible world around the 480 by 800 design area, and the helpers that read and write a level
 * cell word.
 */
public class Assets {

	// --- Atlases (filled by app.bridge.AssetLoader.loadAssets) ---
	public static UnifiedTextureAtlas atlas;
	public static UnifiedTextureAtlas uiAtlas;
	public static UnifiedTextureAtlas gameAtlas;
	public static UnifiedTextureAtlas mainAtlas;
	public static UnifiedTextureAtlas itemAtlas;
	public static UnifiedTextureAtlas effectsAtlas;
	public static UnifiedTextureAtlas unifiedAtlas;
	public static UnifiedTextureAtlas eventAtlas;
	public static UnifiedTextureAtlas rewardAtlas;
	public static UnifiedTextureAtlas boosterAtlas;
	public static UnifiedTextureAtlas goldTreasureAtlas;
	public static UnifiedTextureAtlas commonAtlas;
	public static UnifiedTextureAtlas particlesAtlas;
	public static UnifiedTextureAtlas borderAtlas;
	public static UnifiedTextureAtlas avatarsAtlas;
	public static UnifiedTextureAtlas popupsAtlas;
	public static UnifiedTextureAtlas popupsContAtlas;
	public static UnifiedTextureAtlas shopAtlas;
	public static UnifiedTextureAtlas championsLeagueAtlas;
	public static UnifiedTextureAtlas leaderboardAtlas;
	public static UnifiedTextureAtlas selvaFenAtlas;
	public static UnifiedTextureAtlas lazyEventAtlas;
	public static UnifiedTextureAtlas lazyContestAtlas;
	public static UnifiedTextureAtlas lazyRaceAtlas;
	public static UnifiedTextureAtlas lazyPromoAtlas;
	public static UnifiedTextureAtlas lazyBonusAtlas;

	/** The translated atlas named by the "local_atlas" text, or null for none. */
	public static UnifiedTextureAtlas localAtlas;
	public static String localAtlasName;

	// --- Loading state ---
	public static boolean loaded;
	/**
	 * Set at the very end of loadGameAssets and cleared by releaseAll. loaded plays the same role
	 * for loadAssets, and it is the flag loadGameAssets checks.
	 */
	public static boolean gameplayAssetsLoaded;
	/**
	 * Set by onLevelStart and cleared by flushSave; flushPending does not read it and saves either
	 * way.
	 */
	public static boolean pendingSave;
	/**
	 * Only flushPending reads it, and calls flushLog when it is set.
	 */
	public static boolean pendingLog;

	/** Background work (picture downloads); shut down by MatchGame.dispose. */
	public static ExecutorService executor;

	/** Ad click counts reported once each as "conversion_ad_click_N". */
	public static int[] conversionThresholds = new int[] {1, 5, 10, 20, 50, 100};

	/** Cumulative level wins reported once each as "conversion_level_win_N". */
	public static int[] conversionLevels = new int[GameConstants.milestoneLevels.length];

	static {
		// Copied one element at a time, so later changes to conversionLevels leave
		// GameConstants.milestoneLevels alone. The field initializer, which runs before this
		// block, has already sized the array from the same length.
		for (int i = 0; i < conversionLevels.length; i++) {
			conversionLevels[i] = GameConstants.milestoneLevels[i];
		}
	}

	// --- Board effect animations (filled by loadGameAssets) ---
	public static Animation effectAnimation, lineAnimation, blastAnimation, flashAnimation, rotationAnimation,
			centerAnimation;

	// --- Loading ---

	/** The atlas atlases/NAME.atlas, loaded once by the asset loader. */
	public static UnifiedTextureAtlas getAtlas(String name) {
		return AssetLoader.instance.getAtlas(name);
	}

	/** Loads the atlases of the menus and popups; app.bridge.AssetLoader.loadAssets runs it first. */
	public static void loadAssets() {
		atlas = getAtlas("meta_atlas");
		uiAtlas = getAtlas("density_in_game_ui_atlas");
		commonAtlas = getAtlas("common");
		mainAtlas = getAtlas("main_atlas");
		itemAtlas = getAtlas("items_atlas");
		boosterAtlas = getAtlas("bonuses_atlas");
		rewardAtlas = getAtlas("rewards_atlas");
		eventAtlas = getAtlas("events_atlas");
		goldTreasureAtlas = getAtlas("gold_treasure_atlas");
		gameAtlas = getAtlas("in_game_atlas");
		effectsAtlas = getAtlas("in_game_effects");
		unifiedAtlas = getAtlas("in_game_matches");
		// Set only after every field above is assigned, so if a getAtlas call throws, loaded stays
		// false and the next loadGameAssets tries again.
		loaded = true;
	}

	/** A level has started; the progress it changed is written by the next flushSave. */
	public static void onLevelStart() {
		pendingSave = true;
	}

	/** Waits until every asset queued on the asset loader is loaded. */
	public static void finishLoading() {
		AssetLoader.instance.assets.finishLoading();
	}

	/** Unloads the atlases that only the first levels use. */
	public static void releaseEarlyAssets() {
		AssetLoader.instance.unloadAtlas("tutorial");
	}

	/** Drops the atlases that only the menu screens use, before a level's assets load. */
	public static void unloadScreenAssets() {
		// Only these five fields are cleared; the atlases that loadAssets assigns and both loaded
		// flags stay as they are.
		lazyEventAtlas = null;
		lazyContestAtlas = null;
		lazyRaceAtlas = null;
		lazyPromoAtlas = null;
		lazyBonusAtlas = null;
	}

	/** Forgets every atlas; the next screen loads them again. */
	public static void releaseAll() {
		// With loaded false, the next loadGameAssets reruns loadAssets; until then the atlas
		// fields still point at the old atlases.
		unloadScreenAssets();
		loaded = false;
		gameplayAssetsLoaded = false;
	}

	/**
	 * Loads the level's atlases and fills the board's texture holders (TileTextures, TileRegions,
	 * TextureBank, StageTextures, StarRegions, SparkTextures, effects2.Assets and the
	 * animations above) from their regions by name.
	 */
	public static void loadGameAssets() {
		// Runs first because every lookup below reads gameAtlas or effectsAtlas, which loadAssets
		// assigns.
		if (!loaded) {
			loadAssets();
		}

		TileTextures.cell = gameAtlas.findRegion("cell");
		TileTextures.highlight = gameAtlas.findRegion("cell_highlight");
		// One animation for each layer count from 0 to 3, built from the regions under_blink_0 to
		// under_blink_3 at 0.05 s a frame.
		for (int i = 0; i < TileTextures.blinkAnimations.length; i++) {
			TileTextures.blinkAnimations[i] = animation(gameAtlas, "under_blink_" + i, 0.05F);
		}
		for (int i = 0; i < TileTextures.underRegions.length; i++) {
			// Atlas indices 1 to 3 go to slots 0 to 2, so a cell with two layers reads
			// underRegions[1], which holds the region "under" with index 2.
			TileTextures.underRegions[i] = gameAtlas.findRegion("under", i + 1);
		}
		TileTextures.underBase = gameAtlas.findRegion("under_base");
		TileTextures.underJoin = gameAtlas.findRegion("under_join");
		TileTextures.underCorner = gameAtlas.findRegion("under_corner");
		TileTextures.markBase = gameAtlas.findRegion("grass_base");
		TileTextures.markJoin = gameAtlas.findRegion("grass_join");
		TileTextures.markCorner = gameAtlas.findRegion("grass_corner");
		TileTextures.upperRegion1 = gameAtlas.findRegion("upper", 1);
		TileTextures.upperRegion2 = gameAtlas.findRegion("upper", 2);
		TileTextures.upperRegion3 = gameAtlas.findRegion("upper", 3);
		TileTextures.upperRegion4 = gameAtlas.findRegion("upper", 4);
		TileTextures.upperRegion5 = gameAtlas.findRegion("upper", 5);
		TileTextures.upperRegion6 = gameAtlas.findRegion("upper", 6);
		TileTextures.upperRegion7 = gameAtlas.findRegion("upper", 7);
		TileTextures.underParticles = regions(gameAtlas, "under_particle");
		TileTextures.particles1 = regions(gameAtlas, "upper_particle_1");
		TileTextures.particles2 = regions(gameAtlas, "upper_particle_2");
		TileTextures.particles3 = regions(gameAtlas, "upper_particle_3");
		TileTextures.particles6 = regions(gameAtlas, "upper_particle_6");
		TileTextures.particles7 = regions(gameAtlas, "upper_particle_7");
		for (int color = 0; color < TileTextures.colorUpperRegions.length; color++) {
			// Colour c takes the region color_upper with index c and the particles
			// color_upper_particle_c, for c from 0 to 6.
			TileTextures.colorUpperRegions[color] = gameAtlas.findRegion("color_upper", color);
			TileTextures.colorParticles[color] = regions(gameAtlas, "color_upper_particle_" + color);
		}
		// The loop starts at 1, so slot 0 is never filled here.
		for (int kind = 1; kind < TileTextures.moveRegions.length; kind++) {
			TileTextures.moveRegions[kind] = gameAtlas.findRegion("move", kind);
		}
		TileRegions.waveRegion = gameAtlas.findRegion("wave");
		// A fresh array of ten on every load; set i holds the regions named break_piece_i.
		TileRegions.breakRegionSets = new Array[10];
		for (int hits = 0; hits < TileRegions.breakRegionSets.length; hits++) {
			TileRegions.breakRegionSets[hits] = regions(gameAtlas, "break_piece_" + hits);
		}

		StarRegions.boardRegion = gameAtlas.findRegion("star_board");
		StarRegions.starRegion = gameAtlas.findRegion("star");
		StarRegions.starShardRegion = gameAtlas.findRegion("star_shard");
		StarRegions.starFlashRegion = gameAtlas.findRegion("star_flash");
		SparkTextures.spark = effectsAtlas.findRegion("spark");
		SparkTextures.glow = effectsAtlas.findRegion("spark_glow");

		TextureBank.bgRegionAlt = effectsAtlas.findRegion("burst_bg");
		TextureBank.coinSprites = regions(effectsAtlas, "coin_rot");
		// Built separately from the flashAnimation field below, over the same "flash" regions, so
		// changing one animation's frame duration leaves the other unchanged.
		TextureBank.flashAnimation = animation(effectsAtlas, "flash", 0.05F);
		TextureBank.frameRegionAlt = effectsAtlas.findRegion("honey_frame");
		TextureBank.ringRegionAlt = effectsAtlas.findRegion("honey_ring");
		TextureBank.starburstRegionAlt = effectsAtlas.findRegion("honey_starburst");
		TextureBank.linkInGlowRegion = gameAtlas.findRegion("link_in_glow");
		TextureBank.linkOutGlowRegion = gameAtlas.findRegion("link_out_glow");
		TextureBank.linkOutRegion = gameAtlas.findRegion("link_out");
		TextureBank.slotBaseRegion = gameAtlas.findRegion("slot_base");
		TextureBank.bounceBase = gameAtlas.findRegion("bounce_base");
		TextureBank.flashRegion = effectsAtlas.findRegion("flash_big");
		TextureBank.glowRegion = effectsAtlas.findRegion("glow_big");
		TextureBank.headerCorner = gameAtlas.findRegion("header_corner");
		TextureBank.headerJoint = gameAtlas.findRegion("header_joint");
		TextureBank.headerSprite = gameAtlas.findRegion("header");
		TextureBank.impactBoth = gameAtlas.findRegion("impact_both");
		TextureBank.impactDown = gameAtlas.findRegion("impact_down");
		TextureBank.impactFiring = gameAtlas.findRegion("impact_firing");
		TextureBank.impactIdle = gameAtlas.findRegion("impact_idle");
		TextureBank.launchActive = gameAtlas.findRegion("launch_active");
		TextureBank.launchIdle = gameAtlas.findRegion("launch_idle");
		TextureBank.mergeRegion = effectsAtlas.findRegion("merge");
		TextureBank.pathProjectileRegion = effectsAtlas.findRegion("path_projectile");
		TextureBank.projectileRegion = effectsAtlas.findRegion("projectile");
		TextureBank.wobbleRegion = effectsAtlas.findRegion("wobble");
		TextureBank.bounceDebris = regions(effectsAtlas, "bounce_debris");
		TextureBank.burstRegions = regions(effectsAtlas, "burst_piece");
		TextureBank.debrisRegions = regions(effectsAtlas, "debris");
		TextureBank.impactSparks = regions(effectsAtlas, "impact_spark");
		TextureBank.lionDebrisFinal = regions(effectsAtlas, "lion_debris_final");
		TextureBank.lionDebrisStage1 = regions(effectsAtlas, "lion_debris_1");
		TextureBank.lionDebrisStage2 = regions(effectsAtlas, "lion_debris_2");
		TextureBank.ringRegions = regions(effectsAtlas, "ring_piece");
		TextureBank.sparkRegions = regions(effectsAtlas, "spark_piece");

		// StageTextures receives the atlases themselves, not copies of their regions.
		StageTextures.mainAtlas = gameAtlas;
		StageTextures.effectsAtlas = effectsAtlas;
		StageTextures.burstFrames = regions(effectsAtlas, "burst");
		StageTextures.headerDebris = regions(effectsAtlas, "header_debris");
		StageTextures.regionsQ = regions(effectsAtlas, "grass_extra");
		StageTextures.regionsI = regions(effectsAtlas, "ice_piece");
		StageTextures.regionsD = regions(effectsAtlas, "dust_piece");
		for (int layer = 0; layer < 3; layer++) StageTextures.layerRegions[layer] = regions(effectsAtlas, "piggy_piece_" + layer);
		// Reallocated with shuffleLimit - 1 slots on every load. The other arrays written in this
		// loop are not allocated in this method, so they must already have at least that many
		// slots.
		StageTextures.burstRegions = new Array[GameConstants.shuffleLimit - 1];
		for (int color = 0; color < GameConstants.shuffleLimit - 1; color++) {
			StageTextures.baseRegions[color] = regions(effectsAtlas, "base_effect_" + color);
			StageTextures.burstRegions[color] = regions(effectsAtlas, "burst_effect_" + color);
			StageTextures.itemRegions[color] = regions(effectsAtlas, "item_effect_" + color);
			StageTextures.regionsO[color] = regions(effectsAtlas, "grass_effect_" + color);
			StageTextures.regionsW[color] = regions(effectsAtlas, "honey_effect_" + color);
			StageTextures.sparkleRegions[color] = regions(effectsAtlas, "sparkle_effect_" + color);
		}

		effects2.Assets.frames = effectsAtlas.findRegion("particle_base");
		// The burst where a particle block (ParticleTile) lets a particle go: the match explosion.
		effects2.Assets.pool = particles.ParticlePools.hitEffects;
		effects2.Assets.regions = regions(effectsAtlas, "particle");
		// Sized shuffleLimit, one slot more than the colour loop above fills; type t reads the
		// region "particle" with index t and the animation particle_anim_t.
		effects2.Assets.keyFrames = new TextureRegion[GameConstants.shuffleLimit];
		effects2.Assets.anims = new Animation[GameConstants.shuffleLimit];
		for (int type = 0; type < GameConstants.shuffleLimit; type++) {
			effects2.Assets.keyFrames[type] = effectsAtlas.findRegion("particle", type);
			effects2.Assets.anims[type] = animation(effectsAtlas, "particle_anim_" + type, 0.05F);
		}

		// The effect and blast animations play at 0.03 s a frame, the others at 0.05 s.
		effectAnimation = animation(effectsAtlas, "effect", 0.03F);
		lineAnimation = animation(effectsAtlas, "line", 0.05F);
		blastAnimation = animation(effectsAtlas, "blast", 0.03F);
		flashAnimation = animation(effectsAtlas, "flash", 0.05F);
		rotationAnimation = animation(effectsAtlas, "rotation", 0.05F);
		centerAnimation = animation(effectsAtlas, "line_center", 0.05F);
		// The burst over a straight match, one per run length 3 to 5 (MatchGroup.drawBurst).
		for (int length = 3; length <= 5; length++) {
			// Length 3 goes to slot 0 and length 5 to slot 2.
			BurstAnimations.frames[length - 3] = animation(effectsAtlas, "match_burst_" + length, 0.03F);
		}
		// The line gem's flame and the glow at its start (effects.AnimatedEffect).
		Physics.flameAnimation = animation(effectsAtlas, "flame", 0.05F);
		Physics.glowAnimation = animation(effectsAtlas, "flame_glow", 0.05F);
		// The boosters' effects (game.powerup): the hammer's hit, the arrow's flame and sparks, the
		// rocket; regionScale is the atlas' own scale, which the hammer's hit is drawn down by.
		EffectAssets.idleAnimation = animation(effectsAtlas, "hammer_hit", 0.05F);
		EffectAssets.flameAnimation = animation(effectsAtlas, "arrow_flame", 0.05F);
		EffectAssets.sparkRegions = regions(effectsAtlas, "arrow_spark");
		EffectAssets.rocketRegion = effectsAtlas.findRegion("rocket");
		EffectAssets.regionScale = effectsAtlas.getGraphicsScale();
		// The collect effect of the upper blocks 16 and 45 (app.actions.HitEffects): the pop at the
		// tile, the glow's hop up (spline offsets) and its flight onto the goal badge.
		app.actions.HitEffects.region = effectsAtlas.findRegion("flash_big");
		app.actions.HitEffects.points = new Vector2[] {new Vector2(0, -40), new Vector2(0, 0), new Vector2(0, 80), new Vector2(0, 120)};
		app.actions.HitEffects.interpolation = new app.effects5.TensionInOutInterpolation(1.2F, 0.1F);
		app.actions.HitEffects.swingInterp = com.badlogic.gdx.math.Interpolation.swingOut;
		// Set after the fields above, so it is true only once all of them hold their values.
		app.actions.HitEffects.initialized = true;
		// Set on the last line, so an exception anywhere above leaves it false.
		gameplayAssetsLoaded = true;
	}

	/** The regions of an atlas named name, in index order. */
	public static Array<TextureRegion> regions(TextureAtlas from, String name) {
		// findRegions collects every region with that name. The copy lets callers change the
		// result, and a name with no regions gives an empty array.
		return new Array<TextureRegion>(from.findRegions(name));
	}

	public static Animation<TextureRegion> animation(TextureAtlas from, String name, float frameDuration) {
		// frameDuration is in seconds per frame: ten regions at 0.05 s make a 0.5 s animation.
		return new Animation<TextureRegion>(frameDuration, regions(from, name));
	}

	/**
	 * Shows region (an avatar, say) in a skeleton's slot: a new region attachment in the place of
	 * the slot's current one, sized into its box by scaling.
	 */
	public static void setSlotRegion(Skeleton skeleton, String slotName, TextureRegion region, Scaling scaling) {
		Slot slot = skeleton.findSlot(slotName);
		// A missing slot or a null region leaves the skeleton unchanged.
		if (slot == null || region == null) {
			return;
		}
		Attachment current = slot.getAttachment();
		RegionAttachment attachment = new RegionAttachment(slotName);
		attachment.setRegion(region);
		if (current instanceof RegionAttachment) {
			RegionAttachment old = (RegionAttachment) current;
			// Scaling.apply returns a shared temporary vector, so its x and y are used straight
			// away. With Scaling.fit, a 100 by 50 region in an 80 by 80 box becomes 80 by 40.
			Vector2 size = scaling.apply(region.getRegionWidth(), region.getRegionHeight(), old.getWidth(), old.getHeight());
			attachment.setX(old.getX());
			attachment.setY(old.getY());
			attachment.setRotation(old.getRotation());
			attachment.setScaleX(old.getScaleX());
			attachment.setScaleY(old.getScaleY());
			attachment.setWidth(size.x);
			attachment.setHeight(size.y);
			// The old tint carries over, along with the position, rotation and scale.
			attachment.getColor().set(old.getColor());
		} else {
			// With no region attachment to copy from, the region keeps its pixel size at the
			// slot's origin, unrotated and unscaled.
			attachment.setWidth(region.getRegionWidth());
			attachment.setHeight(region.getRegionHeight());
		}
		// Recomputes the corner offsets from the new size and placement; without this call the
		// attachment would draw with offsets that do not match them.
		attachment.updateOffset();
		slot.setAttachment(attachment);
	}

	// --- Screen metrics ---
	private static float screenWidth;
	/**
	 * Both stay 0 until refresh runs, and the getters treat 0 as not yet computed.
	 */
	private static float screenHeight;

	/**
	 * Recomputes the visible world size the way stage.GameViewport does: a screen taller than the
	 * design area (worldHeight 480 wide, worldWidth 800 high) keeps its width and grows in height,
	 * a wider one keeps its height.
	 */
	public static void refresh() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// Example: a 1080 by 2340 window has a height-to-width ratio of 2.17, above the design
		// ratio, so the width stays 480 and the height becomes 480 times 2.17, which is 1040.
		if (height / width >= GameConstants.worldWidth / GameConstants.worldHeight) {
			screenWidth = GameConstants.worldHeight;
			screenHeight = GameConstants.worldHeight * (height / width);
		} else {
			screenHeight = GameConstants.worldWidth;
			screenWidth = GameConstants.worldWidth * (width / height);
		}
	}

	/** Width of the visible world, at least 480. */
	public static float getScreenWidth() {
		// Computed only on first use; after the window is resized the value stays stale until
		// refresh is called again.
		if (screenWidth == 0.0F) {
			refresh();
		}
		return screenWidth;
	}

	/** Height of the visible world, at least 800. */
	public static float getScreenHeight() {
		if (screenHeight == 0.0F) {
			refresh();
		}
		return screenHeight;
	}

	/** The visible margin left and right of the design area (where the stage root sits). */
	public static float getOffsetX() {
		// A 2340 by 1080 window is wider than the design ratio, so it keeps a height of 800 and
		// gets a width of 800 times 2340/1080, which is 1733. The margin is then (1733 - 480) / 2,
		// about 627.
		return (getScreenWidth() - GameConstants.worldHeight) * 0.5F;
	}

	/** The visible margin below and above the design area. */
	public static float getOffsetY() {
		// For the 1040-high world, (1040 - 800) / 2 gives 120.
		return (getScreenHeight() - GameConstants.worldWidth) * 0.5F;
	}

	/** The right edge of the screen in design-area coordinates. */
	public static float getSafeRight() {
		return GameConstants.worldHeight + getOffsetX();
	}

	/** Screen pixels per world unit. */
	public static float getScale() {
		// For a 1080-pixel-wide window that shows 480 units, this gives 2.25.
		return Gdx.graphics.getWidth() / getScreenWidth();
	}

	public static float getLabelHeight() {
		return GameConstants.labelHeight;
	}

	/**
	 * The scale that makes a background of the given size cover the whole visible world, e.g. an
	 * area picture of 1350 by 2394.
	 */
	public static float scaleToScreen(float width, float height) {
		// Taking the larger ratio makes the background cover both axes and overflow the other one:
		// a 1350 by 2394 picture on a 480 by 1040 world gets max(0.356, 0.434), which is 0.434.
		return Math.max(getScreenWidth() / width, getScreenHeight() / height);
	}

	// --- Level cell word: bits 0-7 under flags, 8-15 upper type, 16-17 flags, 18-20 colour,
	// 21-27 gem type, 31 inactive ---

	/** Puts upper type (obstacle) into bits 8 to 15. */
	public static int setBit(int cell, int upperType) {
		// Only the low 8 bits of upperType are kept: cell 0x12345678 with type 0x1FF becomes
		// 0x1234FF78.
		return (cell & ~0xFF00) | ((upperType & 0xFF) << 8);
	}

	/** Adds flags (jelly layers, piece parts) to the under byte, keeping the ones already set. */
	public static int toggleBit(int cell, int underFlags) {
		// Being an OR, it can only set under bits: 0x05 with 0x02 gives 0x07.
		return cell | (underFlags & 0xFF);
	}

	/** Replaces the under byte. */
	public static int clearBit(int cell, int underFlags) {
		// Unlike toggleBit, this drops the old under bits: 0x05 with 0x02 gives 0x02.
		return (cell & ~0xFF) | (underFlags & 0xFF);
	}

	/** Puts gem type (bits 21-27; 30 none, 31 random) and colour (bits 18-20; 7 any). */
	public static int writeBits(int cell, int type, int color) {
		// The mask clears bits 18 to 27 only, and type is cut to 7 bits and colour to 3, so bits 0
		// to 17 and 28 to 31 keep their values.
		return (cell & ~0xFFC0000) | ((type & 0x7F) << 21) | ((color & 7) << 18);
	}

	/**
	 * True when an under byte holds a piece's first cell, its owner (kind 4, 8, 12 or 16 in bits 2
	 * to 6); the piece's other cells (the kinds after it) link to the owner.
	 */
	public static boolean isPiece(int underFlags) {
		// Example: under byte 0x10 gives kind 4, an owner; 0x14 gives kind 5, which is not an
		// owner.
		int kind = (underFlags & 0x7C) >> 2;
		return kind == 4 || kind == 8 || kind == 12 || kind == 16;
	}

	/** Two level-file bytes as an unsigned 16-bit value. */
	public static int combineBytes(byte high, byte low) {
		// Masking with 0xFF stops a negative byte from sign-extending: high 0x01 and low (byte)
		// 0xFF give 511, not -1.
		return ((high & 0xFF) << 8) | (low & 0xFF);
	}

	/** A little-endian int of a level file. */
	public static int readIntAt(byte[] bytes, int offset) {
		// Needs offset + 3 to lie inside the array. The bytes 01 00 00 80 read as 0x80000001, a
		// negative int, because bit 31 lands in the sign bit.
		return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8 | (bytes[offset + 2] & 0xFF) << 16
				| (bytes[offset + 3] & 0xFF) << 24;
	}

	// --- Upper types (the obstacle byte of a cell) ---

	/** No upper, or one of the overlays that leave the cell open (those Tile.isSpecial lists). */
	public static boolean canSwapUpper(int upperType) {
		return upperType == 0 || upperType == 15 || upperType == 18 || upperType == 20 || upperType == 22
				|| upperType == 37;
	}

	/** Open, or a cover (1, 6) whose gem stays in place but still matches and is hit by its match. */
	public static boolean allowsMatch(int upperType) {
		// Types 1 and 6 are the only ones true here and false in canSwapUpper and letsGemsThrough.
		return canSwapUpper(upperType) || upperType == 1 || upperType == 6;
	}

	/** Falling gems pass a cell only when nothing covers it. */
	public static boolean letsGemsThrough(int upperType) {
		return canSwapUpper(upperType);
	}

	/** A blocker that fills its cell (every upper that is neither open nor a cover). */
	public static boolean isUpper(int upperType) {
		// So isUpper(1) is false and isUpper(2) is true.
		return !allowsMatch(upperType);
	}

	/** Only a cell without an upper takes a dropped object. */
	public static boolean canHoldObject(int upperType) {
		// Stricter than canSwapUpper: the open overlays 15, 18, 20, 22 and 37 also refuse an
		// object.
		return upperType == 0;
	}

	/** Coloured boxes 8 to 14, each broken only by its own colour (upper minus 8). */
	public static boolean isColoredBox(int type) {
		return type >= 8 && type <= 14;
	}

	/** Honey (2) and the honey that spreads from a honey pot (47) count for each other's goal. */
	public static boolean hasLinkedType(int type) {
		return type == 2 || type == 47;
	}

	public static int linkedType(int type) {
		// Any type other than 2 gives 2, so call this only where hasLinkedType is true.
		return type == 2 ? 47 : 2;
	}

	// --- Small helpers ---
	public static float sinDeg(float degrees) {
		// libgdx's MathUtils trigonometry reads from a lookup table, so the values are approximate
		// rather than exact Math.sin results.
		return MathUtils.sinDeg(degrees);
	}

	public static float cosDeg(float degrees) {
		return MathUtils.cosDeg(degrees);
	}

	/** A hash capacity that holds the given count without growing. */
	public static int mapCapacity(int expectedSize) {
		// Small counts get one spare slot, so 2 gives 3; 12 gives 12 / 0.75 + 1 = 17.
		if (expectedSize < 3) {
			return expectedSize + 1;
		}
		// From 2^30 up, the division would leave the int range, so the maximum is returned
		// instead.
		if (expectedSize < (1 << 30)) {
			return (int) (expectedSize / 0.75F + 1.0F);
		}
		return Integer.MAX_VALUE;
	}

	/** Closes, keeping a close failure as suppressed when the body already failed with cause. */
	public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
		if (closeable == null) {
			return;
		}
		// With no earlier failure, an exception from close propagates to the caller.
		if (cause == null) {
			closeable.close();
			return;
		}
		try {
			closeable.close();
		} catch (Throwable closeFailure) {
			// Any Throwable from close, errors included, is attached to cause and not thrown;
			// cause itself is not rethrown here.
			cause.addSuppressed(closeFailure);
		}
	}

	/** Reads the reader to its end. */
	public static String readText(Reader reader) throws IOException {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[8192];
		int n;
		// read returns -1 only at the end of the input; a count of 0 just loops again.
		while ((n = reader.read(buffer)) >= 0) {
			text.append(buffer, 0, n);
		}
		return text.toString();
	}


	/** Stars a score earns on the current level: one for each star threshold it reaches. */
	public static int starsForScore(int score) {
		LevelManager level = LevelManager.instance;
		// The thresholds are tried from the highest star down: with cascadeCount 3000, comboCount
		// 2000 and scoreBonus 1000, a score of 2500 earns 2 stars. If they are not in descending
		// order, the first one met wins.
		return score >= level.cascadeCount ? 3 : score >= level.comboCount ? 2 : score >= level.scoreBonus ? 1 : 0;
	}

	/** Writes the player's progress preferences to storage. */
	public static void flushSave() {
		// Cleared before the flush, so if flush throws, the flag is already false.
		pendingSave = false;
		MatchGame.getGameData().prefs.flush();
	}

	/** Nothing queues log lines yet, so this only clears pendingLog. */
	public static void flushLog() {
		pendingLog = false;
	}

	/** Writes what is waiting, before the game may be left (a lost level, the exit). */
	public static void flushPending() {
		// Always saves, whether pendingSave is set or not.
		flushSave();
		if (pendingLog) {
			flushLog();
		}
	}

	/** True once count reached threshold and the event prefix+threshold was not reported yet. */
	public static boolean isConversionDue(int count, int threshold, String prefix) {
		// Example: 6 ad clicks against threshold 5 with the prefix conversion_ad_click_ checks the
		// flag conversion_ad_click_5.
		return count >= threshold && !MatchGame.getGameData().getFlag(prefix + threshold);
	}

	/** Reports prefix+threshold once (an analytics event) and remembers that it was reported. */
	public static void markConversionSent(int threshold, String prefix) {
		// The flag is set before the event is sent, so from now on isConversionDue is false for
		// this threshold even if the tracking fails.
		MatchGame.getGameData().setFlag(prefix + threshold, true);
		MatchGame.trackEventWithParams(prefix + threshold, null);
	}

	/**
	 * Single shared instances: every gem of a given type gets the same handler object.
	 */
	public static final ScaleUpEffectHandler scaleUpHandler = new ScaleUpEffectHandler();
	public static final ShakeEffectHandler shakeHandler = new ShakeEffectHandler();
	/** app.effect.EffectHandler's branches: flags 0 cracks a stone, flags 2 takes a piggy's layer. */
	public static final app.effect.EffectHandler stoneHandler = new app.effect.EffectHandler(0);
	public static final app.effect.EffectHandler piggyHandler = new app.effect.EffectHandler(2);

	/**
	 * The handler a matched gem of this type passes its hit to: the coral (21) arms and flies,
	 * the layered items (behaviour BaseEffect: 22, 28, 32, 33, 34, 36, 38) shake, the stone (29)
	 * cracks, the piggy (35) loses a layer; other types have none.
	 */
	public static EffectHandler effectHandlerFor(int type) {
		switch (type) {
			case 21:
				return scaleUpHandler;
			case 22: case 28: case 32: case 33: case 34: case 36: case 38:
				return shakeHandler;
			case 29:
				return stoneHandler;
			case 35:
				return piggyHandler;
			default:
				// Every other type gets null, so callers must check the result before using it.
				return null;
		}
	}

	/** The firecracker (9) blows up its 3x3 square (as PulseEffect's special branch does). */
	public static void handleTypeNine(Gem gem) {
		// Changes the frame duration of the shared blastAnimation for every user: at speed 2,
		// frames last 0.015 s and the effect lasts 0.225 s.
		blastAnimation.setFrameDuration(0.03F / GameSpeed.getInstance().speed);
		AnimatedEffect.create(blastAnimation, 0.45F / GameSpeed.getInstance().speed, gem.getCenterX(), gem.getCenterY(),
				0.0F, 8.0F / LevelManager.instance.boardRows);
		// Actions.action takes the action from the pool for its class, and begin is called before
		// it is added to the board.
		NeighborScanAction scan = Actions.action(NeighborScanAction.class);
		scan.begin(gem);
		gem.getBoard().addAction(scan);
		SoundPlayer.playSound(56);
	}

	/**
	 * The time gem (8, drawn with the "time" badge) adds 5 s to the clock of a timed level
	 * (LevelStats.scale, seconds left); 5 s is what one move is worth in the end bonus. No line
	 * of the code names the amount: 5 s is the plainest value the code implies.
	 */
	public static void handleTypeEight(Gem gem) {
		// Adds 5 each time a gem is handled, and nothing here caps the total.
		LevelStats.scale += 5.0F;
	}
}
