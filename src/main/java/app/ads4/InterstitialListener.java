/*
 * Interstitial callbacks on top of AdListener2. They cover init, load and show outcomes, where
 * each failure carries a description, plus open, close and click, a named reward with an amount,
 * and event notifications that carry a name and JSON data.
 */
package app.ads4;

import org.json.JSONObject;

public interface InterstitialListener extends AdListener2 {
  void onInterstitialAdRewarded(String name, int amount);

  void onInterstitialClick();

  void onInterstitialClose();

  void onInterstitialEventNotificationReceived(String eventName, JSONObject extData);

  void onInterstitialInitFailed(String description);

  void onInterstitialInitSuccess();

  void onInterstitialLoadFailed(String description);

  void onInterstitialLoadSuccess();

  void onInterstitialOpen();

  void onInterstitialShowFailed(String description);

  void onInterstitialShowSuccess();
}
