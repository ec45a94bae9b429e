// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.mediation.d;

import com.applovin.impl.mediation.b.g_2;
import com.applovin.impl.mediation.b.h_2;

public final class b {
    public static void a(b manager, h_2 adapter, g_2.a_2 listener) {
    }
}
