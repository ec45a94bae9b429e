// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.mobile.ads.impl;

import android.view.ViewGroup;

public final class mp1 {
    public static void c(ViewGroup view, boolean visible) {
    }
}
