// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.mediation;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", "Banner");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", "Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded");
    public final String label;
    public final String displayName;
    public MaxAdFormat(String label, String displayName) {
        this.label = label;
        this.displayName = displayName;
    }
    public String getLabel() {
        return label;
    }
    public String getDisplayName() {
        return displayName;
    }
}
