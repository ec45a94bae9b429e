/*
 * Extends the ad callbacks with one that delivers a ready banner view along with the layout
 * parameters to place it with.
 */
package app.ads3;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.smash.bases.c_2;

public interface BannerAdListener extends ExtendedAdListener
{
    void onAdViewReady(c_2<?> smash, View bannerView, FrameLayout.LayoutParams layoutParams);
}
