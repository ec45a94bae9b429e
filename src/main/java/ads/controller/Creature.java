/*
 * A single Runnable that picks one of many unrelated actions by its type code and applies it to
 * target. Callers must pair each code with a target of the matching class, or the cast throws.
 * Types 0 to 5 do app work: ad revenue, billing observers, a billing query, a file download,
 * bad-word pattern loading and promotion texture preparation. Types 6 to 18 and the default hand
 * the target to third-party ad and UI library classes. AppLovinRevenueListener posts type 0.
 */
package ads.controller;

import com.applovin.mediation.MaxAd;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.JsonReader;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.view.ScarBannerContainer;
import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.BaseAd;
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;
import com.vungle.ads.internal.omsdk.OMInjector;
import com.vungle.ads.internal.util.ActivityManager;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.DivVisibilityActionTracker;
import com.yandex.div.core.view2.animations.DivTransitionHandler;
import com.yandex.div.core.view2.divs.widgets.DivLineHeightTextView;

import app.billing.BillingManager;
import app.billing.BillingObserver;
import app.billing.BillingQuery;
import app.billing.BillingTask;
import app.billing.ProductPriceObserver;
import app.chat.BadWordFilter;
import app.download.DownloadTask;
import app.promotions.PromotionPictures;

import com.zentafen.three.game.MatchGame;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

public final class Creature implements Runnable {
    /**
     * Selects the branch; any value outside 0 to 18 falls to the default case.
     */
    public final int type;
    public final Object target;

    public Creature (Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run () {
        switch (type) {
            case 0:
                MaxAd ad = (MaxAd) target;
                // Revenue becomes integer micro-units, truncated: 0.0025 USD gives 2500.
                MatchGame.getGameData().trackAdRevenue((long) (ad.getRevenue() * 1E6), "USD");
                break;
            case 1:
                BillingManager billingManager = (BillingManager) target;
                // Registers a price observer on product details and a BillingObserver bound to
                // this manager on purchases.
                billingManager.billingService.productDetails.observeForever(new ProductPriceObserver());
                billingManager.billingService.purchases.observeForever(new BillingObserver(billingManager, 1));
                break;
            case 2:
                ((BillingQuery) target).execute();
                break;
            case 3:
                URLConnection connection;
                DownloadTask downloadTask = (DownloadTask) target;
                ScheduledExecutorService executor = DownloadTask.executor;
                try {
                    // The directory at localPath is created if missing, while the data itself is
                    // written to the local file named by title.
                    if (!Gdx.files.local(downloadTask.localPath).exists()) {
                        Gdx.files.local(downloadTask.localPath).mkdirs();
                    }
                    connection = (URLConnection) FirebasePerfUrlConnection.instrument((new URL(downloadTask.url)).openConnection());
                    HttpURLConnection urlConnection = (HttpURLConnection) connection;
                    // delay receives the content length (-1 when the server does not send it) and
                    // elapsed counts bytes written, so the two together give progress.
                    downloadTask.delay = urlConnection.getContentLength();
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    FileOutputStream out = new FileOutputStream(Gdx.files.local(downloadTask.title).file());
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out, 1024);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    downloadTask.elapsed = 0L;

                    // Reads 1 KB chunks until end of stream (-1); a zero-length read also ends the
                    // loop.
                    while (length >= 0) {
                        length = in.read(buffer, 0, 1024);
                        if (length < 0) {
                            break;
                        }

                        downloadTask.elapsed += length;
                        bufferedOutputStream.write(buffer, 0, length);
                        if (length == 0) {
                            break;
                        }
                    }

                    bufferedOutputStream.close();
                    in.close();
                    // retries holds the outcome: 1 after a full download, 2 after an I/O error,
                    // including the FileNotFoundException that HttpURLConnection raises for a 404.
                    downloadTask.retries = 1;
                } catch (FileNotFoundException e) {
                    downloadTask.retries = 2;
                } catch (IOException e) {
                    downloadTask.retries = 2;
                }
                break;
            case 4:
                BadWordFilter badWordFilter = (BadWordFilter) target;

                String content = null;
                try {
                    content = Gdx.files.internal("badWords/patternsBadWords.json").readString();
                } catch (Throwable e) {
                    // a missing or unreadable file leaves the filter unloaded
                }

                if (content != null) {
                    JsonReader jsonReader = new JsonReader();
                    // getChild returns the first element of the "patterns" array, and its parent
                    // is that array, so asStringArray yields every pattern.
                    String[] patterns = jsonReader.parse(content).getChild("patterns").parent.asStringArray();
                    int length = patterns.length;
                    Pattern[] pattern = new Pattern[length];
                    for (int i = 0; i < length; i++) {
                        pattern[i] = Pattern.compile(patterns[i], Pattern.CASE_INSENSITIVE);
                    }
                    badWordFilter.patterns = pattern;

                    // loaded is set only after the full array is assigned, so readers that check
                    // it find compiled patterns.
                    badWordFilter.loaded = true;
                }
                break;
            case 5:
                PromotionPictures.PromotionPicture picture = (PromotionPictures.PromotionPicture) target;
                // Skips pictures already ready or disposed. Pixel data is prepared on this thread,
                // then BillingTask type 3 is posted to the libGDX thread with the picture and
                // data.
                if (!picture.ready && !picture.disposed) {
                    TextureData data = TextureData.Factory.loadFromFile(picture.file.handle, false);
                    if (!data.isPrepared()) {
                        data.prepare();
                    }

                    Gdx.app.postRunnable(new BillingTask(3, picture, data));
                }
                break;
            case 6:
                // This case and the following ones, except 11, cast target and pass it to a static
                // method of the class named in the cast; case 11 calls onInitializationComplete
                // directly.
                UnityAdsImplementation.a((IUnityAdsTokenListener) this.target);
                break;
            case 7:
                BiddingBaseManager.a((BiddingBaseManager) this.target);
                break;
            case 8:
                ShowOperationState.c((ShowOperationState) this.target);
                break;
            case 9:
                BannerView.a((BannerView) this.target);
                break;
            case 10:
                ScarBannerContainer.a((ScarBannerContainer) this.target);
                break;
            case 11:
                ((IUnityAdsInitializationListener) this.target).onInitializationComplete();
                break;
            case 12:
                AnalyticsClient.c((VungleThreadPoolExecutor) this.target);
                break;
            case 13:
                BaseAd.b((BaseAd) this.target);
                break;
            case 14:
                OMInjector.a((OMInjector) this.target);
                break;
            case 15:
                ActivityManager.a((ActivityManager) this.target);
                break;
            case 16:
                Div2View.a((Div2View) this.target);
                break;
            case 17:
                DivVisibilityActionTracker.a((DivVisibilityActionTracker) this.target);
                break;
            case 18:
                DivTransitionHandler.a((DivTransitionHandler) this.target);
                break;
            default:
                // Any unlisted type lands here, so a wrong code with an unrelated target throws
                // ClassCastException.
                DivLineHeightTextView.a((DivLineHeightTextView) this.target);
        }

    }
}
