/*
 * Runs one deferred game action chosen by kind, with value as its argument. The actions are: load
 * a music track into MusicManager, play a hit sound and notify the board listener, spawn a wave,
 * add score, step counters in LevelStats maps, or route after a finished wave. Any other kind
 * loads assets and starts a gameplay screen. Kind 12 builds a kind-13 task and hands it to the
 * loading screen, which ties the two paths together.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;

import app.bonus.PlayButtonGroup;
import app.board.ListenerRegistry;
import app.booster.PopupManager;
import app.bridge.GameConstants;
import app.bridge.RemoteConfig;
import app.contest3.EndOfContentContest;
import app.effect.StringConcat;
import app.effect3.WaveAction;
import app.input.Assets;
import app.level2.LevelManager;
import app.loading.LoadingScreen2;
import app.progress.LevelStats;
import app.screen.BaseScreen;
import app.screen.EndContentScreen;
import app.screen.GameScreen;
import app.screen.GameplayScreen;
import app.screen.LoadingScreen;
import app.state.EffectState;
import app.util.Pair2;

import java.util.HashMap;
import java.util.Map;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final int value;

    /**
     * The value comes before the kind in the argument order, so new TaskRunnable(wave, 13) means
     * kind 13 with value wave.
     */
    public TaskRunnable(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 /*0*/: {
                int idx = this.value;
                // The path is "music//", then the name stored for the index, then ".ogg"; an index
                // with no entry gets null from IntMap and yields a path containing "null".
                Music music = Gdx.audio.newMusic(Gdx.files.internal(StringConcat.newBuilder("music//").append(MusicManager.musicPaths.get(idx)).append(".ogg").toString()));
                // The track is only loaded, not played; keeping its index with it lets
                // stopAllMusic later stop and dispose it.
                MusicManager.playingMusic.add(new Pair2(music, Integer.valueOf(idx)));
                return;
            }
            case 1 /*1*/: {
                int piece = this.value;
                int effect = EffectState.current;
                SoundPlayer.playSound(81);
                // Reports the piece given as value to the registered listener, with 0 and false as
                // its other two arguments.
                ListenerRegistry.getListener().onBlockerHit(piece, 0, false);
                return;
            }
            case 2 /*2*/: {
                // The wave is created at column or row value, and its speed is then overridden to
                // 1050.
                WaveAction.createAt(0, this.value, 1, 0).speed = 1050.0f;
                return;
            }
            case 3 /*3*/: {
                GameScreen.instance.addScore(this.value);
                return;
            }
            case 4 /*4*/: {
                // Kinds 4 and 5 decrement and increment iconCache, kinds 6 and 7 both decrement
                // itemCache, and kinds 8 and 9 both increment it. Keys are value plus 1000000, so
                // value 5 uses key 1000005. A missing key unboxes null and throws
                // NullPointerException.
                Map map = LevelStats.iconCache;
                int key = this.value + 1000000;
                map.put(key, ((Integer) map.get(key)).intValue() - 1);
                return;
            }
            case 5 /*5*/: {
                Map map = LevelStats.iconCache;
                int key = this.value + 1000000;
                map.put(key, ((Integer) map.get(key)).intValue() + 1);
                return;
            }
            case 6 /*6*/: {
                Map map = LevelStats.itemCache;
                int key = this.value + 1000000;
                map.put(key, ((Integer) map.get(key)).intValue() - 1);
                return;
            }
            case 7 /*7*/: {
                Map map = LevelStats.itemCache;
                int key = this.value + 1000000;
                map.put(key, ((Integer) map.get(key)).intValue() - 1);
                return;
            }
            case 8 /*8*/: {
                Map map = LevelStats.itemCache;
                int key = this.value + 1000000;
                map.put(key, ((Integer) map.get(key)).intValue() + 1);
                return;
            }
            case 9 /*9*/: {
                Map map = LevelStats.itemCache;
                int key = this.value + 1000000;
                map.put(key, ((Integer) map.get(key)).intValue() + 1);
                return;
            }
            case 12 /*12*/: {
                int wave = this.value;
                Color textColor = PlayButtonGroup.TEXT_COLOR;
                PlayerProgress gamedata = MatchGame.getGameData();
                // The no-coins flag is set once, only when neither the flag cache nor prefs holds
                // it yet. It becomes true for a new player or when prefs already contain the
                // canceled-coins key.
                if (gamedata.flagCache.containsKey("flag.no.coins.on.win") ? false : !gamedata.prefs.contains("flag.no.coins.on.win")) {
                    MatchGame.getGameData().setFlag("flag.no.coins.on.win", MatchGame.getGameData().isNewPlayer() || MatchGame.getGameData().prefs.contains("pexp_var_1.4.8_win_coins_canceled"));
                }
                // Waves up to boardRows start a level; anything larger goes to the end-of-content
                // routing below.
                if (wave <= GameConstants.boardRows) {
                    // The shield attack's start flag is set as LevelStartPopup's Play sets it. Kind
                    // 13 has no case and reaches default, which builds and starts the level.
                    MatchGame.getPreferences().putBoolean("DrasaTroHandler_IS_START_GAME", true).flush();
                    LoadingScreen2.showLoading(new TaskRunnable(wave, 13));
                } else {
                    // the end-of-content screen opens while the contest runs or once the finished game has not shown it yet
                    if (!EndOfContentContest.isCreated() && (MatchGame.getGameData().getFlag("flag.end.of.content.showed") || !PlayerProgress.isGameComplete())) {
                        // While the game is incomplete, the showed flag is cleared, so a later
                        // completion can still open the end screen once.
                        if (!PlayerProgress.isGameComplete()) {
                            BaseScreen.switchScreen();
                            MatchGame.getGameData().setFlag("flag.end.of.content.showed", false);
                        } else {
                            BaseScreen.switchScreen();
                        }
                    } else {
                        // The next level is the player's max level while the game is incomplete
                        // and no contest exists; otherwise it is one past the total, e.g. 501 for
                        // 500 levels.
                        PopupManager.nextLevel = (!PlayerProgress.isGameComplete() && !EndOfContentContest.isCreated()) ? MatchGame.getGameData().getMaxLevel() : MatchGame.getGameInfo().getTotalLevels() + 1;
                        EndContentScreen.open();
                        BaseScreen.dismissCurrent();
                        // Setting the flag sends the next completed-game visit to the switchScreen
                        // branch instead of reopening this screen.
                        MatchGame.getGameData().setFlag("flag.end.of.content.showed", true);
                    }
                    MatchGame.runGarbageCollection();
                }
                return;
            }
            default: {
                Color textColor = PlayButtonGroup.TEXT_COLOR;
                // A level override is applied only when the saved level path differs from the
                // loading screen's prefix.
                if (!MatchGame.getGameData().getLevelPath().equals(LoadingScreen.levelPrefix)) {
                    LevelManager.applyLevelOverride();
                }
                // The event name carries the value, e.g. "entrance_3" when kind 12 passed wave 3.
                MatchGame.trackEventWithParams(new StringBuilder("entrance_").append(this.value).toString(), null);
                if (this.value == 1) {
                    HashMap values = RemoteConfig.values;
                    // For value 1 it records whether a remote-config fetch time above 0 was stored
                    // before this open.
                    if (MatchGame.getGameData().prefs.getLong("last.remote.config.fetch", 0) > 0) {
                        MatchGame.trackEventWithParams("first_open_with_fetch", null);
                    } else {
                        MatchGame.trackEventWithParams("first_open_without_fetch", null);
                    }
                }
                // Assets load before music work is queued and before the screen is built.
                // startLevel runs before the screen is shown, so the screen is populated when it
                // appears.
                Assets.loadGameAssets();
                MusicManager.runInBackground();
                LevelStats.updateDifficulty();
                GameplayScreen screen2 = new GameplayScreen();
                screen2.startLevel();
                MatchGame.runGarbageCollection();
                MatchGame.instance.changeScreenSafely(screen2);
                return;
            }
        }
    }
}
