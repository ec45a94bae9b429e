/*
 * Works like a single-value callback dispatcher but captures two values, first and second, so each
 * forwarded call can pass both plus the callback's own arguments to a helper. Most methods are
 * one-line forwards to static helpers. The int tag matters only in then, onComplete, execute and
 * the one-argument invoke, where it picks the branch and any unmatched tag falls to the last one.
 * The onComplete branches also clear the static reward callback slot.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.async.AsyncValue;
import app.bonus.UpperPanel;
import app.input.VideoRewardManager;

import com.applovin.exoplayer2.a.b;
import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.l.p;
import com.applovin.exoplayer2.media.o;
import com.applovin.impl.mediation.debugger.ui.d.d;
import com.applovin.impl.privacy.a.c_2;
import com.applovin.impl.sdk.n_2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView;

import game.ui.widgets.BaseGroup;

import java.util.Date;
import java.util.Map;

import dailybonus.DailyBonusView;

// One callback object with two captured values for many interfaces; the type picks the branch to run.
public final class AdServicesCallbackDispatcher implements CallbackToFutureAdapter.Resolver, p.a_2, p.b, d.a_2, c_2.a_2, SynchronizationGuard.CriticalSection, Continuation, VideoRewardManager.VideoRewardCallback, TabTitlesLayoutView.OnScrollChangedListener {
    /**
     * Values tested are 1, 2, 4, 5, 6, 7, 11, 13 and 15. Because each switch has its own default,
     * a tag such as 3 reaches the default in invoke and also in any other switching method.
     */
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * The tag comes first here, followed by the two captured values.
     */
    public AdServicesCallbackDispatcher(int type, Object obj, Object obj2) {
        this.type = type;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onScrolled() {
        DivTabsBinder.b((DivTabsBinder) this.first, (Div2View) this.second);
    }

    @Override
    public final void invoke(Object obj, com.applovin.exoplayer2.l.m_2 flags) {
        com.applovin.exoplayer2.a.a_2.N((com.applovin.exoplayer2.a.a_2) this.first, (an) this.second, (b) obj, flags);
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // In CallbackToFutureAdapter, the object returned by attachCompleter serves as the
        // future's debug description. The completer must still be completed by the helper.
        return CoroutineAdapterKt.a((AsyncValue) this.first, this.second, completer);
    }

    @Override
    public final Object then(Task task) {
        // Tag 13 treats second as a Date; any other tag treats it as a Map. Both branches pass the
        // finished task through.
        switch (this.type) {
            case 13:
                ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.first;
                return ConfigFetchHandler.d(configFetchHandler, (Date) this.second, task);
        }
        return ConfigFetchHandler.e((ConfigFetchHandler) this.first, (Map) this.second, task);
    }

    @Override
    public final void onComplete() {
        // In both branches the static reward callback is cleared before the child is added to the
        // parent. Tag 15 uses the daily bonus view, and any other tag uses the upper panel.
        switch (this.type) {
            case 15:
                Group parent = (DailyBonusView) this.first;
                com.badlogic.gdx.scenes.scene2d.Group child = (com.badlogic.gdx.scenes.scene2d.Group) this.second;
                int itemCount = DailyBonusView.ITEM_COUNT;
                // The getClass call throws NullPointerException early if the parent is null.
                parent.getClass();
                VideoRewardManager.rewardCallback = null;
                parent.addActor(child);
                return;
        }
        Group parent2 = (UpperPanel) this.first;
        BaseGroup child2 = (BaseGroup) this.second;
        float f = UpperPanel.MONEY_Y_OFFSET;
        parent2.getClass();
        VideoRewardManager.rewardCallback = null;
        parent2.addActor(child2);
    }

    @Override
    public final Object execute() {
        // Tag 11 passes second as an Iterable; any other tag passes it as a Map.
        switch (this.type) {
            case 11:
                return Uploader.g((Uploader) this.first, (Iterable) this.second);
        }
        return Uploader.c((Uploader) this.first, (Map) this.second);
    }

    @Override
    public final void invoke(Object obj) {
        // Every branch casts the argument to b, but each casts second to a different class, so the
        // tag must match the captured value or the cast throws ClassCastException.
        switch (this.type) {
            case 1:
                com.applovin.exoplayer2.a.a_2.v((b.a_2) this.first, (an.a_2) this.second, (b) obj);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.g0((b.a_2) this.first, (ak) this.second, (b) obj);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.W((b.a_2) this.first, (ac) this.second, (b) obj);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.d0((b.a_2) this.first, (com.applovin.exoplayer2.g.a_2) this.second, (b) obj);
                return;
            case 6:
                com.applovin.exoplayer2.a.a_2.k((b.a_2) this.first, (am) this.second, (b) obj);
                return;
            case 7:
                com.applovin.exoplayer2.a.a_2.w((b.a_2) this.first, (o) this.second, (b) obj);
                return;
        }
        com.applovin.exoplayer2.a.a_2.h0((b.a_2) this.first, (m_2) this.second, (b) obj);
    }

    @Override
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 cell) {
        com.applovin.impl.mediation.debugger.ui.f.a_2.a((com.applovin.impl.mediation.debugger.ui.f.a_2) this.first, (n_2) this.second, item, cell);
    }

    @Override
    public final void onFlowCompleted(com.applovin.impl.privacy.a.a_2 flow) {
        c_2.e((c_2) this.first, (c_2.a_2) this.second, flow);
    }
}
