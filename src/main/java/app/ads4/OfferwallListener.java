/*
 * Offerwall callbacks for init, show and close outcomes, credit failures and event notifications.
 * Unlike the banner and interstitial listeners, it does not extend AdListener2, and onOWAdCredited
 * returns a boolean to its caller.
 */
package app.ads4;

import org.json.JSONObject;

public interface OfferwallListener {
  void onGetOWCreditsFailed(String description);

  void onOWAdClosed();

  boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

  void onOWShowFail(String description);

  void onOWShowSuccess(String placementId);

  void onOfferwallEventNotificationReceived(String eventName, JSONObject extData);

  void onOfferwallInitFail(String description);

  void onOfferwallInitSuccess();
}
