// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The store: it connects at once and knows the products in {@link #products}. A purchase flow records a purchase that is pending (not paid) and reports it; nothing marks it paid but a test's own change of {@link Purchase#purchaseState}. */
public final class BillingClient {
    public final Context context;
    public final PurchasesUpdatedListener listener;
    /** The catalog that a run gives the store (a start script's product lines); each client starts with it. */
    public static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    /** The store's catalog, by product id: the given catalog, to which a caller may add. */
    public final Map<String, ProductDetails> products = new LinkedHashMap<>(catalog);
    /** Purchases made through this client and not consumed. */
    public final List<Purchase> purchases = new ArrayList<>();
    public boolean ready;
    public boolean ended;
    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }
    public boolean isReady() {
        return ready;
    }
    /**
     * Connects at once and reports on the caller's thread, and onBillingServiceDisconnected is
     * never called; Play Billing binds to the Play service and reports later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        if (ended) {
            stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.DEVELOPER_ERROR, "Client is already closed"));
            return;
        }
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
    }
    public void endConnection() {
        ready = false;
        ended = true;
    }
    /** Answers the details of the asked products that the catalog holds. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<ProductDetails>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = products.get(product.productId);
            if (details != null) {
                found.add(details);
            }
        }
        // The listener runs before this method returns, while Play Billing answers asynchronously.
        responseListener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), found);
    }
    /** Answers the purchases this client holds. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<Purchase>());
            return;
        }
        // Ignores the params' product type, so in-app and subscription purchases come back
        // together; Play Billing returns only the requested type.
        responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
    }
    /** Records a pending purchase of the first product and reports it to the listener; the returned result says the flow started. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        ProductDetails details = params.productDetailsParamsList.isEmpty() ? null : params.productDetailsParamsList.get(0).productDetails;
        if (details == null || !products.containsKey(details.productId)) {
            return BillingResult.of(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product");
        }
        // The activity is unused and no purchase screen opens; Play Billing shows one and calls
        // the listener only after the player finishes the flow.
        Purchase purchase = new Purchase(details.productId, UUID.randomUUID().toString(), "GPA." + UUID.randomUUID());
        purchases.add(purchase);
        List<Purchase> update = new ArrayList<>();
        update.add(purchase);
        listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), update);
        return BillingResult.of(BillingResponseCode.OK, "");
    }
    /** Consumes a paid purchase that this client holds. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase == null || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            responseListener.onConsumeResponse(BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.purchaseToken);
            return;
        }
        purchases.remove(purchase);
        responseListener.onConsumeResponse(BillingResult.of(BillingResponseCode.OK, ""), params.purchaseToken);
    }
    /** Acknowledges a paid purchase that this client holds. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase == null || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            responseListener.onAcknowledgePurchaseResponse(BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "not owned"));
            return;
        }
        purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(BillingResult.of(BillingResponseCode.OK, ""));
    }
    private Purchase find(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.purchaseToken.equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static final class Builder {
        public final Context context;
        public PurchasesUpdatedListener listener;
        Builder(Context context) {
            this.context = context;
        }
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }
        public Builder enablePendingPurchases() {
            return this;
        }
        /**
         * Builds without a listener or enablePendingPurchases; Play Billing's build throws in that
         * case.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
