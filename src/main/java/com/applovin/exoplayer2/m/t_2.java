/*
 * Gathers many unrelated callbacks into one class. Each instance stores the int b given to its
 * constructor, and every interface method switches on that same b to pick the static target it
 * forwards to. The same number therefore means different things in different methods: 17 picks the
 * particles folder in resolve but DivAction.MenuItem.a in isValid. Values that no case lists fall
 * to each switch's default branch. A caller must build the instance with the b intended for the
 * interface method it will call.
 */
package com.applovin.exoplayer2.m;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div.json.ParsingErrorLogger;
import com.yandex.div2.DivAbsoluteEdgeInsetsTemplate;
import com.yandex.div2.DivAccessibility;
import com.yandex.div2.DivAccessibilityTemplate;
import com.yandex.div2.DivAction;
import com.yandex.div2.DivActionArrayInsertValue;
import com.yandex.div2.DivActionArrayInsertValueTemplate;
import com.yandex.div2.DivActionArrayRemoveValue;
import com.yandex.div2.DivActionArrayRemoveValueTemplate;
import com.yandex.div2.DivActionSetVariable;
import com.yandex.div2.DivActionSetVariableTemplate;

import app.booster.PopupManager;
import dailybonus.BonusDeck;
import app.bridge.InventoryTracker;
import particles.ParticlePools;
import app.popup.CompensationPopup;
import app.util.OneArgCallback;

/**
 * Each method casts its argument to the type its chosen case expects, so an argument of the wrong
 * type throws ClassCastException.
 */
public final class t_2 implements com.applovin.exoplayer2.g_2.a_2, LibraryVersionComponent.VersionExtractor, Transformer, Continuation, SuccessContinuation, FileHandleResolver, OneArgCallback, ParsingErrorLogger, ValueValidator {

    // selects which callback this instance performs
    public final int b;

    /**
     * kind is stored without any range check, so a value no case lists quietly takes the default
     * branch in every method.
     */
    public t_2(int kind) {
        this.b = kind;
    }

    /**
     * Grants a daily-bonus reward of val units. b 18 to 24 each add val of one item id through
     * InventoryTracker.changeItem. b 25 adds val * 20 coins and any other b adds val * 35 coins;
     * those coins go both to PopupManager.addCoins and to InventoryTracker.changeCoins with a null
     * id. For val 3, b 25 gives 60 coins and b 26 gives 105.
     */
    public void a(int val)
    {
        switch (this.b)
        {
            case 18:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                InventoryTracker.changeItem(val, ItemTransactionEvent.Placement.daily_bonus, "DYNAMITE_ID");
                break;
            }
            case 19:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                InventoryTracker.changeItem(val, ItemTransactionEvent.Placement.daily_bonus, "LIGHTENING_ID");
                break;
            }

            case 20:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                InventoryTracker.changeItem(val, ItemTransactionEvent.Placement.daily_bonus, "HYPER_ID");
                break;
            }

            case 21:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                InventoryTracker.changeItem(val, ItemTransactionEvent.Placement.daily_bonus, "ROCKET_ID");
                break;
            }

            case 22:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                InventoryTracker.changeItem(val, ItemTransactionEvent.Placement.daily_bonus, "ARROW_ID");
                break;
            }

            case 23:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                InventoryTracker.changeItem(val, ItemTransactionEvent.Placement.daily_bonus, "HAMMER_ID");
                break;
            }

            case 24:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                InventoryTracker.changeItem(val, ItemTransactionEvent.Placement.daily_bonus, "SHUFFLE_ID");
                break;
            }

            case 25:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                int coinsReward1 = val * 20;
                PopupManager.addCoins(coinsReward1);
                InventoryTracker.changeCoins(coinsReward1, ItemTransactionEvent.Placement.daily_bonus, null);
                break;
            }
            default:
            {
                Rectangle[] bounds = BonusDeck.slotRects;
                int coinsReward = val * 35;
                PopupManager.addCoins(coinsReward);
                InventoryTracker.changeCoins(coinsReward, ItemTransactionEvent.Placement.daily_bonus, null);
            }
        }
    }

    @Override
    public FileHandle resolve(String filename)
    {
        switch (this.b)
        {
            case 17:
            {
                VelnedexParticleEffectPool pool = ParticlePools.effectPool1;
                return Gdx.files.internal("particles/" + filename);
            }
            case 28:
                return Gdx.files.internal("maps_new_year/" + filename);
            default:
                return Gdx.files.internal("maps/" + filename);
        }
    }

    @Override
    public String extract(Object obj)
    {
        switch (this.b)
        {
            case 1:
                return FirebaseCommonRegistrar.b((Context) obj);

            case 2:
                return FirebaseCommonRegistrar.c((Context) obj);

            case 3:
                return FirebaseCommonRegistrar.d((Context) obj);

            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle(Bundle obj)
    {
        return o.a(obj);
    }

    @Override
    public boolean isValid(Object obj)
    {
        switch (this.b)
        {
            case 0:
                return DivAbsoluteEdgeInsetsTemplate.h((Long) obj);
            case 1:
                return DivAbsoluteEdgeInsetsTemplate.d((Long) obj);
            case 2:
                return DivAccessibility.d((String) obj);
            case 3:
                return DivAccessibility.c((String) obj);
            case 4:
                return DivAccessibility.a((String) obj);
            case 5:
                return DivAccessibility.e((String) obj);
            case 6:
                return DivAccessibility.f((String) obj);
            case 7:
                return DivAccessibility.b((String) obj);
            case 8:
                return DivAccessibilityTemplate.f((String) obj);
            case 9:
                return DivAccessibilityTemplate.c((String) obj);
            case 10:
                return DivAccessibilityTemplate.a((String) obj);
            case 11:
                return DivAccessibilityTemplate.e((String) obj);
            case 12:
                return DivAccessibilityTemplate.b((String) obj);
            case 13:
                return DivAccessibilityTemplate.d((String) obj);
            case 14:
                return DivAction.c((String) obj);
            case 15:
                return DivAction.b((String) obj);
            case 16:
                return DivAction.MenuItem.b((String) obj);
            case 17:
                return DivAction.MenuItem.a((String) obj);
            case 18:
                return DivActionArrayInsertValue.b((String) obj);
            case 19:
                return DivActionArrayInsertValue.a((String) obj);
            case 20:
                return DivActionArrayInsertValueTemplate.b((String) obj);
            case 21:
                return DivActionArrayInsertValueTemplate.a((String) obj);
            case 22:
                return DivActionArrayRemoveValue.b((String) obj);
            case 23:
                return DivActionArrayRemoveValue.a((String) obj);
            case 24:
                return DivActionArrayRemoveValueTemplate.a((String) obj);
            case 25:
                return DivActionArrayRemoveValueTemplate.b((String) obj);
            case 26:
                return DivActionSetVariable.b((String) obj);
            case 27:
                return DivActionSetVariable.a((String) obj);
            case 28:
                return DivActionSetVariableTemplate.a((String) obj);
            default:
                return DivActionSetVariableTemplate.b((String) obj);
        }
    }

    @Override
    public Object apply(Object var)
    {
        switch (this.b)
        {
            case 5:
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) var);
            case 7:
                return ((MessagingClientEventExtension) var).toByteArray();
            default:
                return ((PerfMetric) var).toByteArray();
        }
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task var)
    {
        switch (this.b)
        {
            default:
                return FcmBroadcastProcessor.b(var);
        }
    }

    @Override
    public final com.google.android.gms.tasks.Task then(Object var)
    {
        switch (this.b)
        {
            case 9:
                return FirebaseRemoteConfig.e((ConfigContainer) var);
            case 10:
                return FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse) var);
            default:
                return FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse) var);
        }
    }

    @Override
    public void invoke(Object o_object)
    {
        Float val = (Float) o_object;
        int compWidth = CompensationPopup.PAGE_TYPE;
    }

    @Override
    public void logError(Exception exception)
    {
        switch (this.b)
        {
            case 0:
                com.yandex.div.json.a_2.b(exception);
                break;
            default:
                com.yandex.div.json.a_2.c(exception);
                break;
        }
    }

    @Override
    public void logTemplateError(Exception e, String json) {
        switch (this.b) {
            case 0:
                com.yandex.div.json.a_2.a(this, e, json);
                break;
            default:
                com.yandex.div.json.a_2.a(this, e, json);
                break;
        }
    }
}
