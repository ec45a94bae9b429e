/*
 * Drives the daily mission through StartHost. The start popup's Play starts a mission and a level,
 * and a hand-built TaskProgressEvent stands in for the won level. The switch back home then lets
 * the reward screen pay the prize and move the queue on. Expectations come from the running
 * mission's current stage (its prize, kind and target level), read before the win. freshEvents
 * runs before each StartHost so that singletons from an earlier start do not leak in, and the
 * second start must rebuild the running mission from saved state.
 */
package app.mission2;

import app.booster.TimerStore;
import app.bridge.InventoryTracker;
import app.contest2.DecorContest;
import app.drasatro.DrasaTroHandler;
import app.effect.EffectHandler;
import app.events.EventManager;
import app.match3.GemTally;
import app.quests.QuestsEventManager;
import app.quests.TaskProgressEvent;
import app.screen.BaseScreen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;
import marathon.MarathonHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import popups.AbstractPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class MissionFlowTest {
    /**
     * The running program: the home screen offers the daily mission, its Play starts it and the
     * level, a won level fills it, and back home the reward screen pays the prize; the program
     * started again brings the running mission back with its progress and timer.
     */
    @Test
    public void aMissionRunsFromItsStartPopupToItsReward() {
        freshEvents();
        // A player at level 12 who has the missions (the flag is set once a level between 1000 and
        // 1200 is played) and has seen the first tutorial.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit()
                .putInt("last-cum-level", 12).putBoolean("flag.mission.quest", true).putBoolean("flag.first.advance", true).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        host.frames(30);
        AbstractPopup start = (AbstractPopup) host.find("MissionStartPopup");
        assertNotNull(host.dump(), start);
        // Its Play button is added just before the title.
        tap(host, start.content.getChildren().get(start.content.getChildren().size - 2));
        host.frames(30);
        MissionQueueHandler missions = MissionQueueHandler.getInstance();
        assertTrue(missions.hasMission());
        // Default 3 if the key is missing; starting the mission used one session.
        assertEquals(2, MatchGame.getPreferences().getInteger("DAILY_MISSION_SESSION_LEFT", 3));
        AbstractPopup levelStart = (AbstractPopup) host.find("LevelStartPopup");
        assertNotNull(host.dump(), levelStart);
        // The level-start popup's Play is the last part of its content.
        tap(host, levelStart.content.getChildren().peek());
        assertTrue(host.until("GameplayScreen", 300));
        RandomIndexPicker stage = missions.currentMission.getCurrentStage();
        int prize = stage.getCurrent();
        // The tier the queue moves to next: the first of normalTiers for kind 1, of hardTiers
        // otherwise.
        MissionState.Tier next = (stage.kind == 1 ? MissionState.normalTiers : MissionState.hardTiers).get(0);

        // The level is won with 3 more of the mission's gems than its target, as the victory
        // screen reports it, and the player is back on the level map.
        TaskProgressEvent win = new TaskProgressEvent();
        win.gameStarted = true;
        win.countsByKey = new HashMap<>();
        // Kind 0 counts gems of types 2 and 3, kind 1 the gems of colour 2.
        win.countsByKey.put(stage.kind == 0 ? new GemTally.GemType(2, 0) : new GemTally.GemType(0, 2), stage.level + 3);
        win.countsById = new HashMap<>();
        // Progress stops at the target; the 3 spare gems show up later as the next mission's
        // progress.
        EffectHandler.dispatchContests(win);
        assertEquals(stage.level, missions.currentMission.progress);
        // Coins before the reward, compared afterwards when the prize is 0.
        int coins = InventoryTracker.getCoins();
        // Leaves the level and gives the reward screen 400 frames to run.
        BaseScreen.switchScreen();
        host.frames(400);

        // The reward screen has paid the stage's prize and the next mission of the queue runs
        // with the 3 extra gems.
        switch (prize) {
            // Prize 0 pays 20 coins, prize 1 starts the dynamite timer, and any other prize starts
            // the lightning timer.
            case 0:
                assertEquals(coins + 20, InventoryTracker.getCoins());
                break;
            case 1:
                assertTrue(TimerStore.isActive("DYNAMITE_ID"));
                break;
            default:
                assertTrue(TimerStore.isActive("LIGHTENING_ID"));
                break;
        }
        // The very same Tier object, not just an equal one.
        assertSame(next, missions.currentMission.tier);
        assertEquals(3, missions.currentMission.progress);
        assertEquals(0, missions.pendingPrize);
        // Moving on to the next mission did not use another session.
        assertEquals(2, MatchGame.getPreferences().getInteger("DAILY_MISSION_SESSION_LEFT", 3));

        // Kept as text so the reloaded timer can be compared with it.
        String timer = missions.currentMission.timer.toString();
        // Drops the live objects so the second start has to rebuild the queue from what was
        // stored.
        freshEvents();
        StartHost again = new StartHost();
        assertTrue(again.startAtHome());
        again.frames(30);
        // No start popup, because a mission is already running.
        assertNull(again.dump(), again.find("MissionStartPopup"));
        MissionState back = MissionQueueHandler.getInstance().currentMission;
        assertSame(next, back.tier);
        assertEquals(3, back.progress);
        assertEquals(timer, back.timer.toString());
    }

    /**
     * As in a new process: drops the event singletons and running contests that an earlier test in
     * this JVM left behind (surefire runs every test class in one JVM).
     */
    public static void freshEvents() {
        EventManager.instance = null;
        MissionQueueHandler.instance = null;
        QuestsEventManager.instance = null;
        TimerStore.timers.clear();
        DrasaTroHandler.contest = null;
        MarathonHandler.contest = null;
        DecorContest.instance = null;
    }

    public static void tap(StartHost host, Actor play) {
        // Converts the actor's centre to stage coordinates and taps there.
        Vector2 c = play.localToStageCoordinates(new Vector2(play.getWidth() / 2f, play.getHeight() / 2f));
        host.tap(c.x, c.y);
    }
}
