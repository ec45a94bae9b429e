/*
 * Acts as the libGDX Game for the match game and as a static entry point for assets, localized
 * text, analytics and lazily built game data. A single eagerly created instance holds the sprite
 * batches, renderers and the lazily created PlayerProgress, GameInfo and LevelProgressStore, which
 * the static getters reach through it. create starts the app on LogoScreen and, if an earlier run
 * is still initialized, tears it down first through dispose, which releases renderers, frame
 * buffers, pools and the static singletons of many subsystems. pause, resume and render keep
 * totalElapsed counting across pauses and drive the interstitial ad checks.
 */
package com.zentafen.three.game;

import ads.AdsHelper;

import app.animation.AssetBundle;

import app.area.AreaManager;

import app.assets.AssetLoader;
import app.assets.DownloadAtlasLoader;
import app.assets.MusicManager;
import app.assets.TextureHolder;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.VelnedexOptimizedSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.gameplay.load.GameInfo;
import com.velnedex.vanEvents.VANSystem;

import app.input.Assets;
import app.input.Assets2;
import app.input.Localization;
import app.input.LabelShader;
import app.input.TimeSignature;
import app.input.VideoRewardManager;

import dailybonus.BonusDeck;
import dailybonus.CardRenderer;

import app.actions.HitEffects;

import app.events.DailyEventScheduler;
import app.events.EventManager;

import app.experiment.ExperimentHandler;

import app.framebuffer.FrameBufferRegistry;
import app.framebuffer.ObjectRegistry;

import app.effects5.ShaderLabel;

import app.progress.SaveSlot;

import app.loading.LoadingScreen2;
import app.loading.PlatformInfoHolder;

import app.match3.MatchFinder;


import app.game.BlurOverlay;

import particles.ParticlePools;

import physics.Physics;

import app.booster.PopupManager;

import app.promotions.PromotionPictures;
import app.promotions.PromotionsManager;

import app.screen.BaseScreen;
import app.screen.BaseScreen2;
import app.screen.EndContentScreen;
import app.screen.GameScreen;
import app.screen.LevelScreen;
import app.screen.LogoScreen;
import app.screen.ThroneRaceScreen;

import app.bridge.SessionTimer;
import app.bridge.SessionTracker;

import stage.GameStage;

import ui.ScreenBase;
import ui.UiStage;

import rules.UnitRules;

import app.util.DrawHelper;
import app.util.PooledBundle;

import game.ui.widgets.ChildrenGroup;
import widgets.WidgetPools;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class MatchGame extends Game {
    /**
     * Created at class load; every static helper here goes through this one object.
     */
    public static MatchGame instance = new MatchGame();
    public VelnedexOptimizedSpriteBatch spriteBatch;
    public PolygonSpriteBatch polygonBatch;
    public ShapeRenderer shapeRenderer;
    public TextureHolder textureManager;
    public ImmediateModeRenderer20 immediateRenderer;
    public GameInfo gameInfo;
    public PlayerProgress gameData;
    public LevelProgressStore levelData;
    public boolean resumed;
    public boolean initialized;
    public PromotionsManager adManager;
    public UiStage uiStage;
    public static SaveSlot saveSlot = new SaveSlot();
    /**
     * Seconds of run time: raw frame deltas plus the time spent paused or between dispose and the
     * next create.
     */
    public static float totalElapsed = 0.0f;
    /**
     * Zero means no pause is pending; pause and dispose stamp System.nanoTime, and resume and
     * create add the gap to totalElapsed and clear it.
     */
    public static long pauseTimeNanos = 0L;
    /**
     * Moment of the last interstitial shown on resume, compared in resume to space those ads more
     * than 120 seconds apart.
     */
    public long lastIntResumeNanos;
    public static boolean loaded = false;
    public SessionTracker sessionCounter;
    public static int sessionIndex = 0;
    public TimeSignature frameTimer;
    public DailyEventScheduler inputHandler;
    public DownloadAtlasLoader assetLoader;
    public long lastTickNanos;
    public MatchFinder effectsRenderer;
    /** What kind of screen runs the session; LevelScreen sets 3, the board's collect rules check it. */
    public static final SessionStats sessionStats = new SessionStats();

    /** The session's state shared between the screens and the board. */
    public static final class SessionStats {
        public int mode;
    }

    public static void trackFirstSession() {
        // The first.session preference defaults to true and is not changed here, so the block
        // repeats on each call while it stays true.
        if (getGameData().prefs.getBoolean("first.session", true)) {
            ExperimentHandler.getInstance().refreshAssignment();
            // The multiplier is written as 2 and flushed, then raised to 3 only when the egp_mult
            // override returns true.
            getGameData().prefs.putInteger("egp.coins.multi", 2).flush();
            if ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "egp_mult")) {
                getGameData().prefs.putInteger("egp.coins.multi", 3).flush();
            }
            PooledBundle obtain = PooledBundle.obtain();
            obtain.put("total_memory_mbyte", PlatformInfoHolder.getInstance().getTotalMemoryMb());
            VANSystem.getInstance().trackEvent("app_install", obtain);
        }
    }

    public static Texture getTexture(String name) {
        return AssetLoader.instance.loadTexture(name);
    }

    public static Texture loadTexture(String name) {
        AssetLoader loader = AssetLoader.instance;
        Texture texture;
        if (name == null) {
            texture = null;
        } else {
            // Only the first textures folder is searched.
            String path = loader.texturesFolder.get(0) + "/" + name;
            // Loads the texture synchronously when it is not in the manager yet
            if (!loader.assets.isLoaded(path, Texture.class)) {
                loader.assets.load(path, Texture.class);
                // finishLoading blocks until every queued asset is loaded, not just this texture.
                loader.assets.finishLoading();
            }
            texture = loader.assets.get(path, Texture.class);
        }
        return texture;
    }

    public static void trackEventCount(int eventCount2, String eventName) {
        PooledBundle bundle = PooledBundle.obtain();
        bundle.put("event_count", eventCount2);
        MatchGame.trackEventWithParams(eventName, bundle);
    }

    public static void trackEventWithParams(String eventName, PooledBundle params) {
        // A null bundle is replaced with a pooled one so the event is still sent with the shared
        // fields.
        if (params == null) {
            params = PooledBundle.obtain();
        }
        params.name = eventName;
        params.put("exp", ExperimentHandler.getInstance().currentKey);
        // Every event carries the experiment key and the stored session counter, which defaults to
        // 0.
        params.put("ses", getGameData().prefs.getInteger("session.counter", 0));
        Analytics.instance.trackEvent(params);
    }

    public static AssetLoader getAtlasCache() {
        return AssetLoader.instance;
    }

    public static UnifiedTextureAtlas getAtlas(String name) {
        return AssetLoader.instance.getAtlas(name);
    }

    public static UnifiedTextureAtlas getAtlasOrDefault(String folder) {
        AssetLoader atlasCache = getAtlasCache();
        // The path is built the same way as in requestAtlas, so an atlas queued there is found
        // here once it has finished loading.
        String atlasPath = atlasCache.buildPath(atlasCache.atlasesFolder.get(0), folder, atlasCache.atlasExtension.get(0));
        if (getAtlasCache().assets.isLoaded(atlasPath)) {
            return getAtlas(folder);
        }
        return loadAtlas(folder);
    }

    public static UnifiedTextureAtlas loadAtlas(String name) {
        // The loader's getAtlas builds the atlases/NAME.atlas path and loads it if needed.
        return AssetLoader.instance.getAtlas(name);
    }

    public static TextureRegionDrawable getRegionDrawable(String atlasName, String regionName) {
        return new TextureRegionDrawable(getAtlasRegion(atlasName, regionName));
    }

    public static TextureAtlas.AtlasRegion getAtlasRegion(String atlasName, String regionName) {
        return MatchGame.loadAtlas(atlasName).findRegion(regionName);
    }

    public static void requestAtlas(String atlasName) {
        // Queued only; the manager loads it on its next updates.
        AssetLoader loader = AssetLoader.instance;
        loader.assets.load(loader.buildPath(loader.atlasesFolder.get(0), atlasName, loader.atlasExtension.get(0)), UnifiedTextureAtlas.class);
    }

    public static void disposeAtlas(String atlasName) {
        AssetLoader atlasCache = AssetLoader.instance;
        // Here atlasName is checked and unloaded as the full asset path, with no folder or
        // extension added.
        if (atlasCache.assets.isLoaded(atlasName, UnifiedTextureAtlas.class)) {
            atlasCache.assets.unload(atlasName);
        }
    }

    public static void fitLabelWidth(Label label, float maxWidth) {
        // Labels only shrink: a 200-wide label with maxWidth 150 gets scale 0.75 around its
        // centre, and one already narrower is left unchanged.
        if (maxWidth < label.getWidth()) {
            float scale = maxWidth / label.getWidth();
            label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
            label.setScale(scale, scale);
        }
    }

    /**
     * The background is loaded from textures/play_bg.jpg on first call, cached in textureManager,
     * and released in dispose when the game is initialized.
     */
    public static Texture getPlayBackground() {
        TextureHolder holder = instance.textureManager;
        Texture bg = holder.texture;
        if (bg == null) {
            if (bg != null) {
                bg.dispose();
            }
            holder.texture = null;
            Texture texture = holder.texture = new Texture(Gdx.files.internal("textures/play_bg.jpg"));
            Texture.TextureFilter filter = Texture.TextureFilter.Linear;
            texture.setFilter(filter, filter);
        }
        return holder.texture;
    }

    public static GameInfo getGameInfo() {
        MatchGame game = instance;
        GameInfo info;
        // Locks the game instance and then GameInfo.class, and re-checks the level path under the
        // second lock so only one thread parses worlds.json for a given path.
        synchronized (game) {
            String levelPrefix = getGameData().getLevelPath();
            if (game.gameInfo == null || !game.gameInfo.levelPrefix.equals(levelPrefix)) {
                synchronized (GameInfo.class) {
                    if (game.gameInfo == null || !game.gameInfo.levelPrefix.equals(levelPrefix)) {
                        game.gameInfo = GameInfo.fromJson(levelPrefix, Gdx.files.internal(levelPrefix + "/worlds.json").readString("UTF-8"));
                    }
                    PlayerProgress progress = getGameData();
                    int totalLevels = game.gameInfo.totalLevels;
                    boolean addMirror = false;
                    // lastCumLevel is refreshed from preferences each time the info is rebuilt.
                    progress.lastCumLevel = progress.prefs.getInteger("last-cum-level", 0);
                    // Players far beyond the regular content get the mirror worlds
                    if (!progress.getFlag("toon.blast.content.complete") || progress.lastCumLevel > totalLevels + 1) {
                        int lastLevel = progress.lastCumLevel;
                        if (lastLevel < 1655) {
                            if (lastLevel > 0) {
                                progress.setFlag("toon.blast.content.complete", true);
                            }
                        } else if (lastLevel > 2000) {
                            addMirror = true;
                        }
                    }
                    if (addMirror) {
                        game.gameInfo.addMirrorWorlds();
                    }
                }
            }
            info = game.gameInfo;
        }
        return info;
    }

    public static void runGarbageCollection() {
        if (getGameData().getFlag("flag.support.gc")) {
            System.gc();
            System.runFinalization();
        }
    }

    public static String getStringRaw(String key) {
        return Localization.instance.fontBundle.get(key);
    }

    public static String formatString(String template, Object... values) {
        return Localization.instance.textBundle.format(template, values);
    }

    public static String translate(String key) {
        return Localization.instance.text(key);
    }

    public static String translateKey(String key) {
        return Localization.instance.miscText(key);
    }

    public static LevelProgressStore getLevelDataInstance() {
        LevelProgressStore data = instance.levelData;
        // The store is tied to one GameInfo object; a rebuilt GameInfo, as after a level path
        // change, fails the identity check and a new store is created.
        if (data == null || data.gameInfo != MatchGame.getGameInfo()) {
            synchronized (LevelProgressStore.class) {
                GameInfo currentInfo = MatchGame.getGameInfo();
                data = instance.levelData;
                // Re-read under the lock so two threads do not both build a store.
                if (data == null || data.gameInfo != currentInfo) {
                    instance.levelData = new LevelProgressStore(currentInfo);
                }
            }
        }
        return instance.levelData;
    }

    public static Preferences getPreferences() {
        return getGameData().prefs;
    }

    public static TextureAtlas.AtlasRegion findLoadedRegion(String atlasName, String regionName) {
        UnifiedTextureAtlas atlasObj = AssetLoader.instance.getAtlas(atlasName);
        // A null atlas gives a null region.
        return atlasObj == null ? null : atlasObj.findRegion(regionName);
    }

    public static Screen getCurrentScreen() {
        return instance.getScreen();
    }

    public static PlayerProgress getGameData() {
        return instance.getGameDataLazy();
    }

    public final void changeScreen(BaseScreen2 screen) {
        // The old screen is disposed, not just hidden, before the new one receives the shared
        // spriteBatch through prepare.
        if (this.getScreen() != null) {
            this.getScreen().dispose();
        }
        screen.prepare(this.spriteBatch);
        super.setScreen(screen);
    }

    public final TimeSignature refreshTimer(long minInterval) {
        long nowTime;
        // The timer object is created on first use.
        if (this.frameTimer == null) {
            this.frameTimer = new TimeSignature();
        }
        nowTime = TimeSignature.clock.now();
        // A negative minInterval never refreshes, so the last stamped timer is returned; otherwise
        // a new copy is stamped only when more than minInterval clock units have passed since
        // lastTickNanos.
        if (minInterval >= 0L) {
            if (nowTime - this.lastTickNanos > minInterval) {
                this.lastTickNanos = nowTime;
                // Copying before stamping leaves any timer handed out earlier unchanged.
                this.frameTimer = this.frameTimer.copy();
                TimeSignature.clock.stamp(this.frameTimer);
            }
        }
        return this.frameTimer;
    }

    @Override
    public final void create() {
        // A create while still initialized first flushes pending saves and logs, then tears down
        // the previous run.
        if (initialized) {
            if (Assets.pendingSave) {
                Assets.flushSave();
            }
            if (Assets.pendingLog) {
                Assets.flushLog();
            }
            dispose();
        }
        // Physics.bodies is recreated here because dispose sets it to null.
        Physics.bodies = new Array<>();
        this.spriteBatch = new VelnedexOptimizedSpriteBatch();
        this.gameData = getGameData();
        if (pauseTimeNanos != 0L) {
            // Time since dispose stamped pauseTimeNanos is added in seconds, e.g. 3500000000 ns
            // adds 3.5.
            totalElapsed += (float)(System.nanoTime() - pauseTimeNanos) / 1000000000.0f;
            pauseTimeNanos = 0L;
        }
        // super.setScreen skips changeScreen, so no old screen is disposed and LogoScreen gets the
        // batch through its constructor.
        super.setScreen(new LogoScreen(this.spriteBatch));
        // Clearing the round id keeps the next level start from reporting a leftover round.
        LevelTracker.roundId = "";
        VANSystem.getInstance().trackEvent("app_open");
    }

    @Override
    public final void dispose() {
        // Stamped first so the next create adds the time until then to totalElapsed.
        pauseTimeNanos = System.nanoTime();
        // An IOException from closing the level store ends this block but is dropped, so the rest
        // of the teardown still runs.
        try {
            SpriteBatch batch = this.spriteBatch;
            if (batch != null) {
                batch.dispose();
            }
            LevelProgressStore store = this.levelData;
            if (store != null) {
                store.close();
            }
        } catch (IOException ignored) {
        }
        PopupManager.clearAll();
        Assets.releaseAll();
        Assets.flushSave();
        boolean poolsReady = WidgetPools.initialized;
        // The pools are cleared and then dropped, and the flag is reset so they can be set up
        // again.
        if (poolsReady) {
            if (poolsReady) {
                WidgetPools.actors.clear();
                WidgetPools.groups.clear();
                WidgetPools.children.clear();
            }
            WidgetPools.actors = null;
            WidgetPools.groups = null;
            WidgetPools.children = null;
            WidgetPools.initialized = false;
        }
        getGameData().onAdsShown();
        synchronized (UnitRules.class) {
        }
        // Both frame buffer lists are disposed entry by entry before being emptied.
        Iterator<FrameBuffer> it = FrameBufferRegistry.frameBuffers.iterator();
        while (it.hasNext()) {
            it.next().dispose();
        }
        Iterator<FrameBuffer> it2 = FrameBufferRegistry.spareFrameBuffers.iterator();
        while (it2.hasNext()) {
            it2.next().dispose();
        }
        FrameBufferRegistry.frameBuffers.clear();
        FrameBufferRegistry.spareFrameBuffers.clear();
        ObjectRegistry.objects.clear();
        // The background texture and renderers are released only for an initialized game, and
        // initialized is then cleared so a later create does not tear down twice.
        if (initialized) {
            TextureHolder holder = this.textureManager;
            if (holder != null) {
                Texture texture = holder.texture;
                if (texture != null) {
                    texture.dispose();
                }
                holder.texture = null;
            }
            if (this.shapeRenderer != null) {
                this.shapeRenderer.dispose();
            }
            if (this.polygonBatch != null) {
                this.polygonBatch.dispose();
            }
            initialized = false;
        }
        AssetLoader loader = AssetLoader.instance;
        if (loader != null) {
            loader.dispose();
        }
        // The static loader is set to null after disposal so it is not used again.
        AssetLoader.instance = null;
        assetLoader.dispose();
        Assets2 assets2 = Assets2.instance;
        if (assets2 != null) {
            assets2.dispose();
            Assets2.instance = null;
        }
        Localization.instance = null;
        ShaderProgram shader = LabelShader.shader;
        if (shader != null) {
            shader.dispose();
        }
        LabelShader.shader = null;
        ExecutorService executor = Assets.executor;
        if (executor != null) {
            executor.shutdownNow();
        }
        Assets.executor = null;
        spriteBatch = null;
        gameData = null;
        levelData = null;
        textureManager = null;
        shapeRenderer = null;
        polygonBatch = null;
        // Video reward state resets to a price limit of 5 and tier 0, the values render compares
        // against.
        if (VideoRewardManager.videoEnabled) {
            VideoRewardManager.rewardPriceLimit = 5.0f;
            VideoRewardManager.rewardTier = 0;
            VideoRewardManager.rewardCallback = null;
            VideoRewardManager.pendingListener = null;
            VideoRewardManager.videoEnabled = false;
        }
        BlurOverlay.dispose();
        ChildrenGroup leftChildren = Physics.leftChildren;
        if (leftChildren != null) {
            leftChildren.dispose();
        }
        ChildrenGroup rightChildren = Physics.rightChildren;
        if (rightChildren != null) {
            rightChildren.dispose();
        }
        Physics.leftChildren = null;
        Physics.rightChildren = null;
        Physics.pendingBodies = null;
        if (ShaderLabel.initialized) {
            for (Array<ShaderLabel> array : ShaderLabel.labelsByKey.values()) {
                array.clear();
            }
            ShaderLabel.labelsByKey.clear();
            ShaderLabel.labelsByKey = null;
            ShaderLabel.initialized = false;
        }
        HitEffects.dispose();
        // Cached card renderers go back to the pool and are removed from the cache.
        Iterator<CardRenderer> it3 = CardRenderer.cache.iterator();
        while (it3.hasNext()) {
            Pools.free(it3.next());
            it3.remove();
        }
        // Each obtain takes one free card out of the pool, so the count read once at the start
        // disposes every pooled card's frame buffer once.
        for (int free = Pools.get(CardRenderer.class).getFree(); free > 0; free--) {
            CardRenderer card = Pools.obtain(CardRenderer.class);
            card.frameBuffer.dispose();
        }
        BonusDeck.cards.clear();
        BonusDeck.pendingCards.clear();
        BonusDeck.initialized = false;
        AssetBundle.releaseAll();
        BaseScreen.dismissCurrent();
        LoadingScreen2.instance = null;
        ScreenBase currentScreen = GameScreen.instance;
        // The stage is cleared while the screen is still reachable, before the reference is
        // dropped.
        if (currentScreen != null) {
            ((GameStage) currentScreen.stage).clear();
        }
        GameScreen.instance = null;
        DrawHelper.floatPool.clear();
        EndContentScreen.instance = null;
        synchronized (AreaManager.class) {
            AreaManager.instance = null;
        }
        synchronized (EventManager.class) {
            EventManager.instance = null;
        }
        ThroneRaceScreen.instance = null;
        MusicManager.stopAllMusic();
        ParticlePools.clearAll();
        PromotionPictures pictures = PromotionPictures.getInstance();
        for (PromotionPictures.PromotionPicture picture : pictures.pictures) {
            picture.dispose();
        }
        pictures.pictures.clear();
        AssetBundle.releaseAll();
        Physics.bodies = null;
        // With no current screen, the next setScreen in create does not call hide on a screen that
        // was just torn down.
        screen = null;
    }

    public final int getSessionLength() {
        SessionTracker counter = this.sessionCounter;
        // Without a counter the error is reported, a counter is created, and 0 is returned; later
        // calls measure from that new counter's start.
        if (counter == null) {
            Analytics.instance.recordException(new IllegalStateException("Initialize sessionCounter before calling getSessionLength()"));
            this.initSessionCounter();
            return 0;
        }
        // Whole seconds since the counter's start; 95400 ms gives 95.
        return (int)((System.currentTimeMillis() - counter.sessionStartMillis) / 1000L);
    }

    public final PlayerProgress getGameDataLazy() {
        // Checked again under the PlayerProgress.class lock so two callers do not both create and
        // initialize progress.
        if (this.gameData == null) {
            synchronized (PlayerProgress.class) {
                if (this.gameData == null) {
                    this.gameData = new PlayerProgress();
                    this.gameData.init();
                }
            }
        }
        return this.gameData;
    }

    @Override
    public final void pause() {
        super.pause();
        // The stamp lets resume and create add the time away to totalElapsed.
        pauseTimeNanos = System.nanoTime();
        VANSystem.getInstance().pause();
    }

    @Override
    public final void render() {
        totalElapsed += Gdx.graphics.getRawDeltaTime();
        super.render();
        float delta = Gdx.graphics.getDeltaTime();
        // rewardPriceLimit serves here as a seconds counter: once it passes 10 while rewardTier is
        // 0, the auto interstitial check runs and the counter restarts at 0.
        VideoRewardManager.rewardPriceLimit += delta;
        if (VideoRewardManager.rewardPriceLimit > 10.0f && VideoRewardManager.rewardTier == 0) {
            AdsHelper.getInstance().checkAutoInterstitial(false);
            VideoRewardManager.rewardPriceLimit = 0.0f;
        }
        VANSystem.getInstance().update();
    }

    @Override
    public final void resume() {
        super.resume();
        // Whole seconds only: a 12.7 second pause adds 12 to totalElapsed.
        long pauseSeconds = (System.nanoTime() - pauseTimeNanos) / 1000000000L;
        totalElapsed += (float) pauseSeconds;
        pauseTimeNanos = 0L;
        if (this.initialized) {
            long interval = (System.nanoTime() - this.lastIntResumeNanos) / 1000000000L;
            // The resume interstitial needs the flag, more than 120 seconds since the last one,
            // and a pause over 10 seconds; all three must hold.
            if (getGameData().getFlag("flag.show.int.resume") &&
                    interval > 120L && pauseSeconds > 10L) {
                // Stamped before showing so a quick second resume does not show another ad.
                this.lastIntResumeNanos = System.nanoTime();
                boolean sessionEnded = SessionTimer.sessionFlag;
                AdsHelper.showInterstitial("game_resume", false);
            }
        }
        VANSystem.getInstance().resume();
    }

    @Override
    public final void setScreen(Screen screen) {
        super.setScreen(screen);
    }

    public final synchronized void initSessionCounter() {
        // Synchronized so two callers cannot create two trackers.
        if (this.sessionCounter == null) {
            this.sessionCounter = new SessionTracker();
        }
    }

    public final void changeScreenSafely(LevelScreen screen) {
        // Unlike changeScreen, the new screen gets no prepare call with the spriteBatch.
        if (getScreen() != null) {
            this.getScreen().dispose();
        }
        super.setScreen(screen);
    }
}
