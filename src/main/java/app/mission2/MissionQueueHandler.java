/*
 * Runs a chain of timed missions in which each MissionState holds a tier from the normal or hard
 * tier map, a stage index, a progress count and a DailyResetTimer. saveState writes mission state
 * to Preferences and the constructor rebuilds it, using the presence of the timer key to decide
 * whether a mission is in progress. processMissionProgress grants the current stage's prize and
 * then moves to the next stage, the next tier or a new daily mission. onReset clears finished
 * missions. A daily session counter limits how many missions start, and onDayChanged refills it to
 * 3.
 */
package app.mission2;

import app.booster.PopupTask;
import app.booster.TimerStore;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.bridge.InventoryTracker;
import app.bridge.Lives;
import app.events.DailyEventScheduler;
import app.events.EventBase;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.popup.TaskPopup;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import popups.AbstractPopup;
import popups.MissionStartPopup;
import slider.BoardSlide;

import java.util.HashMap;

public final class MissionQueueHandler extends EventBase implements DailyEventScheduler.DayChangeListener {
    public static MissionQueueHandler instance;

    /**
     * True while a daily mission offer is waiting, which canShow and isRepeatable report. The
     * constructor or onReset sets it only when DAILY_MISSION_SESSION_LEFT is above zero.
     */
    public boolean dailySessionActive = false;
    /**
     * Type passed to MissionStartPopup, either 1 or 0. A fresh offer picks it at random, while
     * onReset uses the opposite of the finished stage's kind.
     */
    public int dailyMissionType;

    /**
     * Surplus progress carried into later stages; processMissionProgress moves up to one stage
     * level of it into pendingPrize. It is zeroed when a session-consuming mission starts or when
     * the stage kind changes.
     */
    public int queuedAmount;

    /**
     * Amount moved from queuedAmount into the new stage's progress; isEnabled returns true while
     * it is above zero.
     */
    public int pendingPrize;

    /**
     * Null when no mission runs. The stage pickers reached through it belong to the static tier
     * maps, so their chosen index is shared state.
     */
    public MissionState currentMission;

    public MissionQueueHandler() {
        if (isUnlocked()) {
            // The timer key marks a mission in progress: saveState writes it and clearMission
            // removes it.
            if (MatchGame.getPreferences().contains("MissionQueueHandler_TIMER")) {
                int mission_collected_type = MatchGame.getPreferences().getInteger("MISSION_COLLECTED_TYPE");
                int queueType = MatchGame.getPreferences().getInteger("MISSION_QUEUE_TYPE", 0);
                int missionCounter = MatchGame.getPreferences().getInteger("MISSION_COUNTER", 0);
                int indexInQueue = MatchGame.getPreferences().getInteger("MISSION_INDEX_IN_QUEUE", 0);
                DailyResetTimer timer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("MissionQueueHandler_TIMER"));
                MissionState state = new MissionState();
                // MISSION_COLLECTED_TYPE holds the current stage kind: 1 selects the normal tiers
                // and any other value the hard tiers. MISSION_QUEUE_TYPE is the key into that map.
                state.tier = (mission_collected_type == 1 ? MissionState.normalTiers : MissionState.hardTiers).get(queueType);
                state.progress = missionCounter;
                state.stageIndex = indexInQueue;
                state.timer = timer;
                this.currentMission = state;
                // Restores the chosen prize on the current stage's picker, which lives in the
                // shared tier map, not in the new MissionState.
                this.currentMission.getCurrentStage().index = MatchGame.getPreferences().getInteger("CURR_MISSION_PRIZE_INDEX", 0);
            } else {
                // An absent count reads as 3, the same value onDayChanged writes.
                int daySessionLeft = MatchGame.getPreferences().getInteger("DAILY_MISSION_SESSION_LEFT", 3);
                if (daySessionLeft > 0) {
                    dailyMissionType = MathUtils.randomBoolean() ? 1 : 0;
                    dailySessionActive = true;
                }
            }
        }
    }

    public static MissionQueueHandler getInstance() {
        if (instance == null) {
            instance = new MissionQueueHandler();
        }
        return instance;
    }

    /**
     * Adds i coins under the mission_queue_bar placement, then resets the current screen's HUD, so
     * BaseScreen.current must be non-null.
     */
    public static void rewardAndReset(int i) {
        InventoryTracker.changeCoins(i, ItemTransactionEvent.Placement.mission_queue_bar, null);
        BaseScreen.current.getHud().reset();
    }

    /**
     * Reads the furthest level reached (the stored progress, so also at boot). Side effect: any
     * level strictly between 1000 and 1200 sets the quest flag permanently. Unlocking still also
     * needs level 9 or higher.
     */
    public static boolean isUnlocked() {
        if (MatchGame.getGameData().getMaxLevel() > 1000 &&
                MatchGame.getGameData().getMaxLevel() < 1200) {
            MatchGame.getGameData().setFlag("flag.mission.quest", true);
        }
        return MatchGame.getGameData().getFlag("flag.mission.quest") && MatchGame.getGameData().getMaxLevel() >= 9;
    }

    @Override
    public void onDayChanged() {
        // Flushes at once so the refill survives a restart.
        MatchGame.getPreferences().putInteger("DAILY_MISSION_SESSION_LEFT", 3).flush();
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getPriority() {
        return 12;
    }

    @Override
    public PopupTask createOverlay() {
        return new MissionRewardScreen();
    }

    @Override
    public AbstractPopup createReward() {
        // Builds the start popup for the offered type and attaches a task that refers back to this
        // handler.
        TaskPopup missionRewardScreen = new MissionStartPopup(dailyMissionType);
        missionRewardScreen.task = new androidx.core.view.inputmethod.InputCallbackDispatcher(this, 22);
        return missionRewardScreen;
    }

    @Override
    public AnimatedButton createView(GameAnimationController gameAnimationController) {
        return null;
    }

    @Override
    public boolean canShow(int i, boolean z) {
        return dailySessionActive;
    }

    @Override
    public boolean isEnabled() {
        if (currentMission == null) return false;
        // Example: a stage level of 5 with progress 5 enables it even when nothing is pending.
        return pendingPrize > 0 || (currentMission.getCurrentStage().level <= currentMission.progress);
    }

    @Override
    public boolean isRepeatable() {
        return dailySessionActive;
    }

    @Override
    public void onReset() {
        if (!isUnlocked()) {
            return;
        }
        // With no mission and sessions left, a new offer of random type is raised.
        if (!hasMission() && MatchGame.getPreferences().getInteger("DAILY_MISSION_SESSION_LEFT", 3) > 0) {
            dailyMissionType = MathUtils.randomBoolean() ? 1 : 0;
            dailySessionActive = true;
        }
        if (hasMission()) {
            DailyResetTimer timer = currentMission.timer;
            TimeSignature currentTime = MatchGame.instance.refreshTimer(500L);
            // A timer that reports more time left than the tier's whole duration is replaced by a
            // fresh one starting now, and the state is saved so the replacement persists.
            if (timer.remainingTime(currentTime) > currentMission.tier.durationMillis) {
                timer = new DailyResetTimer(currentTime, currentMission.tier.durationMillis);
                currentMission.timer = timer;
                saveState();
            }
            if (currentMission.isFinished()) {
                if (MatchGame.getPreferences().getInteger("DAILY_MISSION_SESSION_LEFT", 3) > 0) {
                    //START NEW MISSION AFTER SESSION
                    dailyMissionType = (currentMission.getCurrentStage().kind == 1 ? 0 : 1);
                    dailySessionActive = true;
                }
                // The mission is cleared whether or not a new offer was raised.
                clearMission();
            }
        }
    }

    public void startMission(int missionType, int queueIndex, boolean consumingSession) {
        MissionState state = new MissionState();
        // queueIndex is a key of the chosen map and may be -1, as processMissionProgress passes.
        state.tier = (missionType == 1 ? MissionState.normalTiers : MissionState.hardTiers).get(queueIndex);
        state.progress = 0;
        state.stageIndex = 0;
        state.timer = new DailyResetTimer(MatchGame.instance.refreshTimer(500L), state.tier.durationMillis);
        // pick a random prize for the first stage
        RandomIndexPicker stage = state.tier.stages[state.stageIndex];
        // MathUtils.random(int) includes both ends, so any index from 0 to values.length - 1 can
        // come up.
        stage.index = MathUtils.random(stage.values.length - 1);
        currentMission = state;
        // Only a session-consuming start spends a session and drops carried amounts; a follow-on
        // tier start keeps them for processMissionProgress to reapply.
        if(consumingSession) {
            int daySessionLeft = MatchGame.getPreferences().getInteger("DAILY_MISSION_SESSION_LEFT", 3);
            MatchGame.getPreferences().putInteger("DAILY_MISSION_SESSION_LEFT", daySessionLeft - 1).flush();
            pendingPrize = 0;
            queuedAmount = 0;
        }
        saveState();
    }


    public void processMissionProgress() {
        // Captured before the stage changes so the follow-on tier's first stage can be rerolled
        // with it.
        int prizeIndex = this.currentMission.getCurrentStage().getCurrent();
        // Codes 0, 3, 7 and 10 give 20, 50, 100 and 300 coins. Codes 1, 2, 4, 5 and 8 store timers
        // of 15, 15, 30, 15 and 60 minutes. Codes 6, 9 and 11 add two or four items, and codes 12
        // to 14 add life timeouts of 15, 30 and 45 minutes. Any other code grants nothing.
        switch (this.currentMission.getCurrentStage().getCurrent()) {
            case 0:
                rewardAndReset(20);
                break;
            case 1:
                TimerStore.storeTimer(15 * 60 * 1000L, "DYNAMITE_ID");
                break;
            case 2:
                TimerStore.storeTimer(15 * 60 * 1000L, "LIGHTENING_ID");
                break;
            case 3:
                rewardAndReset(50);
                break;
            case 4:
                TimerStore.storeTimer(30 * 60 * 1000L, "LIGHTENING_ID");
                break;
            case 5:
                TimerStore.storeTimer(15 * 60 * 1000L, "HYPER_ID");
                break;
            case 6:
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "SHUFFLE_ID");
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "ARROW_ID");
                break;
            case 7:
                rewardAndReset(100);
                break;
            case 8:
                TimerStore.storeTimer(60 * 60 * 1000L, "LIGHTENING_ID");
                break;
            case 9:
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "ROCKET_ID");
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "HAMMER_ID");
                break;
            case 10:
                rewardAndReset(300);
                break;
            case 11:
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "SHUFFLE_ID");
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "ARROW_ID");
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "ROCKET_ID");
                InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.mission_queue_bar, "HAMMER_ID");
                break;
            case 12:
                Lives.getInstance().addLifeTimeout(900000);
                break;
            case 13:
                Lives.getInstance().addLifeTimeout(1800000);
                break;
            case 14:
                Lives.getInstance().addLifeTimeout(2700000);
                break;
        }

        // Kind of the stage just completed, compared below to decide whether carried progress
        // still applies.
        int missionType = this.currentMission.getCurrentStage().kind;
        // On a tier's last stage, a queue number below 3 moves on to the next tier of the same
        // kind without spending a session. At 3, a mission with the opposite type number starts
        // from queue -1 if sessions remain; otherwise the mission ends.
        if (this.currentMission.stageIndex == currentMission.tier.stages.length - 1) {
            int queueNum = MatchGame.getPreferences().getInteger("MISSION_QUEUE_TYPE");
            if (queueNum < 3) {
                startMission(this.currentMission.getCurrentStage().kind, queueNum + 1, false);
                // Rerolls the new first stage with the prize just granted, after startMission has
                // already randomised it.
                this.currentMission.getCurrentStage().reroll(prizeIndex);
                saveState();
            } else {
                int dailySessionLeft = MatchGame.getPreferences().getInteger("DAILY_MISSION_SESSION_LEFT", 3);
                if (dailySessionLeft > 0) {
                    startMission(missionType == 1 ? 0 : 1, -1, true);
                    saveState();
                } else {
                    // With the mission cleared, the carry-over block below is skipped.
                    clearMission();
                }
            }
        } else {
            // Prize of the finished stage, passed to reroll on the next stage.
            int currentMissionType = this.currentMission.tier.stages[this.currentMission.stageIndex].getCurrent();
            this.currentMission.stageIndex++;
            this.currentMission.progress = 0;
            this.currentMission.tier.stages[this.currentMission.stageIndex].reroll(currentMissionType);
            saveState();
        }
        if (this.currentMission != null) {
            // Carried progress is dropped when the new stage's kind differs from the finished one.
            if (missionType != this.currentMission.getCurrentStage().kind) queuedAmount = 0;
            // Example: queuedAmount 7 with a stage level of 5 gives pendingPrize 5, leaves 2
            // queued and sets progress to min(0 + 5, 5) = 5.
            pendingPrize = Math.min(queuedAmount, this.currentMission.getCurrentStage().level);
            queuedAmount = queuedAmount - pendingPrize;
            this.currentMission.progress = Math.min(this.currentMission.progress + this.pendingPrize, this.currentMission.getCurrentStage().level);
        }
    }

    public boolean hasMission() {
        return this.currentMission != null;
    }


    public void clearMission() {
        // Removing the timer key makes the constructor see no mission. The other mission keys stay
        // stored but unread until saveState overwrites them.
        MatchGame.getPreferences().remove("MissionQueueHandler_TIMER");
        MatchGame.getPreferences().flush();
        this.currentMission = null;
        // When a LevelScreen2 with a top panel is showing, the queue bar is detached from the
        // panel and its reference dropped.
        if (BaseScreen.current != null && BaseScreen.current instanceof LevelScreen2 && ((LevelScreen2) BaseScreen.current).getTopPanel() != null) {
            BoardSlide.OverlayPanel topPanel = ((LevelScreen2) BaseScreen.current).getTopPanel();
            if (topPanel.missionQueueBar != null) {
                topPanel.children.remove("MISSION_QUEUE_BAR_COMP");
                topPanel.missionQueueBar.remove();
            }
            topPanel.missionQueueBar = null;
        }
        if (LevelScreen2.isActive())
            ((LevelScreen2) BaseScreen.current).getTopPanel().reset();
    }

    /**
     * currentMission must be non-null. The method writes every key the constructor reads back.
     */
    public void saveState() {
        Preferences preferences = MatchGame.getPreferences();
        preferences.putInteger("MISSION_COLLECTED_TYPE", this.currentMission.getCurrentStage().kind);
        preferences.putInteger("MISSION_COUNTER", this.currentMission.progress);
        preferences.putInteger("MISSION_INDEX_IN_QUEUE", this.currentMission.stageIndex);
        MissionState currentMission1 = this.currentMission;
        HashMap<Integer, MissionState.Tier> tiers = currentMission1.getCurrentStage().kind == 1 ? MissionState.normalTiers : MissionState.hardTiers;
        // look up the queue number of the current tier
        int queueNum = -1;
        // Keys -1 through 3 of the map chosen by the stage kind are compared by identity with the
        // mission's tier, and the first match is stored.
        for (int i = -1; i <= 3; i++) {
            if (currentMission1.tier == tiers.get(i)) {
                queueNum = i;
                break;
            }
        }
        preferences.putInteger("MISSION_QUEUE_TYPE", queueNum);
        // The constructor passes this toString form to DailyResetTimer.deserialize.
        preferences.putString("MissionQueueHandler_TIMER", this.currentMission.timer.toString());
        preferences.putInteger("CURR_MISSION_PRIZE_INDEX", this.currentMission.getCurrentStage().index).flush();
    }
}
