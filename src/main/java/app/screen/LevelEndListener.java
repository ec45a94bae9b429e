/*
 * Handles the end of a level started from EndContentScreen. It reports progress to quests and
 * contests and raises contest scores. It then either reopens EndContentScreen, or switches screens
 * and queues a timed popup when an event offer exists. onReset sets the quest start-game flag,
 * which onCellChanged clears again and StageIntroCallback reads, and it tracks the level start.
 */
package app.screen;

import java.util.Collections;

import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;

import app.contest2.ContestEntry;
import app.contest3.EndOfContentContest;
import app.effect.EffectHandler;
import app.events.EventBase;
import app.events.EventManager;
import app.level2.LevelManager;
import app.match3.BonusEffects;
import app.match3.GemTally;
import app.popup.DeferredAction3;
import app.progress.LevelStats;
import app.booster.TimedTrigger;
import app.booster.PopupManager;
import app.quests.QuestsEventManager;
import app.quests.TaskProgressEvent;
import telnevo.TelneVoContest;
import telnevo.TelneVoHelper;
import actors.BoardListener;

public final class LevelEndListener implements BoardListener {
    public final EndContentScreen screen;

    public LevelEndListener(EndContentScreen owner) {
        this.screen = owner;
    }

    @Override
    public final void onCellChanged(int col, int row) {
        TaskProgressEvent event = new TaskProgressEvent();
        boolean offerFound = true;
        event.gameStarted = true;
        // winCount is the remaining moves minus the moves bonus: 12 moves left with a bonus of 2
        // gives 10.
        event.winCount = LevelManager.instance.movesLeft - LevelStats.movesBonus;
        event.countsByKey = GemTally.counts;
        event.countsById = BonusEffects.totals;
        // When dispatch returns true, the event scan below is skipped and the method ends with the
        // screen switch and timed trigger.
        boolean dispatched = EffectHandler.dispatchContests(event);
        MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", false).flush();
        if (TelneVoHelper.isVeteranPlayer() && TelneVoHelper.currentMode() == 3) {
            if (PlayerProgress.isGameComplete()) {
                TelneVoContest contest = TelneVoHelper.currentContest;
                if (!contest.isFinished()) {
                    ContestEntry local = contest.getLocalContestant();
                    // Only an unfinished contest gains the point, and its entries are re-sorted so
                    // the ranking follows the new score; refresh runs either way.
                    local.setScore(local.getScore().intValue() + 1);
                    Collections.sort(contest.entries);
                }
                contest.refresh();
            }
        }

        EndOfContentContest contest = EndOfContentContest.getInstance();
        if (!contest.isEnded()) {
            ContestEntry user = contest.getUserContestant();
            user.setScore(user.getScore().intValue() + 1);
            // Advances the same random state that GameFlowTask advances between level draws, after
            // the user's score is raised.
            contest.randomState.nextLong();
            // Thread.run executes the action on the calling thread, so it completes before the
            // offer checks.
            new Thread(new DeferredAction3(contest, 15)).run();
        }

        if (!dispatched) {
            EventManager events = EventManager.getInstance();
            int firstActive = events.getFirstActiveValue();
            // randomCount is lowered before the scans; a reward event passes on priority alone
            // only when the count has reached 0.
            events.randomCount--;
            offerFound = false;
            for (EventBase candidate : events.mainEvents) {
                // Because && binds tighter than ||, a repeatable event qualifies if it can show or
                // if firstActive reaches its priority.
                if (candidate.isRepeatable() && (candidate.canShow(0, true) || firstActive >= candidate.getPriority())) {
                    offerFound = true;
                    break;
                }
            }

            if (!offerFound) {
                for (EventBase candidate : events.rewardEvents) {
                    if (candidate.isRepeatable() && (candidate.canShow(0, true) || firstActive >= candidate.getPriority() && events.randomCount == 0)) {
                        offerFound = true;
                        break;
                    }
                }
            }

            if (!offerFound) {
                // With no offer, loading is cleared and EndContentScreen opens again instead of
                // switching screens.
                this.screen.loading = false;
                EndContentScreen.open();
                return;
            }
        }

        this.screen.loading = false;
        BaseScreen.switchScreen();
        PopupManager.enqueue(new TimedTrigger());
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onReset() {
        if (QuestsEventManager.getInstance().isActive()) {
            MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", true).flush();
        }

        // The tracked level number is the user's contest score plus one, so a score of 4 tracks
        // level 5.
        LevelTracker.trackEventLevelStart(EndOfContentContest.getInstance().getUserContestant().getScore().intValue() + 1, "eoc");
    }
}
