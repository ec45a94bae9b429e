/*
 * Runs a daily slime contest. It decides when a contest may start, builds a seeded field of
 * opponent scores and regions, tracks whether the run is won or over, and pays coins on claim. The
 * lasting state lives in MatchGame preferences under SlimeContestHandler_ keys: the started flag,
 * seed, stage index, lose flag and timers. The singleton rebuilds its scores, regions and timers
 * from those keys. The event framework asks isRepeatable and createReward which popup to show,
 * claimReward ends a run, and onDayChanged lifts the once-per-day start lock.
 */
package app.contest;

import app.input.DailyResetTimer;

import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;
import com.velnedex.vanEvents.FunnelEvent;
import com.velnedex.vanEvents.ItemTransactionEvent;

import app.slime.ContestEndPopup;
import app.slime.ContestResultPopup;
import app.slime.SlimeContestButton;
import app.slime.SlimeStartPopup;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;

import app.booster.PopupManager;
import app.booster.PopupTask;
import app.booster.WrappedPopupTask;

import app.bridge.InventoryTracker;

import app.util.SeededRandom;

import app.experiment.ExperimentHandler;

import app.events.DailyEventScheduler;
import app.events.EventBase;

import popups.AbstractPopup;

public final class SlimeContestHandler extends EventBase implements DailyEventScheduler.DayChangeListener {
   /**
    * Eight scores. Index 0 is fixed at 100, indices 1 to 6 fall in descending bands, and index 7
    * is a small divisor for the coin payout.
    */
   public int[] scores;
   /**
    * Eight rows of nine region strings, each drawn from FakeContestant.REGIONS.
    */
   public String[][] contestantRegions;
   public static SlimeContestHandler instance;
   public DailyResetTimer timer;
   /**
    * Cooldown started by claimReward after a finished contest and stored under START_TIMER_KEY.
    * Once it has expired, a contest may start again the same day.
    */
   public DailyResetTimer restartTimer;
   public int completedStages;
   public boolean lost;

   public SlimeContestHandler() {
      this.scores = new int[8];
      this.contestantRegions = new String[8][9];
      // Restores the cooldown so it survives an app restart.
      if (MatchGame.getPreferences().contains("SlimeContestHandler_START_TIMER_KEY")) {
         this.restartTimer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("SlimeContestHandler_START_TIMER_KEY"));
      }
      // A run already in progress is rebuilt from its stored seed, so the opponents come out as
      // they were in the earlier session.
      if (MatchGame.getPreferences().getBoolean("SlimeContestHandler_IS_STARTED", false)) {
         this.startContest(MatchGame.getPreferences().getLong("SlimeContestHandler_SEED", 0L));
      }

   }

   public static int getStageIndex() {
      return MatchGame.getPreferences().getInteger("SlimeContestHandler_STAGE_INDEX", 0);
   }

   public static SlimeContestHandler getInstance() {
      if (instance == null) {
         instance = new SlimeContestHandler();
      }

      return instance;
   }

   /**
    * True only when the experiment override is on, the max level is above 10, no contest is
    * running, and either none was started today or the restart cooldown exists and has expired.
    */
   public static boolean isContestAvailable() {
      return (Boolean)ExperimentHandler.getInstance().applyOverride(false, "exp_slime_contest_is_active") && MatchGame.getGameData().getMaxLevel() > 10 && !isStarted() && (!MatchGame.getPreferences().getBoolean("SlimeContestHandler_IS_STARTED_TODAY_KEY", false) || getInstance().restartTimer != null && getInstance().restartTimer.isExpired(MatchGame.instance.refreshTimer(500L)));
   }

   public static boolean isReadyToClaim() {
      if (isStarted()) {
         // creates the handler if it does not exist yet
         getInstance();
         // Claimable once the stage index reaches 7, or once the contest is over because it was
         // lost or its timer expired.
         return getStageIndex() == 7 || getInstance().isContestOver();
      }
      return false;
   }

   public static boolean isStarted() {
      return MatchGame.getPreferences().getBoolean("SlimeContestHandler_IS_STARTED", false);
   }

   public static void markGameStarted() {
      if (isStarted() && !isReadyToClaim()) {
         MatchGame.getPreferences().putBoolean("SlimeContestHandler_IS_START_GAME", true).flush();
      }

   }

   @Override
   public final void onDayChanged() {
      // The start lock and the stored cooldown are cleared together and flushed. Nulling
      // restartTimer keeps the in-memory state in step with the preferences.
      MatchGame.getPreferences().putBoolean("SlimeContestHandler_IS_STARTED_TODAY_KEY", false).remove("SlimeContestHandler_START_TIMER_KEY");
      MatchGame.getPreferences().flush();
      this.restartTimer = null;
   }

   @Override
   public final int getPriority() {
      return 28;
   }

   @Override
   public final void onReset() {
   }

   @Override
   public final AnimatedButton createView(GameAnimationController controller) {
      return new SlimeContestButton(controller);
   }

   @Override
   public final PopupTask createOverlay() {
      ContestResultPopup resultPopup = new ContestResultPopup();
      resultPopup.addContinueButton();
      return new WrappedPopupTask(resultPopup, 19);
   }

   @Override
   public final AbstractPopup createReward() {
      // isContestAvailable needs no running contest and isReadyToClaim needs one, so at most one
      // of the two branches can apply.
      if (isContestAvailable()) {
         return new SlimeStartPopup();
      } else if (isReadyToClaim()) {
         // At stage 7, a result popup appears if stages were completed in this session and an end
         // popup appears if not. A contest that is over gets a result popup with a continue
         // button.
         if (getStageIndex() == 7) {
            return this.completedStages > 0 ? new ContestResultPopup() : new ContestEndPopup();
         } else if (this.isContestOver()) {
            ContestResultPopup resultPopup = new ContestResultPopup();
            resultPopup.addContinueButton();
            return resultPopup;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final boolean canShow(int levelNumber, boolean shownToday) {
      return this.isRepeatable();
   }

   @Override
   public final boolean isAvailable() {
      return isStarted();
   }

   @Override
   public final boolean isEnabled() {
      // Enabled only mid-run, after at least one stage has been completed in this session.
      return isStarted() && !isReadyToClaim() && this.completedStages > 0;
   }

   @Override
   public final boolean isRepeatable() {
      return isContestAvailable() || isReadyToClaim();
   }

   /**
    * A finished contest pays nothing and starts a cooldown of 1800000 ms, which is 30 minutes, and
    * stores it. Otherwise coins are paid. Both paths clear IS_STARTED.
    */
   public final void claimReward() {
      FunnelEvent.funnelComplete("slime_contest", MatchGame.getPreferences().getString("SlimeContestHandler_EVENT_ID", "0000"));
      if (this.isContestOver()) {
         this.restartTimer = new DailyResetTimer(MatchGame.instance.refreshTimer(500L), 1800000L);
         MatchGame.getPreferences().putBoolean("SlimeContestHandler_IS_STARTED", false).putString("SlimeContestHandler_START_TIMER_KEY", this.restartTimer.toString()).flush();
      } else {
         FunnelEvent.funnelClaimed("slime_contest", MatchGame.getPreferences().getString("SlimeContestHandler_EVENT_ID", "0000"));
         // Integer division: if scores[7] is 8, the payout is 1000 / 8 = 125 coins.
         PopupManager.addCoins(1000 / getInstance().scores[7]);
         InventoryTracker.changeCoins(1000 / getInstance().scores[7], ItemTransactionEvent.Placement.slime_contest, null);
         MatchGame.getPreferences().putBoolean("SlimeContestHandler_IS_STARTED", false).flush();
      }

   }

   /**
    * Resets the per-run counters, then draws every score and region from one generator seeded
    * once. The order of the draws fixes the result, so reordering these loops changes every
    * opponent for the same seed.
    */
   public final void startContest(long seed) {
      this.completedStages = 0;
      this.lost = false;
      SeededRandom random = new SeededRandom();
      random.setSeed(seed);
      this.scores[0] = 100;

      for(int i = 1; i < 7; ++i) {
         // Each band starts 13 lower than the one before. For i=1 it runs from 87 to 97, for i=2
         // from 74 to 84, and for i=6 from 22 to 32. The bands never overlap, so the scores
         // descend.
         this.scores[i] = random.nextIntRange(100 - 13 * i, 100 - (i - 1) * 13 - 3);
      }

      // The draw from 5 to 9 plus one puts the divisor between 6 and 10.
      this.scores[7] = random.nextIntRange(5, 9) + 1;

      for(int i = 0; i < this.contestantRegions.length; ++i) {
         for(int j = 0; j < this.contestantRegions[i].length; ++j) {
            this.contestantRegions[i][j] = FakeContestant.REGIONS[random.nextIntRange(0, FakeContestant.REGIONS.length - 1)];
         }
      }

      // The deadline is read from preferences, not created here, and isContestOver depends on it.
      this.timer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("SlimeContestHandler_TIMER"));
   }

   public final boolean isContestOver() {
      // Over when lost in memory, when the persisted lose flag is set, or when the contest timer
      // has expired.
      return this.lost || MatchGame.getPreferences().getBoolean("SlimeContestHandler_IS_LOSE_KEY", false) || getInstance().timer.isExpired(MatchGame.instance.refreshTimer(500L));
   }
}
