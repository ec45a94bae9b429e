// Stand-in for Yandex Mobile Ads (com.monetization.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.monetization.ads.exo.scheduler;

public final class Requirements {
    public final int requirements;
    public Requirements(int requirements) {
        this.requirements = requirements;
    }
}
