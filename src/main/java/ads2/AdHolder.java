/*
 * Listener that AdCoordinator hands to the loader when a response arrives; it is built from the ad
 * and that same loader.
 */
package ads2;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.impl.e60;
import com.yandex.mobile.ads.impl.j00;
import com.yandex.mobile.ads.impl.y00;
import com.yandex.mobile.ads.impl.zg0;

import java.lang.ref.WeakReference;

public final class AdHolder<T extends y00<T>> implements AdAsset.Listener {

    public AdHolder(@NonNull j00<T> ad, @NonNull zg0<AdAsset, AdAsset.Listener> loader) {
        new WeakReference<>(ad);
        new WeakReference<>(null);
        new e60(loader);
    }

}
