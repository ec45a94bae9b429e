/*
 * Holds a static slot for an ad revenue listener, the callback interface, and a no-op listener
 * that drops every report.
 */
package app.input;

public final class AdRevenueHolder {
   public static AdRevenueListener revenueListener;

   public static final class NoOpRevenueListener implements AdRevenueListener {
      @Override
      public final void onRevenue(float amount, String currency) {
      }
   }

   public interface AdRevenueListener {
      void onRevenue(float amount, String currency);
   }
}
