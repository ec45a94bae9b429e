/*
 * Drives the billing path in two tests. The first launches a flow for a product put into the
 * billing client's product map, switches the resulting pending purchase to purchased and queries
 * again, then checks that nothing was granted or acknowledged. The second seeds the static catalog
 * with a price before the game starts, then checks that the shop and the saved preference both
 * show it with two decimals. In the first test the client must be built and connected before the
 * manager wraps the service, and the main looper is idled after each billing call so posted
 * callbacks run before the checks.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import ads.controller.Creature;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import purchase.PurchaseManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StorePurchaseTest {

    @Test
    public void storePurchaseIsNotGrantedUnpaidNorPaidWithARefusedSignature() {
        AndroidApplication activity = Robolectric.buildActivity(AndroidApplication.class).get();
        BillingService service = new BillingService(activity);
        // The client is built with the service as its purchases listener and installed before
        // connect(), so the connection and later purchase updates both use this client.
        service.billingClient = BillingClient.newBuilder(service.context).setListener(service).enablePendingPurchases().build();
        service.connect();
        // Only the service is given to the manager here; its first argument is null.
        BillingManager manager = new BillingManager(null, service);
        new Creature(manager, 1).run();
        // A one-element array lets the anonymous callback count grants, since a local captured by
        // an inner class must be effectively final.
        final int[] granted = new int[1];
        // Installed as the pending callback, so any grant made for this purchase would reach
        // onPurchased and raise the counter.
        manager.pendingCallback = new PurchaseManager.PurchaseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onPurchased(ShopItem item) {
                granted[0]++;
            }
        };
        ProductDetails coins = new ProductDetails("coins.mega", "Mega coins", 9990000L, "USD");
        // Registered in the client's product map under its own id, so the flow launched below can
        // find it.
        service.billingClient.products.put(coins.getProductId(), coins);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(coins).build()))
                .build();

        assertEquals(BillingClient.BillingResponseCode.OK, service.billingClient.launchBillingFlow(activity, params).getResponseCode());
        // Runs whatever the flow posted to the main thread before the purchase list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Purchase purchase = service.billingClient.purchases.get(0);
        assertEquals(Purchase.PurchaseState.PENDING, purchase.getPurchaseState());

        // The state field is set in place, so the same purchase object the client holds is now
        // purchased without a new flow.
        purchase.purchaseState = Purchase.PurchaseState.PURCHASED;
        // Querying again makes the service see the now-purchased entry; the looper is idled once
        // more so the query's result is delivered.
        service.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();

        // The query did publish a value, yet onPurchased never ran, the purchase stays
        // unacknowledged and it is still the client's only purchase.
        assertNotNull(service.purchases.getValue());
        assertEquals(0, granted[0]);
        assertFalse(purchase.isAcknowledged());
        assertEquals(1, service.billingClient.purchases.size());
    }

    @Test
    @Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", shadows = StartHost.ShadowAndroidGraphics.class)
    public void storePriceKeepsTheZeroAfterThePoint() {
        // The static catalog is filled before the host starts, so the entry already exists when
        // the game reads prices.
        BillingClient.catalog.put("bundle.beginner", new ProductDetails("bundle.beginner", "Beginner", 2090000L, "EUR"));
        try {
            StartHost host = new StartHost();
            host.start();
            assertTrue(host.until("MainScreen", 900));
        } finally {
            // Removed in finally so the static entry cannot reach other tests, even when startup
            // times out.
            BillingClient.catalog.remove("bundle.beginner");
        }
        // Both the bundle catalog and the saved preference must read "2.09" for 2090000L, keeping
        // the zero after the point rather than giving "2.9".
        assertEquals("2.09", ShopBundleCatalog.findBundle("bundle.beginner").price);
        assertEquals("2.09", MatchGame.getPreferences().getString("bundle.beginner", ""));
    }
}
