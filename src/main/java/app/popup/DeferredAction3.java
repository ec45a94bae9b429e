/*
 * A single Runnable type covers many unrelated deferred jobs. Each instance keeps an int id and an
 * Object target, and run() switches on the id, casts the target to the type that branch expects
 * and acts on it. The jobs include pushing and removing popups, saving contest state to local JSON
 * files, showing or loading interstitial, rewarded and banner ads, vibration with a particle
 * burst, and setting finish flags. Callers must pair each id with a target of the matching type,
 * as WeeklyContestSignPopup does with id 0 and itself; a mismatched pair fails with
 * ClassCastException when run. Ids 0, 5 and 19 ignore the target.
 */
package app.popup;

import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.tutorial.TutorialLayerNewVersion;
import com.yandex.mobile.ads.impl.af;

import app.game.ui.GoldenTicketFly;
import app.ads2.InterstitialLoader;
import app.ads2.BannerHost;
import app.ads2.RewardedAdLoader;
import app.ads2.RewardedAdManager;
import ads.controller.AdmobBannerAdapter;
import app.bridge.InventoryTracker;
import app.contest2.AbstractContest;
import app.contest2.DecorContest;
import app.leaderboard.LeaderboardContestListener;
import app.leaderboard.ContestManager;
import app.input.Assets;
import app.input.EmulatorDetector;
import app.input.VideoRewardManager;
import popups.PopupManager;
import app.contest3.EndOfContentContest;
import physics.Physics;
import app.screen.GameScreen;
import app.screen.ThroneRaceScreen;
import app.screen.ScreenManager;
import app.screen.BaseScreen;
import app.victory.ConfettiEffect;
import app.victory.RemoveAdsPanel;
import app.victory.X4RewardButton;
import app.victory.RewardCollectCallback;
import particles.ParticleSpawner;
import particles.ParticleGroup;
import app.effects5.ActorUtils;
import app.drasatro.DrasaTroTab;
import app.shop3.ItemOfferCard;
import app.shop3.PendingAction;
import app.shop3.ShopPopup;
import slider.SlideScreen;
import game.ui.widgets.BaseGroup;
import stage.GameStage;
import app.booster.GoldenTicketScreen;
import app.booster.ModalPopupTask;
import app.booster.TicketFlyPhase;
import weeklycontest.WeeklyContest;
import app.yandex.YandexAdTask;

// Runs one of several deferred actions on the target, chosen by actionId
public final class DeferredAction3 implements Runnable {
    /**
     * Chooses the switch branch in run(). Ids 0 to 28 each have their own case, and every other id
     * falls through to the banner teardown in default.
     */
    public final int actionId;
    /**
     * Held as Object so one class can serve every branch; its real type must match actionId.
     */
    public final Object target;
    /**
     * Arguments come target first, then id, the reverse of the field order.
     */
    public DeferredAction3(Object target, int action) {
        this.actionId = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                WeeklyContest.getInstance();
                // With a saved user name the contest standings open at once. Without one, the
                // profile editor opens first and is handed a DeferredAction2 with id 22.
                if (MatchGame.getPreferences().contains("USER_NAME_PREF_KEY")) {
                    PopupManager.getInstance().push(new WeeklyContestPopup());
                } else {
                    PopupManager.getInstance().push(new EditProfilePopup(new DeferredAction2(22)));
                }
                break;
            case 1:
                PopupManager.getInstance().remove((PopupBase) target);
                break;
            case 2:
                PopupManager.getInstance().remove((ShopPopup) target);
                break;
            case 3: {
                ItemOfferCard card = (ItemOfferCard) target;
                // The pending action runs only when the coins cover the item's amount, equality
                // included. With an amount of 500, 500 coins run it and 499 coins open the shop
                // instead.
                if (InventoryTracker.getCoins() >= card.item.amount) {
                    PendingAction.runPending();
                } else {
                    PopupManager.getInstance().push(new ShopPopup());
                }
                break;
            }
            case 4:
                ((ConfettiEffect) target).rightBurst.spawn();
                break;
            case 5:
                ScreenManager.startGame();
                break;
            case 6:
                ((RemoveAdsPanel) target).remove();
                break;
            case 7: {
                X4RewardButton button = (X4RewardButton) target;
                // The same placement string goes to the video request and to the callback, so both
                // refer to the placement built from this button's watchCount.
                String placement = androidx.appcompat.view.a_2.l(new StringBuilder().append("rv_victory_"), button.watchCount,
                        "_coins");
                VideoRewardManager.showVideoReward(placement, new RewardCollectCallback(button, placement));
                break;
            }
            case 8: {
                GoldenTicketFly ticketActor = (TicketFlyPhase.TicketActor) target;
                // Both ticket-actor branches (8 and 11) vibrate with 130 before starting the
                // actor; the burst branches 9 and 12 use 100.
                Physics.vibrate(130);
                ticketActor.start();
                break;
            }
            case 9: {
                TicketFlyPhase phase = (TicketFlyPhase) target;
                Physics.vibrate(100);
                float x = ActorUtils.getCenterX(phase.gameState) - Assets.getOffsetX();
                float y = ActorUtils.getAnchorY(1, phase.gameState) - Assets.getOffsetY();
                // The group comes from a libGDX pool and may have been used before, so reset()
                // runs before new particles are spawned into it.
                ParticleGroup particles = Pools.obtain(ParticleGroup.class);
                particles.reset();
                // Emits 20 small_blur_ball particles from the point. Both the emptied group and the
                // 2 s delayed removeActor take the group off the stage.
                ParticleSpawner.spawn(particles, new ParticleSpawner.Bounds(x, y, 0.0F, 0.0F, 1.5F), 20, 8.0F);
                particles.addAction(Actions.delay(2.0F, Actions.removeActor()));
                ((GameStage) BaseScreen.current.stage).getRoot().addActor(particles);
                break;
            }
            case 10:
                ((ModalPopupTask) target).finished = true;
                break;
            case 11: {
                GoldenTicketFly ticketActor = (GoldenTicketScreen.FlyingTicketActor) target;
                Physics.vibrate(130);
                ticketActor.start();
                break;
            }
            case 12: {
                // This is the same burst as case 9, centred on the golden ticket counter's icon.
                GoldenTicketScreen screen = (GoldenTicketScreen) target;
                Physics.vibrate(100);
                float x = ActorUtils.getCenterX(screen.ticketItem.icon) - Assets.getOffsetX();
                float y = ActorUtils.getAnchorY(1, screen.ticketItem.icon) - Assets.getOffsetY();
                ParticleGroup particles = Pools.obtain(ParticleGroup.class);
                particles.reset();
                ParticleSpawner.spawn(particles, new ParticleSpawner.Bounds(x, y, 0.0F, 0.0F, 1.5F), 20, 8.0F);
                particles.addAction(Actions.delay(2.0F, Actions.removeActor()));
                ((GameStage) BaseScreen.current.stage).getRoot().addActor(particles);
                break;
            }
            case 13: {
                AbstractContest contest = (AbstractContest) target;
                try {
                    // The contest's JSON overwrites the local file named by its key, since append
                    // is false. Any failure, including one during serialization, is printed and
                    // swallowed, so run() still returns normally.
                    String json = contest.toJson().finish();
                    Gdx.files.local(contest.getKey()).writeString(json, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            case 14: {
                DecorContest contest = (DecorContest) target;
                try {
                    // This is the same save as id 13 but to a fixed file name; only the latest
                    // state survives because each write replaces the file.
                    String json = contest.toJson();
                    Gdx.files.local("endOfDecorationContestData.json").writeString(json, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            case 15: {
                EndOfContentContest contest = (EndOfContentContest) target;
                try {
                    // This follows the same pattern for the end-of-content contest, with its own
                    // fixed file.
                    String json = contest.toJson();
                    Gdx.files.local("endOfContentContestData.json").writeString(json, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            case 16:
                // The server refused the connection input: the waiting callback hears of a failure.
                ((LeaderboardContestListener) target).callback.invoke(false);
                break;
            case 17:
                ((DrasaTroTab) target).finished = true;
                break;
            case 18:
                ((GameScreen) target).showPauseMenu();
                break;
            case 19: {
                // target is the screen's animation listener; the screen itself is the instance.
                ThroneRaceScreen screen = ThroneRaceScreen.getInstance();
                // Old children are cleared first so that buildThrone() does not stack new content
                // on top of the old.
                screen.throneGroup.clearChildren();
                screen.buildThrone();
                break;
            }
            case 20:
                ((TutorialLayerNewVersion) target).closeSequence();
                break;
            case 21: {
                SlideScreen screen = (SlideScreen) target;
                // Keys are copied to an array first so entries can be removed from children inside
                // the loop without walking the live key set.
                Object[] keys = screen.children.keySet().toArray();
                for (int i = 0; i < keys.length; i++) {
                    String key = (String) keys[i];
                    // An entry is dropped when its group is no longer a direct child of content.
                    // Null keys are skipped, and containsKey is checked again before the lookup
                    // and cast.
                    if (key != null && screen.children.containsKey(key)
                            && ((BaseGroup) screen.children.get(key)).getParent() != screen.content) {
                        screen.children.remove(key);
                    }
                }
                break;
            }
            case 22: {
                af task = (YandexAdTask) target;
                task.b(task.e());
                break;
            }
            case 23: {
                com.monetization.ads.exo.drm.c_2.c_3 reference = (com.monetization.ads.exo.drm.c_2.c_3) target;
                if (!reference.d) {
                    com.monetization.ads.exo.drm.e session = reference.c;
                    if (session != null) {
                        session.a(reference.b);
                    }
                    reference.this$0.n.remove(reference);
                    reference.d = true;
                }
                break;
            }
            case 24:
                ((com.monetization.ads.exo.drm.b) target).a((com.monetization.ads.exo.drm.d.a_2) null);
                break;
            case 25: {
                EmulatorDetector detector = (EmulatorDetector) target;
                synchronized (detector.emulatorFlag) {
                    detector.emulatorFlag = Boolean.FALSE;
                }
                break;
            }
            case 26: {
                BannerHost host = (BannerHost) target;
                // Nothing is shown or loaded while the game data marks the player ads-free.
                if (!MatchGame.getGameData().adsFree) {
                    InterstitialAd ad = host.interstitialAd;
                    // A ready interstitial is shown at once. With none, a loader is started on the
                    // Android UI thread, and nothing is shown on this run.
                    if (ad != null) {
                        ad.show(host.activity);
                    } else {
                        host.activity.runOnUiThread(new InterstitialLoader(host));
                    }
                }
                break;
            }
            case 27: {
                // Reaches the host through the retry task's listener and starts a fresh
                // interstitial load on the UI thread; nothing is shown here.
                BannerHost host = ((BannerHost.LoadListener.RetryTask) target).listener.host;
                host.activity.runOnUiThread(new InterstitialLoader(host));
                break;
            }
            case 28: {
                RewardedAdManager manager = (RewardedAdManager) target;
                RewardedAd ad = manager.rewardedAd;
                // Shows a loaded rewarded ad with the manager's own listener; otherwise a load is
                // started on the UI thread.
                if (ad != null) {
                    ad.show(manager.activity, manager.rewardListener);
                } else {
                    manager.activity.runOnUiThread(new RewardedAdLoader(manager, false));
                }
                break;
            }
            default: {
                // Every id outside 0–28 lands here. The view is destroyed, detached from a
                // ViewGroup parent if it has one, and the field is cleared, so a second run finds
                // null and does nothing.
                AdmobBannerAdapter adapter = (AdmobBannerAdapter) target;
                BaseAdView adView = adapter.adView;
                if (adView != null) {
                    adView.destroy();
                    if (adapter.adView.getParent() != null && adapter.adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adapter.adView.getParent()).removeView(adapter.adView);
                    }
                    adapter.adView = null;
                }
                break;
            }
        }
    }
}
