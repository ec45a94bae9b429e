// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

/** Says which adapter served an ad; the stand-in serves every ad itself. */
public final class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
    public String getResponseId() {
        // This is always null here, even for an ad that was served.
        return null;
    }
}
