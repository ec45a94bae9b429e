// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.i;

public final class c_2 {
    public static void a(c_2 decoder, k buffer) {
    }
}
