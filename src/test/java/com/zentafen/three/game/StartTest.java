package com.zentafen.three.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The program's start: AndroidLauncher under Robolectric up to MainScreen, and a tap on Play. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class StartTest {
    @Test
    public void startReachesMainScreenAndPlayLeavesIt() {
        StartHost host = new StartHost();
        host.start();
        assertEquals("LogoScreen", host.screenName());
        assertTrue("MainScreen not reached, on " + host.screenName(), host.until("MainScreen", 900));
        assertEquals(Arrays.asList("LogoScreen", "LoadingScreen", "MainScreen"), host.screens);
        assertNotNull(host.dump(), host.find("PlayButtonGroup"));
        host.tapOn("PlayButtonGroup");
        host.frames(5);
        assertNotEquals("MainScreen", host.screenName());
        assertTrue("GameplayScreen not reached, on " + host.screenName(), host.until("GameplayScreen", 300));
    }
}
