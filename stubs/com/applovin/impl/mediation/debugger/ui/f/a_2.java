// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.mediation.debugger.ui.f;

import com.applovin.impl.sdk.n_2;

public final class a_2 {
    public static void a(a_2 activity, n_2 sdk, com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 cell) {
    }
}
