/*
 * Shows a centered logo on a white background until level data reports either loaded or failed,
 * then runs a long one-pass startup inside render and switches to MainScreen. That pass resets
 * popup state, grants starter items, preloads the current level with analytics events, and
 * restores saved contests from local JSON files. It also fills the sound and music tables,
 * rebuilds the particle pools, the border regions and the blur frame buffer, and can release
 * early-level assets. Much of this work writes static fields of other classes, so order matters:
 * PopupManager.nextLevel is set before the item checks read it, and old pools are cleared before
 * new ones are assigned. Failures in the level preload and in contest restoring are caught and
 * logged, so the screen still moves on.
 */
package app.screen;

import app.util.PooledBundle;
import app.input.Assets;
import app.assets.MusicManager;
import app.assets.AssetLoader;
import app.assets.SoundPlayer;
import app.game.BlurOverlay;
import textures.BorderTextures;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffect;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.contest2.DecorContest;
import app.contest2.RewardTable;
import app.contest3.EndOfContentContest;
import ui.ScreenBase;
import app.effects5.ShaderLabel;
import app.level2.LevelManager;
import marathon.MarathonContest;
import marathon.MarathonHandler;
import particles.ParticlePools;
import telnevo.TelneVoContest;
import telnevo.TelneVoHelper;
import app.booster.HolidayRaceManager;
import app.booster.PopupManager;
import app.booster.PopupTask;
import app.race.RaceContest;
import app.race.RaceContestManager;
import app.drasatro.DrasaTroContest;
import app.drasatro.DrasaTroHandler;
import weeklycontest.WeeklyContest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * Screen whose render method both draws the splash and, once level data is ready, drives the
 * startup sequence that ends in the move to MainScreen.
 */
public final class LoadingScreen extends ScreenBase {
    /**
     * Set in buildContent; render skips drawing while it is still null.
     */
    public Texture logoTexture;

    /**
     * Static, so the level path captured here stays readable after this screen is gone.
     */
    public static String levelPrefix;

    /**
     * Starts at 0 by default and is overwritten by the chained assignment in the next initializer.
     */
    public float logoWidth;
    /**
     * Field initializers run in declaration order, so this sets both sides to the shorter screen
     * edge before logoX and logoY read logoWidth; on a 1080x1920 screen both become 1080.
     */
    public float logoHeight = logoWidth = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    /**
     * Centers the square horizontally; with 1080x1920 this gives (1080 - 1080) / 2 = 0.
     */
    public float logoX = (Gdx.graphics.getWidth() - logoWidth) / 2f;
    /**
     * Centers vertically; with 1080x1920 this gives (1920 - 1080) / 2 = 420.
     */
    public float logoY = (Gdx.graphics.getHeight() - logoHeight) / 2f;

    @Override
    public final void buildContent() {
        // Linear filtering on both minify and magnify smooths the logo when the square size
        // differs from the image size.
        logoTexture = MatchGame.loadTexture("logo.png");
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public final void render(float delta) {
        // The clear color is opaque white, so the area around the logo shows white.
        Gdx.gl20.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(16640);
        // The stage keeps acting every frame, even while only the logo is drawn.
        stage.act(delta);

        // Draw logo
        if (logoTexture != null) {
            // The batch is begun and ended around this single draw, so no other draw call can slip
            // in between.
            stage.getBatch().begin();
            stage.getBatch().draw(logoTexture, logoX, logoY, logoWidth, logoHeight);
            stage.getBatch().end();
        }
        // The whole startup block runs on the frame where either flag is true; a failed level load
        // still lets startup continue and reach MainScreen.
        if (MatchGame.getLevelDataInstance().loaded ||
                MatchGame.getLevelDataInstance().failed) {
            // A fresh queue replaces any earlier one, dropping its tasks. Tasks with the lowest
            // priority come out first, and 24 is only the starting capacity.
            PopupManager.tasks = new PriorityQueue<>(24, (first, second) -> {
                // Integer.compare is used instead of subtraction, so extreme priority values
                // cannot overflow and reverse the order.
                int thisTaskValue = ((PopupTask) first).priority();
                int thatTaskValue = ((PopupTask) second).priority();
                return Integer.compare(thisTaskValue, thatTaskValue);
            });

            // While the game is unfinished and no end-of-content contest exists, the next level is
            // the furthest level reached.
            if (!MatchGame.getGameData().isGameComplete() && !EndOfContentContest.isCreated()) {
                PopupManager.nextLevel = MatchGame.getGameData().getMaxLevel();
            } else {
                // Otherwise the next level is one past the last; with 500 total levels, nextLevel
                // becomes 501.
                PopupManager.nextLevel = MatchGame.getGameInfo().getTotalLevels() + 1;
            }

            // Pending rewards start empty on every pass through this block.
            PopupManager.pendingCoins = 0;
            PopupManager.pendingItems = new HashMap<>();

            // Each of these four checks grants its item only on first unlock, passing 4 to
            // changeItem; on later starts isItemUnlocked is true and the block is skipped.
            if (PopupManager.nextLevel >= 0 && !InventoryTracker.isItemUnlocked("ARROW_ID")) {
                InventoryTracker.unlockItem("ARROW_ID");
                InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "ARROW_ID");
            }

            if (PopupManager.nextLevel >= 0 && !InventoryTracker.isItemUnlocked("HAMMER_ID")) {
                InventoryTracker.unlockItem("HAMMER_ID");
                InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "HAMMER_ID");
            }

            if (PopupManager.nextLevel >= 0 && !InventoryTracker.isItemUnlocked("ROCKET_ID")) {
                InventoryTracker.unlockItem("ROCKET_ID");
                InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "ROCKET_ID");
            }

            if (PopupManager.nextLevel >= 0 && !InventoryTracker.isItemUnlocked("SHUFFLE_ID")) {
                InventoryTracker.unlockItem("SHUFFLE_ID");
                InventoryTracker.changeItem(4, ItemTransactionEvent.Placement.game_start, "SHUFFLE_ID");
            }
            // True only when all three items are already unlocked.
            boolean hasOwnedBoosters = InventoryTracker.isItemUnlocked("DYNAMITE_ID")
                    && InventoryTracker.isItemUnlocked("LIGHTENING_ID")
                    && InventoryTracker.isItemUnlocked("HYPER_ID");

            // From nextLevel 3 upward, one missing item out of the three is enough to unlock all
            // three and pass 3 to changeItem for each, including any that were already unlocked.
            if (PopupManager.nextLevel >= 3 && !hasOwnedBoosters) {
                InventoryTracker.unlockItem("DYNAMITE_ID");
                InventoryTracker.unlockItem("LIGHTENING_ID");
                InventoryTracker.unlockItem("HYPER_ID");
                InventoryTracker.changeItem(3, ItemTransactionEvent.Placement.game_start, "DYNAMITE_ID");
                InventoryTracker.changeItem(3, ItemTransactionEvent.Placement.game_start, "LIGHTENING_ID");
                InventoryTracker.changeItem(3, ItemTransactionEvent.Placement.game_start, "HYPER_ID");
            }

            // sessionCount is assigned from the decor contest rank only after that contest has
            // ended; otherwise it keeps its previous value.
            if (DecorContest.isEnded()) {
                PopupManager.sessionCount = DecorContest.getInstance().getPlayerRank();
            }

            // Read outside the try, so the prefix is set even if the level preload below throws.
            levelPrefix = MatchGame.getGameData().getLevelPath();
            try {
                // The current level is set to the furthest level reached, and the same value is
                // sent as cum_lvl in each event below.
                int maxLevel = MatchGame.getGameData().getMaxLevel();
                MatchGame.getGameData().setCurrentLevel(MatchGame.getGameData().getMaxLevel());

                PooledBundle startBundle = PooledBundle.obtain();
                startBundle.put("lvl_prefix", levelPrefix);
                startBundle.put("cum_lvl", maxLevel);
                MatchGame.trackEventWithParams("lvl_loading", startBundle);

                // Only levels within the game's total are preloaded; a player past the end, such
                // as maxLevel 501 of 500, gets lvl_not_loaded_last instead.
                if (maxLevel <= MatchGame.getGameInfo().getTotalLevels()) {
                    LevelManager.applyLevelOverride();
                    PooledBundle loadedBundle = PooledBundle.obtain();
                    loadedBundle.put("lvl_prefix", levelPrefix);
                    loadedBundle.put("cum_lvl", maxLevel);
                    // World name and level-in-world are read after applyLevelOverride, so the
                    // event reports whatever state that call leaves.
                    loadedBundle.put("world", MatchGame.getGameData().currentWorld.name);
                    loadedBundle.put("world_lvl", MatchGame.getGameData().levelInWorld);
                    MatchGame.trackEventWithParams("lvl_loaded", loadedBundle);
                } else {
                    PooledBundle notLoadedBundle = PooledBundle.obtain();
                    notLoadedBundle.put("lvl_prefix", levelPrefix);
                    notLoadedBundle.put("cum_lvl", maxLevel);
                    MatchGame.trackEventWithParams("lvl_not_loaded_last", notLoadedBundle);
                }

            } catch (Exception e) {
                // Extra console diagnostics are printed only on desktop; the failure event and the
                // exception log below are sent on every platform.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    System.err.println("failed loading current level in advance");
                    System.err.println("Map: " + MatchGame.getGameData().getLevelPath() + ", level: " + MatchGame.getGameData().getMaxLevel());
                    System.err.println("Hint: was there level maps active changes?");
                }
                // The failure event is sent with null parameters, so it carries no level details.
                MatchGame.trackEventWithParams("lvl_load_fail", null);
                Analytics.logException(e);
            }


            // A broken race contest save must not stop startup, so any exception here clears the
            // race instance and is logged.
            try {
                RewardTable rewards = RaceContest.coinsReward;
                if (Gdx.files.local("RaceContestData.json").exists()) {
                    RaceContestManager.instance = RaceContest.load();
                    // A load that returns null without throwing deletes the save file, so later
                    // starts skip the load because the file no longer exists.
                    if (RaceContestManager.instance == null) {
                        Gdx.files.local("RaceContestData.json").delete();
                    } else {
                        RaceContestManager.instance.refresh();
                    }
                }
            } catch (Exception e) {
                // Clearing the instance on failure keeps a half-restored race contest from being
                // used.
                RaceContestManager.instance = null;
                Analytics.logException(e);
            }

            // The bridge asset loader runs first; the sound table below is then filled into
            // SoundPlayer.soundNames, which is shared static state.
            app.bridge.AssetLoader.loadAssets();
            // IntMap.put replaces an existing key, so running this block again rewrites the same
            // names rather than adding duplicates. Several ids share one file, for example 16 and
            // 17, or 22 to 25.
            IntMap<String> assetsMap = SoundPlayer.soundNames;
            assetsMap.put(16, "button1.mp3");
            assetsMap.put(17, "button1.mp3");
            assetsMap.put(18, "locked.mp3");
            assetsMap.put(21, "stars_appear.ogg");
            assetsMap.put(22, "bonus.mp3");
            assetsMap.put(23, "bonus.mp3");
            assetsMap.put(24, "bonus.mp3");
            assetsMap.put(25, "bonus.mp3");
            assetsMap.put(34, "level_up.ogg");
            assetsMap.put(35, "level_complete.ogg");
            assetsMap.put(36, "new_world.ogg");
            assetsMap.put(40, "shuffle.ogg");
            assetsMap.put(42, "flip.ogg");
            assetsMap.put(45, "object_fell.ogg");
            assetsMap.put(48, "match_3.mp3");
            assetsMap.put(49, "match_more.ogg");
            assetsMap.put(52, "add_hyper.ogg");
            assetsMap.put(53, "effect_lightning.ogg");
            assetsMap.put(54, "effect_flame.mp3");
            assetsMap.put(55, "effect_hyper.ogg");
            assetsMap.put(56, "effect_cracker.ogg");
            assetsMap.put(58, "wrong_move.mp3");
            assetsMap.put(59, "purchase.ogg");
            assetsMap.put(60, "coin.ogg");
            assetsMap.put(69, "barrel_break.mp3");
            assetsMap.put(70, "barrels_cont_break.mp3");
            assetsMap.put(71, "book_fall.mp3");
            assetsMap.put(72, "chain_break.ogg");
            assetsMap.put(73, "ice_break.mp3");
            assetsMap.put(74, "ice_freeze.mp3");
            assetsMap.put(75, "box_break.ogg");
            assetsMap.put(76, "chest_break.ogg");
            assetsMap.put(77, "affected_break.ogg");
            assetsMap.put(78, "hammer_hit.ogg");
            assetsMap.put(79, "arrow_shoot.ogg");
            assetsMap.put(80, "rocket.ogg");
            assetsMap.put(81, "collect_object.ogg");
            assetsMap.put(82, "collect_diamond.ogg");
            assetsMap.put(83, "shell_open.ogg");
            assetsMap.put(84, "shell_broke.ogg");
            assetsMap.put(85, "under_jewel.ogg");
            assetsMap.put(86, "wood_shield.ogg");
            assetsMap.put(89, "safe_open.ogg");
            assetsMap.put(87, "coral_transfer.ogg");
            assetsMap.put(88, "coral_collect.ogg");
            assetsMap.put(90, "fireworks.ogg");
            assetsMap.put(91, "bonus_chest_card.ogg");
            assetsMap.put(92, "bonus_chest_open.ogg");
            assetsMap.put(93, "daily_bonus.ogg");
            assetsMap.put(97, "power_up_give_1.ogg");
            assetsMap.put(98, "power_up_give_2.ogg");
            assetsMap.put(99, "power_up_give_3.ogg");
            assetsMap.put(100, "star_achieved_1.ogg");
            assetsMap.put(101, "star_achieved_2.ogg");
            assetsMap.put(102, "star_achieved_3.ogg");

            assetsMap.put(110, "flame_missle.ogg");
            assetsMap.put(112, "effect_cracker_missle.ogg");
            assetsMap.put(111, "rocket_missle.ogg");

            assetsMap.put(117, "destroy_by_3_matches_first_break.mp3");
            assetsMap.put(118, "destroy_by_3_matches_second_break.mp3");
            assetsMap.put(119, "destroy_by_3_matches_third_break.mp3");

            assetsMap.put(120, "sfx_01_pyramid_ring_out.ogg");
            assetsMap.put(121, "sfx_02_pyramid_ring_out.ogg");
            assetsMap.put(122, "sfx_03_pyramid_ring_out.ogg");
            assetsMap.put(123, "sfx_04_pyramid_ring_break.ogg");

            assetsMap.put(113, "sfx_bag_item_pop.ogg");
            assetsMap.put(114, "sfx_bag_item_receive.ogg");
            assetsMap.put(115, "sfx_bag_items_in.ogg");
            assetsMap.put(116, "sfx_bag_items_out.ogg");

            assetsMap.put(124, "flame_missle.mp3");
            assetsMap.put(125, "fire_light.mp3");
            assetsMap.put(126, "rocket_launch.mp3");
            assetsMap.put(127, "rocket_bubble.mp3");
            assetsMap.put(131, "lucky_spin.mp3");
            assetsMap.put(129, "bricks_b.mp3");
            assetsMap.put(128, "ceramic_a.mp3");
            assetsMap.put(130, "woosh_item.mp3");
            assetsMap.put(132, "piggy_fill_a.mp3");
            assetsMap.put(133, "piggy_fill_b.mp3");
            assetsMap.put(134, "piggy_fill_c.mp3");
            assetsMap.put(135, "piggy_fill_d.mp3");
            assetsMap.put(136, "piggy_fill_e.mp3");
            assetsMap.put(137, "ceramic_b.mp3");
            assetsMap.put(138, "cloth_a.mp3");
            assetsMap.put(139, "cloth_b.mp3");
            assetsMap.put(140, "bush_a.mp3");
            assetsMap.put(141, "bush_b.mp3");
            assetsMap.put(142, "ribbon_open.mp3");
            assetsMap.put(143, "slide.mp3");
            assetsMap.put(144, "water_splash_a.mp3");
            assetsMap.put(145, "water_splash_b.mp3");
            assetsMap.put(146, "water.mp3");
            assetsMap.put(147, "wood_hit_a.mp3");
            assetsMap.put(148, "area_completed.mp3");
            assetsMap.put(149, "receive_item.mp3");
            assetsMap.put(150, "chest_event.mp3");
            assetsMap.put(151, "metal_hit.mp3");
            assetsMap.put(152, "sand_pouring.mp3");
            assetsMap.put(153, "magic_particles.mp3");
            assetsMap.put(154, "gold_ding.mp3");
            assetsMap.put(155, "bird_sing.mp3");
            assetsMap.put(156, "goal_event.mp3");
            assetsMap.put(157, "bricks_a.mp3");
            assetsMap.put(158, "wood_hit_b.mp3");
            assetsMap.put(159, "gem_collect.mp3");
            assetsMap.put(160, "lion_rock_a.mp3");
            assetsMap.put(161, "lion_rock_b.mp3");
            assetsMap.put(162, "lion_rock_c.mp3");
            assetsMap.put(163, "lion_rock_d.mp3");
            assetsMap.put(164, "flower_green_leaves_a.mp3");
            assetsMap.put(165, "flower_green_leaves_b.mp3");
            assetsMap.put(166, "green_leaves_frag_a.mp3");
            assetsMap.put(167, "green_leaves_frag_b.mp3");
            assetsMap.put(168, "green_leaves_frag_c.mp3");
            assetsMap.put(169, "acorn_fly.mp3");
            assetsMap.put(170, "acorn_hit_a.mp3");
            assetsMap.put(171, "acorn_hit_b.mp3");
            assetsMap.put(172, "cauldron_hit_a.mp3");
            assetsMap.put(173, "cauldron_hit_b.mp3");
            assetsMap.put(174, "cauldron_hit_c.mp3");
            assetsMap.put(175, "collect_object.mp3");
            assetsMap.put(176, "ice_talisam_a.mp3");
            assetsMap.put(177, "ice_talisam_b.mp3");
            assetsMap.put(178, "ice_talisam_c.mp3");
            assetsMap.put(181, "piggy_break_b.mp3");
            assetsMap.put(180, "piggy_break_a.mp3");
            assetsMap.put(179, "collect_diamond_hard.mp3");
            assetsMap.put(185, "reward_event.mp3");
            assetsMap.put(186, "vs_loading.mp3");
            assetsMap.put(187, "long_whoosh.mp3");
            assetsMap.put(188, "wood_shield.mp3");
            assetsMap.put(189, "balloon_up.mp3");
            assetsMap.put(190, "leaves_a.mp3");
            assetsMap.put(191, "leaves_b.mp3");
            assetsMap.put(192, "leaves_c.mp3");
            assetsMap.put(193, "stone_a.mp3");
            assetsMap.put(194, "stone_b.mp3");
            assetsMap.put(195, "stone_c.mp3");
            assetsMap.put(196, "stone_d.mp3");
            assetsMap.put(197, "stone_e.mp3");
            assetsMap.put(198, "honey_pot_brake.mp3");
            assetsMap.put(200, "honey_liquid_b.mp3");
            assetsMap.put(199, "honey_liquid_a.mp3");

            // A fresh map replaces any earlier one, and 201 is only its starting capacity; IntMap
            // grows as needed.
            SoundPlayer.soundMap = new IntMap<>(201);
            // Every entry currently in soundNames is loaded through the atlas cache, including any
            // that were put there before this method ran.
            Iterator iterator = assetsMap.entries().iterator();
            while (iterator.hasNext()) {
                IntMap.Entry<String> entry = (IntMap.Entry<String>) iterator.next();
                SoundPlayer.soundMap.put(entry.key, MatchGame.getAtlasCache().loadSound(entry.value));
            }

            // Music is keyed by the same kind of int ids, with a separate volume per track set
            // right after.
            IntMap<String> musicMap = MusicManager.musicPaths;
            musicMap.put(16, "main_menu");
            musicMap.put(17, "gameplay_fast");
            musicMap.put(18, "gameplay_calm");
            MusicManager.volumes.put(16, 0.05f);
            MusicManager.volumes.put(17, 0.08f);
            MusicManager.volumes.put(18, 0.1f);

            // The label map is created only once; later passes keep the existing labels.
            boolean isInitialized = ShaderLabel.initialized;
            if (!isInitialized) {
                ShaderLabel.labelsByKey = new HashMap<>();
                ShaderLabel.initialized = true;
            }
            // Pools from an earlier pass are cleared before the fields are overwritten with new
            // ones.
            if (ParticlePools.initialized) {
                ParticlePools.clearAll();
            }
            // Every pool below is built from this one particles atlas; the file name is passed
            // twice and each call takes two count arguments.
            UnifiedTextureAtlas atlas = AssetLoader.instance.getAtlas("particles");
            ParticlePools.effectPool1 = ParticlePools.createPool("rocket.p", "rocket.p", atlas, 1, 2);
            ParticlePools.rocketTrailPool = ParticlePools.createPool("back_rocket_fire.p", "back_rocket_fire.p", atlas, 1, 2);
            ParticlePools.rocketFrontPool = ParticlePools.createPool("front_rocket_sparks.p", "front_rocket_sparks.p", atlas, 1, 2);

            ParticlePools.trailEffects = ParticlePools.createPool("sparkle.p", "sparkle.p", atlas, 32, 64);
            ParticlePools.effectPool8 = ParticlePools.createPool("stars_explosion.p", "stars_explosion.p", atlas, 16, 64);

            // This call and the two unassigned calls further down keep no field for the returned
            // pool.
            ParticlePools.createPool("chest_open.p", "chest_open.p", atlas, 4, 64);
            ParticlePools.prizeEffectPool = ParticlePools.createPool("card_pop_stars.p", "card_pop_stars.p", atlas, 4, 64);

            ParticlePools.spawnEffects = ParticlePools.createPool("bubbles.p", "bubbles.p", atlas, 16, 64);
            ParticlePools.stageThreePool = ParticlePools.createPool("barrel.p", "barrel.p", atlas, 64, 1024);
            ParticlePools.starClearEffects = ParticlePools.createPool("barrels_cont.p", "barrels_cont.p", atlas, 16, 1024);
            ParticlePools.activationPool = ParticlePools.createPool("coral_transition3.p", "coral_transition3.p", atlas, 32, 1024);
            ParticlePools.flightPool = ParticlePools.createPool("coral_collect.p", "coral_collect.p", atlas, 32, 1024);
            ParticlePools.stageTwoPool = ParticlePools.createPool("affected_v2.p", "affected_v2.p", atlas, 16, 64);
            ParticlePools.stageOnePool = ParticlePools.createPool("affected_v1.p", "affected_v1.p", atlas, 16, 64);
            ParticlePools.effectPool16 = ParticlePools.createPool("missle_rocket_fire.p", "missle_rocket_fire.p", atlas, 1, 2);
            ParticlePools.effectPool15 = ParticlePools.createPool("missle_rocket_in.p", "missle_rocket_in.p", atlas, 1, 2);
            ParticlePools.effectPool14 = ParticlePools.createPool("missle_rocket_out.p", "missle_rocket_out.p", atlas, 1, 2);
            ParticlePools.hitEffects = ParticlePools.createPool("match_explosion.p", "match_explosion.p", atlas, 16, 64);
            ParticlePools.shakePool = ParticlePools.createPool("destroy_by_3_matches_explosion.p", "destroy_by_3_matches_explosion.p", atlas, 1, 10);
            ParticlePools.extraEffectPool2 = ParticlePools.createPool("acorn_tail.p", "acorn_tail.p", atlas, 1, 2);
            ParticlePools.extraEffectPool1 = ParticlePools.createPool("acorn_hit.p", "acorn_hit.p", atlas, 1, 2);

            ParticlePools.swapEffectPool = ParticlePools.createPool("swipe.p", "swipe.p", atlas, 16, 64);
            ParticlePools.impactPool = ParticlePools.createPool("lion_smoke.p", "lion_smoke.p", atlas, 1, 2);
            ParticlePools.createPool("weekly_contest_light_rays.p", "weekly_contest_light_rays.p", atlas, 2, 10);
            ParticlePools.createPool("position_up_league.p", "position_up_league.p", atlas, 2, 10);
            ParticlePools.effectPool18 = ParticlePools.createPool("champion_league_light_rays.p", "champion_league_light_rays.p", atlas, 2, 10);
            ParticlePools.effectPool21 = ParticlePools.createPool("race_level_glow.p", "race_level_glow.p", atlas, 2, 10);

            ParticlePools.rocketHitEffects = ParticlePools.createPool("plane_out.p", "plane_out.p", atlas, 1, 2);
            ParticlePools.starHitEffects = ParticlePools.createPool("plane_fly.p", "plane_fly.p", atlas, 1, 2);

            ParticlePools.effectPool25 = ParticlePools.createPool("teleport_up.p", "teleport_up.p", atlas, 6, 20);
            ParticlePools.effectPool24 = ParticlePools.createPool("teleport_down.p", "teleport_down.p", atlas, 6, 20);
            ParticlePools.effectPool26 = ParticlePools.createPool("move_bomb.p", "move_bomb.p", atlas, 6, 20);

            ParticlePools.extraEffectPool4 = ParticlePools.createPool("paper_lantern_on.p", "paper_lantern_on.p", atlas, 64, 1024);
            ParticlePools.extraEffectPool3 = ParticlePools.createPool("paper_lantern_off.p", "paper_lantern_off.p", atlas, 64, 1024);
            ParticlePools.extraEffectPool5 = ParticlePools.createPool("paper_lantern_destroy.p", "paper_lantern_destroy.p", atlas, 64, 1024);

            // The flag is set only after every pool exists, so the check above clears them on the
            // next pass.
            ParticlePools.initialized = true;

            // Release the previous star effect pools before creating new ones
            if (game.ui.widgets.ParticlePools.particlesEnabled) {
                // Each widget pool is cleared and its field nulled before the replacements are
                // assigned below.
                game.ui.widgets.ParticlePools.smallPool.clear();
                game.ui.widgets.ParticlePools.mediumPool.clear();
                game.ui.widgets.ParticlePools.largePool.clear();
                game.ui.widgets.ParticlePools.smallPool = null;
                game.ui.widgets.ParticlePools.mediumPool = null;
                game.ui.widgets.ParticlePools.largePool = null;
                game.ui.widgets.ParticlePools.particlesEnabled = false;
            }
            // Set true right after possibly being set false, so the widget pools always end up
            // enabled.
            game.ui.widgets.ParticlePools.particlesEnabled = true;
            UnifiedTextureAtlas atlas2 = MatchGame.getAtlas("particles");
            // Each widget pool gets its own prototype effect loaded from an internal particle file
            // with the particles atlas, with emitter blend cleanup turned off before it is handed
            // to its pool.
            VelnedexParticleEffect effect2 = new VelnedexParticleEffect();
            effect2.load(Gdx.files.internal("particles/spine_receive_item_stars.p"), atlas2);
            effect2.setEmittersCleanUpBlendFunction(false);
            game.ui.widgets.ParticlePools.smallPool = new VelnedexParticleEffectPool(effect2, 10, 15);
            VelnedexParticleEffect effect22 = new VelnedexParticleEffect();
            effect22.load(Gdx.files.internal("particles/stars_sparkle_explosion.p"), atlas2);
            effect22.setEmittersCleanUpBlendFunction(false);
            game.ui.widgets.ParticlePools.mediumPool = new VelnedexParticleEffectPool(effect22, 10, 15);
            VelnedexParticleEffect effect23 = new VelnedexParticleEffect();
            effect23.load(Gdx.files.internal("particles/stars_sparkle_receive.p"), atlas2);
            effect23.setEmittersCleanUpBlendFunction(false);
            game.ui.widgets.ParticlePools.largePool = new VelnedexParticleEffectPool(effect23, 10, 15);

            // Every border piece is looked up by name in the UI atlas; the in and out names pair
            // up for each corner.
            BorderTextures.horizontalEdge = Assets.uiAtlas.findRegion("horizontal");
            BorderTextures.verticalEdge = Assets.uiAtlas.findRegion("vertical");
            BorderTextures.innerBottomLeft = Assets.uiAtlas.findRegion("lb_in");
            BorderTextures.outerBottomLeft = Assets.uiAtlas.findRegion("lb_out");
            BorderTextures.innerTopLeft = Assets.uiAtlas.findRegion("lt_in");
            BorderTextures.outerTopLeft = Assets.uiAtlas.findRegion("lt_out");
            BorderTextures.innerBottomRight = Assets.uiAtlas.findRegion("rb_in");
            BorderTextures.outerBottomRight = Assets.uiAtlas.findRegion("rb_out");
            BorderTextures.innerTopRight = Assets.uiAtlas.findRegion("rt_in");
            BorderTextures.outerTopRight = Assets.uiAtlas.findRegion("rt_out");
            // An existing overlay is disposed first, so the frame buffer is rebuilt for the
            // current settings.
            if (BlurOverlay.ready) {
                BlurOverlay.dispose();
            }
            // ready is read again, so the buffer is rebuilt only if dispose cleared the flag.
            if (!BlurOverlay.ready) {
                float size = BlurOverlay.screenSize;
                // Width is the screen size plus padding and margin on both sides; with padding 10,
                // margin 5 and size 600, this is 620, and the next line gives 630.
                float paddedWidth = BlurOverlay.padding * 2f + size;
                int width = (int) (BlurOverlay.margin * 2f + paddedWidth);
                // Height uses a fixed 11 * 60 = 660 instead of the screen size; with padding 10
                // and margin 5 it becomes 660 + 20 + 10 = 690.
                float boardHeight = 11 * 60f;
                float paddedHeight = BlurOverlay.padding * 2f + boardHeight;
                int height = (int) (BlurOverlay.margin * 2f + paddedHeight);
                // The int casts drop any fraction, so the buffer can be up to one pixel smaller
                // than the float sum.
                BlurOverlay.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
                BlurOverlay.bufferRegion = new TextureRegion();
                BlurOverlay.projection = new Matrix4();
                Matrix4 projection = BlurOverlay.projection;
                // Moving the projection origin to -(padding + margin) places drawing coordinate 0
                // that far inside the buffer, leaving room for padding and margin on the low
                // sides.
                float offsetX = -BlurOverlay.padding - BlurOverlay.margin;
                float offsetY = -BlurOverlay.padding - BlurOverlay.margin;
                // The visible range covers exactly the buffer size, so one drawing unit maps to
                // one buffer pixel.
                projection.setToOrtho2D(offsetX, offsetY, width, height);
                BlurOverlay.ready = true;
            }
            // The champions league atlas is loaded only when one of these two contests exists.
            if (EndOfContentContest.isCreated() || DecorContest.instance != null) {
                MatchGame.loadAtlas("champions_league_atlas");
            }
            MatchGame.instance.inputHandler.refreshDaily();
            // The weekly contest is fetched only when it is unlocked and a save file exists.
            boolean weeklyContestSaved = WeeklyContest.isWeeklyContestUnlocked() && Gdx.files.local("weeklyContestData.json").exists();
            if (weeklyContestSaved) {
                WeeklyContest.getInstance();
            }
            // getInstance is called only when the end-of-content save file exists; decor contest
            // and holiday race are fetched unconditionally below.
            if (Gdx.files.local("endOfContentContestData.json").exists())
                EndOfContentContest.getInstance();
            DecorContest.getOrLoad();
            HolidayRaceManager.getCurrentRace();
            // Restoring runs only for veteran players with no contest already in memory, so an
            // existing instance is never replaced here.
            boolean loadTelneVo = TelneVoHelper.isVeteranPlayer() && TelneVoHelper.currentContest == null;
            if (loadTelneVo) {
                TelneVoContest instance;
                try {
                    // A missing file and any Throwable while reading or parsing both leave the
                    // instance null, so a bad save disables this contest instead of stopping
                    // startup.
                    if (Gdx.files.local("telneVoContest.json").exists()) {
                        String stringData = Gdx.files.local("telneVoContest.json").readString();
                        TelneVoContest telneVoContest = new TelneVoContest();
                        JsonValue data = new JsonReader().parse(stringData);
                        telneVoContest.load(data);
                        instance = telneVoContest;
                    } else {
                        instance = null;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    instance = null;
                }
                // Assigned even when null, so later code sees no contest rather than a partly
                // loaded one.
                TelneVoHelper.currentContest = instance;
                if (TelneVoHelper.currentContest != null) {
                    // A snapshot is taken before refresh runs on the restored contest.
                    TelneVoHelper.takeSnapshot();
                    TelneVoHelper.currentContest.refresh();
                }
            }
            // The marathon restore follows the same pattern: only when points suffice and nothing
            // is loaded, and null on a missing file or any Throwable.
            MarathonContest marathonContest = null;
            if (MarathonHandler.hasEnoughPoints() && MarathonHandler.contest == null) {
                try {
                    if (Gdx.files.local("MarathonContest.json").exists()) {
                        String jsonString = Gdx.files.local("MarathonContest.json").readString();
                        MarathonContest contest = new MarathonContest();
                        contest.load(new JsonReader().parse(jsonString));
                        marathonContest = contest;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    marathonContest = null;
                }
                // refresh runs only on a contest that loaded completely.
                MarathonHandler.contest = marathonContest;
                if (MarathonHandler.contest != null)
                    MarathonHandler.contest.refresh();
            }

            // contest is assigned only after load returns, so a throw inside the try leaves it
            // null even though the catch does not reset it.
            DrasaTroContest contest = null;

            // Runs only when the contest is available and none is in memory; the result, possibly
            // null, is stored and refreshed when present.
            if (DrasaTroHandler.isDrasaTroAvailable() && DrasaTroHandler.contest == null) {
                try {
                    if (Gdx.files.local("DrasaTroContest.json").exists()) {
                        String s = Gdx.files.local("DrasaTroContest.json").readString();
                        DrasaTroContest loadedContest = new DrasaTroContest();
                        loadedContest.load(new JsonReader().parse(s));
                        contest = loadedContest;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                DrasaTroHandler.contest = contest;
                if (DrasaTroHandler.contest != null) {
                    DrasaTroHandler.contest.refresh();
                }
            }

            // Once the max level is past the early levels (the last of the bonusSteps, 25), the
            // early-level assets are released; a later lookup loads them again.
            if (MatchGame.getGameData().getMaxLevel() > GameConstants.bonusSteps[GameConstants.bonusSteps.length - 1]) {
                // Released only for players past the last bonus step; players still below it keep
                // these assets loaded.
                Assets.releaseEarlyAssets();
            }
            // Both calls are only requests to the JVM, asked for before the main screen is built.
            System.gc();
            System.runFinalization();
            // Switching screens is the last step, so every static table and pool above is in place
            // before MainScreen is created.
            MatchGame.instance.changeScreen(new MainScreen());
        }

    }

}
