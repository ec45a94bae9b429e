/*
 * Translates an ad unit into one of three numeric codes (a general code, a request code or a
 * display code) through a chain of identity checks in each method. Any other value, null included,
 * fails every check, logs a warning naming it and yields 510.
 */
package lanbelor;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronLog;

// Maps an ad unit to its error code; 510 marks an unsupported ad unit.
public final class AdUnitCodes {
 public static int getAdUnitCode(IronSource.AD_UNIT adUnit) {
  if (adUnit == IronSource.AD_UNIT.REWARDED_VIDEO) {
   return 1021;
  }
  if (adUnit == IronSource.AD_UNIT.INTERSTITIAL) {
   return 1020;
  }
  if (adUnit == IronSource.AD_UNIT.BANNER) {
   return 1019;
  }
  if (adUnit == IronSource.AD_UNIT.NATIVE_AD) {
   return 1018;
  }
  IronLog.INTERNAL.warning("ad unit not supported - " + adUnit);
  return 510;
 }

 public static int getAdUnitRequestCode(IronSource.AD_UNIT adUnit) {
  if (adUnit == IronSource.AD_UNIT.REWARDED_VIDEO) {
   return 1040;
  }
  if (adUnit == IronSource.AD_UNIT.INTERSTITIAL) {
   return 1041;
  }
  if (adUnit == IronSource.AD_UNIT.BANNER) {
   return 612;
  }
  if (adUnit == IronSource.AD_UNIT.NATIVE_AD) {
   return 712;
  }
  IronLog.INTERNAL.warning("ad unit not supported - " + adUnit);
  return 510;
 }

 /**
  * Interstitial and rewarded video share 524 here, while the other two methods give each supported
  * unit its own code.
  */
 public static int getAdUnitDisplayCode(IronSource.AD_UNIT adUnit) {
  if (adUnit == IronSource.AD_UNIT.INTERSTITIAL || adUnit == IronSource.AD_UNIT.REWARDED_VIDEO) {
   return 524;
  }
  if (adUnit == IronSource.AD_UNIT.BANNER) {
   return 604;
  }
  if (adUnit == IronSource.AD_UNIT.NATIVE_AD) {
   return 704;
  }
  IronLog.INTERNAL.warning("ad unit not supported - " + adUnit);
  return 510;
 }
}
