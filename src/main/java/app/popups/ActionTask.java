/*
 * Runs one of a fixed set of UI actions, chosen by the integer given at construction, so an
 * instance can be handed to timers, buttons and managers as a callback. run() switches on that id.
 * Each branch opens, replaces or dismisses popups through PopupManager, switches screens, or
 * finishes a contest and shows its reward. Case 14 chains into case 15 by installing new
 * ActionTask(15) as the download manager's completion action before it schedules any download.
 * Cases 5, 19 and 24 do nothing. Any unmatched id, including 29 and above or a negative one, takes
 * the default branch.
 */
package app.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.velnedex.vanEvents.FunnelEvent;
import com.velnedex.vanEvents.ItemTransactionEvent;

import ads.controller.Creature;

import app.area.AreaRegistry;
import app.assets.SoundPlayer;
import app.booster.WrappedPopupTask;
import app.bonus.IconListGroup;
import app.contest2.DecorContest;
import app.contest2.RewardTable;
import app.download.AtlasSource;
import app.download.DownloadManager;
import app.download.DownloadStage;
import app.download.DownloadTask;
import app.event.popup.ThroneRaceOverPopup;
import app.loading.LoadingScreen;
import app.telnevo.TelneVoInfoPopup;
import app.popup.LevelStartPopup;
import app.popup.UpdatesStatusPopup;
import app.screen.BaseScreen;
import app.screen.EndContentScreen;
import app.screen.GameScreen;
import app.screen.GameplayScreen;
import app.screen.LevelScreen2;
import app.screen.PvpTournamentScreen;
import app.screen.ThroneRaceScreen;
import app.screen.WindowScreen;
import app.slime.ContestInfoPopup;
import app.slime.ContestResultPopup;
import panels.VictoryLayout;
import physics.Physics;
import telnevo.TelneVoHelper;
import popups.CoinRewardPopup;
import popups.PopupManager;
import popups.RaceLosePopup;
import popups.RaceWinPopup;
import ui.popup.TitledPopup;

import java.util.concurrent.TimeUnit;

public final class ActionTask implements Runnable {
    /**
     * Selects the branch of run(). It is fixed at construction, so one instance performs the same
     * action every time it runs.
     */
    public final int taskId;

    public ActionTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // The end popup takes the place of the current top popup instead of being stacked
                // above it.
                PopupManager.getInstance().replaceTop(new DrasaTroEndPopup());
                break;
            case 1:
                PopupManager.getInstance().push(new ContestResultPopup());
                break;
            case 2:
                PopupManager.getInstance().dismissFirst();
                break;
            case 3:
                PopupManager.getInstance().push(new ContestInfoPopup());
                break;
            case 4:
                // The slime start popup's countdown has run out: the popup closes.
                PopupManager.getInstance().dismissFirst();
                break;
            case 5:
                break;
            case 6:
                // The piggy race button's end timer has run out: the screen shows the new state.
                BaseScreen.current.refresh();
                break;
            case 7:
                // The reward is read while currentContest is still set, because the contest is
                // nulled a few steps below and the coin popup still needs this table.
                RewardTable currentRewards =
                        TelneVoHelper.currentContest.getCurrentReward();
                if (currentRewards != null) {
                    // The funnel event is sent only when a reward exists; the stored event id
                    // falls back to "0000" when none was saved.
                    FunnelEvent.funnelClaimed("piggy_race",
                            MatchGame.getPreferences().getString("piggy_race_event_id", "0000"));
                }
                // The placement is recorded whether or not a reward was found.
                TelneVoHelper.currentContest.onPlacement(ItemTransactionEvent.Placement.piggy_race);
                MatchGame.getPreferences().remove("TelneVo_TEST_NOTICE_KEY");
                MatchGame.getPreferences().flush();
                TelneVoHelper.currentContest = null;
                TelneVoHelper.lastSnapshot = null;
                // Together with the two null assignments above, this clears both the in-memory and
                // the locally stored copy of the contest.
                Gdx.files.local("telneVoContest.json").delete();
                // The piggy race button is reached in one of three ways. On the current BaseScreen
                // it is reset through the icon list (LevelScreen2) or through the HUD's bottom
                // panel (WindowScreen). During gameplay it is reset on the victory panel. The
                // exact class comparisons mean a subclass of these screens matches no branch.
                if (MatchGame.getCurrentScreen() == BaseScreen.current) {
                    if (BaseScreen.current.getClass() == LevelScreen2.class) {
                        app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
                    } else if (BaseScreen.current.getClass() == WindowScreen.class) {
                        BaseScreen.current.getHud().getChild("BOTTOM_PANEL").reset();
                    }
                } else if (MatchGame.getCurrentScreen().getClass() == GameplayScreen.class) {
                    ((VictoryLayout) Physics.panelLayout).victoryPanel.getChild("PIGGY_RACE_BTN").reset();
                }
                PopupManager.getInstance().replaceTop(new CoinRewardPopup(currentRewards));
                
                break;
            case 8:
                // MathUtils.random includes both bounds, so one of the five ids from 132 to 136 is
                // played; case 9 does the same.
                SoundPlayer.playSound(MathUtils.random(132, 136));
                break;
            case 9:
                SoundPlayer.playSound(MathUtils.random(132, 136));
                break;
            case 10:
                PopupManager.getInstance().push(new TelneVoInfoPopup());
                break;
            case 11:
                // While the game is unfinished, the current level is set to the highest reached
                // level before the start popup replaces the top. Once the game is complete, the
                // end-content screen opens instead.
                if (!PlayerProgress.isGameComplete()) {
                    MatchGame.getGameData().setCurrentLevel(MatchGame.getGameData().getMaxLevel());
                    PopupManager.getInstance().replaceTop(new LevelStartPopup());
                } else {
                    EndContentScreen.open();
                }
                
                break;
            case 12:
                // Win or lose depends only on whether DecorContest returns a reward table.
                if (DecorContest.getInstance().getCurrentRewards() != null) {
                    PopupManager.getInstance().replaceTop(new RaceWinPopup());
                } else {
                    PopupManager.getInstance().replaceTop(new RaceLosePopup());
                }
                
                break;
            case 13:
                // Rewards are captured before finish() runs, and this captured table is what the
                // coin popup shows.
                RewardTable currentRewards2 = DecorContest.getInstance().getCurrentRewards();
                DecorContest.getInstance().finish();
                ((LevelScreen2) BaseScreen.current).getTopPanel().areaButton.reset();
                app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
                PopupManager.getInstance().replaceTop(new CoinRewardPopup(currentRewards2));
                
                break;
            case 14:
                DownloadManager instance = DownloadManager.getInstance();
                // Old tasks are cleared and case 15 is set as the completion callback before any
                // new task is queued or scheduled.
                instance.tasks.clear();
                instance.onComplete = new ActionTask(15);
                // queue the atlases of every area whose assets are missing
                int i = 0;
                // Walks every stage, each cast to AreaRegistry; only stages reporting pending
                // downloads contribute tasks. Both branches advance i, so the loop ends after
                // stages.length steps.
                while (true) {
                    DownloadStage[] downloadStageArr = instance.stages;
                    if (i >= downloadStageArr.length) {
                        break;
                    } else if (((AreaRegistry) downloadStageArr[i]).hasPendingDownloads()) {
                        Array<DownloadTask> array = instance.tasks;
                        AreaRegistry areaRegistry = (AreaRegistry) instance.stages[i];
                        Array array2 = new Array();
                        int i2 = areaRegistry.areas.length;
                        // Areas are scanned from last to first. Only AreaDefinition instances with
                        // missing assets add tasks, one per atlas source, into the
                        // download/atlases folder.
                        while (--i2 >= 0) {
                            if (AreaRegistry.AreaDefinition.class.isAssignableFrom(areaRegistry.areas[i2].getClass()) && ((AreaRegistry.AreaDefinition) areaRegistry.areas[i2]).isAssetMissing()) {
                                AreaRegistry.AreaDefinition areaDefinition = (AreaRegistry.AreaDefinition) areaRegistry.areas[i2];
                                // The asset list is fetched once and kept on the definition, so
                                // later runs reuse it.
                                if (areaDefinition.assets == null) {
                                    areaDefinition.assets = areaDefinition.getAssets();
                                }
                                for (AtlasSource atlasSource : areaDefinition.assets) {
                                    array2.add(new DownloadTask(atlasSource.name, "download/atlases", atlasSource.path));
                                }
                            }
                        }
                        array.addAll(array2);
                        i++;
                    } else {
                        i++;
                    }
                }
                // Every queued task, from all stages, is scheduled with zero delay on
                // DownloadTask's shared executor, wrapped in a Creature built with argument 3.
                int i3 = 0;
                while (true) {
                    Array<DownloadTask> array3 = instance.tasks;
                    if (i3 >= array3.size) {
                        break;
                    }
                    DownloadTask downloadTask = array3.get(i3);
                    DownloadTask.executor.schedule(new Creature(downloadTask, 3), 0, TimeUnit.MILLISECONDS);
                    i3++;
                }
                // The loading screen is shown only after scheduling, so downloads may already be
                // running when it appears.
                LoadingScreen loadingScreen = new LoadingScreen();
                MatchGame.instance.changeScreen(loadingScreen);
                
                break;
            case 15:
                // Runs as the completion callback set in case 14. The screen switches and the top
                // panel of the LevelScreen2 is reset; the cast needs that class to be current. The
                // error popup appears only when the manager is not paused.
                BaseScreen.switchScreen();
                ((LevelScreen2) BaseScreen.current).getTopPanel().reset();
                if (!DownloadManager.getInstance().paused) {
                    PopupManager.getInstance().push(new TitledPopup("error"));
                }
                
                break;
            case 16:
                PvpTournamentScreen.enter();
                
                break;
            case 17:
                PopupManager popupManager = PopupManager.instance;
                // Pops and removes popups one at a time until peekFirst finds none; an empty queue
                // makes this a no-op.
                while (popupManager.popups.peekFirst() != null) {
                    popupManager.popups.pop().remove();
                }
                
                break;
            case 18:
                PopupManager.getInstance().dismissAll();
                GameScreen.instance.refreshState();
                
                break;
            case 19:
                break;
            case 20:
                // Cases 20 and 25 are identical: a race that is over shows its over popup,
                // otherwise the race screen is reset.
                if (app.booster.HolidayRaceManager.getCurrentRace().isRaceOver()) {
                    PopupManager.getInstance().push(new ThroneRaceOverPopup());
                } else {
                    ThroneRaceScreen.resetRace();
                }
                
                break;
            case 21:
                RewardTable rewards = app.booster.HolidayRaceManager.getCurrentRace().getRewards();
                if (rewards != null) {
                    FunnelEvent.funnelClaimed("throne_race", holiday.throne.HolidayRace.getRaceId());
                }
                rewards.award(ItemTransactionEvent.Placement.throne_race);
                // The prize is marked as received after the award, and the coin popup then
                // replaces the top popup with that same table.
                holiday.throne.HolidayRace.markPrizeReceived();
                
                PopupManager.getInstance().replaceTop(new CoinRewardPopup(rewards));
                
                break;
            case 22:
                // Cases 22 and 23 both only reset the race screen.
                ThroneRaceScreen.resetRace();
                break;
            case 23:
                ThroneRaceScreen.resetRace();
                break;
            case 24:
                break;
            case 25:
                if (app.booster.HolidayRaceManager.getCurrentRace().isRaceOver()) {
                    PopupManager.getInstance().push(new ThroneRaceOverPopup());
                } else {
                    ThroneRaceScreen.resetRace();
                }
                
                break;
            case 26:
                // Same sequence as case 21, but using the race's fast rewards.
                RewardTable fastRewards = app.booster.HolidayRaceManager.getCurrentRace().getFastRewards();
                FunnelEvent.funnelClaimed("throne_race", holiday.throne.HolidayRace.getRaceId());
                fastRewards.award(ItemTransactionEvent.Placement.throne_race);
                holiday.throne.HolidayRace.markPrizeReceived();
                
                PopupManager.getInstance().replaceTop(new CoinRewardPopup(fastRewards));
                
                break;
            case 27:
                // The start popup's button: the race starts, then its screen opens.
                app.booster.HolidayRaceManager.getCurrentRace().startRace();
                ThroneRaceScreen.resetRace();
                break;
            case 28:
                // Case 28 and the default differ only in the UpdatesStatusPopup argument: 1 here,
                // 0 for any unmatched id. Both enqueue it with a second argument of 0 after the
                // screen switch.
                BaseScreen.switchScreen();
                app.booster.PopupManager.enqueue(new WrappedPopupTask(new UpdatesStatusPopup(1), 0));
                
                break;
            default:
                BaseScreen.switchScreen();
                app.booster.PopupManager.enqueue(new WrappedPopupTask(new UpdatesStatusPopup(0), 0));
                
                break;
        }
    }
}
