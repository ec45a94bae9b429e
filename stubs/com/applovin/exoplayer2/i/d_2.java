// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.exoplayer2.i;

public final class d_2 {
    public void releaseOutputBuffer(k buffer) {
    }
}
