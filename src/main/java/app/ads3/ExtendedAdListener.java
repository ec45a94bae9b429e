/*
 * Adds click, impression and dismissal callbacks to the basic load and open/close callbacks.
 */
package app.ads3;

import com.ironsource.mediationsdk.adunit.smash.bases.c_2;

public interface ExtendedAdListener extends AdUnitListener
{
    void onAdClicked(c_2<?> smash);

    void onAdImpression(c_2<?> smash);

    void onAdDismissed(c_2<?> smash);
}
