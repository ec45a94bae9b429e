/*
 * Wires one mediated ad into a loader. The constructor builds the factories from the ad's
 * configuration, the response and the mediation data, then creates a shared AdBinder, the zg0
 * loader and an AdHolder. The later calls pass straight through: the context-only call goes to the
 * loader, the response call hands the loader the holder, and the ad-and-activity call destroys
 * whatever the binder last loaded. The binder is the state that links loading to destruction.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.monetization.ads.base.AdResponse;
import com.monetization.ads.base.model.MediationData;
import com.yandex.mobile.ads.impl.d00;
import com.yandex.mobile.ads.impl.d4_2;
import com.yandex.mobile.ads.impl.dw0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.j00;
import com.yandex.mobile.ads.impl.mh0;
import com.yandex.mobile.ads.impl.q2_2;
import com.yandex.mobile.ads.impl.sh0;
import com.yandex.mobile.ads.impl.y00;
import com.yandex.mobile.ads.impl.zg0;

import java.lang.ref.WeakReference;

public final class AdCoordinator<T extends y00<T>> implements d00<T> {

    @NonNull
    public final zg0<AdAsset, AdAsset.Listener> loader;
    @NonNull
    public final AdBinder binder;
    @NonNull
    public final AdHolder<T> adHolder;

    public AdCoordinator(@NonNull j00<T> ad, @NonNull AdResponse<String> response, @NonNull MediationData mediator) {
        q2_2 advertisingConfiguration = ad.c();

        sh0 bindableAdFactory = new sh0(advertisingConfiguration);
        mh0 adFactory = new mh0(advertisingConfiguration, response);
        // mediator.b is passed together with both factories; AdLoaderFactory wraps the result so
        // the loader requests AdAsset loaders through it.
        fh0 adLoaderFactory = new fh0<>(mediator.b, bindableAdFactory, adFactory);

        AdLoaderFactory loaderFactory = new AdLoaderFactory(adLoaderFactory);

        d4_2 adLoadListener = ad.d();
        dw0 loadController = new dw0(ad, mediator, adLoadListener);

        binder = new AdBinder();
        // The loader gets the same binder instance, so the ad it records on load is the one
        // destroyed later.
        loader = new zg0<>(advertisingConfiguration, adLoadListener, binder, adFactory, loaderFactory, loadController);
        adHolder = new AdHolder<>(ad, loader);
    }

    @Override
    public final void a(@NonNull Context context) {
        loader.a(context);
    }

    @Override
    public final void a(@NonNull Context context, @NonNull AdResponse<String> adResponse) {
        loader.a(context, adHolder);
    }

    @Override
    public final void a(@NonNull T ad, @NonNull Activity activity) {
        AdAsset currentAd = binder.currentAd;
        // currentAd starts null, so nothing is destroyed before the first load.
        if (currentAd != null) {
            new WeakReference<>(ad);
            currentAd.destroy();
        }
    }
}
