/*
 * Adapter that drives AdAsset tasks for the mediation loader: one entry point shows a task, the
 * other records it as the current ad and starts loading it. AdCoordinator later reads the recorded
 * ad to destroy it.
 */
package ads2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.BaseTask;

import com.yandex.mobile.ads.impl.eh0;

import java.util.Map;

public final class AdBinder implements eh0<AdAsset, AdAsset.Listener> {

    @Nullable
    public AdAsset currentAd;

    @Override
    public final void a(@NonNull BaseTask task) {
        AdAsset ad = (AdAsset) task;
        ad.show();
    }

    @Override
    public final void a(@NonNull Context context, @NonNull BaseTask task, @NonNull Object listener, @NonNull Map extras, @NonNull Map moreExtras) {
        AdAsset localTask = (AdAsset) task;
        AdAsset.Listener localListener = (AdAsset.Listener) listener;

        // Each load call replaces the previous ad, so only the most recently loaded one can later
        // be destroyed.
        currentAd = localTask;
        localTask.load();
    }
}
