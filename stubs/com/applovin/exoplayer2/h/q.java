// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.h;

public final class q {

    public static final class a_2 {
        public static void c(a_2 dispatcher, q listener, m_2 load) {
        }
    }
}
