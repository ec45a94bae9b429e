package com.zentafen.three.game;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.popup.LevelStartPopup;
import app.screen.GameScreen;
import app.screen.SmallLevel;
import game.victory.CollectibleFlyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A player past the first ten levels: the title's Play goes to the home screen, whose Play opens
 * the level-start popup, and the popup's Play starts the level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class HomePlayTest {
    @Test
    public void homePlayOpensLevelStartPopupAndItsPlayStartsTheLevel() {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11).commit();
        StartHost host = new StartHost();
        assertTrue("home not reached, on " + host.screenName(), host.startAtHome());
        host.frames(30);
        // A popup the home screen opens on arrival (the quests event) is closed with Back first.
        for (int i = 0; i < 3 && host.find("PlayButton") == null; i++) {
            host.back();
            host.frames(30);
        }
        assertNotNull(host.dump(), host.find("PlayButton"));
        host.tapOn("PlayButton");
        host.frames(30);
        LevelStartPopup popup = (LevelStartPopup) host.find("LevelStartPopup");
        assertNotNull(host.dump(), popup);
        assertEquals(11, MatchGame.getGameData().currentLevel);
        // The popup's Play is the last part of its content.
        Actor play = popup.content.getChildren().peek();
        Vector2 c = play.localToStageCoordinates(new Vector2(play.getWidth() / 2f, play.getHeight() / 2f));
        host.tap(c.x, c.y);
        assertTrue("GameplayScreen not reached, on " + host.screenName(), host.until("GameplayScreen", 300));
        assertEquals(11, MatchGame.getGameData().currentLevel);
    }

    /**
     * At a level's start its goals fly in; a tap sends them out to the goal panel, and a second tap
     * while they fly out leaves that flight as it is.
     */
    @Test
    public void aSecondTapOnTheFlyingGoalsLeavesTheirFlight() throws Exception {
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));
        PlayerProgress data = MatchGame.getGameData();
        SmallLevel.load(data.currentWorld.name, data.levelInWorld, SmallLevel.bytes());
        host.tapOn("PlayButtonGroup");
        assertTrue(host.until("GameplayScreen", 300));
        CollectibleFlyer flyer = GameScreen.instance.hudPanels.bonusFlyer;
        for (int i = 0; i < 120 && !(flyer.hasParent() && flyer.getColor().a == 1); i++) {
            host.frames(1);
        }
        Vector2 centre = flyer.localToStageCoordinates(new Vector2(flyer.getWidth() / 2f, flyer.getHeight() / 2f));
        Vector2 c = host.toScreen(centre.x, centre.y);
        host.touch(MotionEvent.ACTION_DOWN, c.x, c.y);
        host.touch(MotionEvent.ACTION_UP, c.x, c.y);
        host.frames(1);
        assertTrue(flyer.clicked);
        Action flight = flyer.getActions().peek();
        host.touch(MotionEvent.ACTION_DOWN, c.x, c.y);
        host.touch(MotionEvent.ACTION_UP, c.x, c.y);
        host.frames(1);
        assertSame(flight, flyer.getActions().peek());
    }
}
