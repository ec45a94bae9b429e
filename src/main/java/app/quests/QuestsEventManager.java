/*
 * Runs the weekly quests event from a persisted expiry timer, six tasks and an int of bit flags.
 * All three are kept in preferences, so the lazily built singleton restores them. onReset starts a
 * new round when the timer is missing or expired, alternating between two task sets and clearing
 * the flags. isRepeatable asks for the popup again while it has not been created or a completed
 * task's reward is unclaimed. Milestones open at three and six completed tasks, each gated by its
 * own flag.
 */
package app.quests;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.booster.PopupTask;
import app.bridge.GameConstants;
import app.contest2.RewardTable;
import app.contest3.EndOfContentContest;
import app.effect.EffectHandler;
import app.events.EventBase;
import app.events.EventManager;
import app.input.DailyResetTimer;
import app.mission2.MissionQueueHandler;
import app.task.ColoredGemTask;
import app.task.HyperGemTask;
import app.task.LightningGemTask;
import app.task.MoveRestrictionTask;
import app.task.StarsTask;
import app.task.Task2;
import app.task.WinInDayTask;
import app.task.WinInRowTask;
import app.task.WinLevelsTask;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;
import popups.QuestsPopup;

public final class QuestsEventManager extends EventBase implements EventManager.Activatable {
   public static QuestsEventManager instance;
   /**
    * Reward amounts keyed by item id, filled in the static initializer; the boost table has larger
    * counts and an ADS_FREE_TIMED entry.
    */
   public static RewardTable baseRewardAmounts = new RewardTable();
   public static RewardTable boostRewardAmounts;
   /**
    * Null when no timer was stored, which keeps isActive false until onReset creates one.
    */
   public DailyResetTimer expiryTimer;
   public Task2[] tasks;
   /**
    * Bit i marks task i's reward as taken; bit 31 marks that the popup was created; bits 30 and 29
    * gate the first and second milestones. saveFlags persists them.
    */
   public EffectHandler flagStore;

   public QuestsEventManager() {
      // Tasks are rebuilt only when a timer was saved; otherwise both stay null until onReset.
      if(MatchGame.getPreferences().contains("QuestsEventManager_TIMER_KEY")) {
         this.expiryTimer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("QuestsEventManager_TIMER_KEY"));
         this.tasks = createTasks();
      }

      this.flagStore = new EffectHandler();
      this.flagStore.flags = MatchGame.getPreferences().getInteger("QuestsEventManager_FLAGS_KEY", 0);
   }

   // The stored version selects which of the two task sets is active.
   public static Task2[] createTasks() {
      Object newTasks;
      // A missing key selects the second set here, but onReset writes the key before calling this,
      // so the first round gets version 0.
      if(MatchGame.getPreferences().contains("QuestsEventManager_VERSION_KEY") && MatchGame.getPreferences().getInteger("QuestsEventManager_VERSION_KEY", 0) == 0) {
         // Both sets hold six tasks; the third slot is WinInDay once EndOfContentContest exists,
         // and Stars otherwise.
         newTasks = new Task2[]{new WinLevelsTask(), new MoveRestrictionTask.MoveRestriction15Task(), EndOfContentContest.isCreated()?new WinInDayTask.WinInDayTaskDefault():new StarsTask.StarsTaskDefault(), new WinInRowTask.WinInRow15Task(), new ColoredGemTask.BlueGemTask(), new HyperGemTask()};
      } else {
         newTasks = new Task2[]{EndOfContentContest.isCreated()?new WinInDayTask.WinInDayTaskDefault():new StarsTask.StarsTaskDefault(), new MoveRestrictionTask.MoveRestriction10Task(), new ColoredGemTask.PinkGemTask(), new WinInRowTask.WinInRow10Task(), new LightningGemTask(), new ColoredGemTask.YellowGemTask()};
      }

      return (Task2[])newTasks;
   }

   public static QuestsEventManager getInstance() {
      if(instance == null) {
         instance = new QuestsEventManager();
      }

      return instance;
   }

   @Override
   public final AnimatedButton createView(GameAnimationController controller) {
      return new QuestsButton(controller);
   }

   @Override
   public final AbstractPopup createReward() {
      QuestsPopup popup = new QuestsPopup();
      // Saved at once, so after a restart the popup counts as created.
      this.flagStore.setFlag(31);
      this.saveFlags();
      return popup;
   }

   @Override
   public final boolean isRepeatable() {
      boolean result = false;
      if(this.isActive() && (!this.flagStore.hasFlag(31) || this.hasTasks())) {
         result = true;
      }

      return result;
   }

   // True when a completed task's reward has not been claimed yet.
   private boolean hasTasks() {
      boolean hasPendingReward = false;
      if(this.tasks != null) {
         int i = 0;

         while(true) {
            if(i < this.tasks.length) {
               // Skips incomplete tasks and tasks whose bit is set; the first completed task
               // without its bit ends the scan.
               if(!this.tasks[i].isCompleted() || this.flagStore.hasFlag(i)) {
                  ++i;
                  continue;
               }

               hasPendingReward = true;
            }

            return hasPendingReward;
         }
      } else {
         return hasPendingReward;
      }
   }

   @Override
   public final boolean isAvailable() {
      return this.isActive();
   }

   @Override
   public final int getPriority() {
      return 35;
   }

   @Override
   public final PopupTask createOverlay() {
      return null;
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean canShow(int eventId, boolean checkRewards) {
      return false;
   }

   @Override
   public final void onReset() {
      boolean eventExpired = false;
      // Only when the current level exceeds GameConstants.boardRows can a round restart; otherwise
      // eventExpired stays false.
      if(MatchGame.getGameData().currentLevel > GameConstants.boardRows) {
         eventExpired = this.expiryTimer == null || this.expiryTimer.isExpired(MatchGame.instance.refreshTimer(500L));
         // An unlocked mission queue also blocks the restart.
         eventExpired = eventExpired && !MissionQueueHandler.isUnlocked();
      }

      if(eventExpired) {
         if(this.tasks != null) {
            // Resets each old task before the array is replaced.
            for(int i = 0; i < this.tasks.length; ++i) {
               this.tasks[i].reset();
            }
         }

         this.tasks = null;
         // Alternate between the two task sets each time the event restarts.
         int prefVersion = 0;
         if(MatchGame.getPreferences().contains("QuestsEventManager_VERSION_KEY")) {
            prefVersion = MatchGame.getPreferences().getInteger("QuestsEventManager_VERSION_KEY");
            // Toggles 0 to 1 and 1 to 0; with no stored key the first round is version 0.
            prefVersion = (prefVersion + 1) % 2;
         }

         // Written before createTasks, which reads this key to choose the set.
         MatchGame.getPreferences().putInteger("QuestsEventManager_VERSION_KEY", prefVersion).flush();
         this.tasks = createTasks();
         // The event runs for seven days.
         this.expiryTimer = new DailyResetTimer(MatchGame.instance.refreshTimer(500L), 604800000L);
         // Persisted so the constructor can restore the timer and tasks after a restart.
         MatchGame.getPreferences().putString("QuestsEventManager_TIMER_KEY", this.expiryTimer.toString()).flush();
         // Clears the reward, popup and milestone bits for the new round.
         this.flagStore.flags = 0;
         this.saveFlags();
      }

      // Runs on every reset, whether or not a new round started.
      LevelLoseTaskEvent.dispatchGameStart();
   }

   public final int countCompletedTasks() {
      int completed;
      // Returns 0 when no round has created tasks.
      if(this.tasks != null) {
         completed = 0;

         for(int i = 0; i < this.tasks.length; ++i) {
            if(this.tasks[i].isCompleted()) {
               ++completed;
            }
         }
      } else {
         completed = 0;
      }

      return completed;
   }

   public final boolean isActive() {
      // Besides an unexpired timer, the event needs at least one milestone bit (30 or 29) still
      // clear, so it goes inactive once both are set.
      return this.expiryTimer != null && !this.expiryTimer.isExpired(MatchGame.instance.refreshTimer(500L)) && (!this.flagStore.hasFlag(30) || !this.flagStore.hasFlag(29));
   }

   public final boolean isFirstMilestoneReady() {
      // With six tasks, three completions is half the set and six is all of it.
      return this.countCompletedTasks() >= 3 && !this.flagStore.hasFlag(30);
   }

   public final boolean isSecondMilestoneReady() {
      return this.countCompletedTasks() >= 6 && !this.flagStore.hasFlag(29);
   }

   public final void saveFlags() {
      MatchGame.getPreferences().putInteger("QuestsEventManager_FLAGS_KEY", this.flagStore.flags).flush();
   }

   static {
      baseRewardAmounts.addPoints(1, "ROCKET_ID");
      baseRewardAmounts.addPoints(1, "HAMMER_ID");
      baseRewardAmounts.addPoints(25, "COINS_ID");
      boostRewardAmounts = new RewardTable();
      boostRewardAmounts.addPoints(3, "ROCKET_ID");
      boostRewardAmounts.addPoints(3, "ARROW_ID");
      boostRewardAmounts.addPoints(100, "COINS_ID");
      boostRewardAmounts.addPoints(7200000, "ADS_FREE_TIMED");
   }
}
