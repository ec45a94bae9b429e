/*
 * Buys area items through the home screen's tasks popup and follows what the purchase leaves:
 * tickets spent, a bit set in the area's saved item flags, no tasks left, and a rebuilt area scene
 * that shows the item. home sets up a returning player and closes queued popups; buyFirstItem
 * opens the popup and taps its first row. A third test runs fireStage on its own thread so that a
 * stage with no bought item cannot block the test run.
 */
package app.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bonus.AreaButton;
import app.bridge.InventoryTracker;
import app.popup.BackgroundTasksPopup;
import app.screen.BaseScreen;
import popups.PopupManager;

/**
 * The home screen's area: its tasks popup sells an item for gold tickets and the reopened area
 * shows it; the last item completes the area, and New era opens the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class AreaItemTest {
    /**
     * A returning player past level 10 (first-advance tutorial and today's daily bonus behind it)
     * with 5 gold tickets, on the home screen with its queued popups closed.
     */
    static StartHost home(SharedPreferences.Editor prefs) {
        // Each test passes an editor, possibly already holding keys of its own, and these are
        // committed together with the common ones before the game starts.
        prefs.putInt("last-cum-level", 11).putBoolean("flag.first.advance", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).putInt("GOLD_TICKETS_ID", 5).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        host.frames(5);
        // Back closes the front popup; at most five presses 30 frames apart, so a popup that stays
        // open cannot keep the loop going.
        for (int i = 0; i < 5 && !PopupManager.getInstance().isEmpty(); i++) {
            host.back();
            host.frames(30);
        }
        return host;
    }

    static void buyFirstItem(StartHost host) {
        host.tapOn("AreaButton");
        host.frames(30);
        Actor buy = ((BackgroundTasksPopup) PopupManager.getInstance().getFirstPopup()).rows[0];
        Vector2 c = buy.localToStageCoordinates(new Vector2(buy.getWidth() / 2, buy.getHeight() / 2));
        host.tap(c.x, c.y);
        // 200 frames for the purchase and its animations to finish.
        host.frames(200);
    }

    @Test
    public void itemBoughtWithTicketsIsSavedAndRestored() {
        StartHost host = home(RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit());
        // 25 areas for a player who did not start on the mansion.
        assertEquals(25, AreaRegistry.getInstance().areas.length);
        LevelScreen area = AreaManager.getActiveLevel();
        // The item bought is the first cell of the current session in the current area.
        AreaRegistry.CellInfo item = AreaRegistry.getInstance().areas[AreaManager.getCurrentAreaIndex()].getCells()[AreaManager.getCurrentItemSessionIndex()][0];

        buyFirstItem(host);
        assertTrue(PopupManager.getInstance().isEmpty());
        // The item's requiredCount is taken from the 5 tickets home gives.
        assertEquals(5 - item.requiredCount, InventoryTracker.getItemCount("GOLD_TICKETS_ID"));
        // Item flags are a bit mask by row: the item in row r sets bit 1 << r, saved under the
        // area's key prefix.
        assertEquals(1 << item.row, MatchGame.getPreferences().getInteger(area.getKeyPrefix() + "_ITEMS_FLAGS_KEY", 0));
        assertTrue(app.booster.PopupManager.activeTasks.isEmpty() && app.booster.PopupManager.tasks.isEmpty());

        // Reopened as after a level: a new area scene from the saved flags, the item's cell on its track.
        Gdx.app.postRunnable(() -> {
            BaseScreen.dismissCurrent();
            BaseScreen.switchScreen();
        });
        host.frames(5);
        LevelScreen reopened = AreaManager.getActiveLevel();
        assertNotSame(area, reopened);
        assertTrue(reopened.itemFlags.hasFlag(item.row));
        LevelScreen.StageCell cell = reopened.cellsByIndex[item.row];
        // The cell's actor plays the cell's animation on the cell's track, as a bought item should
        // show.
        assertEquals(cell.animName, cell.actor.controller.getCurrent(cell.index).getAnimation().getName());
        assertEquals(1, AreaManager.getCollectedCount());
    }

    @Test
    public void lastItemCompletesTheAreaAndNewEraOpensTheNextArea() {
        // The sawmill (area 0) with items 0 to 8 restored and its last session (item 9, 2 tickets) open.
        StartHost host = home(RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit()
                .putInt("SAWMILL_ITEMS_FLAGS_KEY", 0x1FF).putInt("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 9));
        buyFirstItem(host);
        // A further 300 frames for the area to complete and the chest to be given.
        host.frames(300);
        assertTrue(AreaManager.isChestGiven());
        assertTrue(app.booster.PopupManager.activeTasks.isEmpty());
        assertEquals(AreaButton.ROW_NEW_ERA, AreaButton.getAreaState());

        host.tapOn("AreaButton");
        host.frames(300);
        assertEquals(1, AreaManager.getCurrentAreaIndex());
        assertEquals(AreaRegistry.getInstance().areas[1].getLevel().getClass(), AreaManager.getActiveLevel().getClass());
        assertTrue(PopupManager.getInstance().getFirstPopup() instanceof BackgroundTasksPopup);
    }

    /** An area whose first stage holds no bought item plays the next stage's items instead of hanging the game. */
    @Test
    public void aStageWithNoBoughtItemPassesToTheNextStage() throws Exception {
        home(RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit());
        LevelScreen area = AreaManager.getActiveLevel();
        // Only the item at the start of stage 1 is owned, so stage 0 holds nothing bought.
        area.itemFlags.flags = 1 << area.stages[1][0];
        area.animIndex = 0;
        area.step = 0.5f;
        // A daemon thread with a ten-second join: if fireStage hangs, the test fails on isAlive
        // instead of blocking, and the thread does not keep the JVM running.
        Thread fire = new Thread(area::fireStage);
        fire.setDaemon(true);
        fire.start();
        fire.join(10000);
        assertFalse("fireStage still running", fire.isAlive());
        // animIndex 1 shows fireStage moved on to stage 1.
        assertEquals(1, area.animIndex);
    }
}
