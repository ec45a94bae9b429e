// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.privacy.a;

import android.app.Activity;

public final class c_2 {
    public static void d(c_2 manager, com.applovin.impl.privacy.a.a_2 flow) {
    }
    public static void e(c_2 manager, a_2 listener, com.applovin.impl.privacy.a.a_2 flow) {
    }
    public static void f(c_2 manager, Activity activity, a_2 listener) {
    }

    public interface a_2 {
        void onFlowCompleted(com.applovin.impl.privacy.a.a_2 flow);
    }
}
