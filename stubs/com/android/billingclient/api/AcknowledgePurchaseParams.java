// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    public final String purchaseToken;
    AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String purchaseToken;
        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
        public AcknowledgePurchaseParams build() {
            // No token check; Play Billing's build throws when none was set.
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
