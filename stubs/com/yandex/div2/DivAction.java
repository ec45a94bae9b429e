// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div2;

public final class DivAction {
    public static boolean b(String value) {
        return value != null && value.length() >= 1;
    }
    public static boolean c(String value) {
        return value != null && value.length() >= 1;
    }

    public static final class MenuItem {
        public static boolean a(String value) {
            return value != null && value.length() >= 1;
        }
        public static boolean b(String value) {
            return value != null && value.length() >= 1;
        }
    }
}
