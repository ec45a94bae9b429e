package purchase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.velnedex.vanEvents.VANSystem;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.booster.PopupTask;
import app.bridge.GameConstants;
import app.bridge.StringTask;
import app.events.EventBase;
import app.input.AdRevenueHolder;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import app.util.JsonBuilder;
import app.util.PooledBundle;
import popups.AbstractPopup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class PurchaseValidator extends EventBase {

    public static PurchaseValidator instance;

    public HashMap pendingPurchases = new HashMap();

    public static synchronized PurchaseValidator getInstance() {
        if(instance == null) {
            instance = new PurchaseValidator();
        }
        return instance;
    }

    public PurchaseValidator() {
        synchronized (this) {
            final String fileName = "purchaseValidator " + ".json";

            try {
                if (Gdx.files.local(fileName).exists()) {
                    String jsonStr = Gdx.files.local(fileName).readString();
                    JsonReader jsonReader = new JsonReader();
                    JsonValue jsonVal = jsonReader.parse(jsonStr);
                    for (JsonValue val = jsonVal.child(); val != null; val = val.next()) {
                        PendingPurchase pendingPurchase = new PendingPurchase();
                        pendingPurchase.purchaseToken = val.getString("purchaseToken");
                        pendingPurchase.sku = val.getString("skuDetail");
                        pendingPurchases.put(val.name(), pendingPurchase);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReset() {
        synchronized (this) {
            Set keys = pendingPurchases.keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                String key = (String) i.next();
                PendingPurchase pendingPurchase = (PendingPurchase) pendingPurchases.get(key);
                validatePurchase(pendingPurchase.purchaseToken, pendingPurchase.sku,key);
            }
        }
    }

    public void validatePurchase(final String purchaseToken, final String skuName, final String orderId) {
        Color color = GameConstants.brownColor;
        String url = "https://api.example/purchases/item/validate?skuId="
                + skuName + "&purchaseToken=" + purchaseToken + "&packageName=" + "com.example.app";
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(url);
        request.setHeader("client_platform", "android");
        request.setTimeOut(20000);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int code = httpResponse.getStatus().getStatusCode();
                if (code == HttpStatus.SC_OK) {
                    String jsonStr = httpResponse.getResultAsString();
                    JsonReader jsonReader = new JsonReader();
                    JsonValue jsonVal = jsonReader.parse(jsonStr);
                    boolean valid = jsonVal.getBoolean("isPurchaseValid");
                    if(valid) {
                        PendingPurchase pendingPurchase = (PendingPurchase)pendingPurchases.get(orderId);
                        ShopItem item = ShopBundleCatalog.findBundle(pendingPurchase.sku);
                        PooledBundle exParams = PooledBundle.obtain();
                        exParams.put("purchase_transaction_uuid", orderId);
                        exParams.put("price", Float.valueOf(item.price));
                        exParams.put("currency", item.currency);
                        exParams.put("product_id", pendingPurchase.sku);
                        exParams.put("product_name", item.descKey == null? pendingPurchase.sku : item.descKey);
                        exParams.put("purchase_transaction_id", pendingPurchase.orderId);
                        exParams.put("purchase_type", item.visible ? "Consumable" : "NonConsumable");
                        exParams.put("is_purchase_restoration", Boolean.FALSE);
                        VANSystem.getInstance().trackEvent("iap_validated", exParams);
                        float price = Float.valueOf(item.price);
                        String currency = item.currency;
                        if (AdRevenueHolder.revenueListener == null) {
                            AdRevenueHolder.revenueListener = new AdRevenueHolder.NoOpRevenueListener();
                        }
                        AdRevenueHolder.revenueListener.onRevenue(price, currency);
                    }
                    PurchaseValidator validator = PurchaseValidator.getInstance();
                    synchronized (validator) {
                        validator.pendingPurchases.remove(orderId);
                        validator.saveAll();
                    }
                }
            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }

    public synchronized final void saveAll() {
        JsonBuilder jb = new JsonBuilder();
        Set keys = pendingPurchases.keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            PendingPurchase btd = (PendingPurchase)pendingPurchases.get(key);
            jb.writeObject(key, btd);
        }

        new Thread(new StringTask(jb.finish(), 9)).run();
    }



    public static final class PendingPurchase implements JsonBuilder.JsonFieldFiller {
        public String sku;
        public String purchaseToken;
        public String orderId;

        @Override
        public void fillFields(JsonBuilder json) {
            json.writeValue(purchaseToken, "purchaseToken");
            json.writeValue(sku, "skuDetail");
            json.writeValue(orderId, "orderId");
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean canShow(int marketId, boolean b) {
        return false;
    }

    @Override
    public AbstractPopup createReward() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public PopupTask createOverlay() {
        return null;
    }

    @Override
    public AnimatedButton createView(GameAnimationController controller) {
        return null;
    }
}
