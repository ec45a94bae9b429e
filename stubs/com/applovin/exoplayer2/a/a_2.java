// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.media.o;

public final class a_2 {
    public static void N(a_2 collector, an player, b listener, com.applovin.exoplayer2.l.m_2 flags) {
    }
    public static void v(b.a_2 time, an.a_2 commands, b listener) {
    }
    public static void g0(b.a_2 time, ak metadata, b listener) {
    }
    public static void W(b.a_2 time, ac item, b listener) {
    }
    public static void d0(b.a_2 time, com.applovin.exoplayer2.g.a_2 metadata, b listener) {
    }
    public static void k(b.a_2 time, am parameters, b listener) {
    }
    public static void w(b.a_2 time, o size, b listener) {
    }
    public static void h0(b.a_2 time, m_2 load, b listener) {
    }
}
