// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    public final List<Product> productList;
    QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public List<Product> productList = new ArrayList<>();
        public Builder setProductList(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }
        /**
         * This stub does not check the list; Play Billing's build throws IllegalArgumentException
         * for an empty product list or mixed product types.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        public final String productId;
        public final String productType;
        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public String productId;
            public String productType;
            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }
            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }
            /**
             * A null id or type is kept here; Play Billing's build throws instead.
             */
            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
