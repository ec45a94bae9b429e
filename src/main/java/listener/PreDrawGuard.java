package listener;

import android.view.ViewTreeObserver;

import com.applovin.impl.mediation.nativeAds.a.c_2;
import com.vungle.ads.internal.ImpressionTracker;
import com.yandex.div.internal.widget.AutoEllipsizeHelper;

public final class PreDrawGuard implements ViewTreeObserver.OnPreDrawListener {

    public final int kind;
    public final Object target;

    public PreDrawGuard(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        switch (kind) {
            case 0: return c_2.b((c_2) target);
            case 1: return ImpressionTracker.a((ImpressionTracker) target);
            default: return AutoEllipsizeHelper.a((AutoEllipsizeHelper) target);
        }
    }
}
