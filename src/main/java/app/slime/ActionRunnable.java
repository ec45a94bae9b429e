/*
 * Runs one deferred UI action, picked by an integer task id, on a target object given at
 * construction. run switches on taskId: ids 0 to 27 each have a case, and every other id falls to
 * the default weekly contest branch. Each case casts target to the one type it expects, so pairing
 * an id with the wrong target throws ClassCastException. The actions close or swap popups through
 * the popups PopupManager stack, start the slime contest and persist its state, settle the
 * leaderboard and weekly contests, and restart a level.
 */
package app.slime;

import ads.AdsHelper;
import app.assets.SoundPlayer;
import app.bridge.SessionTimer;
import app.bridge.InventoryTracker;
import app.contest.SlimeContestHandler;
import app.contest2.DecorContest;
import app.contest2.RewardTable;
import app.contest3.EndOfContentContest;
import physics.Physics;
import app.events.EventManager;
import app.events.GoldTreasureEvent;
import app.event.popup.ThroneRaceInfoPopup;
import app.event.popup.ThroneRaceInvitePopup;
import app.event.popup.ThroneRacePopup;
import app.event.popup.ThroneRaceRetakePopup;
import app.event.popup.ThroneRaceVideoCallback;
import app.input.VideoRewardManager;
import app.leaderboard.ContestManager;
import app.popup.AddLivesPopup;
import app.popup.CompensationPopup;
import app.popup.ExitSessionPopup;
import app.popup.LevelStartPopup;
import app.popup.PauseRestartPopup;
import app.popup.WeeklyContestPopup;
import app.progress.LevelStats;
import app.screen.BaseScreen;
import app.screen.GameplayScreen;
import app.screen.LevelScreen2;
import app.shop.BoosterPackCatalog;
import app.shop3.PendingAction;
import app.shop3.ShopPopup;
import app.victory.VictoryScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.velnedex.vanEvents.FunnelEvent;
import com.velnedex.vanEvents.ItemTransactionEvent;
import game.ui.widgets.BaseGroup;
import popups.CoinRewardPopup;
import popups.GoldTreasureClaimHandler;
import popups.GoldTreasurePopup;
import popups.LeaderboardWinPopup;
import popups.MissionStartPopup;
import popups.PopupManager;
import popups.RaceCurrentPopup;
import popups.RaceLosePopup;
import popups.RaceLosePopup2;
import popups.RaceStartPopup;
import popups.RaceWinPopup;
import popups.QuitLevelPopup;
import java.util.UUID;
import weeklycontest.WeeklyContest;

public final class ActionRunnable implements Runnable {
    /**
     * Read only through the cast in the case that matches taskId; cases 17 and 21 never read it.
     */
    public final Object target;
    public final int taskId;

    public ActionRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.taskId) {
        case 0:
            ContestResultPopup.ResultPopupContent content = (ContestResultPopup.ResultPopupContent)this.target;
            SlimeContestHandler.getInstance();
            // A stage index below 7, for example 5, hides the normal content and shows the failed
            // view; at 7 or above both groups are left as they are.
            if (SlimeContestHandler.getStageIndex() < 7) {
                content.contentGroup.setVisible(false);
                content.failedGroup.setVisible(true);
            }
            break;
        case 1:
            ContestEndPopup endPopup = (ContestEndPopup)this.target;
            endPopup.dismiss();
            break;
        case 2:
            SlimeStartPopup startPopup = (SlimeStartPopup)this.target;
            startPopup.contestShown = true;
            SlimeContestHandler handler = SlimeContestHandler.getInstance();
            // The seed is drawn once and used both for the stored SlimeContestHandler_SEED and for
            // startContest, so the saved value and the running contest match.
            long seed = MathUtils.random.nextLong();
            // The timer comes from the event queue's lastDay and is then written to the
            // preferences as a string through toString.
            handler.timer = EventManager.getInstance().eventQueue.lastDay;
            // Resets all persisted contest state in one chain: the stage index goes back to 0, the
            // lose and start-game flags are cleared, a fresh UUID becomes the event id, and the
            // pending start timer key is removed.
            MatchGame.getPreferences().putBoolean("SlimeContestHandler_IS_STARTED", true).putBoolean("SlimeContestHandler_IS_STARTED_TODAY_KEY", true).putInteger("SlimeContestHandler_STAGE_INDEX", 0).putLong("SlimeContestHandler_SEED", seed).putString("SlimeContestHandler_TIMER", handler.timer.toString()).putBoolean("SlimeContestHandler_IS_START_GAME", false).putBoolean("SlimeContestHandler_IS_LOSE_KEY", false).putString("SlimeContestHandler_EVENT_ID", UUID.randomUUID().toString()).remove("SlimeContestHandler_START_TIMER_KEY");
            // Flushing before startContest means the new state is stored before the contest
            // begins.
            MatchGame.getPreferences().flush();
            handler.startContest(seed);
            handler.restartTimer = null;
            // The funnel start uses the event id that was just stored; the "0000" default applies
            // only if that key is missing.
            FunnelEvent.funnelStart("slime_contest", MatchGame.getPreferences().getString("SlimeContestHandler_EVENT_ID", "0000"));
            PopupManager.getInstance().replaceTop(new SlimeJoinPopup());
            break;
        case 3:
            RaceCurrentPopup currentPopup = (RaceCurrentPopup)this.target;
            PopupManager.getInstance().remove(currentPopup);
            break;
        case 4:
            RaceLosePopup losePopup = (RaceLosePopup)this.target;
            PopupManager.getInstance().remove(losePopup);
            break;
        case 5:
            RaceStartPopup raceStartPopup = (RaceStartPopup)this.target;
            raceStartPopup.dismissed2 = true;
            DecorContest.getInstance().updateScores();
            // This app.booster.PopupManager is a different class from the popups.PopupManager used
            // elsewhere. Its static sessionCount receives the player's rank, read only after
            // updateScores has refreshed it.
            app.booster.PopupManager.sessionCount = DecorContest.getInstance().getPlayerRank();
            ((LevelScreen2)BaseScreen.current).getTopPanel().areaButton.reset();
            PopupManager.getInstance().replaceTop(new RaceCurrentPopup());
            break;
        case 6:
            RaceWinPopup winPopup = (RaceWinPopup)this.target;
            winPopup.background3.clear();
            break;
        case 7:
            CoinRewardPopup.CoinBurst burst = (CoinRewardPopup.CoinBurst)this.target;
            burst.scheduleCollect();
            break;
        case 8:
            GoldTreasurePopup treasurePopup = (GoldTreasurePopup)this.target;
            treasurePopup.dismiss();
            break;
        case 9:
            GoldTreasurePopup.TreasureSlot slot = (GoldTreasurePopup.TreasureSlot)this.target;
            // For reward index 2 the placement is "gt_coins_2". The same string goes to both the
            // video request and the claim handler, so both name one placement.
            String placement = "gt_coins_" + GoldTreasureEvent.getRewardIndex();
            VideoRewardManager.showVideoReward(placement, new GoldTreasureClaimHandler(slot, placement));
            break;
        case 10:
            LeaderboardWinPopup leaderboardPopup = (LeaderboardWinPopup)this.target;
            leaderboardPopup.dimmer.clear();
            break;
        case 11:
            LeaderboardWinPopup.PrizeContainer prizeContainer = (LeaderboardWinPopup.PrizeContainer)this.target;
            // The funnel claim uses the contest id stored at this point, before the contest is
            // finished and a new one is started.
            FunnelEvent.funnelClaimed("weekly_race", MatchGame.getGameData().prefs.getString("LeaderBoardContest_CONTEST_ID", "0000"));
            ContestManager.finishContest();
            // onPlacement reaches the finishing contest, because current is replaced only after
            // the ended-contest counter is incremented.
            ContestManager.current.onPlacement(ItemTransactionEvent.Placement.weekly_race);
            ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_ENDED_CONTEST");
            ContestManager.current = ContestManager.startContest();
            // The prizes come from the clicked container, not from the newly started contest.
            PopupManager.getInstance().replaceTop(new CoinRewardPopup(prizeContainer.prizes));
            break;
        case 12:
            RaceLosePopup2 losePopup2 = (RaceLosePopup2)this.target;
            PopupManager.getInstance().remove(losePopup2);
            break;
        case 13:
            MissionStartPopup missionPopup = (MissionStartPopup)this.target;
            // handleTask runs before the popup leaves the stack in both branches below.
            missionPopup.handleTask();
            if (EndOfContentContest.isCreated()) {
                PopupManager.getInstance().remove(missionPopup);
            } else {
                PopupManager.getInstance().replaceTop(new LevelStartPopup());
            }
            break;
        case 14:
            // The quit button of QuitLevelPopup: once the content is built the quit action runs;
            // before that the content slides away first.
            QuitLevelPopup quitPopup = (QuitLevelPopup)this.target;
            if (quitPopup.contentBuilt) {
                Gdx.app.postRunnable(quitPopup.onQuit);
            } else {
                quitPopup.contentGroup.addAction(Actions.sequence(
                        Actions.moveBy(-380.0F, 0.0F, 0.2F, Interpolation.sineOut),
                        Actions.run(quitPopup.onQuit)));
            }
            break;
        case 15:
            BaseGroup group = (BaseGroup)this.target;
            SoundPlayer.playSound(100);
            group.reset();
            break;
        case 16:
            ThroneRacePopup thronePopup = (ThroneRacePopup)this.target;
            thronePopup.hide();
            break;
        case 17:
            VideoRewardManager.showVideoReward("throne_claim_x2_reward", new ThroneRaceVideoCallback());
            break;
        case 18:
            ThroneRaceInfoPopup infoPopup = (ThroneRaceInfoPopup)this.target;
            PopupManager.getInstance().remove(infoPopup);
            break;
        case 19:
            ThroneRaceInvitePopup invitePopup = (ThroneRaceInvitePopup)this.target;
            PopupManager.getInstance().remove(invitePopup);
            break;
        case 20:
            ThroneRaceRetakePopup retakePopup = (ThroneRaceRetakePopup)this.target;
            PopupManager.getInstance().remove(retakePopup);
            break;
        case 21:
            VideoRewardManager.showVideoReward("throne_reclaim_x2_rv", new ThroneRaceVideoCallback());
            break;
        case 22:
            BoosterPackCatalog.BoosterPack pack = (BoosterPackCatalog.BoosterPack)this.target;
            // Equal coins count as enough: with 600 coins and an amount of 600 the pending action
            // runs, and with 599 the shop opens instead.
            if (InventoryTracker.getCoins() >= pack.amount) {
                PendingAction.runPending();
            } else {
                PopupManager.getInstance().push(new ShopPopup());
            }
            break;
        case 23:
            AddLivesPopup livesPopup = (AddLivesPopup)this.target;
            PopupManager.getInstance().remove(livesPopup);
            break;
        case 24:
            CompensationPopup.BoosterItem item = (CompensationPopup.BoosterItem)this.target;
            item.count = item.count + 1;
            // The label is repacked after each new count so its size fits the text. Alignment 8 is
            // libGDX Align.left, so the left edge stays put when the count grows from 9 to 10.
            item.countLabel.setText("" + item.count);
            item.countLabel.pack();
            item.countLabel.setPosition(60.0F, 27.5F, 8);
            break;
        case 25:
            CompensationPopup.CounterDigit digit = (CompensationPopup.CounterDigit)this.target;
            // Wraps within one decimal digit: 9 becomes 10 and then 10 % 10 gives 0, after which
            // updateText refreshes the shown digit.
            digit.count = ++digit.count % 10;
            digit.updateText();
            break;
        case 26:
            PauseRestartPopup restartPopup = (PauseRestartPopup)this.target;
            PlayerProgress progress = MatchGame.getGameData();
            // When the current level equals getMaxLevel(), the stored current.crowns count is set
            // to 0 and flushed at once, before the restart goes on.
            if (progress.currentLevel == progress.getMaxLevel()) {
                MatchGame.getGameData().prefs.putInteger("current.crowns", 0).flush();
            }

            // A level end is tracked only if the level was neither over (flagD) nor abandoned (flagE).
            if (!LevelStats.flagE && !LevelStats.flagD) {
                LevelTracker.trackLevelEndEvent("level_pause_restart", false);
            }

            // With the flag set, an ad is shown on every restart; otherwise
            // SessionTimer.trackIfEligible handles the restart.
            if (MatchGame.getGameData().getFlag("flag.ad.on.every.restart")) {
                AdsHelper.showAd("game_restart", false);
            } else {
                SessionTimer.trackIfEligible("game_restart");
            }

            // LevelStartPopup takes this popup's place on top only after tracking and ad handling
            // are done.
            PopupManager.getInstance().replaceTop(new LevelStartPopup());
            break;
        case 27:
            ExitSessionPopup exitPopup = (ExitSessionPopup)this.target;
            PopupManager.getInstance().remove(exitPopup);
            break;
        default:
            // Any unmatched taskId, negative ones included, lands here and needs a
            // WeeklyContestPopup target.
            WeeklyContestPopup weeklyPopup = (WeeklyContestPopup)this.target;
            // The pending reward is read before onPlacement is reported. It may be null, and then
            // no coin popup follows.
            RewardTable reward = WeeklyContest.getInstance().getPendingReward();
            WeeklyContest.getInstance().onPlacement(ItemTransactionEvent.Placement.piggy_race);
            PopupManager.getInstance().remove(weeklyPopup);
            // The victory panel, and its weekly contest bar, is only on the gameplay screen.
            if (MatchGame.instance.getScreen().getClass() == GameplayScreen.class) {
                ((VictoryScreen)Physics.panelLayout.getChild("VICTORY_PANEL")).getChild("WEEKLY_CONTEST").reset();
            }

            // A fresh WeeklyContestPopup takes the place of the removed one, and the coin reward,
            // if there is one, is pushed after it.
            PopupManager.getInstance().push(new WeeklyContestPopup());
            if (reward != null) {
                PopupManager.getInstance().push(new CoinRewardPopup(reward));
            }
        }

    }
}
