/*
 * A Runnable that carries small deferred actions: kind picks the action, and target and payload
 * are cast to the types that action needs. Kind 0 shows a long toast for a BillingManager, and
 * kind 1 hands a purchased shop item to the manager's pending callback. Kinds 2 and 3 turn image
 * data into textures for an opponent slot or a promotion picture. The other kinds pass their two
 * objects to static helpers of the ad and layout libraries. BillingManager posts kind 0 to the UI
 * thread and kind 1 to the render thread.
 */
package app.billing;

import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.util.Consumer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.load.AdLoaderCallback;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.persistence.FilePreferences;
import com.vungle.ads.internal.platform.AndroidPlatform;
import com.vungle.ads.internal.ui.VungleWebClient;
import com.yandex.div.core.expression.variables.GlobalVariableController;
import com.yandex.div.data.Variable;

import java.io.Serializable;

import app.promotions.PromotionPictures;
import app.room.PlayerSlot;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import purchase.PurchaseManager;

public final class BillingTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The constructor does no checks, so a target or payload that does not match the kind fails
     * with ClassCastException only when run() executes.
     */
    public BillingTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BillingManager manager = (BillingManager) target;
                String message = (String) payload;
                // Duration 1 is Toast.LENGTH_LONG. Toasts need the Android UI thread, which is why
                // BillingManager posts this kind with runOnUiThread.
                Toast.makeText(manager.launcher.getApplicationContext(), message, 1).show();
                break;
            }
            case 1: {
                BillingManager manager = (BillingManager) target;
                ShopItem bundle = (ShopItem) payload;
                // The callback is cleared after use, so a second run finds it null and delivers
                // nothing.
                PurchaseManager.PurchaseCallback callback = manager.pendingCallback;
                if (callback != null) {
                    // The callback receives the catalog's entry for the payload's sku.
                    callback.onPurchased(ShopBundleCatalog.findBundle(bundle.sku));
                    manager.pendingCallback = null;
                }
                break;
            }
            case 2: {
                PixmapTextureData pixmap = (PixmapTextureData) target;
                PlayerSlot opponent = (PlayerSlot) payload;
                // Creating a Texture makes GL calls, which libGDX allows only on the rendering
                // thread, so kinds 2 and 3 must run there.
                Texture texture = new Texture(pixmap);
                Texture.TextureFilter filter = Texture.TextureFilter.MipMapLinearLinear;
                texture.setFilter(filter, filter);
                opponent.avatar = new TextureRegion(texture);
                opponent.ready = false;
                break;
            }
            case 3: {
                PromotionPictures.PromotionPicture picture = (PromotionPictures.PromotionPicture) target;
                TextureData data = (TextureData) payload;
                // Pictures that already have a texture or were disposed are skipped, so a late or
                // repeated run neither creates a second texture nor attaches one to a disposed
                // picture.
                if (!picture.ready && !picture.disposed) {
                    Texture texture = new Texture(data);
                    picture.texture = texture;
                    Texture.TextureFilter filter = Texture.TextureFilter.Linear;
                    texture.setFilter(filter, filter);
                    picture.ready = true;
                }
                break;
            }
            // Kinds 4 to 12 and the default pass target and payload unchanged to the named static
            // helpers. Any kind above 12, or a negative one, takes the default branch.
            case 4: {
                BiddingBaseManager.b((BiddingBaseManager) target, (String) payload);
                break;
            }
            case 5: {
                BiddingBaseManager.c((BiddingBaseManager) target, (BiddingSignals) payload);
                break;
            }
            case 6: {
                ShowOperationState.a((ShowOperationState) target, (UnityAds.UnityAdsShowCompletionState) payload);
                break;
            }
            case 7: {
                ShowOperationState.b((ShowOperationState) target, (String) payload);
                break;
            }
            case 8: {
                VungleInitializer.a((InitializationListener) target, (VungleError) payload);
                break;
            }
            case 9: {
                BaseAdLoader.a((BaseAdLoader) target, (AdLoaderCallback) payload);
                break;
            }
            case 10: {
                FilePreferences.a((FilePreferences) target, (Serializable) payload);
                break;
            }
            case 11: {
                AndroidPlatform.a((AndroidPlatform) target, (Consumer) payload);
                break;
            }
            case 12: {
                VungleWebClient.b((VungleWebClient) target, (WebView) payload);
                break;
            }
            default: {
                GlobalVariableController.a((GlobalVariableController) target, (Variable[]) payload);
                break;
            }
        }
    }
}
