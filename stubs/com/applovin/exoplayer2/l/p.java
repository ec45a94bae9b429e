// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.l;

import java.util.concurrent.CopyOnWriteArraySet;

public final class p {
    public static void b(CopyOnWriteArraySet listeners, int eventFlag, a_2 event) {
    }

    public interface a_2 {
        void invoke(Object listener);
    }

    public interface b {
        void invoke(Object listener, m_2 flags);
    }
}
