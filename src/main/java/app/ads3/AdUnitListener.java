/*
 * Callbacks for an ad unit as it loads, fails to load, opens and closes, each receiving the
 * instance involved.
 */
package app.ads3;

import com.ironsource.mediationsdk.adunit.smash.bases.c_2;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface AdUnitListener
{
    void onAdClosed(c_2<?> smash);

    void onAdLoadFailed(IronSourceError error, c_2<?> smash);

    void onAdOpened(c_2<?> smash);

    void onAdLoaded(c_2<?> smash);
}
