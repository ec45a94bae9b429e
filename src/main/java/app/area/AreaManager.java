/*
 * Static queries over the player's area progress, plus an event definition for the area-task
 * popup. The current area comes from a stored index, capped by AreaRegistry's area count. A
 * session index picks a row of that area's cells. Completion is measured on the active level
 * screen's item flags, and a per-area chest flag is kept in preferences. These helpers feed the
 * event hooks: when the event is enabled or repeatable, which popup task it creates
 * (AreaCompleteScreen), and which reward popup it creates. Most helpers read preferences or the
 * current screen on every call rather than caching them.
 */
package app.area;

import androidx.core.view.inputmethod.InputCallbackDispatcher;
import app.booster.PopupTask;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.bonus.GoldTicketTutorial;
import app.bridge.InventoryTracker;
import app.contest3.EndOfContentContest;
import app.effect.EffectHandler;
import app.events.EventBase;
import app.experiment.DownloadSourceExperiment;
import app.experiment.ExperimentHandler;
import app.popup.BackgroundTasksPopup;
import app.popup.TaskPopup;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;

public final class AreaManager extends EventBase {
    
    public static AreaManager instance;
    
    /**
     * Lazily creates the single instance. The method is synchronized, and the inner block also
     * locks the class monitor, so only one instance is ever built.
     */
    public static synchronized AreaManager getInstance() {
        AreaManager areaManager;
        synchronized (AreaManager.class) {
            if (instance == null) {
                instance = new AreaManager();
            }
            areaManager = instance;
        }
        return areaManager;
    }
    
    /**
     * Returns the board of the current LevelScreen2's first slide as a LevelScreen. It returns
     * null when there is no screen, the screen is another type, or that board is null.
     */
    public static LevelScreen getActiveLevel() {
        BaseScreen current = BaseScreen.current;
        if (current == null) {
            return null;
        }
        if (!(current instanceof LevelScreen2)) {
            return null;
        }
        LevelScreen level = (LevelScreen) ((LevelScreen2) current).board.getFirstSlide().board;
        if (level == null) {
            return null;
        }
        return level;
    }
    
    /**
     * Returns 10 whenever a level is active (after calling its tick()) and 0 otherwise. Callers
     * compare this with getCollectedCount() to tell whether all ten item flags are set.
     */
    public static int getLevelProgress() {
        LevelScreen level = getActiveLevel();
        if (level == null) {
            return 0;
        }
        level.tick();
        return 10;
    }
    
    /**
     * The key is suffixed with the area index, so each area keeps its own flag, e.g.
     * "CHEST_GIVE_KEY_3".
     */
    public static boolean isChestGiven() {
        return MatchGame.getPreferences().getBoolean("CHEST_GIVE_KEY_" + getCurrentAreaIndex(), false);
    }
    
    /**
     * On the second-to-last area, with all items collected and the chest given, this turns on the
     * download-source flag and refreshes the experiment assignment. It then shows the popup unless
     * the "download_source" override returns true (the default is false). On the last area the
     * same three conditions alone decide. With 25 areas these are indices 23 and 24.
     */
    public static boolean shouldShowFinalPopup() {
        if (getCurrentAreaIndex() == AreaRegistry.getInstance().areas.length - 2 && getLevelProgress() == getCollectedCount() && isChestGiven()) {
            DownloadSourceExperiment.DownloadSourceFlag.enabled = true;
            ExperimentHandler.getInstance().refreshAssignment();
            return !((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "download_source")).booleanValue();
        } else if (getCurrentAreaIndex() != AreaRegistry.getInstance().areas.length - 1 || getLevelProgress() != getCollectedCount() || !isChestGiven()) {
            return false;
        } else {
            return true;
        }
    }
    
    public static int getCurrentAreaIndex() {
        // The stored index is capped at the last area; with 25 areas, a stored 30 reads as 24.
        return Math.min(MatchGame.getPreferences().getInteger("CURRENT_AREA_INDEX_KEY", 0), AreaRegistry.getInstance().areas.length - 1);
    }
    
    /** True once the last area has every item collected and its chest given. */
    public final boolean isAllAreasCompleted() {
        return getCurrentAreaIndex() == AreaRegistry.getInstance().areas.length - 1 && getLevelProgress() == getCollectedCount() && isChestGiven();
    }

    /**
     * A stored session index below the session count is returned as is. At or past the count, the
     * session is recomputed, stored and flushed, so the scan runs once until the value changes.
     * For example: 4 sessions, stored 4, sessions 0 and 1 fully flagged, session 2 has an
     * unflagged cell → 2 is stored. The last session is taken without checking its cells.
     */
    public static int getCurrentItemSessionIndex() {
        int currentSessionIndex = MatchGame.getPreferences().getInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 0);
        if (currentSessionIndex >= AreaRegistry.getInstance().areas[getCurrentAreaIndex()].getCells().length) {
            AreaRegistry.CellInfo[][] cells = AreaRegistry.getInstance().areas[getCurrentAreaIndex()].getCells();
            EffectHandler flags = AreaRegistry.getInstance().areas[getCurrentAreaIndex()].getFlags();
            // First session that still has an unflagged cell, capped at the last session
            int session = 0;
            search:
            while (true) {
                if (session >= cells.length - 1) {
                    session = cells.length - 1;
                    break;
                }
                for (int c = 0; c < cells[session].length; c++) {
                    if (!flags.hasFlag(cells[session][c].row)) {
                        break search;
                    }
                }
                session++;
            }
            MatchGame.getPreferences().putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", session).flush();
            return session;
        }
        return currentSessionIndex;
    }
    
    /**
     * Counts unflagged cells in the current session that need no more than goldTicketCount,
     * stopping at 3. It returns 0 once every item is collected. With 5 tickets and unflagged cells
     * needing 2, 4 and 7, it returns 2.
     */
    public static int getAffordableItemCount(int goldTicketCount) {
        int total = getLevelProgress();
        int collected = getCollectedCount();
        if (total == collected) {
            return 0;
        }
        AreaRegistry.AreaSpec area = AreaRegistry.getInstance().areas[getCurrentAreaIndex()];
        AreaRegistry.CellInfo[] cells = area.getCells()[getCurrentItemSessionIndex()];
        EffectHandler flags = area.getFlags();
        int count = 0;
        for (int i = 0; i < cells.length && count < 3; i++) {
            if (!flags.hasFlag(cells[i].row) && cells[i].requiredCount <= goldTicketCount) {
                count++;
            }
        }
        return count;
    }
    
    public static int getCollectedCount() {
        if (getActiveLevel() == null) {
            return 0;
        }
        EffectHandler flags = getActiveLevel().itemFlags;
        int collected = 0;
        // getLevelProgress() runs on each pass, so the level's tick() is called once per check as
        // well as once for the limit.
        for (int i = 0; i < getLevelProgress(); i++) {
            if (flags.hasFlag(i)) {
                collected++;
            }
        }
        return collected;
    }

    public final int getId() {
        return 102;
    }

    @Override
    public final boolean canShow(int gold, boolean isOutOfGold) {
        return isRepeatable();
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        // Enabled only when no end-of-content contest exists, all items are collected and the
        // chest for this area is not yet given.
        return !EndOfContentContest.isCreated() && (getLevelProgress() == getCollectedCount()) && !isChestGiven();
    }

    @Override
    public final boolean isRepeatable() {
        if (EndOfContentContest.isCreated()) {
            return false;
        }
        if (getCurrentAreaIndex() != 0 || GoldTicketTutorial.shouldShowTutorial()) {
            return false;
        }
        final int goldTicketCount = InventoryTracker.getItemCount("GOLD_TICKETS_ID");
        int unlockableItems = 0;
        if (getLevelProgress() != getCollectedCount()) {
            final AreaRegistry.AreaSpec area = AreaRegistry.getInstance().areas[getCurrentAreaIndex()];
            final AreaRegistry.CellInfo[] cells = area.getCells()[getCurrentItemSessionIndex()];
            final EffectHandler flags = area.getFlags();
            for (int i = 0; i < cells.length && unlockableItems < 3; i++) {
                if (!flags.hasFlag(cells[i].row) && cells[i].requiredCount <= goldTicketCount) {
                    unlockableItems++;
                }
            }
        }
        return unlockableItems > 0 && MatchGame.getPreferences().getInteger("NUM_OF_SHOWS_TASK_POPUP", 0) < 2;
    }

    @Override
    public final void onReset() {
        int currentAreaIndex = getCurrentAreaIndex();
        AreaRegistry.AreaSpec[] areas = AreaRegistry.getInstance().areas;
        for (int i = 0; i < currentAreaIndex; i++) {
            areas[i].onAreaOpened();
        }
    }

    @Override
    public final PopupTask createOverlay() {
        return new AreaCompleteScreen();
    }

    @Override
    public final AbstractPopup createReward() {
        TaskPopup tasksPopup = new BackgroundTasksPopup();
        tasksPopup.task = new InputCallbackDispatcher(this, 18);
        return tasksPopup;
    }

    @Override
    public final AnimatedButton createView(GameAnimationController controller) {
        return null;
    }

    @Override
    public final int getPriority() {
        return 10;
    }
}
