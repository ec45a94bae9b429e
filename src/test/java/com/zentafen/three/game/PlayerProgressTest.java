/*
 * Checks PlayerProgress's rules: recording stars and the best score, opening the next level and
 * the next world, and keeping progress and flags across a simulated restart. freshApp gives libGDX
 * the app's real assets, backed by AndroidFiles, and preferences from Robolectric's
 * SharedPreferences. Then restart clears the game data that MatchGame.instance holds, because that
 * instance lives on between tests while the app and its storage are new each time. Each test then
 * gets its data from MatchGame.getGameData().
 */
package com.zentafen.three.game;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PlayerProgress's level progress rules over the shipped maps_toon_w8_e2/worlds.json (two worlds
 * of 10 levels), with the preferences and progress.data of a fresh app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerProgressTest {
    @Before
    public void freshApp() {
        final Application app = RuntimeEnvironment.getApplication();
        // AndroidFiles reads the bundled assets, including the worlds file, from the Robolectric
        // app.
        Gdx.files = new AndroidFiles(app.getAssets(), app);
        // Only what PlayerProgress asks of the application: its preferences.
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Application.class}, (proxy, method, args) -> {
                    // Each named preferences file is backed by a SharedPreferences of the same
                    // name.
                    if (method.getName().equals("getPreferences")) {
                        return new AndroidPreferences(app.getSharedPreferences((String) args[0], 0));
                    }
                    if (method.getName().equals("getType")) {
                        return com.badlogic.gdx.Application.ApplicationType.Android;
                    }
                    // Every other Application method answers null.
                    return null;
                });
        restart();
    }

    /** Drops the loaded progress, as a new process would. */
    public void restart() {
        // All three fields are cleared together, so the next MatchGame.getGameData() call rebuilds
        // from storage and not from leftover objects.
        MatchGame.instance.gameData = null;
        MatchGame.instance.gameInfo = null;
        MatchGame.instance.levelData = null;
    }

    @Test
    public void completingALevelRecordsStarsAndOpensTheNext() {
        PlayerProgress progress = MatchGame.getGameData();
        // On a fresh app only level 1 is open.
        assertEquals(1, progress.getMaxLevel());
        progress.setCurrentLevel(1);
        progress.onLevelCompleted(2, 1000);
        assertEquals(2, progress.starsEarned(1));
        assertEquals(1000, PlayerProgress.bestScoreOf(1));
        assertEquals(2, progress.getMaxLevel());
        // Opening level 2 gives it no stars yet.
        assertEquals(0, progress.starsEarned(2));
    }

    @Test
    public void onlyABetterResultReplacesTheRecord() {
        PlayerProgress progress = MatchGame.getGameData();
        progress.setCurrentLevel(1);
        progress.onLevelCompleted(2, 1000);
        // A 1-star result with 5000 points does not replace the 2-star, 1000-point record. Stars
        // are compared first, so more points cannot make up for fewer stars.
        progress.onLevelCompleted(1, 5000);
        // With equal stars, 900 does not beat 1000.
        progress.onLevelCompleted(2, 900);
        assertEquals(2, progress.starsEarned(1));
        assertEquals(1000, PlayerProgress.bestScoreOf(1));
        // With equal stars, 1200 beats 1000 and becomes the best score.
        progress.onLevelCompleted(2, 1200);
        assertEquals(1200, PlayerProgress.bestScoreOf(1));
        // 3 stars beat 2 stars, even at 10 points.
        progress.onLevelCompleted(3, 10);
        assertEquals(3, progress.starsEarned(1));
    }

    @Test
    public void theLastLevelOfAWorldOpensTheNextWorld() {
        PlayerProgress progress = MatchGame.getGameData();
        progress.setCurrentLevel(10);
        progress.onLevelCompleted(1, 100);
        // Finishing level 10, the last of the first world, opens level 11.
        assertEquals(11, progress.getMaxLevel());
        progress.setCurrentLevel(progress.getMaxLevel());
        // Level 11 is in the world with index 1, the second world, as its first level. There are
        // 20 levels in all, so the last level has not been reached.
        assertEquals(1, progress.currentWorld.index);
        assertEquals(1, progress.levelInWorld);
        assertFalse(PlayerProgress.isLastLevelReached());
    }

    @Test
    public void progressAndFlagsSurviveARestart() {
        PlayerProgress progress = MatchGame.getGameData();
        progress.setCurrentLevel(3);
        progress.onLevelCompleted(3, 700);
        // The flag, the ads-free state and the level progress are all set before restart, so each
        // one must come back from storage.
        progress.setFlag("flag.hints.off", true);
        progress.setAdsFree(true);
        restart();
        PlayerProgress again = MatchGame.getGameData();
        assertTrue(again.getFlag("flag.hints.off"));
        // The stored "flag.hints.off" flag comes back as hintsEnabled being false.
        assertFalse(again.hintsEnabled);
        assertTrue(again.adsFree);
        // Completing level 3 opened level 4, and that still holds after the restart.
        assertEquals(4, again.getMaxLevel());
        // Levels before the furthest one count as done even without their own record.
        assertEquals(3, again.starsEarned(2));
    }
}
