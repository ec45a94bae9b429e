/*
 * Gathers two-argument steps into one Runnable: analytics and bridge messages, a toast, gem
 * flights, board effects, area transitions, a tutorial step and a reward video. run switches on
 * kind and casts a and b to that step's types, so a caller that pairs a kind with the wrong
 * arguments gets a ClassCastException only when the step runs. Some steps build a sequence from
 * small step objects, such as StepRunnable and AreaEnterAction with a step number. Every kind
 * without its own case, including an unexpected one, takes the default branch and starts the free
 * coins video.
 */
package com.applovin.impl.sdk.utils;

import android.widget.Toast;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.EventBridge;
import com.zentafen.three.game.LauncherLogSink;

import actors.GameBoard;
import app.actions.ActionHelper;
import app.area.AreaCompleteScreen;
import app.area.AreaEnterAction;
import app.area.BoardActor;
import app.assets2.GreenGrassSquareAsset;
import app.assets2.HoneySquareAsset;
import app.bonus.ClaimFreeCoinsAction;
import app.bonus.FreeCoinsButton;
import app.bonus.GoldTicketTutorial;
import app.effect2.GrassSpreadListener;
import app.effect2.GrassStart;
import app.effect2.HoneySpreadListener;
import app.effect2.HoneyStart;
import app.effects2.BonusEffects;
import app.events.LevelRules;
import app.game.StepRunnable;
import app.game.Tile;
import app.game.ui.AtlasImage;
import app.input.AnalyticsTracker;
import app.input.VideoRewardManager;
import app.level2.LevelManager;
import app.screen.GameScreen;
import app.util.PooledBundle;
import gem.Gem;

/**
 * One Runnable for several steps on two arguments; kind picks the step and the types a and b are
 * cast to.
 */
public final class i0_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public i0_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            // 12, LauncherLogSink.setUserProperties: each pair is a name and its value.
            case 12:
                // Each inner array needs a name at index 0 and a value at index 1. A shorter array
                // throws ArrayIndexOutOfBoundsException, and the remaining properties are then not
                // set.
                for (String[] property : (String[][]) b) {
                    AnalyticsTracker.getInstance2().analytics.setUserProperty(property[0], property[1]);
                }
                break;
            // 13, LauncherLogSink.trackBatch: each bundle is logged as one event.
            case 13:
                for (PooledBundle event : (PooledBundle[]) b) {
                    // The try sits inside the loop. An event that fails to convert or log is
                    // recorded with Crashlytics, and the rest of the batch is still logged.
                    try {
                        AnalyticsTracker.getInstance2().logEvent(event.name, LauncherLogSink.toBundle(event));
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                break;
            // 15, EventBridge.send: the message's handler gets its data on the UI thread.
            case 15:
                ((EventBridge.Handler) a).handle((PooledBundle) b);
                break;
            // 16, the "tost" message: a short toast of its first value.
            case 16: {
                EventBridge bridge = (EventBridge) a;
                PooledBundle params = (PooledBundle) b;
                // Only value 0 of the message is shown; any further values are ignored.
                Toast.makeText(bridge.launcher.getApplicationContext(), String.valueOf(params.getValue(0)), Toast.LENGTH_SHORT).show();
                break;
            }
            // 17, ActionHelper.animateSequence: the gem flies as the factory builds it, is counted
            // and released.
            case 17: {
                Gem gem = (Gem) a;
                // Actions.sequence starts each action only when the one before has finished. The
                // factory's flight runs first, then StepRunnable 18, then StepRunnable 19.
                gem.addAction(Actions.sequence(
                        ((ActionHelper.ActionFactory) b).create(),
                        Actions.run(new StepRunnable(gem, 18)),
                        Actions.run(new StepRunnable(gem, 19))));
                break;
            }
            // 18, end of a gem's flight: its particle effect bursts where the gem is.
            case 18: {
                VelnedexParticleEffectPool.PooledEffect effect = (VelnedexParticleEffectPool.PooledEffect) a;
                Gem gem = (Gem) b;
                // Align.center makes getX and getY return the gem's centre, so the effect is
                // placed at the middle of the gem and not at its lower-left corner.
                effect.setPosition(gem.getX(Align.center), gem.getY(Align.center));
                GameScreen.instance.hintGroup.addEffect(effect);
                break;
            }
            // 19, a bonus flyer hits its tile: the piece disappears and only its trail goes on.
            case 19:
                ((BonusEffects.BonusActor) b).sprite.setColor(1, 1, 1, 0);
                break;
            // 20 and 21, grass or honey starts on a tile: its start animation plays there and
            // spreads over the 3x3 block when its event fires.
            case 20:
            case 21: {
                Tile tile = (Tile) b;
                // The cell scale is converted to the asset's scale by 0.46 / 55; a cell scale of
                // 110, for example, gives 110 * 0.46 / 55 = 0.92.
                float scale = LevelManager.getCellScale() * 0.46F / 55.0F;
                // A new all-true mask is built on every call, so each listener gets its own array
                // with all nine cells of the 3x3 block set.
                boolean[][] mask = {{true, true, true}, {true, true, true}, {true, true, true}};
                BoardActor actor;
                // Kind 20 needs a to be a GrassStart and kind 21 needs a HoneyStart. The two
                // branches differ only in the asset, the name table and the listener.
                if (kind == 20) {
                    actor = new BoardActor(new GreenGrassSquareAsset(scale));
                    // MathUtils.random(2) returns 0, 1 or 2 inclusive, so each name table needs at
                    // least three entries.
                    actor.addItem(0, GrassStart.grassStartNames[MathUtils.random(2)], false, 0.0F);
                    actor.handleEvent(new GrassSpreadListener((GrassStart) a, actor, tile, mask));
                } else {
                    actor = new BoardActor(new HoneySquareAsset(scale));
                    actor.addItem(0, HoneyStart.honeyStartNames[MathUtils.random(2)], false, 0.0F);
                    actor.handleEvent(new HoneySpreadListener((HoneyStart) a, actor, tile, mask));
                }
                // The actor is positioned at the tile's centre point and added to the board's cell
                // grid.
                actor.setPosition(tile.getX(Align.center), tile.getY(Align.center));
                GameBoard.getInstance().cellGrid.addActor(actor);
                break;
            }
            // 23, a coin of the shower starts towards the counter: it flies above the others.
            case 23:
                ((AtlasImage) b).toFront();
                break;
            // 24, the area replay has ended: the HUD target flies to the play button.
            case 24:
                // AreaEnterAction step 0 runs directly on this thread, not scheduled.
                new AreaEnterAction((AreaCompleteScreen) a, 0).run();
                break;
            // 25, the HUD target has landed: it leaves the stage, the overlay fades and the task
            // ends.
            case 25:
                ((Actor) b).remove();
                // Steps 1 and 2 run only after the target has left the stage, in that order.
                new AreaEnterAction((AreaCompleteScreen) a, 1).run();
                new AreaEnterAction((AreaCompleteScreen) a, 2).run();
                break;
            // 28, the first step of the gold ticket tutorial closed: unless the ticket button
            // was clicked (which opens the popup and the second step), the tutorial is over.
            case 28: {
                GoldTicketTutorial tutorial = (GoldTicketTutorial) a;
                if (tutorial.targetItem == null) {
                    tutorial.finished = true;
                }
                break;
            }
            // 29, the free coins button: coins for a rewarded video.
            default:
                // The same placement id names the video and is passed to ClaimFreeCoinsAction
                // along with the button and the level rules.
                VideoRewardManager.showVideoReward("free_coins_rv", new ClaimFreeCoinsAction((FreeCoinsButton) a, "free_coins_rv", (LevelRules) b));
                break;
        }
    }
}
