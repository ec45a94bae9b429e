// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.e;

public final class a_2 {

    public interface d {
        long timeUsToTargetTime(long timeUs);
    }
}
