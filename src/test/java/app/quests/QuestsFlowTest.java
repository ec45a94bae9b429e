/*
 * Drives the weekly quests in a running host. The first test starts at home, where the quests
 * become active and their popup appears. It plays a level and feeds five win events through
 * EffectHandler.dispatchContests, then reads each task's progress with progressOf. It returns
 * home, pays the milestone from QuestsPopup, then plays and leaves a level to see the streak
 * reset. The second test writes a WinInDayTask deadline that lies in the past and checks that the
 * next win starts the count again at 1. playALevel and progressOf are public static and can be
 * called from other tests.
 */
package app.quests;

import app.bridge.InventoryTracker;
import app.effect.EffectHandler;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.match3.GemTally;
import app.mission2.MissionFlowTest;
import app.screen.BaseScreen;
import app.task.Task2;
import app.task.WinInDayTask;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import popups.AbstractPopup;
import popups.PopupManager;
import popups.QuestsPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The weekly quests in the running program: won levels advance the task counters, three finished
 * tasks let the quests popup pay the first milestone, and a level started and not won breaks the
 * winning streak.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class QuestsFlowTest {
    @Test
    public void wonLevelsFinishQuestsAndTheMilestonePays() {
        // Event setup shared with MissionFlowTest, done before the preferences are written and
        // before any host exists.
        MissionFlowTest.freshEvents();
        // A player at level 12 who has seen the first tutorial and had today's daily bonus.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit()
                .putInt("last-cum-level", 12).putBoolean("flag.first.advance", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        // startAtHome returns true once the home screen is reached; the 30 frames that follow let
        // the quests popup open.
        assertTrue(host.startAtHome());
        host.frames(30);
        // The home screen starts the week's quests and shows them.
        QuestsEventManager quests = QuestsEventManager.getInstance();
        assertTrue(quests.isActive());
        assertNotNull(host.dump(), host.find("QuestsPopup"));
        // Closes the quests popup so the Play button can be tapped.
        host.back();
        host.frames(30);

        // Five levels won as the victory screen reports them: 3 stars, 5 moves left, 150 blue
        // gems and 7 hyper gems each.
        playALevel(host);
        for (int i = 0; i < 5; i++) {
            // A fresh event each time, so no counts carry over between dispatches. Five of them
            // sum to 15 stars, 750 blue gems and 35 hyper gems.
            TaskProgressEvent win = new TaskProgressEvent();
            win.gameStarted = true;
            win.loseCount = 3;
            win.winCount = 5;
            win.countsByKey = new HashMap<>();
            win.countsByKey.put(new GemTally.GemType(0, 2), 150);
            win.countsByKey.put(new GemTally.GemType(4, 1), 7);
            win.countsById = new HashMap<>();
            EffectHandler.dispatchContests(win);
            // The game-start flag is cleared in stored preferences after every dispatch, so each
            // event meets the same stored state.
            MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", false).flush();
        }
        // Win 80 levels, win with fewer than 15 moves left 5 times, 60 stars, 15 wins in a row,
        // 750 blue gems, 35 hyper gems.
        assertEquals("[5, 5, 15, 5, 750, 35]", progressOf(quests));
        // From the progress above and the targets in the comment before it, three tasks are done:
        // five wins with fewer than 15 moves left, 750 blue gems and 35 hyper gems. That is enough
        // for the first milestone.
        assertEquals(3, quests.countCompletedTasks());
        assertTrue(quests.isFirstMilestoneReady());

        // Back home the quests popup offers the milestone, and its button pays it.
        int coins = InventoryTracker.getCoins();
        int rockets = InventoryTracker.getItemCount("ROCKET_ID");
        int hammers = InventoryTracker.getItemCount("HAMMER_ID");
        // Switching screens returns to home, where QuestsPopup is opened again with the milestone
        // ready; 150 frames leave time for it to show.
        BaseScreen.switchScreen();
        host.frames(150);
        QuestsPopup popup = (QuestsPopup) host.find("QuestsPopup");
        assertNotNull(host.dump(), popup);
        MissionFlowTest.tap(host, popup.actionButton);
        host.frames(30);
        // The first milestone pays 25 coins, one rocket and one hammer.
        assertEquals(coins + 25, InventoryTracker.getCoins());
        assertEquals(rockets + 1, InventoryTracker.getItemCount("ROCKET_ID"));
        assertEquals(hammers + 1, InventoryTracker.getItemCount("HAMMER_ID"));
        assertFalse(quests.isFirstMilestoneReady());
        // Closes the remaining popups, at most five back presses, so the next playALevel can reach
        // PlayButton.
        for (int i = 0; i < 5 && PopupManager.getInstance().size() > 0; i++) {
            host.back();
            host.frames(30);
        }

        // A level started and left without a win: back home, the streak starts over.
        playALevel(host);
        BaseScreen.switchScreen();
        host.frames(30);
        // Only the fourth counter, wins in a row, drops from 5 to 0; the others keep their values.
        assertEquals("[5, 5, 15, 0, 750, 35]", progressOf(quests));
    }

    /** The first win after the win-in-a-day deadline has passed counts as the new day's first win. */
    @Test
    public void firstWinAfterTheDeadlineCountsForTheNewDay() {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit()
                .putInt("last-cum-level", 12).putBoolean("flag.first.advance", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        assertTrue(new StartHost().startAtHome());
        // Three wins on a day whose deadline passed an hour ago.
        TimeSignature dayBefore = MatchGame.instance.refreshTimer(500L).copy();
        dayBefore.wallTimeMs -= 2 * 3600000L;
        dayBefore.nanoTime -= 2 * 3600000L;
        MatchGame.getPreferences().putString("date_limit_w_l_i_day", new DailyResetTimer(dayBefore, 3600000L).toString())
                .putInteger("task_counter_w_l_i_day", 3).flush();
        WinInDayTask task = new WinInDayTask.WinInDayTaskDefault();
        TaskProgressEvent win = new TaskProgressEvent();
        win.gameStarted = true;
        // Since the stored deadline has passed, the win starts a new count at 1 rather than
        // raising 3 to 4.
        task.update(win);
        assertEquals(1, task.getProgress());
        // The update also stores a new deadline that has not yet expired.
        assertFalse(DailyResetTimer.deserialize(MatchGame.getPreferences().getString("date_limit_w_l_i_day"))
                .isExpired(MatchGame.instance.refreshTimer(500L)));
    }

    /** The home screen's Play, then the level-start popup's Play. */
    public static void playALevel(StartHost host) {
        // The home screen's PlayButton opens LevelStartPopup. The last child of its content,
        // reached with peek(), is then tapped, and the test waits up to 300 for GameplayScreen.
        host.tapOn("PlayButton");
        host.frames(30);
        AbstractPopup levelStart = (AbstractPopup) host.find("LevelStartPopup");
        assertNotNull(host.dump(), levelStart);
        MissionFlowTest.tap(host, levelStart.content.getChildren().peek());
        assertTrue(host.until("GameplayScreen", 300));
    }

    /**
     * Lists each task's progress in the order of quests.tasks. The separator is added only once
     * the builder holds more than "[", so five tasks give "[5, 5, 15, 5, 750, 35]" and no tasks
     * give "[]".
     */
    public static String progressOf(QuestsEventManager quests) {
        StringBuilder out = new StringBuilder("[");
        for (Task2 task : quests.tasks) {
            out.append(out.length() > 1 ? ", " : "").append(task.getProgress());
        }
        return out.append(']').toString();
    }
}
