// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

public final class ProductDetails {
    public final String productId;
    public final String productType;
    public final String name;
    public final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    public ProductDetails(String productId, String name, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        // Every product is in-app here, whatever type was queried.
        this.productType = BillingClient.ProductType.INAPP;
        this.name = name;
        this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode);
    }
    public String getProductId() {
        return productId;
    }
    public String getProductType() {
        return productType;
    }
    public String getName() {
        return name;
    }
    public String getTitle() {
        return name;
    }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        public final long priceAmountMicros;
        public final String priceCurrencyCode;
        public OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }
        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
        /**
         * Gives the amount and code, so 990000 micros and USD give "0.99 USD"; Play Billing
         * returns a locale-formatted price string instead.
         */
        public String getFormattedPrice() {
            return (priceAmountMicros / 1000000.0) + " " + priceCurrencyCode;
        }
    }
}
