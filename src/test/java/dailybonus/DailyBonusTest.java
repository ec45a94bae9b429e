/*
 * Checks the daily bonus card pick end to end with StartHost. startOnTheLevelMap starts the
 * program, writes progress to level 8, waits for the video reward and switches to the level map.
 * pickACard waits for DailyBonusView, taps a card and compares the booster count or coins before
 * and after. The test picks once, restarts the same day expecting no pick, then moves
 * LAST_REWARD_TIME back a day and expects one again; that preference is the state shared between
 * the three starts.
 */
package dailybonus;

import app.bridge.InventoryTracker;
import app.input.VideoRewardManager;
import app.mission2.MissionFlowTest;
import app.screen.BaseScreen;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The daily bonus in the running program: the level map shows the card pick once a day and the
 * picked card pays its reward; a new start the same day shows no pick, one the next day does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class DailyBonusTest {
    /** The boosters of the cards of kinds 18 to 24, in the order of t_2's cases. */
    public static final String[] BOOSTERS = {"DYNAMITE_ID", "LIGHTENING_ID", "HYPER_ID", "ROCKET_ID", "ARROW_ID", "HAMMER_ID", "SHUFFLE_ID"};

    @Test
    public void thePickPaysOncePerDay() {
        pickACard(startOnTheLevelMap());
        // The pick stores its time under LAST_REWARD_TIME, so a value above zero proves it was
        // written.
        long claimed = MatchGame.getPreferences().getLong("LAST_REWARD_TIME", 0L);
        assertTrue(claimed > 0L);

        // Played again the same day: no pick.
        StartHost again = startOnTheLevelMap();
        again.frames(150);
        assertEquals("LevelScreen2", again.screenName());
        assertTrue(VideoRewardManager.isVideoRewardAvailable());
        assertNull(again.find("DailyBonusView"));

        // The next day it is there again and pays again.
        MatchGame.getPreferences().putLong("LAST_REWARD_TIME", claimed - 86400000L).flush();
        pickACard(startOnTheLevelMap());
    }

    /**
     * Starts the program for a player past the daily bonus level (5) who has seen the first
     * tutorial, and goes to the level map as after a level.
     */
    public static StartHost startOnTheLevelMap() {
        // Called before every start, so also before the second and third start within one test.
        MissionFlowTest.freshEvents();
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));
        PlayerProgress progress = MatchGame.getGameData();
        // Both the stored preference and the live progress are set to level 8, which is past the
        // bonus level 5.
        progress.prefs.putInteger("last-cum-level", 8).flush();
        progress.setCurrentLevel(8);
        progress.setFlag("flag.first.advance", true);
        // On the level map the bonus comes with its optional video (RewardAdProvider), so the ad
        // stand-in's video is let load first.
        for (int i = 0; i < 300 && !VideoRewardManager.isVideoRewardAvailable(); i++) {
            host.frames(1);
        }
        // The switch comes only after the wait, so the level map is built once the video is
        // available or after at most 300 frames.
        BaseScreen.switchScreen();
        return host;
    }

    /** Waits for the daily bonus, taps a card and checks what it paid. */
    public static void pickACard(StartHost host) {
        host.frames(150);
        DailyBonusView view = (DailyBonusView) host.find("DailyBonusView");
        assertNotNull(host.dump(), view);
        host.tapOn("CardActor");
        // The kind is read after the tap from the selected card; kinds 18 to 24 index BOOSTERS
        // from 0, so kind 21 gives BOOSTERS[3], ROCKET_ID, and any higher kind pays coins.
        int kind = view.selectedCard.card.tween.b;
        String booster = kind <= 24 ? BOOSTERS[kind - 18] : null;
        // Counted right after the tap, before the 200 frames in which the reward is paid.
        int before = booster != null ? InventoryTracker.getItemCount(booster) : InventoryTracker.getCoins();
        host.frames(200);
        int after = booster != null ? InventoryTracker.getItemCount(booster) : InventoryTracker.getCoins();
        // One booster, or the card's +20 or +35 coins.
        assertEquals("card kind " + kind, booster != null ? 1 : kind == 25 ? 20 : 35, after - before);
        // After the 200 frames the view must have been removed from the stage.
        assertNull(view.getParent());
    }
}
