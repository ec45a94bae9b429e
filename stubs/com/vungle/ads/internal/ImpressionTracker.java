// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads.internal;

import android.view.View;

public final class ImpressionTracker {

    public interface ImpressionListener {
        void onImpression(View view);
    }
}
