// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div2;

public final class DivAbsoluteEdgeInsetsTemplate {
    public static boolean d(Long value) {
        return value != null && value >= 0;
    }
    public static boolean h(Long value) {
        return value != null && value >= 0;
    }
}
