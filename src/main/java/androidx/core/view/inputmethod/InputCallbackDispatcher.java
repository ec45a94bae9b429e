/*
 * Wraps one captured target and an int tag in a single object that can stand in for many different
 * callback interfaces. Each interface method casts the target to the class that use needs and
 * forwards the call's arguments to it. Where one method serves several uses, a switch on the tag
 * picks the branch, and any unmatched tag falls through to the last branch. A few branches also
 * change shared state: the download coordinator's requirement and progress fields, and the static
 * reward callback slot.
 */
package androidx.core.view.inputmethod;

import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;

import app.bridge.LevelOverride;
import app.download.CachingDownloadJob;
import app.download.DownloadCoordinator;
import app.download.DownloadJob;
import app.game.ui.BottomPanel;
import app.input.Assets;
import app.input.RemoteConfigWrapper;
import app.input.VideoRewardManager;
import app.popup.TaskPopup;
import app.util.OneArgCallback;

import com.applovin.exoplayer2.c.i;
import com.applovin.exoplayer2.e.p;
import com.applovin.exoplayer2.i.d_2;
import com.applovin.exoplayer2.media.m_2;
import com.applovin.impl.privacy.a.c_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.monetization.ads.exo.drm.d;
import com.monetization.ads.exo.scheduler.Requirements;
import com.vungle.ads.BannerView;
import com.vungle.ads.internal.ImpressionTracker;
import com.yandex.mobile.ads.impl.cm;
import com.yandex.mobile.ads.impl.r31;
import com.yandex.mobile.ads.impl.zh;

import slider.BoardSlide;
import slider.SlideFactory;
import slider.SlideScreen;
import slider.WindowSlider;

import ui.menu.MetaMenu;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

// One callback object for many interfaces; the type picks the branch to run.
public final class InputCallbackDispatcher implements InputConnectionCompat.OnCommitContentListener, com.applovin.exoplayer2.e.a_2.d, i.a_2, m_2.b.a_2, c_2.a_2, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, SuccessContinuation, FileHandleResolver, TaskPopup.TaskData, VideoRewardManager.VideoRewardCallback, SlideFactory, cm, r31.b, zh.a_2, OnFailureListener, OneArgCallback, ImpressionTracker.ImpressionListener {
    /**
     * Tag read only by the methods that switch on it: resolve, onComplete, execute,
     * releaseOutputBuffer and both then methods. The values tested are 2, 6, 7, 8, 11, 12, 14, 16
     * and 19, and any other value takes the method's default branch. Methods with a single branch
     * never read it.
     */
    public final int type;
    /**
     * The object every callback forwards to. Its runtime class must match the cast in whichever
     * method is called, or that cast throws ClassCastException.
     */
    public final Object target;

    /**
     * The target comes first and the tag second, the reverse of the constructor in
     * AdServicesCallbackDispatcher.
     */
    public InputCallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void a(r31 watcher, int notMetRequirements) {
        DownloadCoordinator coordinator = (DownloadCoordinator) this.target;
        Requirements requirements = DownloadCoordinator.DEFAULT_REQUIREMENTS;
        // Calling getClass on either argument throws NullPointerException if it is null, before
        // any coordinator state is touched.
        coordinator.getClass();
        watcher.getClass();
        // Only a changed mask is recorded and posted. A repeated identical mask sends no message
        // but still re-runs the waiting check below.
        if (coordinator.notMetRequirements != notMetRequirements) {
            coordinator.notMetRequirements = notMetRequirements;
            // The pending count is raised before the message is queued, so it already covers the
            // message by the time the handler can see it.
            coordinator.pendingMessages++;
            // Message 2 carries the new requirements mask in arg1; arg2 is unused and set to 0.
            coordinator.handler.obtainMessage(2, notMetRequirements, 0).sendToTarget();
        }
        // The check runs on every call, even when the mask did not change.
        boolean waitingChanged = coordinator.updateWaiting();
        for (DownloadCoordinator.Listener item : coordinator.listeners) {
            item.getClass();
        }
        if (waitingChanged) {
            for (DownloadCoordinator.Listener item_2 : coordinator.listeners) {
                item_2.getClass();
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        // The exception captured as the target is handed to c on each object passed in, so one
        // instance can report the same exception to many receivers.
        Exception exception = (Exception) this.target;
        ((d.a_2) obj).c(exception);
    }

    @Override
    public final SlideScreen create() {
        MetaMenu metaMenu = (MetaMenu) this.target;
        Boolean bool = WindowSlider.windowSlideActive;
        // Each call builds a new slide around the captured menu.
        return new BoardSlide(metaMenu);
    }

    @Override
    public final void invoke(Object obj) {
        ((OneArgCallback) this.target).invoke((Float) obj / Assets.getScale() - Assets.getOffsetX());
    }

    @Override
    public final FileHandle resolve(String str) {
        // Tag 16 takes the folder from the level override's prefix. Any other tag treats the
        // target itself as the folder string. With prefix "levels" and name "a.json" the handle
        // points at internal file "levels/a.json".
        switch (this.type) {
            case 16:
                LevelOverride levelOverride = (LevelOverride) this.target;
                return Gdx.files.internal(levelOverride.levelPrefix + "/" + str);
        }
        return Gdx.files.internal((String) this.target + "/" + str);
    }

    @Override
    public final void a(long contentLength, long bytesCached, long newBytesCached) {
        DownloadJob.ProgressListener progressListener = ((CachingDownloadJob) this.target).progressListener;
        if (progressListener != null) {
            float percent = -1.0f;
            if (!(contentLength == -1 || contentLength == 0)) {
                percent = (((float) bytesCached) * 100.0f) / ((float) contentLength);
            }
            // The listener is assumed to be a download worker; any other listener class throws
            // ClassCastException here.
            DownloadCoordinator.Worker worker = (DownloadCoordinator.Worker) progressListener;
            worker.progress.bytesDownloaded = bytesCached;
            worker.progress.percentDownloaded = percent;
            // A new length is sent only when it differs from the last one recorded. It is still
            // stored when the handler is null.
            if (contentLength != worker.contentLength) {
                worker.contentLength = contentLength;
                Handler handler = worker.handler;
                if (handler != null) {
                    // Message arguments are ints, so the 64-bit length is split into its high 32
                    // bits (arg1) and low 32 bits (arg2). For 5,000,000,000 that gives 1 and
                    // 705032704, and the receiver rebuilds it as (high << 32) | (low &
                    // 0xFFFFFFFFL).
                    handler.obtainMessage(10, (int) (contentLength >> 32), (int) contentLength, worker).sendToTarget();
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        // Tag 19 only makes the group visible and leaves the static reward callback untouched.
        // Every other tag treats the target as the bottom panel.
        switch (this.type) {
            case 19:
                ((Group) this.target).setVisible(true);
                return;
        }
        BottomPanel bottomPanel = (BottomPanel) this.target;
        // Alpha is set to 0 before the button is made visible, so it starts transparent and then
        // fades in over 0.2 seconds instead of showing at full opacity first.
        bottomPanel.adButton.setColor(1f, 1f, 1f, 0f);
        bottomPanel.adButton.setVisible(true);
        bottomPanel.adButton.addAction(Actions.fadeIn(0.2f));
        // Clears the shared static reward slot once the button is restored.
        VideoRewardManager.rewardCallback = null;
    }

    @Override
    public final Object execute() {
        // The value returned here becomes the result of the critical section. Tags 6, 7 and 8 pick
        // the store or uploader work, and any other tag runs the work initializer.
        switch (this.type) {
            case 6:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 7:
                return ((EventStore) this.target).cleanUp();
            case 8:
                return Uploader.i((Uploader) this.target);
        }
        return WorkInitializer.a((WorkInitializer) this.target);
    }

    @Override
    public final void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // Returns the helper's boolean for the captured view unchanged.
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, flags, bundle);
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        m_2.a((m_2) this.target, display);
    }

    @Override
    public final void onFailure(Exception e) {
        ((RemoteConfigWrapper) this.target).getClass();
    }

    @Override
    public final void onFlowCompleted(com.applovin.impl.privacy.a.a_2 flow) {
        c_2.d((c_2) this.target, flow);
    }

    @Override
    public final void onImpression(View ad) {
        BannerView.a((BannerView) this.target, ad);
    }

    @Override
    public final void releaseOutputBuffer(i buffer) {
        // Tag 2 passes the buffer to a static helper along with the target. Otherwise the target's
        // own releaseOutputBuffer is called. In both branches the buffer must be a k, or the cast
        // throws ClassCastException.
        switch (this.type) {
            case 2:
                com.applovin.exoplayer2.i.c_2.a((com.applovin.exoplayer2.i.c_2) this.target, (com.applovin.exoplayer2.i.k) buffer);
                return;
        }
        ((d_2) this.target).releaseOutputBuffer((com.applovin.exoplayer2.i.k) buffer);
    }

    @Override
    public final Task then(Object obj) {
        // Success continuation. Tag 14 combines the captured fetch response with the config
        // container the previous task produced. Any other tag pairs the captured connection with
        // the token result.
        switch (this.type) {
            case 14:
                return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
        }
        return ConfigRealtimeHttpClient.a((HttpURLConnection) this.target, (InstallationTokenResult) obj);
    }

    @Override
    public final Object then(Task task) {
        // Plain continuation. Tag 11 uses the reporting coordinator and tag 12 the captured latch.
        // Any other tag treats the target as a Task and passes it along with the finished one.
        switch (this.type) {
            case 11:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            case 12:
                return Utils.c((CountDownLatch) this.target, task);
        }
        return FirebaseRemoteConfig.h((Task) this.target, task);
    }

    @Override
    public final long timeUsToTargetTime(long offsetDurationUs) {
        // Returns the target's an result for the given offset unchanged.
        return ((p) this.target).an(offsetDurationUs);
    }
}
