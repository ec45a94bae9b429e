/*
 * Connects the Play BillingClient, and on each successful setup resets the retry count, marks the
 * connection ready and sends both queries. Product details come back to onProductDetailsResponse,
 * owned purchases through PurchaseQueryListener, and new purchases through onPurchasesUpdated. All
 * three results reach observers through postValue on LiveData. A disconnect reconnects up to
 * MAX_RETRIES times unless the activity is destroyed. billingClient is set from outside, and
 * connect does nothing while it is null.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.badlogic.gdx.backends.android.AndroidApplication;

import app.shop.ShopBundleCatalog;
import purchase.PurchaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Play billing connection: it connects the client, fetches the catalog's product details and
 * the owned purchases, and hands them on through LiveData that BillingManager observes.
 */
public class BillingService implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {
    /** Connection attempts after a disconnect, before giving up. */
    public static final int MAX_RETRIES = 3;

    public Context context;
    public AndroidApplication application;
    /**
     * Counts reconnects since the last successful setup, which resets it to 0.
     */
    public int retryCount;
    public BillingClient billingClient;
    /** 3 once the activity is destroyed. */
    public int lifecycleState;
    /** 1 once the client is known to be ready. */
    public int connectionState;
    /**
     * The purchase waiting for a result; it is cleared when a purchase is cancelled or fails.
     */
    public PurchaseManager.PurchaseCallback purchaseCallback;
    /** Product details by product id. */
    public final MutableLiveData<Map<String, ProductDetails>> productDetails = new MutableLiveData<>();
    /** The same LiveData as productDetails, under the name BillingManager reads. */
    public final MutableLiveData<Map<String, ProductDetails>> skuDetails = productDetails;
    public final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();

    public BillingService(AndroidApplication activity) {
        this.application = activity;
        this.context = activity.getApplicationContext();
    }

    /** Starts connecting the client unless it is ready already. */
    public final void connect() {
        // A null client has nothing to connect, and a ready client needs no new connection.
        if (billingClient == null || billingClient.isReady()) {
            return;
        }
        Log.d("BillingLifecycle", "BillingClient: Start connection...");
        billingClient.startConnection(this);
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Log.d("BillingLifecycle", "onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
        // Any other code leaves connectionState and retryCount as they were, and nothing here
        // retries; only a disconnect does.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            retryCount = 0;
            connectionState = 1;
            refreshProductDetails();
            queryPurchases();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("BillingLifecycle", "onBillingServiceDisconnected");
        connectionState = 0;
        // After three disconnects with no successful setup, retryCount is 3, so the fourth
        // disconnect makes no attempt until something else calls connect.
        if (lifecycleState != 3 && retryCount < MAX_RETRIES) {
            retryCount++;
            connect();
        }
    }

    /** Asks the store for the details of every product of the shop's catalog. */
    public final void refreshProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // One INAPP product per catalog id, all sent in a single request.
        for (String productId : ShopBundleCatalog.productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        Log.i("BillingLifecycle", "queryProductDetailsAsync");
        billingClient.queryProductDetailsAsync(params, this);
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        int responseCode = billingResult.getResponseCode();
        // A failed response posts nothing, so observers keep the previous map.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingLifecycle", "onProductDetailsResponse: " + responseCode + " " + billingResult.getDebugMessage());
            return;
        }
        Map<String, ProductDetails> details = new HashMap<>();
        if (list != null) {
            for (ProductDetails productDetail : list) {
                // Keyed by product id; for a duplicate id, the last detail wins.
                details.put(productDetail.getProductId(), productDetail);
            }
        }
        Log.i("BillingLifecycle", "onProductDetailsResponse: count " + details.size());
        // postValue may be called from any thread and delivers the map to observers on the main
        // thread.
        productDetails.postValue(details);
    }

    /** Asks the store for the purchases the player owns; PurchaseQueryListener hands them on. */
    public final void queryPurchases() {
        // Only logs; the query is still sent while the client is not ready.
        if (!billingClient.isReady()) {
            Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
        }
        Log.d("BillingLifecycle", "queryPurchases: INAPP");
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, new PurchaseQueryListener(this));
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        Log.d("BillingLifecycle", "onPurchasesUpdated: " + responseCode + " " + billingResult.getDebugMessage());
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (list == null) {
                Log.d("BillingLifecycle", "onPurchasesUpdated: null purchase list");
                // handlePurchases turns null into an empty list, so observers never receive null.
                handlePurchases(null);
            } else {
                handlePurchases(list);
            }
            return;
        }
        // Cancelled or failed: the waiting purchase ends without a grant.
        PurchaseManager.PurchaseCallback callback = purchaseCallback;
        // The field is cleared before onStop, so a new callback that onStop sets is not wiped. On
        // success the field is left set.
        purchaseCallback = null;
        if (callback != null) {
            callback.onStop();
        }
    }

    /** Hands the purchases to the observers; BillingObserver checks and grants each one. */
    public final void handlePurchases(List<Purchase> list) {
        purchases.postValue(list == null ? new ArrayList<Purchase>() : list);
    }
}
