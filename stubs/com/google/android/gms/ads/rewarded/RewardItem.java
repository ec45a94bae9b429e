// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    public final String type;
    public final int amount;
    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
    public String getType() {
        return type;
    }
    public int getAmount() {
        return amount;
    }
}
