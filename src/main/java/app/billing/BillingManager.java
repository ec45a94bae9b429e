/*
 * Runs the purchase side of the store. The constructor subscribes a BillingObserver of kind 0 to
 * the service's product details, so productDetails fills as the store answers. purchase() launches
 * the Play Billing flow once connectivity, client readiness and those details are in place, and
 * stores the caller's callback and a fresh UUID in pendingCallback and transactionId. The
 * purchase-handling BillingObserver later reads both to deliver the item and tag analytics events.
 * Refusals before launch show a toast through BillingTask kind 0 on the UI thread. Each refusal,
 * including a non-zero launch result, logs iap_failed and calls onStop when a callback is set.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.zentafen.three.game.AndroidLauncher;
import com.velnedex.vanEvents.VANSystem;

import ads.controller.Creature;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.util.PooledBundle;
import purchase.PurchaseManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public final class BillingManager implements PurchaseManager.PurchaseService {
    /**
     * Callback of the purchase in flight. BillingTask kind 1 clears it after delivering the item,
     * and connect() clears it as well.
     */
    public PurchaseManager.PurchaseCallback pendingCallback;
    /**
     * UUID of the current attempt, attached to analytics events. Both reportFailure and the
     * purchase handler reset it to null.
     */
    public String transactionId;
    public AndroidLauncher launcher;
    /**
     * Filled only by BillingObserver kind 0, which locks on this map. While it is empty,
     * purchase() refuses and asks the service for a refresh.
     */
    public HashMap<String, ProductDetails> productDetails;
    public BillingService billingService;

    public BillingManager(AndroidLauncher launcher2, BillingService billingService2) {
        this.launcher = launcher2;
        new HashSet();
        this.productDetails = new HashMap<>();
        this.billingService = billingService2;
        // observeForever attaches the observer without a lifecycle owner, so it stays subscribed
        // to every product details update until it is removed.
        billingService2.skuDetails.observeForever(new BillingObserver(this, 0));
    }

    @Override
    public final void connect() {
        this.pendingCallback = null;
    }

    @Override
    public final void purchase(String sku, PurchaseManager.PurchaseCallback purchaseCallback) {
        this.pendingCallback = purchaseCallback;
        // A fresh UUID per call links this iap_started event with the later iap_failed or
        // iap_processing event of the same attempt.
        this.transactionId = UUID.randomUUID().toString();
        PooledBundle eventData = PooledBundle.obtain();
        ShopItem bundle = ShopBundleCatalog.findBundle(sku);
        eventData.put("purchase_transaction_uuid", this.transactionId);
        eventData.put("price", Float.valueOf(bundle.price));
        eventData.put("currency", bundle.currency);
        eventData.put("product_id", sku);
        String str = bundle.descKey;
        if (str == null) {
            str = sku;
        }
        eventData.put("product_name", str);
        // Visible bundles are reported as consumables; BillingObserver uses the same flag to
        // choose consume over acknowledge.
        eventData.put("purchase_type", bundle.visible ? "Consumable" : "NonConsumable");
        VANSystem.getInstance().trackEvent("iap_started", eventData);
        // When the launcher is not active, the purchase is refused with the no-internet message
        // before any billing call is made.
        if (!this.launcher.active) {
            this.launcher.runOnUiThread(new BillingTask(0, this, "Please connect to the internet"));
            if (this.pendingCallback != null) {
                reportFailure(sku, "no internet connection");
                this.pendingCallback.onStop();
                return;
            }
        } else {
            BillingService billingService2 = this.billingService;
            // isReady is sampled once, and a ready client also sets the service's connectionState
            // to 1.
            boolean connected = billingService2.billingClient.isReady();
            if (connected) {
                billingService2.connectionState = 1;
            }
            if (connected) {
                // With no product details yet, the attempt is refused and refreshProductDetails is
                // requested, so a retry can succeed once BillingObserver kind 0 has filled the
                // map.
                if (this.productDetails.isEmpty()) {
                    this.launcher.runOnUiThread(new BillingTask(0, this, "Initializing, please try again later"));
                    this.billingService.refreshProductDetails();
                    if (this.pendingCallback != null) {
                        reportFailure(sku, "in a middle of sku details initializing");
                        this.pendingCallback.onStop();
                        return;
                    }
                } else {
                    ProductDetails sku2 = this.productDetails.get(sku);
                    BillingService billingService3 = this.billingService;
                    PurchaseManager.PurchaseCallback purchaseCallback2 = this.pendingCallback;
                    billingService3.getClass();
                    BillingFlowParams.ProductDetailsParams productDetailsParams =
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(sku2)
                                    .build();
                    BillingFlowParams flowParams =
                            BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(Arrays.asList(productDetailsParams))
                                    .build();
                    AndroidApplication activity = billingService3.application;
                    boolean ready = billingService3.billingClient.isReady();
                    if (!ready) {
                        Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
                    }
                    // The callback is handed to the service before launchBillingFlow. A client
                    // that is not ready is only logged, and the launch still goes ahead.
                    billingService3.purchaseCallback = purchaseCallback2;
                    BillingResult billingResponse = billingService3.billingClient.launchBillingFlow(
                            activity,
                            flowParams);
                    int responseCode = billingResponse.getResponseCode();
                    String s = billingResponse.getDebugMessage();
                    Log.d("BillingLifecycle", "launchBillingFlow: BillingResponse " + responseCode + " " + s);
                    // A non-zero code ends the attempt, with the client's debug message as the
                    // failure reason. On code 0 the callback stays set until BillingTask kind 1
                    // delivers the item.
                    if (responseCode != 0 && this.pendingCallback != null) {
                        reportFailure(sku, s);
                        this.pendingCallback.onStop();
                    }
                }
            } else {
                this.launcher.runOnUiThread(new BillingTask(0, this, "Billing is not connected"));
                if (this.pendingCallback != null) {
                    reportFailure(sku, "Unable to connect to shop");
                    this.pendingCallback.onStop();
                }
            }
        }
    }

    @Override
    public final void disconnect() {
        this.launcher.runOnUiThread(new Creature(this, 1));
    }

    /**
     * Builds the iap_failed event from the product's catalog entry, using "unknown" when no reason
     * is given. It then clears transactionId so a later purchase update does not carry this failed
     * attempt's UUID.
     */
    public final void reportFailure(String str, String str2) {
        if (str2 == null) {
            str2 = "unknown";
        }
        ShopItem bundle = ShopBundleCatalog.findBundle(str);
        PooledBundle eventData = PooledBundle.obtain();
        eventData.put("purchase_transaction_uuid", this.transactionId);
        eventData.put("price", Float.valueOf(bundle.price));
        eventData.put("currency", bundle.currency);
        eventData.put("product_id", str);
        // A catalog entry without descKey is named by its product id in the event.
        String str3 = bundle.descKey;
        if (str3 == null) {
            str3 = str;
        }
        eventData.put("product_name", str3);
        eventData.put("purchase_type", bundle.visible ? "Consumable" : "NonConsumable");
        eventData.put("is_purchase_restoration", false);
        eventData.put("failure_reason", str2);
        VANSystem.getInstance().trackEvent("iap_failed", eventData);
        this.transactionId = null;
    }
}
