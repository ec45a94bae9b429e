// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves as a jar.
// It has only the members that the program calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
