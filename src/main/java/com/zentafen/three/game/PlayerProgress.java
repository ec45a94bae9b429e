/*
 * Tracks one player's progress and settings in libGDX preferences, reading per-level stars and
 * scores from the level store. Cumulative level n, counted from 1 across all worlds, sits at store
 * index n minus one. Progress lives in two places: the per-level records and the preference keys
 * last-world, last-level and last-cum-level. restoreProgress merges both into maxLevel and
 * savedWorld. getMaxLevel runs it lazily whenever dirty is false, and onLevelCompleted clears
 * dirty to force that. init must run before any flag access because it creates the flag cache, and
 * banner visibility follows a pool of ids announced through GameEvents.
 */
package com.zentafen.three.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.bridge.GameConstants;
import app.effect.StringConcat;
import app.events.AdsFreeEventManager;
import app.util.IdPool;

import java.util.HashMap;
import java.util.UUID;

public final class PlayerProgress {
    public static final String[] LEVEL_PATHS = {"maps", "maps_toon_w8_e", "maps_toon_w8_e2"};
    /**
     * Ids held by callers that need the banner hidden; the banner shows again only when none
     * remain.
     */
    public IdPool adManager;
    public Preferences prefs;
    public boolean adaptiveBanner;
    public boolean adsFree;
    public WorldInfo currentWorld;
    /**
     * True once maxLevel and savedWorld have been computed; false makes getMaxLevel recompute
     * them.
     */
    public boolean dirty;
    /**
     * Null until init runs.
     */
    public HashMap<String, Boolean> flagCache;
    public int levelInWorld;
    public String levelPath;
    public int lastLevel;
    public int maxLevel;
    public boolean nativeAd;
    public boolean bannerVisible;
    /**
     * Negative means not yet loaded; see getRandomPos.
     */
    public float randomPos;
    public WorldInfo savedWorld;
    public int lastCumLevel;
    public int lastWorld;
    public boolean hintsEnabled;
    /**
     * Cumulative, counted from 1 across worlds.
     */
    public int currentLevel;
    /**
     * Zero means not yet read from preferences.
     */
    public long firstPlayDate;

    public PlayerProgress() {
        this.bannerVisible = true;
        this.adManager = new IdPool();
        this.randomPos = -1.0f;
        this.firstPlayDate = 0L;
        // In these three fields, -1 means the preference values have not been read yet;
        // starsEarned loads them then.
        this.lastLevel = -1;
        this.lastWorld = -1;
        this.lastCumLevel = -1;
        this.prefs = Gdx.app.getPreferences("match.3.game");
    }

    /**
     * Adds the sizes of every world before targetWorld to levels. With world sizes 20 and 30,
     * levels 5 and the second world give 25; if targetWorld is not in the list, all sizes are
     * added.
     */
    public static int cumulativeLevelsBefore(int levels, WorldInfo targetWorld) {
        for (WorldInfo world : MatchGame.getGameInfo().worlds) {
            if (targetWorld == world) {
                break;
            }
            levels += world.levels.size;
        }
        return levels;
    }

    /**
     * Subtracts world sizes in order until the remainder fits. With sizes 20 and 30, level 20 maps
     * to the first world and 21 to the second; levels past the total map to the last world, and
     * zero or negative ones to the first.
     */
    public static WorldInfo worldForLevel(int cumLevel) {
        for (WorldInfo world : MatchGame.getGameInfo().worlds) {
            int worldLevels = world.levels.size;
            if (cumLevel - worldLevels <= 0) {
                return world;
            }
            cumLevel -= worldLevels;
        }
        return MatchGame.getGameInfo().worlds.peek();
    }

    /**
     * Same walk as worldForLevel, but returns what remains: with sizes 20 and 30, level 21 gives
     * 1. Past the total, it returns the last world's size.
     */
    public static int localLevelOf(int cumLevel) {
        for (WorldInfo world : MatchGame.getGameInfo().worlds) {
            int worldLevels = world.levels.size;
            if (cumLevel - worldLevels <= 0) {
                return cumLevel;
            }
            cumLevel -= worldLevels;
        }
        return MatchGame.getGameInfo().worlds.peek().levels.size;
    }

    public static int bestScoreOf(int cumLevel) {
        // Level 0 has no store index, since the index is the level minus one.
        if (cumLevel == 0) {
            return 0;
        }
        LevelProgressStore.LevelRecord dat = MatchGame.getLevelDataInstance().getEntry(cumLevel - 1);
        return dat != null ? dat.score : 0;
    }

    public static boolean isGameComplete() {
        WorldInfo world = MatchGame.getGameInfo().worlds.get(MatchGame.getGameInfo().worlds.size - 1);
        // Uses endingCumLevel as the last world's final cumulative level; the game counts as
        // complete once that level has at least one star.
        LevelProgressStore.LevelRecord dat = MatchGame.getLevelDataInstance().getEntry(world.endingCumLevel - 1);
        return dat != null && dat.stars > 0;
    }

    public final void setCurrentLevel(int cumLevel) {
        currentLevel = cumLevel;
        // Same walk as worldForLevel. For a level past the total, currentWorld and levelInWorld
        // keep their old values while currentLevel is still updated.
        for (WorldInfo world : MatchGame.getGameInfo().worlds) {
            int worldLevels = world.levels.size;

            if (cumLevel - worldLevels <= 0) {
                currentWorld = world;
                levelInWorld = cumLevel;
                return;
            }

            cumLevel -= worldLevels;
        }
    }

    public final void onLevelCompleted(int stars, int score) {
        final WorldInfo world = this.currentWorld;
        final int levelInWorld = this.levelInWorld;
        int currentLevel = this.currentLevel;
        final int prevStars = this.starsEarned(currentLevel);

        // ignore if stars/score did not improve
        if(stars <= prevStars && (stars != prevStars || score <= bestScoreOf(currentLevel))) {
            return;
        }

        // stars earned in the world
        final int starsCount = (this.prefs.getInteger(StringConcat.newBuilder("world-stars-count-").append(world.index).toString(), 0) - prevStars) + stars;
        this.prefs.putInteger(StringConcat.newBuilder("world-stars-count-").append(world.index).toString(), starsCount).flush();

        // store the level record
        MatchGame.getLevelDataInstance().saveEntry(currentLevel - 1, (byte)stars, score);
        final int newWorld = world.index;

        // read save
        int prefCumLevel = this.prefs.getInteger("last-cum-level", 0);
        // last-cum-level only moves up; the field takes the larger of the stored level and the
        // completed level.
        if (currentLevel > prefCumLevel) {
            this.prefs.putInteger("last-cum-level", currentLevel).flush();
        } else {
            currentLevel = prefCumLevel;
        }
        this.lastCumLevel = currentLevel;

        // Compares (world, level-in-world) pairs in order, so last-world and last-level together
        // record the furthest completed level.
        if (newWorld > this.prefs.getInteger("last-world", 0)) {
            this.prefs.putInteger("last-world", newWorld).flush();
            this.prefs.putInteger("last-level", levelInWorld).flush();
            this.lastWorld = newWorld;
            this.lastLevel = levelInWorld;

        } else if (newWorld == this.prefs.getInteger("last-world", 0) && levelInWorld > this.prefs.getInteger("last-level", 0)) {
            this.prefs.putInteger("last-level", levelInWorld).flush();
            this.lastLevel = levelInWorld;
        }

        // Forces the next getMaxLevel call to recompute from the updated records and preferences.
        this.dirty = false;
    }

    public final void setFlag(final String name, final boolean value) {
        // Needs init to have created flagCache; flush writes the preference at once.
        this.flagCache.put(name, value);
        this.prefs.putBoolean(name, value).flush();
    }

    public final void setUserExp(String exp) {
        // Removes the key instead of storing null, and flushes only when something was removed.
        if (exp == null) {
            if (this.prefs.contains("user.exp")) {
                this.prefs.remove("user.exp");
                this.prefs.flush();
            }
        } else {
            this.prefs.putString("user.exp", exp).flush();
        }
    }

    public final void setCurrExpVarName(String name) {
        if (name != null) {
            this.prefs.putString("curr.exp.var.name", name).flush();
        } else if (this.prefs.contains("curr.exp.var.name")) {
            this.prefs.remove("curr.exp.var.name");
            this.prefs.flush();
        }
    }

    public final void updateRateRequest() {
        // update rate count
        final int rateCount = this.prefs.getInteger("rate.ask.count", 0) + 1;
        this.prefs.putInteger("rate.ask.count", rateCount).flush();

        // mark as available
        this.prefs.putBoolean("rate.button.enabled", true).flush();

        // find threshold index
        int index = GameConstants.starThresholds.length - 1;
        // Ends on the highest index whose threshold is not above rateCount; with thresholds 1, 3,
        // 5 and a count of 4 it stops at 1.
        for (; index >= 0 && GameConstants.starThresholds[index] > rateCount; --index) {
            // do nothing
        }

        // schedule the next rate request
        final int nextRateCount = this.prefs.getInteger("next.rate.request", GameConstants.comboLimit);
        // Pushes the next request later by the step for that threshold, starting from comboLimit
        // when none is stored.
        prefs.putInteger("next.rate.request", nextRateCount + GameConstants.bonusSteps[index]).flush();
    }

    public final void restoreProgress() {
        try {
            // A zero-based store index; index i holds cumulative level i+1.
            int restoredLevel = MatchGame.getLevelDataInstance().lastIndex;

            // walk back to the last stored level that has stars
            while (restoredLevel > 0 && MatchGame.getLevelDataInstance().getEntry(restoredLevel).stars <= 0) {
                --restoredLevel;
            }
            // No starred level beyond index 0 leaves the first level as the maximum.
            if (restoredLevel <= 0) {
                restoredLevel = 1;
            } else if (restoredLevel == MatchGame.getGameInfo().getTotalLevels()) {
                restoredLevel += 1;
            } else {
                // Converts the store index of the last starred level into the cumulative level
                // after it: index 4 is level 5, so maxLevel becomes 6.
                restoredLevel += 2;
            }

            this.maxLevel = restoredLevel;
            this.dirty = true;
            this.savedWorld = findWorldForProgress();
        } catch (Exception e) {
            // Any exception in this block leaves maxLevel at 0 and dirty false, so the preference
            // values below decide alone and the next getMaxLevel tries again.
            this.dirty = false;
            this.maxLevel = 0;
        }

        try {
            lastWorld = prefs.getInteger("last-world", 0);
            lastLevel = prefs.getInteger("last-level", 0);
            lastCumLevel = prefs.getInteger("last-cum-level", 0);
            // Each source can only raise maxLevel, and savedWorld is recomputed whenever it rises.
            if (lastCumLevel > this.maxLevel) {
                this.maxLevel = lastCumLevel;
                this.savedWorld = findWorldForProgress();
            }

            // A stored world beyond the current world list is reported and skipped; its stack
            // trace is printed only on desktop.
            if (lastWorld >= MatchGame.getGameInfo().worlds.size) {
                Exception error = new Exception("last backup world bigger than available. " +
                        "available: " + MatchGame.getGameInfo().worlds.size + " backup: " + lastWorld + " ,backup level: " + lastLevel);
                Analytics.logException(error);
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    error.printStackTrace();
                }
                return;
            }

            // The level after the last completed one: with world sizes 20 and 30, last-world 1 and
            // last-level 5 give 25 + 1 = 26.
            final int backupCumLevel = cumulativeLevelsBefore(this.lastLevel, MatchGame.getGameInfo().worlds.get(this.lastWorld)) + 1;

            // setup new max level
            final int restoredLevel = (backupCumLevel > MatchGame.getGameInfo().getTotalLevels())
                    ? MatchGame.getGameInfo().getTotalLevels()
                    : backupCumLevel;

            if (restoredLevel > this.maxLevel) {
                this.maxLevel = restoredLevel;
                this.savedWorld = findWorldForProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.dirty = false;
        }
    }

    public final void trackAdRevenue(long microsDelta, String code) {
        // Revenue accumulates in millionths of the currency unit, so 2,500,000 micros reports as
        // 2.5.
        final long currentValue = this.prefs.getLong("user.ads.ltv.micros", 0L) + microsDelta;
        this.prefs.putLong("user.ads.ltv.micros", currentValue);
        this.prefs.putString("user.ads.ltv.currency", code);
        this.prefs.flush();

        // 86,400,000 ms is one day, and the division drops partial days.
        final long retentionDays = (System.currentTimeMillis() - MatchGame.getGameData().getFirstPlayDate()) / 86400000L;
        final Array<String[]> params = new Array(String[].class);
        params.add(new String[]{"retention", Long.toString(retentionDays)});
        params.add(new String[]{"newLtv", Double.toString((double)currentValue / 1.0E6D)});
        Analytics.instance.setUserProperties(params.toArray());
    }

    public final WorldInfo findWorldForProgress() {
        for (WorldInfo world : MatchGame.getGameInfo().worlds) {
            // Returns the first world whose last cumulative level reaches maxLevel. A maxLevel
            // past every world, as after finishing the game, falls through to the last world.
            if (world.endingCumLevel >= this.maxLevel) {
                return world;
            }
        }

        return MatchGame.getGameInfo().worlds.get(MatchGame.getGameInfo().worlds.size - 1);
    }

    public final String resolveLevelPath(String path) {
        // Known paths come back unchanged; any other value resolves to the newest toon path.
        for (String candidate : LEVEL_PATHS) {
            if (path.equals(candidate)) {
                return path;
            }
        }

        if (path.startsWith("maps_toon")) {
            this.prefs.getInteger("last-world", 0);
        }

        return "maps_toon_w8_e2";
    }

    public final int fetchBannerDelay() {
        // The returned id must be handed back through setBannerRefresh for the banner to show
        // again. The hide event is sent only on the change from visible.
        final int newId = this.adManager.acquireId();
        if (this.bannerVisible) {
            this.bannerVisible = false;
            GameEvents.send("control.banner", null);
        }
        return newId;
    }

    public final void setBannerRefresh(int id) {
        this.adManager.releaseId(id);
        // Shows the banner only once every held id is released. The event is then sent on each
        // such call, even when the banner was already visible.
        this.bannerVisible = !this.adManager.hasIds();
        if (this.bannerVisible) {
            GameEvents.send("control.banner", null);
        }
    }

    public final void onAdsShown() {
        // Drops all held ids at once, so no id handed out earlier keeps the banner hidden any
        // longer.
        this.adManager.clear();
        if (!this.bannerVisible) {
            this.bannerVisible = true;
            GameEvents.send("control.banner", null);
        }

        final AdsFreeEventManager eventsManager = AdsFreeEventManager.getInstance();
        // An id saved by the ads-free manager is released through the game data before the manager
        // resets.
        if (eventsManager.wasActive) {
            MatchGame.getGameData().setBannerRefresh(eventsManager.savedValue);
            eventsManager.wasActive = false;
        }
        AdsFreeEventManager.getInstance().onReset();
    }

    /** Called by TitledPopup.open before it opens; the game data keeps nothing for it. */
    public final void onPopupOpened() {
    }

    public final boolean loadAdsFree() {
        this.adsFree = this.prefs.getBoolean("ads.free", false);
        return this.adsFree;
    }

    public final int getMaxLevel() {
        // Computed lazily and cached until dirty is cleared.
        if (!this.dirty) {
            this.restoreProgress();
        }
        return this.maxLevel;
    }

    public final int getStarsForCurrentLevel() {
        // Reads stored stars only, unlike starsEarned, which also infers stars from preferences.
        final LevelProgressStore.LevelRecord record = MatchGame.getLevelDataInstance().getEntry(this.currentLevel - 1);
        return (record != null) ? record.stars : 0;
    }

    public final long getFirstPlayDate() {
        if (this.firstPlayDate == 0L) {
            // Falls back to the current time when the key is absent.
            this.firstPlayDate = this.prefs.getLong("first.play.date", System.currentTimeMillis());
        }
        return this.firstPlayDate;
    }

    public final String getLevelPath() {
        if (this.levelPath == null) {
            this.levelPath = this.prefs.getString("levels.prefix.path", "maps_toon_w8_e2");
        }
        return this.levelPath;
    }

    public final int starsEarned(int cumLevel) {
        final LevelProgressStore.LevelRecord record = MatchGame.getLevelDataInstance().getEntry(cumLevel - 1);
        // A stored record with stars wins; otherwise stars are inferred from the furthest
        // completed level kept in preferences.
        if (record != null && record.stars > 0) {
            return record.stars;
        }

        final int worldIdx = worldForLevel(cumLevel).index;
        final int levelInWorld = localLevelOf(cumLevel);

        // Loads the three preference values once, while any of them still holds its -1 start
        // value.
        if ((this.lastLevel == -1) || (this.lastWorld == -1) || (this.lastCumLevel == -1)) {
            this.lastWorld = this.prefs.getInteger("last-world", 0);
            this.lastLevel = this.prefs.getInteger("last-level", 0);
            this.lastCumLevel = this.prefs.getInteger("last-cum-level", 0);
        }

        // A level counts as played, and gets 3 stars, when it lies at or before (lastWorld,
        // lastLevel). With lastWorld 1 and lastLevel 5: world 1 level 5 gives 3, level 6 gives 0,
        // and every level in world 0 gives 3.
        final boolean played = !(lastWorld <= worldIdx && (lastWorld != worldIdx || lastLevel < levelInWorld));
        return played ? 3 : 0;
    }

    public final double getAdRevenue() {
        return (double)this.prefs.getLong("user.ads.ltv.micros", 0L) / 1.0E6D;
    }

    public final String getUserId() {
        // Creates a random id once, stores it and reports it to Analytics; later calls read the
        // stored id.
        if (!this.prefs.contains("user.id")) {
            final String newId = UUID.randomUUID().toString();
            this.prefs.putString("user.id", newId).flush();
            Analytics.instance.setUserId(newId);
        }
        return this.prefs.getString("user.id", "");
    }

    public final float getRandomPos() {
        // A uniform value in [0, 1), chosen once and kept in preferences; a negative value marks
        // it as not yet loaded.
        if (this.randomPos < 0.0F) {
            if (this.prefs.getFloat("user.random.pos", -1.0F) < 0.0F) {
                this.randomPos = MathUtils.random();
                this.prefs.putFloat("user.random.pos", this.randomPos).flush();
            } else {
                this.randomPos = this.prefs.getFloat("user.random.pos");
            }
        }
        return this.randomPos;
    }

    public final void init() {
        // Created first, since the getFlag calls below rely on it.
        this.flagCache = new HashMap();
        this.adsFree = this.loadAdsFree();
        this.prefs.getInteger("user.age", -1);

        this.adaptiveBanner = this.getFlag("flag.adaptive.banner");
        this.nativeAd = this.getFlag("flag.native.ad");
        // Hints stay on unless the off flag was stored.
        this.hintsEnabled = !this.getFlag("flag.hints.off");
        this.getFlag("flag.haptics.off");
        // new players and players early in the old toon config get the updated toon config
        String levelPrefix = this.getLevelPath();
        // isNewPlayer here depends on whether maxLevel has already been computed; if not, it falls
        // back to stored preferences.
        if ((this.isNewPlayer() || (levelPrefix.equals("maps_toon_w8_e") && this.prefs.getInteger("last-world", 0) < 9))) {
            levelPrefix = "maps_toon_w8_e2";
        }

        // Any unrecognized stored path is normalized before being saved back.
        this.levelPath = this.resolveLevelPath(levelPrefix);
        this.prefs.putString("levels.prefix.path", this.levelPath).flush();
    }

    public final boolean getFlag(String name) {
        // Values are read from preferences once and then served from the cache; setFlag keeps both
        // in step.
        if(this.flagCache.containsKey(name)) {
            return this.flagCache.get(name);
        }
        final boolean value = this.prefs.getBoolean(name, false);
        this.flagCache.put(name, value);
        return value;
    }

    public final boolean isMusicEnabled() {
        return this.prefs.getBoolean("music.enabled", true);
    }

    public final boolean isNewPlayer() {
        // Checks in order: the computed maxLevel, then the stored last-cum-level, then the session
        // counter. A value of 1 or less means new.
        return this.dirty
                ? (maxLevel <= 1)
                : this.prefs.contains("last-cum-level")
                ? (this.prefs.getInteger("last-cum-level", 0) <= 1)
                : (this.prefs.getInteger("session.counter", 0) <= 1);
    }

    /**
     * Whole days since the first play, as in trackAdRevenue.
     */
    public final int daysPlayed() {
        // Integer division truncates, so 36 hours counts as 1 day.
        return (int) ((System.currentTimeMillis() - this.getFirstPlayDate()) / 86400000L);
    }

    /**
     * Stores the value only when the flag has never been stored.
     */
    public final void initFlag(String name, boolean value) {
        if (!this.prefs.contains(name)) {
            // Goes through setFlag, so init must have run.
            this.setFlag(name, value);
        }
    }

    /**
     * True once the last level of the last world has been completed.
     */
    public static boolean isLastLevelReached() {
        // Calling getMaxLevel may run restoreProgress first.
        return MatchGame.getGameData().getMaxLevel() > MatchGame.getGameInfo().getTotalLevels();
    }

    public final boolean isSoundEnabled() {
        return this.prefs.getBoolean("sound.enabled", true);
    }

    public final void setAdsFree(boolean free) {
        this.adsFree = free;
        // The value is persisted and flushed before the event is sent.
        this.prefs.putBoolean("ads.free", free).flush();
        GameEvents.send("reconfigure.ads", null);
    }
}
