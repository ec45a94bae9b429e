package purchase;

import com.badlogic.gdx.Gdx;

import app.bridge.InventoryTracker;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;

public final class PurchaseManager {
    public static PurchaseService instance;

    public static void connect() {
        if (instance == null)
            instance = new DefaultPurchaseManager();
        instance.connect();
    }

    public static final class DefaultPurchaseManager implements PurchaseService {

        @Override
        public void connect() {
            // no-op
        }

        @Override
        public void disconnect() {
            // no-op: nothing to disconnect
        }

        @Override
        public void purchase(String skuName, PurchaseCallback callback) {
            Gdx.app.debug("PurchaseService", "buying " + skuName);
            ShopItem item = ShopBundleCatalog.findBundle(skuName);
            InventoryTracker.recordIapPurchase(item);

            // directly mark purchase as successful, no validation
            callback.onPurchased(item);
        }
    }

    public interface PurchaseService {
        void connect();

        void disconnect();

        void purchase(String viewId, PurchaseCallback callback);
    }

    public interface PurchaseCallback {
        void onStart();

        void onStop();

        void onPurchased(ShopItem item);
    }
}
