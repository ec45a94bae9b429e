/*
 * Packs a selector, one int and two object references into a Runnable, so that a call can be built
 * now and executed later by whoever runs it. The run method switches on the selector, casts the
 * two objects to the types that case expects and forwards the int. Cases 0 to 5 and the default
 * hand off to profile-writer, ad SDK and player callbacks. Cases 6 to 15 drive game effects: a
 * tile burst with sound and glow, bonus turns, one step of a spreading blast, and removal of
 * result overlays followed by a completion callback. The objects must match the selector, or the
 * cast throws ClassCastException.
 */
package androidx.profileinstaller;

import app.input.Assets;

import physics.Physics;

import com.applovin.exoplayer2.d.g_2;
import com.applovin.exoplayer2.l.p;
import com.applovin.impl.sdk.utils.m_2;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import actors.GameBoard;
import app.assets.SoundPlayer;
import app.assets.Task2;
import app.board.ListenerRegistry;
import app.effect3.ParticleLayer;
import app.effects5.ScissorGroup;
import app.game.Tile;
import rules.UnitRules;
import app.stage.textures.StageTextures;

import com.zentafen.three.game.MatchGame;

import fire.SpreadAction;

import gem.Gem;
import gem.GemGroup;

import game.victory.CollectibleFlyer;
import game.victory.LevelCompleteBanner;
import game.victory.LoseBanner;
import game.victory.NoMovesBanner;
import game.victory.OutOfMovesBanner;
import game.victory.VictoryEffect;
import game.victory.VictoryEffects;
import game.victory.VictoryExitListener;

import particles.ParticlePools;

/**
 * Deferred task; {@code b_3} selects which callback runs with the stored objects and integer.
 */
public final class a_2 implements Runnable {
    /**
     * Selector read by run: 0 to 15 pick their own case, and any other value, negative ones
     * included, falls to the default branch.
     */
    public final int b_3;
    /**
     * Integer forwarded to the chosen call, for example the bonus turn count in case 7, the sound
     * step in case 6, or the callback value in cases 9 to 15.
     */
    public final int c;
    /**
     * First object, usually the receiver or owner of the work; its runtime type must fit the case
     * that b_3 selects.
     */
    public final Object d_3;
    /**
     * Second object, the payload or listener handed to the same call.
     */
    public final Object e_3;

    /**
     * General constructor with the target first and the selector last; it only stores the values,
     * and nothing runs until run is called.
     */
    public a_2(Object target, int argInt, Object payload, int kind) {
        this.b_3 = kind;
        this.d_3 = target;
        this.c = argInt;
        this.e_3 = payload;
    }

    @Override
    public final void run() {
        int kind = this.b_3;
        switch (kind) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) this.d_3, c, this.e_3);
                return;
            case 1:
                g_2.a_2.b((g_2.a_2) this.d_3, (g_2) this.e_3, c);
                return;
            case 2:
                p.b((CopyOnWriteArraySet) this.d_3, c, (p.a_2) this.e_3);
                return;
            case 3:
                m_2.A((AppLovinPostbackListener) this.d_3, (String) this.e_3, c);
                return;
            case 4:
                m_2.s((AppLovinAdRewardListener) this.d_3, (AppLovinAd) this.e_3, c);
                return;
            case 5:
                MaxAdPlacer.c((MaxAdPlacer) this.d_3, c, (Collection) this.e_3);
                return;
            case 6: {
                ParticleLayer object = (ParticleLayer) this.d_3;
                int index = c;
                Actor actor = (Tile) this.e_3;
                // Sound ids start at 97 for index 1, so index 3 gives 99; any index up to 3 goes
                // through playSound, and the clamp turns index 0 or lower into 97.
                int soundId = index + 97 - 1;
                if (soundId <= 99) {
                    SoundPlayer.playSound(MathUtils.clamp(soundId, 97, 99));
                }
                else {
                    // Past 99, sound 99 is reused with a rising pitch instead, e.g. index 4
                    // becomes 1 for pitch 1.05, and index 7 becomes 4 for pitch 1.2.
                    index -= 3;
                    final float pitch = index * 0.05f + 1.0f;
                    // This branch skips playSound, so it checks the sound setting itself and plays
                    // only while playCounts[99] is below 1, raising the count before the sound and
                    // pitch go to the executor so that later calls are skipped until the count
                    // drops.
                    if (MatchGame.instance.getGameDataLazy().isSoundEnabled()) {
                        final int[] playCounts = SoundPlayer.playCounts;
                        if (playCounts[99] < 1) {
                            final Sound sound = SoundPlayer.soundMap.get(99);
                            if (sound != null) {
                                playCounts[99]++;
                                SoundPlayer.executor.execute(new Task2(sound, pitch, 0));
                            }
                        }
                    }
                }
                // Pooled particle effect placed at the tile's centre (align 1); reset restarts it
                // before the layer takes ownership.
                final VelnedexParticleEffectPool.PooledEffect obtain = ParticlePools.effectPool8.obtain();
                obtain.setPosition(actor.getX(1), actor.getY(1));
                obtain.reset();
                object.addEffect(obtain);
                // Glow at the same centre: origin 1 makes it scale about its middle, it grows from
                // 0.1 to 1.4 over one second, fades out from 0.2 s to 1.0 s, then removes itself.
                final Image image = new Image(Assets.atlas.findRegion("glowing_circle"));
                image.setOrigin(1);
                image.setScale(0.1f);
                image.setPosition(actor.getX(1), actor.getY(1), 1);
                final Interpolation easeOut = Interpolation.sineOut;
                image.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.4f, 1.4f, 1.0f, easeOut), Actions.delay(0.2f, Actions.fadeOut(0.8f, easeOut))), Actions.removeActor()));
                object.childGroup.addActor(image);
                return;
            }
            case 7: {
                int argInt = this.c;
                ScissorGroup scissorGroup = (ScissorGroup) this.d_3;
                Tile tile = (Tile) this.e_3;
                // Adds argInt bonus turns, plays a sound, returns the ScissorGroup to its libGDX
                // pool and reports a hit on the tile's upper layer; once freed, the group is not
                // touched again here.
                GameBoard.getInstance().addBonusTurns(argInt);
                SoundPlayer.playSound(81);
                Pools.free(scissorGroup);
                ListenerRegistry.getListener().onBlockerHit(tile.upperType, 0, false);
                return;
            }
            case 8: {
                SpreadAction spreadAction = (SpreadAction) this.d_3;
                Gem unitAt = (Gem) this.e_3;
                int argInt2 = this.c;
                // Types 4 and 16 each scatter their own texture set at the spread origin; other
                // types scatter nothing.
                final int type = unitAt.type;
                final float originX = spreadAction.originX;
                final float originY = spreadAction.originY;
                if (type != 4) {
                    if (type == 16) {
                        Physics.scatter(StageTextures.regionsI, originX, originY, 30);
                    }
                }
                else {
                    Physics.scatter(StageTextures.regionsD, originX, originY, 30);
                }
                // The blackout release is skipped only when argInt is 4 and the board is in
                // cascade mode; otherwise this level id is released, and once no ids remain the
                // blackout fades and the overlay gems return to the normal layer.
                boolean b = argInt2 == 4 && GameBoard.getInstance().cascadeMode;
                if (!b) {
                    final GameBoard map = spreadAction.map;
                    final int level = spreadAction.level;
                    map.blackoutCounter.releaseId(level);
                    if (!map.blackoutCounter.hasIds()) {
                        map.blackoutActor.fadeOut(0.2f);
                        final GemGroup gemPool = map.gemPool;
                        // Moving an actor to the layer removes it from the overlay, so the list shrinks.
                        Array<Actor> children = gemPool.overlay.getChildren();
                        while (children.size > 0) {
                            final Actor peek = children.peek();
                            gemPool.layer.addActor(peek);
                            ((Gem) peek).added = false;
                        }
                    }
                }
                // Shakes the board, spreads outward from the origin, then drops the reference held
                // on the hit gem.
                spreadAction.map.startShake(2.0f, 0.85f, true);
                spreadAction.spreadFrom(spreadAction.originX, spreadAction.originY, 0.0f, false);
                unitAt.releaseRef();
                SoundPlayer.playSound(56);
                // With autoStop set and the source not yet stopped, the source gem has flag 256
                // cleared and its reference released.
                if (spreadAction.autoStop && !spreadAction.sourceStopped) {
                    spreadAction.source.clearFlag(256);
                    spreadAction.source.releaseRef();
                    // Only a source that is neither releasing nor moving acts further: if the
                    // rules allow and it is not type 4 it starts a chain from the hit gem,
                    // otherwise a non-type-4 source turns into type 0; then a second spread starts
                    // at its centre, with the last flag true only for a type-0 source in cascade
                    // mode.
                    if (!spreadAction.source.isReleasing() && !spreadAction.source.isMoving()) {
                        if (UnitRules.canStartChain(spreadAction.source) && spreadAction.source.type != 4) {
                            spreadAction.source.startChainFrom(unitAt);
                        }
                        else if (spreadAction.source.type != 4) {
                            spreadAction.source.changeType(0);
                        }
                        spreadAction.spreadFrom(spreadAction.source.getCenterX(), spreadAction.source.getCenterY(), 0.0f,
                                spreadAction.map.cascadeMode && spreadAction.source.type == 0);
                    }
                    Gem gem = spreadAction.source;
                    // Type 4 sources, and any the rules do not mark persistent, are destroyed,
                    // whether or not the step above ran.
                    if (gem.type == 4 || !UnitRules.isPersistent(gem)) {
                        spreadAction.source.onDestroy();
                    }
                }
                // Set last, after every effect of this step has been started.
                spreadAction.active = true;
                return;
            }
            case 9: {
                CollectibleFlyer collectibleFlyer = (CollectibleFlyer) this.d_3;
                VictoryEffects.Callback callback = (VictoryEffects.Callback) this.e_3;
                int value = this.c;
                // The flyer leaves the stage and drops its pending actions before the value is
                // reported; clicked is then reset.
                collectibleFlyer.remove();
                collectibleFlyer.clearActions();
                callback.onComplete(value);
                SoundPlayer.playSound(33);
                collectibleFlyer.clicked = false;
                return;
            }
            case 10: {
                LevelCompleteBanner levelCompleteBanner = (LevelCompleteBanner) this.d_3;
                VictoryEffects.Callback callback = (VictoryEffects.Callback) this.e_3;
                int value = this.c;
                // Cases 10 to 13 share one shape: take the banner off the stage, then pass argInt
                // to the callback.
                levelCompleteBanner.remove();
                callback.onComplete(value);
                return;
            }
            case 11: {
                LoseBanner loseBanner = (LoseBanner) this.d_3;
                VictoryEffects.Callback callback = (VictoryEffects.Callback) this.e_3;
                int value = this.c;
                loseBanner.remove();
                callback.onComplete(value);
                return;
            }
            case 12: {
                NoMovesBanner noMovesBanner = (NoMovesBanner) this.d_3;
                VictoryEffects.Callback callback = (VictoryEffects.Callback) this.e_3;
                int value = this.c;
                noMovesBanner.remove();
                callback.onComplete(value);
                return;
            }
            case 13: {
                OutOfMovesBanner outOfMovesBanner = (OutOfMovesBanner) this.d_3;
                VictoryEffects.Callback callback = (VictoryEffects.Callback) this.e_3;
                int value = this.c;
                outOfMovesBanner.remove();
                callback.onComplete(value);
                return;
            }
            case 14: {
                VictoryEffect victoryEffect = (VictoryEffect) this.d_3;
                VictoryEffects.Callback callback = (VictoryEffects.Callback) this.e_3;
                int value = this.c;
                // The callback runs at most once per effect: only while it is playing and not
                // finished, and finished is set afterwards, so a second run does nothing.
                if (victoryEffect.playing && !victoryEffect.finished) {
                    victoryEffect.remove();
                    callback.onComplete(value);
                    victoryEffect.finished = true;
                    return;
                }
                return;
            }
            case 15: {
                VictoryExitListener victoryExitListener = (VictoryExitListener) this.d_3;
                VictoryEffects.Callback callback = (VictoryEffects.Callback) this.e_3;
                int value = this.c;
                // There is no playing or finished check here, so every run calls the callback and
                // clears the animation's track 0.
                victoryExitListener.victoryEffect.victoryAnim.renderer.clearTrack(0);
                victoryExitListener.victoryEffect.remove();
                callback.onComplete(value);
                victoryExitListener.victoryEffect.finished = true;
                return;
            }
            default: {
                // Any selector outside 0 to 15 lands here, reads the a and b fields of the first
                // object and passes them with argInt to the listener's a method.
                com.monetization.ads.exo.drm.d.a_2 onEvent = (com.monetization.ads.exo.drm.d.a_2) this.d_3;
                com.monetization.ads.exo.drm.d listener = (com.monetization.ads.exo.drm.d) this.e_3;
                listener.a(onEvent.a, onEvent.b, c);
                return;
            }
        }
    }
    
    /**
     * Same fields as the first constructor, with the payload placed before the int.
     */
    public a_2(final Object target, final Object payload, final int argInt, final int kind) {
        this.b_3 = kind;
        this.d_3 = target;
        this.e_3 = payload;
        this.c = argInt;
    }
    
    /**
     * Shortcut for case 7 that fixes the selector, so callers pass only the turn count, group and
     * tile.
     */
    public a_2(final int argInt, final ScissorGroup target, final Tile payload) {
        this.b_3 = 7;
        this.c = argInt;
        this.d_3 = target;
        this.e_3 = payload;
    }
}
