// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.media;

import android.view.Display;

public final class m_2 {
    public static void a(m_2 helper, Display display) {
    }

    public static final class b {

        public interface a_2 {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
