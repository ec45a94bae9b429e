// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.mobile.ads.impl;

public final class zc {

    public static final class a_2 {
        public static void a(a_2 listener, boolean enabled) {
        }
    }
}
