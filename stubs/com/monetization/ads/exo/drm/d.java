// Stand-in for Yandex Mobile Ads (com.monetization.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.monetization.ads.exo.drm;

public final class d {
    public void a(Object handler, Object listener, int state) {
    }
    public void a(Object handler, Object listener, Exception error) {
    }

    public static final class a_2 {
        public Object a;
        public Object b;
        public void c(Exception error) {
        }
    }
}
