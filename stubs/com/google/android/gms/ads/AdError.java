// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;
    public final String domain;
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
    public int getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
    public String getDomain() {
        return domain;
    }
}
