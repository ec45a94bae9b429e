/*
 * Adapts an fh0 factory to the ah0 interface by asking it for a loader of AdAsset for a given
 * context.
 */
package ads2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.impl.ah0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.yg0;

public final class AdLoaderFactory implements ah0<AdAsset> {

    @NonNull
    public final fh0<AdAsset> loaderFactory;

    public AdLoaderFactory(@NonNull fh0<AdAsset> factory) {
        loaderFactory = factory;
    }

    @Override
    @Nullable
    public final yg0<AdAsset> a(@NonNull Context context) {
        // Passing AdAsset.class fixes the requested loader type; the result may be null, as the
        // annotation allows.
        return loaderFactory.a(context, AdAsset.class);
    }
}
