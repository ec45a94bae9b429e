/*
 * Starts an AdMob interstitial load for the shared BannerHost, but only while the host holds no
 * interstitial and the game data does not mark the player as ads-free. The load result goes to the
 * host's loadCallback, so the host's activity, ad unit id and callback must be set before run
 * executes.
 */
package app.ads2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zentafen.three.game.MatchGame;

public final class InterstitialLoader implements Runnable {
    public final boolean force;
    public final BannerHost owner;

    public InterstitialLoader(BannerHost activity) {
        this.owner = activity;
        // force is always false here, so a load only starts while owner.interstitialAd is null.
        this.force = false;
    }

    @Override
    public final void run() {
        if (this.force || this.owner.interstitialAd == null) {
            // Ads-free players never trigger a request, so owner.interstitialAd stays null for
            // them.
            if (!MatchGame.getGameData().adsFree) {
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(this.owner.activity, this.owner.adUnitId, request, this.owner.loadCallback);
            }
        }
    }
}
