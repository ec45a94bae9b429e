/*
 * Runs one of many startup, sound, popup, video-reward and tournament actions, chosen by the
 * integer type given at construction, so that each action can be posted or started as a Runnable.
 * Type 10 is the full boot sequence: it builds renderers and the UI stage, replaces the asset,
 * localization and Assets2 singletons, rebuilds the per-world level table, updates stored
 * counters, resets purchase, reward and timer state, swaps in a loading screen and restores
 * tournament state. When a stored tournament is in progress, type 10 starts type 21 on a separate
 * thread to reload standings from a local JSON file.
 */
package app.leaderboard;

import ads.controller.AdManager;
import app.assets.AssetLoader;
import app.assets.DownloadAtlasLoader;
import app.assets.SoundPlayer;
import app.assets.TextureHolder;
import ui.ScreenBase;
import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import app.bridge.SessionTimer;
import app.contest3.EndOfContentContest;
import app.event.popup.ThroneRaceInfoPopup;
import app.events.DailyEventScheduler;
import app.input.Assets2;
import app.input.CompensationRequests;
import app.input.DailyResetTimer;
import input.EngineSetup;
import app.input.Localization;
import app.input.RateLimiter;
import app.input.TimeSignature;
import app.input.VideoRewardManager;
import app.level2.GridDecoder;
import app.match3.MatchFinder;
import app.promotions.PromotionPictures;
import app.promotions.PromotionsManager;
import app.quests.QuestsButton;
import app.contest2.RewardTable;
import app.room.PvpTournamentHandler;
import app.room.TournamentStandings;
import app.screen.BaseScreen;
import app.screen.LoadingScreen;
import app.shop.ShopBundleCatalog;
import slider.VictoryScreen;
import ui.UiStage;
import app.util.PooledBundle;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.JsonReader;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.vungle.ads.AnalyticsClient;

import popups.CoinRewardPopup;
import popups.PopupManager;
import popups.QuestsPopup;

import purchase.PurchaseManager;

import java.util.HashMap;

public final class GameBootTask implements Runnable {
    /**
     * Chooses the branch taken by run(); 0 to 24 have their own cases and any other value falls to
     * the default branch.
     */
    public final int type;

    @Override
    public final void run() {
        int total;
        switch (type) {
            case 0:
                // Logs the analytics event with a pooled parameter bundle, then clears
                // ContestManager.current.
                PooledBundle p = PooledBundle.obtain();
                MatchGame.trackEventWithParams("failed_sign_real_lb", p);
                ContestManager.current = null;
                return;
            case 1:
                // Cases 1 to 4 each only play one sound, picked by its numeric id.
                SoundPlayer.playSound(156);
                return;
            case 2:
                SoundPlayer.playSound(185);
                return;
            case 3:
                SoundPlayer.playSound(159);
                return;
            case 4:
                SoundPlayer.playSound(130);
                return;
            case 5:
                int index2 = QuestsButton.DEFAULT_ORDER;
                PopupManager.getInstance().push(new QuestsPopup());
                return;
            case 6:
                return;
            case 11:
                BaseScreen.switchScreen();
                return;
            case 7:
                // The reward is fetched before finish() runs; a null reward means no coin popup is
                // pushed at the end.
                RewardTable r = EndOfContentContest.getInstance().getUserReward();
                EndOfContentContest.getInstance().finish();
                // The next level becomes one past the last level when the game is complete or an
                // end-of-content contest exists, so 600 total levels gives 601; otherwise it is
                // the stored max level.
                if (PlayerProgress.isGameComplete() || EndOfContentContest.isCreated()) {
                    total = MatchGame.getGameInfo().getTotalLevels() + 1;
                } else {
                    total = MatchGame.getGameData().getMaxLevel();
                }
                app.booster.PopupManager.nextLevel = total;
                // The screen switch comes before the popup push, so the reward popup is queued
                // after the new screen is requested.
                BaseScreen.switchScreen();
                if (r != null) {
                    PopupManager.getInstance().push(new CoinRewardPopup(r));
                }
                return;
            case 8:
                BaseScreen.switchScreen();
                return;
            case 9:
                PopupManager.getInstance().push(new ThroneRaceInfoPopup());
                return;
            case 10:
                MatchGame game = MatchGame.instance;
                // Engine setup and the renderers come first, because the MatchFinder below is
                // built from the game and its existing sprite batch.
                EngineSetup.init();
                game.shapeRenderer = new ShapeRenderer();
                game.polygonBatch = new PolygonSpriteBatch();
                game.immediateRenderer = new ImmediateModeRenderer20(false, true, 1);
                game.effectsRenderer = new MatchFinder(game, game.spriteBatch);
                game.uiStage = new UiStage();
                InternalFileHandleResolver resolver = new InternalFileHandleResolver();
                // Any previous AssetLoader is disposed before its replacement is stored, so the
                // old loader's resources are released before the new one takes over.
                AssetLoader oldLoader = AssetLoader.instance;
                if (oldLoader != null) {
                    oldLoader.dispose();
                }
                AssetLoader.instance = new AssetLoader(resolver);
                game.assetLoader = new DownloadAtlasLoader();
                // The saved user.locale preference, or null when none was stored, is what the
                // fresh Localization loads.
                String locale = MatchGame.getGameData().prefs.getString("user.locale", null);
                InternalFileHandleResolver localeResolver = new InternalFileHandleResolver();
                if (Localization.instance != null) {
                    Localization.instance = null;
                }
                (Localization.instance = new Localization(localeResolver)).load(locale);
                InternalFileHandleResolver assetsResolver = new InternalFileHandleResolver();
                Assets2 oldAssets = Assets2.instance;
                if (oldAssets != null) {
                    oldAssets.dispose();
                    Assets2.instance = null;
                }
                Assets2.instance = new Assets2(assetsResolver);
                game.textureManager = new TextureHolder();
                game.gameData = MatchGame.getGameData();
                game.gameInfo = MatchGame.getGameInfo();
                game.levelData = MatchGame.getLevelDataInstance();
                PlayerProgress gameData = MatchGame.getGameData();
                // The level path is resolved, stored on the progress object and written back under
                // levels.prefix.path, so the world table below and later launches read the
                // resolved value.
                String newValue = gameData.resolveLevelPath(gameData.getLevelPath());
                gameData.levelPath = newValue;
                gameData.prefs.putString("levels.prefix.path", newValue).flush();
                HashMap worldMap = GridDecoder.lookup;
                String levelPath = MatchGame.getGameData().getLevelPath();
                // The world table is cleared and rebuilt on every boot. For example, a path
                // containing toon_w2 also contains toon, so World 1 gets the ten-entry toon list
                // and World 2 gets 1, 11, 21, 31; any path without toon_w8 also adds single-entry
                // lists for Worlds 3 to 7, 11 to 20 and 22.
                GridDecoder.lookup.clear();
                // Level numbers per world depend on the level set in use
                if (levelPath.contains("royal")) {
                    GridDecoder.lookup.put("World 1", new Integer[]{1, 2, 3, 4, 5, 8, 13, 20, 31, 41, 44});
                } else if (levelPath.contains("toon")) {
                    GridDecoder.lookup.put("World 1", new Integer[]{1, 2, 3, 4, 6, 11, 21, 31, 41, 45});
                } else {
                    GridDecoder.lookup.put("World 1", new Integer[]{1, 2, 3, 4, 5, 11, 19, 25, 28, 29});
                }
                if (levelPath.contains("toon_w2")) {
                    GridDecoder.lookup.put("World 2", new Integer[]{1, 11, 21, 31});
                } else {
                    GridDecoder.lookup.put("World 2", new Integer[]{1, 26});
                }
                if (!levelPath.contains("toon_w8")) {
                    GridDecoder.lookup.put("World 3", new Integer[]{1});
                    GridDecoder.lookup.put("World 4", new Integer[]{1});
                    GridDecoder.lookup.put("World 5", new Integer[]{1});
                    GridDecoder.lookup.put("World 6", new Integer[]{1});
                    GridDecoder.lookup.put("World 7", new Integer[]{1});
                    GridDecoder.lookup.put("World 11", new Integer[]{1});
                    GridDecoder.lookup.put("World 12", new Integer[]{1});
                    GridDecoder.lookup.put("World 13", new Integer[]{1});
                    GridDecoder.lookup.put("World 14", new Integer[]{1});
                    GridDecoder.lookup.put("World 15", new Integer[]{1});
                    GridDecoder.lookup.put("World 16", new Integer[]{1});
                    GridDecoder.lookup.put("World 17", new Integer[]{1});
                    GridDecoder.lookup.put("World 18", new Integer[]{1});
                    GridDecoder.lookup.put("World 19", new Integer[]{1});
                    GridDecoder.lookup.put("World 20", new Integer[]{1});
                    GridDecoder.lookup.put("World 22", new Integer[]{1});
                }
                // first.play.date is written only when the key is absent, so the time of the first
                // launch is kept across later boots.
                PlayerProgress gameData2 = game.gameData;
                if (!gameData2.prefs.contains("first.play.date")) {
                    long currTime = System.currentTimeMillis();
                    gameData2.firstPlayDate = currTime;
                    gameData2.prefs.putLong("first.play.date", currTime).flush();
                }
                game.gameData.trackAdRevenue(0L, "USD");
                if (MatchGame.getGameData().getFlag("flag.cross.promo") && Gdx.app.getVersion() != GameConstants.maxLevel) {
                    game.adManager = new PromotionsManager();
                    PromotionPictures.getInstance();
                }
                // MatchGame.loaded limits this block to once per process; the counter is
                // incremented, flushed and read back, so a stored 4 becomes 5 and sessionIndex is
                // set to 5.
                if (!MatchGame.loaded) {
                    MatchGame.loaded = true;
                    Preferences p2 = MatchGame.getGameData().prefs;
                    p2.putInteger("static.init.counter", p2.getInteger("static.init.counter", 0) + 1).flush();
                    MatchGame.sessionIndex = MatchGame.getGameData().prefs.getInteger("static.init.counter", 0);
                }
                ShopBundleCatalog.reload(true);
                // A default purchase manager is created only when none exists; in both cases
                // disconnect() is then called on it.
                if (PurchaseManager.instance == null) {
                    PurchaseManager.instance = new PurchaseManager.DefaultPurchaseManager();
                }
                PurchaseManager.instance.disconnect();
                if (!VideoRewardManager.videoEnabled) {
                    VideoRewardManager.videoEnabled = true;
                }
                // Video rewards are enabled, their reward value is zeroed and the rate limiter is
                // emptied and turned off, so each boot starts from the same reward state.
                VideoRewardManager.rewardValue = 0.0d;
                RateLimiter.limiter.clear();
                RateLimiter.enabled = false;
                SessionTimer.reset();
                Gdx.input.setCatchBackKey(true);
                game.frameTimer = new TimeSignature();
                GameSpeed.getInstance();
                // The session timeout comes from max.int.time, falling back to the value
                // SessionTimer already holds.
                SessionTimer.sessionTimeoutMillis = MatchGame.getGameData().prefs.getLong("max.int.time", SessionTimer.sessionTimeoutMillis);
                game.inputHandler = new DailyEventScheduler();
                MatchFinder matchFinder = game.effectsRenderer;
                // The Game held in matchFinder.row has its current screen disposed and replaced by
                // a LoadingScreen made through reflection and given the Batch in matchFinder.col;
                // any exception is printed and the boot continues.
                try {
                    if (((Game) matchFinder.row).getScreen() != null) {
                        ((Game) matchFinder.row).getScreen().dispose();
                    }
                    ScreenBase screenBase = (ScreenBase) LoadingScreen.class.newInstance();
                    ((Game) matchFinder.row).setScreen(screenBase.createScreen((Batch) matchFinder.col));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ContestManager.getOrCreateContest();
                // With an active tournament, the stored state, player id, room id and password are
                // restored, with defaults of 0 and -1. A nonzero state is forced to 11 and type 21
                // is started on its own thread to reload the saved standings; without an active
                // tournament, the tournament is reset.
                if (PvpTournamentHandler.isTournamentActive()) {
                    PvpTournamentHandler.state = MatchGame.getPreferences().getInteger("PVPTournamentHandler_STATE_KEY", 0);
                    PvpTournamentHandler.playerId = MatchGame.getPreferences().getInteger("PVPTournamentHandler_LOCAL_PLAYER_ID_KEY", -1);
                    PvpTournamentHandler.roomId = MatchGame.getPreferences().getInteger("PVPTournamentHandler_ROOM_ID_KEY", -1);
                    PvpTournamentHandler.password = MatchGame.getPreferences().getInteger("PVPTournamentHandler_LOCAL_PLAYER_PASSWORD_KEY", -1);
                    if (PvpTournamentHandler.state != 0) {
                        PvpTournamentHandler.state = 11;
                        new Thread(new GameBootTask(21)).start();
                    }
                } else {
                    PvpTournamentHandler.reset();
                }
                if (MatchGame.getPreferences().contains("CompensationManager_DATA_KEY")) {
                    CompensationRequests.deleteCompensations(null);
                }
                if (MatchGame.getGameData().isNewPlayer()) {
                    MatchGame.getPreferences().putBoolean("AreasMap_IS_FIRST_BG_IS_MANSION", true).flush();
                }
                // Set last, so it stays false if any step above that lies outside the try block
                // throws.
                game.initialized = true;
                return;
            case 12:
                PvpTournamentHandler.resumeUpdate(null);
                return;
            case 13:
                int index3 = VictoryScreen.INITIAL_INDEX;
                // When a contest is available, its timer-finished handler runs; with none, nothing
                // happens.
                if (ContestManager.getOrCreateContest() != null) {
                    ContestManager.getOrCreateContest().onTimerFinished();
                    return;
                }
                return;
            case 14:
                VideoRewardManager.setRewardTier(2);
                return;
            case 15:
                // Cases 15, 16, 18 and 19 each notify the shared pending listener at most once and
                // then clear it; case 15 also sets reward tier 2 whether or not a listener was
                // waiting.
                VideoRewardManager.VideoRewardListener listener = VideoRewardManager.pendingListener;
                if (listener != null) {
                    listener.onFailed();
                    VideoRewardManager.pendingListener = null;
                }
                VideoRewardManager.setRewardTier(2);
                return;
            case 16:
                VideoRewardManager.VideoRewardListener listener2 = VideoRewardManager.pendingListener;
                if (listener2 != null) {
                    listener2.onRewarded();
                    VideoRewardManager.pendingListener = null;
                    return;
                }
                return;
            case 17:
                // Unlike the pending listener, rewardCallback is not cleared in cases 17 and 20,
                // so it stays set for later completions.
                VideoRewardManager.VideoRewardCallback cb = VideoRewardManager.rewardCallback;
                if (cb != null) {
                    cb.onComplete();
                    return;
                }
                return;
            case 18:
                VideoRewardManager.VideoRewardListener listener3 = VideoRewardManager.pendingListener;
                if (listener3 != null) {
                    listener3.onFailed();
                    VideoRewardManager.pendingListener = null;
                    return;
                }
                return;
            case 19:
                int index4 = AdManager.ZERO;
                // Logs under tag g, then reports onFailed to the pending listener and clears it.
                Gdx.app.log("g", "rewarded reward");
                VideoRewardManager.VideoRewardListener listener4 = VideoRewardManager.pendingListener;
                if (listener4 != null) {
                    listener4.onFailed();
                    VideoRewardManager.pendingListener = null;
                    return;
                }
                return;
            case 20:
                VideoRewardManager.VideoRewardCallback cb2 = VideoRewardManager.rewardCallback;
                if (cb2 != null) {
                    cb2.onComplete();
                    return;
                }
                return;
            case 21:
                try {
                    // Runs on a separate thread started from type 10. Standings are rebuilt only
                    // when PVPTournament.json exists, keyed to the restored player id, with the
                    // end timer read from preferences or from null when unset.
                    if (Gdx.files.local("PVPTournament.json").exists()) {
                        String response = Gdx.files.local("PVPTournament.json").readString();
                        PvpTournamentHandler.standings = new TournamentStandings(PvpTournamentHandler.playerId);
                        PvpTournamentHandler.standings.readPlayers(new JsonReader().parse(response));
                        PvpTournamentHandler.standings.timer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("PVPTournamentHandler_END_TIME_KEY", (String) null));
                    }
                    // The state is read again from preferences, replacing the 11 set during boot,
                    // and a playing state rejoins the room. Any Throwable, including a JSON parse
                    // error, sets the state to 0.
                    PvpTournamentHandler.state = MatchGame.getPreferences().getInteger("PVPTournamentHandler_STATE_KEY", 0);
                    if (PvpTournamentHandler.isPlaying()) {
                        PvpTournamentHandler.joinRoom();
                        return;
                    }
                    return;
                } catch (Throwable t) {
                    PvpTournamentHandler.state = 0;
                    return;
                }
            case 22:
                try {
                    // Deletes the saved standings file; any error is printed and then ignored.
                    Gdx.files.local("PVPTournament.json").delete();
                    return;
                } catch (Throwable t2) {
                    t2.printStackTrace();
                    return;
                }
            case 23:
                PvpTournamentHandler.reset();
                return;
            case 24:
                return;
            default:
                AnalyticsClient.a();
                return;
        }
    }

    /**
     * Only stores the case selector; all work waits until run().
     */
    public GameBootTask(int switcher) {
        this.type = switcher;
    }
}
