// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads.internal.ui;

import android.webkit.WebView;

public final class VungleWebClient {
    public static void b(VungleWebClient client, WebView view) {
    }
}
