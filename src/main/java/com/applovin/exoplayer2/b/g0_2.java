/*
 * Defers one of two actions on the owner object with an event, where caseId 0 calls f and any
 * other value calls i.
 */
package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.e;

public final class g0_2 implements Runnable {

    public final int caseId;
    public final g_2.a_2 owner;
    public final e event;

    public g0_2(g_2.a_2 owner, e event, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0: g_2.a_2.f(owner, event); break;
            default: g_2.a_2.i(owner, event); break;

        }
    }
}
