// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.d;

public final class g_2 {

    public static final class a_2 {
        public static void a(a_2 dispatcher, g_2 listener, Exception error) {
        }
        public static void b(a_2 dispatcher, g_2 listener, int state) {
        }
    }
}
