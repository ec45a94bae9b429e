/*
 * Converts each of the five IronSource AD_UNIT values (rewarded video, interstitial, banner,
 * offerwall and native ad) to the a_3 constant of the same name.
 */
package app.adunit;

import com.ironsource.mediationsdk.IronSource;

import kotlin.NoWhenBranchMatchedException;

/**
 * Maps an IronSource ad unit to the matching global data ad unit.
 */
public final class AdUnitMapper
{

  public static final com.ironsource.environment.globaldata.a_2.a_3 convertAdUnit(IronSource.AD_UNIT adUnit)
  {
    switch (adUnit) {
      case REWARDED_VIDEO:
        return com.ironsource.environment.globaldata.a_2.a_3.REWARDED_VIDEO;
      case INTERSTITIAL:
        return com.ironsource.environment.globaldata.a_2.a_3.INTERSTITIAL;
      case BANNER:
        return com.ironsource.environment.globaldata.a_2.a_3.BANNER;
      case OFFERWALL:
        return com.ironsource.environment.globaldata.a_2.a_3.OFFERWALL;
      case NATIVE_AD:
        return com.ironsource.environment.globaldata.a_2.a_3.NATIVE_AD;
      // Any value outside those five throws NoWhenBranchMatchedException; a null argument fails at
      // the switch with NullPointerException.
      default:
        throw new NoWhenBranchMatchedException();
    }
  }
}
