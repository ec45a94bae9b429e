/*
 * Reacts to two billing data streams, chosen by kind: kind 0 merges product details into
 * BillingManager.productDetails, and any other kind processes a list of purchases. For each
 * purchase with a valid signature and purchased state, every product found in the shop catalog is
 * granted once, reported as iap_processing and registered with PurchaseValidator under the
 * manager's transactionId. It is then consumed or acknowledged. The "consumed_token_prefs"
 * preferences track each purchase token: absent means not yet granted, false means granted but not
 * finished, and true, written once acknowledgement is confirmed, stops further consume or
 * acknowledge calls.
 */
package app.billing;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.velnedex.vanEvents.VANSystem;

import app.bridge.InventoryTracker;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.util.PooledBundle;
import purchase.PurchaseValidator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingObserver implements Observer {
    public final int kind;
    public final BillingManager owner;

    public BillingObserver(BillingManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        // kind is fixed at construction; BillingManager registers kind 0 for product details.
        switch (kind) {
            case 0:
                BillingManager owner = this.owner;
                Map<String, ProductDetails> detailsMap = (Map) obj;
                owner.getClass();
                // An empty map is ignored, so details already stored are kept rather than cleared.
                if (detailsMap.size() != 0) {
                    HashMap<String, ProductDetails> hashMap;
                    hashMap = owner.productDetails;
                    // Locks on the map itself. putAll adds new product ids and replaces the
                    // details of ids already present.
                    synchronized (hashMap) {
                        owner.productDetails.putAll(detailsMap);
                    }
                    return;
                }
                return;
            default:
                BillingManager owner2 = this.owner;
                List<Purchase> purchases = (List) obj;
                owner2.getClass();
                for (final Purchase purchase : purchases) {
                    BillingService billingService = owner2.billingService;
                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    billingService.getClass();
                    boolean isValid = false;
                    // An IOException during verification leaves isValid false, so the purchase is
                    // skipped like one with a bad signature.
                    try {
                        isValid = PurchaseVerifier.verify(originalJson, signature);
                    } catch (IOException e) {
                        Log.e("BillingLifecycle", "Got an exception trying to validate a purchase: " + e);
                    }
                    if (!isValid) {
                        Log.i("AndroidBillingService", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                    } else if (purchase.getPurchaseState() == 1) {
                        for (String productId : purchase.getProducts()) {
                            final ShopItem bundle = ShopBundleCatalog.findBundle(productId);
                            // Products missing from the catalog are neither granted, reported nor
                            // consumed.
                            if (bundle != null) {
                                String token = purchase.getPurchaseToken();
                                // A token already present, with either value, was granted before.
                                // This guard keeps a repeated purchase update from granting the
                                // item twice.
                                if (!Gdx.app.getPreferences("consumed_token_prefs").contains(token)) {
                                    // With no purchase in flight, the item goes straight to
                                    // InventoryTracker. Otherwise BillingTask kind 1 hands it to
                                    // the waiting callback on the render thread.
                                    if (owner2.pendingCallback == null) {
                                        InventoryTracker.recordIapPurchase(bundle);
                                    } else {
                                        Gdx.app.postRunnable(new BillingTask(1, owner2, bundle));
                                    }
                                }
                                String transactionId = purchase.getPurchaseToken();
                                // This is the UUID set by BillingManager.purchase for the current
                                // attempt; it becomes the event's transaction uuid and the
                                // validator's key.
                                String transactionId2 = owner2.transactionId;
                                String orderId = purchase.getOrderId();
                                ShopItem bundle2 = ShopBundleCatalog.findBundle(productId);
                                PooledBundle eventData = PooledBundle.obtain();
                                eventData.put("purchase_transaction_uuid", transactionId2);
                                eventData.put("price", Float.valueOf(bundle2.price));
                                eventData.put("currency", bundle2.currency);
                                eventData.put("product_id", productId);
                                String productKey = bundle2.descKey;
                                if (productKey == null) {
                                    productKey = productId;
                                }
                                eventData.put("product_name", productKey);
                                eventData.put("purchase_transaction_id", orderId);
                                eventData.put("purchase_type", bundle2.visible ? "Consumable" : "NonConsumable");
                                eventData.put("is_purchase_restoration", false);
                                VANSystem.getInstance().trackEvent("iap_processing", eventData);
                                PurchaseValidator validator = PurchaseValidator.getInstance();
                                // Adding the entry, saving and validating run under the
                                // validator's lock, so the entry is in pendingPurchases and
                                // saveAll has run before validatePurchase starts.
                                synchronized (validator) {
                                    PurchaseValidator.PendingPurchase entry = new PurchaseValidator.PendingPurchase();
                                    entry.purchaseToken = transactionId;
                                    entry.sku = productId;
                                    entry.orderId = orderId;
                                    validator.pendingPurchases.put(transactionId2, entry);
                                    validator.saveAll();
                                    validator.validatePurchase(transactionId, productId, transactionId2);
                                }

                                // Cleared here so later purchase updates are not tied to this
                                // attempt.
                                owner2.transactionId = null;

                                // Only tokens not yet marked true go on to consume or acknowledge.
                                // Writing false also makes contains(token) true, so a redelivered
                                // purchase is not granted again but is retried here. For example,
                                // a first update finds the token absent, grants and acknowledges;
                                // after AcknowledgeListener writes true, a second update does
                                // nothing.
                                if (!Gdx.app.getPreferences("consumed_token_prefs").getBoolean(token, false)) {
                                    Gdx.app.getPreferences("consumed_token_prefs").putBoolean(token, false).flush();
                                    // Visible bundles are consumables, and consuming lets the
                                    // product be bought again. The others are acknowledged, which
                                    // Play Billing expects for purchases that are not consumed.
                                    if (bundle.visible) {
                                        BillingService billingService2 = owner2.billingService;
                                        billingService2.getClass();
                                        Log.d("BillingLifecycle", "consumePurchase");
                                        ConsumeParams params = ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                        billingService2.billingClient.consumeAsync(params, new com.yandex.div2.e(7));
                                    } else {
                                        BillingService billingService3 = owner2.billingService;
                                        billingService3.getClass();
                                        Log.d("BillingLifecycle", "acknowledgePurchase");
                                        String purchaseToken = purchase.getPurchaseToken();
                                        // An already acknowledged purchase needs no call, so its
                                        // token is marked true at once. Otherwise
                                        // AcknowledgeListener marks it when the store answers OK.
                                        if (!purchase.isAcknowledged()) {
                                            AcknowledgePurchaseParams params =
                                                    AcknowledgePurchaseParams.newBuilder()
                                                            .setPurchaseToken(purchaseToken)
                                                            .build();
                                            BillingClient billingClient = billingService3.billingClient;
                                            AcknowledgeListener listener = new AcknowledgeListener(purchaseToken);
                                            billingClient.acknowledgePurchase(params, listener);
                                        } else {
                                            Gdx.app.getPreferences("consumed_token_prefs")
                                                    .putBoolean(purchaseToken, true)
                                                    .flush();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
        }
    }
}
