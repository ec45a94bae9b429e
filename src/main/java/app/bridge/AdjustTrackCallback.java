/*
 * Handles a bridge event by a type code fixed at construction: code 0 does nothing, codes 1 to 3
 * each call AdsHelper.prepare, and any other code reports an Adjust event.
 */
package app.bridge;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.zentafen.three.game.EventBridge;

import app.util.PooledBundle;

import ads.AdsHelper;

public final class AdjustTrackCallback implements EventBridge.Handler {

  // --- Instance Fields ---
  public final int type;

  // --- Constructors ---
  public AdjustTrackCallback(int type) {
    this.type = type;
  }

  // --- Interface Implementation ---
  @Override
  public final void handle(PooledBundle event) {
    switch (type) {
      case 0:
        return;
      case 1:
        AdsHelper.prepare();
        return;
      case 2:
        AdsHelper.prepare();
        return;
      case 3:
        AdsHelper.prepare();
        return;
      default:
        // AdjustEvent takes an event token, so the bundle's name is sent as that token.
        AdjustEvent adjustEvent = new AdjustEvent(event.name);
        Adjust.trackEvent(adjustEvent);
    }
  }
}
