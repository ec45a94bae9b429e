// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

public final class AdValue {
    public final int precisionType;
    public final String currencyCode;
    public final long valueMicros;
    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }
    public int getPrecisionType() {
        return precisionType;
    }
    public String getCurrencyCode() {
        return currencyCode;
    }
    public long getValueMicros() {
        return valueMicros;
    }
}
