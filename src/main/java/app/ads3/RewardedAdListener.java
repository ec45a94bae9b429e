/*
 * Adds show-phase callbacks to the basic ones: shown, visible, started, show failed and ended.
 * Each implementer must also report its ad unit name.
 */
package app.ads3;

import com.ironsource.mediationsdk.adunit.smash.bases.a_2;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface RewardedAdListener extends AdUnitListener
{
    void onAdShown(a_2<?> smash);

    void onAdVisible(a_2<?> smash);

    void onAdStarted(a_2<?> smash);

    void onAdShowFailed(IronSourceError error, a_2<?> smash);

    void onAdEnded(a_2<?> smash);

    String getAdUnitName();
}
