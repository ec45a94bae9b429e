// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.v_2;

public final class n_2 {

    public static final class a_2 {
        public static void i(a_2 dispatcher, v_2 format, h_2 evaluation) {
        }
    }
}
