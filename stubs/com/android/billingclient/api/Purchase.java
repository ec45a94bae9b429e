// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** A purchase the store recorded. It starts pending; the stand-in store never signs it. */
public final class Purchase {
    public final String productId;
    public final String purchaseToken;
    public final String orderId;
    public int purchaseState = PurchaseState.PENDING;
    public boolean acknowledged;
    public String signature = "";
    public Purchase(String productId, String purchaseToken, String orderId) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }
    public String getOriginalJson() {
        // Any state other than PURCHASED, UNSPECIFIED_STATE included, is written as 4, while the
        // library builds this JSON from the store's response.
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseState\":" + (purchaseState == PurchaseState.PURCHASED ? 0 : 4) + ",\"purchaseToken\":\"" + purchaseToken + "\",\"acknowledged\":" + acknowledged + "}";
    }
    public String getSignature() {
        return signature;
    }
    public int getPurchaseState() {
        return purchaseState;
    }
    public List<String> getProducts() {
        List<String> list = new ArrayList<>();
        list.add(productId);
        return list;
    }
    public String getPurchaseToken() {
        return purchaseToken;
    }
    public String getOrderId() {
        return orderId;
    }
    public boolean isAcknowledged() {
        return acknowledged;
    }
    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
