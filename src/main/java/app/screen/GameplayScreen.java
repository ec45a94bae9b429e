/*
 * Runs one match-three level on top of LevelScreen: it builds the shared victory layout, centers
 * the board when a level starts, and handles the win, lose and pause paths. buildContent removes
 * any leftover lose panel, points the panel layout at the victory layout, then starts an empty
 * listener list. On a win, registered listeners receive the stars and score and the victory panel
 * is skipped. On a lose, the lose popup is always queued and each listener is also told the level
 * finished. startLevel clears per-level tallies, records attempt counters and start events only
 * when no listener is registered, and always stores the start time.
 */
package app.screen;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.LevelProgressStore;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.velnedex.vanEvents.VANSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import actors.BoardListener;
import actors.GameBoard;
import app.bridge.SessionTimer;
import physics.Physics;
import app.effect3.BonusSkipper;
import app.effect3.PulseController;
import gem.Gem;
import app.input.Assets;
import app.leaderboard.ContestManager;
import app.level2.LevelManager;
import app.match3.BonusEffects;
import app.match3.GemTally;
import panels.ActionTask;
import panels.PanelLayout;
import panels.VictoryLayout;
import app.game.PieceFinder;
import app.popup.BetweenLevelsLosePopup;
import app.popup.PausePopup;
import popups.PopupManager;
import app.progress.LevelStats;
import app.quests.LevelLoseTaskEvent;
import app.quests.QuestsEventManager;
import app.util.PooledBundle;

public final class GameplayScreen extends LevelScreen {
    public GameplayScreen() {
        // buildContent creates the listeners list, so it exists once construction ends.
        this.buildContent();
    }

    @Override
    public final void onSwapResult(Gem gem1, Gem gem2, boolean reverted) {
        super.onSwapResult(gem1, gem2, reverted);
    }

    /**
     * With listeners, the board is hidden, each listener gets the star count for the current score
     * plus the score itself, and the list is then cleared, so a later win takes the victory-panel
     * path. Without listeners, the win background and victory panel are added fully transparent,
     * the panels slide away over 0.15 s, and the background's fade-in ends by running ActionTask
     * kind 0 on the layout.
     */
    @Override
    public final void onWin() {
        LevelTracker.trackLevelEndEvent("level_win", true);

        if (listeners != null && listeners.size() > 0) {
            GameBoard.getInstance().setColor(1.0f, 1.0f, 1.0f, 0.0f);
            GameBoard.getInstance().setVisible(false);

            for (BoardListener listener : listeners) {
                listener.onCellChanged(Assets.starsForScore(LevelStats.score), LevelStats.score);
            }

            SessionTimer.trackIfEligible("game_win");
            listeners.clear();

        } else {
            GameScreen.instance.resetLayers();

            // buildContent sets Physics.panelLayout to the victory layout, which this cast relies on.
            VictoryLayout v = (VictoryLayout) Physics.panelLayout;
            float bottomHeight = Assets.getOffsetY();

            v.addActor(v.winBg);
            v.winBg.reset();

            v.winBg.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            v.winBg.setVisible(true);
            v.addActor(v.victoryPanel);

            v.victoryPanel.setVisible(true);
            v.victoryPanel.setColor(1.0f, 1.0f, 1.0f, 0.0f);

            // The bottom panel moves down by its own top plus the bottom offset, so its top edge
            // ends at minus the offset; the upper panel moves up by its height plus the offset.
            v.bottomPanel.addAction(Actions.moveBy(0, -bottomHeight - v.bottomPanel.getTop(), 0.15f));
            v.upperPanel.addAction(Actions.moveBy(0, v.upperPanel.getHeight() + bottomHeight, 0.15f));

            // Hideable.hide fills the panel with this level's results.
            v.victoryPanel.hide();

            v.winBg.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new ActionTask(v, 0))));
            GameBoard.getInstance().setColor(1.0f, 1.0f, 1.0f, 0.0f);
            GameBoard.getInstance().setVisible(false);
            SessionTimer.trackIfEligible("game_win");
        }
    }

    @Override
    public final void buildContent() {
        // The victory layout is static and reused across levels: reset when it exists, created
        // once otherwise.
        prepareAssets();

        VictoryLayout victoryLayout = Physics.victoryLayout;
        if (victoryLayout != null) {
            victoryLayout.reset();
        } else {
            Physics.victoryLayout = new VictoryLayout();
        }

        Actor losePanel = Physics.losePanel;
        // A lose panel left by an earlier level is detached from the stage, disposed and forgotten
        // before the layout is rebuilt.
        if (losePanel != null) {
            losePanel.remove();
            Physics.losePanel.dispose();
            Physics.losePanel = null;
        }

        Physics.panelLayout = Physics.victoryLayout;
        super.buildContent();
        // Replaced after super.buildContent, so any listener added during that call is dropped.
        listeners = new LinkedList<>();
    }

    @Override
    public final void dispose() {
        // The listener list is never null here because the constructor already ran buildContent.
        super.dispose();
        listeners.clear();
    }

    /**
     * Lose path: logs the level end as a loss, dispatches the quest task event only while quests
     * are active, queues the between-levels lose popup, then calls onFinish on every listener.
     * Unlike onWin, the listener list is kept.
     */
    @Override
    public final void onBoardIdle() {
        LevelTracker.trackLevelEndEvent("level_lose", false);

        if (QuestsEventManager.getInstance().isActive()) {
            LevelLoseTaskEvent.dispatchGameStart();
        }

        SessionTimer.trackIfEligible("game_lose");

        PopupManager.getInstance().push(new BetweenLevelsLosePopup());
        Iterator<BoardListener> iter = listeners.iterator();

        while (iter.hasNext()) {
            iter.next().onFinish();
        }
    }

    @Override
    public final void showPauseMenu() {
        PopupManager.getInstance().push(new PausePopup());
    }

    /**
     * Centers the board in the band between the bottom panel's top and the upper panel's bottom,
     * resets timers, pulses and bonus display, refreshes the board, sets state 1 and flies the
     * score bonus in with a StageIntroCallback of kind 0.
     */
    @Override
    public final void startLevel() {
        PanelLayout layout = Physics.panelLayout;
        float y = layout.getUpperPanel().getY();
        float top = layout.getBottomPanel().getTop();

        float leftEmpty = 0;
        float rightEmpty = 0;
        float bottomEmpty = 0;
        float topEmpty = 0;

        int cols = LevelManager.instance.boardCols;
        int rows = LevelManager.instance.boardRows;
        float cellNum = LevelManager.getCellScale();

        // count the fully empty columns and rows on each edge of the board
        int i = 0;
        while (i < cols) {
            boolean hasContent = false;
            int j = 0;
            // The inner loop stops at the first active cell, leaving hasContent true; a column
            // with no active cell leaves it false and counts as empty. On a board with no active
            // cells, every column counts, so leftEmpty and rightEmpty both reach cols.
            while (j < LevelManager.instance.boardRows && !(hasContent = board.getCell(i, j).active)) {
                j++;
            }

            if (hasContent) {
                break;
            }

            i++;
            leftEmpty++;
        }

        int i2 = cols - 1;
        while (i2 >= 0) {
            boolean hasContent = false;
            int j = 0;
            while (j < LevelManager.instance.boardRows && !(hasContent = board.getCell(i2, j).active)) {
                j++;
            }

            if (hasContent) {
                break;
            }

            i2--;
            rightEmpty++;
        }

        // Rows are scanned the same way with getCell(column, row), so bottomEmpty counts empty
        // rows from row 0 upward and topEmpty from the last row down.
        int i3 = 0;
        while (i3 < rows) {
            boolean hasContent = false;
            int j = 0;
            while (j < LevelManager.instance.boardCols && !(hasContent = board.getCell(j, i3).active)) {
                j++;
            }

            if (hasContent) {
                break;
            }

            i3++;
            bottomEmpty++;
        }

        int i4 = rows - 1;
        while (i4 >= 0) {
            boolean hasContent = false;
            int j = 0;
            while (j < LevelManager.instance.boardCols && !(hasContent = board.getCell(j, i4).active)) {
                j++;
            }

            if (hasContent) {
                break;
            }

            i4--;
            topEmpty++;
        }

        // shift the board so that its occupied cells end up centered
        float offsetX = (leftEmpty * (-cellNum) + rightEmpty * cellNum) / 2.0f;
        // Example: cellNum 50 with 2 empty columns on the left and none on the right gives offsetX
        // = (-100 + 0) / 2 = -50, moving the board one cell left so the occupied columns sit
        // centered.
        float offsetY = (bottomEmpty * (-cellNum) + topEmpty * cellNum) / 2.0f;

        // Example: upper panel at y 700 and bottom top at 100 give a 600 band centered at 400; 9
        // rows of 50 put the board's y at 400 - 225 + offsetY = 175 + offsetY. Horizontally it is
        // centered on the 480-wide layout.
        float boardHeight = y - top;
        this.board.setY(boardHeight / 2.0f + top - LevelManager.instance.boardRows * cellNum / 2.0f + offsetY);
        this.board.setX(480 / 2.0f - LevelManager.instance.boardCols * cellNum / 2.0f + offsetX);

        // The culling rectangle is given in board-local coordinates: it starts at the screen's
        // left edge and the bottom panel's top, and spans the full screen width and the band
        // height.
        this.board.gemPool.setCullingRect(-this.board.getX() - Assets.getOffsetX(), -this.board.getY() + top, Assets.getScreenWidth(), boardHeight);
        super.hintGroup.setPosition(this.board.getX(), this.board.getY());

        super.frameSkip = 0;
        Physics.resetTimers();
        PulseController.getInstance().reset();
        BonusSkipper.getInstance().hide();
        MatchGame.getGameData().restoreProgress();

        this.board.setVisible(true);
        this.board.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.board.refreshBoard();

        super.state = 1;

        hudPanels.flyBonus(takeScore(), new StageIntroCallback(this, 0));

        // The tally maps are created on first use and emptied on every start, so counts never
        // carry over from the previous level.
        if (GemTally.counts == null) {
            GemTally.counts = new HashMap<>();
        }

        GemTally.counts.clear();
        if (BonusEffects.totals == null) {
            BonusEffects.totals = new HashMap<>();
        }

        BonusEffects.totals.clear();
        PieceFinder.initCells();
        // Attempt counters and start events are recorded only when no listener is registered;
        // registered listeners are sent onReset further down instead.
        if (listeners == null || listeners.size() == 0) {
            LevelTracker.startRound();
            LevelTracker.eventPrefix = null;
            LevelTracker.eventIndex = 0;

            Assets.onLevelStart();
            int count = MatchGame.getGameData().currentLevel;
            // The record is looked up at count - 1; when none exists, bestScore falls back to 0.
            LevelProgressStore.LevelRecord levelRecord = MatchGame.getLevelDataInstance().getEntry(count - 1);
            PlayerProgress progress = MatchGame.getGameData();

            // per-level attempt counter, restarted whenever a new furthest level is reached
            if (count == progress.getMaxLevel()) {
                // Example: the first start of furthest level 12, with 11 stored, resets the
                // counter to 0 and stores 12, and the increment below makes it 1; a retry of level
                // 12 skips the reset and makes it 2. Starts of earlier levels leave the counter
                // alone.
                if (count != progress.prefs.getInteger("current.cum.level.start.level")) {
                    progress.prefs.putInteger("current.cum.level.start.counter", 0);
                    progress.prefs.putInteger("current.cum.level.start.level", count);
                    progress.prefs.flush();
                }
                Preferences prefs = progress.prefs;
                prefs.putInteger("current.cum.level.start.counter", prefs.getInteger("current.cum.level.start.counter", 0) + 1);
            }

            // Every start is counted here; this flush also writes the per-level counter increment
            // above, which was put without a flush.
            int attemptAllLevels = progress.prefs.getInteger("attempts.all.levels", 0);
            ++attemptAllLevels;
            progress.prefs.putInteger("attempts.all.levels", attemptAllLevels);
            progress.prefs.flush();

            PlayerProgress data = MatchGame.getGameData();

            // gameCount is the per-level counter only when this is the furthest level and the
            // counter belongs to it; replays of earlier levels report 0.
            final int gameCount = count == data.getMaxLevel()
                    && count == data.prefs.getInteger("current.cum.level.start.level")
                            ? data.prefs.getInteger("current.cum.level.start.counter", 0)
                            : 0;

            final int bestScore = levelRecord == null ? 0 : levelRecord.score;
            int goals = LevelTracker.countObjectives();

            PooledBundle params = PooledBundle.obtain();
            params.put("level", Integer.toString(count));
            params.put("game_count", gameCount);
            params.put("best_score", bestScore);
            params.put("ordinal", count);
            params.put("loop", 1);
            params.put("level_definition_id", LevelTracker.getLevelDefinitionId());
            params.put("game_round_id", LevelTracker.roundId);
            params.put("progression", MatchGame.getGameData().getLevelPath());
            params.put("number_of_objectives", goals);

            String species = com.mbridge.msdk.video.signal.communication.a_2.o(LevelManager.instance.colorTypes);
            params.put("game_mode", species.equals("MovesScore") ? "score" : "collect");
            params.put("seed", "NULL");

            if (com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 1) {
                params.put("level_moves", LevelManager.instance.movesLeft);
                params.put("additional_moves_granted", 0);

            }

            VANSystem.getInstance().trackEvent("game_start", params);
            PooledBundle levelEvent = PooledBundle.obtain();
            levelEvent.put("level", Integer.toString(count));
            levelEvent.put("maps", MatchGame.getGameData().getLevelPath());
            MatchGame.trackEventWithParams("level_start", levelEvent);
            if (ContestManager.isContestActive()) {
                ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_LEVELS_START");
            }
        }

        if (listeners != null && listeners.size() > 0) {
            for (BoardListener listener : listeners) {
                listener.onReset();
            }
        }

        // The start time is written and flushed on every start, with or without listeners.
        PlayerProgress data = MatchGame.getGameData();
        long now = System.currentTimeMillis();
        data.prefs.putLong("last.time.started.level", now).flush();
        super.hintGroup.setPosition(this.board.getX(), this.board.getY());
    }
}
