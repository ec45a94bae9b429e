// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

public final class BillingResult {
    public int responseCode;
    public String debugMessage = "";
    public static BillingResult of(int code, String message) {
        BillingResult result = new BillingResult();
        result.responseCode = code;
        result.debugMessage = message;
        return result;
    }
    public static Builder newBuilder() {
        return new Builder();
    }
    public int getResponseCode() {
        return responseCode;
    }
    public String getDebugMessage() {
        return debugMessage;
    }

    public static final class Builder {
        public int responseCode;
        public String debugMessage = "";
        public Builder setResponseCode(int code) {
            this.responseCode = code;
            return this;
        }
        public Builder setDebugMessage(String message) {
            this.debugMessage = message;
            return this;
        }
        public BillingResult build() {
            return BillingResult.of(responseCode, debugMessage);
        }
    }
}
