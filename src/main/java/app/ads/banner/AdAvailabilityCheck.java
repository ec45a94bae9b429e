/*
 * Returns Boolean true only when the settings object fetched for the container's context is
 * non-null and its P() check is false.
 */
package app.ads.banner;

import com.monetization.ads.nativeads.view.pager.MultiBannerControlsContainer;
import com.yandex.mobile.ads.impl.r81;
import com.yandex.mobile.ads.impl.z61;

import z7.k;

public final class AdAvailabilityCheck extends k implements y7.a_2 {
    public final MultiBannerControlsContainer container;

    @Override
    public final Object invoke() {
        z61 settings = r81.c().a(this.container.getContext());
        boolean available = false;
        // A null lookup result leaves available false, so the call answers false instead of
        // failing.
        if (settings != null && !settings.P()) {
            available = true;
        }
        return Boolean.valueOf(available);
    }

    public AdAvailabilityCheck(MultiBannerControlsContainer container) {
        super(0);
        this.container = container;
    }
}
