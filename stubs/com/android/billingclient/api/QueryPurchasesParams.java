// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public final String productType;
    QueryPurchasesParams(String productType) {
        this.productType = productType;
    }
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String productType;
        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }
        /**
         * A null type is kept here; Play Billing's build throws IllegalArgumentException.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
