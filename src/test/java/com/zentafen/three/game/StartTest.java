/*
 * Drives the whole program through StartHost from launch into a level, then checks the level's
 * music. The test starts the host and waits frame by frame for the screens Logo, Loading and Main.
 * It taps the Play group and waits for GameplayScreen. Then it polls the newest entry of
 * MusicManager.playingMusic through music, opens the pause popup with Back and taps its music
 * toggle. It expects the music preference off and the track stopped. The helper advances one frame
 * per check, so screens and the music loader keep running while it waits.
 */
package com.zentafen.three.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.assets.MusicManager;
import app.game.ui.AtlasImage;
import app.util.Pair2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program's start: AndroidLauncher under Robolectric up to MainScreen, online, and a tap on
 * Play into the level, whose music plays, loops and stops with the pause popup's music toggle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class StartTest {
    @Test
    public void startReachesMainScreenAndPlayLeavesIt() {
        StartHost host = new StartHost();
        host.start();
        assertEquals("LogoScreen", host.screenName());
        // until gets a budget of 900 frames, and the message names the screen it stopped on, so a
        // failure shows how far start-up got.
        assertTrue("MainScreen not reached, on " + host.screenName(), host.until("MainScreen", 900));
        // host.screens records each screen shown, in order, so this proves no screen was skipped
        // or shown twice before MainScreen.
        assertEquals(Arrays.asList("LogoScreen", "LoadingScreen", "MainScreen"), host.screens);
        assertNotNull(host.dump(), host.find("PlayButtonGroup"));
        host.tapOn("PlayButtonGroup");
        host.frames(5);
        // After five frames the screen must already have left MainScreen, before the longer wait
        // for GameplayScreen below.
        assertNotEquals("MainScreen", host.screenName());
        assertTrue("GameplayScreen not reached, on " + host.screenName(), host.until("GameplayScreen", 300));
        assertTrue("offline", host.launcher.active);

        assertTrue("no music in the level", music(host, true));
        // Two seconds of the device's clock: the one-second track has looped.
        host.frames(120);
        assertTrue(music(host, true));
        // Back on the level opens the pause popup, and thirty frames let it build before its
        // toggle is searched by the suffix of an AtlasImage's toString.
        host.back();
        host.frames(30);
        Actor toggle = StartHost.find(host.stage().getRoot(), a -> a instanceof AtlasImage && a.toString().endsWith(",music_on_btn"));
        assertNotNull(host.dump(), toggle);
        // tap takes stage coordinates, so the toggle's own centre is converted through
        // localToStageCoordinates first.
        Vector2 centre = toggle.localToStageCoordinates(new Vector2(toggle.getWidth() / 2, toggle.getHeight() / 2));
        host.tap(centre.x, centre.y);
        // The preference changes at once on the tap, while the track stopping is polled
        // afterwards.
        assertFalse(MatchGame.getGameData().isMusicEnabled());
        assertTrue("music still playing", music(host, false));
    }

    /** Frames until the newest music is playing or not (it loads on a thread of its own), at most ten seconds. */
    static boolean music(StartHost host, boolean playing) {
        // The deadline is wall-clock time, not a frame count, and host.frames(1) is the loop step,
        // so each check sees one more frame; if the state never matches, about ten seconds pass
        // and false is returned.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; host.frames(1)) {
            // Only the last entry counts, so an older track still listed is ignored; an empty
            // queue gives null and the wait goes on.
            Pair2<Music, Integer> last = MusicManager.playingMusic.peekLast();
            if (last != null && last.first.isPlaying() == playing) {
                return true;
            }
        }
        return false;
    }
}
