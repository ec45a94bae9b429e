/*
 * Schedules and runs the post-level and menu sequence of popups and reward animations as PopupTask
 * objects. schedulePopups and the add methods push tasks into the priority queue tasks. update,
 * called each frame, runs the current batch in activeTasks, and only while the separate
 * popups.PopupManager has no popup shown. A batch is the queue head plus every following task of
 * equal priority; all are started together and recycled once each reports done. Pending coin,
 * heart and item amounts, nextLevel and the levelCompleted and collectedCount flags are static
 * state shared with the tasks and reset by clearAll.
 */
package app.booster;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;

import app.area.AreaManager;
import app.bridge.GameConstants;
import app.bridge.Lives;
import app.bridge.RewardUtils;
import app.contest2.DecorContest;
import app.contest3.EndOfContentContest;
import app.events.EventBase;
import app.events.EventManager;
import app.experiment.ExperimentHandler;
import app.leaderboard.ContestManager;
import app.selvafen.SelvaFenManager;
import app.selvafen.SelvaFenPopup;
import telnevo.TelneVoHelper;
import app.telnevo.TelneVoPopupBase;
import app.input.TimeSignature;
import app.popup.TaskPopup;
import app.popup.LevelStartPopup;
import app.popup.WeeklyContestPopup;
import app.popup.WeeklyContestSignPopup;
import app.race.RaceContestManager;
import app.room.PvpTournamentHandler;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import weeklycontest.WeeklyContest;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import popups.LeaderboardWinPopup;
import popups.TournamentEndPopup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.PriorityQueue;

public final class PopupManager {
    public static final int PRIORITY_REWARD_ANIM = 10;
    public static final int PRIORITY_TUTORIAL_ADVANCE = 100;
    public static final int PRIORITY_MODAL_POPUPS = 200;
    public static final int PRIORITY_SCROLL_PROMO = 202;
    /**
     * Matches the literal that LevelAdvanceTask.priority returns.
     */
    public static final int PRIORITY_LEVEL_ADVANCE = 99;

    /**
     * Never assigned in this class; it must be created before enqueue, update or schedulePopups
     * run.
     */
    public static PriorityQueue<PopupTask> tasks;
    /**
     * The batch currently running; every entry shares one priority.
     */
    public static LinkedList<PopupTask> activeTasks = new LinkedList<>();
    /**
     * Written by LevelAdvanceTask.start and clearAll, both using the same rule.
     */
    public static int nextLevel;
    /**
     * Coins awaiting their animation; addCoins queues CoinRainPhase only while this is zero.
     */
    public static int pendingCoins;
    /** The player's decor contest rank as last shown on the area button. */
    public static int sessionCount;
    public static int pendingHearts;
    public static int pendingAtlases;
    /**
     * Raw map that RewardAnimTask reads as booster key to count. It must be non-null before
     * addHearts, which calls size() on it.
     */
    public static HashMap pendingItems;
    /**
     * Clock reading of the last lives refresh; addHearts zeroes it to force a refresh on the next
     * update.
     */
    public static long timeUpdate;

    public static void update(float delta) {
        // Periodically refresh lives just in case
        if (Math.abs(TimeSignature.clock.now() - timeUpdate) > 500) {
            // The gap is compared with abs, so a clock that moves backwards also triggers a
            // refresh once the gap exceeds 500.
            timeUpdate = TimeSignature.clock.now();
            Lives.getInstance().refreshLives();
        }
        // Tasks advance only while the popup stack is empty, so a shown popup pauses the whole
        // sequence, act2 timers included.
        if (popups.PopupManager.getInstance().isEmpty()) {
            // Run current active animations
            boolean completed = (activeTasks.size() > 0);
            // Every task in the batch gets act2 before any isDone check, so the done state
            // reflects this frame.
            for (PopupTask anim : activeTasks) {
                anim.act2(delta);
            }
            // One unfinished task holds back the whole batch.
            for (PopupTask anim : activeTasks) {
                if (!anim.isDone()) {
                    completed = false;
                    break;
                }
            }
            if (completed && activeTasks.size() > 0) {
                // All active animations completed
                for (PopupTask anim : activeTasks) {
                    // Returns the task to its pool; WrappedPopupTask overrides recycle to do
                    // nothing.
                    anim.recycle();
                }
            }
            // Remove them
            if (activeTasks.size() <= 0 || completed) {
                // Reached with an empty batch and after a finished one; a batch with any task
                // still running is kept.
                activeTasks.clear();
                // poll returns null on an empty queue, which leaves activeTasks empty so the next
                // update checks again.
                PopupTask target = tasks.poll();
                if (target != null) {
                    // Get next tasks since they might be of the same priority and can be scheduled to run together
                    activeTasks.add(target);
                    target = tasks.peek();
                    // Only tasks with the first task's priority join. E.g. a SimplePopupTask and a
                    // WrappedPopupTask at the default 200, adjacent in the queue, start in the
                    // same batch, while a PromoTask at 202 runs in another.
                    while (target != null && activeTasks.getFirst().priority() == target.priority()) {
                        target = tasks.poll();
                        activeTasks.add(target);
                        target = tasks.peek();
                    }
                    // Start tasks
                    for (PopupTask anim : activeTasks) {
                        // Tasks start only after the whole batch is collected. A task that
                        // finishes inside start, like PromoTask with no ready picture, is seen as
                        // done on the next update.
                        anim.start();
                    }
                }
            }
        }
    }

    public static void enqueue(PopupTask target) {
        // There is no duplicate check; the tutorial step in schedulePopups scans the queue itself.
        tasks.add(target);
    }

    public static void addCoins(int value) {
        // If there was no pending coins add this first
        if (pendingCoins == 0) {
            // Only the first coin reward in a run queues CoinRainPhase. Later coins only add to the
            // total.
            enqueue(Pools.obtain(CoinRainPhase.class));
        }
        // Accumulates across calls until clearAll zeroes it.
        pendingCoins += value;
    }

    public static void addHearts(int value) {
        // Only the first reward of any kind queues a RewardAnimTask, which animates items and
        // hearts together. If coins are already pending, nothing is queued here.
        if (pendingItems.size() == 0 && pendingCoins == 0 && pendingHearts == 0) {
            enqueue(Pools.obtain(RewardAnimTask.class));
        }
        Lives.getInstance().refreshLives();
        // Forces update to refresh lives again on its next call.
        timeUpdate = 0;
        pendingHearts += value;
    }

    public static void clearAll() {
        // Active tasks are reset rather than recycled, so they are dropped instead of returned to
        // a pool.
        if (activeTasks.size() > 0) {
            for (PopupTask anim : activeTasks) {
                anim.reset();
            }
        }
        // tasks may still be null if clearAll runs before the queue is created.
        if (tasks != null) {
            tasks.clear();
        }
        activeTasks.clear();
        pendingCoins = 0;
        // Hearts reach Lives only when their animation lands, so those still pending are added
        // here rather than dropped with the queue.
        if (pendingHearts != 0) {
            Lives.getInstance().addLives(pendingHearts);
            pendingHearts = 0;
        }
        // Skipped until both game data and game info exist.
        if (MatchGame.getGameData() != null && MatchGame.getGameInfo() != null) {
            if (!PlayerProgress.isLastLevelReached() && !EndOfContentContest.isCreated()) {
                PopupManager.nextLevel = MatchGame.getGameData().getMaxLevel();
            } else {
                PopupManager.nextLevel = MatchGame.getGameInfo().getTotalLevels() + 1;
            }
        }
        collectedCount = 0;
        levelCompleted = false;
        if (pendingItems != null) {
            pendingItems.clear();
        }
    }

    public static void schedulePopups() {
        // Read once, for the rate-request check in the menu branch.
        int lvl = MatchGame.getGameData().getMaxLevel();
        // Exact class match, so a subclass of LevelScreen2 takes the menu branch.
        if (BaseScreen.current.getClass() == LevelScreen2.class) {
            EventManager eventManager = EventManager.getInstance();
            eventManager.eventQueue.refreshDaily();
            // Keeps AreaManager in mainEvents exactly once across repeated calls.
            if (!eventManager.mainEvents.contains(AreaManager.getInstance())) {
                eventManager.mainEvents.add(AreaManager.getInstance());
            }
            for (EventBase e : eventManager.mainEvents) {
                e.onReset();
            }
            for (EventBase e : eventManager.rewardEvents) {
                e.onReset();
            }

            // levelCompleted is cleared at the end of this method, so a completed level queues its
            // advance tasks only on the first call after it is set.
            if (levelCompleted) {
                if (!EndOfContentContest.isCreated() && !DecorContest.isEnded()) {
                    PopupManager.enqueue(new GoldenTicketScreen());
                }
                PopupManager.enqueue(Pools.obtain(LevelAdvanceTask.class));
                // The experiment override defaults to false. When it is on and the max level is
                // below the total, the current level moves to the max level and the level start
                // popup is queued at priority 300.
                if ((Boolean)ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "immediate_next_level_popup")
                        && !EndOfContentContest.isCreated()) {
                    if (MatchGame.getGameData().getMaxLevel() < MatchGame.getGameInfo().getTotalLevels()) {
                        MatchGame.getGameData().setCurrentLevel(MatchGame.getGameData().getMaxLevel());
                        PopupManager.enqueue(new app.booster.WrappedPopupTask(
                                new LevelStartPopup(), 300));
                    }
                }
            }

            // TutorialTask.start sets this flag. Until the tutorial starts, the queue scan below
            // stops a second copy from being queued.
            if (!MatchGame.getGameData().getFlag("flag.first.advance")) {
                TutorialTask tutorial = new TutorialTask();
                for (PopupTask task : tasks) {
                    if (TutorialTask.class.equals(task.getClass())) {
                        tutorial = null;
                        break;
                    }
                }
                if (tutorial != null) {
                    PopupManager.enqueue(tutorial);
                }
            }

            // Collect the tasks and popups of the events
            EventManager events = EventManager.getInstance();
            boolean completed = levelCompleted;
            int collected = collectedCount;
            PopupTask[] queued = events.overlays;
            // overlays is reused between calls. Its length caps the tasks plus popups per call,
            // and one more throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < queued.length; i++) {
                queued[i] = null;
            }
            // Each event's getPriority is compared with this progress value to decide whether its
            // reward popup is due.
            int progress = events.getFirstActiveValue();
            int index = 0;
            // Every enabled event takes one overlay slot even when createOverlay returns null;
            // null slots are skipped when enqueuing.
            for (EventBase e : events.mainEvents) {
                if (e.isEnabled()) {
                    events.overlays[index] = e.createOverlay();
                    index++;
                }
            }
            for (EventBase e : events.rewardEvents) {
                if (e.isEnabled()) {
                    events.overlays[index] = e.createOverlay();
                    index++;
                }
            }
            boolean popupAdded = false;
            for (EventBase e : events.mainEvents) {
                // A main event adds its reward popup, at its sort order, whenever canShow passes
                // or progress has reached its priority.
                if (e.isRepeatable() && (e.canShow(collected, completed) || progress >= e.getPriority())) {
                    events.overlays[index] = new app.booster.WrappedPopupTask(e.createReward(), e.getSortOrder());
                    index++;
                    popupAdded = true;
                }
            }
            for (EventBase e : events.rewardEvents) {
                // canShow can show a reward event at any time. The progress route also needs no
                // popup added earlier in this call and a randomCount cooldown of zero.
                if (e.isRepeatable() && (e.canShow(collected, completed)
                        || progress >= e.getPriority() && !popupAdded && events.randomCount == 0)) {
                    events.overlays[index] = new app.booster.WrappedPopupTask(e.createReward(), e.getPriority());
                    // MathUtils.random(2, 5) is inclusive, so the progress route then stays closed
                    // for 2 to 5 later calls that add no popup.
                    events.randomCount = MathUtils.random(2, 5);
                    index++;
                    popupAdded = true;
                }
            }
            // The cooldown counts down only on calls that add no reward popup. E.g. randomCount 3
            // reaches 0 at the end of the third such call, and the fourth can show a reward event
            // by progress again.
            if (!popupAdded) {
                int cooldown = events.randomCount;
                if (cooldown > 0) {
                    events.randomCount = cooldown - 1;
                }
            }
            // Enqueued in slot order; the priority queue decides run order.
            for (PopupTask task : events.overlays) {
                if (task != null) {
                    PopupManager.enqueue(task);
                }
            }
        } else {
            // The rate prompt is due once the max level reaches the stored next.rate.request
            // level, or GameConstants.comboLimit if none is stored.
            if (MatchGame.getGameData().prefs.getInteger("next.rate.request", GameConstants.comboLimit) <= lvl) {
                PopupManager.enqueue(Pools.obtain(SimplePopupTask.class));
            }
            if (RewardUtils.canClaimDailyReward()) {
                PopupManager.enqueue(new FadeInPhase());
            }
            if (RaceContestManager.instance != null &&
                    RaceContestManager.getInstance().isFinished()) {
                PopupManager.enqueue(new app.booster.ModalPopupTask());
            }
            if (ContestManager.isRewardAvailable()) {
                PopupManager.enqueue(new app.booster.WrappedPopupTask(new LeaderboardWinPopup()));
            }
            // Queued on every menu visit; PromoTask finishes at once when no picture is ready.
            PopupManager.enqueue(new PromoTask());
            // Add weekly contest popup
            if (WeeklyContest.isWeeklyContestUnlocked()) {
                if (WeeklyContest.isWeeklyContestUnlocked() && WeeklyContest.activeContest != null) {
                    boolean shouldShowPopup;
                    if (WeeklyContest.isWeeklyContestUnlocked()) {
                        long lastShowTime = MatchGame.getPreferences().getLong("Weekly_contest_last_show_time", 0L);
                        if (lastShowTime != 0L) {
                            // Show at most once per calendar day
                            try {
                                // Formatting and reparsing with yyyy-MM-dd drops the time of day
                                // in the default time zone, so both Dates become local midnights.
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                Date today = format.parse(format.format(new Date()));
                                Date lastShowDay = format.parse(format.format(new Date(lastShowTime)));
                                // Counts whole days between the two midnights. E.g. last shown
                                // yesterday at 23:50 and now 00:10 gives 86400000 / 86400000 = 1,
                                // so the popup shows; an earlier show today gives 0. Because of
                                // abs, a stored time in the future also triggers it.
                                shouldShowPopup = Math.abs(today.getTime() - lastShowDay.getTime()) / 86400000L > 0L;
                            } catch (Exception e) {
                                // A parse failure suppresses the popup for this call.
                                shouldShowPopup = false;
                            }
                        } else {
                            shouldShowPopup = true;
                        }
                    } else {
                        shouldShowPopup = false;
                    }
                    if (shouldShowPopup) {
                        // The show time is stored and flushed when the popup is queued.
                        MatchGame.getPreferences().putLong("Weekly_contest_last_show_time", System.currentTimeMillis()).flush();
                        PopupManager.enqueue(new app.booster.WrappedPopupTask(new WeeklyContestPopup()));
                    }
                } else {
                    PopupManager.enqueue(new app.booster.WrappedPopupTask(new WeeklyContestSignPopup()));
                }
            }
            // Queued only while the tournament is active and already finished.
            if (PvpTournamentHandler.isTournamentActive()) {
                if (PvpTournamentHandler.isFinished()) {
                    PopupManager.enqueue(new app.booster.WrappedPopupTask(
                            new TournamentEndPopup()));
                }
            }
            if (SelvaFenManager.shouldShowPackOffer()) {
                PopupManager.enqueue(new app.booster.WrappedPopupTask(new SelvaFenPopup()));
                SelvaFenManager.getInstance();
                // Records in preferences, at queue time, that the offer was shown.
                MatchGame.getPreferences().putBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", true).flush();
            }
            // The rate prompt is the SimplePopupTask queued above once next.rate.request is due.
            if (TelneVoHelper.isVeteranPlayer()) {
                TelneVoPopupBase popup = TelneVoHelper.createContestLogic();
                // A null result queues nothing.
                if (popup != null) {
                    PopupManager.enqueue(new app.booster.WrappedPopupTask(popup));
                }
            }
        }

        // Cleared in both branches so the next call does not repeat level-completion tasks.
        PopupManager.collectedCount = 0;
        PopupManager.levelCompleted = false;
    }

    /**
     * Read and cleared by schedulePopups and clearAll; nothing in this class sets it true.
     */
    public static boolean levelCompleted = false;
    /**
     * Passed to each event's canShow, and reset together with levelCompleted.
     */
    public static int collectedCount = 0;

}
