// Stand-in for Unity Ads (com.unity3d), which no registry serves as a jar.
// It has only the members that the program calls.
package com.unity3d.services.core.webview;

import android.webkit.ValueCallback;

public final class WebView {
    public static void a(WebView view, String script, ValueCallback callback) {
    }
}
