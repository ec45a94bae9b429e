/*
 * Passes the result of a purchase query to BillingService.handlePurchases, logging and passing
 * null when either the billing result or the purchase list is null.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PurchaseQueryListener implements PurchasesResponseListener {
    public final BillingService billingService;

    public PurchaseQueryListener(BillingService billingService) {
        this.billingService = billingService;
    }

    @Override
    public final void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        if (billingResult == null) {
            Log.i("BillingLifecycle", "queryPurchases: null purchase result");
            this.billingService.handlePurchases(null);
        } else if (list == null) {
            Log.i("BillingLifecycle", "queryPurchases: null purchase list");
            this.billingService.handlePurchases(null);
        } else {
            this.billingService.handlePurchases(list);
        }
    }
}
