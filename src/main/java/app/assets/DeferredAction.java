/*
 * Runs one of many unrelated game actions against a single target object, with actionType choosing
 * the action in run() and each case casting target to its own type. Instances are built from a
 * target and a type constant and then passed around as plain Runnables, so only the callers keep
 * the constant and the target type in step. Many cases also touch global state, such as
 * ListenerRegistry, both popup managers, the game preferences and the contest handlers, not just
 * the target.
 */
package app.assets;

import app.actions.HitEffects;
import app.bonus.GoldTicketTutorial;
import app.bonus.IconListGroup;
import app.bonus.MoneyRewardButton;
import app.bonus.MoneyRewardCallback;
import app.bonus.GoldTreasureButton;
import app.booster.PopupManager;
import app.booster.WrappedPopupTask;
import app.bridge.InventoryTracker;
import app.confetti.RaceBar;
import app.effect2.BaseEffect;
import app.effect2.EffectHolder;
import app.board.ListenerRegistry;
import app.game.ChainNode;
import app.game.RocketTile;
import app.game.PieceFinder;
import app.game.ui.AdWatchListener;
import app.game.ui.BonusPopup;
import app.game.ui.DiamondAdsButton;
import app.input.VideoRewardManager;
import app.marathon.MarathonPopup;
import app.marathon.MarathonStartPopup;
import app.match3.BoardMatcher;
import app.popups.DrasaTroButton;
import app.popups.DrasaTroPopup;
import app.popups.DrasaTroStartPopup;
import app.screen.GameScreen;
import app.screen.BaseScreen;
import app.drasatro.DrasaTroContest;
import app.drasatro.DrasaTroHandler;
import app.slime.SlimeContestButton;
import app.leaderboard2.BoosterBar;
import app.util.JsonBuilder;
import app.util.OneArgCallback;
import avatar.PersonCache;
import game.rivals.RivalManager;
import game.ui.widgets.CoinShower;
import game.victory.CollectibleFlyer;
import game.victory.CollectibleFlyer.FlyerClickListener;
import game.victory.VictoryEffect;
import marathon.MarathonContest;
import marathon.MarathonHandler;
import ui.popup.TitledPopup;
import actors.GameBoard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.tutorial.TutorialLayer;
import com.velnedex.vanEvents.FunnelEvent;
import com.velnedex.vanEvents.ItemTransactionEvent;

import java.util.UUID;

/** Runnable that performs one of several deferred actions on a target, selected by an action type. */
public final class DeferredAction implements Runnable {
	/**
	 * Should be one of the constants at the end of the class; any value without a case runs the
	 * default branch.
	 */
	public final int actionType;
	public final Object target;
	
	public DeferredAction (Object target, int actionType) {
		this.actionType = actionType;
		this.target = target;
	}
	
	@Override
	public final void run () {
		switch (actionType) {
        case PLAY_MUSIC_PUBLIC:
        {
			// target must be an int array of track ids. All music is stopped before the listed
			// tracks are each started through a TaskRunnable with a second argument of 0.
			int[] trackIds = (int[]) target;
        	MusicManager.stopAllMusic();
            for(int tracks = 0; tracks < trackIds.length; ++tracks) {
                int track = trackIds[tracks];
                Runnable playTrackBackJava = new TaskRunnable(track, 0);
                // Because the exception is caught per track, the loop still reaches the tracks
                // after one that fails.
                try {
                    playTrackBackJava.run(); // Run synchronously
                } catch (Exception ex) {
                    // failures are ignored
                }
            }
	        break;
        }
		case PLAY_SOUND_AND_NOTIFY:
			SoundPlayer.playSound(82);
			ListenerRegistry.getListener().onBlockerHit(48, 0, false);
			break;
		// The tiles are cleared and the event sent before the links are cleared, since both tiles
		// are reached through controller.
		case RELEASE_PAIRED_CONTROLLER: {
			RocketTile controller = (RocketTile) target;
			controller.getTile().setLocked(false);
			controller.owner.setUpperType(0);
			controller.next.owner.setUpperType(0);
			ListenerRegistry.getListener().onBlockerHit(31, 0, true);
			ChainNode partner = controller.next;
			partner.owner = null;
			partner.next = null;
			controller.next = null;
			controller.owner = null;
			break;
		}
		case REPLACE_PIECE_PATH:
			((PieceFinder.Piece)target).advance();
			break;
		case REMOVE_POP_IMAGE: {
			HitEffects.PopImageGroup group = (HitEffects.PopImageGroup) target;
			// Hands the group back to its libGDX pool, so the caller must not touch it after this
			// action runs.
			Pools.free(group);
			break;
		}
		case SET_ORIGIN_TO_CENTER:{
			Image actor = (Image) target;
			actor.setOrigin(Align.center);
			break;
		}
		case CLEAR_RECOLOR_EFFECT:
			((BaseEffect)target).finished = false;
			break;
		case DEFER_EFFECT_HOLDER_INIT:
			((EffectHolder)target).getClass();
			break;
		case START_PENDING_TOURNAMENT: {
			RivalManager disconnectedMgr = (RivalManager) target;
			// Switches screen, credits the coins that RivalManager.baseReward gives for the
			// manager's lastRank, then queues a popup titled with the "disconnected" key.
			BaseScreen.switchScreen();
			InventoryTracker.changeCoins(RivalManager.baseReward(disconnectedMgr.lastRank), ItemTransactionEvent.Placement.general, null);
			PopupManager.enqueue(new WrappedPopupTask(new TitledPopup("disconnected")));
			break;
		}
		case save_tiny_faces:
			try {
			JsonBuilder json = new JsonBuilder();
				// Serialises the cache's pendingPersons under the key "persons" and writes them to
				// a file in local storage.
				json.writeObjectList("persons", PersonCache.getInstance().pendingPersons);
				String underscore = json.finish();
				FileHandle handle = Gdx.files.local("tinyFacesPersons.json");
				// false makes the write replace the file rather than append to it. Every Throwable
				// is printed, so run() returns normally even if the write fails.
				handle.writeString(underscore, false);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			break;
		case ENSURE_ENOUGH_CARDS:
			((BoardMatcher)target).getClass();
			break;
		case MARK_FLYER_CLICKED:
			((CollectibleFlyer)target).clicked = true;
			break;
		case COLLECT_FLYER: {
			FlyerClickListener listener = (FlyerClickListener)target;
			// The flyer is taken off the stage and its actions are cleared before the callback
			// gets its index, so pending animations do not run on a collected flyer; clicked is
			// reset at the end.
			listener.flyer.remove();
			listener.flyer.clearActions();
			listener.flyer.callback.onComplete(listener.flyer.index);
			SoundPlayer.playSound(33);
			listener.flyer.clicked = false;
			break;
		}
		case FADE_VICTORY: {
			VictoryEffect victory = (VictoryEffect)target;
			// Fades the victory animation in over 0.1 s after a 0.03 s delay.
			victory.victoryAnim.addAction(Actions.delay(0.03f, Actions.fadeIn(0.1f)));
			break;
		}
		case BECOME_STARTED:
			((BonusPopup)target).started = true;
			break;
		case GEMS_GEM_RV_OK: {
			DiamondAdsButton gemButton = (DiamondAdsButton)target;
            // The rewarded video is shown only while moves remain and the board is idle; otherwise
            // nothing happens.
            if (GameScreen.instance.hasMovesLeft() && GameBoard.getInstance().isBoardIdle()) {
                VideoRewardManager.showVideoReward("gf_hyper_rv", new AdWatchListener(gemButton));
			}
        	break;
		}
		case FADE_OUT_TUTORIAL: {
			TutorialLayer tutorial = (TutorialLayer)target;
			// Clears the layer's children before its 0.4 s fade-out begins.
			tutorial.clear();
			tutorial.fadeOut(0.4f);
			break;
		}
		case REFRESH_REWARD_POPUP:
			((GoldTreasureButton)target).reset();
			break;
        case GOLDTICKET_COMPLETE:
        	((GoldTicketTutorial)target).finished = true;
        	break;
		case TIMER_REWARD_PROCESS:
            ((CoinShower)target).scheduleCollect();
        	break;
		case WATCH_COINS_AD: {
			MoneyRewardButton coinButton = (MoneyRewardButton)target;
			// For example, a reward of 30 coins gives "rv_coins_30"; the same placement goes to the
			// callback.
			String placement = "rv_coins_" + MoneyRewardButton.getRewardAmount();
			VideoRewardManager.showVideoReward(placement, new MoneyRewardCallback(coinButton, placement));
			break;
		}
		case INVOKE_OPTION_CALLBACK: {
			BoosterBar.Booster option = (BoosterBar.Booster)target;
			OneArgCallback<String> callback = option.pendingTags;
			// A Booster without a pendingTags callback does nothing.
			if (callback != null) {
				callback.invoke(option.boosterId);
			}
			break;
		}
        case START_MARATHON: {
            ((MarathonStartPopup)target).claimed = true;
            String event = UUID.randomUUID().toString();
            MatchGame.getPreferences().putString("MarathonContest_EVENT_ID", event).flush();
            int type = MarathonHandler.getNextType();
            MarathonHandler.contest = new MarathonContest(type);
            // start() and refresh() come before the rank is read below, so the stored rank belongs
            // to the new contest.
            MarathonHandler.contest.start();
            MarathonHandler.contest.refresh();
            MarathonHandler.contest.saveInBackground();
            MatchGame.getPreferences().putInteger("MarathonHandler_LAST_POS_KEY", MarathonHandler.contest.getRank())
                    .putInteger("MarathonHandler_MARATHON_LAST_TYPE", MarathonHandler.contest.variant)
                    .putBoolean("MarathonHandler_IS_START_TODAY", true).flush();
            FunnelEvent.funnelStart("marathon_race", event);
            PopupManager.enqueue(new IconListGroup.ResetAction());
            popups.PopupManager.getInstance().replaceTop(new MarathonPopup());
        	break;
        }
        case RESET_RACE_BAR: {
        	RaceBar raceBar = (RaceBar)target;
        	int racerIndex = 0;
        	// Every racer drops its actors before the racers are added again, so no actor appears
        	// twice.
        	for ( ; racerIndex < raceBar.racers.length; ++racerIndex){
        		raceBar.racers[racerIndex].removeActors();
        	}
        	raceBar.layerTwo.remove();
        	raceBar.layerOne.remove();
        	raceBar.addRacerActors();
        	// layerTwo is added after the racers, so scene2d draws it above them.
        	raceBar.addActor(raceBar.layerTwo);
    		break;
        }
		case REFRESH_SHIELD_ATTACK_BUTTON: {
			DrasaTroButton shieldButton = (DrasaTroButton)target;
			shieldButton.updateCounterLabel();
			break;
		}
		case START_SHIELD_ATTACK:
			((DrasaTroStartPopup)target).started = true;
			// The start-game flag is cleared before the new contest starts, refreshes and saves.
			MatchGame.getPreferences().putBoolean("DrasaTroHandler_IS_START_GAME", false).flush();
			DrasaTroHandler.contest = new DrasaTroContest();
			DrasaTroHandler.contest.start();
			DrasaTroHandler.contest.refresh();
			DrasaTroHandler.contest.saveInBackground();
			MatchGame.getPreferences().putInteger("DrasaTroHandler_LAST_POS_KEY", DrasaTroHandler.contest.getRank()).flush();
			// The funnel uses the event id already stored in preferences, or "0000" when none is
			// stored.
			FunnelEvent.funnelStart("shield_attack",
					MatchGame.getPreferences().getString("DrasaTroHandler_EVENT_ID", "0000"));
			PopupManager.enqueue(new IconListGroup.ResetAction());
			popups.PopupManager.getInstance().replaceTop(new DrasaTroPopup());
			break;
		case DISMISS_POPUP:
			((DrasaTroPopup)target).dismiss();
			break;
		// Every actionType without its own case, including 17 and 18, ends up here, so target must
		// then be a SlimeContestButton.
		default: {
			SlimeContestButton slimeButton = (SlimeContestButton)target;
			slimeButton.reset();
			break;
		}
       }
	}

    /**
     * These values choose the case in run(); the target passed with each one must be the type that
     * case casts to.
     */
    public static final int PLAY_MUSIC_PUBLIC = 0;
	public static final int PLAY_SOUND_AND_NOTIFY = 1;
	public static final int RELEASE_PAIRED_CONTROLLER = 2;
	public static final int REPLACE_PIECE_PATH = 3;
	public static final int REMOVE_POP_IMAGE = 4;
	public static final int SET_ORIGIN_TO_CENTER = 5;
	public static final int CLEAR_RECOLOR_EFFECT = 6;
	public static final int DEFER_EFFECT_HOLDER_INIT = 7;
	public static final int START_PENDING_TOURNAMENT = 8;
	public static final int save_tiny_faces = 9;
	public static final int ENSURE_ENOUGH_CARDS = 10;
	public static final int MARK_FLYER_CLICKED = 11;
	public static final int COLLECT_FLYER = 12;
	public static final int FADE_VICTORY = 13;
	public static final int BECOME_STARTED = 14;
	public static final int GEMS_GEM_RV_OK = 15;
	public static final int FADE_OUT_TUTORIAL = 16;
	public static final int REFRESH_REWARD_POPUP = 19;
	public static final int GOLDTICKET_COMPLETE = 20;
	public static final int TIMER_REWARD_PROCESS = 21;
	public static final int WATCH_COINS_AD = 22;
	public static final int INVOKE_OPTION_CALLBACK = 23;
	public static final int START_MARATHON = 24;
	public static final int RESET_RACE_BAR = 25;
	public static final int REFRESH_SHIELD_ATTACK_BUTTON = 26;
	public static final int START_SHIELD_ATTACK = 27;
	public static final int DISMISS_POPUP = 28;
}
