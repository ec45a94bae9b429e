// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2;

import android.os.Bundle;

public final class g_2 {

    public interface a_2 {
        g_2 fromBundle(Bundle bundle);
    }
}
