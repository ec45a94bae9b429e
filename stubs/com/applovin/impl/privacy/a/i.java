// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.privacy.a;

import android.app.Activity;

public final class i {
    public static void c(i flow, e step, Activity activity) {
    }
}
