/*
 * Defers a one-flag action: it stores a case number, a target object and a boolean, and run()
 * casts the target for the chosen case. Cases 0, 1, 8 and the default forward to static helpers in
 * other classes. Cases 4 and 5 schedule star or confetti runnables through Physics with the flag.
 * Private helpers below handle the others: a spin offer, a doubled reward video and two banner-ad
 * toggles.
 */
package com.applovin.exoplayer2.b;

import android.view.ViewGroup;

import com.yandex.mobile.ads.impl.mp1;
import com.yandex.mobile.ads.impl.zc;

import app.selvafen.SelvaFenManager;
import app.selvafen.SelvaFenPopup;
import app.selvafen.OfferAdCallback;
import app.input.VideoRewardManager;
import app.popup.DeferredAction3;
import app.shop2.TextAlert;
import app.victory.ConfettiRunnable;
import app.victory.DoubleRewardButton;
import app.victory.DoubleRewardCallback;
import app.victory.StarRating;
import app.victory.StarRatingAnimated;
import app.victory.StarsRunnable;
import ads.controller.AdGate;
import ads.controller.AdmobBannerAdapter;
import ads.controller.DestroyAdsTask;
import physics.Physics;

public final class e0_2 implements Runnable {

    /**
     * Values 0 to 8 select an explicit case, and any other value reaches the default helper.
     */
    public final int caseId;

    public final Object target;
    /**
     * Each case receives this same boolean, whatever its meaning is in that case.
     */
    public final boolean flag;

    public e0_2(
            int caseId,
            Object target,
            boolean flag
    ) {
        this.caseId = caseId;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0: g_2.a_2.c((g_2.a_2) target, flag); break;
            case 1: com.applovin.impl.sdk.a.g_2.w((com.applovin.impl.sdk.a.g_2) target, flag); break;
            case 2: handleVideoReward((SelvaFenPopup.SpinButtons) target, flag); break;
            case 3: handleVideoReward((DoubleRewardButton) target, flag); break;
            case 4: Physics.schedule(flag, new StarsRunnable((StarRating) target, 1)); break;
            case 5: Physics.schedule(flag, new ConfettiRunnable((StarRatingAnimated) target, 1)); break;
            case 6: setBannerVisible((AdGate) target, flag); break;
            case 7: setBannerEnabled((AdmobBannerAdapter) target, flag); break;
            case 8: mp1.c((ViewGroup) target, flag); break;
            default: zc.a_2.a((zc.a_2) target, flag); break;

        }
    }

    // 2
    private void handleVideoReward(SelvaFenPopup.SpinButtons this_, final boolean dailyOffer) {
        // A full daily offer or a true flag spins straight away. Otherwise, a spin left today
        // needs a loaded rewarded video, and without one a text alert is created. With no spin
        // left and a false flag, nothing happens.
        if (SelvaFenManager.isDailyOfferFull() || dailyOffer) {
            this_.spin(this_.popup, false, false);
        }
        else if (SelvaFenManager.hasDailyOfferLeft()) {
            if(VideoRewardManager.isVideoRewardAvailable()) {
                VideoRewardManager.showVideoReward("extra_spin_rv", new OfferAdCallback(this_));
            }
            else {
                new TextAlert("jumping_text_alert_video_rewarded_not_loaded_yet");
            }
        }
    }

    // 3
    private static void handleVideoReward(DoubleRewardButton this_, final boolean b) {
        // The flag is passed into the callback, so the video result is handled with it. The
        // placement string is used exactly as written.
        VideoRewardManager.showVideoReward("victroy_x2_rv", new DoubleRewardCallback(this_, b));
    }

    // 6
    private void setBannerVisible(AdGate this_, final boolean b) {
        // Acts only when the requested state differs from the stored one, so repeating the same
        // value does nothing.
        if (this_.bannerEnabled != b) {
            if(b) {
                // Enabling posts the fallback's task to the UI thread and then calls
                // onBannerEnabled. Disabling posts a destroy task and refreshes the fallback
                // banner.
                AdmobBannerAdapter fallback = this_.fallback;
                fallback.activity.runOnUiThread(new DeferredAction3(fallback, 29));
                this_.onBannerEnabled();
            }
            else {
                this_.activity.runOnUiThread(new DestroyAdsTask(this_, 1));
                this_.fallback.refreshBanner(true);
            }
            this_.bannerEnabled = b;
        }
    }

    // 7
    private void setBannerEnabled(AdmobBannerAdapter this_, final boolean b) {
        // Without an adView nothing changes, and visible keeps its old value.
        if (this_.adView != null) {
            // The view is added only when it has no parent, because Android's addView throws
            // IllegalStateException for a view that is already attached.
            if (b != this_.visible) {
                if (b) {
                    if (this_.adView.getParent() == null) {
                        this_.bannerContainer.addView(this_.adView);
                    }
                }
                else if (this_.adView.getParent() != null && this_.adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup)this_.adView.getParent()).removeView(this_.adView);
                }
            }
            // Assigned even when unchanged, keeping visible in step with the last request.
            this_.visible = b;
        }
    }

}
