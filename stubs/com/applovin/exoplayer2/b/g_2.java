// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.v_2;

public final class g_2 {

    public static final class a_2 {
        public static void c(a_2 dispatcher, boolean enabled) {
        }
        public static void h(a_2 dispatcher, v_2 format, h_2 evaluation) {
        }
    }
}
