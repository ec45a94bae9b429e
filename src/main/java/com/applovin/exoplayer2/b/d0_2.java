/*
 * Defers one of many actions as a Runnable: the constructor only stores a case number and three
 * untyped objects, and run() casts those objects to the types the chosen case expects and acts on
 * them. Cases 0 to 20 and 28 pass the three objects in order to a static helper in another class.
 * The remaining cases carry game logic inline: attaching a loaded photo to a person, granting a
 * completed area's chest reward and replaying the level, handling a booster tap, animating an area
 * button, and flying a mission reward to the goal panel. Case 22 chains into case 23 by queuing a
 * new instance of this class on the level screen.
 */
package com.applovin.exoplayer2.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.i0_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.gui.popup.components.BoostItemComp;
import com.velnedex.vanEvents.ItemTransactionEvent;

import app.area.AreaCompleteScreen;
import app.area.AreaManager;
import app.area.AreaStepAction;
import app.area.AreaTaskPopup;
import app.area.LevelScreen;
import app.assets.SoundPlayer;
import app.boost.BoostItemBase;
import app.bonus.AreaButton;
import app.bonus.TouchableTask;
import app.bonus.AreaCompletedGroup;
import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.effects5.SplineMoveAction;
import app.input.ScreenMetrics;
import app.input.Assets;
import app.input.VideoRewardManager;
import app.mission.MissionRewardPopup;
import app.mission2.MissionRewardScreen;
import app.mission2.TaskStep;
import app.screen.GameScreen;
import app.screen.LevelScreen2;
import app.screen.BaseScreen;
import app.shop.BoosterPackCatalog.BoosterPack;
import app.shop3.ItemOfferCard;
import app.shop3.PendingAction;
import avatar.Person;
import avatar.PhotoListener;
import avatar.PersonCache;
import game.powerup.PowerupGuide;
import dailybonus.DailyBonusCallback;
import dailybonus.DailyBonusView;
import app.bonus.MissionProgressBar;
import particles.ParticleGroup;
import particles.ParticleSpawner;
import popups.PopupManager;
import actors.GameBoard;
import app.effect.EffectHandler;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

// Runs one of several deferred actions, chosen by caseId, on up to three arguments.
public final class d0_2 implements Runnable {

    /**
     * Values 0 to 28 select an explicit case. Any other value, negative or larger, falls to the
     * default branch, which runs the mission-reward flight animation.
     */
    public final int caseId;

    /**
     * The runtime types of target, firstArg and secondArg must match the casts of the chosen case.
     * A mismatch throws ClassCastException only when run() executes, not at construction.
     */
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Only stores the values, so no checks happen here and the work can be queued and run later on
     * whichever thread calls run().
     */
    public d0_2(
            int caseId,
            Object target,
            Object arg1,
            Object arg2
    ) {
        this.caseId = caseId;
        this.target = target;
        this.firstArg = arg1;
        this.secondArg = arg2;
    }

    @Override
    public final void run() {
        // Each case casts and reads only its own arguments, and each case ends in break, so
        // exactly one branch runs per call.
        switch (caseId) {
            // Each forwarding case passes target, firstArg and secondArg in that order, so the
            // static helper's parameter order has to match.
            case 0: g_2.a_2.h((g_2.a_2) target, (com.applovin.exoplayer2.v_2) firstArg, (com.applovin.exoplayer2.c.h_2) secondArg); break;
            case 1: com.applovin.exoplayer2.d.g_2.a_2.a((com.applovin.exoplayer2.d.g_2.a_2) target, (com.applovin.exoplayer2.d.g_2) firstArg, (Exception) secondArg); break;
            case 2: com.applovin.exoplayer2.h.q.a_2.c((com.applovin.exoplayer2.h.q.a_2) target, (com.applovin.exoplayer2.h.q) firstArg, (com.applovin.exoplayer2.h.m_2) secondArg); break;
            case 3: com.applovin.exoplayer2.m.n_2.a_2.i((com.applovin.exoplayer2.m.n_2.a_2) target, (com.applovin.exoplayer2.v_2) firstArg, (com.applovin.exoplayer2.c.h_2) secondArg); break;
            case 4: com.applovin.impl.adview.d.b((com.applovin.impl.sdk.network.i) target, (AppLovinPostbackListener) firstArg, (com.applovin.impl.sdk.n_2) secondArg); break;
            case 5: com.applovin.impl.mediation.d.b.a((com.applovin.impl.mediation.d.b) target, (com.applovin.impl.mediation.b.h_2) firstArg, (com.applovin.impl.mediation.b.g_2.a_2) secondArg); break;
            case 6: com.applovin.impl.privacy.a.c_2.f((com.applovin.impl.privacy.a.c_2) target, (Activity) firstArg, (com.applovin.impl.privacy.a.c_2.a_2) secondArg); break;
            case 7: com.applovin.impl.privacy.a.i.c((com.applovin.impl.privacy.a.i) target, (com.applovin.impl.privacy.a.e) firstArg, (Activity) secondArg); break;
            case 8: com.applovin.impl.sdk.a.b.g((com.applovin.impl.sdk.a.b) target, (View) firstArg, (List) secondArg); break;
            case 9: com.applovin.impl.sdk.a.b.a((com.applovin.impl.sdk.a.b) target, (String) firstArg, (Runnable) secondArg); break;
            case 10: com.applovin.impl.sdk.b.b.e((com.applovin.impl.sdk.b.b) target, (com.applovin.impl.sdk.ad.e) firstArg, (Runnable) secondArg); break;
            case 11: com.applovin.impl.sdk.network.f.a((com.applovin.impl.sdk.network.f) target, (com.applovin.impl.sdk.network.h_2) firstArg, (AppLovinPostbackListener) secondArg); break;
            case 12: com.applovin.impl.sdk.utils.l_2.f((com.applovin.impl.sdk.n_2) target, (Bitmap) firstArg, (ImageView) secondArg); break;
            case 13: com.applovin.impl.sdk.utils.l_2.c((String) target, (com.applovin.impl.sdk.n_2) firstArg, (ImageView) secondArg); break;
            case 14: com.applovin.impl.sdk.utils.m_2.z((MaxAdReviewListener) target, (String) firstArg, (MaxAd) secondArg); break;
            case 15: Utils.e((Callable) target, (Executor) firstArg, (TaskCompletionSource) secondArg); break;
            case 16: SessionManager.b((SessionManager) target, (Context) firstArg, (PerfSession) secondArg); break;
            case 17: TransportManager.f((TransportManager) target, (TraceMetric) firstArg, (ApplicationProcessState) secondArg); break;
            case 18: TransportManager.e((TransportManager) target, (NetworkRequestMetric) firstArg, (ApplicationProcessState) secondArg); break;
            case 19: TransportManager.a((TransportManager) target, (GaugeMetric) firstArg, (ApplicationProcessState) secondArg); break;
            case 20: ConfigGetParameterHandler.a((BiConsumer) target, (String) firstArg, (ConfigContainer) secondArg); break;

            case 21: {
                PhotoListener photoListener = (PhotoListener) target;
                PixmapTextureData photo = (PixmapTextureData) firstArg;
                Person person = (Person) secondArg;
                // A new Texture is created on every call, and nothing here disposes the texture
                // the person held before.
                Texture texture = new Texture(photo);
                Texture.TextureFilter filter = Texture.TextureFilter.MipMapLinearLinear;
                texture.setFilter(filter, filter);
                // The region covers the whole texture, and it replaces any photo the person
                // already had.
                person.photo = new TextureRegion(texture);
                // The batch is finished once its last pending photo has loaded.
                synchronized (PersonCache.getInstance()) {
                    PersonCache.PersonFetcher batch = photoListener.fetcher;
                    // The decrement happens under the PersonCache singleton's lock, so two photo
                    // callbacks for one batch cannot lose an update. For example, with a batchSize
                    // of 3, only the third completion reaches 0 and calls setState(2).
                    if (--batch.batchSize == 0) {
                        batch.setState(2);
                    }
                }
                break;
            }

            case 22: {
                AreaCompleteScreen screen = (AreaCompleteScreen) target;
                AreaCompletedGroup g = (AreaCompletedGroup) firstArg;
                LevelScreen2 level = (LevelScreen2) secondArg;
                // The completed-area group is removed at once, while the screen overlay fades out
                // over 0.2 s with a fade curve.
                g.remove();
                screen.overlay.addAction(Actions.fadeOut(0.2F, Interpolation.fade));
                AreaManager.getInstance();
                LevelScreen area = AreaManager.getActiveLevel();
                AreaManager.getInstance();
                ItemTransactionEvent.Placement placement = ItemTransactionEvent.Placement.meta_screen_decoration_chest;
                // Area index 0 grants one each of three boosters, and any other index grants one
                // each of seven. Both paths then add 25 coins with the same placement.
                if (AreaManager.getCurrentAreaIndex() == 0) {
                    InventoryTracker.changeItem(1, placement, "HAMMER_ID");
                    InventoryTracker.changeItem(1, placement, "LIGHTENING_ID");
                    InventoryTracker.changeItem(1, placement, "HYPER_ID");
                } else {
                    InventoryTracker.changeItem(1, placement, "SHUFFLE_ID");
                    InventoryTracker.changeItem(1, placement, "ROCKET_ID");
                    InventoryTracker.changeItem(1, placement, "HAMMER_ID");
                    InventoryTracker.changeItem(1, placement, "ARROW_ID");
                    InventoryTracker.changeItem(1, placement, "LIGHTENING_ID");
                    InventoryTracker.changeItem(1, placement, "HYPER_ID");
                    InventoryTracker.changeItem(1, placement, "DYNAMITE_ID");
                }
                InventoryTracker.changeCoins(25, ItemTransactionEvent.Placement.meta_screen_decoration_chest, null);
                // The key carries the area index, so each area records its own flag (index 2 gives
                // "CHEST_GIVE_KEY_2"). flush() writes it at once rather than waiting for a later
                // save.
                MatchGame.getPreferences()
                        .putBoolean("CHEST_GIVE_KEY_" + AreaManager.getCurrentAreaIndex(), true).flush();
                // The board is reset before case 23 is queued, so case 23 replays the enter
                // animations on a cleared board.
                area.resetBoard();
                // Case 23 gets this screen, the active level fetched above and the level screen,
                // and it is handed to queueRunnable rather than run inline.
                level.queueRunnable(new d0_2(23, screen, area, level));
                break;
            }

            case 23: {
                AreaCompleteScreen s = (AreaCompleteScreen) target;
                LevelScreen f_level = (LevelScreen) firstArg;
                LevelScreen2 l = (LevelScreen2) secondArg;
                // onComplete is assigned before fireStage() so that any animation started by
                // fireStage can trigger it when it finishes.
                i0_2 next = new i0_2(24, s, l);
                f_level.onComplete = next;
                f_level.fullAnimation = true;
                f_level.step = 0.5F;
                // Each item's running tracks are cleared before the enter animation is added, so
                // an older animation cannot keep playing over the replay.
                for (int i = 0; i < f_level.items.size(); i++) {
                    f_level.items.get(i).controller.clearTracks();
                    f_level.items.get(i).addItem(0, f_level.getEnterAnim(), true, 0.0F);
                }
                EffectHandler current = f_level.clearedFlags;
                EffectHandler saved = f_level.itemFlags;
                // The cleared and spawn flags both restart from the saved item flags, and
                // animIndex restarts at 0.
                current.flags = saved.flags;
                f_level.spawnFlags.flags = saved.flags;
                f_level.animIndex = 0;
                f_level.fireStage();
                // If fireStage started no animation, the counter stays 0 and nothing would invoke
                // onComplete, so the completion step runs directly instead of stalling.
                if (f_level.pendingAnimations == 0) {
                    next.run();
                }
                break;
            }

            case 24: {
                AreaTaskPopup taskPopup = (AreaTaskPopup) target;
                LevelScreen areaLevel = (LevelScreen) firstArg;
                LevelScreen2 stage = (LevelScreen2) secondArg;
                // The popup's area index selects the flag bit set below and the cell that is run.
                int index = taskPopup.areaIndex;
                areaLevel.onComplete = (Runnable) new AreaStepAction(taskPopup, stage, 0);
                // Both flag sets are emptied and then given only the index bit, so the state left
                // behind by case 23 does not carry over.
                areaLevel.spawnFlags.flags = 0;
                EffectHandler counter = areaLevel.clearedFlags;
                counter.flags = 0;
                counter.setFlag(index);
                areaLevel.spawnFlags.setFlag(index);
                // areaIndex must be a valid index into cellsByName, or this throws
                // ArrayIndexOutOfBoundsException.
                LevelScreen.runCell(areaLevel.cellsByName[index], 0.0F);
                // The counter is set to 1 after runCell, which counts the one cell animation, so
                // the AreaStepAction completion waits for it.
                areaLevel.pendingAnimations = 1;
                areaLevel.animating = true;
                break;
            }

            // Shows a rewarded video under the "daily_bonus_rv" placement. The view, runnable and
            // group are handed to the callback, which receives the result.
            case 25: VideoRewardManager.showVideoReward("daily_bonus_rv", new DailyBonusCallback((DailyBonusView) target, (Runnable) firstArg, (Group) secondArg)); break;

            case 26: {
                BoostItemBase b_item = (BoostItemBase) target;
                String id = (String) firstArg;
                BoosterPack pack = (BoosterPack) secondArg;
                // A visible tutorial layer is cleared and faded first, whatever branch follows.
                if (GameScreen.instance.tutorialLayer.isLayerVisible()) {
                    GameScreen.instance.tutorialLayer.clear();
                    GameScreen.instance.tutorialLayer.fadeOut();
                }
                // While the power-up guide is showing, a tap only hides it. Otherwise the tap acts
                // only when moves remain and the board is idle, and is ignored in any other state.
                if (PowerupGuide.getInstance().guideActive) {
                    PowerupGuide.hideGuide();
                } else if (GameScreen.instance.hasMovesLeft() && GameBoard.getInstance().isBoardIdle()) {
                    // An owned count above 0 opens the guide for this booster. At 0, an offer card
                    // for the pack is pushed instead, and the purchase is left pending.
                    if (InventoryTracker.getItemCount(id) > 0) {
                        PowerupGuide.showGuide(id, false);
                    } else {
                        ItemOfferCard card = new ItemOfferCard(pack);
                        PopupManager.getInstance().push(card);
                        int price = pack.amount;
                        // The price is stored as the pending code before the purchase is set pending, so
                        // the shop can tell which coin packs cover it.
                        PendingAction.getInstance().pendingCode = price;
                        PendingAction.setPending(new com.applovin.impl.adview.i0_2(b_item, pack, card, id, 6));
                    }
                }
                break;
            }

            case 27: {
                AreaButton btn = (AreaButton) target;
                ParticleGroup group = (ParticleGroup) firstArg;
                ParticleSpawner.Bounds background = (ParticleSpawner.Bounds) secondArg;
                // The button is reset and a sound plays before the particles are spawned and
                // attached to it.
                btn.reset();
                SoundPlayer.playSound(34);
                ParticleSpawner.spawn(group, background, 250, 4.0F);
                btn.addActor(group);
                // The particle group removes itself 1.5 s after being added, so repeated taps do
                // not pile up particle groups on the button.
                group.addAction(Actions.delay(1.5F, Actions.removeActor()));
                // The button scales back to 1 over 0.2 s and only then runs TouchableTask.
                btn.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.fade),
                        Actions.run(new TouchableTask(btn, 2))));
                break;
            }

            case 28: {
                BoostItemComp this_ = (BoostItemComp) target;
                ItemOfferCard card = (ItemOfferCard) firstArg;
                BoosterPack config = (BoosterPack) secondArg;
                // Forwards all three objects unchanged to the component's static purchase step.
                BoostItemComp.completePurchase(this_, card, config);
                break;
            }

            default: {
                MissionRewardScreen rewardScreen = (MissionRewardScreen) target;
                Actor actor = (Actor) firstArg;
                MissionRewardPopup popup = (MissionRewardPopup) secondArg;
                // BaseScreen.current is cast to LevelScreen2, so reaching this branch from any
                // other screen throws ClassCastException.
                MissionProgressBar goalPanel = ((LevelScreen2) BaseScreen.current).getTopPanel().missionQueueBar;
                // Fly the reward along a curve from its position to the goal panel.
                Vector2 start = new Vector2(0.0F, 0.0F);
                float offsetX = -Assets.getOffsetX();
                // actor.getX(1) and getY(1) give the actor's centre (align value 1). dx and dy are
                // therefore the distance from that centre to the panel's anchor, shifted by the
                // negated asset offsets, with dy raised a further 10 units.
                float dx = ActorUtils.getCenterX(goalPanel) + offsetX - actor.getX(1);
                float offsetY = -Assets.getOffsetY();
                float dy = ActorUtils.getAnchorY(1, goalPanel) + offsetY - actor.getY(1) + 10.0F;
                Vector2 end = new Vector2(dx, dy);
                Vector2 control1 = new Vector2();
                Vector2 control2 = new Vector2();
                // Both control points sit 1.5 times the end height up, and they lie on opposite
                // sides horizontally. For an end of (100, 200), control1 becomes (-250, 300) and
                // control2 becomes (-50, 300).
                control2.x = end.x * -0.5F;
                control1.x = end.x * -2.5F;
                control1.y = control2.y = end.y * 1.5F;
                SplineMoveAction move = SplineMoveAction.along(new Vector2[]{control1, start, end, control2}, false);
                move.setDuration(0.55F);
                move.rotationOffset = 270.0F;
                move.setInterpolation(Interpolation.sineIn);
                Actor background = rewardScreen.collectGroup;
                Interpolation fade = Interpolation.fade;
                // The collect group fades out over 0.3 s and then removes itself, in parallel with
                // the flight.
                background.addAction(Actions.sequence(Actions.fadeOut(0.3F, fade), Actions.removeActor()));
                // The scale to 0.8 starts at 0.15 s and lasts 0.4 s, so it ends with the 0.55 s
                // move. On arrival the actor shrinks and fades over
                // 0.15 s before the screen action and removal.
                actor.addAction(Actions.sequence(Actions.parallel(move,
                        Actions.sequence(Actions.delay(0.15F), Actions.scaleTo(0.8F, 0.8F, 0.4F, fade))),
                        Actions.parallel(Actions.fadeOut(0.15F, fade),
                        Actions.scaleTo(0.2F, 0.2F, 0.15F, Interpolation.fastSlow)), Actions.run(new TaskStep(rewardScreen, 1)),
                        Actions.removeActor()));
                // The popup waits 0.3 s and then shrinks to 0.3 and fades over 0.25 s, so it is
                // removed at 0.55 s, the same moment the flight ends.
                popup.addAction(Actions.delay(0.3F,
                        Actions.sequence(Actions.parallel(Actions.scaleTo(0.3F, 0.3F, 0.25F, fade),
                        Actions.fadeOut(0.25F, fade)), Actions.removeActor())));
                break;
            }

        }

    }
}
