/*
 * Reports each ad revenue amount and currency to Adjust as a single tracked event.
 */
package app.input;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public final class AdjustRevenueListener implements AdRevenueHolder.AdRevenueListener {
   @Override
   public final void onRevenue(float revenue, String currency) {
      AdjustEvent ae = new AdjustEvent("ADJUST_EVENT_TOKEN");
      ae.setRevenue(revenue, currency);
      Adjust.trackEvent(ae);
   }
}
