/*
 * Copies store prices into the shop catalog. For each product in a map of product details, it
 * formats the one-time price from micros into a decimal string. The string and the currency code
 * are stored both on the matching ShopItem and in the catalog's preferences.
 */
package app.billing;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;

import java.util.Collection;
import java.util.Map;

import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;

public final class ProductPriceObserver implements Observer {

    @Override
    public final void onChanged(Object obj) {
        for (ProductDetails skuDetail : (Collection<ProductDetails>) ((Map) obj).values()) {
            // Prices are reported in micros; trailing zeros of the fraction are dropped
            long price = skuDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000;
            long cents = skuDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() % 1000000;
            // %06d keeps the leading zeros of the fraction before trailing zeros are cut. For
            // example, 1990000 micros gives 1 and "990000", shown as 1.99, while 1050000 gives
            // "050000" cut to "05", shown as 1.05.
            String sCents = String.format(java.util.Locale.ROOT, "%06d", cents).replaceAll("0*$", "");
            String priceText;
            // A whole amount such as 2000000 micros has no fractional part and takes the other
            // branch.
            if (cents != 0) {
                priceText = price + "." + sCents;
            } else {
                priceText = androidx.appcompat.graphics.drawable.c_2.i("", price);
            }
            String productId = skuDetail.getProductId();
            String currencyCode = skuDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            // Locking on the catalog class keeps load() and the bundle update together. Only the
            // first bundle with this sku is updated, and products absent from the catalog change
            // nothing.
            synchronized (ShopBundleCatalog.class) {
                ShopBundleCatalog.load();
                for (ShopItem bundle : ShopBundleCatalog.bundles) {
                    if (bundle.sku.equals(productId)) {
                        try {
                            ShopBundleCatalog.prefs.putString(productId, priceText).flush();
                            ShopBundleCatalog.prefs.putString(productId + "_currency", currencyCode).flush();
                        } catch (NullPointerException e) {
                        }
                        bundle.price = priceText;
                        bundle.currency = currencyCode;
                        break;
                    }
                }
            }
        }
    }
}
