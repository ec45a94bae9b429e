// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    public final List<ProductDetailsParams> productDetailsParamsList;
    BillingFlowParams(List<ProductDetailsParams> list) {
        this.productDetailsParamsList = list;
    }
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public List<ProductDetailsParams> list = new ArrayList<>();
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = new ArrayList<>(list);
            return this;
        }
        public BillingFlowParams build() {
            // Builds with an empty list; Play Billing's build throws when no product is given.
            return new BillingFlowParams(list);
        }
    }

    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;
        ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public ProductDetails productDetails;
            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }
            public ProductDetailsParams build() {
                // Accepts null details; Play Billing requires them.
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
