// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads;

import android.view.View;

public final class BannerView {
    public static void a(BannerView banner, View view) {
    }
}
