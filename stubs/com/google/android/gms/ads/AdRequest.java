// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
