/*
 * Adds to the rewarded callbacks one that reports a reward together with its placement.
 */
package app.ads3;

import com.ironsource.mediationsdk.adunit.smash.bases.b;
import com.ironsource.mediationsdk.model.Placement;

public interface PlacementListener extends RewardedAdListener
{
    void onAdRewarded(b<?> smash, Placement placement);
}
