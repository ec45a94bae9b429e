/*
 * Wraps one deferred step as a Runnable. An integer kind picks the branch in run(), which casts
 * target and arg to the types that branch expects. It then acts on popups, HUD counters,
 * purchases, rewarded videos, HTTP requests, particles or ad callbacks. Callers must pair each
 * kind with matching object types, or the cast throws ClassCastException when run() executes.
 * Kinds 0 to 28 except 13 have their own case; any other value, 13 included, falls to the default
 * branch, which starts the ad setup.
 */
package app.bonus;

import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.MatchGame;
import com.monetization.ads.common.AdImpressionData;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.yandex.mobile.ads.impl.k5_2;
import com.yandex.mobile.ads.impl.kt1;
import com.yandex.mobile.ads.impl.nz;
import com.yandex.mobile.ads.impl.z2_2;

import app.slime.ActionRunnable;
import app.victory.RemoveAdsPanel;
import app.area.AreaCompleteScreen;
import app.area.AreaManager;
import app.area.AreaRegistry;
import app.area.AreaTaskPopup;
import app.area.LevelScreen;
import app.assets.MusicManager;
import app.assets.SoundPlayer;
import app.booster.PopupTask;
import app.booster.CoinRainPhase;
import app.booster.GoldenTicketScreen;
import app.booster.RewardAnimTask;
import app.booster.TicketFlyPhase;
import app.booster.TutorialTask;
import app.bridge.InventoryTracker;
import app.contest2.DecorContest;
import app.effect.EffectHandler;
import app.effect.StringConcat;
import app.effects5.ActorUtils;
import app.experiment.Experiment;
import app.experiment.ExperimentHandler;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.VideoRewardManager;
import app.mission2.MissionRewardScreen;
import app.popup.AddLivesPopup;
import app.popup.AdsFreePopup;
import app.popup.AdsFreePurchaseListener;
import app.popup.BackgroundTasksPopup;
import app.popup.CompensationPopup;
import app.popup.CompensationResponseListener;
import app.popup.HowToGetTicketsPopup;
import app.popup.HttpRequestListener;
import app.popup.OfferPopup;
import app.popup.PackageOfferCallback;
import app.popup.RewardCallback;
import app.popup.UpdatesPopup;
import app.popup.WeeklyContestPopup;
import app.progress.LevelStats;
import app.quests.TaskPanelBase;
import app.screen.BaseScreen;
import app.screen.GameplayScreen;
import app.screen.LevelScreen2;
import app.shop.BoosterPackCatalog;
import app.shop.ShopItem;
import app.shop2.PriceButton;
import app.shop2.PurchaseListener;
import app.util.PooledBundle;
import weeklycontest.WeeklyContest;
import actors.BoardListener;
import ads.controller.AdManager;
import ads.controller.AdsInitListener;
import ads.yandex.YandexAdListenerWrapper;
import ads.yandex.YandexAdRequester;
import game.ui.widgets.ChildrenGroup;
import particles.Particle;
import particles.ParticleGroup;
import particles.ParticlePools;
import particles.ParticleSpawner;
import popups.AbstractPopup;
import popups.PopupManager;
import purchase.PurchaseManager;
import stage.GameStage;
import ui.menu.MetaMenu;
import ui.menu.PlayButton;
import app.confetti.RaceBar;

public final class PendingAction implements Runnable {
   /**
    * kind selects the branch in run(), and that branch decides how target and arg are read.
    */
   public final int kind;
   public final Object target;
   public final Object arg;

   public PendingAction(int kind, Object target, Object arg) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }

   @Override
   public final void run() {
      // Every case ends in break, so exactly one branch runs per call.
      switch(this.kind) {
      case 0: {
         final PlayButton button = (PlayButton)this.target;
         final String type = (String)this.arg;
         SoundPlayer.playSound(149);
         button.playBurst();
         // type.equals throws NullPointerException if arg is null. Only "win_coin" also resets the
         // HUD money item, after the sound and burst.
         if (type.equals("win_coin")) {
            final ChildrenGroup panel = (ChildrenGroup)BaseScreen.current.getHud().getChild(MetaMenu.defaultPanelKey);
            panel.getChild("money_item").reset();
         }
         break;
      }
      case 1: {
         PlayButton button = (PlayButton)this.target;
         ParticleGroup box = (ParticleGroup)this.arg;
         Color textColor = PlayButton.TITLE_COLOR;
         SoundPlayer.playSound(34);
         // The button is reset before the particle group is added to it.
         button.reset();
         button.addActor(box);
         break;
      }
      case 2: {
         RaceBar.MedalRacerBar medalBar = (RaceBar.MedalRacerBar)this.target;
         AtlasImage badge = (AtlasImage)this.arg;
         // The old badge is detached from its parent before the field is overwritten, since
         // nothing here refers to it afterwards.
         medalBar.medalBadge.remove();
         medalBar.medalBadge = badge;
         break;
      }
      case 3: {
         RaceBar.RacerBar bar = (RaceBar.RacerBar)this.target;
         AtlasImage badge2 = (AtlasImage)this.arg;
         bar.medalBadge.remove();
         bar.medalBadge = badge2;
         break;
      }
      case 4: {
         AbstractPopup popup = (AbstractPopup)this.target;
         Runnable onDismissed = (Runnable)this.arg;
         int NONE = AbstractPopup.STATE_NONE;
         if (onDismissed != null) {
            // getClass() has no effect here except throwing NullPointerException when target is
            // null; the same pattern recurs in later branches.
            popup.getClass();
            // The dismissal callback runs before the popup is removed, and a null callback is
            // skipped.
            onDismissed.run();
         }
         popup.remove();
         break;
      }
      case 5: {
         PriceButton priceButton = (PriceButton)this.target;
         ShopItem item = (ShopItem)this.arg;
         int DEFAULT_INDEX = PriceButton.DEFAULT_INDEX;
         priceButton.getClass();
         // The analytics event carries the SKU under "name" before the purchase starts.
         PooledBundle pooledBundle = PooledBundle.obtain();
         pooledBundle.put("name", item.sku);
         MatchGame.instance.getClass();
         MatchGame.trackEventWithParams("Buy_Request", pooledBundle);
         String boosterItem = item.sku;
         PurchaseListener listener = new PurchaseListener();
         // The purchase manager is created on first use. Kinds 8 and 16 repeat this, so whichever
         // runs first installs the default manager.
         if (PurchaseManager.instance == null) {
            PurchaseManager.instance = new PurchaseManager.DefaultPurchaseManager();
         }
         PurchaseManager.instance.purchase(boosterItem, listener);
         break;
      }
      case 6: {
         AddLivesPopup livesPopup = (AddLivesPopup)this.target;
         BoosterPackCatalog.BoosterPack productPack = (BoosterPackCatalog.BoosterPack)this.arg;
         int INDEX = AddLivesPopup.INDEX;
         livesPopup.getClass();
         // The popup is removed before the pack is granted.
         PopupManager.getInstance().remove(livesPopup);
         InventoryTracker.grantPurchase(productPack);
         break;
      }
      case 7: {
         AddLivesPopup livesPopup2 = (AddLivesPopup)this.target;
         Group rewardButton = (Group)this.arg;
         int INDEX2 = AddLivesPopup.INDEX;
         livesPopup2.getClass();
         // The callback receives both the popup and the button that was pressed.
         String PLACEMENT_NAME = "add_lives_popup";
         RewardCallback callback = new RewardCallback(livesPopup2, rewardButton);
         VideoRewardManager.showVideoReward(PLACEMENT_NAME, callback);
         break;
      }
      case 8: {
         AdsFreePopup adsFreePopup = (AdsFreePopup)this.target;
         ShopItem shopItem = (ShopItem)this.arg;
         int INDEX3 = AdsFreePopup.INDEX;
         adsFreePopup.getClass();
         String sku = shopItem.sku;
         AdsFreePurchaseListener purchaseListener = new AdsFreePurchaseListener(adsFreePopup);
         if (PurchaseManager.instance == null) {
            PurchaseManager.instance = new PurchaseManager.DefaultPurchaseManager();
         }
         PurchaseManager.instance.purchase(sku, purchaseListener);
         break;
      }
      case 9: {
         BackgroundTasksPopup tasksPopup = (BackgroundTasksPopup)this.target;
         AreaRegistry.CellInfo task = (AreaRegistry.CellInfo)this.arg;
         int DEFAULT_INDEX2 = BackgroundTasksPopup.DEFAULT_INDEX;
         tasksPopup.getClass();
         // If the player owns fewer gold tickets than the task needs, the top popup is replaced by
         // the tickets help popup. The branch then ends without spending or marking anything.
         // Example: requiredCount 5 with 3 owned takes this path; 5 with 5 owned does not.
         if (task.requiredCount > InventoryTracker.getItemCount("GOLD_TICKETS_ID")) {
            PopupManager.getInstance().replaceTop(new HowToGetTicketsPopup());
            break;
         }
         tasksPopup.handleTask();
         // The cost is passed as a negative change, so requiredCount 5 lowers the ticket count by
         // 5.
         InventoryTracker.changeItem(-task.requiredCount, ItemTransactionEvent.Placement.meta_screen, "GOLD_TICKETS_ID");
         AreaManager areaManager = AreaManager.getInstance();
         int item2 = task.row;
         areaManager.getClass();
         // The casts require the current screen to be a LevelScreen2 whose first slide holds a
         // LevelScreen board; otherwise a ClassCastException is thrown.
         LevelScreen levelScreen = (LevelScreen)((LevelScreen2)BaseScreen.current).board.getFirstSlide().board;
         EffectHandler itemFlags = levelScreen.itemFlags;
         // The task's row is set as a flag, and the whole flag set is saved under the board's key
         // prefix so the collected state persists.
         itemFlags.setFlag(item2);
         if (itemFlags.hasFlag(item2)) {
            MatchGame.getPreferences().putInteger(levelScreen.getKeyPrefix() + "_ITEMS_FLAGS_KEY", itemFlags.flags).flush();
         }

         AreaTaskPopup taskPopup = new AreaTaskPopup(item2);
         PopupManager popupManager = PopupManager.getInstance();
         // The new popup keeps a reference to whatever PopupManager reports as its first popup at
         // this moment.
         taskPopup.task = popupManager.getFirstPopup();
         app.booster.PopupManager.enqueue(taskPopup);

         // the session is complete once every item of the current session is collected
         int sessionIndex = AreaManager.getCurrentItemSessionIndex();
         EffectHandler collectedFlags = ((LevelScreen)((LevelScreen2)BaseScreen.current).board.getFirstSlide().board).itemFlags;
         AreaRegistry.CellInfo[][] sessions = AreaRegistry.getInstance().areas[AreaManager.getCurrentAreaIndex()].getCells();
         boolean sessionComplete = false;
         int cell = 0;
         // Walks the current session's cells in order and stops at the first whose row is not
         // flagged. Example: cells with rows 2 and 5, where only 2 is flagged, break at cell 1 and
         // leave the session open. An empty session is complete at once. sessionIndex must be a
         // valid index into sessions.
         while (true) {
            AreaRegistry.CellInfo[] session = sessions[sessionIndex];
            if (cell >= session.length) {
               sessionComplete = true;
               break;
            }
            if (!collectedFlags.hasFlag(session[cell].row)) {
               break;
            }
            cell++;
         }

         if (sessionComplete) {
            // Completion moves the saved session index forward by one. The area-complete screen is
            // queued only when level progress equals the collected count.
            MatchGame.getPreferences().putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", AreaManager.getCurrentItemSessionIndex() + 1).flush();
            AreaManager.getCurrentAreaIndex();
            if (AreaManager.getLevelProgress() == AreaManager.getCollectedCount()) {
               app.booster.PopupManager.enqueue(new AreaCompleteScreen());
            }
         }

         // Reached only after the tickets were spent; the early break above skips this removal.
         PopupManager popupManager2 = PopupManager.getInstance();
         popupManager2.remove(tasksPopup);
         break;
      }
      case 10: {
         CompensationPopup compPopup = (CompensationPopup)this.target;
         Net.HttpRequest findComp = (Net.HttpRequest)this.arg;
         int PAGE_TYPE = CompensationPopup.PAGE_TYPE;
         compPopup.getClass();
         // The response goes to a new HttpRequestListener, not to the popup.
         Gdx.net.sendHttpRequest(findComp, new HttpRequestListener());
         break;
      }
      case 11: {
         CompensationPopup.AdsFreeCheckbox checkbox = (CompensationPopup.AdsFreeCheckbox)this.target;
         AtlasImage image = (AtlasImage)this.arg;
         // Flips the checkbox and mirrors the new state in the tick image's visibility.
         checkbox.checked = !checkbox.checked;
         image.setVisible(checkbox.checked);
         break;
      }
      case 12: {
         OfferPopup offerPopup = (OfferPopup)this.target;
         Group rewardButton1 = (Group)this.arg;
         int DEFAULT_INDEX3 = OfferPopup.DEFAULT_INDEX;
         offerPopup.getClass();
         // The default placement is "eom_rv_" followed by the star threshold.
         String PLACEMENT_NAME2 = StringConcat.newBuilder("eom_rv_").append(LevelStats.getStarThreshold()).toString();
         ExperimentHandler.Assignment assignment = ExperimentHandler.getInstance().assignment;
         String variantName = null;
         String name;
         if (assignment == null) {
            name = null;
         } else {
            name = assignment.experimentName;
         }

         // When the assigned experiment has exactly this name, the placement becomes "eom_rv_" +
         // variant name + LevelStats.starIndex. Example: variant x with starIndex 2 gives
         // "eom_rv_x2". If the experiment is not found, StringBuilder appends the text null in
         // place of the variant.
         if (name != null && "1.4.11_egp_rv".equals(name)) {
            StringBuilder builder = StringConcat.newBuilder("eom_rv_");
            ExperimentHandler handler = ExperimentHandler.getInstance();
            ExperimentHandler.Assignment current = handler.assignment;
            if (current != null) {
               Experiment experiment = handler.experiments.get(current.experimentName);
               if (experiment != null) {
                  variantName = experiment.getVariantName(handler.assignment.userVariant);
               }
            }
            PLACEMENT_NAME2 = builder.append(variantName).append(LevelStats.starIndex).toString();
         }

         // The same placement string goes to both the callback and the video request.
         PackageOfferCallback rewardCallback = new PackageOfferCallback(offerPopup, rewardButton1, PLACEMENT_NAME2);
         VideoRewardManager.showVideoReward(PLACEMENT_NAME2, rewardCallback);
         break;
      }
      case 14: {
         UpdatesPopup updatesPopup = (UpdatesPopup)this.target;
         Net.HttpRequest comp1 = (Net.HttpRequest)this.arg;
         int popupId = UpdatesPopup.popupId;
         updatesPopup.getClass();
         // The request is sent with a listener constructed with this popup.
         CompensationResponseListener responseListener = new CompensationResponseListener(updatesPopup);
         Gdx.net.sendHttpRequest(comp1, responseListener);
         break;
      }
      case 15: {
         WeeklyContestPopup contestPopup = (WeeklyContestPopup)this.target;
         Group label = (Group)this.arg;
         int DEFAULT_VALUE = WeeklyContestPopup.DEFAULT_VALUE;
         contestPopup.getClass();
         Actor newButton;
         // With no pending reward the finish button is built, otherwise the claim button. Both run
         // action 29 on the popup when clicked.
         if (WeeklyContest.getInstance().getPendingReward() == null) {
            newButton = contestPopup.createLabeledButton("weekly_contest_popup_finish_btn");
            ActorUtils.setNamedClickAction(newButton, "weekly_contest_popup_finish_btn", new ActionRunnable(contestPopup, 29));
         } else {
            newButton = contestPopup.createLabeledButton("weekly_contest_popup_claim_btn");
            ActorUtils.setNamedClickAction(newButton, "weekly_contest_popup_claim_btn", new ActionRunnable(contestPopup, 29));
         }

         // The new button takes the old content group's position and replaces it. The cast below
         // needs createLabeledButton to return a ScalableNonTransformableGroup, and it throws only
         // after the old group and label are already removed.
         newButton.setPosition(contestPopup.contentGroup.getX(), contestPopup.contentGroup.getY());
         contestPopup.content.addActor(newButton);
         contestPopup.contentGroup.remove();
         label.remove();
         contestPopup.contentGroup = (ScalableNonTransformableGroup)newButton;
         break;
      }
      case 16: {
         RemoveAdsPanel removeAdsPanel = (RemoveAdsPanel)this.target;
         ShopItem shopItem2 = (ShopItem)this.arg;
         int DEFAULT_INDEX4 = RemoveAdsPanel.DEFAULT_CODE;
         removeAdsPanel.getClass();
         String skuName = shopItem2.sku;
         // The same lazy purchase-manager setup as kinds 5 and 8, with a listener that takes no
         // panel.
         app.victory.AdsFreePurchaseListener listener = new app.victory.AdsFreePurchaseListener();
         if (PurchaseManager.instance == null) {
            PurchaseManager.instance = new PurchaseManager.DefaultPurchaseManager();
         }

         PurchaseManager.instance.purchase(skuName, listener);
         break;
      }
      case 17: {
         CoinRainPhase coinPhase = (CoinRainPhase)this.target;
         AtlasImage coin = (AtlasImage)this.arg;
         coinPhase.getClass();
         // The pooled effect is placed at the coin's centre (align 1 is centre), reset, and
         // attached to the coin inside coinGroup.
         VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.obtainEffect();
         effect.setPosition(coin.getX(1), coin.getY(1));
         effect.reset();
         coinPhase.coinGroup.addAttached(effect, coin);
         break;
      }
      case 18: {
         TicketFlyPhase ticketPhase = (TicketFlyPhase)this.target;
         Actor ticket1 = (Actor)this.arg;
         ticketPhase.finished = true;
         // The player's contest rank is stored in the popup manager's static sessionCount.
         int playerRank = DecorContest.getInstance().getPlayerRank();
         app.booster.PopupManager.sessionCount = playerRank;
         GoldTicketsCounter counter = (GoldTicketsCounter)((LevelScreen2)BaseScreen.current).hud.upperPanel.getChild("ticket_item");
         // The reserved tickets are cleared before reset; kind 21 does the same.
         counter.reserved = 0;
         counter.reset();
         ticket1.remove();
         break;
      }
      case 19: {
         RewardAnimTask rewardTask = (RewardAnimTask)this.arg;
         PlayButton playButton = (PlayButton)this.target;
         rewardTask.getClass();
         SoundPlayer.playSound(60);
         playButton.playBurst();
         rewardTask.countFly = rewardTask.countFly - 1;
         // Each call counts down one flight. The task is done only when no flights remain and the
         // particle group reports no ids. Example: countFly 2 needs two calls, and if particles
         // remain after the second, done stays false.
         if (rewardTask.countFly <= 0 && !rewardTask.particles.hasIds()) {
            rewardTask.done = true;
         }
         break;
      }
      case 20: {
         TutorialTask tutorialTask = (TutorialTask)this.arg;
         PlayButton tutorialButton = (PlayButton)this.target;
         tutorialTask.finished = true;
         tutorialButton.reset();
         break;
      }
      case 21: {
         GoldenTicketScreen ticketScreen = (GoldenTicketScreen)this.target;
         Actor ticket = (Actor)this.arg;
         // The screen's own ticket item and the HUD counter both drop their reserved tickets. The
         // first is refreshed with updateCount, the second with reset.
         GoldTicketsCounter ticketItem = ticketScreen.ticketItem;
         ticketItem.reserved = 0;
         ticketItem.updateCount();
         ticketScreen.done = true;
         GoldTicketsCounter ticketsCounter = (GoldTicketsCounter)((LevelScreen2)BaseScreen.current).hud.upperPanel.getChild("ticket_item");
         ticketsCounter.reserved = 0;
         ticketsCounter.reset();
         ticket.remove();
         break;
      }
      case 22: {
         MissionRewardScreen rewardScreen = (MissionRewardScreen)this.target;
         Group rewardGroup = (Group)this.arg;
         rewardScreen.getClass();
         SoundPlayer.playSound(90);
         rewardGroup.remove();
         // The burst starts at the HUD ticket icon, at its centre x and anchor y, each minus the
         // Assets offset.
         AtlasImage ticketImage = ((GoldTicketsCounter)((LevelScreen2)BaseScreen.current).hud.upperPanel.getChild("ticket_item")).icon;
         ParticleGroup group2 = (ParticleGroup)Pools.obtain(ParticleGroup.class);
         group2.reset();
         group2.offsetByGroup = true;
         Particle particle = (Particle)Pools.obtain(Particle.class);
         particle.reset();
         particle.velocityX = 180f;
         particle.velocityY = 180f;
         particle.region = MatchGame.getAtlasRegion("particles", "small_blur_ball");
         particle.size = 0.3f;
         particle.gravity = 0.0f;
         particle.drag = 0.05f;
         particle.sizeDecay = 0.01f;
         particle.fadeDelay = 0.1f;
         float startX = ActorUtils.getCenterX(ticketImage) - Assets.getOffsetX();
         float startY = ActorUtils.getAnchorY(1, ticketImage) - Assets.getOffsetY();
         // Spawns 20 copies of the template particle from that point, and the group removes itself
         // after a 1 second delay.
         ParticleSpawner.spawnChildren(group2, new ParticleSpawner.Bounds(startX, startY, 0.0f, 0.0f, 1.5f), 20, particle);
         group2.addAction(Actions.delay(1.0f, Actions.removeActor()));
         GameStage gameStage = (GameStage)BaseScreen.current.stage;
         // Inserting before blockingOverlay in the root's child order draws the burst beneath the
         // overlay.
         gameStage.getRoot().addActorBefore(rewardScreen.blockingOverlay, group2);
         // The reward screen moves to its next step only after the burst is in place.
         rewardScreen.processNextStep();
         break;
      }
      case 23: {
         TaskPanelBase panel = (TaskPanelBase)this.target;
         Runnable onComplete = (Runnable)this.arg;
         int DEFAULT_ID = TaskPanelBase.DEFAULT_ID;
         // The panel is removed and its actions cleared before onComplete runs. arg must be
         // non-null, or the call throws NullPointerException.
         panel.remove();
         panel.clearActions();
         onComplete.run();
         SoundPlayer.playSound(33);
         break;
      }
      case 24: {
         BoardListener listener = (BoardListener)this.target;
         PooledBundle pooledBundle2 = (PooledBundle)this.arg;
         // Game assets are loaded and music is moved to the background before the gameplay screen
         // is built.
         Assets.loadGameAssets();
         MusicManager.runInBackground();
         GameplayScreen gameplayScreen = new GameplayScreen();
         // The listener is appended before startLevel, and the screen switch comes only after the
         // event is tracked and the level has started.
         gameplayScreen.listeners.addLast(listener);
         MatchGame.instance.getClass();
         MatchGame.trackEventWithParams("eoc_level_start", pooledBundle2);
         gameplayScreen.startLevel();
         MatchGame.instance.changeScreenSafely(gameplayScreen);
         break;
      }
      case 25: {
         YandexAdListenerWrapper wrapper = (YandexAdListenerWrapper)this.target;
         z2_2 adEvent = (z2_2)this.arg;
         kt1 listener = wrapper.listener;
         // When the wrapper has no listener, the event is dropped.
         if (listener != null) {
            listener.a(adEvent);
         }
         break;
      }
      case 26: {
         YandexAdListenerWrapper wrapper = (YandexAdListenerWrapper)this.target;
         AdImpressionData impressionData = (AdImpressionData)this.arg;
         kt1 listener = wrapper.listener;
         if (listener != null) {
            listener.a(impressionData);
         }
         break;
      }
      case 27:
         // Hands target and arg unchanged to YandexAdRequester's static dispatch.
         YandexAdRequester.dispatchResult((YandexAdRequester)this.target, (k5_2)this.arg);
         break;
      case 28: {
         com.monetization.ads.exo.drm.c_2.c_3 sessionReference = (com.monetization.ads.exo.drm.c_2.c_3)this.target;
         nz drmEvent = (nz)this.arg;
         com.monetization.ads.exo.drm.c_2 manager = sessionReference.this$0;
         // The step runs only when both guard fields allow it; otherwise nothing happens.
         // looper.getClass() throws NullPointerException if the looper is null.
         if (manager.p != 0 && !sessionReference.d) {
            Looper looper = manager.t;
            looper.getClass();
            sessionReference.c = manager.e(looper, sessionReference.b, drmEvent, false);
            sessionReference.this$0.n.add(sessionReference);
         }
         break;
      }
      default: {
         AdManager adManager = (AdManager)this.target;
         AndroidLauncher app = (AndroidLauncher)this.arg;
         int ZERO = AdManager.ZERO;
         adManager.getClass();
         // The mediation provider is set before initializeSdk. The banner, interstitial and
         // rewarded loads are requested as soon as that call returns, not from AdsInitListener.
         AppLovinSdk.getInstance(app).setMediationProvider("max");
         AdsInitListener adsInitListener = new AdsInitListener(adManager);
         AppLovinSdk.initializeSdk(app, adsInitListener);
         adManager.createBanner();
         adManager.loadInterstitial();
         adManager.loadRewarded(false);
      }
      }

   }

   /**
    * Stores task as arg and button as target, the layout that kinds 19 and 20 read. kind comes
    * last here, unlike in the other constructor.
    */
   public PendingAction(PopupTask task, PlayButton button, int kind) {
      this.kind = kind;
      this.arg = task;
      this.target = button;
   }
}
